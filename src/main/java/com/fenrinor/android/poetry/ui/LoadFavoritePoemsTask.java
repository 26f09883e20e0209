package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.common.util.ResultAsyncTask;
import com.fenrinor.android.poetry.data.PoetryDao;

import java.util.List;

/**
 * Loads the poems matching activity.keyword through PoetryDao.search, then rebuilds the reader's
 * pager with them.
 */
class LoadFavoritePoemsTask extends ResultAsyncTask<Void, Void, List> {
    final ReadMathActivity activity;

    LoadFavoritePoemsTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List doInBackground(Void... v) {
        // keyword is read when the background work runs, so it must be set before the task
        // executes.
        return new PoetryDao(activity).search(activity.keyword);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(List poems) {
        activity.poems = poems;
        activity.pagerAdapter = new PoemPagerAdapter(activity, poems,
                activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.currentPosition);
        // 初始位置为0时不会触发页面切换，这里手动初始化一下
        if (activity.currentPosition == 0) {
            activity.onPoemSelected(activity.currentPosition);
        }
    }

}
