/*
 * Shows the error layout and displays the message passed under ERR_INTENT_MSG_KEY, falling back to
 * a default resource string when it is missing or empty.
 */
package com.gensee.glive;

import android.content.Intent;
import android.os.Bundle;

import com.gensee.webcast.R;

/**
 * 启动错误界面
 */

public class ErrorActivity extends BaseActivity {

    public static final String ERR_INTENT_MSG_KEY = "glive.err.act.intent.msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gs_error_activity_layout);

        String msg = null;
        try {
            Intent intent = getIntent();
            msg = intent.getStringExtra(ERR_INTENT_MSG_KEY);
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }

        // If reading the intent threw, the parameter error was already shown and the default
        // message follows it.
        if (msg == null || "".equals(msg)) {
            msg = getString(R.string.gs_error_msg);
        }
        showErrMsg(msg);
    }
}
