/*
 * Blank activity that closes itself at once and ends the whole process when it is destroyed.
 */
package com.gensee.commonlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

/**
 * 退出应用：BaseActivity.killProcess 以清空任务栈的方式启动本页，本页关闭后结束进程
 */
public class TmpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_tmp_layout);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the activity finishes its teardown before the process is
        // killed.
        Process.killProcess(Process.myPid());
    }
}
