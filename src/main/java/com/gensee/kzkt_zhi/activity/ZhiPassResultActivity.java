/*
 * Shows the outcome of one finished pass, built from a ZhiPassResultResp passed in the intent, and
 * reports the user's choice back to the screen that started it. Leaving through the title bar or
 * the next/retry button sets result code 11 with an "event" extra of "finish", "replay" or "next".
 * The home button instead starts ZhiActivity and finishes without setting a result. Moving on
 * after a passed level first checks the coin limit and may ask for confirmation, in the same way
 * as the pass list.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiPassCommit;
import com.gensee.kzkt_zhi.bean.ZhiPassResultResp;
import com.gensee.kzkt_zhi.bean.ZhiScoreLimitResp;

public class ZhiPassResultActivity extends BaseActivity {

    private TopTitle topBar;
    private TextView tvPassSuccess;

    private TextView tvRightRate;
    private TextView tvScore;
    private TextView tvExp;
    private Button tvNextPass;
    private Button tvBackHome;
    private TextView tvHadPass;

    private ZhiPassCommit zhiPassCommit;

    /**
     * The result shown on this screen. It is read once from the intent and consulted again when
     * the next/retry button is tapped.
     */
    private ZhiPassResultResp zhiPassResult;

    private void assignViews() {
        topBar = findViewById(R.id.top_bar);
        tvPassSuccess = findViewById(R.id.tv_pass_success);
        tvRightRate = findViewById(R.id.tv_right_rate);
        tvScore = findViewById(R.id.tv_score);
        tvExp = findViewById(R.id.tv_exp);
        tvNextPass = findViewById(R.id.tv_next_pass);
        tvBackHome = findViewById(R.id.tv_back_home);
        tvHadPass=findViewById(R.id.tv_had_pass);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_result);
        assignViews();


        try {
            Intent intent = getIntent();
            String contestType = intent.getStringExtra(INTENT_MATCH_TYPE);
            zhiPassResult = (ZhiPassResultResp) intent.getSerializableExtra(INTENT_MATCH_PARAM);
            // False, which is also the default when the extra is absent, hides the next/retry
            // button; the home and back buttons still work.
            positionIN = intent.getBooleanExtra(INTENT_MATCH_PASS_POSITION, false);



            // Values are shown as sent. For example, experience 20 reads " +20" and accuracy 80
            // reads "80%".
            tvExp.setText(" +" + zhiPassResult.getExperience());
            tvScore.setText(" +" + zhiPassResult.getScore());
            tvRightRate.setText(zhiPassResult.getAccuracy() + "%");
            if (!positionIN) {
                tvNextPass.setVisibility(View.INVISIBLE);
            }

            // A failed pass turns the button into a retry and removes the success badge. A passed
            // one shows the badge and, when isRepeat is true, also shows the already-passed
            // marker.
            if (!zhiPassResult.isPass()) {
                tvPassSuccess.setText("遗憾，闯关失败！");
                tvNextPass.setText("再试一次");
                tvPassSuccess.setBackgroundResource(0);
            } else {

                if (zhiPassResult.isRepeat()) {
                    tvHadPass.setVisibility(View.VISIBLE);
                }

                tvNextPass.setText("下一关");
                tvPassSuccess.setText("");
                tvPassSuccess.setBackgroundResource(R.drawable.pa_icon_pass_success);
            }



            tvNextPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is dismissed on a null payload and before the limit
                    // dialog appears; in the remaining branch the screen finishes instead.
                    showProgressDialog("加载中...");
                    if (zhiPassResult.isPass()) {
                        // Coin-limit check: status false continues straight away, and status true
                        // first asks with the same continue/cancel dialog as the pass list.
                        OkHttpReqZhi.setApi108ScoreLimit(new IHttpProxyResp() {
                            @Override
                            public void onResp(final RespBase respBase) {
                                ZhiScoreLimitResp data = (ZhiScoreLimitResp) respBase.getResultData();
                                if (data == null) {
                                    // Posted through a view so the dismissal runs on the main
                                    // thread.
                                    tvBackHome.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                        }
                                    });
                                    return;
                                }

                                if (!data.isStatus()) {
                                    // Only the "event" extra matters here. setResult returns this
                                    // intent to whichever screen started this one for a result,
                                    // not to the class named in it.
                                    Intent intent = new Intent(ZhiPassResultActivity.this, PassAnswerActivity.class);
                                    intent.putExtra("event", "next");
                                    setResult(11, intent);
                                    finish();
                                }
                                else {
                                    tvBackHome.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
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
                                                            Intent intent = new Intent(ZhiPassResultActivity.this, PassAnswerActivity.class);
                                                            intent.putExtra("event", "next");
                                                            setResult(11, intent);
                                                            finish();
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
                    } else {
                        // A failed pass skips the limit check and asks the caller to replay the
                        // same level.
                        Intent intentt = new Intent();
                        intentt.putExtra("event", "replay");
                        setResult(11, intentt);
                        finish();
                    }
                }
            });

            tvBackHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes straight to the module's main screen without setting a result for the
                    // caller.
                    Intent intent = new Intent(ZhiPassResultActivity.this, ZhiActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            // The bar title is the contest type passed in, and no right-button icon is set.
            topBar.setView(true, contestType, 0, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    // Back from the title bar reports the event "finish" to the caller with the
                    // same result code as the other choices.
                    Intent intent = new Intent();
                    intent.putExtra("event", "finish");
                    setResult(11, intent);
                    finish();
                }

                @Override
                public void rightButtonListener() {
                }
            });
            topBar.setBackRes(R.drawable.pa_icon_back_white);
            topBar.setTitleColor(R.color.text_white);
            topBar.setBackGround(R.color.transparent);
        }catch (Exception e){

        }
    }

    /**
     * Extra keys that callers use when starting this screen. The PARAM key carries the
     * ZhiPassResultResp shown here.
     */
    public static final String INTENT_MATCH_TYPE = "match_type";
    public static final String INTENT_MATCH_PARAM = "pass_commit";
    public static final String INTENT_MATCH_PASS_POSITION = "pass_position";
    /**
     * Holds the boolean read under the pass-position key and decides whether the next/retry button
     * is visible.
     */
    private boolean positionIN;

    private void commitPass() {
        OkHttpReqZhi.passCommit(zhiPassCommit, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvBackHome.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase, false)){
                            return;
                        }
                        if (!(respBase.getResultData() instanceof ZhiPassResultResp)){
                            return;
                        }
                        ZhiPassResultResp match = (ZhiPassResultResp) respBase.getResultData();
                        tvBackHome.post(new Runnable() {
                            @Override
                            public void run() {
                                tvExp.setText(match.getExperience() + "");
                                tvScore.setText(match.getScore());
                                tvRightRate.setText(match.getAccuracy() + "%");
                                if (Integer.parseInt(match.getAccuracy()) < 60){
                                    tvPassSuccess.setText("");
                                }else {
                                    tvPassSuccess.setBackgroundResource(0);
                                }
                            }
                        });

                    }
                });
            }
        });
    }

}
