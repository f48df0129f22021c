/*
 * Start-up screen that, once the storage permission request resolves either way, initialises
 * logging, shows the start-up layout and forwards straight to the registered base live activity,
 * or to join selection when none is registered, then finishes. waitTime doubles as the permission
 * request code matched by both annotated handlers.
 */
package com.gensee.glive;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.app.ActivityManager;
import com.gensee.glive.join.JoinSelectActivity;
import com.gensee.permission.PermissionFail;
import com.gensee.permission.PermissionSucceed;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

/**
 * 启动页
 */

public class DestopStartUpActivity extends StartUpActivity {
    /**
     * 等待时间
     */
    public static final int waitTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // A null result means no live activity class was registered, so join selection is used
        // instead.
        Class classBaseLiveActivity = ActivityManager.getIns().getBaseLiveActivity();

        Intent toIntent;
        if (classBaseLiveActivity != null) {
            toIntent = new Intent(this, classBaseLiveActivity);
        } else {
            toIntent = new Intent(this, JoinSelectActivity.class);
        }
        startActivity(toIntent);
        finish();
    }

    @Override
    protected void go() {
        GenseeLog.initLog();

        LayoutInflater inflater = LayoutInflater.from(this);
        View vInfo = inflater.inflate(R.layout.gs_startup_layout, null);
        setContentView(vInfo);
        ActivityManager.getIns().getBaseLiveActivity();
        initView();

    }

    /**
     * Success and failure both call go, so a refused storage permission does not block start-up;
     * failure only adds a log line.
     */
    @PermissionSucceed(requestCode = waitTime)
    protected void permissionStorageSucceed() {
        go();
    }

    @PermissionFail(requestCode = waitTime)
    protected void permissionStorageFail() {
        go();
        GenseeLog.i(TAG, "permissionFail requestCode = " + waitTime);
    }
}
