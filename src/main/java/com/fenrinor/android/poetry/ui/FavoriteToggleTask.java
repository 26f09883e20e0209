/*
 * Flips the favorite flag of the reader's current entry in the database off the main thread. It
 * then copies the returned state into the in-memory entry, shows a toast matching that state and
 * asks the activity to redraw its options menu.
 */
package com.fenrinor.android.poetry.ui;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.lib.util.ToastUtil;
import com.fenrinor.android.poetry.database.PoetryDao;

class FavoriteToggleTask extends ResultAsyncTask<Void, Void, Boolean> {

    final ReadMathActivity activity;
    
    FavoriteToggleTask(ReadMathActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... v) {
        return new PoetryDao(activity).toggleFavorite(activity.currentNode.getId());
    }

    @Override
    public void onResult(Boolean result) {
        // The in-memory entry is updated to match the database before refreshOptionsMenu reads
        // it.
        activity.currentNode.setFavorite(result);
        if (result) {
            ToastUtil.show(activity, "已收藏");
        } else {
            ToastUtil.show(activity, "已取消收藏");
        }
        activity.refreshOptionsMenu();
    }

}
