/*
 * Builds the competition home screen. On creation it sizes the banner pager and sends two
 * requests: one fills the banner carousel and the other keeps the first entry of the match list.
 * Every resume fetches the wealth figures again. Network callbacks store their results in fields
 * (the banner list, the first match, its contestId and its rule) and update views through
 * runOnUiThread. onClick reads those fields, so the ranking, rules and qualifying entries depend
 * on the match-list response having arrived, and a banner tap opens a screen only while that
 * banner's time window is current.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiBanner;
import com.gensee.kzkt_zhi.bean.ZhiBannerResp;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiMatchResp;
import com.gensee.kzkt_zhi.bean.ZhiWealth;
import com.gensee.kzkt_zhi.bean.ZhiWealthResp;

import java.util.ArrayList;

/**
 * desc : 知只首页
 */
@Route(path = "/zhi/competition")
public class ZhiActivity extends BaseActivity implements View.OnClickListener {

    private TopTitle topTitle;
    private CyclerViewPager cyclerPager;
    /**
     * Banner list set by reqBanner's response; the pager callbacks index into it by pager
     * position.
     */
    private ArrayList<ZhiBanner> zhiBanners;
    private TextView tvType;
    private ImageView ivPaMatch;
    private ImageView ivPassMatch;
    private ImageView ivCreateQuestion;
    /**
     * Shows the current match's start-to-end period, or a notice when the match list is empty.
     */
    private TextView tect_time;
    public static final String INTENT_ZHI_BANNER = "zhi banner";
    //已有财富，及比赛场次
    private TextView tv1, tv2, tvMatchScore, tvWealth, tvPkRecord;
    private RelativeLayout rlWealth, rlMatchRecord;
    /**
     * First entry of the match-list response. It stays null until a response has at least one
     * match, and onClick checks it before opening the qualifying screen.
     */
    private ZhiMatch zhiMatch;
    /**
     * Id and rule text copied from zhiMatch; the ranking, rules and qualifying clicks pass them on
     * as extras.
     */
    private String contestId,contentRule;

    /**
     * Must run after setContentView, since every lookup goes through the inflated layout. The
     * activity registers itself as listener for the eight clickable views, and onClick dispatches
     * on their ids.
     */
    private void assignViews() {
        topTitle = (TopTitle) findViewById(R.id.top_bar);
        cyclerPager = (CyclerViewPager) findViewById(R.id.cyclerPager);
        rlWealth = (RelativeLayout) findViewById(R.id.rl_wealth);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvWealth = (TextView) findViewById(R.id.tv_wealth);
        rlMatchRecord = (RelativeLayout) findViewById(R.id.rl_match_record);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tvPkRecord = (TextView) findViewById(R.id.tv_pk_record);
        tvMatchScore = (TextView) findViewById(R.id.tv_match_score);
        ivPaMatch = (ImageView) findViewById(R.id.iv_pa_match);
        ivPassMatch = (ImageView) findViewById(R.id.iv_pass_match);
        ivCreateQuestion = (ImageView) findViewById(R.id.iv_create_question);
        ivCreateQuestion.setOnClickListener(this);
        ivPaMatch.setOnClickListener(this);
        ivPassMatch.setOnClickListener(this);
        rlWealth.setOnClickListener(this);
        rlMatchRecord.setOnClickListener(this);

        RelativeLayout relative=findViewById(R.id.relative_rank);
        relative.setOnClickListener(this);

        TextView txt_ranking=findViewById(R.id.text_ranking);
        TextView txt_guize=findViewById(R.id.text_guize);
        txt_ranking.setOnClickListener(this);
        txt_guize.setOnClickListener(this);

        tect_time=findViewById(R.id.tect_time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi);

        assignViews();

        topTitle.setView(true, "知库-竞答王");
        topTitle.setBackRes(R.drawable.pa_icon_back_white);
        topTitle.setTitleColor(R.color.text_white);
        topTitle.setBackGround(R.color.transparent);

        //banner,高度按屏幕宽度比例
        ViewGroup.LayoutParams params = cyclerPager.getLayoutParams();
        // Keeps a fixed aspect ratio: the height is 0.4 × Common.wPx, truncated by the int cast,
        // so 1080 gives 432 and 1081 also gives 432.
        params.height = (int) (Common.wPx * 0.4f);
        cyclerPager.setLayoutParams(params);

        cyclerPager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);

        // The banner and the match list are fetched once per creation, unlike the wealth data,
        // which onResume refreshes.
        reqBanner();

