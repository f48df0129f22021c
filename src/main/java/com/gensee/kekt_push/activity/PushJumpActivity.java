/*
 * Reads the stored "IS_LOGINED" flag from shared preferences on creation and discards the result;
 * the activity sets no content view and starts nothing else.
 */
package com.gensee.kekt_push.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gensee.commonlib.Common;

/**
 * desc：推送跳转
 **/
public class PushJumpActivity extends AppCompatActivity {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getPushData();
    }

    private void getPushData() {
        Common.getCommon().getSp().getBoolean("IS_LOGINED", false);
    }
}
