/*
 * Lists exams or questionnaires, picked by the Exam_Type extra, inside an ExamListFragment. The
 * fragment reports refresh and load-more events back through the listener interface, and each
 * event fetches one page. Each result goes back to the fragment tagged with its page number. A
 * rotating icon shows until the first reply arrives, and onResume reloads page 1 every time the
 * screen becomes visible.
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
import com.gensee.kzkt_exam.bean.ExamListRsp;
import com.gensee.kzkt_exam.fragment.ExamListFragment;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_res.BaseActivity;

/**
 * Acts as the fragment's listener, so paging requests come from the fragment and replies go back
 * through vodListFragment.setData.
 */
@Route(path = "/kzkt_exam/Activity_ExamAndList")
public class ExamListActivity extends BaseActivity implements ExamListFragment.VodListFragmentListener {
    private TopTitle topBar;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;
    private LinearLayout fmContainer;
    /**
     * Created in startPropertyAnim, and cancelAnim checks it for null before use.
     */
    ObjectAnimator anim;

    private ExamListFragment vodListFragment;
    /**
     * These fields are not read anywhere in this class.
     */
    private String classity1 = "";
    private String classity2 = "";
    private int examType;

    public static final String PARAM_CLASSIFY1 = "classify1";
    public static final String PARAM_CLASSIFY2 = "classify2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        assignViews();
        initData();
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);
        fmContainer = (LinearLayout) findViewById(R.id.ll_list_container);
        // examType is read here because the title and the fragment setup both need it before
        // initData runs.
        try {
            examType = getIntent().getIntExtra(ExamInfoActivity.Exam_Type, 0);
            String title = "";
            try {
                // Any type other than 0 or 1 leaves the title empty.
                if(examType == 0){
                    title = "考试";
                }else if(examType == 1){
                    title = "问卷";
                }
            }catch (Exception e){

            }
            topBar.setView(true, title);
            addFm(fmContainer);
        } catch (Exception ex) {

        }
    }


    private void initData() {
        try {
            examType = getIntent().getIntExtra(ExamInfoActivity.Exam_Type, 0);
        } catch (Exception ex) {

        }
        startPropertyAnim();
    }

    /**
     * pageNum is captured so the reply is sent to the fragment with the page it answers. Page 1
     * comes from refresh and later pages come from onMore.
     */
    private void reqExamListData(final int pageNum) {

        OkhttpReqExam.setAPI_140_Exam_list(examType, pageNum, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                // Run on the UI thread: a view's post from the network thread is lost when it
                // meets the window's attach, and the first page is asked for before that.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped on every reply, even a failed one, so it does not
                        // keep turning after an error.
                        cancelAnim();

                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof ExamListRsp)) {
                                return;
                            }
                            ExamListRsp vodListRsp = (ExamListRsp) respBase
                                    .getResultData();

                            // A reply with a null list leaves the fragment's data unchanged.
                            if (null != vodListRsp.getExamineList()) {
                                vodListFragment.setData(vodListRsp.getExamineList(),
                                        pageNum);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * After the activity is recreated, the fragment manager may already hold the fragment under
     * this tag. In that case the listener and type are attached again and the method returns
     * without a second add.
     */
    private void addFm(View view) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (vodListFragment == null) {
            vodListFragment = (ExamListFragment) getSupportFragmentManager().findFragmentByTag("vod list fragment");
            if (vodListFragment != null) {
                vodListFragment.setVodListFragmentListener(this);
                vodListFragment.setExmaType(examType);
                return;
            }
            vodListFragment = new ExamListFragment();
            vodListFragment.setVodListFragmentListener(this);
            vodListFragment.setExmaType(examType);
        }

        transaction.add(view.getId(), vodListFragment, "vod list fragment")
                .commit();
    }


    /**
     * Spins the icon from 0 to 360 degrees over 2000 ms. A repeat count of 8 gives 9 turns, so
     * about 18 seconds if no reply cancels it first.
     */
    private void startPropertyAnim() {
        ivLoading.setVisibility(View.VISIBLE);
        anim = ObjectAnimator.ofFloat(ivLoading, "rotation",
                0.0f, 360.0f);
        anim.setDuration(2000);// 动画持续时间
        anim.setRepeatCount(8);
        // 监听动画变化过程
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue()))
                        .floatValue();
            }
        });
        anim.start();
    }

    /**
     * Hides the loading overlay only if the animation was created. Later replies call cancel on an
     * animator that has already stopped.
     */
    private void cancelAnim() {
        if (anim != null) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        reqExamListData(1);
    }

    @Override
    public void onMore(int page) {
        reqExamListData(page);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen becomes visible, the list reloads from page 1.
        refresh();
    }
}
