/*
 * Shows the result after an exam or questionnaire is submitted, using the result bean, the
 * question bundle and the type taken from the intent. Questionnaires get only a thank-you notice,
 * and their home button also closes ExamInfoActivity. Exams show the score and a pass or fail
 * label, and can open ExamAnswerActivity with the submitted questions when the result allows
 * review.
 */
package com.gensee.kzkt_exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.gensee.kzkt_exam.bean.ExamResultBean;
import com.gensee.kzkt_res.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The extras use INTENT_Result, INTENT_Question and INTENT_Exam_TYPE. The INTENT_Question key ends
 * in a space, so senders must use the constant itself.
 */
public class ExamResultActivity extends BaseActivity {
    private TextView tvNotice;
    private RelativeLayout llYes;
    private TextView tv1;
    private TextView tvScore;
    private TextView tvYes;
    private Button tvReviewAnswer;
    private Button tvBackHome;
    private ExamResultBean examResultBean;
    public static final String INTENT_Result = "Result";
    public static final String INTENT_Question = "Question ";
    public static final String INTENT_Exam_TYPE = "Exam_TYPE";
    private ExamListBundle examListBundle;
    /**
     * 1 means questionnaire, and any other value is treated as an exam.
     */
    int type;


    private void assignViews() {
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        llYes = (RelativeLayout) findViewById(R.id.ll_yes);
        tv1 = (TextView) findViewById(R.id.tv1);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvReviewAnswer = (Button) findViewById(R.id.tv_review_answer);
        tvBackHome = (Button) findViewById(R.id.tv_back_home);
        tvBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a questionnaire, the info screen below this one is closed too, so the user
                // goes back to the screen before it.
                if(type == 1){ //问卷，结束两个activity
                    ExamInfoActivity.finishAct();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        assignViews();
        // Any exception in this block is caught and ignored, and the notice then keeps whatever
        // text the layout gives it.
        try {
            examResultBean = (ExamResultBean) getIntent().getSerializableExtra(INTENT_Result);
            examListBundle = (ExamListBundle) getIntent().getSerializableExtra(INTENT_Question);
            type = getIntent().getIntExtra(INTENT_Exam_TYPE, 0);
            String notice = "考试提交成功，感谢你的参与！";
            if (type == 1) {
                llYes.setVisibility(View.GONE);
                notice = "问卷提交成功，感谢你的参与！";
            } else {
                tvScore.setText(examResultBean.getGrade() + "分");
                if (null != examResultBean) {
                    // The label shows only when a pass mark above 0 is set.
                    if (examResultBean.getPass() > 0) {
                        tvYes.setVisibility(View.VISIBLE);
                    } else {
                        tvYes.setVisibility(View.GONE);
                    }

                    // Passes when the grade reaches the pass mark and is not 0. With pass 60, a
                    // grade of 75 passes and 59 fails. With pass 0, the label is hidden in any
                    // case.
                    if (examResultBean.getGrade() >= examResultBean.getPass() && examResultBean.getGrade() != 0) {
                        tvYes.setText("及格");
                    } else {
                        tvYes.setText("不及格");
                    }

                    // Review is offered only when the result has showAnswer equal to 1.
                    if (examResultBean.getShowAnswer() == 1) {
                        tvReviewAnswer.setVisibility(View.VISIBLE);
                        tvReviewAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseContext(), ExamAnswerActivity.class);
                                // ExamAnswerActivity receives the question bundle under the same
                                // key that ExamInfoActivity uses for the bean it sends to
                                // ExamDetailsActivity.
                                intent.putExtra("intent_param_exam_info", examListBundle);
                                startActivity(intent);
                            }
                        });
                    }

                }


            }
            tvNotice.setText(notice);
        } catch (Exception e) {

        }

    }

    /**
     * Wraps the question list so it can travel in an intent as one Serializable extra.
     */
    public static class ExamListBundle implements Serializable {
        public ArrayList<ExamQuestionBean> examQuestionBeans;

        public ArrayList<ExamQuestionBean> getExamQuestionBeans() {
            return examQuestionBeans;
        }

        public void setExamQuestionBeans(ArrayList<ExamQuestionBean> examQuestionBeans) {
            this.examQuestionBeans = examQuestionBeans;
        }
    }
}
