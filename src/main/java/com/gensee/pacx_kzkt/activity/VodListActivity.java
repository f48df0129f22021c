/*
 * Shows recorded courses for one category pair passed in the starting intent as classify1 and
 * classify2. The title bar shows the classify2 value. initData reads both extras, starts a
 * spinning loading image and requests the list through ReqMultiple.getVodList. The response is
 * handled on the main thread via View.post, where the spinner is stopped and the adapter refilled
 * from recordList. Selecting an item passes its vod parameter to any activity handling the
 * com.palive.bridge action.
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
import com.gensee.pacx_kzkt.adapter.VodRvAdapter;
import com.gensee.pacx_kzkt.bean.PaVodParam;
import com.gensee.pacx_kzkt.bean.VodListBean;
import com.gensee.pacx_kzkt.net.IHttpProxyResp;
import com.gensee.pacx_kzkt.net.ReqMultiple;
import com.gensee.pacx_kzkt.net.RespBase;
import com.gensee.pacx_kzkt.widget.TopTitle;

import java.util.ArrayList;

public class VodListActivity extends BaseActivity {
    /**
     * These are the extra keys shared with callers; VodCetagoryActivity puts the classify1 value
     * using the same literal string.
     */
    public static final String PARAM_CLASSIFY1 = "classify1";
    public static final String PARAM_CLASSIFY2 = "classify2";

    private RecyclerView rvLiving;
    private TopTitle topBar;
    private VodRvAdapter vodRvAdapter;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    ObjectAnimator anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_list);

        assignViews();
        initData();
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);
        rvLiving = (RecyclerView) findViewById(R.id.rv_living);

        String title = "";
        try {
            title = getIntent().getStringExtra(PARAM_CLASSIFY2);
        }catch (Exception e){}
        // The title is the second-level category name the caller chose.
        topBar.setView(true, title, R.drawable.pa_icon_search_big, new TopTitle.TopBarInterface() {
            @Override
            public void rightButtonListener() {
                startActivity(new Intent(VodListActivity.this, SearchActivity.class));
            }
        }, false);

        //设置数据适配器
        ArrayList<PaVodParam> paList = new ArrayList<>();
        rvLiving.setLayoutManager(new LinearLayoutManager(VodListActivity.this));
        vodRvAdapter = new VodRvAdapter(VodListActivity.this, paList);
        // This uses the same bridge action as the live list, but the parameter is taken from the
        // PaVodParam at the given position and goes under GS_PARAMS_VOD.
        vodRvAdapter.setOnBindListener(new VodRvAdapter.OnBindListener() {
            @Override
            public void onBind(View view, int position) {
                PaVodParam paVodParam = (PaVodParam) vodRvAdapter.getData().get(position);
                Intent intent = new Intent("com.palive.bridge");
                intent.putExtra("GS_PARAMS_VOD", paVodParam.getVodParam());
                startActivity(intent);
            }
        });
        rvLiving.setAdapter(vodRvAdapter);
    }

    private void initData() {
        String classity1 = "";
        String classity2 = "";
        try {
            Intent intent = getIntent();
            classity1 = intent.getStringExtra(PARAM_CLASSIFY1);
            classity2 = intent.getStringExtra(PARAM_CLASSIFY2);
        }catch (Exception e){}

        // Choosing all clears both filters: 全部/全部 from the category screen becomes two empty
        // strings, while 核保/个车核保 is sent unchanged.
        if (classity2.equals("全部")){
            classity1 = "";
            classity2 = "";
        }

        startPropertyAnim();
        ReqMultiple.getVodList(classity1, classity2, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // View.post runs the update on the main thread, whichever thread delivers the
                // response.
                rvLiving.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops first, so it also goes away on failure. The bean is
                        // cast only after checkRespons accepts the response, and a null recordList
                        // leaves the current list in place.
                        cancelAnim();
                        if (checkRespons(respBase)){
                            VodListBean vodListBean = (VodListBean) respBase.getResultData();
                            if (null != vodListBean.recordList) {
                                vodRvAdapter.setData(vodListBean.recordList);
                                vodRvAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });

    }

    private void startPropertyAnim() {
        ivLoading.setVisibility(View.VISIBLE);
        // One turn per 2000 ms, repeated 8 more times, so at most about 18 seconds of spinning
        // unless the response cancels it first.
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
     * Hides the rlLoading container rather than ivLoading, and only once startPropertyAnim has
     * created anim.
     */
    private void cancelAnim(){
        if (null != anim) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }
}
