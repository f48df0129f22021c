/*
 * Steps through a finished exam's questions one at a time, with correct answers shown. The
 * question list arrives as an ExamResultActivity.ExamListBundle extra. curIndex tracks the shown
 * question, and the previous and next buttons move it. The two buttons share one lastClickTime,
 * which drops taps less than 500 ms apart. Next on the last question closes the screen, and the
 * back key asks for confirmation before closing.
 */
package com.gensee.kzkt_exam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamCommit;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.gensee.kzkt_exam.widget.ExamChoiseView;
import com.gensee.kzkt_res.BaseActivity;

import java.util.ArrayList;

public class ExamAnswerActivity extends BaseActivity {
    /**
     * A caller must put a serializable ExamListBundle under this key, otherwise onCreate stops
     * right after the layout is set.
     */
    public static final String INTENT_PARAM_ExamBundle = "intent_param_exam_info";
    /**
     * Starts empty and is replaced by the bundle's list in onCreate.
     */
    ArrayList<ExamQuestionBean> examQuestionBeans = new ArrayList<>();

    private ExamChoiseView examChoiceView;
    private Button btLast, btNext;


    Handler handler = new Handler();
    private TopTitle topBar;
    private TextView tvSurplusTime, tvCover;
    private String recordId;

    private ExamResultActivity.ExamListBundle examListBundle;
    private long limitTime;// 剩余时间
    private int curTime;
    /**
     * The index starts at 0, the first question, because an int field defaults to 0.
     */
    int curIndex;

    private boolean reqTopicErr = true;


    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        examChoiceView = (ExamChoiseView) findViewById(R.id.examChoiceView);
        tvSurplusTime = (TextView) findViewById(R.id.tv_Surplus_time);
        btLast = (Button) findViewById(R.id.bt_last);
        btNext = (Button) findViewById(R.id.bt_next);
        tvCover = (TextView) findViewById(R.id.tv_cover);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);
        assignViews();

        try {

            examListBundle = (ExamResultActivity.ExamListBundle) getIntent().getSerializableExtra(INTENT_PARAM_ExamBundle);
            // With no bundle, the layout is shown but no title bar setup or button listeners are
            // attached.
            if (examListBundle == null) {
                return;
            }
            examQuestionBeans = examListBundle.getExamQuestionBeans();
            topBar.setView(true, "", 0, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    finish();
                }

                @Override
                public void rightButtonListener() {
                }
            });
            // In answer review the cover text is shown and the remaining-time text is hidden.
            tvCover.setVisibility(View.VISIBLE);
            tvSurplusTime.setVisibility(View.GONE);
            // Giving the cover a click listener makes it clickable, so it takes taps itself even
            // though the handler does nothing.
            tvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            // Viewing starts at index 0, so there is no previous question and that button is
            // hidden.
            btLast.setVisibility(View.GONE);
            examChoiceView.setShowAnswer(true);
            // showAnswer is turned on before the first item is set. With an empty list, get(0)
            // throws, the catch swallows it, and the buttons get no listeners.
            examChoiceView.setItem(examQuestionBeans.get(curIndex), true, 0, examQuestionBeans.size());
            if (curIndex == examQuestionBeans.size() - 1) {
                btNext.setText("关闭正确答案");
            }

            btLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowTime = System.currentTimeMillis();
                    // lastClickTime is shared with the next button. For example, a next tap at
                    // t=1000 ms followed by a previous tap at t=1300 ms drops the second tap.
                    if (nowTime - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = nowTime;
                    // Stepping back always leaves the last question, so the normal next label
                    // returns.
                    btNext.setText("下一题");
                    int tmpInt = curIndex - 1;
                    // For example, from curIndex 1, tmpInt is 0, so the first question is shown
                    // and the previous button is hidden again.
                    if (tmpInt >= 0) {
                        examChoiceView.setItem(examQuestionBeans.get(tmpInt), true, tmpInt, examQuestionBeans.size());
                        if (tmpInt == 0) {
                            btLast.setVisibility(View.GONE);
                        }
                        curIndex = tmpInt;
                    }
                }
            });

            btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = nowTime;
                    // On the last question, next closes the activity. With a single question this
                    // happens on the first tap, and the closing label is shown from the start.
                    if (curIndex == examQuestionBeans.size() - 1) {
                        finish();
                        return;
                    }
                    // Once the user has moved forward there is always a question behind, so the
                    // previous button is shown.
                    btLast.setVisibility(View.VISIBLE);


                    int tmpInt = curIndex + 1;
                    // With 3 questions and curIndex 1, tmpInt is 2, the last index, so the label
                    // changes to the closing text. The next tap at index 2 then finishes the
                    // activity.
                    if (tmpInt < examQuestionBeans.size()) {
                        examChoiceView.setItem(examQuestionBeans.get(tmpInt), true, tmpInt, examQuestionBeans.size());
                        if (tmpInt == examQuestionBeans.size() - 1) {
                            btNext.setText("关闭正确答案");
                        }
                        curIndex = tmpInt;
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    ExamCommit examCommit;

    private long lastClickTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close by itself. Only the
        // dialog's exit button calls finish, while continue and cancel leave the review open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showErrMsg("", "退出查看答案？", "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
