/*
 * Shows the passes of one pass-style contest as a paged, pull-to-refresh list and opens the answer
 * screen for a chosen pass. The contest comes from a serialized ZhiMatch or, failing that, a bare
 * contest id extra. reqPassList fetches a page into zhiPasses, and the adapter asks for the next
 * page while it binds rows near the end. Tapping an unlocked pass first queries the coin limit,
 * may ask for confirmation, and then starts PassAnswerActivity for a result; a return with the
 * shared request code reloads from the first page. currentPage, isReqing and couldReqMore are
 * shared by the adapter, the refresh callback and the network callback.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiPass;
import com.gensee.kzkt_zhi.bean.ZhiPassListBean;
import com.gensee.kzkt_zhi.bean.ZhiPassResp;
import com.gensee.kzkt_zhi.bean.ZhiScoreLimitResp;
import com.gensee.sharelib.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通关赛列表
 */
@Route(path = "/zhi/pass_list")
public class ZhiPassListActivity extends BaseActivity {

    private TopTitle topBar;
    private ImageView tvHelp;
    private TextView tvMatchRank;

    private RefreshRecyclerView rvPass;

    /**
     * Backing list shared by the adapter and the network callback. It is cleared on a first-page
     * load, appended to on later pages, and handed whole to the answer screen.
     */
    private ArrayList<ZhiPass> zhiPasses;

    CommonAdapter<ZhiPass> commonAdapter;

    /**
     * Contest id sent with every list request, stamped on each bound pass and used in the share
     * link. It is overwritten by zhiMatch's id whenever zhiMatch is present.
     */
    private String contestId;
    /**
     * Zero-based page counter: the server is asked for currentPage + 1, so 0 requests page 1.
     */
    private int currentPage;
    /**
     * True while fewer rows are loaded than the server's total; only then can binding trigger
     * another page.
     */
    private boolean couldReqMore;
    /**
     * Set before a request and cleared in its main-thread callback, so binding rows does not start
     * a second page request in the meantime.
     */
    private boolean isReqing;

    private ZhiMatch zhiMatch;
    public static final String INTENT_PARAM_ZHI_MATCH = "zhi match";
    /**
     * Request code used when starting the answer screen; onActivityResult reloads the list when a
     * result comes back with it.
     */
    public static int RESULT_CODE_=1111;

    /**
     * Used as both the title and the contest-type string given to the share sheet.
     */
    private String contestType="通关赛";
    /**
     * Optional share title and image from the launching intent. Both must be present, or the share
     * falls back to its defaults.
     */
    private  String passImage,passTitle;

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvHelp = (ImageView)findViewById(R.id.tv_help);
        tvMatchRank = (TextView) findViewById(R.id.tv_match_rank);
        rvPass = (RefreshRecyclerView) findViewById(R.id.rv_pass);

