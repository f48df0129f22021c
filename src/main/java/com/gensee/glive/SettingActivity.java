/*
 * Shows the settings screen built by SettingHolder, passing it the INITHOST intent flag, and lets
 * the holder act before back navigation closes the activity.
 */
package com.gensee.glive;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.gensee.holder.SettingHolder;
import com.gensee.webcast.R;

public class SettingActivity extends BaseActivity{
    private SettingHolder mSettingHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean initHost = false;
        try{
        	initHost = getIntent().getBooleanExtra("INITHOST", false);
        }catch(Exception e){
        	showErrMsg(getString(R.string.err_intent_param));
        }
        
        mSettingHolder = new SettingHolder(LayoutInflater.from(this).inflate(R.layout.gs_setting_layout, null), initHost);
        setContentView(mSettingHolder.getRootView());
    }

    @Override
    public void onBackPressed() {
        if(null != mSettingHolder) {
            // The holder's back runs before the default handling finishes the activity.
            mSettingHolder.back();
        }
        super.onBackPressed();
    }
}
