/*
 * Loads the child entries of one category id off the main thread and hands them to a
 * CategoryListFragment. onResult shows either the fragment's list or its empty view, then passes
 * the items to the adapter, using fields that the fragment's onCreateView sets.
 */
package com.fenrinor.android.poetry.ui;

import android.view.View;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

class CategoryLoadTask extends ResultAsyncTask<Void, Void, List> {

    long categoryId;
    final CategoryListFragment fragment;

    public CategoryLoadTask(CategoryListFragment fragment, long categoryId) {
        super();
        this.fragment = fragment;
        this.categoryId = categoryId;
    }

    @Override protected List doInBackground(Void... v) {
        return new PoetryDao(fragment.getActivity()).getChildNodes(categoryId);
    }

    @Override public void onResult(List items) {
        // A null result and an empty list both count as no results and show the empty view.
        if (items == null || items.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        fragment.adapter.setItems(items);
    }

}
