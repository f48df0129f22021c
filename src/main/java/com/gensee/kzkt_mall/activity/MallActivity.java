/*
 * Mall entry screen, opened through its ARouter path. It inflates a container layout and puts a
 * MallFragment into it.
 */
package com.gensee.kzkt_mall.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_res.BaseActivity;

@Route(path = "/mall/Activity_ZhiMa_Mall")
public class MallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);

        // After the activity is recreated, the fragment manager restores the earlier fragment.
        // Adding one only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ll_container.getId(), new MallFragment(), "mallfragment").commit();
        }
    }
}
