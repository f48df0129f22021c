/*
 * Pairs each fragment with the title at the same index in the two lists passed to the constructor.
 * The page count follows the fragment list, so the title list must have at least as many entries.
 */
package com.gensee.watchbar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gensee.watchbar.fragment.PagerFragment;

import java.util.List;

/**
 * 搜索结果的分页：一个标题对应一个 PagerFragment
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<PagerFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<String> titles, List<PagerFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment held in the list as is, without creating a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title by the same position, so a shorter title list throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
