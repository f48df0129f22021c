/*
 * Shows a titled screen with two swipeable fragment pages linked to a sliding tab strip. onCreate
 * inflates the layout, binds the views, then builds the pager. The pager's adapter and the tab
 * strip both read the same title array, so its order must match the fragment list.
 */
package com.gensee.librarybar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.fragment.InviaMyFragment;
import com.gensee.librarybar.fragment.NewDiscussFragment;

import java.util.ArrayList;

public class DiscussActivity extends BaseActivity {

    private SlidingTabLayout sliding_tab;
    private ViewPager viewpager;
    /**
     * Indexed by page position, so its length and order must match the fragments added in
     * settingFragment.
     */
    private String[] discussTitle  = {"最新的", "邀请我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        // Must run before settingFragment, which uses viewpager and sliding_tab; in the reverse
        // order those fields would still be null.
        assignViews();
        settingFragment();
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "讨论");
        sliding_tab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void settingFragment() {
        ArrayList<Fragment> arrayList = new ArrayList<>();
        NewDiscussFragment newDiscussFragment = new NewDiscussFragment();
        InviaMyFragment inviaMyFragment = new InviaMyFragment();
        arrayList.add(newDiscussFragment);
        arrayList.add(inviaMyFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VideoPersonViewPager videoPersonViewPager = new VideoPersonViewPager(supportFragmentManager, arrayList);
        viewpager.setAdapter(videoPersonViewPager);
        // With two pages and a limit of 1, both fragments stay created while either page is shown.
        viewpager.setOffscreenPageLimit(1);
        // Runs after setAdapter because the tab strip builds its tabs from the pager's adapter.
        sliding_tab.setViewPager(viewpager, discussTitle);
    }

    private class VideoPersonViewPager extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentArrayList;

        public VideoPersonViewPager(FragmentManager fm, ArrayList<Fragment> arrayList) {
            super(fm);
            fragmentArrayList = arrayList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page count comes from the fragment list, not this array, so a fragment without a
            // matching title would throw here.
            return discussTitle[position];
        }
    }
}
