/*
 * Lists the exams and questionnaires tied to one info item whose id and type come from intent
 * extras. The activity hosts a DetialExamListFragment, spins a loading icon, and requests pages
 * through OkhttpReqRes. Each result is handed to the fragment with its page number. The fragment
 * calls back through refresh for page 1 and onMore for later pages. Both onCreate and onResume
 * request page 1, so a fresh start sends two page-1 requests.
 */
package com.gensee.kzkt_exam.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.fragment.DetialExamListFragment;
import com.gensee.kzkt_exam.fragment.ExamListFragment;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.ExeamVisableRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;

/**
 * 查询相关考试列表(试卷和问卷)
 */
@Route(path = "/kzkt_exam/Activity_ExamAndQuestList")
public class ExamAndQuestListActivity extends BaseActivity implements ExamListFragment.VodListFragmentListener {

    private TopTitle topBar;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    private LinearLayout fmContainer;
    private DetialExamListFragment vodListFragment;

    int pageNum = 1;
    private String infoId, infoType;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);

        assignViews();
        initData();
        reqExamList(1);
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);
        fmContainer = (LinearLayout) findViewById(R.id.ll_list_container);
        topBar.setView(true, "考试/问卷");
        // The extras are read before addFm so that the fragment receives infoType through setType.
        // If anything here throws, it is swallowed and the fragment is not added.
        try {
            infoId = getIntent().getStringExtra("Param_Exam_InfoId");
            infoType = getIntent().getStringExtra("Param_Exam_InfoType");
            addFm(fmContainer);
        } catch (Exception e) {
        }
    }


    private void addFm(View containerView) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (vodListFragment == null) {
            // After the activity is recreated, the fragment manager may already hold the fragment
            // under this tag. It is reused and its listener and type are set again. The early
            // return skips the add, so the container never gets a second copy.
            vodListFragment = (DetialExamListFragment) getSupportFragmentManager().findFragmentByTag("vod list fragment");
            if (vodListFragment != null) {
                vodListFragment.setVodListFragmentListener(this);
                vodListFragment.setType(infoType);
                return;
            }
            vodListFragment = new DetialExamListFragment();
            vodListFragment.setVodListFragmentListener(this);
            vodListFragment.setType(infoType);
        }
        // This is reached only when a new fragment was just built or the field was already set.
        // The fragment is attached to the container by the container's view id.
        transaction.add(containerView.getId(), vodListFragment, "vod list fragment").commit();
    }

    private void initData() {
        startPropertyAnim();

    }

    ObjectAnimator anim;

    private void startPropertyAnim() {
        ivLoading.setVisibility(View.VISIBLE);
        // The icon turns one full circle every 2000 ms. A repeat count of 8 gives 9 turns, about
        // 18 s in total, unless a response cancels it sooner.
        anim = ObjectAnimator.ofFloat(ivLoading, "rotation", 0.0F, 360.0F);
        anim.setDuration(2000);
        anim.setRepeatCount(8);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float cVal = (Float) valueAnimator.getAnimatedValue();
            }
        });
        anim.start();
    }

    private void cancelAnim() {
        // The anim field is set by startPropertyAnim during onCreate, so by the time a response
        // arrives the loading layer gets hidden.
        if (anim != null) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void refresh() {
        reqExamList(1);
    }

    /**
     * The pageNum parameter shadows the field of the same name. This parameter is the value passed
     * to the fragment with the data.
     */
    private void reqExamList(final int pageNum) {
        OkhttpReqRes.reqQueryRelatedExamineList(infoId, pageNum, infoType, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Views and the fragment are updated inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading layer is hidden before the checks, so it disappears even
                        // when the response is rejected below.
                        cancelAnim();

                        if (!checkRespons(respBase, false)) {
                            return;
                        }
                        // The type check guards the cast. A payload of any other type is ignored
                        // with no change to the list.
                        if (!(respBase.getResultData() instanceof ExeamVisableRsp)) {
                            return;
                        }
                        ExeamVisableRsp exeamVisableRsp = (ExeamVisableRsp) respBase.getResultData();
                        // A null examine list leaves the fragment's current data in place.
                        if (exeamVisableRsp.getExamineList() != null) {
                            vodListFragment.setData(exeamVisableRsp.getExamineList(), pageNum);
                        }

                    }
                });
            }


        });
    }



    @Override
    public void onMore(int page) {
        reqExamList(page);
    }


    protected void onResume() {
        super.onResume();
        // Coming back to this screen always reloads page 1.
        refresh();
    }
}
