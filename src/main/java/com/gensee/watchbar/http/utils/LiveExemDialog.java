/*
 * Shows a full-screen, bottom-anchored dialog with two choices after a live or replay: exit now,
 * or join the exam linked to this live. Joining chains three requests: api76 fetches the live's
 * details. If it reports an exam, the related-exam list is queried. A single exam then goes
 * through the API 141 visibility check, while several exams open a list page. Each response is
 * handled inside runOnUiThread, so the builder's context must be an Activity. Every exit path goes
 * through liveOrVode, where the live flag chooses between leaving the RTLive room and finishing
 * the Activity.
 */
package com.gensee.watchbar.http.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.core.RTLive;
import com.gensee.kzkt_res.bean.ExamInfoBean;
import com.gensee.kzkt_res.bean.ExamInfoRsp;
import com.gensee.kzkt_res.bean.ExeamVisableRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.WatchDetailsBean;
import com.gensee.watchbar.net.OkhttpReqWatch;

/**
 * The subclass only adds constructors; all behaviour lives in Builder and in the static helpers
 * below.
 */
public class LiveExemDialog extends Dialog {
    public LiveExemDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public LiveExemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        /**
         * This context inflates the layout and hosts the dialog. It is also cast to Activity for
         * runOnUiThread and finish, so passing a non-Activity context fails when a button is
         * tapped.
         */
        protected Context context;


        public Builder(Context context) {
            this.context = context;

        }

        /**
         * liveId keys both the api76 request and the exam-list query. The live flag is carried
         * into every exit path to decide how the screen is closed.
         */
        public LiveExemDialog create(String liveId, boolean live) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent and then adding the view with MATCH_PARENT params lets
            // the fullscreen style fill the window.
            View layout = inflater.inflate(R.layout.live_exem_dialog, null);
            LiveExemDialog dialog = new LiveExemDialog(context, R.style.gs_Dialog_Fullscreen);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setCancelable(true);

            TextView tvAmominto = (TextView) layout.findViewById(R.id.tv_amominto);
            TextView tvJoinexem = (TextView) layout.findViewById(R.id.tv_joinexem);

