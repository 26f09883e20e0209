package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

/**
 * Same flow as LoadFavoritePoemsTask, limited to the poems of one category id.
 */
class LoadCategoryPoemsTask extends ResultAsyncTask<Void, Void, List> {

    long categoryId;
    final ReadMathActivity activity;

    public LoadCategoryPoemsTask(ReadMathActivity activity, long categoryId) {
        super();
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List doInBackground(Void... v) {
        return new PoetryDao(activity).getPoemsByParent(categoryId);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(List poems) {
        activity.poems = poems;
        activity.loader = new PoemPagerAdapter(activity, poems,
                activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.loader);
        // position is used as an index into this category's list, not into the full
        // collection of poems.
        activity.viewPager.setCurrentItem(activity.position);
        // 由于初始的时候不能触发OnPageChangeListener，所以这里初始化一下
        if (activity.position == 0) {
            activity.showPoem(activity.position);
        }
    }

}
