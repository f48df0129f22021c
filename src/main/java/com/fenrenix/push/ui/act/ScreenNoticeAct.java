/*
 * Builds its only view in code: a padded TextView with the notice's title and content, shown even
 * when the device is locked. On a tap it hands the notice to PushUtils and then finishes.
 */
package com.fenrenix.push.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.util.PushUtils;

/** Shows a pushed notice over the lock screen; a tap sends the CLICK broadcast and closes it. */
public class ScreenNoticeAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear above the keyguard and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        final NoticeModel notice = (NoticeModel) getIntent().getSerializableExtra("SCREEN_NOTICE_BUNDLE_ITEM");
        // Without the serialized NoticeModel extra there is nothing to show, so the activity
        // closes at once.
        if (notice == null) {
            finish();
            return;
        }
        TextView tv = new TextView(this);
        // 16 dp in pixels, e.g. 32 on a screen with density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(notice.title + "\n" + notice.content);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushUtils.onScreenNoticeClick(ScreenNoticeAct.this, notice);
                finish();
            }
        });
        setContentView(tv);
    }
}