            // The exit button skips the exam entirely: it closes the dialog, then leaves or
            // finishes through liveOrVode.
            tvAmominto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    liveOrVode(context, live);
                }
            });

            // The dialog is dismissed before any request starts. Because of that, the branches
            // that neither navigate nor exit leave the user on the underlying screen with no
            // prompt.
            tvJoinexem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //api76查询直播详情
                    OkhttpReqWatch.api76WatchDetails(liveId, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase base) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or non-WatchDetailsBean result fails this check. In
                                    // that case the user is sent out of the screen and shown an
                                    // error toast.
                                    if (base.getResultData() instanceof WatchDetailsBean) {
                                        WatchDetailsBean detailsBean = (WatchDetailsBean) base.getResultData();
                                        // Only a hasExamine of exactly "1" continues; any other
                                        // value, or null, ends the flow silently.
                                        if (null != detailsBean && "1".equals(detailsBean.getHasExamine())) {
                                            OkhttpReqRes.reqQueryRelatedExamineList(liveId, 1, "live", new IHttpProxyResp() {
                                                @Override
                                                public void onResp(RespBase base) {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (base.getResultData() instanceof ExeamVisableRsp) {
                                                                ExeamVisableRsp exemRealdata = (ExeamVisableRsp) base.getResultData();
                                                                // An empty exam list does nothing, so the user stays
                                                                // where they are.
                                                                if (null != exemRealdata && exemRealdata.getExamineList().size() > 0) {
                                                                    //只有一个考试
                                                                    if (exemRealdata.getExamineList().size() == 1) {
                                                                        // With one exam, visibility is checked before
                                                                        // opening it. examineType must be a decimal integer
                                                                        // string for parseInt.
                                                                        ExeamVisableRsp.ExamineListBean examineListBean = (ExeamVisableRsp.ExamineListBean) exemRealdata.getExamineList().get(0);
                                                                        if (null != examineListBean) {
                                                                            //单个考试详情
                                                                            setAPI_141_Exam_Base_Info((Activity) context, Integer.parseInt(examineListBean.getExamineType()), examineListBean.getExamineId(), "live", live);
                                                                        }
                                                                    } else {
                                                                        // With two or more exams, the list page opens with
                                                                        // the live id and the "live" type. The current
                                                                        // screen is then exited immediately, without a
                                                                        // visibility check.
                                                                        ARouter.getInstance()
                                                                                .build("/kzkt_exam/Activity_ExamAndQuestList")
                                                                                .withString("Param_Exam_InfoId", liveId)
                                                                                .withString("Param_Exam_InfoType", "live")
                                                                                .navigation();
                                                                        liveOrVode(context, live);
                                                                    }

                                                                }
                                                            } else {
                                                                // Any other result is read as a BaseRspBean. Its
                                                                // message is shown in the close dialog only when
                                                                // non-empty; otherwise nothing is shown.
                                                                String msg = ((BaseRspBean) base.getResultData()).getMessage();
                                                                if (!TextUtils.isEmpty(msg)) {
                                                                    new LiveVisibleCloseDialog.Builder(context).create(live, msg).show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }


                                    } else {
                                        // A failed details request still exits the screen, and the
                                        // toast reports the error.
                                        liveOrVode(context, live);
                                        ToastUtils.showLong("直播详情请求出错");
                                    }
                                }
                            });
                        }
                    });
                }
            });

            return dialog;
        }


    }

    /**
     * Requests the exam base info (API 141); opens the exam page if the exam is visible,
     * otherwise shows the no-permission dialog.
     */

    public static void setAPI_141_Exam_Base_Info(final Activity activity, final int type, final String examineId, final String infoType, final boolean live) {
        // type and examineId are passed unchanged to the exam info page once the exam proves
        // visible.
        OkhttpReqRes.setAPI_141_Exam_Base_Info(type, examineId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof ExamInfoRsp) {
                            ExamInfoRsp realdata = (ExamInfoRsp) respBase.getResultData();
                            if (null != realdata) {
                                ExamInfoBean examineInfo = realdata.getExamineInfo();
                                if (null != examineInfo) {
                                    // An isVisible of 1 opens the exam, and 0 shows the close
                                    // dialog with a blank name. Any other value, or a missing
                                    // examineInfo, does nothing.
                                    int isVisible = examineInfo.getIsVisible();
                                    if (1 == isVisible) {
                                        ARouter.getInstance()
                                                .build("/kzkt_exam/Activity_ExamInfo")
                                                .withInt("exam type", type)
                                                .withString("exam id", examineId)
                                                .withInt("exam status", examineInfo.getStatus())
                                                .navigation();

                                        // The exam page is routed to first, then the live room is
                                        // left or the Activity finished, so the exam page replaces
                                        // this screen.
                                        liveOrVode(activity, live);
                                    } else if (0 == isVisible) {
                                        new LiveVisibleCloseDialog.Builder(activity).create(live, "").show();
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
     * When live is true, the RTLive room is left through liveCloce. Otherwise the hosting Activity
     * is finished, and a null context is ignored.
     */
    private static void liveOrVode(Context context, boolean live) {
        if (live) {
            liveCloce(context);

        } else {
            if (null != context) {
                ((Activity) context).finish();
            }

        }
    }

    /**
     * When no RTLive instance exists, the call falls back to finishing the Activity, just like the
     * replay path.
     */
    private static void liveCloce(Context activity) {

        //直播结束
        if (null != RTLive.getIns()) {

            UserInfo userInfo = RTLive.getIns().getSelf();

            // Only a host who is currently on the rostrum stops the room recording and calls
            // leave(true); all other users call leave(false).
            if (userInfo != null
                    && userInfo.IsHost()
                    && RTLive.getIns().isSelfOnRostrum()) {

                // The recording is stopped while still in the room, before leave is called.
                RTLive.getIns().roomRecord(State.S_STOPPED.getValue());
                RTLive.getIns().leave(true);


            } else {
                RTLive.getIns().leave(false);
            }
        } else {
            if (null != activity) {
                ((Activity) activity).finish();
            }

        }
    }
}
