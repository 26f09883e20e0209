package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.common.util.ResultAsyncTask;
import com.fenrinor.android.poetry.data.PoetryDao;

import java.util.List;

/**
 * Loads every poem off the main thread, then rebuilds the reader's pager and restores
 * currentPosition.
 */
class LoadAllPoemsTask extends ResultAsyncTask<Void, Void, List> {

    final ReadMathActivity activity;
    
    LoadAllPoemsTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List doInBackground(Void... v) {
        return new PoetryDao(activity).getAllPoems();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(List poems) {
        // Assigned together with the new adapter, so the activity's list and the pager's list are
        // the same object.
        activity.poems = poems;
        activity.pagerAdapter = new PoemPagerAdapter(activity, poems,
                activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.currentPosition);
        // 由于初始的时候不能触发OnPageChangeListener，所以这里初始化一下
        if (activity.currentPosition == 0) {
            activity.onPoemSelected(activity.currentPosition);
        }
    }

}
