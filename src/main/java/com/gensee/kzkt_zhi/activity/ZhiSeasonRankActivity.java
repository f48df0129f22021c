/*
 * Shows the ranked-match leaderboard as two tabs, organisation top 30 and world top 30, each a
 * RankFragment inside a ViewPager. onCreate reuses fragments the FragmentManager restored, wires
 * each fragment's refresh and load-more callbacks to reqRankList, and then requests the user's own
 * rank and the first page of both lists. Every network response is handled on the UI thread: list
 * data goes to the fragment for that tab, and the user's rank fills the header texts and medal
 * badges. The contest id from the intent is shared by all requests.
 */
package com.gensee.kzkt_zhi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.MyQualifyResp;
import com.gensee.kzkt_zhi.bean.ZhiPkRankResp;
import com.gensee.kzkt_zhi.fragment.RankFragment;

import java.util.ArrayList;

/**
 * 排位赛排行榜
 */
public class ZhiSeasonRankActivity extends BaseActivity {
    /**
     * Extra key for the contest id; ZhiRandomPkActivity sends it when opening this screen for a
     * "PW" contest.
     */
    public static String INTENT_PARAM_RANK_ContestId = "ContestId";
    public static String INTENT_PARAM_USER = "user";
    private TopTitle topBar;
    private TextView tvRankLevel;
    private TextView tvDeptRank;
    private TextView tvRankMadel;
    private TextView tvWorldRank;
    private SlidingTabLayout slidingTab;
    private ViewPager vpFind;
    FindViewPager findViewPager;
    private TextView tvRankMadel2;

    /**
     * Index 0 is the organisation list and 1 the world list; the adapter uses this array for page
     * titles and the tab strip is refreshed with it after each list loads.
     */
    private String[] titles = {"机构排名 TOP30", "世界排名 TOP30"};
    private String contestId;
    private PaUser paUser;
    RankFragment deptFragment;
    RankFragment worldFragment;

    private void assignViews() {
        topBar = findViewById(R.id.top_bar);
        tvRankLevel = findViewById(R.id.tv_rank_level);
        tvDeptRank = findViewById(R.id.tv_dept_rank);
        tvRankMadel = findViewById(R.id.tv_rank_madel);
        tvRankMadel2 = findViewById(R.id.tv_rank_madel2);

        tvWorldRank = findViewById(R.id.tv_world_rank);
        slidingTab = findViewById(R.id.sliding_tab);
        vpFind = findViewById(R.id.vp_find);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_match_season_rank);
        assignViews();

