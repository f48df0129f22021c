/*
 * Shows the feedback screen: onCreate sets the activity_advice layout, then assignViews finds the
 * TopTitle bar and passes it true and the fixed title "建议与反馈".
 */
package com.gensee.pacx_kzkt.activity;

import android.os.Bundle;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;

public class AdviceActivity extends BaseActivity {

    private TopTitle topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        assignViews();
    }

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        topbar.setView(true, "建议与反馈");
    }
}
