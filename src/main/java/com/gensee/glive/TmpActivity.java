/*
 * Finishes itself in onCreate and then kills the whole app process.
 */
package com.gensee.glive;

import android.app.Activity;
import android.os.Bundle;

/**
 * 退出用的空页面：在清空后的任务里启动，关闭自己并结束进程。
 */
public class TmpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        // Everything still running in this process ends here.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
