/*
 * Shows the detail screen for one exam (type 0) or questionnaire (type 1) and decides whether its
 * action button can be used. onCreate reads the type and id from the intent and asks for the
 * record. onResume asks again, so the screen refreshes every time it comes back into view. Each
 * reply is stored in examInfoBean and status and then drawn by fillContent. The button starts an
 * exam or a questionnaire, and the top bar handles back navigation and sharing. A static weak
 * reference lets another screen close this one.
 */
package com.gensee.kzkt_exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_exam.ExamConfig;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamInfoBean;
import com.gensee.kzkt_exam.bean.ExamInfoRsp;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.sharelib.utils.ShareUtils;

import java.lang.ref.WeakReference;

/**
 * Reached by its ARouter path, and takes its input from the Exam_Type, Exam_Id and optional
 * loginType extras.
 */
@Route(path = "/kzkt_exam/Activity_ExamInfo")
public class ExamInfoActivity extends BaseActivity implements View.OnClickListener {
    private TopTitle topbar;
    private ImageView ivCover;
    private TextView tvExamName;
    private TextView tvExamTime;
    private TextView tvExamCreaterName;
    private TextView tvExamIntroduction;
    private LinearLayout examInfo;
    private TextView tvQuestionCount;
    private TextView tvDuration;
    private TextView tvHighScore;
    private TextView tvJoinCount;
    private Button bt1;
    private Button bt2;
    private Button bt3;
    private Button bt4;
    private TextView tvQuestionnaireCoutn;
    /**
     * 0 means exam and 1 means questionnaire, and this picks the layout, the button labels, the
     * share target and the next screen.
     */
    private int examType;
    private String examId;
    /**
     * Server status code copied from the bean: 1 is not started, 2 is open and 3 is ended.
     * fillContent leaves the button unchanged for any other value.
     */
    private int status;
    private ExamInfoBean examInfoBean;
    /**
     * Intent keys for the extras. ExamListActivity reads Exam_Type with the same constant, so the
     * key strings must stay in step.
     */
    public static final String Exam_Type = "exam type";
    public static final String Exam_Id = "exam id";
    public static final String Exam_Status = "exam status";

    /**
     * Set in onCreate to the most recently created instance, so finishAct closes that instance.
     */
    private static WeakReference<ExamInfoActivity> weakReference;

    /**
     * Called from ExamResultActivity after a questionnaire is submitted, so both screens close
     * together.
     */
    public static void finishAct() {
        weakReference.get().finish();
    }

