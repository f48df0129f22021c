/*
 * Shows the ranked-match ladder for one contest. It loads the dan levels for `contestId` through
 * `OkHttpReqZhi.reqDanGrading` and lists them in a pull-to-refresh recycler view, drawing stars
 * and a grade badge on each row. The header shows the last unlocked level. Tapping an unlocked row
 * first checks the score limit with `setApi108ScoreLimit`. It then opens `ZhiRandomPkActivity` at
 * once, or only after the user confirms a limit dialog. The list is fetched again on every
 * `onResume`, on pull-to-refresh and when request 333 returns, and the share button builds a link
 * from the contest id and the pass title and image.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gensee.kzkt_zhi.bean.QualifyResp;
import com.gensee.kzkt_zhi.bean.ZhiScoreLimitResp;
import com.gensee.sharelib.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排位赛
 */

@Route(path = "/zhi/qualify_pk")
public class QualifyingActivity extends BaseActivity {

    /**
     * Set in `assignViews`, so `setRefreshAdapter` and `initListener` must run after it.
     */
    private RefreshRecyclerView refresh_view;
    private Context context;
    /**
     * This same list instance is handed to the adapter, and `convert` reads rows from it.
     * `reqQualifying` clears and refills it in place before notifying, so it must not be replaced
     * by a new list.
     */
    private List<QualifyResp.DataBean> zhiMatchList = new ArrayList<>();
    private CommonAdapter<QualifyResp.DataBean> commonAdapter;
    private boolean isReqing = false;
    /**
     * Taken from the launching intent. It is used as the request key for the ladder, as the
     * `sourceId` of the share link and as an extra for the match screen.
     */
    private String contestId;
    private String contentRule;
    private TextView text_identity;
    private ImageView image_identity;
    /**
     * Passed to `ShareUtils.showShare` as the share's type text.
     */
    private String contestType = "排位赛";
    /**
     * Both come from the launching intent and may be null. The share button uses them only when
     * both are present.
     */
    private String passTitle;
    private String passImage;

