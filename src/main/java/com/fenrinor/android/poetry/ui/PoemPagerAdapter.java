/*
 * Feeds the reader's ViewPager with one PoemFragment for each entry in the given list, indexed by
 * page position.
 */
package com.fenrinor.android.poetry.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrinor.android.poetry.model.PoetryEntry;

import java.util.List;

class PoemPagerAdapter extends FragmentPagerAdapter {

    private List poems;
    final ReadMathActivity activity;
    
    public PoemPagerAdapter(ReadMathActivity activity, List poems, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.poems = poems;
    }

    @Override public int getCount() {
        return poems.size();
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
     * position yet, so each page's fragment is built once and then reused.
     */
    @Override public Fragment getItem(int position) {
        return PoemFragment.newInstance((PoetryEntry) poems.get(position));
    }

}
