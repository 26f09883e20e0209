package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.common.util.ResultAsyncTask;
import com.fenrinor.android.common.util.ToastUtil;
import com.fenrinor.android.poetry.data.PoetryDao;

/**
 * Flips the current poem's favorite flag in the database. The result is the new state.
 */
class FavoriteToggleTask extends ResultAsyncTask<Void, Void, Boolean> {

    final ReadMathActivity activity;
    
    FavoriteToggleTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        return new PoetryDao(activity).toggleFavorite(activity.currentPoem.getId());
    }

    @Override
    public void onResult(Boolean result) {
        // The in-memory entry is updated to match the database before refreshFavoriteState reads
        // it.
        activity.currentPoem.setFavorite(result);
        if (result) {
            ToastUtil.show(activity, "已收藏");
        } else {
            ToastUtil.show(activity, "已取消收藏");
        }
        activity.refreshFavoriteState();
    }

}
