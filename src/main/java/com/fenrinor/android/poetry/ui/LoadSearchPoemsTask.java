package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

/**
 * Loads the poems matching activity.searchKey through PoetryDao.searchByName, then rebuilds the
 * reader's pager with them.
 */
class LoadSearchPoemsTask extends ResultAsyncTask<Void, Void, List> {
    final ReadMathActivity activity;

    LoadSearchPoemsTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List doInBackground(Void... v) {
        // searchKey is read when the background work runs, so it must be set before the task
        // executes.
        return new PoetryDao(activity).searchByName(activity.searchKey);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(List poems) {
        activity.poems = poems;
        activity.loader = new PoemPagerAdapter(activity, poems,
                activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.loader);
        activity.viewPager.setCurrentItem(activity.position);
        // 初始位置为0时不会触发页面切换，这里手动初始化一下
        if (activity.position == 0) {
            activity.showPoem(activity.position);
        }
    }

}
