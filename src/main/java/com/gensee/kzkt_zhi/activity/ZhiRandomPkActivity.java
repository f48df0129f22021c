/*
 * Shows the entry screen for a random PK match or, when contestType is "PW", a ranked match.
 * onCreate reads the contest id, bean count, rule text, type, grade and share title/image from
 * intent extras, and a passed ZhiMatch overrides the first three. The click handlers and top-bar
 * callbacks then read those fields to open the rules, the matching rank list or the match screen,
 * or to build a share link. Back navigation, from the top bar or the system back key, returns to
 * the home route when the screen was started with loginType "webStartType".
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.sharelib.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 随机PK赛和排位赛界面
 */
@Route(path = "/zhi/random_pk")
public class ZhiRandomPkActivity extends BaseActivity {
    /**
     * Key used both to read the ZhiMatch extra here and to forward the same object to
     * ZhiRandomPk2Activity.
     */
    public static final String INTENT_PARAM_ZHI_MATCH = "zhi match";
    private TopTitle topBar;
    private ImageView tvHelp;
    private TextView tvMatchRank;
    private LinearLayout llStartRandom;
    private TextView tvChip;
    private TextView btAcceptPk;

    private MyPushMessageReceiver.PushListener pushListener;
    private ZhiMatch zhiMatch;
    private boolean matching;
    private int timeDown = 60;
    private Runnable runnable;
    private int push21;

    private String codenBean;
    private int codenBeanDou;
    private String contentRule;
    private String contestType;
    private int grade;
    /**
     * Label passed as the share type to ShareUtils.showShare; onCreate replaces it with "排位赛" when
     * contestType is "PW".
     */
    String PassContestType = "随机PK赛";

    private String passImage;
    private String passTitle;

    private void assignViews() {
        topBar = findViewById(R.id.top_bar);
        tvHelp = findViewById(R.id.tv_help);
        tvMatchRank = findViewById(R.id.tv_match_rank);
        llStartRandom = findViewById(R.id.ll_start_random);
        tvChip = findViewById(R.id.tv_chip);
        btAcceptPk = findViewById(R.id.bt_accept_Pk);

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhiRandomPkActivity.this, MatchRuleActivity.class);
                intent.putExtra("RULE" , contentRule);
                startActivity(intent);
            }
        });
        tvMatchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "PW" contest opens the season rank screen keyed by contest id; any other
                // value, including a null contestType, opens the PK rank list with the match
                // object.
                if ("PW".equals(contestType)) {
                    Intent intent = new Intent(ZhiRandomPkActivity.this, ZhiSeasonRankActivity.class);
                    intent.putExtra(ZhiSeasonRankActivity.INTENT_PARAM_RANK_ContestId, codenBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ZhiRandomPkActivity.this, ZhiPkRankActivity.class);
                    intent.putExtra("Activity_Random_Codebean", codenBean);
                    intent.putExtra("match", zhiMatch);
                    startActivity(intent);
                }
            }
        });
        btAcceptPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhiRandomPkActivity.this, ZhiRandomPk2Activity.class);
                intent.putExtra(INTENT_PARAM_ZHI_MATCH, zhiMatch);
                intent.putExtra("Activity_Random_Codebean", codenBean);
                intent.putExtra("Activity_Pass_ListCodebean" , codenBeanDou);
                intent.putExtra("contestType", contestType);
                intent.putExtra("grade", grade);
                startActivity(intent);
                // Only a positive grade closes this screen after starting the match; with the
                // default grade 0 it stays on the back stack.
                if (grade > 0)
                    finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_random_pk);
        assignViews();
        // Any exception here is swallowed and skips the remaining reads, e.g. a failed cast of the
        // match extra leaves all later fields at their defaults.
        try {
            zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_PARAM_ZHI_MATCH);
            codenBean = getIntent().getStringExtra("Activity_Random_Codebean");
            codenBeanDou = getIntent().getIntExtra("Activity_Pass_ListCodebean" , 0);
            contentRule = getIntent().getStringExtra("Activity_Content_Rule");
            contestType = getIntent().getStringExtra("contestType");
            grade = getIntent().getIntExtra("grade", 0);
            passImage = getIntent().getStringExtra("PassImage");
            passTitle = getIntent().getStringExtra("PassTitle");
        } catch (Exception e) {
        }
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackGround(R.color.transparent);
        // Values from the match object win over the separate extras read above.
        if (null != zhiMatch) {
            codenBean = zhiMatch.getContestId();
            codenBeanDou = zhiMatch.getCodeBean();
            contentRule = zhiMatch.getContestRule();
        }
        if (	contestType != null){
            if ("PW".equals(contestType)) {
                PassContestType = "排位赛";
            }
        }
        // Shows 0 when neither the extra nor a match supplied a bean count.
        tvChip.setText(String.valueOf(codenBeanDou));
        topBar.setView(true, "PK", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    // Started from the web, back first navigates to the home route with the same
                    // loginType, then finishes; otherwise it only finishes.
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                        ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void rightButtonListener() {
                String titleText ="PK赛";
                String bannerIndex=" ";
                // Both pass values must be present to replace the defaults; with either missing
                // the share uses "PK赛" and a single-space image.
                if (passTitle != null && passImage != null){
                    titleText = passTitle;
                    bannerIndex = passImage;
                }

                Map<String, Object> map = new HashMap<>();
                try{
                    if (titleText != null && bannerIndex != null){
                        // The title is URL-encoded twice and the image once, e.g. a space in the
                        // title becomes "+" and then "%2B".
                        map.put("PassTitle", URLEncoder.encode(URLEncoder.encode(titleText, "UTF-8"), "UTF-8"));
                        map.put("PassImage", URLEncoder.encode(bannerIndex, "UTF-8"));
                    }else{
                        map.put("PassTitle", titleText);
                        map.put("PassImage", bannerIndex);
                    }
                    map.put("codeBean" , codenBeanDou);
                    // Ranked contests share targetPage=61 and others 63; the map is turned into
                    // JSON by Gson and appended to the URL as is.
                    if ("PW".equals(contestType)) {
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=61&sourceId=" + codenBean + "&expand=" + new Gson().toJson(map);
                        ShareUtils.showShare(ZhiRandomPkActivity.this, "8", shareUrl, PassContestType, titleText, "", bannerIndex, codenBean);
                    }else{
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=63&sourceId=" + codenBean + "&expand=" + new Gson().toJson(map);
                        ShareUtils.showShare(ZhiRandomPkActivity.this, "8", shareUrl, PassContestType, titleText, "", bannerIndex, codenBean);
                    }
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Runs the same web-start routing as the top-bar back button after the default back
        // handling.
        super.onBackPressed();
        try {
            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }
}
