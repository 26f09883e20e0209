/*
 * Shows the child entries of one category in a list and passes taps on to the hosting activity.
 * newInstance packs the category and a parent flag into the arguments, and onCreate reads them
 * back. Each onResume starts a CategoryLoadTask, which fills the shared adapter and switches
 * between the list and the empty view. onAttach requires the host to implement ClickNodeListener.
 */
package com.fenrinor.android.poetry.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fenrinor.android.lib.util.CompatAsyncTask;
import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.model.PoetryEntry;

import java.util.ArrayList;

public class CategoryListFragment extends SherlockFragment implements
        AdapterView.OnItemClickListener {

    CategoryAdapter adapter;
    ListView listView;
    View emptyView;

    PoetryEntry category;
    /**
     * When true, the list shows the children of category's parent id, which are category's
     * siblings, instead of category's own children.
     */
    boolean parent;

    public static CategoryListFragment newInstance(PoetryEntry category,
            boolean parent) {
        CategoryListFragment f = new CategoryListFragment();

        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putBoolean("parent", parent);
        f.setArguments(args);

        return f;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a host without ClickNodeListener at attach time; onItemClick also casts the host
        // to MainActivity.
        if (!(activity instanceof ClickNodeListener)) {
            throw new RuntimeException("需要实现ClickNodeListener接口呦");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CategoryAdapter(getActivity(), new ArrayList<PoetryEntry>());
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = (PoetryEntry) bundle.getSerializable("category");
            parent = bundle.getBoolean("parent");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_read_list, null);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        MainActivity a = (MainActivity) getActivity();
        a.onNodeSelected((PoetryEntry) adapter.getItem(position), position);
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads on every resume, so the rows are refreshed each time the screen returns.
        // category comes only from the arguments, so the fragment must be built through
        // newInstance.
        CategoryLoadTask task = new CategoryLoadTask(this,
                parent ? category.getParentId() : category.getId());
        task.executeOnExecutor(CompatAsyncTask.EXECUTOR, new Void[] { });
    }

}
