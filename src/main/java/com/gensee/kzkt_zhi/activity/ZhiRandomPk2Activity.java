/*
 * Runs the random-opponent search for a PK match and hands off to PkAnswerActivity once a room is
 * found. onCreate starts a one-second countdown on a main-thread Handler and sends the accept
 * request. The countdown then polls a manual match every 5 seconds, asks for a robot opponent at
 * 55 and requests a timeout cancel at 60. A room can come from a type 21 push, the manual poll or
 * the robot call; each passes it to goToPkAnswer, whose jumped flag lets only the first start the
 * answer screen, then stops the countdown and finishes. Network replies are posted to tvTime
 * before they touch views or flags.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiRobotMatchBean;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.google.gson.Gson;

public class ZhiRandomPk2Activity extends BaseActivity {

    private TopTitle topBar;
    private TextView tvTime;
    public static final String INTENT_PARAM_ZHI_MATCH = "zhi match";
    /**
     * Seconds elapsed since the countdown began; the label shows 60 minus this value, so at 12 it
     * reads (48).
     */
    private int timeDown = 0;
    /**
     * Set once the accept request succeeds; the top-bar back button asks for confirmation only
     * while it is true.
     */
    private boolean matching;
    private Handler handler;
    /**
     * Set after a cancel request succeeds, and checked when a match-found push arrives.
     */
    private boolean quit;
    private ZhiMatch zhiMatch;
    private String codenBean;
    /**
     * Chip amount shown in tvChip2; the intent value is replaced by ZhiMatch.getCodeBean() when a
     * ZhiMatch extra is present.
     */
    private int codenBeanDou;
    private LinearLayout llRunningRandom;
    private TextView tvChip2;
    private TextView myView;
    private int grade;
    private String contestType;
    /**
     * Guards goToPkAnswer and is never reset, so each instance opens at most one answer screen.
     */
    private boolean jumped;
    private int push21;


    // Opens the answer screen only once, whichever match source arrives first
    private synchronized void goToPkAnswer(String roomId, String codeBean) {
        // The synchronized method plus this flag mean two callbacks arriving together still start
        // one screen. The room id key ends with a space, so the receiver must read that exact
        // string.
        if (!jumped) {
            jumped = true;
            Intent intent1 = new Intent(ZhiRandomPk2Activity.this, PkAnswerActivity.class);
            intent1.putExtra("Activity_Random_Codebean", codeBean);
            intent1.putExtra("zhi match room Id ", roomId);
            intent1.putExtra("zhi match type", PkAnswerActivity.RESULT_PARAM_MARCK_TYPE_RANDOM);
            startActivity(intent1);
        }
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        llRunningRandom = (LinearLayout) findViewById(R.id.ll_running_random);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvChip2 = (TextView) findViewById(R.id.tv_chip2);
        myView = (TextView) findViewById(R.id.my_view);
        // Handles type 21 pushes by parsing the body as PushFindSuccess and using getR() as the
        // room id. If a cancel already succeeded, another cancel is sent, yet the hand-off still
        // proceeds. Registered in onResume and removed in onPause, so pushes are handled only
        // while this screen is in the foreground.
        pushListener = new MyPushMessageReceiver.PushListener() {
            @Override
            public void onPush(int type, String body) {
                if (type == 21) {
                    if (quit) {
                        reqCancleMatch(false);
                    }
                    LogUtils.e("push 21");
                    PushFindSuccess bean = new Gson().fromJson(body, PushFindSuccess.class);
                    goToPkAnswer(bean.getR(), codenBean);
                    // Stopping the countdown before finishing keeps it from polling or cancelling
                    // after the hand-off.
                    handler.removeCallbacks(runnable);
                    finish();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_pk2);
        assignViews();
        // Created in onCreate on the main thread, so the countdown runnable runs there and may
        // update tvTime directly.
        handler = new Handler();
        try {
            // A ZhiMatch extra, when present, overrides both the chip count and the contest code
            // read from the plain extras.
            zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_PARAM_ZHI_MATCH);
            codenBean = getIntent().getStringExtra("Activity_Random_Codebean");
            codenBeanDou = getIntent().getIntExtra("Activity_Pass_ListCodebean", 0);
            contestType = getIntent().getStringExtra("contestType");
            grade = getIntent().getIntExtra("grade", 0);
            topBar.setView(true, "PK", 0, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    // Before the accept succeeds, back just finishes. Afterwards it asks for
                    // confirmation: "终止" sends a user cancel, while "继续" and dismissing do
                    // nothing.
                    if (matching) {
                        showErrMsg("", "确定终止匹配？", "终止", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                reqCancleMatch(false);
                            }
                        }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        });
                    } else {
                        finish();
                    }
                }

                @Override
                public void rightButtonListener() {

                }
            });
            topBar.setBackRes(R.drawable.pa_icon_back_white);
            topBar.setTitleColor(R.color.text_white);
            topBar.setBackGround(R.color.bg_orange1_ff7022);
            if (zhiMatch != null) {
                codenBeanDou = zhiMatch.getCodeBean();
            }
            tvChip2.setText(String.valueOf(codenBeanDou));
            // Countdown: manual match every 5 s, robot match at 55 s, give up at 60 s
            runnable = new Runnable() {

                @Override
                public void run() {

                    // Trace: at timeDown 0 the label reads (60) and the next run is scheduled.
                    // Manual polls fire at 5, 10, … 55, eleven in all, and at 55 the robot request
                    // goes out too. At 60 the label switches to failure, an automatic cancel is
                    // sent and nothing is reposted, so the loop ends itself.
                    tvTime.setText("正在匹配对手(" + (60 - timeDown) + ")");
                    if (timeDown == 60) {
                        tvTime.setText("匹配失败");
                        reqCancleMatch(true);
                    } else {
                        handler.postDelayed(this, 1000);
                    }
                    if ((timeDown % 5) == 0 && (timeDown != 0) && (timeDown != 60)) {
                        reqManualMatch();
                    }
                    if (timeDown == 55) {
                        reqRobotMatch();
                    }
                    timeDown++;
                }
            };
            // The countdown starts before the accept reply arrives, and a failed accept removes it
            // again.
            handler.post(runnable);
            codenBean = getIntent().getStringExtra("Activity_Random_Codebean");
            if (zhiMatch != null) {
                codenBean = zhiMatch.getContestId();
            }
            // Concatenating with "" turns a null code into the string "null".
            reqAccept("" + codenBean);
        } catch (Exception e) {
        }
    }

    private Runnable runnable;

    /**
     * Registers this player for matching with the contest code, contest type and grade. Success
     * sets matching; failure stops the countdown, and the error dialog's button finishes the
     * screen.
     */
    private void reqAccept(String code) {

        OkHttpReqZhi.pkMatching(code, contestType, grade, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvTime.post(new Runnable() {
                    @Override
                    public void run() {

                        if (checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })) {
                            matching = true;
                        } else {
                            handler.removeCallbacks(runnable);
                        }
                    }
                });

            }
        });

    }

    /**
     * Sends the quit request and, on success, sets quit. With auto true (the 60 s timeout), the
     * countdown has already stopped itself, and a timeout dialog finishes the screen when
     * confirmed. With auto false, the countdown is removed and the screen closes at once. A failed
     * quit leaves the screen and countdown running.
     */
    private void reqCancleMatch(final boolean auto) {
        OkHttpReqZhi.pkMatchQuit("1", codenBean, "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvTime.post(new Runnable() {
                    @Override
                    public void run() {

                        if (checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })) {
                            quit = true;
                            if (auto) {
                                showErrMsg("", "匹配超时", "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                            } else {
                                handler.removeCallbacks(runnable);
                                finish();

                            }
                        }
                    }
                });
            }
        });
    }

    /*
        * 接口25的分析
        * */
    private void reqManualMatch() {
        // Polls the manual match endpoint. Only a PushFindSuccess result counts as a found room;
        // any other successful result leaves the countdown running for the next poll five seconds
        // later.
        OkHttpReqZhi.api25MATCH_Manaul(codenBean, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvTime.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespForZhi(respBase, false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })) {
                            LogUtils.e("push " + " Manual");
                            if (respBase.getResultData() instanceof PushFindSuccess) {
                                goToPkAnswer(((PushFindSuccess) respBase.getResultData()).getR(), codenBean);
                                handler.removeCallbacks(runnable);
                                finish();

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called once, at 55 s; a ZhiRobotMatchBean result supplies the room id and takes the same
     * hand-off path as a push.
     */
    private void reqRobotMatch() {
        OkHttpReqZhi.api24Robot(codenBean, grade, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvTime.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })) {
                            if (respBase.getResultData() instanceof ZhiRobotMatchBean) {
                                goToPkAnswer(((ZhiRobotMatchBean) respBase.getResultData()).getRoomId(), codenBean);
                                handler.removeCallbacks(runnable);
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }

    private MyPushMessageReceiver.PushListener pushListener;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is registered only between resume
        // and pause.
        MyPushMessageReceiver.setPushListener(pushListener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPushMessageReceiver.removePushListener(pushListener);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown so it cannot poll, cancel or touch views after the screen
        // is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always asks for confirmation, even before the accept succeeds. Returning
        // true consumes the event so the system does not finish the screen; only "终止" leads to a
        // cancel and close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showErrMsg("", "确定终止匹配？", "终止", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    reqCancleMatch(false);
                }
            }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
