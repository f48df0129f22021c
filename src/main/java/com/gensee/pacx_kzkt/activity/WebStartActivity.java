/*
 * Handles a link opened with a VIEW intent by reading its targetPage, sourceId and expand query
 * parameters and sending the user to the matching screen. When the shared-preferences login flag
 * is set it dispatches at once; otherwise it starts LoginActivity for a result and runs the same
 * dispatch from onActivityResult. Most targets first ask the server whether the item exists or may
 * be viewed, then, on the UI thread, either open the detail screen with loginType "webStartType"
 * and finish, or show a message. The "sp_webStartType" preference is set true when a dispatch
 * starts and cleared in the post, album and live paths and on back press.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_exam.bean.ExamInfoBean;
import com.gensee.kzkt_exam.bean.ExamInfoRsp;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_mall.activity.MallGoodSearchActivity;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.InvitatPersionActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.find.PostDetailsActivity;
import com.gensee.pacx_kzkt.bean.find.PostDetailsListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.sharelib.bean.ContestIsVisibleBean;
import com.gensee.sharelib.bean.WatchDetailsBean;
import com.gensee.sharelib.net.OkShareReq;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.net.OkhttpReqVoice;

import org.json.JSONException;

public class WebStartActivity extends com.gensee.kzkt_res.BaseActivity {

    /**
     * Set to this activity in onCreate; the anonymous callbacks below use it to build intents.
     */
    private Context context;
    /**
     * Request code for the login screen started from getUriDagta; onActivityResult acts only on
     * this code.
     */
    private int WENSTARTREQUESTCODE = 1026;
    private int WENSTARTREREQUESTCODE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before getUriDagta runs, because the not-logged-in branch builds its
        // intent from this field.
        context = this;
        getUriDagta();
        setBack();
    }
    /**
     * 获取数据
     */
    public void getUriDagta(){
        // Any exception from reading the link or from the dispatch is caught and ignored, so this
        // activity stays open without navigating.
        try {
            final android.content.Intent intent = getIntent();
            String action = intent.getAction();
            // Only ACTION_VIEW launches are handled; any other action leaves the activity open
            // with nothing done.
            if (android.content.Intent.ACTION_VIEW.equals(action)) {
                final Uri data = intent.getData();
                // A VIEW intent without a data URI does nothing. Missing query parameters come
                // back as null and are passed on unchanged.
                if (data != null) {
                    //要访问的目标页面
                    String targetPage = data.getQueryParameter("targetPage");
                    //所需参数
                    String sourceId = data.getQueryParameter("sourceId");
                    //扩展字段
                    String expand =  data.getQueryParameter("expand");
                    // Login state comes from the "IS_LOGINED" preference, which counts as false
                    // when it has never been written.
                    if (Common.getCommon().getSp().getBoolean("IS_LOGINED", false)) {
                        jumpTargetActivity(targetPage,sourceId,expand);
                    } else {
                        // The three link values go to the login screen as extras; onActivityResult
                        // reads the same three extra names back from the result data to resume the
                        // dispatch.
                        android.content.Intent dintent = new android.content.Intent(context, LoginActivity.class);
                        dintent.putExtra("loginType", "webStartType");
                        dintent.putExtra("targetPage", targetPage);
                        dintent.putExtra("sourceId", sourceId);
                        dintent.putExtra("expand", expand);
                        startActivityForResult(dintent, WENSTARTREQUESTCODE);
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Dispatches on the targetPage code by comparing against string literals, so a null or unknown
     * code matches no branch and only sets the flag. Several codes share a handler and differ only
     * in an argument. For example, "11" and "31" both call reqLiveDetial with type 1, while "12"
     * and "32" pass type 2.
     */
    private void jumpTargetActivity(String targetPage,String sourceId,String expand){
        // Set before any request is sent. Only the post, album and live success paths and
        // onBackPressed clear it again.
        Common.getCommon().getSp().edit().putBoolean("sp_webStartType",true).apply();
        if("11".equals(targetPage)){
            reqLiveDetial(sourceId,1);
        }else if("31".equals(targetPage)){
            reqLiveDetial(sourceId,1);
        }else if("21".equals(targetPage)){//专辑
            reqVoiceDetial(sourceId);
        }else if("22".equals(targetPage)){//专辑
            reqVoiceDetial(expand);
        }else if("4".equals(targetPage)){//帖子
                // Fetches the post's details first, and only opens PostDetailsActivity for
                // sourceId when the server marks the post visible.
                OkHttpReqKzkt.getPostDetails(sourceId, new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (checkRespons(respBase, true)){
                                    // Cleared as soon as the response passes the check, before
                                    // visibility is known, so it is also cleared when the
                                    // no-permission dialog is shown.
                                    Common.getCommon().getSp().edit().putBoolean("sp_webStartType",false).apply();
                                    PostDetailsListBean bean = (PostDetailsListBean) respBase.getResultData();
                                    if(bean!=null){
                                        // "1" opens the post and "0" shows the permission dialog.
                                        // Any other value, including null, does nothing and leaves
                                        // this activity on screen.
                                        String isVisible = bean.getPostDetail().getIsVisible();
                                        if("1".equals(isVisible)){
                                                    Intent mintent = new Intent(WebStartActivity.this, PostDetailsActivity.class);
                                                    mintent.putExtra("intent_param_post_Id", sourceId);
                                                    mintent.putExtra("loginType", "webStartType");
                                                    startActivity(mintent);
                                            // Called after startActivity, so this launcher screen
                                            // is removed from the back stack beneath the post
                                            // screen.
                                            finish();
                                        }else if("0".equals(isVisible)){
                                            showMessageWeb("您无查看权限");
                                        }
                                    }

                                }
                            }
                        });
                    }
                });
        }else if("12".equals(targetPage)){
            reqLiveDetial(sourceId,2);
        }else if("32".equals(targetPage)){
            reqLiveDetial(sourceId,2);
        }else if("51".equals(targetPage)){//经验
            reqExpDetial(sourceId);
        }else if("52".equals(targetPage)){//专题
            reqTopic(sourceId);
        }else if("61".equals(targetPage)){
            reqContesIsVisible(targetPage,"3",sourceId,expand);
        }else if("62".equals(targetPage)){
            reqContesIsVisible(targetPage,"2",sourceId,expand);
        }else if("63".equals(targetPage)){//随机
            reqContesIsVisible(targetPage,"1",sourceId,expand);
        }else if("64".equals(targetPage)){//邀请
            reqContesIsVisible(targetPage,"1",sourceId,expand);
        }else if("71".equals(targetPage)){//商品列表
            // The goods list needs expand as its column name; if expand is null, nothing opens and
            // this activity stays.
            if(expand != null){
                ARouter.getInstance().build("/mall/Activity_Mall_GoodSeach")
                        .withString("columnId",sourceId)
                        .withString("loginType","webStartType")
                        .withString(MallGoodSearchActivity.INTENT_COLUMNAME,expand)
                        .navigation();
                finish();}
        }else if("72".equals(targetPage)){//商品详情
            // Goods details open straight away by route, with sourceId as the commodity id and no
            // server check first.
            ARouter.getInstance().build("/mall/Activity_Mall_GoodDetial")
                    .withString("COMMODITY_ID", sourceId)
                    .withString("loginType","webStartType")
                    .navigation();
            finish();
        }else if("81".equals(targetPage)){
            // Codes 81 and 82 differ only in the exam type, 0 or 1, which reqExamnation passes
            // both to the request and to the exam screen.
            reqExamnation(0,sourceId);
        }else if ("82".equals(targetPage)){
            reqExamnation(1,sourceId);
        }else if ("91".equals(targetPage)){
            reqVideoIndo(sourceId);
        }else if("53".equals(targetPage)){//讨论
            reqDiscuss(sourceId);
        }
    }

    /**
     * 经验详情
     * @param value
     */
    private void reqExpDetial(final String value) {
        // Opens the experience screen only when the response passes isOKWithKuBaResponse and
        // carries a non-null resultObject. A null resultObject shows the permission message and
        // leaves this activity open. On failure, the server's message is shown through the
        // UI-thread helper.
        HttpManager.getInstance().api20_getExperienceDetailInfo(value,"N", new HttpCallback<NewExpDetail>() {
            @Override
            public void onSuccess(final NewExpDetail result) {
                // The UI-thread work is a Runnable so that starting activities and showing
                // messages happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, false)) {
                            if ( result.resultObject != null) {
                                android.content.Intent intent = new android.content.Intent(context, NewExpDetailActivity.class);
                                intent.putExtra("EXTRA_NEW_EXP_ID", value);
                                intent.putExtra("loginType", "webStartType");
                                startActivity(intent);
                                finish();
                            } else {
                                showErrMsg("您无查看权限");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
            }
        });
    }
    /**
     * 专题
     * @param value
     */
    private void reqTopic(final String value) {
        // Same check-then-open pattern as reqExpDetial. The topic screen also receives the topic
        // invite type from InvitatPersionActivity.
        HttpManager.getInstance().api1_querySpecialTopic(value, new HttpCallback<SpecialTopic>() {
            @Override
            public void onSuccess(final SpecialTopic result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, false)) {
                            if (result.resultObject != null) {
                                android.content.Intent intent = new android.content.Intent(context, SpecialTopicDetailActivity.class);
                                intent.putExtra("TOPIC_ID", value);
                                intent.putExtra("loginType", "webStartType");
                                intent.putExtra(InvitatPersionActivity.TYPEINVIATE, InvitatPersionActivity.TYPETOPIC);
                                startActivity(intent);
                                finish();
                            } else {
                                showErrMsg("您无查看权限");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
            }
        });
    }
    /**
     * 讨论
     * @param value
     */
    private void reqDiscuss(final String value) {
        // Same pattern again for a discussion: a non-null resultObject opens DiscussDetailActivity
        // with DISCUSS_ID set to the given id, and a null one shows the permission message.
        HttpManager.getInstance().api31_queryDiscussionById(value, new HttpCallback<DiscussDetail>() {
            @Override
            public void onSuccess(final DiscussDetail result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, false)) {
                            if (result.resultObject != null) {
                                android.content.Intent intent = new android.content.Intent(context, DiscussDetailActivity.class);
                                intent.putExtra("DISCUSS_ID", value);
                                intent.putExtra("loginType", "webStartType");
                                startActivity(intent);
                                finish();
                            } else {
                                showErrMsg("您无查看权限");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
            }
        });
    }
    /**
     * 判断竞赛是否可查看
     */
    private void reqContesIsVisible(final String targetPage ,final String type, final String contestId, final String pasSbean){
        // Asks whether the contest may be viewed, then chooses a route from type and targetPage.
        // The route's extras come from pasSbean, which is the link's expand value parsed as a JSON
        // object. For example, targetPage "63" with expand
        // {"PassTitle":"A","PassImage":"p.png","codeBean":2} opens /zhi/random_pk with PassTitle
        // "A" and codeBean 2.
        OkShareReq.contestIsVisible(contestId, type,new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(checkRespons(respBase,true)){
                            // A result of any other type returns silently, leaving this activity
                            // open.
                            if (!(respBase.getResultData() instanceof ContestIsVisibleBean)){
                                return;
                            }
                            final ContestIsVisibleBean visbean = (ContestIsVisibleBean) respBase.getResultData();
                            if(visbean != null){
                                String isVisible = visbean.getIsVisible();
                                // "0" shows the dialog that leads home, "1" continues to routing,
                                // and any other value does nothing.
                                if("0".equals(isVisible)){
                                    showMessageWeb("您无查看权限");
                                }else if("1".equals(isVisible)){
                                    if("1".equals(type)){//随机
                                        if("63".equals(targetPage)){
                                            if(pasSbean != null){
                                                try {
                                                    // A null expand, or text that is not a JSON object,
                                                    // opens nothing. The JSONException is only printed
                                                    // and the activity stays. Missing keys are not
                                                    // errors: optString gives "" and optInt gives 0.
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(pasSbean);
                                                    String passTitle = jsonObject.optString("PassTitle");
                                                    String passImage = jsonObject.optString("PassImage");
                                                    int codeBean = jsonObject.optInt("codeBean");
                                                    // The contest id travels under the extra name
                                                    // "Activity_Random_Codebean" here, and in the invite
                                                    // and pass-list routes too. Only the qualify route
                                                    // uses "contestId".
                                                    ARouter.getInstance().build("/zhi/random_pk")
                                                            .withString("Activity_Random_Codebean", contestId)
                                                            .withString("loginType", "webStartType")
                                                            .withString("PassTitle", passTitle)
                                                            .withString("PassImage", passImage)
                                                            .withInt("Activity_Pass_ListCodebean",codeBean)
                                                            .navigation();
                                                    finish();
                                                }catch (JSONException e){e.printStackTrace();}

                                            }
                                        } else if("64".equals(targetPage)){
                                            if(pasSbean != null){
                                                try {
                                                    org.json.JSONObject jsonObject = new org.json.JSONObject(pasSbean);
                                                    String passTitle = jsonObject.optString("PassTitle");
                                                    String passImage = jsonObject.optString("PassImage");
                                                    // The invite route is the only one that also reads
                                                    // and forwards a "code" string from expand.
                                                    String  code= jsonObject.optString("code");
                                                    int codeBean = jsonObject.optInt("codeBean");
                                                    ARouter.getInstance().build("/zhi/invite_pk")
                                                            .withString("Activity_Random_Codebean", contestId)
                                                            .withString("loginType", "webStartType")
                                                            .withString("PassTitle", passTitle)
                                                            .withString("PassImage", passImage)
                                                            .withString("code",code)
                                                            .withInt("Activity_Pass_ListCodebean",codeBean)
                                                            .navigation();
                                                    finish();
                                                }catch (JSONException e){e.printStackTrace();}

                                            }

                                        }
                                    }else if("2".equals(type)){
                                        // Type "2" does not depend on targetPage and forwards only
                                        // the title and image.
                                        if(pasSbean != null){
                                            try {
                                                org.json.JSONObject jsonObject = new org.json.JSONObject(pasSbean);
                                                String passTitle = jsonObject.optString("PassTitle");
                                                String passImage = jsonObject.optString("PassImage");
                                                ARouter.getInstance().build("/zhi/pass_list")
                                                        .withString("Activity_Random_Codebean", contestId)
                                                        .withString("loginType", "webStartType")
                                                        .withString("PassTitle", passTitle)
                                                        .withString("PassImage", passImage)
                                                        .navigation();
                                                finish();
                                            }catch (Exception e){e.printStackTrace();}

                                        }
                                    }else if("3".equals(type)){
                                        if(pasSbean != null){
                                            try {
                                                org.json.JSONObject jsonObject = new org.json.JSONObject(pasSbean);
                                                String passTitle = jsonObject.optString("PassTitle");
                                                String passImage = jsonObject.optString("PassImage");
                                                // Type "3" comes only from targetPage "61" and
                                                // passes the id under "contestId" rather than
                                                // "Activity_Random_Codebean".
                                                ARouter.getInstance().build("/zhi/qualify_pk")
                                                        .withString("contestId",contestId)
                                                        .withString("loginType", "webStartType")
                                                        .withString("PassTitle", passTitle)
                                                        .withString("PassImage", passImage)
                                                        .navigation();
                                                finish();
                                            }catch (Exception e){e.printStackTrace();}
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
            }
        });
    }
    /**
     * 考试信息
     */
    private void reqExamnation(final int type, final String examiId) {
        // Loads the exam's base info for the given type and id, then opens the exam screen only
        // when the exam's visibility flag is 1.
        OkhttpReqExam.setAPI_141_Exam_Base_Info(type,examiId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(checkRespons(respBase,true)){
                            // As in the contest check, a result of any other type returns
                            // silently.
                            if (!(respBase.getResultData() instanceof ExamInfoRsp)){
                                return;
                            }
                            ExamInfoRsp data = (ExamInfoRsp) respBase.getResultData();
                            if(data != null){
                                ExamInfoBean examineInfo = data.getExamineInfo();
                                // A missing ExamInfoRsp or missing exam info does nothing, so this
                                // activity stays open.
                                if(examineInfo != null){
                                    int isVisible = examineInfo.getIsVisible();//访问权限（1有，0无）
                                    if(1 == isVisible){
                                        // The exam status from the response is forwarded, so the
                                        // exam screen receives it without fetching it again.
                                        ARouter.getInstance().build("/kzkt_exam/Activity_ExamInfo")
                                                .withInt("exam type",type)
                                                .withString("exam id",examiId)
                                                .withInt("exam status",examineInfo.getStatus())
                                                .withString("loginType","webStartType")
                                                .navigation();
                                        finish();
                                    }else if(isVisible == 0){//无权限
                                        // Visibility values other than 0 or 1 fall through and
                                        // nothing is shown.
                                        showMessageWeb("您无查看权限");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a dialog with an empty title, the given message, and two buttons. Both buttons open
     * HomeActivity and finish this activity. The cancel listener is empty, so dismissing the
     * dialog without pressing a button leaves this activity on screen.
     */
    private void showMessageWeb(String message){
        showErrMsg("", message, "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mintent = new Intent(WebStartActivity.this,HomeActivity.class);
                startActivity(mintent);
                finish();
            }
        }, "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mintent = new Intent(WebStartActivity.this,HomeActivity.class);
                startActivity(mintent);
                finish();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }
    private void reqVideoIndo(String value){

    }
    /**
     * 专辑详情
     * @param albumId
     */
    private void reqVoiceDetial(final String albumId){
        // Opens the album screen whenever the response passes the check and carries album data,
        // with no visibility check. The album info object is passed through the route as a
        // serializable extra together with the id.
        OkhttpReqVoice.api71AlbumDetails(albumId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            // Cleared before the album data is checked, so it stays cleared even
                            // if the result data is null and nothing opens.
                            Common.getCommon().getSp().edit().putBoolean("sp_webStartType",false).apply();
                            AlbumDetailsBean albumBean = (AlbumDetailsBean) respBase.getResultData();
                            if (albumBean != null) {
                                ARouter.getInstance().build("/voice/voiceAlbumDetials")
                                        .withSerializable("intent_param_album", albumBean.getAlbumInfo())
                                        .withString("intent_param_albumId", albumId)
                                        .withString("loginType", "webStartType")
                                        .navigation();
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }
    private void setBack(){
    }

    /**
     * 详情
     * @param value
     */
    private void reqLiveDetial(final String value, final int livePlayback) {
        // livePlayback is the 1 or 2 chosen by the dispatch and reaches the live details route as
        // "intent_param_type".
        OkShareReq.api76WatchDetails(value, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            Common.getCommon().getSp().edit().putBoolean("sp_webStartType",false).apply();
                            Common.getCommon().getSp().edit().putBoolean("sp_webStartType",false).apply();
                            WatchDetailsBean detailsBean = (WatchDetailsBean) respBase.getResultData();
                            if (detailsBean != null) {
                                // Same rule as for posts: "1" opens the route, "0" shows the
                                // dialog, and any other value leaves this activity open.
                                String isVisible = detailsBean.getLiveInfo().getIsVisible();
                                if("1".equals(isVisible)) {
                                    ARouter.getInstance().build("/watch/live_details")
                                            .withString("intent_param_live_id", value)
                                            .withInt("intent_param_type", livePlayback)
                                            .withString("loginType", "webStartType")
                                            .navigation();
                                    finish();
                                }else if("0".equals(isVisible)){
                                    showMessageWeb("您无查看权限");
                                }
                            }
                        }
                    }
                });
            }
        });

    }
    /**
     * Clears the dispatch flag and sends the user to HomeActivity, so backing out of this launcher
     * screen lands on home.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Common.getCommon().getSp().edit().putBoolean("sp_webStartType",false).apply();
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    /**
     * Handles only the login request code and does not look at resultCode. With data it repeats
     * the dispatch; for example, a result carrying targetPage "52" and sourceId "7" runs
     * reqTopic("7"). Without data it goes to HomeActivity and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from the dispatch are caught and ignored here, just as in getUriDagta.
        try {
            if (requestCode == WENSTARTREQUESTCODE) {
                if (data != null) {
                    String targetPage = data.getStringExtra("targetPage");
                    String sourceId = data.getStringExtra("sourceId");
                    String expand = data.getStringExtra("expand");
                    jumpTargetActivity(targetPage, sourceId, expand);
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
            }
        }catch (Exception e){}
    }
}
