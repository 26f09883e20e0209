/*
 * Checks PoetryDao against the data DatabaseInitializer loads from assets. Each test starts from a
 * freshly filled nodes table, then reads children, poems, search results and favourites by node id
 * and compares the names in order.
 */
package com.fenrinor.android.poetry.database;

import static org.junit.Assert.*;

import com.fenrinor.android.poetry.model.PoetryEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The filters and the toggle that browsing, reading, searching and favourites rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PoetryDaoTest {

    PoetryDao dao;

    @Before
    public void fill() {
        // Filling replaces every row before each test, so a favourite set in one test does not
        // carry into the next.
        assertTrue(DatabaseInitializer.initData(RuntimeEnvironment.getApplication()));
        dao = new PoetryDao(RuntimeEnvironment.getApplication());
    }

    static String names(List entries) {
        StringBuilder s = new StringBuilder();
        for (Object entry : entries) {
            s.append(((PoetryEntry) entry).getName()).append(' ');
        }
        // Joining the names with single spaces turns a list into one string, so the assertions
        // check both membership and order.
        return s.toString().trim();
    }

    @Test
    public void childrenHoldCategoriesWhilePoemsLeaveThemOut() {
        assertEquals("平面几何 立体几何", names(dao.getChildNodes(3)));
        // Node 3 has only categories beneath it, so the poem filter finds nothing there.
        assertTrue(dao.getPoemsByParent(3).isEmpty());
        assertEquals("勾股定理 三角形内角和 圆的面积", names(dao.getPoemsByParent(4)));
        assertEquals("g01.html", ((PoetryEntry) dao.getPoemsByParent(4).get(0)).getResource());
    }

    @Test
    public void searchMatchesPartOfTheNameOfItemsOnly() {
        assertEquals("三角形内角和 同角三角函数关系", names(dao.searchByName("三角")));
        // 几何 appears only in category names, so an empty result shows that search skips
        // categories.
        assertTrue(dao.searchByName("几何").isEmpty());
    }

    @Test
    public void toggleFlipsTheStoredFlagAndFillingAgainKeepsOneCopy() {
        // True means the item is now a favourite; 22 is the third poem under node 4, as the next
        // line checks.
        assertTrue(dao.toggleFavorite(22));
        assertTrue(((PoetryEntry) dao.getPoemsByParent(4).get(2)).isFavorite());
        assertTrue(dao.toggleFavorite(31));
        assertFalse(dao.toggleFavorite(22));
        assertEquals("圆柱的体积", names(dao.getFavorites()));
        // An id with no row still returns true but adds no favourite, as the count of 1 shows.
        assertTrue(dao.toggleFavorite(999));
        assertEquals(1, dao.getFavorites().size());
        // Filling again after the toggles leaves three children under node 1 rather than doubling
        // them, because filling deletes the old rows first.
        assertTrue(DatabaseInitializer.initData(RuntimeEnvironment.getApplication()));
        assertEquals(3, dao.getChildNodes(1).size());
    }
}
