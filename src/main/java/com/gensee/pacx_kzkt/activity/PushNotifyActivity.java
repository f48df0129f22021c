/*
 * Routes a tapped push notification to the screen it refers to. onCreate reads the launching
 * intent; when its "pushType" extra equals "pushType", the MessageNotifyResp in "messagePushList"
 * is dispatched at once if the stored IS_LOGINED flag is true. Otherwise it is handed to
 * LoginActivity and dispatched from onActivityResult. Dispatch reports the push, then either opens
 * a screen directly or first fetches album or exam details and moves to the UI thread. After a
 * screen opens, the message is marked read, which can post a MessagePushNumber event and finish
 * this activity.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kekt_push.bean.HaveReadMessageResp;
import com.gensee.kekt_push.bean.MessageNotifyResp;
import com.gensee.kekt_push.bean.MessagePushNumber;
import com.gensee.kekt_push.net.OkhttpReqPush;
import com.gensee.kzkt_exam.bean.ExamInfoBean;
import com.gensee.kzkt_exam.bean.ExamInfoRsp;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.net.OkhttpReqVoice;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送消息的跳转
 */
public class PushNotifyActivity extends BaseActivity {
    /**
     * Request code for the login round trip; onActivityResult acts only on this code.
     */
    public static int WENSTARTREQUESTCODE = 0X10D;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getPushData();
    }


    private void getPushData() {
        try {
            Intent pushIntent = getIntent();
            // Intents without this marker value are ignored and nothing is dispatched.
            if ("pushType".equals(pushIntent.getStringExtra("pushType"))) {
                boolean isLogin = Common.getCommon().getSp().getBoolean("IS_LOGINED", false);
                // Read before the login check so the same object can be forwarded to LoginActivity
                // unchanged.
                MessageNotifyResp messagePushData = (MessageNotifyResp) pushIntent.getSerializableExtra("messagePushList");
                if (isLogin) {
                    jumpPushActivity(messagePushData);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // onActivityResult expects the result intent to carry the same "pushType" and
                    // "messagePushList" extras before it dispatches.
                    intent.putExtra("loginType", "webStartType");
                    intent.putExtra("pushType", "pushType");
                    intent.putExtra("messagePushList", messagePushData);

                    startActivityForResult(intent, WENSTARTREQUESTCODE);

                }
            }

        } catch (Exception e) {
            // Any exception here, such as a failed cast of the extra, is only logged at debug
            // level.
            LogUtils.d("pushType:" + e.toString());
        }
    }

    private void jumpPushActivity(MessageNotifyResp messagePush) {
        // The push is reported on every dispatch before its type is checked, so types outside 23
        // to 27 are reported too; those open nothing and never finish this activity.
        OkhttpReqRes.setAPI_122_Action_Personal_push("InfoPush", messagePush.getMessageID());
        if (23 == messagePush.getPushType()) {  /**[23]音频消息*/
            reqVoiceDetial(messagePush.getModuleId(), messagePush.getMessageID());
        } else if (24 == messagePush.getPushType()) { /**[24]作业消息*/
            // The exam type goes both into the info request and on to the exam screen: 1 here, 0
            // for type 25.
            int examType = 1;
            reqExamnation(examType, messagePush.getModuleId(), messagePush.getMessageID());
        } else if (25 == messagePush.getPushType()) {/*[25]考试消息 */
            int examType = 0;
            reqExamnation(examType, messagePush.getModuleId(), messagePush.getMessageID());
        } else if (26 == messagePush.getPushType()) {/*[26]快讯消息*/
            // Types 26 and 27 need no lookup first; the target screen gets the message id or the
            // link directly, and marking read follows right after navigation.
            ARouter.getInstance().build("/push/Activity_Newsreel")
                    .withString("pushId", messagePush.getMessageID())
                    .withString("loginType", "webStartType").navigation();
            converterMessageStatus(messagePush.getMessageID());
        } else if (27 == messagePush.getPushType()) {/*[27]链接消息*/
            ARouter.getInstance().build("/push/Activity_PushWeb")
                    .withString("pushWebUrl", messagePush.getHref())
                    .withString("loginType", "webStartType").navigation();
            converterMessageStatus(messagePush.getMessageID());
        }
    }

    /**
     * 推送Id
     */
    private void converterMessageStatus(final String messageId) {
        OkhttpReqPush.reqHaveReadMessage("0", messageId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Handling moves to the UI thread before it touches the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check finishes the activity at once; a passing check finishes
                        // it only when the result is a non-null HaveReadMessageResp with a true
                        // status, and otherwise the activity stays open.
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof HaveReadMessageResp) {
                                HaveReadMessageResp resultData = (HaveReadMessageResp) respBase.getResultData();
                                if (resultData == null || !resultData.isStatus()) return;
                                // Posted only after the server confirms the read status, just
                                // before finishing.
                                EventBus.getDefault().post(new MessagePushNumber("push"));
                                finish();

                            }
                        } else {
                            finish();
                        }
                    }
                });

            }
        });
    }


    private void reqVoiceDetial(final String sourceId, final String messageId) {
        OkhttpReqVoice.api71AlbumDetails(sourceId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(resp, true)) {
                            return;
                        }
                        // Clears the stored sp_webStartType flag before the album screen is
                        // opened.
                        Common.getCommon().getSp().edit().putBoolean("sp_webStartType", false).apply();
                        // The result is cast without a type check; a null result ends handling
                        // with no navigation and no read marking.
                        AlbumDetailsBean data = (AlbumDetailsBean) resp.getResultData();
                        if (data == null) return;
                        ARouter.getInstance().build("/voice/voiceAlbumDetials")
                                .withSerializable("intent_param_album", data.getAlbumInfo())
                                .withString("intent_param_albumId", sourceId)
                                .withString("loginType", "webStartType").navigation();
                        // Marking read comes after navigation, so by the time this activity
                        // finishes the album screen has already been started.
                        converterMessageStatus(messageId);


                    }
                });
            }
        });
    }


    /**
     * 考试
     */
    private void reqExamnation(final int examType, final String sourceId, final String
            messageId) {
        OkhttpReqExam.setAPI_141_Exam_Base_Info(examType, sourceId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(resp, true)) {
                            return;
                        }
                        // Each failing step here returns quietly: a failed check, a result of the
                        // wrong type, a null response or null exam info. In every such case this
                        // activity stays open.
                        if (!(resp.getResultData() instanceof ExamInfoRsp)) {
                            return;
                        }
                        ExamInfoRsp examInfo = (ExamInfoRsp) resp.getResultData();
                        if (examInfo == null) return;
                        ExamInfoBean examineInfo = examInfo.getExamineInfo();
                        if (examineInfo == null) return;
                        int isVisible = examineInfo.getIsVisible();
                        // isVisible 1 opens the exam info screen with the exam's current status, 0
                        // shows the no-permission dialog, and any other value does nothing.
                        if (1 == isVisible) {
                            ARouter.getInstance().build("/kzkt_exam/Activity_ExamInfo").
                                    withInt("exam type", examType).
                                    withString("exam id", sourceId).
                                    withInt("exam status", examineInfo.getStatus()).
                                    withString("loginType", "webStartType").navigation();
                            converterMessageStatus(messageId);

                        } else if (isVisible == 0) {
                            showMessageWeb("您无查看权限");
                            return;
                        }

                    }
                });
            }
        });
    }


    private void showMessageWeb(final String msg) {
        // Both buttons open HomeActivity and finish this activity; the cancel listener is empty,
        // so dismissing the dialog without a button leaves this activity open.
        showErrMsg("", msg, "确定", getResources().getColor(R.color.text_orange_ff6819), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(PushNotifyActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(PushNotifyActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // With no result data the user is sent to HomeActivity; result data without the
            // "pushType" marker does nothing.
            if (requestCode == WENSTARTREQUESTCODE) {
                if (data != null) {
                    if ("pushType".equals(data.getStringExtra("pushType"))) {
                        MessageNotifyResp messagePushData = (MessageNotifyResp) data.getSerializableExtra("messagePushList");
                        jumpPushActivity(messagePushData);
                    }
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }

            }
        } catch (Exception e) {

        }

    }
}