    /**
     * The extras are read first so the fields exist before any listener can fire. The views are
     * bound before the adapter because `setRefreshAdapter` needs `refresh_view`. The first data
     * load is left to `onResume`, which follows `onCreate`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualifying);

        context = this;
        getContestId();
        assignViews();
        setRefreshAdapter();
        initListener();
    }
    /**
     * Copies the contest id, rule text and pass title and image out of the intent extras. Any
     * exception is swallowed, leaving those fields null.
     */
    private void getContestId(){
        try {
            Intent intent=getIntent();
            contestId=intent.getStringExtra("contestId");
            contentRule=intent.getStringExtra("RULE");
            passImage=intent.getStringExtra("PassImage");
            passTitle=intent.getStringExtra("PassTitle");

        }catch (Exception e){
        }
    }
    /**
     * Pull-to-refresh keeps the creator's default behaviour and then reloads the ladder. The
     * spinner is stopped in `reqQualifying` once the response arrives.
     */
    private void initListener() {
        refresh_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                reqQualifying();
            }
        });
    }

    /**
     * Sets up the top bar, with back on the left and share on the right, and binds the header
     * views and the list view.
     */
    private void assignViews() {
        TopTitle topBar = findViewById(R.id.topTitle);
        topBar.setView(true, "排位赛", R.drawable.icon_share_white,new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    Intent intent= getIntent();
                    // When the screen was opened with `loginType` `webStartType`, back first
                    // routes to `/kzkt/home` with the same flag and then closes. Otherwise it only
                    // closes.
                    if ("webStartType".equals(intent.getStringExtra("loginType"))) {
                        ARouter.getInstance().build("/kzkt/home").withString("loginType","webStartType").navigation();
                        finish();
                    }else {
                        finish();
                    }
                }catch (Exception e){
                }

            }

            @Override
            public void rightButtonListener() {

                // Default share title and image. These are replaced only when both intent values
                // are non-null, so a title without an image still shares the default pair.
                String passTitle1="排位赛";
                String passImage1=" ";
                if (passTitle!=null&& passImage!=null){
                    passTitle1=passTitle;
                    passImage1=passImage;
                }

                HashMap<String,String> hashMap=new HashMap<>();
                try {
                    if (passTitle1 != null && passImage1 != null) {
                        // The title is URL-encoded twice and the image once. For example, "A B"
                        // becomes "A+B" and then "A%2BB".
                        hashMap.put("PassTitle", URLEncoder.encode(URLEncoder.encode(passTitle1, "UTF-8"), "UTF-8"));
                        hashMap.put("PassImage", URLEncoder.encode(passImage1, "UTF-8"));
                    } else {
                        hashMap.put("PassTitle", passTitle1);
                        hashMap.put("PassImage", passImage1);
                    }

                    // The map is serialised to JSON and appended unescaped as the `expand` query
                    // value of the share link.
                    String gson = new Gson().toJson(hashMap);

                String url="https://share-host.example/sandtable/pgyer/minit.html?targetPage=61&sourceId="+contestId+"&expand="+gson;
                ShareUtils.showShare(QualifyingActivity.this, "8", url, contestType, passTitle1, "", passImage1,contestId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    });
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar. setBackGround(R.color.transparent);
        refresh_view = findViewById(R.id.refresh_view);
        text_identity = findViewById(R.id.text_identity);
        image_identity = findViewById(R.id.image_identity);
    }

    /**
     * Builds the adapter over `zhiMatchList`, with one item layout for every row, and attaches it
     * to the list.
     */
    private void setRefreshAdapter() {

        refresh_view.setLayoutManager(new WrapContentLinearLayoutManager(context));
        commonAdapter = new CommonAdapter<QualifyResp.DataBean>(context, zhiMatchList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_qualifying;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                //赋值
                QualifyResp.DataBean dataBean = zhiMatchList.get(position);
                // Shows the level name, and the code bean value converted to text.
                holder.setText(R.id.tv_pass_name, dataBean.getDanName());
                holder.setText(R.id.tv_exp, dataBean.getCodeBean() + "");
                ImageView imageView = (ImageView) holder.get(R.id.iv_pass_status);
                int totalStar = dataBean.getTotalStar();
                int currentStar = dataBean.getCurrentStar();
                TextView tv_cover = (TextView) holder.get(R.id.tv_cover);
                // An `isLock` of 1 marks a playable level: the cover is hidden and a tap starts
                // the score-limit check. An `isLock` of 0 shows the cover and blocks the tap. Any
                // other value leaves both the cover and the click listener as they were.
                if (1 == dataBean.getIsLock()) {
                    tv_cover.setVisibility(View.GONE);
                    holder.get(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                    // Asks the server whether the user has hit the quiz module's daily or monthly
                    // code-bean limit. A null result data does nothing.
                    OkHttpReqZhi.setApi108ScoreLimit(new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase resp) {
                            ZhiScoreLimitResp scoreLimitResp= (ZhiScoreLimitResp) resp.getResultData();
                            if (scoreLimitResp==null){
                                return;
                            }
                            Intent intent8=null;
                            // No limit reached, so the match opens directly with the intent's pass
                            // title and image. Here `startActivity` is used, so no 333 result
                            // comes back, but `onResume` still reloads the ladder on return.
                            if (!scoreLimitResp.isStatus()){

                                         intent8 = new Intent(context, ZhiRandomPkActivity.class);
                                        intent8.putExtra("Activity_Pass_ListCodebean",dataBean.getCodeBean());
                                        intent8.putExtra("Activity_Random_Codebean",contestId);
                                        intent8.putExtra("Activity_Content_Rule",contentRule);
                                        intent8.putExtra("contestType","PW");
                                        intent8.putExtra("PassTitle",passTitle);
                                        intent8.putExtra("PassImage",passImage);
                                        intent8.putExtra("grade",dataBean.getGrade());

                                        startActivity(intent8);

                            }else {
                                // Posting through `tv_cover` runs the confirmation dialog on the
                                // UI thread. Cancelling the dialog, or dismissing it, does
                                // nothing.
                                tv_cover.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String cancelMsg = "取消";
                                        showErrMsg(""
                                                , "您已达到知识竞答模块本日/本月码豆上限，是否继续？"
                                                , cancelMsg,
                                                getResources().getColor(R.color.text_black_666666),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {

                                                    }
                                                }
                                                , "继续",
                                                getResources().getColor(R.color.text_orange_ff6819),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // "Continue" opens the same match, but passes the
                                                        // row's level name as the title and a single space
                                                        // as the image. It uses request code 333, which
                                                        // `onActivityResult` answers with a reload.
                                                        Intent intent8 = new Intent(context, ZhiRandomPkActivity.class);
                                                        intent8.putExtra("Activity_Pass_ListCodebean",dataBean.getCodeBean());
                                                        intent8.putExtra("Activity_Random_Codebean",contestId);
                                                        intent8.putExtra("Activity_Content_Rule",contentRule);
                                                        intent8.putExtra("contestType","PW");
                                                        intent8.putExtra("grade",dataBean.getGrade());
                                                        intent8.putExtra("PassTitle",dataBean.getDanName());
                                                        intent8.putExtra("PassImage"," ");

                                                        startActivityForResult(intent8,333);

                                                    }
                                                },new DialogInterface.OnCancelListener(){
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
                    });
                } else if (dataBean.getIsLock() == 0) {
                        // A locked level shows its cover, and a tap only shows the "unlock the
                        // previous level first" message.
                        tv_cover.setVisibility(View.VISIBLE);
                    holder.get(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showErrMsg("需解锁前置关卡");
                        }
                    });
                }
                //显示星星
                LinearLayout linearLayout = (LinearLayout) holder.get(R.id.linear_star);
                // Cleared first so that binding the same row again does not stack extra stars.
                linearLayout.removeAllViews();
                // When there is no total, only the earned stars are drawn, all bright. For
                // example, total 0 and current 2 gives two bright stars. Total 0 and current 0
                // draws nothing.
                if (totalStar <= 0 && currentStar > 0) {
                    for (int i = 0; i < currentStar; i++) {
                        ImageView img = new ImageView(context);
                        img.setImageResource(R.drawable.icon_star_bright);
                        linearLayout.addView(img);
                    }
                } else if (totalStar > 0) {
                    // Bright stars fill the tail of the row. Each bright hit decrements
                    // `currentStar`, which moves the target index up by one. For total 3 and
                    // current 2: index 0 checks against 1 and is pink; index 1 checks against 1
                    // and is bright, making current 1; index 2 checks against 2 and is bright.
                    // With current 0 the target is 3, which is never reached, so all stars are
                    // pink.
                    for (int i = 0; i < totalStar; i++) {
                        ImageView img = new ImageView(context);
                        if (i == totalStar - currentStar) {
                            img.setImageResource(R.drawable.icon_star_bright);
                            currentStar--;
                        } else {
                            img.setImageResource(R.drawable.icon_star_pink);
                        }
                        linearLayout.addView(img);
                    }
                }
                //段位
                if(1==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali);
                }else if (2==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali2);
                }else if (3==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali3);
                }else if (4==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali4);
                }else if (5==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali5);
                }else if (6==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali6);
                }else if (7==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali7);
                }else if (8==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali8);
                }else if (9==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali9);
                }else if (10==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali10);
                }else if (11==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali11);
                }else if (12==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali12);
                }else if (13==dataBean.getGrade()){
                    imageView.setImageResource(R.drawable.icon_qeali13);
                }else if (14==dataBean.getGrade()) {
                    imageView.setImageResource(R.drawable.icon_qeali14);
                }
            }

            // Returns the position itself, so every row reports a distinct view type value.
            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        refresh_view.setAdapter(commonAdapter);
    }

    /**
     * Fetches the ladder for `contestId`, then refills the list and updates the header.
     */
    private void reqQualifying() {
        isReqing = true;
        OkHttpReqZhi.reqDanGrading(contestId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase resp) {
                // The response is handled on the UI thread because it touches views and the
                // adapter's list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        // The refresh spinner is stopped before the response check, so it also
                        // stops when the request fails.
                        refresh_view.onStopRefresh();
                        if (checkRespons(resp, true)) {
                            QualifyResp qualifyResp = (QualifyResp) resp.getResultData();
                            // The list is cleared as soon as the response passes the check. A
                            // reply with null data therefore shows an empty list.
                            zhiMatchList.clear();
                            if (qualifyResp != null && qualifyResp.getData() != null) {
                                zhiMatchList.addAll(qualifyResp.getData());
                                QualifyResp.DataBean dataBean = new QualifyResp.DataBean();
                                // The header shows the last row with `isLock` 1. If no row is
                                // unlocked, the freshly created empty bean is used instead.
                                for (QualifyResp.DataBean data : zhiMatchList) {
                                    if (data.getIsLock() == 1) {//如果1就是当前解锁了的段位
                                         dataBean = data;
                                    }
                                }
                                text_identity.setText(dataBean.getDanName());
                                // Grades 1 to 14 pick the matching header badge. Any other grade
                                // leaves the previous header image.
                                if (1==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali);
                                }else if (2==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali2);
                                }else if (3==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali3);
                                }else if (4==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali4);
                                }else if (5==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali5);
                                }else if (6==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali6);
                                }else if (7==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali7);
                                }else if (8==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali8);
                                }else if (9==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali9);
                                }else if (10==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali10);
                                }else if (11==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali11);
                                }else if (12==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali12);
                                }else if (13==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali13);
                                }else if (14==dataBean.getGrade()){
                                    image_identity.setImageResource(R.drawable.icon_header_qeali14);
                                }

                            }
                            // Runs whether or not data arrived, so the view always matches the
                            // cleared or refilled list.
                            commonAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        });
    }

    /**
     * Reloads every time the screen comes to the front, including the first start after
     * `onCreate`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reqQualifying();
    }

    /**
     * Only request 333, the match launched after the limit dialog, triggers a reload here, and any
     * exception from it is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333) {
            try {
                reqQualifying();
            }catch (Exception e){
            }
        }
    }

    /**
     * Runs the default back handling, then applies the same `webStartType` routing as the top
     * bar's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            Intent intent= getIntent();
            if ("webStartType".equals(intent.getStringExtra("loginType"))) {
                ARouter.getInstance().build("/kzkt/home").withString("loginType","webStartType").navigation();
                finish();
            }else {
                finish();
            }
        }catch (Exception e){
        }
    }

}
