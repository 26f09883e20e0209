/*
 * Drives the app through Robolectric from the splash screen onward, as a user would. Helpers start
 * activities, tap rows, pick menu items and wait for background tasks, and each test checks what
 * the screens show and what PoetryDao has stored. Work on the loading and search executors runs on
 * real threads, so the helpers poll the main looper until a condition holds rather than assuming
 * the work is done.
 */
package com.fenrinor.android.poetry.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;
import com.fenrinor.android.lib.util.TaskExecutors;
import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.database.PoetryDao;
import com.fenrinor.android.poetry.model.PoetryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/**
 * The app's features, run from the splash screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs everything queued on the main looper and then checks done, sleeping 10 ms between tries
     * so executor threads can post their results. It fails after about 10 seconds. until(() ->
     * true) simply drains the looper once.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets results posted from background threads reach the UI before done is
            // tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checking the deadline inside the loop turns a hang into a test failure.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Runs the splash screen until it opens the main screen, which it then starts. */
    static MainActivity startApp() throws InterruptedException {
        return startApp(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /**
     * Advances the paused looper clock in 100 ms steps so the splash screen's delayed start can
     * fire. Robolectric only records the started intent, so the main activity is then built by
     * hand from it.
     */
    static MainActivity startApp(SplashScreenActivity splash) throws InterruptedException {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Categories load in the background, so this waits until the fragment in android.R.id.content
     * has rows. The fragment is looked up again afterwards because each tap can replace it.
     */
    static CategoryListFragment level(MainActivity main) throws InterruptedException {
        until(() -> ((CategoryListFragment) main.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).adapter.getCount() > 0);
        return (CategoryListFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Uses the same space-joined form as PoetryDaoTest.names, but reads the adapter of the shown
     * level.
     */
    static String names(CategoryListFragment level) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < level.adapter.getCount(); i++) {
            s.append(((PoetryEntry) level.adapter.getItem(i)).getName()).append(' ');
        }
        return s.toString().trim();
    }

    static void tap(MainActivity main, int position) throws InterruptedException {
        CategoryListFragment level = level(main);
        // Passes the position as both position and id, with no row view.
        level.listView.performItemClick(null, position, position);
        // Drains the main looper so the fragment change or started activity that the tap causes is
        // in place before the next step.
        until(() -> true);
    }

    static ReadMathActivity open(Intent intent) throws InterruptedException {
        // setup runs the activity through create, start and resume. The wait then covers both the
        // background load of the current node and the setting of the favourite menu item.
        ReadMathActivity reader = Robolectric.buildActivity(ReadMathActivity.class, intent).setup().get();
        until(() -> reader.currentNode != null && reader.favoriteItem != null);
        return reader;
    }

    /** Opens 平方差公式, the first item of the first category, from the main screen. */
    static ReadMathActivity readFirstItem() throws InterruptedException {
        MainActivity main = startApp();
        tap(main, 0);
        tap(main, 0);
        return open(shadowOf(main).getNextStartedActivity());
    }

    static PoemFragment page(ReadMathActivity reader, int position) throws InterruptedException {
        // Pages are found by the android:switcher tag built from the pager's id and the position.
        // The lookup waits because the pager creates pages only after its adapter is set.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        until(() -> reader.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (PoemFragment) reader.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A menu item as ActionBarSherlock hands it to onOptionsItemSelected. */
    static MenuItem item(int id) {
        return new MenuItemWrapper(new RoboMenuItem(id));
    }

    /** Picks row position of the list that menu_more opens. */
    static void more(MainActivity main, int position) {
        main.onOptionsItemSelected(item(R.id.menu_more));
        // The latest dialog is the list that menu_more just opened, so clicking its row reaches
        // the list dialog's item listener.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
    }

    @Test
    public void splashFillsTheDataOnceThenOpensMain() throws Exception {
        // On the first launch the data is not yet filled, so the splash view is visible.
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.splashView.getVisibility());
        // Back during the splash is ignored, so the activity keeps running.
        first.onBackPressed();
        assertFalse(first.isFinishing());
        MainActivity main = startApp(first);
        assertEquals("代数 几何 三角函数", names(level(main)));
        // A favourite set here proves that the second launch does not refill the data, since
        // refilling would wipe it.
        new PoetryDao(main).toggleFavorite(10);
        SplashScreenActivity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.GONE, second.splashView.getVisibility());
        // With the data already filled, the splash screen moves on after 1.9 to 2.1 seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new PoetryDao(main).getFavorites().size());
    }

    @Test
    public void browseStepsIntoCategoriesAndBackOutThenExitsOnSecondBack() throws Exception {
        MainActivity main = startApp();
        tap(main, 1);
        assertEquals("几何", main.getSupportActionBar().getTitle());
        assertEquals("平面几何 立体几何", names(level(main)));
        tap(main, 1);
        assertEquals("立体几何", main.getSupportActionBar().getTitle());
        assertEquals("球的体积 圆柱的体积 正方体的表面积", names(level(main)));
        // Each back pops one level and restores that level's title; at the top the title is empty.
        main.onBackPressed();
        until(() -> true);
        assertEquals("几何", main.getSupportActionBar().getTitle());
        assertEquals("平面几何 立体几何", names(level(main)));
        main.onBackPressed();
        until(() -> true);
        assertEquals("", main.getSupportActionBar().getTitle());
        assertEquals("代数 几何 三角函数", names(level(main)));
        // At the top level, the first back only shows a toast and the second finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void readerOpensAtTheTappedItemOfItsCategory() throws Exception {
        MainActivity main = startApp();
        // Row 2 is 三角函数 and row 1 its second item. The reader's subtitle is the position plus one
        // over the item count, so it reads 2 / 3.
        tap(main, 2);
        tap(main, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReadMathActivity reader = open(intent);
        assertEquals("三角函数", reader.getSupportActionBar().getTitle());
        assertEquals("2 / 3", reader.getSupportActionBar().getSubtitle());
        // The page loads the item's resource from assets/datas as a file URL.
        assertEquals("file:///android_asset/datas/t02.html", shadowOf(page(reader, 1).webView).getLastLoadedUrl());
        // Moving the pager updates both the subtitle and currentNode.
        reader.viewPager.setCurrentItem(2);
        assertEquals("3 / 3", reader.getSupportActionBar().getSubtitle());
        assertEquals("余弦定理", reader.currentNode.getName());
    }

    @Test
    public void favoriteFlipsTheFlagAndTheMenuItem() throws Exception {
        ReadMathActivity reader = readFirstItem();
        assertEquals("收藏", reader.favoriteItem.getTitle());
        // The toggle runs in the background, so the test waits for the menu title to change before
        // reading the toast, icon and stored flag.
        reader.onOptionsItemSelected(reader.favoriteItem);
        until(() -> "取消收藏".equals(reader.favoriteItem.getTitle()));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.apm_collect, shadowOf(reader.favoriteItem.getIcon()).getCreatedFromResId());
        assertEquals("平方差公式", ((PoetryEntry) new PoetryDao(reader).getFavorites().get(0)).getName());
        reader.onOptionsItemSelected(reader.favoriteItem);
        until(() -> "收藏".equals(reader.favoriteItem.getTitle()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.apm_uncollect, shadowOf(reader.favoriteItem.getIcon()).getCreatedFromResId());
        assertTrue(new PoetryDao(reader).getFavorites().isEmpty());
    }

    @Test
    public void floatingHidesTheBarUntilItsIconIsTapped() throws Exception {
        ReadMathActivity reader = readFirstItem();
        // menu_floating hides the action bar and attaches a floating icon; tapping the icon brings
        // the bar back and detaches it.
        reader.onOptionsItemSelected(item(R.id.menu_floating));
        assertFalse(reader.actionBar.isShowing());
        assertNotNull(reader.floatingIcon.getParent());
        reader.floatingIcon.performClick();
        until(() -> reader.actionBar.isShowing());
        assertNull(reader.floatingIcon.getParent());
        // A second reader destroyed while floating must also detach its icon, so no view outlives
        // the activity.
        ActivityController<ReadMathActivity> left = Robolectric.buildActivity(ReadMathActivity.class,
                reader.getIntent()).setup();
        left.get().onOptionsItemSelected(item(R.id.menu_floating));
        assertNotNull(left.get().floatingIcon.getParent());
        left.pause().stop().destroy();
        assertNull(left.get().floatingIcon.getParent());
    }

    @Test
    public void hintStaysHiddenOnlyWhenDontShowAgainIsChecked() throws Exception {
        ReadMathActivity reader = readFirstItem();
        Intent intent = reader.getIntent();
        assertEquals(View.VISIBLE, reader.hintView.getVisibility());
        ((android.view.ViewGroup) reader.hintView).getChildAt(1).performClick();
        assertEquals(View.GONE, reader.hintView.getVisibility());
        reader = open(intent);
        assertEquals(View.VISIBLE, reader.hintView.getVisibility());
        // With the box checked, closing stores the choice, so the next reader starts with the hint
        // gone.
        reader.dontShowCheckBox.setChecked(true);
        ((android.view.ViewGroup) reader.hintView).getChildAt(1).performClick();
        assertEquals(View.GONE, open(intent).hintView.getVisibility());
    }

    @Test
    public void favoritesListOpensTheReaderOverTheFavorites() throws Exception {
        MainActivity main = startApp();
        // Row 0 of the more dialog opens the favourites list, which here is empty, so its empty
        // view shows.
        more(main, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FavoriteListActivity favorites = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get();
        until(() -> favorites.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favorites.listView.getVisibility());
        PoetryDao dao = new PoetryDao(main);
        // A new list screen is built after adding two favourites, because the first screen loaded
        // before they existed.
        dao.toggleFavorite(41);
        dao.toggleFavorite(30);
        FavoriteListActivity two = Robolectric.buildActivity(FavoriteListActivity.class, intent).setup().get();
        until(() -> two.adapter.getCount() == 2);
        assertEquals(View.GONE, two.emptyView.getVisibility());
        // The reader opens over the favourites at the tapped row, with the title 收藏夹 and a
        // subtitle counting only the favourites.
        two.listView.performItemClick(null, 1, 1);
        ReadMathActivity reader = open(shadowOf(two).getNextStartedActivity());
        assertEquals("收藏夹", reader.getSupportActionBar().getTitle());
        assertEquals("正弦定理", reader.currentNode.getName());
        assertEquals("2 / 2", reader.getSupportActionBar().getSubtitle());
    }

    @Test
    public void searchListsMatchingItemsAndOpensTheReaderOverThem() throws Exception {
        MainActivity main = startApp();
        main.onOptionsItemSelected(item(R.id.menu_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The search runs on SEARCH_EXECUTOR, so the test waits for the adapter to fill.
        search.searchInput.setText("三角");
        search.onSearch(null);
        until(() -> search.adapter.getCount() == 2);
        assertEquals(View.VISIBLE, search.resultList.getVisibility());
        assertEquals("同角三角函数关系", ((PoetryEntry) search.adapter.getItem(1)).getName());
        search.resultList.performItemClick(null, 1, 1);
        ReadMathActivity reader = open(shadowOf(search).getNextStartedActivity());
        assertEquals("搜索 三角", reader.getSupportActionBar().getTitle());
        assertEquals("同角三角函数关系", reader.currentNode.getName());
        // An empty key only shows a prompt. The test then waits on a no-op task on the single
        // search thread, so any search queued before it has finished. It finds the two earlier
        // results still listed.
        search.searchInput.setText("");
        search.onSearch(null);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((ExecutorService) TaskExecutors.SEARCH_EXECUTOR).submit(() -> { }).get();
        until(() -> true);
        assertEquals(2, search.adapter.getCount());
        // A key that matches only categories gives no results, a toast and a hidden list.
        search.searchInput.setText("几何");
        search.onSearch(null);
        until(() -> search.adapter.getCount() == 0);
        assertEquals("对不起呀，没找到啊", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.resultList.getVisibility());
    }

    @Test
    public void aboutShowsTheVersionName() throws Exception {
        MainActivity main = startApp();
        // Row 3 of the more dialog opens the about dialog, which shows the version name.
        more(main, 3);
        TextView version = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.version);
        assertEquals("版本：1.0", version.getText().toString());
    }
}
