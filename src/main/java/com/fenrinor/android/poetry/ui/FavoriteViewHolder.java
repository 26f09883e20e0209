/*
 * Caches the icon and title views of one favorites row, so getView does not look them up again
 * when a row is recycled.
 */
package com.fenrinor.android.poetry.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {

    final FavoriteAdapter adapter;
    ImageView icon;
    TextView title;

    FavoriteViewHolder(FavoriteAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
