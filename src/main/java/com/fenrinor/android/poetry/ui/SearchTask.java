/*
 * Runs a name search for SearchActivity off the main thread and shows the matches. It stops the
 * progress indicator, and when nothing matched it hides the result list and shows a toast. It then
 * loads the results into the adapter and scrolls back to the top.
 */
package com.fenrinor.android.poetry.ui;

import android.view.View;

import com.fenrinor.android.lib.util.ResultAsyncTask;
import com.fenrinor.android.lib.util.ToastUtil;
import com.fenrinor.android.poetry.database.PoetryDao;

import java.util.List;

class SearchTask extends ResultAsyncTask<Void, Void, List> {
    final SearchActivity activity;

    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override protected List doInBackground(Void... v) {
        // The input text is read when the background work runs, not when the task is created.
        return new PoetryDao(activity).searchByName(activity.searchInput.getText().toString());
    }

    @Override public void onResult(List result) {
        activity.setSupportProgressBarIndeterminateVisibility(false);
        if (result == null || result.size() == 0) {
            activity.resultList.setVisibility(View.GONE);
            ToastUtil.show(activity, "对不起呀，没找到啊");
        } else {
            activity.resultList.setVisibility(View.VISIBLE);
        }
        activity.adapter.setItems(result);
        activity.resultList.setSelection(0);
    }

}
