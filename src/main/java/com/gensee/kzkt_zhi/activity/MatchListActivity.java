/*
 * Builds a three-tab match list screen: a ViewPager holds three MatchListFragment instances set to
 * types 0, 1 and 2, and a sliding tab strip labelled from titles follows it. onCreate reads an
 * optional PaUser and a starting tab index from the launching intent. The private adapter hands
 * out the fragments from a list built once in onCreate. assignViews has to run before setup
 * because it fills the view fields that the setup code uses.
 */
package com.gensee.kzkt_zhi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.fragment.MatchListFragment;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path so other modules can open the screen by path rather than
 * by class.
 */
@Route(path = "/zhi/list")
public class MatchListActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes a serializable PaUser.
     */
    public static String INTENT_PARAM_USER = "user";
    private PaUser paUser;
    /**
     * Intent extra key for the tab to show first; when it is absent, 0 selects the first tab.
     */
    public static String INTENT_PARAM_RANK_TYPE = "rank_type";
    private TopTitle topBar;

    private SlidingTabLayout slidingTab;
    private ViewPager vpRank;
    private RankViewPager findViewPager;
    /**
     * getPageTitle indexes this array by pager position, so its order must match the fragment
     * order and the type values 0, 1 and 2 set in onCreate.
     */
    private String[] titles = new String[]{"推荐", "PK赛", "通关赛"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        // Must come first; without it topBar, vpRank and slidingTab are still null when the setup
        // below uses them.
        assignViews();
        try {
            paUser = (PaUser) getIntent().getSerializableExtra(INTENT_PARAM_USER);
            topBar.setView(true, "赛事列表");
            topBar.setTitleColor(R.color.text_white);
            topBar.setBackRes(R.drawable.pa_icon_back_white);
            topBar.setBackGround(R.color.transparent);
            ArrayList<Fragment> fragments = new ArrayList<>();
            MatchListFragment recommendFragment = new MatchListFragment();
            MatchListFragment pkFragment = new MatchListFragment();
            MatchListFragment rankFragment = new MatchListFragment();
            // Each fragment's type equals its pager position, so tab 1 ("PK赛") shows the type 1
            // list.
            recommendFragment.setType(0);
            pkFragment.setType(1);
            rankFragment.setType(2);
            fragments.add(recommendFragment);
            fragments.add(pkFragment);
            fragments.add(rankFragment);
            // The pager's fragments are attached through the activity's support FragmentManager.
            FragmentManager childFragmentManager = getSupportFragmentManager();
            findViewPager = new RankViewPager(childFragmentManager, fragments);
            vpRank.setAdapter(findViewPager);
            vpRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Bound after the adapter is set, with the titles passed explicitly, so the strip gets
            // one tab per page.
            slidingTab.setViewPager(vpRank, titles);
            int rankType = getIntent().getIntExtra(INTENT_PARAM_RANK_TYPE, 0);
            // For example, rank_type 2 opens on the third tab ("通关赛").
            vpRank.setCurrentItem(rankType);
        } catch (Exception e) {
        }
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpRank = (ViewPager) findViewById(R.id.vp_find);
    }

    /**
     * Serves a fixed, prebuilt fragment list; FragmentPagerAdapter keeps the fragments it has
     * created attached while the activity lives.
     */
    private class RankViewPager extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentArrayList;

        public RankViewPager(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
            super(fm);
            this.fragmentArrayList = fragmentArrayList;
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
            // Assumes position is below titles.length; both the array and the fragment list have
            // three entries.
            return titles[position];
        }
    }
}
