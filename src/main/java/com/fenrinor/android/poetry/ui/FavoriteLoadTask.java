/*
 * Loads the favorites for FavoriteListActivity: the database query runs in doInBackground, and the
 * result is applied to the activity's list, empty view and adapter in onPostExecute.
 */
package com.fenrinor.android.poetry.ui;

import android.view.View;

import com.fenrinor.android.lib.util.BackgroundTask;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

class FavoriteLoadTask extends BackgroundTask {

    final FavoriteListActivity activity;

    FavoriteLoadTask(FavoriteListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The untyped parameters are cast to Void[]; loadFavorites reads none of them.
        return loadFavorites((Void[]) params);
    }

    protected List loadFavorites(Void[] params) {
        PoetryDao nodeDao = new PoetryDao(activity);
        return nodeDao.getFavorites();
    }

    @Override
    public void onPostExecute(Object result) {
        showFavorites((List) result);
    }

    public void showFavorites(List result) {
        // A null or empty result shows the empty view and hides the list; any other result does
        // the reverse.
        if (result == null || result.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }
        // The adapter is handed the result in both cases.
        activity.adapter.setItems(result);
    }
}