        // Any exception during setup is swallowed, which can leave the screen partly built with no
        // requests sent.
        try {
            contestId = getIntent().getStringExtra(INTENT_PARAM_RANK_ContestId);
            paUser = (PaUser) getIntent().getSerializableExtra(INTENT_PARAM_USER);
            topBar.setView(true, "排行榜");
            topBar.setTitleColor(R.color.text_white);
            topBar.setBackRes(R.drawable.pa_icon_back_white);
            topBar.setBackGround(R.color.transparent);

            ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
            // FragmentPagerAdapter tags its fragments "android:switcher:<viewId>:<position>" and
            // reuses tagged ones instead of calling getItem, so after recreation the restored
            // fragments must be the ones that get listeners and data.
            Fragment restoredWorld = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpFind.getId() + ":1");
            Fragment restoredDept = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpFind.getId() + ":0");
            worldFragment = restoredWorld instanceof RankFragment ? (RankFragment) restoredWorld : new RankFragment();
            deptFragment = restoredDept instanceof RankFragment ? (RankFragment) restoredDept : new RankFragment();
            // setType takes 1 for world and 2 for organisation, while reqRankList uses 0 for
            // organisation and 1 for world.
            worldFragment.setType(1);
            deptFragment.setType(2);
            // Insertion order fixes the pages: organisation at 0 and world at 1, matching the
            // titles and restore tags.
            fragmentArrayList.add(deptFragment);
            fragmentArrayList.add(worldFragment);
            // Pull-to-refresh reloads page 1 and load-more passes the page the fragment asks for.
            worldFragment.setVodListFragmentListener(new RankFragment.VodListFragmentListener() {
                @Override
                public void refresh() {
                    reqRankList(1, 1);
                }

                @Override
                public void onMore(int pageNum) {
                    reqRankList(1, pageNum);
                }
            });
            deptFragment.setVodListFragmentListener(new RankFragment.VodListFragmentListener() {
                @Override
                public void refresh() {
                    reqRankList(0, 1);
                }

                @Override
                public void onMore(int pageNum) {
                    reqRankList(0, pageNum);
                }
            });

            FragmentManager fragmentManager = getSupportFragmentManager();
            findViewPager = new FindViewPager(fragmentManager, fragmentArrayList);
            vpFind.setAdapter(findViewPager);
            vpFind.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            slidingTab.setViewPager(vpFind, titles);
            // Opens on the tab given by MatchListActivity's rank type extra, defaulting to the
            // organisation tab.
            int pos = getIntent().getIntExtra(MatchListActivity.INTENT_PARAM_RANK_TYPE, 0);
            vpFind.setCurrentItem(pos);
            // The three requests run independently, so their responses can arrive in any order.
            reqMyRankInfo();
            reqRankList(0, 1);
            reqRankList(1, 1);
        } catch (Exception e) {

        }
    }

    private void reqRankList(int type, int pageNum) {
        // Only the contest id and whether this is the organisation list (type 0) go into the
        // request; pageNum is just forwarded to setData.
        OkHttpReqZhi.setApi28Top30rankings(contestId, type == 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            ZhiPkRankResp zhiPkRankResp = (ZhiPkRankResp) respBase.getResultData();
                            if (type == 0) {
                                deptFragment.setData(zhiPkRankResp.getData(), pageNum, false);
                            } else {
                                worldFragment.setData(zhiPkRankResp.getData(), pageNum, false);
                            }
                            // Re-applies the tab titles after every successful list load.
                            slidingTab.updataTitles(titles);
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询排位积分
     */
    private void reqMyRankInfo() {
        OkHttpReqZhi.setApi27Myqualifyrank(contestId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            MyQualifyResp myQualifyResp = (MyQualifyResp) respBase.getResultData();
                            MyQualifyResp.RankInfo rankInfo = myQualifyResp.getData();
                            // A response with no rank data leaves the header as it was.
                            if (null == rankInfo)
                                return;
                            tvRankLevel.setText(rankInfo.getDanName() + "  " + rankInfo.getStar() + "星");
                            tvDeptRank.setText("机构排名" + rankInfo.getOrgRanking());
                            tvWorldRank.setText("世界排名" + rankInfo.getWorldRanking());
                            // Medal backgrounds are set only for ranks 1 to 3; any other rank
                            // keeps the layout's default.
                            if (rankInfo.getOrgRanking() == 1) {
                                tvRankMadel.setBackgroundResource(R.drawable.pa_icon_user_rank1);
                            } else if (rankInfo.getOrgRanking() == 2) {
                                tvRankMadel.setBackgroundResource(R.drawable.pa_icon_user_rank2);
                            } else if (rankInfo.getOrgRanking() == 3) {
                                tvRankMadel.setBackgroundResource(R.drawable.pa_icon_user_rank3);
                            }


                            if (rankInfo.getWorldRanking() == 1) {
                                tvRankMadel2.setBackgroundResource(R.drawable.pa_icon_user_rank1);
                            } else if (rankInfo.getWorldRanking() == 2) {
                                tvRankMadel2.setBackgroundResource(R.drawable.pa_icon_user_rank2);
                            } else if (rankInfo.getWorldRanking() == 3) {
                                tvRankMadel2.setBackgroundResource(R.drawable.pa_icon_user_rank3);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Serves the fixed fragment list, with titles taken from the outer titles array, so the list
     * and the array must have the same length.
     */
    private class FindViewPager extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList;

        public FindViewPager(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fragmentArrayList = list;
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
            return titles[position];
        }
    }
}
