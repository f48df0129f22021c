/*
 * Shows a paged list of live sessions. onCreate binds the views, puts a LiveListFragment into the
 * container, starts a spinning loader and then requests page 1. Each request goes through
 * OkhttpReqWatch.api83VideoList. Its callback waits one second, then posts to the UI thread, stops
 * the loader and, if checkRespons accepts the response, hands the page list and page number to the
 * fragment. The fragment calls back through refresh and onMore, which re-enter reqData with page 1
 * or the page it asks for.
 */
package com.gensee.watchbar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.fragment.LiveListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

/**
 * Registered under an ARouter path, so other modules can open this screen by path rather than by
 * class.
 */
@Route(path = "/watch/live_list")
public class LiveListActivity extends BaseActivity implements LiveListFragment.LiveListFragmentListener{
    private TopTitle topBar;

    private RelativeLayout rlLoading;

    private ImageView ivLoading;

    /**
     * Rotation animator for ivLoading, created in startPropertyAnim. cancelAnim checks it for
     * null, so the loading layout is hidden only once an animation has been started.
     */
    ObjectAnimator anim;

    private LinearLayout fmContainer;

    /**
     * The one fragment that receives every page of results. Posted runnables in reqData write into
     * it, so addFm must set it before any response arrives.
     */
    private LiveListFragment liveListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_list);
        // assignViews must run before initData, because it creates liveListFragment and the first
        // response writes into it.
        assignViews();
        initData();
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);
        fmContainer = (LinearLayout) findViewById(R.id.ll_container);

        topBar.setView(true, "会议培训", R.drawable.pa_icon_search_big, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                Intent intent = new Intent(LiveListActivity.this, SearchWatchActivity.class);
                intent.putExtra("PARAM_SEARCH_TYPE", 1);
                startActivity(intent);
            }
        }, false);

        addFm(fmContainer);

    }


    private void initData() {
        startPropertyAnim();
        reqData(1);
    }

    /**
     * Serves the first load, refresh (page 1) and paging (the page passed to onMore). pageNum is
     * final so the posted runnable can hand it to setData with the list.
     */
    private void reqData(final int pageNum) {
        OkhttpReqWatch.api83VideoList(pageNum, "", -1, "", "1", "", "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // A result that is not a LiveListBean stops here, after the loading view is hidden
                // and the response is checked.
                if (!(respBase.getResultData() instanceof LiveListBean)) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            cancelAnim();
                            checkRespons(respBase, false);
                        }
                    });
                    return;
                }
                final LiveListBean liveListBean = (LiveListBean) respBase.getResultData();

                // The callback sleeps its own thread for one second before posting, so the loader
                // stays up at least that long after the response. An interrupt only prints the
                // trace, and the result is still posted.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Fragment and view updates are posted through topBar so they run on the main
                // thread.
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelAnim();
                        if (liveListBean == null) {
                            return;
                        }
                        // Only a response that checkRespons accepts reaches the fragment. A
                        // rejected one leaves the current list as it was, with the loader already
                        // hidden.
                        if (checkRespons(respBase, false)) {
                            liveListFragment.setData(liveListBean.getPage().getPageList(), pageNum);
                        }
                    }
                });
            }
        });
    }


    /**
     * If the fragment manager already holds a fragment under this tag, that instance is reused and
     * rewired with its source address and listener, and the method returns before adding, so no
     * second copy is added. Otherwise a new fragment is built and added into the container whose
     * id comes from view.
     */
    private void addFm(View view) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (liveListFragment == null) {
            liveListFragment = (LiveListFragment) getSupportFragmentManager().findFragmentByTag("live list fragment");
            if (liveListFragment != null) {
                liveListFragment.setFromAddress(OkhttpReqWatch.liveList);
                liveListFragment.setliveListFragmentListener(this);
                return;
            }
            liveListFragment = new LiveListFragment();
            liveListFragment.setFromAddress(OkhttpReqWatch.liveList);
            liveListFragment.setliveListFragmentListener(this);
        }
        transaction.add(view.getId(), liveListFragment, "live list fragment");
        transaction.commit();
    }


    private void startPropertyAnim() {
        ivLoading.setVisibility(View.VISIBLE);
        anim = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f);
        anim.setDuration(2000);
        // Eight repeats mean nine 2000 ms turns, so the spinner stops on its own after about 18
        // seconds if no response cancels it first.
        anim.setRepeatCount(8);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }


    /**
     * Called on each response path, including rejected and non-LiveListBean results, so the
     * loading layout is hidden however a response ends.
     */
    private void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment callbacks: refresh reloads page 1, and onMore loads whatever page number the
     * fragment asks for.
     */
    @Override
    public void refresh() {
        reqData(1);
    }

    @Override
    public void onMore(int pageNum) {
        reqData(pageNum);
    }
}
