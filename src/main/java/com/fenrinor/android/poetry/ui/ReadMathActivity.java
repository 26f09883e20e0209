/*
 * Pages through readable entries with a ViewPager, starting at a given position. onCreate picks
 * the source from the Intent: a category extra loads the entries under that category's parent, a
 * searchKey extra loads search results, and neither loads the favorites. Each source loads in a
 * background task. showPoem keeps position, currentNode and the subtitle in step with the visible
 * page and rebuilds the menu so the favorite item matches the current entry. A floating icon can
 * stand in for the action bar; it lives in a window of its own.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenrinor.android.lib.util.PreferenceUtil;
import com.fenrinor.android.lib.util.TaskExecutors;
import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.model.PoetryEntry;

import java.util.List;

public class ReadMathActivity extends SherlockFragmentActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Acts only while the action bar is visible, so a second tap does not add the icon again; it
     * also sets hintHidden.
     */
    private void hideActionBarAndShowFloating() {
        if (actionBar.isShowing()) {
            hintHidden = true;
            actionBar.hide();
            showFloatingWindow();
        }
    }

    /**
     * Places the icon at the lower left, offset by 5% of the width and 2% of the height. Its flags
     * let touches outside it reach the windows beneath, and it never takes key focus.
     */
    private void showFloatingWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        params.horizontalMargin = 0.05F;
        params.verticalMargin = 0.02F;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A parent means the icon is already attached; adding the same view twice would throw.
        if (floatingIcon.getParent() == null) {
            windowManager.addView(floatingIcon, params);
        }
    }

    /**
     * Without category or searchKey extras, onCreate takes the branch that runs LoadFavoritePoemsTask.
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, ReadMathActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * category is the selected entry itself; onCreate loads the entries under its parent, and
     * position selects the starting page among them.
     */
    public static void startForCategory(Context context, PoetryEntry category, String title, int position) {
        Intent intent = new Intent(context, ReadMathActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * The reader runs the search again from searchKey rather than receiving the results.
     */
    public static void startSearch(Context context, String searchKey, int position) {
        Intent intent = new Intent(context, ReadMathActivity.class);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private void toggleFavorite(MenuItem item) {
        new FavoriteToggleTask(this).executeOnExecutor(TaskExecutors.LOADING_EXECUTOR, new Void[0]);
    }

    ActionBar actionBar;
    CheckBox dontShowCheckBox;
    PoetryEntry category;
    PoetryEntry currentNode;
    int position;
    String title;
    String searchKey;
    View hintView;
    boolean hintHidden;
    PoemPagerAdapter loader;
    WindowManager windowManager;
    ImageView floatingIcon;
    MenuItem favoriteItem;
    ViewPager viewPager;
    List poems;

    /**
     * Does nothing when the icon was never attached, so onDestroy can call it every time.
     */
    final void removeFloatingWindow() {
        if (floatingIcon.getParent() != null) {
            windowManager.removeView(floatingIcon);
        }
    }

    /**
     * position must be a valid index into poems; the subtitle counts from one, so index 0 of 12
     * shows "1 / 12".
     */
    final void showPoem(int position) {
        this.position = position;
        currentNode = (PoetryEntry) poems.get(position);
        actionBar.setSubtitle((position + 1) + " / " + poems.size());
        refreshOptionsMenu();
    }

    final void refreshOptionsMenu() {
        // Rebuilding the menu calls onCreateOptionsMenu again, which reads the new currentNode.
        super.invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position and currentNode in step with swipes.
        showPoem(position);
    }

    /**
     * The hint is hidden for this session either way; the preference is cleared only when the box
     * is checked, so later launches skip the hint.
     */
    public void onClickReadHint(View v) {
        if (dontShowCheckBox.isChecked()) {
            PreferenceUtil.setShowReadHint(this, false);
        }
        hintView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Extras that were not set give null for category, title and searchKey, and 0 for
        // position.
        category = (PoetryEntry) getIntent().getSerializableExtra("category");
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        searchKey = getIntent().getStringExtra("searchKey");
        setContentView(R.layout.view_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(this);
        hintView = findViewById(R.id.hint);
        dontShowCheckBox = (CheckBox) findViewById(R.id.check_box);
        // The hint shows by default and is hidden here when the preference says so.
        if (!PreferenceUtil.isShowReadHint(this)) {
            hintView.setVisibility(View.GONE);
        }
        // The icon is created now but is attached only when the user picks the floating menu item.
        floatingIcon = new ImageView(this);
        floatingIcon.setImageResource(R.drawable.float_icon);
        floatingIcon.setOnClickListener(new ReadMathClickListener(this));
        // A category extra takes priority over searchKey; favorites load only when both are
        // absent.
        if (category != null) {
            new LoadCategoryPoemsTask(this, category.getParentId()).executeOnExecutor(TaskExecutors.LOADING_EXECUTOR, new Void[0]);
            actionBar.setTitle(title);
        } else
            if (searchKey == null) {
                new LoadFavoritePoemsTask(this).executeOnExecutor(TaskExecutors.LOADING_EXECUTOR, new Void[0]);
                actionBar.setTitle("\u6536\u85cf\u5939");
            } else {
                new LoadSearchPoemsTask(this).executeOnExecutor(TaskExecutors.LOADING_EXECUTOR, new Void[0]);
                actionBar.setTitle("\u641c\u7d22 " + searchKey);
            }
    }

    /**
     * The floating icon is a window of its own, so it is removed before the activity goes.
     */
    @Override
    protected void onDestroy() {
        removeFloatingWindow();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.read, menu);
        favoriteItem = menu.findItem(R.id.menu_favorite);
        // Until the first page is shown currentNode is null, and the favorite item keeps the title
        // and icon from the menu resource.
        if (currentNode != null) {
            if (currentNode.isFavorite()) {
                favoriteItem.setTitle("\u53d6\u6d88\u6536\u85cf");
                favoriteItem.setIcon(R.drawable.apm_collect);
            } else {
                favoriteItem.setTitle("\u6536\u85cf");
                favoriteItem.setIcon(R.drawable.apm_uncollect);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_floating:
                hideActionBarAndShowFloating();
                break;

            case R.id.menu_favorite:
                toggleFavorite(item);
                break;
        }
        // Every item, handled here or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
