/*
 * Shows the start screen for joining a session. The user can join by scanning or by entering text,
 * can send the crash log, and sees the app name and version. On each resume the screen hands
 * clipboard content to UrlJoinHolder and notifies ActivityManager. Pressing back ends the whole
 * process instead of just closing this screen.
 */
package com.gensee.glive.join;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gensee.app.ActivityManager;
import com.gensee.glive.BaseActivity;
import com.gensee.holder.join.UrlJoinHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class JoinSelectActivity extends BaseActivity {

    private TextView tvAppName;
    private TextView tvAppVersion;

    private UrlJoinHolder mUrlJoinHolder = null;

    /**
     * A single listener handles all four clickable views by dispatching on the view id. Tapping
     * login does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.join_scan_tv) {
                joinScan();
            } else if (id == R.id.join_text_ly) {
                joinText();
            } else if (id == R.id.bt_login) {
                // no action
            } else if (id == R.id.crash_report_iv) {
                // Sends the log directly, passing false as the second argument.
                GenseeUtils.directSendLog(JoinSelectActivity.this, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_join_select_layout);
        findViewById(R.id.join_scan_tv).setOnClickListener(onClickListener);
        findViewById(R.id.join_text_ly).setOnClickListener(onClickListener);
        findViewById(R.id.bt_login).setOnClickListener(onClickListener);
        findViewById(R.id.crash_report_iv).setOnClickListener(onClickListener);

        initVersion();

        getIntent().getIntExtra("MANAGE_AUTO_LOGIN", 0);

        // The holder wraps the URL-join area of this layout and is then used in onResume.
        mUrlJoinHolder = new UrlJoinHolder(findViewById(R.id.url_join_rl));
    }

    protected void initVersion() {
        tvAppName = (TextView) findViewById(R.id.about_name_tv);
        tvAppVersion = (TextView) findViewById(R.id.about_version_tv);
        tvAppName.setText("G-Cast");
        tvAppVersion.setText("V" + GenseeUtils.getVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Parsing the clipboard on every resume means that a link copied while the app was in the
        // background is picked up on return.
        if (mUrlJoinHolder != null) {
            mUrlJoinHolder.parseClipBoardContent(this);
        }

        ActivityManager.getIns().backToJoinSelectActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /*引导页和选择加入页，直接退出*/
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void joinScan() {
        startIntent(ScanActivity.class);
    }

    private void joinText() {
        startIntent(JoinTextActivity.class);
    }

}
