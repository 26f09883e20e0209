/*
 * Shows the user's favorites in a list. The list starts empty and is filled by a FavoriteLoadTask
 * started on each resume. That task reads the database off the main thread and then writes to this
 * activity's adapter, emptyView and listView fields, so onCreate must set them before any resume.
 * Tapping a row opens the reader at that row's position.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.fenrinor.android.lib.util.TaskExecutors;
import com.fenrinor.android.poetry.R;

import java.util.ArrayList;

public class FavoriteListActivity extends SherlockActivity implements AdapterView.OnItemClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteListActivity.class));
    }
    View emptyView;
    FavoriteAdapter adapter;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FavoriteAdapter(this, this, new ArrayList());
        setContentView(R.layout.favorite_list);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        listView.setOnItemClickListener(this);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only the index is passed; the reader loads the favorites again itself, so the index
        // selects the same entry only while both loads return rows in the same order.
        ReadMathActivity.startAtPosition(this, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favorites toggled in the reader after the user
        // returns here.
        new FavoriteLoadTask(this).executeOnExecutor(TaskExecutors.LOADING_EXECUTOR, new Void[0]);
    }
}
