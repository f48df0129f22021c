/*
 * Shows the signed-in user's profile page: level, medals, score, rankings, follower and fan
 * counts, and an unread-message badge, with entries that open other screens. onCreateView binds
 * the views, starts three asynchronous requests (profile, follow and fan totals, push-message
 * count) and registers with EventBus. Each response is moved back to the main thread by posting to
 * a view or by runOnUiThread before it touches the views. onClick sends each tapped view to its
 * screen by id, and most branches also report a fixed action tag through
 * setAPI_122_Action_Personal. The field paUser is set by the profile request and by the rank
 * screen's result, and is passed on to the rank and edit screens. The host context is cast to
 * BaseActivity throughout, so the fragment must be hosted by one.
 */
package com.gensee.pacx_kzkt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.common.ServiceType;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.kekt_push.bean.MessagePushCountResp;
import com.gensee.kekt_push.bean.MessagePushNumber;
import com.gensee.kekt_push.net.OkhttpReqPush;
import com.gensee.kzkt_exam.activity.ExamListActivity;
import com.gensee.kzkt_mall.activity.MallMyActivity;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.RoutePathInterface;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_zhi.activity.ZhiActivity;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.AdviceActivity;
import com.gensee.pacx_kzkt.activity.AgreementActivity;
import com.gensee.pacx_kzkt.activity.DevelopingActivity;
import com.gensee.pacx_kzkt.activity.LoginActivity;
import com.gensee.pacx_kzkt.activity.MyCollectActivity;
import com.gensee.pacx_kzkt.activity.MyCommentActivity;
import com.gensee.pacx_kzkt.activity.User.EditUserActivity;
import com.gensee.pacx_kzkt.activity.User.ScoreFlowActivity;
import com.gensee.pacx_kzkt.activity.User.ScoreRankActivity;
import com.gensee.pacx_kzkt.bean.VersionBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.util.GenseeToast;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.voice.VoiceModuleConfig;
import com.gensee.watchbar.activity.AccentionListActivity;
import com.gensee.watchbar.activity.FunsListActivity;
import com.gensee.watchbar.bean.MyFollowResp;
import com.gensee.watchbar.bean.MyFunsResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers the fragment with ARouter under this path, so other modules can get it by path without
 * a compile-time reference to the class.
 */
@Route(path = "/kzkt/myfragment")
public class MeFragment2 extends BaseFragment implements View.OnClickListener, UpgradeAppHoler.OngradeAppDownloadListener {

    /**
     * Unread-message badge, set by reqMessagePushCount: hidden at zero, the plain count up to 99,
     * and "99+" above that.
     */
    private TextView tv_message;
    private ImageView iv_message;
    private TextView tv_bean_shopping;
    private TextView tv_welfare;
    private LinearLayout llLv;
    private LinearLayout llMyLog;
    /**
     * Request code for both rank screens; onActivityResult reads an updated PaUser back from their
     * result.
     */
    public static int INTENT_RANK = 2;
    /**
     * When this code comes back to onActivityResult, the profile is fetched again.
     */
    public static int INTENT_FLOW = 3;
    public static int INTENT_EDIT_USER = 1;
    /**
     * Latest profile from reqUserInfo, or the user returned by a rank screen. It is null until the
     * first profile response arrives, so a rank or edit tap before then passes a null extra.
     */
    PaUser paUser;
    private LinearLayout llroot;
    private LinearLayout llMyAdvice;
    private TextView llMyMall;
    private TextView llMyComment;
    private TextView ll_my_attention;
    private TextView ll_my_fans;
    private TextView llCollect;
    private LinearLayout llVersion;
    private ImageView ivHeadshot;
    private ImageButton ivHeadshotFloat;
    private TextView tvNickname;
    private TextView tvLvName1;
    private TextView tvLvName2;
    private TextView tvScore;
    private TextView tvCountryRank;
    private TextView tvUnitRank;
    private TextView tvExit;
    private TextView tvAudioLevel;
    private TextView tvAudioLevelMedal;
    private TextView tvLiveLevel;
    private TextView tvLiveLevelMedal;
    private TextView tvExma;
    private TextView tvQuestion;
    private TextView text_attention;
    private TextView text_fans;
    private LinearLayout ll_agreement;
    private LinearLayout ll_nikame;
    private LinearLayout linear_level;
    /**
     * tv_case_level and tv_case_level1 always get the same text and medal. After layout, only one
     * of them is left visible, depending on whether tv_case_level had to be ellipsized.
     */
    private TextView tv_case_level;
    private TextView tv_case_level1;

