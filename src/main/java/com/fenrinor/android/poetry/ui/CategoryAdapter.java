/*
 * Builds the rows of a category list: each row shows a PoetryEntry's name, plus an icon only when
 * the entry is a favorite. getView reuses recycled rows through a CategoryViewHolder kept as the
 * row's tag, so the view lookups run only when a row is first inflated.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrinor.android.lib.util.BaseListAdapter;
import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.model.PoetryEntry;

import java.util.List;

/**
 * One row per PoetryEntry: its title, plus an icon shown only when it is a favorite.
 */
class CategoryAdapter extends BaseListAdapter {

    public CategoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override public View getView(int position, View convertView,
            ViewGroup parent) {

        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = View
                    .inflate(getContext(), R.layout.item_read_category, null);
            holder = new CategoryViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        PoetryEntry item = (PoetryEntry) getItem(position);
        holder.title.setText(item.getName());
        // Both branches set visibility, because a recycled row still carries the previous entry's
        // icon state; GONE also frees the icon's space.
        holder.icon.setVisibility(item.isFavorite()?View.VISIBLE:View.GONE);
        return convertView;
    }

}
