/*
 * Fetches the score rules as HTML from the server and renders them as styled text in a TextView.
 * The request starts from assignViews right after the views are found, and its response is posted
 * back onto the TextView to update it.
 */
package com.gensee.pacx_kzkt.activity.User;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.user.ScoreRuleRsp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

/**
 * 积分规则
 */
public class ScoreRuleActivity extends BaseActivity {

    public static final String INTENT_TITLE = "image_title";
    public static final String INTENT_IMAGE_RES = "image_res";

    private TopTitle topbar;
    private TextView tvHtml;

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        tvHtml = (TextView) findViewById(R.id.tv_html);
        topbar.setView(true, "积分规则");
        // Started only after tvHtml is assigned, because the response callback posts to and writes
        // into it.
        reqScoreRule();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        assignViews();
    }

    private void reqScoreRule() {
        OkHttpReqKzkt.userScoreRule(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting moves the result handling onto the view's UI thread before the text is
                // touched.
                tvHtml.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof ScoreRuleRsp)) {
                                return;
                            }

                            String ruleHtml = ((ScoreRuleRsp) respBase.getResultData()).getRuleHtml();
                            // A null HTML body leaves the text view unchanged.
                            if (ruleHtml == null) {
                                return;
                            }
                            // API 24 and up use the overload that takes flags, with compact mode;
                            // older versions use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvHtml.setText(Html.fromHtml(ruleHtml, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvHtml.setText(Html.fromHtml(ruleHtml));
                            }
                        }
                    }
                });
            }
        });
    }
}
