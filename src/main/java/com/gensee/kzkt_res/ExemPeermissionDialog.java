/*
 * Shows a bottom-anchored notice for an exam the user may not open, and drives the flow from an
 * info item to its related exams. setReqQueryRelatedExamineList asks for the related exams. On the
 * UI thread it then either shows the server message, opens the exam list page, or, for exactly one
 * exam, calls reqExamInfo. reqExamInfo fetches that exam's base info and either routes to the exam
 * page or shows this dialog, depending on its isVisible flag.
 */
package com.gensee.kzkt_res;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.bean.ExamInfoBean;
import com.gensee.kzkt_res.bean.ExamInfoRsp;
import com.gensee.kzkt_res.bean.ExeamVisableRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;

/**
 * 没有考试权限的提示框，以及从课程/心得进入相关考试的流程
 */
public class ExemPeermissionDialog extends Dialog {

    public ExemPeermissionDialog(@NonNull Context context) {
        super(context, R.style.live_Dialog_Fullscreen);
        // The layout is inflated with a null parent, so its root layout params are dropped;
        // addContentView supplies match-parent params instead.
        View layout = LayoutInflater.from(context).inflate(R.layout.exem_permission_dialog, null);
        addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        // The back key can close the dialog as well as the tv_know button.
        setCancelable(true);
        layout.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void showExemPeermissionDialog(BaseActivity activity) {
        // A dialog cannot be shown on a null or finishing activity, so the request is silently
        // dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ExemPeermissionDialog(activity).show();
    }

    /**
     * 查询 infoId（课程或心得）相关的考试：只有一个时检查权限后直接进入，多个时进入考试列表，
     * 没有时提示服务端的消息
     */
    public static void setReqQueryRelatedExamineList(final BaseActivity activity, final String infoId, final String infoType) {
        OkhttpReqRes.reqQueryRelatedExamineList(infoId, 1, infoType, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The reply is handled through runOnUiThread because every branch touches views or
                // starts navigation.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ExeamVisableRsp is tested before BaseRspBean, so the specific type wins
                        // if it is also a BaseRspBean. A result of neither type is ignored.
                        if (respBase.getResultData() instanceof ExeamVisableRsp) {
                            ExeamVisableRsp rsp = (ExeamVisableRsp) respBase.getResultData();
                            // A null or empty exam list shows the server's message, if it has one.
                            if (rsp.getExamineList() == null || rsp.getExamineList().isEmpty()) {
                                showMessage(activity, rsp.getMessage());
                            } else if (rsp.getExamineList().size() == 1) {
                                ExeamVisableRsp.ExamineListBean exam = rsp.getExamineList().get(0);
                                // examineType must be a decimal integer string, because parseInt
                                // throws NumberFormatException otherwise. For example, "2" sends
                                // type 2 to reqExamInfo.
                                reqExamInfo(activity, Integer.parseInt(exam.getExamineType()), exam.getExamineId());
                            } else {
                                // With two or more exams, the list page receives the original
                                // infoId and infoType rather than the exams already fetched here.
                                ARouter.getInstance()
                                        .build("/kzkt_exam/Activity_ExamAndQuestList")
                                        .withString("Param_Exam_InfoId", infoId)
                                        .withString("Param_Exam_InfoType", infoType)
                                        .navigation();
                            }
                        } else if (respBase.getResultData() instanceof BaseRspBean) {
                            showMessage(activity, ((BaseRspBean) respBase.getResultData()).getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * TextUtils.isEmpty covers both null and "", so no blank error is ever shown.
     */
    private static void showMessage(BaseActivity activity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            activity.showErrMsg(msg);
        }
    }

    /** 考试基础信息：可见时进入考试，无权限时弹出提示框 */
    private static void reqExamInfo(final BaseActivity activity, final int type, final String examineId) {
        // type and examineId are forwarded unchanged into the exam page route when the exam turns
        // out to be visible.
        OkhttpReqRes.setAPI_141_Exam_Base_Info(type, examineId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure or an unexpected result type ends silently, with no message to
                        // the user.
                        if (!(respBase.getResultData() instanceof ExamInfoRsp)) {
                            return;
                        }
                        ExamInfoBean examInfo = ((ExamInfoRsp) respBase.getResultData()).getExamineInfo();
                        if (examInfo == null) {
                            return;
                        }
                        // Only the values 1 and 0 are acted on; any other isVisible value does
                        // nothing. The status from the response is passed along as "exam status".
                        if (examInfo.getIsVisible() == 1) {
                            ARouter.getInstance()
                                    .build("/kzkt_exam/Activity_ExamInfo")
                                    .withInt("exam type", type)
                                    .withString("exam id", examineId)
                                    .withInt("exam status", examInfo.getStatus())
                                    .navigation();
                        } else if (examInfo.getIsVisible() == 0) {
                            showExemPeermissionDialog(activity);
                        }
                    }
                });
            }
        });
    }
}
