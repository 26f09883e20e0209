/*
 * Lets the user search entries by name and lists the results. onSearch starts a SearchTask on the
 * search executor with the progress spinner on. Tapping a result opens the reader, which searches
 * again with the current input text. After a pause the search runs again on resume, so the results
 * are refreshed when the user comes back.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.fenrinor.android.lib.util.TaskExecutors;
import com.fenrinor.android.lib.util.ToastUtil;
import com.fenrinor.android.poetry.R;

import java.util.ArrayList;

public class SearchActivity extends SherlockActivity
        implements AdapterView.OnItemClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    EditText searchInput;
    View emptyView;
    ListView resultList;
    CategoryAdapter adapter;
    View loadingView;

    /**
     * Set in onPause and cleared in onResume, so a search reruns only on return from a pause and
     * not on first start.
     */
    boolean searchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setContentView(R.layout.search);
        searchInput = (EditText) findViewById(R.id.search_input);
        resultList = (ListView) findViewById(R.id.search_result);
        loadingView = findViewById(R.id.loading_view);
        emptyView = findViewById(R.id.empty_view);
        loadingView.setVisibility(View.GONE);
        adapter = new CategoryAdapter(this, new ArrayList());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The reader repeats the search with the text now in the box and opens at this index.
        ReadMathActivity.startSearch(this, searchInput.getText().toString(), position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchPending) {
            // onSearch never reads its view argument, so null is passed; with an empty box this
            // shows the prompt toast again.
            onSearch(null);
        }
        searchPending = false;
    }

    public void onSearch(View view) {
        // Empty input only shows a toast, and no task is started.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
        } else {
            setSupportProgressBarIndeterminateVisibility(true);
            new SearchTask(this).executeOnExecutor(TaskExecutors.SEARCH_EXECUTOR, new Void[0]);
        }
    }
}
