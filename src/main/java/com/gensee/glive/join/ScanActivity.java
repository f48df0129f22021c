/*
 * Hosts the scanning screen. The screen's behavior lives in ScanHolder, which receives the
 * inflated layout. The activity only forwards pause, stop, resume and activity results to the
 * holder.
 */
package com.gensee.glive.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.glive.BaseActivity;
import com.gensee.holder.join.ScanHolder;
import com.gensee.webcast.R;

public class ScanActivity extends BaseActivity {

    private ScanHolder scanHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than set by id so that the same root view can be
        // passed to ScanHolder.
        View view = LayoutInflater.from(this).inflate(R.layout.gs_scan_layout, null);
        setContentView(view);
        scanHolder = new ScanHolder(view);
    }

    @Override
    protected void onPause() {
        // The holder is told before the framework callback runs on pause, stop and resume.
        if (scanHolder != null) {
            scanHolder.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (scanHolder != null) {
            scanHolder.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (scanHolder != null) {
            scanHolder.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from activities the holder launched are routed back to it before the default
        // handling.
        if(scanHolder != null) {
            scanHolder.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