        // The rule text comes from the match object when one was passed, and otherwise from a RULE
        // extra on this screen's own intent.
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ZhiPassListActivity.this, MatchRuleActivity.class);
                    if (zhiMatch!=null){
                        intent.putExtra("RULE", zhiMatch.getContestRule());
                    }else {
                        intent.putExtra("RULE", getIntent().getStringExtra("RULE"));
                    }
                    startActivity(intent);
                }catch (Exception e){

                }
            }
        });

        tvMatchRank.setOnClickListener(new View.OnClickListener() { // 排行榜
            @Override
            public void onClick(View v) {
                // The rank screen gets the whole match when one is available, and otherwise only
                // the contest id, under the same extra key this screen reads.
                Intent intent = new Intent(ZhiPassListActivity.this, ZhiPkRankActivity.class);
                if (zhiMatch!=null){
                    intent.putExtra("match", zhiMatch);
                }else {
                    intent.putExtra("Activity_Random_Codebean", contestId);
                }

                startActivity(intent);
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_list);
        assignViews();

        zhiPasses = new ArrayList<>();


        topBar.setView(true, "通关赛", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    // When started with loginType webStartType, going back opens the home route
                    // before finishing; in every other case it only finishes.
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {

                        ARouter.getInstance().build("/kzkt/home") .withString("loginType", "webStartType").navigation();
                        finish();
                    }
                    else {
                        finish();
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void rightButtonListener() {

                // The defaults apply unless both intent extras were given, so a title with no
                // image still uses the default title.
                String passtitle="通关赛",imageUrl=" ";
                if (passTitle != null && passImage != null) {
                    passtitle = passTitle;
                    imageUrl = passImage;
                }

                Map<String, String> expandInfo = new HashMap<>();
                try {

                    if (passtitle != null && imageUrl != null) {
                        // The title is URL-encoded twice and the image once. For example, "a b"
                        // becomes "a+b" and then "a%2Bb". The map is then serialized to JSON and
                        // appended without further encoding as the expand parameter.
                        expandInfo.put("PassTitle", URLEncoder.encode(URLEncoder.encode(passtitle, "UTF-8"), "UTF-8"));
                        expandInfo.put("PassImage", URLEncoder.encode(imageUrl, "UTF-8"));
                    } else {
                        expandInfo.put("PassTitle", passtitle);
                        expandInfo.put("PassImage", imageUrl);
                    }

                String expand = new Gson().toJson(expandInfo);
                String url = "https://share.example/sandtable/pgyer/minit.html?targetPage=62&sourceId=" + contestId + "&expand=" + expand;
                ShareUtils.showShare(ZhiPassListActivity.this, "8", url, contestType, passtitle, "", imageUrl, contestId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        });
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setBackGround(R.color.transparent);
        topBar.setTitleColor(R.color.text_white);

        try {

        Intent intent = getIntent();
        // Missing extras leave zhiMatch and contestId null; reqPassList then takes the id from
        // zhiMatch if it exists.
        zhiMatch = (ZhiMatch) intent.getSerializableExtra(INTENT_PARAM_ZHI_MATCH);
            contestId=intent.getStringExtra("Activity_Random_Codebean");
            passImage=getIntent().getStringExtra("PassImage");
            passTitle=getIntent().getStringExtra("PassTitle");
            }catch (Exception e){

        }


        commonAdapter = new CommonAdapter<ZhiPass>(getBaseContext(), zhiPasses) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Prefetch: binding any of the last 10 rows asks for the next page. For example,
                // with 20 rows loaded, binding position 10 or later sends page 2, provided more
                // rows remain and no request is running.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    currentPage++;
                    reqPassList();
                }

                ZhiPass paRank = zhiPasses.get(position);
                // Stamps the current contest id on each pass as it is shown, so the list handed to
                // the answer screen carries it.
                paRank.setContestId(contestId);
                holder.setText(R.id.tv_pass_name, paRank.getCustomsPass());
                holder.setText(R.id.tv_exp, "经验：+" + paRank.getExperience());
                holder.setText(R.id.tv_score, "码豆：+" + paRank.getScore());
                holder.setText(R.id.tv_time, "限时" + paRank.getLimitTime() + "秒");

                holder.get(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only -1 blocks the tap, while the lock overlay below is shown for any
                        // negative value.
                        if (paRank.getChallenge() == -1) {
                            showErrMsg("需解锁前置关卡");
                        } else {
                            // The score-limit check decides whether to ask first. Status false
                            // opens the answer screen at once, status true shows a continue/cancel
                            // dialog, and a null payload does nothing.
                            OkHttpReqZhi.setApi108ScoreLimit(new IHttpProxyResp() {
                            @Override
                            public void onResp(final RespBase respBase) {

                                ZhiScoreLimitResp data = (ZhiScoreLimitResp) respBase.getResultData();
                                if (data == null) {
                                    return;
                                }

                                if (!data.isStatus()) {
                                    // The answer screen receives the full loaded list plus the
                                    // tapped position, not just the one pass.
                                    ZhiPassListBean zhiMatchList = new ZhiPassListBean();
                                    zhiMatchList.setZhiPasses(zhiPasses);
                                    try {
                                        Intent intent = new Intent(ZhiPassListActivity.this, PassAnswerActivity.class);
                                        intent.putExtra("zhi match list", zhiMatchList);
                                        intent.putExtra("zhi match position", position);
                                        startActivityForResult(intent,RESULT_CODE_);
                                    }catch (Exception e){

                            }
                                }
                                else {
                                    // The dialog is posted through the title bar so it is shown on
                                    // the main thread.
                                    topBar.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrMsg("", "您已达到知识竞答模块本日/本月码豆上限，是否继续？", "取消",
                                                    getResources().getColor(R.color.text_black_666666),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }, "继续", getResources().getColor(R.color.text_orange_ff6819),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ZhiPassListBean zhiMatchList = new ZhiPassListBean();
                                                            zhiMatchList.setZhiPasses(zhiPasses);
                                                            try {
                                                                Intent intent = new Intent(ZhiPassListActivity.this, PassAnswerActivity.class);
                                                                intent.putExtra("zhi match list", zhiMatchList);
                                                                intent.putExtra("zhi match position", position);
                                                                startActivityForResult(intent,RESULT_CODE_);
                                                            }catch (Exception e){

                                                            }
                                                        }
                                                    }, new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {
                                                        }
                                                    });
                                        }
                                    });

                                }
                            }
                            });
                        }

                    }
                });

                // -1: prerequisite pass not yet cleared, shown as locked
                if (paRank.getChallenge() >= 0) {
                    holder.get(R.id.tv_cover).setVisibility(View.GONE);
                    // Icons cycle through five variants by position. For example, position 7 gives
                    // 7 % 5 = 2 and uses the third icon.
                    if (position % 5 == 0) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_unlock1);
                    }else if (position % 5 == 1) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_unlock2);
                    }else if (position % 5 == 2) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_unlock3);
                    }else if (position % 5 == 3) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_unlock4);
                    }else if (position % 5 == 4) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_unlock5);
                    }
                } else {
                    holder.get(R.id.tv_cover).setVisibility(View.VISIBLE);
                    if (position % 5 == 0) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_lock1);
                    }else if (position % 5 == 1) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_lock2);
                    }else if (position % 5 == 2) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_lock3);
                    }else if (position % 5 == 3) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_lock4);
                    }else if (position % 5 == 4) {
                        holder.setBgRes(R.id.iv_pass_status, R.drawable.pa_icon_pass_lock5);
                    }
                }

            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_pass_item;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };

        rvPass.setLayoutManager(new WrapContentLinearLayoutManager(ZhiPassListActivity.this.getBaseContext()));
        rvPass.setAdapter(commonAdapter);

        // Pull-to-refresh goes back to the first page, which makes reqPassList clear the list.
        rvPass.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage = 0;
                reqPassList();
            }
        });


        reqPassList();

    }

    private void reqPassList() {
        // Set before any other step, so rows bound while the request is pending cannot start
        // another one.
        isReqing = true;

        if (0 == currentPage && null != zhiPasses) {
            zhiPasses.clear();
            // Notified right after clearing, so the adapter never refers to rows that have just
            // been removed. A later page clears nothing, and is asked for while a row binds.
            commonAdapter.notifyDataSetChanged();
        }

        // A passed match always takes precedence over the id extra.
        if (zhiMatch != null){
            contestId=zhiMatch.getContestId();
        }

        // The page number sent to the server is one-based.
        OkHttpReqZhi.passList(contestId, currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // The callback waits one second before switching to the main thread. This also
                    // delays stopping the refresh indicator and resetting isReqing by that long.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isReqing and the refresh indicator are reset even for failed or
                        // unexpected responses, so a later scroll or refresh can request again.
                        isReqing = false;
                        rvPass.onStopRefresh();
                        if (!checkRespForZhi(respBase, true)) {
                            return;
                        }

                        Object obj = respBase.getResultData();
                        if (!(obj instanceof ZhiPassResp)) {
                            return;
                        }

                        ZhiPassResp data = (ZhiPassResp) obj;
                        zhiPasses.addAll(data.getData());
                        // Paging stops once the loaded count reaches the server total. For
                        // example, 20 loaded of 35 keeps couldReqMore true, while 35 of 35 turns
                        // it off.
                        couldReqMore = zhiPasses.size() < data.getTotalCount();
                        commonAdapter.notifyDataSetChanged();


                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every return from the answer screen reloads from page 1, whatever result code it set, so
        // changes made there show up here.
        if (requestCode==RESULT_CODE_){

            currentPage =0;
            reqPassList();
        }

    }

    @Override
    public void onBackPressed() {
        // The same web-entry handling as the title bar's back button, run after the default back
        // handling.
        super.onBackPressed();
        try {
            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {

                ARouter.getInstance().build("/kzkt/home") .withString("loginType", "webStartType").navigation();
                finish();
            }
            else {
                finish();
            }
        }catch (Exception e){

        }
    }
}
