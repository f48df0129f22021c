/*
 * Shows an invite-code PK lobby: it fetches a QR image and invite code for the contest, counts
 * down a 60-second wait, and leaves the match when time runs out or the user backs out. The
 * contest id codeBean, the chip count and the rule text come from intent extras, and the ZhiMatch
 * extra replaces them when one is passed. sCode, filled by reqScan, is shared by the share link,
 * the quit request and the hand-off to PkAnswerActivity. A type 21 push, heard only between
 * onResume and onPause, opens the answer screen and closes this one. Leaving goes through
 * reqQuitMatch, which closes the screen only after the server confirms.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.Image2;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiInvite;
import com.gensee.kzkt_zhi.bean.ZhiInviteResp;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiStatusResp;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.sharelib.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ZhiPkLaunchActivity extends BaseActivity {
    private TopTitle topBar;
    private ImageView tvHelp;
    private ZhiMatch zhiMatch;
    private TextView tvMatchRank;
    private TextView tvChip;
    private TextView btLaunchPk;
    private int codeBeanDou;
    private ImageView ivQrCode;
    private TextView tvInviteCode;
    /**
     * Remaining wait in milliseconds. The runnable takes 500 off this every half second, so the
     * wait lasts about 120 ticks.
     */
    private long curTime = 60 * 1000;
    private String sCode;
    private MyPushMessageReceiver.PushListener pushListener;
    public static final String INTENT_PARAM_ZHI_MATCH = "zhi match";
    private String contentRule;
    private String codeBean,passTitle,passImage;
    private String contestType="邀请码PK赛";
    /**
     * Countdown tick, posted from onCreate and reposted every 500 ms through topBar's handler
     * while curTime stays above zero. Integer division shows whole seconds, so 59500 ms reads as
     * 59.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            curTime -= 500;
            btLaunchPk.setText("等待应战(" + curTime / 1000 + ")");
            if (curTime > 0) {
                topBar.postDelayed(runnable, 500);
            } else {
                // No tick is posted after this point. From here the screen closes only through the
                // quit response, with auto set so the timeout dialog is shown first.
                reqQuitMatch(true);
            }
        }
    };

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvHelp = (ImageView) findViewById(R.id.tv_help);
        tvMatchRank = (TextView) findViewById(R.id.tv_match_rank);
        tvChip = (TextView) findViewById(R.id.tv_chip);
        btLaunchPk = (TextView) findViewById(R.id.bt_Launch_Pk);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        tvInviteCode = (TextView) findViewById(R.id.tv_invite_code);

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiPkLaunchActivity.this, MatchRuleActivity.class);
                intent.putExtra("RULE", contentRule);
                startActivity(intent);
            }
        });

        tvMatchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiPkLaunchActivity.this, ZhiPkRankActivity.class);
                intent.putExtra(ZhiPkRankActivity.INTENT_MATCH, zhiMatch);
                intent.putExtra("Activity_Random_Codebean", codeBean);
                // codeResult is the request code checked in onActivityResult, so this lobby closes
                // whenever the rank screen comes back.
                startActivityForResult(intent, codeResult);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_launch);

        assignViews();
        try {
            // The plain extras are read first, and the zhiMatch block further down overwrites chip
            // count, rule and contest id when a match was passed. Any exception here is swallowed
            // and the fields keep their defaults.
            this.zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_PARAM_ZHI_MATCH);
             codeBeanDou = getIntent().getIntExtra("Activity_Pass_ListCodebean", 0);
             contentRule = getIntent().getStringExtra("Activity_Content_Rule");
            codeBean = getIntent().getStringExtra("Activity_Random_Codebean");
            passImage = getIntent().getStringExtra("PassImage");
            passTitle =getIntent().getStringExtra("PassTitle");
        } catch (Exception e) {
        }

        topBar.setView(true, "PK", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {


            @Override
            public void leftButtonListener() {
                // Exit asks first. Only the 退出 button sends the quit request; 继续 and cancelling
                // just dismiss the dialog.
                showErrMsg("", "确定退出本次PK赛？", "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reqQuitMatch(false);

                    }
                }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {


                    }
                });
            }

            @Override
            public void rightButtonListener() {
                String title = "邀请码PK";
                String imagePath = " ";
                // The pass title and image replace the defaults only when both are present. With
                // either one missing, the share uses 邀请码PK and a single-space image path.
                if (passTitle != null && passImage != null) {
                    title = passTitle;
                    imagePath = passImage;
                }
                Map<String, Object> map = new HashMap<>();
                try {

                    if (title == null || imagePath == null) {
                        map.put("PassTitle", title);
                        map.put("PassImage", imagePath);
                    } else {
                        // The title is URL-encoded twice and the image once. A space in the title
                        // becomes + and then %2B, while the default image path " " becomes +.
                        map.put("PassTitle", URLEncoder.encode(URLEncoder.encode(title, "UTF-8"), "UTF-8"));
                        map.put("PassImage", URLEncoder.encode(imagePath, "UTF-8"));
                    }
                    map.put("codeBean", codeBeanDou);
                    // sCode stays null until reqScan succeeds. Gson leaves out null fields by
                    // default, so sharing before then sends no code key.
                    map.put("code", sCode);
                    Gson gson = new Gson();
                    String targetPage = "64";
                    // The map is appended as raw JSON in the expand parameter, after sourceId set
                    // to the contest id.
                    String url = "https://share.example/sandtable/pgyer/minit.html?targetPage=" + targetPage + "&" + "sourceId=" + codeBean + "&expand=" + gson.toJson(map);
                    ShareUtils.showShare(ZhiPkLaunchActivity.this, "8", url, contestType, title, "", imagePath, codeBean);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackGround(R.color.transparent);


        // The countdown starts as soon as the screen is created, whether or not the invite code
        // has arrived yet.
        topBar.postDelayed(runnable, 500);

        if (zhiMatch != null) {
            codeBeanDou = zhiMatch.getCodeBean();
            contentRule = zhiMatch.getContestRule();
            codeBean = zhiMatch.getContestId();
        }
        // After the override above, the chip count comes from zhiMatch when present and otherwise
        // from the int extra, defaulting to 0.
        tvChip.setText(String.valueOf(codeBeanDou));

        // Built here but registered only in onResume, so it handles pushes only while this screen
        // is in front.
        pushListener = new MyPushMessageReceiver.PushListener() {
            @Override
            public void onPush(int type, String data) {
                // 21: match found
                if (type == 21) {
                    PushFindSuccess pushFindSuccess = new Gson().fromJson(data, PushFindSuccess.class);
                    Intent intent = new Intent(ZhiPkLaunchActivity.this, PkAnswerActivity.class);
                    intent.putExtra("Activity_Random_Codebean", codeBean);
                    // The room id from getR(), the invite code and the invite match type are
                    // passed along to the answer screen.
                    intent.putExtra("zhi match room Id ", pushFindSuccess.getR());
                    intent.putExtra("zhi match code ", sCode);
                    intent.putExtra("zhi match type", PkAnswerActivity.RESULT_PARAM_MATCH_TYPE_INVITE);
                    startActivity(intent);
                    // Finishing here keeps the lobby off the back stack, and onDestroy then stops
                    // the countdown.
                    finish();
                }
            }
        };
        // This is called after codeBean has its final value, because the invite request is keyed
        // by it.
        reqScan();
    }

    /**
     * Asks for the invite code of contest codeBean. The result is posted to the UI thread
     * before any view is touched. If the check fails, a dialog is shown and its button closes the
     * screen.
     */
    public void reqScan() {
        OkHttpReqZhi.pkInviteCode(codeBean, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZhiPkLaunchActivity.this.finish();
                            }
                        })) return;

                        // checkRespForZhi has already passed, so the result is cast to
                        // ZhiInviteResp without an instanceof test.
                        ZhiInvite resultData = ((ZhiInviteResp) respBase.getResultData()).getData();
                        if (resultData == null) {
                            showErrMsg("获取邀请码失败！");
                            return;
                        }
                        if (StringUtil.isEmpty(resultData.getImgBase64())) {
                            showErrMsg("获取邀请码失败！");
                            return;
                        }
                        // Only a response with both data and a non-empty image sets the QR code
                        // and sCode. Either failure leaves sCode null for sharing and quitting.
                        Bitmap myBitmap = Image2.base64ToBitmap(resultData.getImgBase64(), false);
                        ivQrCode.setImageBitmap(myBitmap);
                        sCode = resultData.getCode();
                        tvInviteCode.setText(sCode);

                    }
                });
            }
        });
    }


    /**
     * Asks the server to leave the match for contest codeBean with the current invite code. The
     * screen closes only when the response is a ZhiStatusResp that passes checkRespForZhi and
     * reports status true; otherwise it stays open. auto is true only from the countdown, and it
     * adds the 匹配超时 dialog before closing.
     */
    private void reqQuitMatch(final boolean auto) {
        OkHttpReqZhi.pkMatchQuit("1", codeBean, sCode, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting through a view's handler brings the response onto the UI thread before
                // any dialog is shown or finish is called.
                tvMatchRank.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(respBase.getResultData() instanceof ZhiStatusResp && checkRespForZhi(respBase, true) && ((ZhiStatusResp) respBase.getResultData()).isStatus()))
                            return;
                        if (auto) {
                            showErrMsg("", "匹配超时", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }

                    }
                });

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so pushes reach this screen only while it is in the foreground.
        MyPushMessageReceiver.setPushListener(pushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPushMessageReceiver.removePushListener(pushListener);
    }

    @Override
    protected void onDestroy() {
        // Removing the tick keeps the countdown from sending a quit request after the screen is
        // gone.
        topBar.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Request code for the rank screen. Being a field initializer, it is set before assignViews
     * installs the click handler that uses it.
     */
    int codeResult = 123;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen at once. It sends the quit request, and the screen closes
        // when the server confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reqQuitMatch(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result code, including a cancelled one, closes the lobby once the rank screen
        // returns.
        if (requestCode == codeResult) {
            ZhiPkLaunchActivity.this.finish();
        }

    }


}
