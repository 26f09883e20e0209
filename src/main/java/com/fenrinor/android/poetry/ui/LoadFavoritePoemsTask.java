package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

/**
 * Loads the favorites off the main thread for the reader opened from FavoriteListActivity, then
 * rebuilds the reader's pager and restores position.
 */
class LoadFavoritePoemsTask extends ResultAsyncTask<Void, Void, List> {

    final ReadMathActivity activity;
    
    LoadFavoritePoemsTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected List doInBackground(Void... v) {
        return new PoetryDao(activity).getFavorites();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(List poems) {
        // Assigned together with the new adapter, so the activity's list and the pager's list are
        // the same object.
        activity.poems = poems;
        activity.loader = new PoemPagerAdapter(activity, poems,
                activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.loader);
        activity.viewPager.setCurrentItem(activity.position);
        // 由于初始的时候不能触发OnPageChangeListener，所以这里初始化一下
        if (activity.position == 0) {
            activity.showPoem(activity.position);
        }
    }

}