    @Override
    public void setData(Bundle state) {

    }

    /**
     * Finds every view and sets this fragment as its click listener. This must run before any
     * request starts, because the response callbacks write straight into these fields.
     */
    private void assignViews(View view) {
        ll_agreement = view.findViewById(R.id.ll_agreement);
        ll_nikame = view.findViewById(R.id.ll_nikame);
        linear_level = view.findViewById(R.id.linear_level);
        tv_case_level1 = view.findViewById(R.id.tv_case_level1);
        llroot = (LinearLayout) view.findViewById(R.id.rootView);
        ivHeadshot = (ImageView) view.findViewById(R.id.iv_headshot);
        ivHeadshotFloat = (ImageButton) view.findViewById(R.id.iv_headshot_float);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvLvName1 = (TextView) view.findViewById(R.id.tv_lv_name);
        tvLvName2 = (TextView) view.findViewById(R.id.tv_lv_name2);
        llLv = (LinearLayout) view.findViewById(R.id.ll_lv);
        llMyComment = view.findViewById(R.id.tv_my_comment);
        llMyAdvice = (LinearLayout) view.findViewById(R.id.ll_my_advice);
        llMyLog = (LinearLayout) view.findViewById(R.id.ll_my_log);
        llVersion = (LinearLayout) view.findViewById(R.id.ll_checkVersion);
        llCollect = view.findViewById(R.id.tv_my_collect);
        tvCountryRank = (TextView) view.findViewById(R.id.tv_country_rank);
        tvUnitRank = (TextView) view.findViewById(R.id.tv_unit_rank);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvExit = (TextView) view.findViewById(R.id.tv_exit);

        tvAudioLevel = (TextView) view.findViewById(R.id.tv_audio_level);
        tvAudioLevelMedal = (TextView) view.findViewById(R.id.tv_medal);
        tvLiveLevel = (TextView) view.findViewById(R.id.tv_live_level);
        tvLiveLevelMedal = (TextView) view.findViewById(R.id.tv_live_medal);
        tvExma = (TextView) view.findViewById(R.id.tv_Examination);
        tvQuestion = (TextView) view.findViewById(R.id.tv_questionnaire);

        llMyAdvice.setOnClickListener(this);
        llroot.setOnClickListener(this);
        llMyLog.setOnClickListener(this);
        llMyComment.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        tvScore.setOnClickListener(this);
        tvUnitRank.setOnClickListener(this);
        tvCountryRank.setOnClickListener(this);
        ivHeadshotFloat.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvExma.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        llMyMall = (TextView) view.findViewById(R.id.tv_my_mall);
        llMyMall.setOnClickListener(this);

        text_attention = (TextView) view.findViewById(R.id.text_attention);
        text_fans = (TextView) view.findViewById(R.id.text_fans);
        ll_my_fans = (TextView) view.findViewById(R.id.tv_my_fans);
        ll_my_attention = (TextView) view.findViewById(R.id.tv_my_attention);
        ll_my_attention.setOnClickListener(this);
        ll_my_fans.setOnClickListener(this);

        // The back and download views are kept only as locals, since nothing but their clicks is
        // needed.
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);

        LinearLayout llMyDownload = (LinearLayout) view.findViewById(R.id.ll_my_download);
        llMyDownload.setOnClickListener(this);

        tv_bean_shopping = view.findViewById(R.id.tv_bean_shopping);
        tv_welfare = view.findViewById(R.id.tv_welfare);
        tv_bean_shopping.setOnClickListener(this);
        tv_welfare.setOnClickListener(this);

        tv_message = view.findViewById(R.id.tv_message);
        iv_message = view.findViewById(R.id.iv_message);
        iv_message.setOnClickListener(this);
        tv_message.setOnClickListener(this);

