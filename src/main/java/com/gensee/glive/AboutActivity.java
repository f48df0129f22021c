/*
 * Shows the about page, built by a holder from its layout, locked to portrait or landscape as the
 * launching intent asks.
 */
package com.gensee.glive;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.gensee.holder.AboutHolder;
import com.gensee.webcast.R;

/**
 * 软件信息页
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isPortrait = true;

        try {
            // A missing extra yields portrait. Only a failure while reading the intent shows the
            // error dialog and falls back to landscape.
            isPortrait = getIntent().getBooleanExtra("isPortrait", true);
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
            isPortrait = false;
        }
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The holder receives the same orientation flag that was used to lock the screen.
        AboutHolder holder = new AboutHolder(LayoutInflater.from(this).inflate(R.layout.gs_about_layout, null), isPortrait);
        setContentView(holder.getRootView());
    }
}