        reqMatchList();

    }

    //赛程列表
    private void  reqMatchList()
    {
        // Only the first returned match is used, and the callback switches to the UI thread before
        // touching views or fields.
        OkHttpReqZhi.matchList(3,1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // checkRespons comes from BaseActivity; a rejected response leaves the
                        // fields and the time text unchanged.
                        if (!checkRespons(respBase, true)) {
                            return;
                        }
                        ZhiMatchResp resp = (ZhiMatchResp) respBase.getResultData();
                        // With an empty list the placeholder text is shown, and contestId,
                        // contentRule and zhiMatch keep their previous values.
                        if(resp.getData().size()>0)
                        {
                            zhiMatch = resp.getData().get(0);
                            // Both bounds are formatted as "MM-dd HH:mm" and joined with 至 to form
                            // the time label.
                            String starttime= MyDateUtils.timeStamp2Date(zhiMatch.getStartTime(),"MM-dd HH:mm");
                            String endtime= MyDateUtils.timeStamp2Date(zhiMatch.getEndTime(),"MM-dd HH:mm");
                            contestId =zhiMatch.getContestId();
                            contentRule=zhiMatch.getContestRule();
                            tect_time.setText(starttime+"至"+endtime);
                        }
                        else
                        {
                            tect_time.setText("当前没有进行中的排位赛");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, so the score, wealth and PK count are fetched again each time
        // the user comes back from a match or another screen.
        reqWealth();
    }

    @Override
    public void onClick(View v) {
        // Both match buttons open MatchListActivity and differ only in the rank-type extra: 1 for
        // the PK image and 2 for the pass image.
        if (v.getId() == R.id.iv_pa_match) {
            Intent intent = new Intent(this, MatchListActivity.class);
            intent.putExtra(MatchListActivity.INTENT_PARAM_RANK_TYPE, 1);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_pass_match) {
            Intent intent = new Intent(this, MatchListActivity.class);
            intent.putExtra(MatchListActivity.INTENT_PARAM_RANK_TYPE, 2);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_create_question) {
            startActivity(new Intent(this, ZhiCreateActivity.class));
        } else if (v.getId() == R.id.rl_wealth) {
            // 点击财富区域不做处理
        } else if (v.getId() == R.id.rl_match_record) {
            startActivity(new Intent(this, MatchRecordActivity.class));
        }
        else if(v.getId()==R.id.relative_rank)
        {
            // Both guards pass only after reqMatchList has found a match, so a tap before that
            // response, or when no match exists, does nothing.
            if(TextUtils.isEmpty(contestId))
                return;
            if(zhiMatch==null)
                return;

            Intent intent=new Intent(this, QualifyingActivity.class);
            intent.putExtra("contestId",contestId);
            intent.putExtra("PassTitle",zhiMatch.getContestName());
            intent.putExtra("PassImage",zhiMatch.getContestImage());
            // matchType is sent as a string by prepending an empty string.
            intent.putExtra("contestType", "" + zhiMatch.getMatchType());
            intent.putExtra("RULE",contentRule);
            startActivity(intent);
        }
        else if(v.getId()==R.id.text_ranking)
        {
            Intent intent=new Intent(this,ZhiSeasonRankActivity.class);
            intent.putExtra(ZhiSeasonRankActivity.INTENT_PARAM_RANK_ContestId,contestId);
            startActivity(intent);
        }
        else if(v.getId()==R.id.text_guize)
        {
            Intent intent=new Intent(this,MatchRuleActivity.class);
            intent.putExtra("RULE",contentRule);
            startActivity(intent);
        }
    }

    /**
     * 钱包数据
     */
    public void reqWealth() {
        OkHttpReqZhi.wealth(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // The instanceof test also rejects a null result, so a failed or unexpected
                // response leaves the displayed values as they are.
                if (!(respBase.getResultData() instanceof ZhiWealthResp)) return;
                final ZhiWealth zhiWealth = ((ZhiWealthResp) respBase.getResultData()).getData();

                // The views are updated through runOnUiThread so the change runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The contest score is shown with a leading plus and the 码豆 suffix; for
                        // example, 25 becomes "+25码豆".
                        tvMatchScore.setText("+" + zhiWealth.getContestScore()+"码豆");
                        tvWealth.setText("" + zhiWealth.getScore());
                        tvPkRecord.setText(zhiWealth.getContestNum() + "");
                    }
                });
            }
        });
    }

    /**
     * 获取banner图
     */
    public void reqBanner() {
        OkHttpReqZhi.banner(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // The instanceof test also filters out a null result, and a null list is dropped
                // before any view changes.
                if (!(respBase.getResultData() instanceof ZhiBannerResp)) return;
                zhiBanners = ((ZhiBannerResp) respBase.getResultData()).getData();
                if (zhiBanners == null) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The type label is hidden when the list is empty and shown otherwise;
                        // onCurrentShow fills in its text.
                        if (zhiBanners.size() <= 0) {
                            tvType.setVisibility(View.GONE);
                        } else {
                            tvType.setVisibility(View.VISIBLE);
                        }

                        cyclerPager.setData(zhiBanners.size(), new CyclerViewPager.ImageCycleViewListener() {
                            @Override
                            public void onImageClick(int position, View imageView) {
                                // Any exception thrown while handling the tap, such as one from an
                                // out-of-range position, is caught and ignored, and the tap then
                                // has no effect.
                                try {
                                    ZhiBanner banner = zhiBanners.get(position);
                                    // Both bounds are strict and use the device clock in
                                    // milliseconds, so a banner opens only if startTime < now <
                                    // endTime.
                                    if(banner.getEndTime()>System.currentTimeMillis() && banner.getStartTime()<System.currentTimeMillis()){
                                        Intent intent = null;

                                        ZhiMatch match = new ZhiMatch();
                                        ZhiBanner zhiBanner=zhiBanners.get(position);

                                        // The match type picks the target: "2" opens
                                        // ZhiPkActivity, "0" ZhiPassListActivity, "3"
                                        // QualifyingActivity with contestId, and "1"
                                        // ZhiRandomPkActivity. Any other value leaves intent null,
                                        // so nothing starts.
                                        if ("2".equals(banner.getMatchType())) {
                                            intent = new Intent(ZhiActivity.this, ZhiPkActivity.class);
                                        } else if ("0".equals(banner.getMatchType())) {
                                            intent = new Intent(ZhiActivity.this, ZhiPassListActivity.class);
                                        } else if ("3".equals(banner.getMatchType())) {
                                            intent = new Intent(ZhiActivity.this, QualifyingActivity.class);
                                            intent.putExtra("contestId", zhiBanner.getContestId());
                                        } else if ("1".equals(banner.getMatchType())) {
                                            intent = new Intent(ZhiActivity.this, ZhiRandomPkActivity.class);
                                        }

                                        match.setContestId(zhiBanner.getContestId());
                                        match.setContestImage(zhiBanner.getContestImage());
                                        match.setContestName(zhiBanner.getContestName());
                                        match.setContestRule(zhiBanner.getContestRule());
                                        match.setEndTime(zhiBanner.getEndTime());
                                        match.setStartTime(zhiBanner.getStartTime());
                                        match.setCodeBean(zhiBanner.getCodeBean());
                                        if (intent != null) {
                                            // Every target receives the same four extras, with the
                                            // contest id placed under the Activity_Random_Codebean
                                            // key.
                                            intent.putExtra("Activity_Random_Codebean",zhiBanner.getContestId());
                                            intent.putExtra("PassTitle",zhiBanner.getContestName());
                                            intent.putExtra("PassImage",zhiBanner.getContestImage());
                                            intent.putExtra("contestType", "" + zhiBanner.getMatchType());
                                            startActivity(intent);

                                        }


                                    }else {
                                        // Outside the window, an end time before now reports that
                                        // the contest has ended. Any other case reports that it
                                        // has not started, including an end time exactly equal to
                                        // now.
                                        if(banner.getEndTime()<System.currentTimeMillis()){
                                            showErrMsg("该赛事已结束");
                                        }else {
                                            showErrMsg("该赛事未开始");
                                        }
                                    }




                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onImageSrc(int position, ImageView imageView) {
                                // The bundled banner drawable is set first as a placeholder, then
                                // ImageHelper loads the contest image over it.
                                imageView.setImageResource(R.drawable.pa_src_banner1);

                                ImageHelper helper = new ImageHelper(getBaseContext());
                                helper.display(imageView, zhiBanners.get(position).getContestImage(), false);
                            }

                            @Override
                            public void onCurrentShow(int position, ImageView imageView) {
                                // The label stays empty for unknown types; "1" and "2" both show
                                // PK赛, "0" shows 通关赛 and "3" shows 排位赛.
                                String type = "";
                                ZhiBanner banner = zhiBanners.get(position);
                                if ("2".equals(banner.getMatchType())) {
                                    type = "PK赛";
                                } else if ("0".equals(banner.getMatchType())) {
                                    type = "通关赛";
                                } else if ("3".equals(banner.getMatchType())) {
                                    type = "排位赛";
                                } else if ("1".equals(banner.getMatchType())) {
                                    type = "PK赛";
                                }
                                tvType.setText(type);
                            }
                        }, 0);
                    }
                });
            }
        });
    }

}
