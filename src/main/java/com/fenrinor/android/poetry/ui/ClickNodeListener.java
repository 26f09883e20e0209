package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.poetry.model.PoetryEntry;

/**
 * Implemented by the host of CategoryListFragment, which hands each tapped row to it.
 */
public interface ClickNodeListener {

    void onNodeSelected(PoetryEntry node, int position);

}
