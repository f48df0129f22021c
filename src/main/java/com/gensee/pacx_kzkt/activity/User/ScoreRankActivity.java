/*
 * Shows the user's experience score with national and unit ranking lines above a two-tab pager of
 * rank lists. A PaUser must arrive in the intent extra; without one the activity finishes at once.
 * The values from that user are shown first, then fresh user info is requested. On success the
 * header is updated and the new user is set as the RESULT_OK result data. The rank_type extra
 * picks the tab that opens first.
 */
package com.gensee.pacx_kzkt.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.fragment.user.RankFragment2;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.util.ArrayList;

public class ScoreRankActivity extends BaseActivity {

    /**
     * Extra key for the initial tab index into titles and fragments; it defaults to 0 when absent.
     */
    public static String INTENT_PARAM_RANK_TYPE = "rank_type";
    /**
     * Extra key for the serialized PaUser, used both for the incoming user and for the result
     * handed back.
     */
    public static String INTENT_PARAM_USER = "user";
    private RelativeLayout rlTopBanner;
    private TextView tvScoreRule;
    private TextView tvScore;
    private TextView tvCountryRank;
    private TextView tvUnitRank;
    private TopTitle topBar;
    private SlidingTabLayout slidingTab;
    private ViewPager vpRank;

    /**
     * Tab titles by position; their order must match the fragment list, where index 0 has type 0
     * and index 1 has type 1.
     */
    private String[] titles = {"全国TOP10", "单位TOP10"};
    private RankViewPager findViewPager;
    private PaUser paUser;

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlTopBanner = (RelativeLayout) findViewById(R.id.rl_top_banner);
        tvScoreRule = (TextView) findViewById(R.id.tv_score_rule);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvCountryRank = (TextView) findViewById(R.id.tv_country_rank);
        tvUnitRank = (TextView) findViewById(R.id.tv_unit_rank);
        slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpRank = (ViewPager) findViewById(R.id.vp_find);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rank);
        assignViews();

        // A missing extra or a failed cast leaves paUser null, which the check below handles.
        try {
            paUser = (PaUser) getIntent().getSerializableExtra(INTENT_PARAM_USER);
        } catch (Exception e) {

        }
        if (null == paUser) {
            finish();
            return;
        }

        topBar.setView(true, "经验排行榜");
        // The experience value is turned into a string, formatted by addComma, then shown.
        tvScore.setText("" + MultipleUtils.addComma("" + paUser.getExperience()));
        tvCountryRank.setText("全国排名  " + paUser.getTotalRanking());
        tvUnitRank.setText("单位排名  " + paUser.getDepRanking());

        tvScoreRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(ScoreRankActivity.this, ScoreRuleActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        RankFragment2 fragment1 = new RankFragment2();
        RankFragment2 fragment2 = new RankFragment2();
        // Type 0 goes to the first tab and type 1 to the second, matching the titles order.
        fragment1.setType(0);
        fragment2.setType(1);
        fragments.add(fragment1);
        fragments.add(fragment2);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        findViewPager = new RankViewPager(supportFragmentManager, fragments);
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
        try {
            // The tabs are bound after the adapter is set, and they take their labels from titles.
            slidingTab.setViewPager(vpRank, titles);
            int current = getIntent().getIntExtra(INTENT_PARAM_RANK_TYPE, 0);
            vpRank.setCurrentItem(current);
            // The refresh runs only if the tab setup above throws nothing, since an exception
            // skips straight to the empty catch.
            reqUserInfo();
        } catch (Exception e) {

        }
    }

    /**
     * 获取个人信息
     */
    private void reqUserInfo() {
        OkHttpReqKzkt.userInfo(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits one second on the callback's thread before posting to the UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tvCountryRank.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed or mistyped response leaves the values shown from the intent
                        // and sets no result.
                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof PaUserRsp)) {
                                return;
                            }
                            PaUserRsp paUserRsp = (PaUserRsp) respBase.getResultData();
                            // Replaces the user held here so the result carries the refreshed
                            // data.
                            paUser = paUserRsp.getPersonalData();
                            tvCountryRank.setText("全国排名 " + paUser.getTotalRanking());
                            tvScore.setText("" + MultipleUtils.addComma("" + paUser.getExperience()));
                            tvUnitRank.setText("单位排名 " + paUser.getDepRanking());
                            // The result is set again on each successful refresh, so the caller
                            // receives the updated user under the user key when this activity
                            // finishes.
                            Intent data = new Intent();
                            data.putExtra(INTENT_PARAM_USER, paUser);
                            setResult(RESULT_OK, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pages come from a fixed fragment list, and each page title is read from the activity's
     * titles at the same position, so both must keep the same length.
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
            return titles[position];
        }
    }
}
