/*
 * Shows the rule text passed in the RULE intent extra as HTML in a TextView under a "规则说明" title
 * bar. assignViews finds the views, sets the title and passes the extra to reqScoreRule, which
 * renders it.
 */
package com.gensee.kzkt_zhi.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.R;

public class MatchRuleActivity extends BaseActivity {
    public static final String INTENT_RULE = "RULE";
    private TopTitle topbar;
    private TextView tvHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        assignViews();
    }

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        tvHtml = (TextView) findViewById(R.id.tv_html);

        topbar.setView(true, "规则说明");
        try {
            String stringExtra = getIntent().getStringExtra(INTENT_RULE);
            reqScoreRule(stringExtra);
        } catch (Exception e) {
        }
    }

    private void reqScoreRule(String rule) {
        // Null or empty rule text leaves the TextView as the layout defines it.
        if (StringUtil.isEmpty(rule)) {
            return;
        }
        // From API 24 the flags overload is used; older versions only have the single-argument
        // fromHtml.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            tvHtml.setText(Html.fromHtml(rule,Html.FROM_HTML_MODE_COMPACT));
        }else {
            tvHtml.setText(Html.fromHtml(rule));
        }

    }
}
