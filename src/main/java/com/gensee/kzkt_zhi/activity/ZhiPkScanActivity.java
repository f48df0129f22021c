/*
 * Entry screen for PK mode, which binds a help icon and a rank label and sets up a
 * white-on-transparent "PK" top bar. Tapping the rank label opens ZhiPkRankActivity, while the
 * help icon's click handler is empty.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.R;

public class ZhiPkScanActivity extends BaseActivity {
    private TopTitle topBar;
    private ImageView tvHelp;
    private TextView tvMatchRank;
    private boolean isReqing;
    private int currentPage;
    private boolean couldReqMore;

    /**
     * Called from onCreate after setContentView so the ids resolve, and also attaches the two
     * click listeners.
     */
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvHelp = (ImageView) findViewById(R.id.tv_help);
        tvMatchRank = (TextView) findViewById(R.id.tv_match_rank);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvMatchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without extras and without finishing, so back returns here.
                Intent intent = new Intent(ZhiPkScanActivity.this, ZhiPkRankActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        assignViews();
        // Uses the short setView form, which takes no custom button listeners.
        topBar.setView(true, "PK");
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackGround(R.color.transparent);
    }

}
