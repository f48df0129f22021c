/*
 * Screen for the list of sessions that are live now. onCreate only inflates activity_living_list,
 * the same layout LiveListActivity uses, and binds no views, adapter or data.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.adapter.LivingRvAdapter;

/**
 * 正在直播列表
 */

public class LivingListActivity extends BaseActivity {
    private TopTitle topBar;

    private RelativeLayout rlLoading;

    private ImageView ivLoading;

    private LinearLayout fmContainer;

    private RecyclerView rvLiving;

    private LivingRvAdapter livingRvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_list);
    }
}
