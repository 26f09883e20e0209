/*
 * List adapter for the favorites screen. Each row shows an entry's name and shows the right-hand
 * icon only when the entry is marked favorite, reusing recycled rows through a FavoriteViewHolder
 * kept in the view's tag.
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

class FavoriteAdapter extends BaseListAdapter {

    public FavoriteAdapter(FavoriteListActivity favoriteListActivity, Context context, List items) {
        super(context, items);
        activity = favoriteListActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        // A new row is inflated and its two child views looked up once; recycled rows take the
        // holder from their tag, so the layout must keep both ids.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.poem_item, null);
            holder = new FavoriteViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.content);
            holder.icon = (ImageView) convertView.findViewById(R.id.right_icon);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }
        // Items must be PoetryEntry objects or this cast throws.
        PoetryEntry node = (PoetryEntry) getItem(position);
        holder.title.setText(node.getName());
        holder.icon.setVisibility(node.isFavorite() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Owning screen, set once in the constructor.
     */
    final FavoriteListActivity activity;
}
