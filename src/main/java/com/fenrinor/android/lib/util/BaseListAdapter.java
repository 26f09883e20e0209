/*
 * Keeps a context and a replaceable list for subclasses, which still supply getView; setItems
 * swaps the list and tells attached views to redraw.
 */
package com.fenrinor.android.lib.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that setItems replaces. A null list shows no rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private final Context context;
    private List items;

    public BaseListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List items) {
        this.items = items;
        // Without this call, a list view already showing the adapter keeps the old rows and count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever setItems changes the order.
        return position;
    }

}
