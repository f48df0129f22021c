/*
 * Scanner screen that forwards pause, stop, resume and activity results to ScanHolder. It answers
 * the caller with the first scanned text and closes.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.kzkt_zhi.activity.ZhiPkActivity;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.holder.ScanHolder;

/**
 * The app's scanner at /kzkt/scan: hosts ScanHolder and gives the scanned text back as the PK
 * invitation code ZhiPkActivity reads.
 */
@Route(path = "/kzkt/scan")
public class ScanActivity extends BaseActivity {
    /**
     * Set in onCreate, so each lifecycle callback below assumes onCreate has already run.
     */
    private ScanHolder scanHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.gs_scan_layout, null);
        setContentView(view);
        scanHolder = new ScanHolder(view);
        scanHolder.setScanListener(new ScanHolder.ScanCall() {
            @Override
            public void ScanResult(String result) {
                // The text is returned under ZhiPkActivity.INTENT_PARAM_PK_CODE with RESULT_OK.
                // Leaving without a scan keeps Android's default cancelled result.
                setResult(RESULT_OK, new Intent().putExtra(ZhiPkActivity.INTENT_PARAM_PK_CODE, result));
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // The holder is paused and stopped before the superclass, and it is also resumed before
        // the superclass.
        scanHolder.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        scanHolder.onStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        scanHolder.onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The holder sees every result, whatever the request code, before the base class does.
        scanHolder.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
