package com.fenrinor.android.poetry.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views in its tag so getView skips findViewById on recycled rows.
 */
class ViewHolder2 {

    final FavoriteAdapter adapter;
    ImageView icon;
    TextView title;

    ViewHolder2(FavoriteAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
