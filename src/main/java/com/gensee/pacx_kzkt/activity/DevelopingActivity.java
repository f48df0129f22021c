/*
 * Placeholder screen that shows the activity_developing layout under a top bar titled by the
 * PARAM_TITLE intent extra.
 */
package com.gensee.pacx_kzkt.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;

public class DevelopingActivity extends BaseActivity {

    public static final String PARAM_TITLE = "developing title";

    private TopTitle topbar;
    private ImageView ivDeveloping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developing);
        assignViews();
    }

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        ivDeveloping = (ImageView) findViewById(R.id.iv_developing);

        // getStringExtra yields null when the extra is absent, so setView can receive null. Any
        // exception is ignored and the empty default is kept.
        String title = "";
        try {
            title = getIntent().getStringExtra(PARAM_TITLE);
        } catch (Exception e) {

        }
        topbar.setView(true, title);
    }
}
