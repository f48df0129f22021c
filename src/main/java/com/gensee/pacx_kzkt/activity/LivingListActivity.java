/*
 * Shows a list of live sessions. On creation it wires the title bar and an empty RecyclerView
 * adapter, then starts a spinning loading image and requests the live list through ReqMultiple.
 * The response is handled on the main thread, where the spinner is stopped and the adapter
 * refilled. Selecting an item hands that session's live parameter to whatever activity handles the
 * com.palive.bridge action, and the title bar's right button opens SearchActivity.
 */
package com.gensee.pacx_kzkt.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import com.gensee.watchbar.activity.SearchActivity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.adapter.LivingRvAdapter;
import com.gensee.pacx_kzkt.bean.LiveListBean;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.pacx_kzkt.net.IHttpProxyResp;
import com.gensee.pacx_kzkt.net.ReqMultiple;
import com.gensee.pacx_kzkt.net.RespBase;
import com.gensee.pacx_kzkt.widget.TopTitle;

import java.util.ArrayList;

public class LivingListActivity extends BaseActivity {

    private RecyclerView rvLiving;
    private TopTitle topBar;
    private LivingRvAdapter livingRvAdapter;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    /**
     * Shared by startPropertyAnim and cancelAnim; it stays null until initData starts the spinner,
     * which cancelAnim checks for.
     */
    ObjectAnimator anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_list);

        assignViews();
        initData();
    }

    private void assignViews() {
        rvLiving = (RecyclerView) findViewById(R.id.rv_living);
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);

        topBar.setView(true, "远程培训", R.drawable.pa_icon_search_big, new TopTitle.TopBarInterface() {
            @Override
            public void rightButtonListener() {
                startActivity(new Intent(LivingListActivity.this, SearchActivity.class));
            }
        }, false);

        //设置数据适配器
        ArrayList<PaLiveParam> paList = new ArrayList<>();
        rvLiving.setLayoutManager(new LinearLayoutManager(LivingListActivity.this));
        livingRvAdapter = new LivingRvAdapter(LivingListActivity.this, paList);
        rvLiving.setAdapter(livingRvAdapter);
        // The adapter gives a position into its current data; the PaLiveParam there supplies the
        // live parameter sent under GS_PARAMS_LIVE in an implicit intent, so the target is any
        // activity declaring the com.palive.bridge action.
        livingRvAdapter.setOnBindListener(new LivingRvAdapter.OnBindListener() {
            @Override
            public void onBind(View view, int positin) {
                PaLiveParam paLiveParam = (PaLiveParam) livingRvAdapter.getData().get(positin);
                Intent intent = new Intent("com.palive.bridge");
                intent.putExtra("GS_PARAMS_LIVE", paLiveParam.getLiveParam());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        startPropertyAnim();
        ReqMultiple.getLiveList(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                final LiveListBean liveListBean = (LiveListBean) respBase.getResultData();
                // View.post queues the update on the main thread whatever thread delivers the
                // response, since views and the adapter may only be changed there.
                rvLiving.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops before the check, so it also goes away on a failed or
                        // empty response; the list is replaced only when the bean is non-null and
                        // checkRespons accepts the response.
                        cancelAnim();
                        if (null != liveListBean && checkRespons(respBase)) {
                            livingRvAdapter.setData(liveListBean.getLiveList());
                            livingRvAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void startPropertyAnim() {
        ivLoading.setVisibility(View.VISIBLE);
        // One full turn every 2000 ms; a repeat count of 8 gives 9 turns, about 18 seconds, after
        // which it stops on its own unless a response cancelled it.
        anim = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f);
        anim.setDuration(2000);
        anim.setRepeatCount(8);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    /**
     * Hides the whole rlLoading overlay rather than ivLoading, and only after an animation has
     * been created.
     */
    private void cancelAnim(){
        if (null != anim) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }
}
