/*
 * Hosts a profile screen supplied by another module: onCreate inflates a frame container, places
 * into it a fragment looked up through ARouter, and fires a request through OkhttpReqRes whose
 * response is ignored.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.librarybar.R;

public class MineActivity extends BaseActivity {
    private FrameLayout frame_layout;
    private static final String FM_MINE = "mine";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        context = this;
        assViews();
        settingsFragment();
        // The callback body is empty, so the request's result never affects this screen.
        OkhttpReqRes.setAPI_1662_Home_Show_Time(null, true, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    private void settingsFragment() {
        // The route is resolved at runtime; the result is cast to Fragment and must be one for the
        // transaction to work.
        Fragment mineFragment = (Fragment) ARouter.getInstance().build("/kzkt/myfragment").navigation();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace removes any fragment already in the container.
        transaction.replace(R.id.frame_layout, mineFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void assViews() {
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
    }
}