        tv_case_level = view.findViewById(R.id.tv_case_level);
        ll_agreement.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me2, container, false);
        assignViews(view);
        // initData puts the stored login account in the level-name view as a placeholder;
        // reqUserInfo later overwrites it with the level name.
        initData();
        // The three requests run at the same time and their responses can arrive in any order.
        // Each one writes only its own views, so the order does not matter.
        reqUserInfo();
        reqCount();
        reqMessagePushCount();
        // The guard stops a second registration if onCreateView runs again for the same instance;
        // EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initData() {
        // An empty default is used when no account has been stored yet.
        tvLvName1.setText(Common.getCommon().getSp().getString("sp_login_account", ""));
    }

    @Override
    public void onClick(View v) {
        // One DevelopingActivity intent is built up front, but only the two placeholder branches
        // use it, each giving it its own title extra.
        Intent i = new Intent(context, DevelopingActivity.class);
        if (v.getId() == R.id.ll_my_advice) {
            startActivity(new Intent(context, AdviceActivity.class));
            // The screen is started first and the fixed action tag is reported after it. The same
            // pattern is used by most branches below.
            OkHttpReqKzkt.setAPI_122_Action_Personal("suggest");
        } else if (v.getId() == R.id.ll_my_study) {
            i.putExtra("developing title", "我的记录");
            startActivity(i);
        } else if (v.getId() == R.id.ll_my_teach) {
            i.putExtra("developing title", "我的授课");
            startActivity(i);
        } else if (v.getId() == R.id.tv_my_comment) {
            startActivity(new Intent(context, MyCommentActivity.class));
            OkHttpReqKzkt.setAPI_122_Action_Personal("myComment");
        } else if (v.getId() == R.id.tv_my_collect) {
            startActivity(new Intent(context, MyCollectActivity.class));
            OkHttpReqKzkt.setAPI_122_Action_Personal("myCollection");
        } else if (v.getId() == R.id.ll_my_log) {
            ((BaseActivity) context).showProgressDialog(R.string.gs_diagnosis_ing);
            // The progress dialog shown above is only dismissed inside endSendLog's UI-thread
            // callback, after the log report has finished.
            endSendLog(context, false);
            OkHttpReqKzkt.setAPI_122_Action_Personal("sendLog");
        } else if (v.getId() == R.id.ll_checkVersion) {
            // The version response may arrive off the main thread, so the handler posts to
            // llMyAdvice before it shows any dialog.
            OkHttpReqKzkt.getVersionInfo(new IHttpProxyResp() {

                @Override
                public void onResp(final RespBase respBase) {
                    llMyAdvice.post(new Runnable() {

                        @Override
                        public void run() {
                            if (((BaseActivity) context).checkRespons(respBase)) {
                                VersionBean versionsRsp = (VersionBean) respBase.getResultData();
                                // If the server sends no version id, the tap has no visible
                                // result.
                                if (StringUtil.isEmpty(versionsRsp.getVersionId())) {
                                    return;
                                }
                                // Plain string comparison with the installed version name. Any
                                // difference, older or newer, opens the upgrade prompt: server
                                // "2.1.0" against installed "2.0.9" prompts, and equal strings
                                // show the "当前已是最新版本" message.
                                if (!versionsRsp.getVersionId().equals(GenseeUtils.getVersionName(context))) {
                                    UpgradeAppHoler upgradeAppHoler = new UpgradeAppHoler(llMyAdvice, null);
                                    // Setting this fragment as the listener sends download failure
                                    // and install to ongradeAppFailure and onInstallApk, which
                                    // both clear the stored token and exit the app.
                                    upgradeAppHoler.setOngradeAppDownloadListener(MeFragment2.this);
                                    // A flag value of exactly 1 makes the upgrade forced; any
                                    // other value leaves it optional.
                                    upgradeAppHoler.setForceUpdate(versionsRsp.isUpdate() == 1);
                                    upgradeAppHoler.onUpgradeApp(versionsRsp.getDownloadurl());
                                } else {
                                    ((BaseActivity) context).showErrMsg("", "当前已是最新版本");
                                    return;
                                }
                            }
                        }
                    });
                }
            });
            // The tag is reported as soon as the request is sent, before any response arrives.
            OkHttpReqKzkt.setAPI_122_Action_Personal("update");
        } else if (v.getId() == R.id.tv_unit_rank) {
            Intent intent = new Intent(context, ScoreRankActivity.class);
            intent.putExtra(ScoreRankActivity.INTENT_PARAM_USER, paUser);
            // Rank type 1 opens the unit ranking; the country branch below passes 0 to the same
            // screen.
            intent.putExtra(ScoreRankActivity.INTENT_PARAM_RANK_TYPE, 1);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult under INTENT_RANK.
            startActivityForResult(intent, INTENT_RANK);
            OkHttpReqKzkt.setAPI_122_Action_Personal("deptRank");
        } else if (v.getId() == R.id.tv_country_rank) {
            Intent intent = new Intent(context, ScoreRankActivity.class);
            intent.putExtra(ScoreRankActivity.INTENT_PARAM_USER, paUser);
            intent.putExtra(ScoreRankActivity.INTENT_PARAM_RANK_TYPE, 0);
            startActivityForResult(intent, INTENT_RANK);
            OkHttpReqKzkt.setAPI_122_Action_Personal("totalRank");
        } else if (v.getId() == R.id.tv_score) {
            Intent intent = new Intent(context, ScoreFlowActivity.class);
            context.startActivity(intent);
            OkHttpReqKzkt.setAPI_122_Action_Personal("score");
        } else if (v.getId() == R.id.iv_headshot_float) {
            Intent intent = new Intent(context, EditUserActivity.class);
            intent.putExtra("intent_param_user", paUser);
            // When request code 1000 comes back, the profile is fetched again whatever the result
            // code is, so edits on that screen show up here.
            startActivityForResult(intent, 1000);
            OkHttpReqKzkt.setAPI_122_Action_Personal("info");
        } else if (v.getId() == R.id.tv_entrance) {
            startActivity(new Intent(context, ZhiActivity.class));
        } else if (v.getId() == R.id.tv_exit) {
            ((BaseActivity) context).showErrMsg("", "退出登录", "取消", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {

                // Cancel only closes the dialog; nothing changes.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "确定", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                // On confirm the steps run in this order: clear the voice list, mark the user
                // logged out, reset the player, open login, finish the host, then call
                // BaseActivity.reqLearnTime.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 退出后将听课模块播放列表清空并将播放的音频关闭掉
                    VoiceModuleConfig.clearVoiceList();
                    // commit() writes synchronously, so the logged-out flag is saved before the
                    // host activity finishes.
                    Common.getCommon().getSp().edit().putBoolean("IS_LOGINED", false).commit();
                    PaAudioPlay.getIns().reset();
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((BaseActivity) context).finish();
                    BaseActivity.reqLearnTime();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });


        } else if (v.getId() == R.id.tv_my_mall) {
            Intent intent = new Intent(context, MallMyActivity.class);
            context.startActivity(intent);
            OkHttpReqKzkt.setAPI_122_Action_Personal("mall");
        } else if (v.getId() == R.id.tv_my_fans) {
            context.startActivity(new Intent(context, FunsListActivity.class));
            OkHttpReqKzkt.setAPI_122_Action_Personal("myFans");
        } else if (v.getId() == R.id.tv_my_attention) {
            context.startActivity(new Intent(context, AccentionListActivity.class));
            OkHttpReqKzkt.setAPI_122_Action_Personal("fans");
        } else if (v.getId() == R.id.back) {
            ((BaseActivity) context).finish();
        } else if (v.getId() == R.id.ll_my_download) {
            // Implicit intent matched only by this action string and the default category. If no
            // activity declares it, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent();
            intent.setAction("android.andyidea.downloadactivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            OkHttpReqKzkt.setAPI_122_Action_Personal("qrcode");
        } else if (v.getId() == R.id.tv_questionnaire) {//问卷
            Intent intent = new Intent();
            intent.setClass(context, ExamListActivity.class);
            // Questionnaires and exams open the same list screen and differ only in the "exam
            // type" extra: 1 here, 0 in the next branch.
            intent.putExtra("exam type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_Examination) {// 考试
            Intent intent = new Intent();
            intent.setClass(context, ExamListActivity.class);
            intent.putExtra("exam type", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_message || v.getId() == R.id.iv_message) {
            // ARouter opens the push news screen by path; the badge text and the icon both lead
            // here.
            ARouter.getInstance().build("/push/Activity_Newsreel").navigation();
            OkHttpReqKzkt.setAPI_122_Action_Personal("infoDoor");
        } else if (v.getId() == R.id.ll_agreement) {
            Intent agreementIntent = new Intent(context, AgreementActivity.class);
            agreementIntent.putExtra(AgreementActivity.AGREEMENTISMY, true);
            // The agreement URL is the base URL with 1 or 0 appended, taken from the stored
            // sp_agreement flag. If the flag was never stored it defaults to false, which appends
            // 0.
            agreementIntent.putExtra(AgreementActivity.AGREEMENTURL, RoutePathInterface.agreementUrl + (Common.getCommon().getSp().getBoolean("sp_agreement", false) ? 1 : 0));
            startActivity(agreementIntent);

        }

    }

    /**
     * Fetches the unread push count and updates the badge. It runs at creation and again whenever
     * a "push" event arrives on EventBus.
     */
    private void reqMessagePushCount() {
        OkhttpReqPush.reqGetPushMessages(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            // The instanceof test also rejects a null result, so a reply without
                            // data leaves the badge as it was.
                            if (respBase.getResultData() instanceof MessagePushCountResp) {
                                MessagePushCountResp messagePushCountResp = (MessagePushCountResp) respBase.getResultData();
                                if (messagePushCountResp != null) {
                                    int messageCount = messagePushCountResp.getCount();
                                    // For example, 150 shows "99+", 0 hides the badge and 7 shows
                                    // "7".
                                    if (messageCount > 99) {
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText("99+");
                                    } else if (messageCount == 0) {
                                        tv_message.setVisibility(View.GONE);
                                    } else {
                                        tv_message.setVisibility(View.VISIBLE);
                                        tv_message.setText(String.valueOf(messageCount));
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
     * 发送本地日志
     */
    private static void endSendLog(final Context context, boolean isTest) {
        // With isTest true the method returns before anything else, so the progress dialog opened
        // by the caller stays up. onClick passes false.
        if (isTest) {
            return;
        }
        // reportDiagonse returns its result synchronously, so it is called on a new worker thread,
        // and the toast and dialog work go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = GenseeLog.reportDiagonse(context, "空中课堂LOG", ServiceType.WEBCAST,
                        false);
                LogUtils.e(result);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) context).dismissProgressDialog();
                        // The dialog is dismissed in every case first. A null result then ends
                        // with no toast, "REPORT_NO_FILE" or an empty result shows the failure
                        // toast, and anything else shows the success toast.
                        if (result == null) {
                            return;
                        }
                        if (result.equals("REPORT_NO_FILE") || com.gensee.commonlib.utils.util.StringUtil.isEmpty(result)) {
                            GenseeToast.showToast(context,
                                    "    " + context.getString(R.string.gs_diagnosis_fail_nofile)
                                            + "    ", true,
                                    R.drawable.gs_warming_bg,
                                    R.drawable.gs_diagnose_failure);
                            return;
                        }
                        GenseeToast.showToast(context,
                                context.getString(R.string.gs_diagnosis_end),
                                true, R.drawable.gs_warming_bg,
                                R.drawable.gs_diagnose_ok);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the profile and fills every profile view. It is called at creation, when the edit or
     * INTENT_FLOW request codes come back, and when the fragment is shown again.
     */
    private void reqUserInfo() {
        OkHttpReqKzkt.userInfo(new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                // Posting to tvNickname runs the view updates on the main thread, whatever thread
                // the network callback used.
                tvNickname.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase, false)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof PaUserRsp)) {
                            return;
                        }
                        PaUserRsp paUserRsp = (PaUserRsp) respBase.getResultData();
                        paUser = paUserRsp.getPersonalData();
                        if (paUser == null) {
                            return;
                        }
                        // Stored in the static KzktInfo.paUser as well, so other code can read the
                        // latest profile.
                        KzktInfo.paUser = paUser;
                        tvAudioLevel.setText(KzktInfo.getLevelString(paUser.getAudiosLevel(), 0));
                        tvAudioLevelMedal.setBackgroundResource(KzktInfo.getMedalRes(paUser.getAudiosLevel()));
                        // The medal is added as a right-hand compound drawable only for a non-zero
                        // resource id. setBounds is needed because setCompoundDrawables draws with
                        // the bounds it is given.
                        if (KzktInfo.getMedalRes(paUser.getAudiosLevel()) != 0) {
                            Drawable drawable = context.getResources().getDrawable(KzktInfo.getMedalRes(paUser.getAudiosLevel()));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAudioLevel.setCompoundDrawables(null, null, drawable, null);
                        }
                        tvLiveLevel.setText(KzktInfo.getLevelString(paUser.getLiveLevel(), 1));
                        tvLiveLevelMedal.setBackgroundResource(KzktInfo.getMedalRes(paUser.getLiveLevel()));
                        tvCountryRank.setText(paUser.getTotalRanking() + "\n全国排名");
                        // The score is turned into a string, run through MultipleUtils.addComma,
                        // and given its label on a second line.
                        tvScore.setText(MultipleUtils.addComma(paUser.getScore() + "") + "\n码豆");
                        tvUnitRank.setText(paUser.getDepRanking() + "\n单位排名");
                        // The level name chooses the llLv background, the medal background behind
                        // the edit button and the level-name colour. A name outside this list
                        // keeps whatever styling was there before. The last four names reuse
                        // backgrounds lv2 to lv5 but have their own medals 6 to 9.
                        if (paUser.getLevelName().equals("码宝宝")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv1);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal1);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal1));
                        } else if (paUser.getLevelName().equals("码农")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv2);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal2);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal2));
                        } else if (paUser.getLevelName().equals("地主")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv3);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal3);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal3));
                        } else if (paUser.getLevelName().equals("庄园主")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv4);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal4);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal4));
                        } else if (paUser.getLevelName().equals("城主")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv5);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal5);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal5));
                        } else if (paUser.getLevelName().equals("郡守")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv2);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal6);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal6));
                        } else if (paUser.getLevelName().equals("太守")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv3);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal7);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal7));
                        } else if (paUser.getLevelName().equals("刺史")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv4);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal8);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal8));
                        } else if (paUser.getLevelName().equals("司马")) {
                            llLv.setBackgroundResource(R.drawable.pa_bg_user_lv5);
                            ivHeadshotFloat.setBackgroundResource(R.drawable.pa_bg_user_medal9);
                            tvLvName1.setTextColor(context.getResources().getColor(R.color.text_medal9));
                        }
                        // Replaces the login-account placeholder that initData put in this view.
                        tvLvName1.setText(paUser.getLevelName());
                        tvLvName2.setText(" LV." + paUser.getLevel());
                        tvNickname.setText(paUser.getNickName());
                        new ImageHelper(context).display(ivHeadshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);
                        if (paUser.getHighLevel() != null) {
                            paUser.getHighLevel();
                        }

                        // Both case-level views get the same text and drawable here, so the later
                        // visibility swap needs no further updates.
                        tv_case_level.setText(KzktInfo.getLevelString(paUser.getCaseLevel(), 2));
                        tv_case_level1.setText(KzktInfo.getLevelString(paUser.getCaseLevel(), 2));
                        if (KzktInfo.getCaseMedalRes(paUser.getCaseLevel()) != 0) {
                            Drawable drawable = context.getResources().getDrawable(KzktInfo.getCaseMedalRes(paUser.getCaseLevel()));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_case_level.setCompoundDrawables(null, null, drawable, null);
                            tv_case_level1.setCompoundDrawables(null, null, drawable, null);
                        }
                        // When the audio, live and case levels are all zero, the nickname block is
                        // centred in its RelativeLayout parent with a 50dp top margin. The cast
                        // requires that parent type.
                        if (paUser.getAudiosLevel() == 0 && paUser.getLiveLevel() == 0 && paUser.getCaseLevel() == 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_nikame.getLayoutParams();
                            layoutParams.topMargin = ((BaseActivity) context).dp2px(context, 50);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            ll_nikame.setLayoutParams(layoutParams);
                        }

                        // 案例等级文字被省略时改用另一行显示
                        tv_case_level.post(new Runnable() {
                            // Posted so it runs after the new text has been laid out, when
                            // getLayout is no longer null.
                            @Override
                            public void run() {
                                Layout layout = tv_case_level.getLayout();
                                if (layout != null) {
                                    int lines = layout.getLineCount();
                                    if (lines > 0) {
                                        // A non-zero ellipsis count on the last line means the
                                        // text was cut short. The second line is shown instead,
                                        // and linear_level gets 5dp top and bottom margins to make
                                        // room for it.
                                        if (layout.getEllipsisCount(lines - 1) > 0) {
                                            tv_case_level1.setVisibility(View.VISIBLE);
                                            tv_case_level.setVisibility(View.GONE);
                                            RelativeLayout.LayoutParams paramsz = (RelativeLayout.LayoutParams) linear_level.getLayoutParams();
                                            paramsz.topMargin = ((BaseActivity) context).dp2px(context, 5);
                                            paramsz.bottomMargin = ((BaseActivity) context).dp2px(context, 5);
                                            linear_level.setLayoutParams(paramsz);
                                        } else {
                                            tv_case_level1.setVisibility(View.GONE);
                                            tv_case_level.setVisibility(View.VISIBLE);
                                            // When the text fits and the audio level is zero,
                                            // tv_case_level gets a 1dp left margin.
                                            if (paUser.getAudiosLevel() == 0) {
                                                LinearLayout.LayoutParams layoutParamsz = (LinearLayout.LayoutParams) tv_case_level.getLayoutParams();
                                                layoutParamsz.leftMargin = ((BaseActivity) context).dp2px(context, 1);
                                                tv_case_level.setLayoutParams(layoutParamsz);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    // 计算文本在给定画笔下的宽度
    private int getStringWidth(String content, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(content, 0, content.length(), rect);
        return rect.width();
    }

    /**
     * Fetches the follow and fan lists only to show their totals, as plain numbers in
     * text_attention and text_fans. The two requests run independently.
     */
    private void reqCount() {
        OkhttpReqWatch.setAPI_104_myFollowLis(1, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                // Both callbacks post to tvAudioLevel, so the count views are updated on the main
                // thread.
                tvAudioLevel.post(new Runnable() {

                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof MyFollowResp) {
                                MyFollowResp myFollowResp = (MyFollowResp) respBase
                                        .getResultData();
                                text_attention.setText(myFollowResp.getTotalCount() + "");
                            }

                        }
                    }
                });
            }
        });
        OkhttpReqWatch.setAPI_103_myFunsList(1, 1, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                tvAudioLevel.post(new Runnable() {

                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof MyFunsResp) {
                                MyFunsResp myFunsResp = (MyFunsResp) respBase.getResultData();
                                text_fans.setText(myFunsResp.getTotalCount() + "");
                            }

                        }
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // super runs first so the base class sees every result before this fragment handles it.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == 1000) {
                reqUserInfo();
            } else if (requestCode == INTENT_RANK) {
                // The rank screen can come back without data; the current profile is then kept
                // unchanged.
                if (data == null) {
                    return;
                }
                // Only the text fields and avatar are refreshed from the returned user. The level
                // backgrounds, medals and colours from the last reqUserInfo are kept.
                paUser = (PaUser) data.getSerializableExtra(ScoreRankActivity.INTENT_PARAM_USER);
                tvLvName1.setText(paUser.getLevelName());
                tvLvName2.setText(" LV." + paUser.getLevel());
                tvNickname.setText(paUser.getNickName());
                tvCountryRank.setText(paUser.getTotalRanking() + "\n全国排名");
                tvScore.setText(MultipleUtils.addComma(paUser.getScore() + "") + "\n码豆");
                tvUnitRank.setText(paUser.getDepRanking() + "\n单位排名");
                new ImageHelper(context).display(ivHeadshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);
            } else if (requestCode == INTENT_FLOW) {
                reqUserInfo();
            }
        } catch (Exception e) {
        }
    }

    private boolean firstshow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * When show and hide bring this fragment back, the profile and counts are fetched again. The
     * badge is not fetched here, because it refreshes through push events.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示
            reqUserInfo();
            reqCount();
        }
    }

    /**
     * Upgrade failure does the same as install: it clears the stored sp_token2 and exits the app.
     */
    @Override
    public void ongradeAppFailure() {
        Common.getCommon().getSp().edit().putString("sp_token2", "").commit();
        ((BaseActivity) context).exitApp();
    }

    @Override
    public void onInstallApk() {
        Common.getCommon().getSp().edit().putString("sp_token2", "").commit();
        ((BaseActivity) context).exitApp();
    }


    /**
     * With EventBus's default thread mode this runs on the posting thread. That is fine here,
     * because reqMessagePushCount moves its own view work to the UI thread.
     */
    @Subscribe
    public void onShowPushMessageCountEvent(MessagePushNumber messagePushNumber) {
        if (messagePushNumber == null) {
            return;
        }
        // Only a push value of "push" starts a new count request; any other value, or a null
        // event, is ignored.
        if ("push".equals(messagePushNumber.getPush())) {
            reqMessagePushCount();
        }

    }

    /**
     * Unregistration waits for onDestroy, to pair with the registration in onCreateView, whose
     * guard stops a second registration when the view is recreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