    /**
     * Only bt1 gets a click listener. The other button fields are never looked up here.
     */
    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        ivCover = (ImageView) findViewById(R.id.iv_exam_cover);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        tvExamTime = (TextView) findViewById(R.id.tv_exam_time);
        tvExamCreaterName = (TextView) findViewById(R.id.tv_exam_creater_name);
        tvExamIntroduction = (TextView) findViewById(R.id.tv_exam_introduction);
        examInfo = (LinearLayout) findViewById(R.id.exam_info);
        tvQuestionCount = (TextView) findViewById(R.id.tv_question_count);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvHighScore = (TextView) findViewById(R.id.tv_high_score);
        tvJoinCount = (TextView) findViewById(R.id.tv_join_count);
        tvQuestionnaireCoutn = (TextView) findViewById(R.id.tv_questionnaire_coutn);
        bt1 = (Button) findViewById(R.id.bt_1);
        bt1.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        assignViews();
        try {
            examType = getIntent().getIntExtra(Exam_Type, 0);
            examId = getIntent().getStringExtra(Exam_Id);
            // The button stays disabled until a reply has filled examInfoBean, so onClick is not
            // reached with a null bean through normal use.
            bt1.setEnabled(false);
            // Without an id there is nothing to request, so the screen closes at once.
            if (StringUtil.isEmpty(examId)) {
                finish();
            } else {
                reqData(1);
            }
            weakReference = new WeakReference<ExamInfoActivity>(this);
        } catch (Exception e) {

        }

    }

    /**
     * Returns early until a reply has arrived. The button checks run in order and later ones
     * override earlier ones. For example, status 2 with examType 0 and toLimit 1 first gives an
     * enabled start button, then ends disabled with the attempt-limit label.
     */
    private void fillContent() {
        if (null == examInfoBean) {
            return;
        }

        setShare();

        if (status == 1) {
            bt1.setText("未开始");
            bt1.setEnabled(false);
        } else if (status == 2) {
            bt1.setText(examType == 0 ? "开始答题" : "开始");
            bt1.setEnabled(true);
        } else if (status == 3) {
            bt1.setText("已结束");
            bt1.setEnabled(false);
        }
        // A questionnaire can be answered only once, so any earlier attempt disables it whatever
        // its status is.
        if (examInfoBean.getTimes() > 0 && examType == 1) {
            bt1.setText("已参加");
            bt1.setEnabled(false);
        }


        tvExamName.setText(examInfoBean.getExamineName());
        tvExamCreaterName.setText("创建者 " + examInfoBean.getCreatedBy());
        tvExamTime.setText("截止时间：" +
                MyDateUtils.timeStamp2Date(examInfoBean.getDateEnd(), "yyyy-MM-dd HH:mm"));
        tvExamIntroduction.setText(examInfoBean.getDescription());


      // The same drawable is used as the placeholder while loading and as the fallback if the
      // image fails.
      new ImageLoaderImpl().loadImage(getBaseContext(), examInfoBean.getExamineImage(), new ImageLoaderOptions.Builder()
                .error(R.drawable.pa_src_no_image_big)
                .placeholder(R.drawable.pa_src_no_image_big)
                .centerCrop()
                .build()).into(ivCover);


        // Exams show the stats block (question count, minutes, highest score, attempts).
        // Questionnaires show only a question count line.
        if (examType == 0) {
            examInfo.setVisibility(View.VISIBLE);
            tvQuestionCount.setText("" + examInfoBean.getQuestionNum());
            tvDuration.setText(examInfoBean.getExamineTime() + "分钟");
            tvHighScore.setText("" + examInfoBean.getMaxGreade());
            tvJoinCount.setText(examInfoBean.getTimes() + "次");
        } else {
            tvQuestionnaireCoutn.setVisibility(View.VISIBLE);
            tvQuestionnaireCoutn.setText("题目数量：" + examInfoBean.getQuestionNum());
        }

        if (examInfoBean.getToLimit() == 1 && examType == 0) {
            bt1.setText("参与次数达到上限");
            bt1.setEnabled(false);
        }

    }

    /**
     * Rebuilt on every fillContent. When ExamConfig.aarMode is set, the right icon is passed as 0
     * and the share handler does nothing.
     */
    private void setShare() {
        topbar.setView(true, "", ExamConfig.aarMode ? 0 : R.drawable.icon_share, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    String loginType = getIntent().getStringExtra("loginType");
                    // When the screen was opened from a web start, the home route is opened first
                    // so closing this screen does not leave the app with no screen.
                    if ("webStartType".equals(loginType)) {
                        ARouter.getInstance()
                                .build("/kzkt/home")
                                .withString("loginType", "webStartType")
                                .navigation();
                        finish();
                    } else {
                        finish();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void rightButtonListener() {
                // Ignores taps before the first reply arrives, because the title, text and image
                // come from the bean.
                if (examInfoBean == null)
                    return;
                if (!ExamConfig.aarMode) {
                    String title = examInfoBean.getExamineName(); //分享的标题
                    String contentText = examInfoBean.getDescription();//分享的内容
                    String logo = examInfoBean.getExamineImage();//分享的抬头图片

                    // Exams and questionnaires use different share channel codes and targetPage
                    // values. The exam id is appended as sourceId and is also passed on its own.
                    if (examType == 0) {
                        String targetPage = "https://share.example/sandtable/pgyer/minit.html?targetPage=81&sourceId=";
                        targetPage += examId;
                        ShareUtils.showShare(ExamInfoActivity.this, "5", targetPage, "", title, contentText, logo, examId);
                    } else if (examType == 1) {
                        String targetPage = "https://share.example/sandtable/pgyer/minit.html?targetPage=82&sourceId=";
                        targetPage += examId;
                        ShareUtils.showShare(ExamInfoActivity.this, "4", targetPage, "", title, contentText, logo, examId);
                    }

                }
            }
        });

    }


    /**
     * pageNum is not sent. The request uses only examType and examId.
     */
    private void reqData(int pageNum) {
        OkhttpReqExam.setAPI_141_Exam_Base_Info(examType, examId, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                // The update runs on the UI thread before any views are touched (not through a
                // view's post, which is lost when it meets the window's attach).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase)) {
                            // Any other result type is ignored, so the screen keeps its last
                            // content.
                            if (!(respBase.getResultData() instanceof ExamInfoRsp)) {
                                return;
                            }
                            ExamInfoRsp vodListRsp = (ExamInfoRsp) respBase.getResultData();
                            examInfoBean = vodListRsp.getExamineInfo();
                            // status is copied before fillContent because fillContent reads the
                            // field and not the bean.
                            status = examInfoBean.getStatus();
                            fillContent();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_1) {
            try {
                Intent intent = new Intent();

                // Both targets get the exam id under the same key. Only ExamDetailsActivity also
                // receives the whole bean.
                intent.putExtra("intent_param_examId", examInfoBean.getExamineId());
                if (examType == 1) {
                    intent.setClass(getBaseContext(), QuestionnaireActivity.class);
                } else {
                    intent.setClass(getBaseContext(), ExamDetailsActivity.class);
                    intent.putExtra("intent_param_exam_info", examInfoBean);
                }

                startActivity(intent);
                // Passes this screen to ExamDetailsActivity after it starts. This is done for
                // exams only.
                if (examType == 0)
                    ExamDetailsActivity.setAastActivity(this);

            } catch (Exception ex) {

            }
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the screen. The lines after it add the home route
        // for web starts, with the same rule as the top bar's left button.
        super.onBackPressed();
        try {
            String loginType = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(loginType)) {
                ARouter.getInstance()
                        .build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
                finish();
            } else {
                finish();
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Besides the first load after onCreate, this brings the status and attempt counts up to
        // date after returning from an exam or questionnaire.
        reqData(1);
    }
}
