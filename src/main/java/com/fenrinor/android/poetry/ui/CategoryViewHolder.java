/*
 * Caches one inflated row's title and icon views, so CategoryAdapter can refill the row without
 * looking them up again.
 */
package com.fenrinor.android.poetry.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    final CategoryAdapter adapter;
    TextView title;
    ImageView icon;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
