/*
 * Runs a timed exam in which one question is shown at a time and the answers are submitted for
 * scoring. onCreate reads an ExamInfoBean from the intent, wires the buttons and requests the
 * question list; reqQuestionList shows the first question and starts the countdown. Previous and
 * next move curIndex through examQuestionBeans, and checkEnable decides from each question's
 * stored selections whether next is enabled. The next button's label doubles as state: once it
 * reads the submit text, a click asks for confirmation and then calls reqCommit. reqCommit is also
 * reached from the countdown; it builds the ExamCommit through getCommitParam, posts it and opens
 * ExamResultActivity.
 */
package com.gensee.kzkt_exam.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamAnswerBean;
import com.gensee.kzkt_exam.bean.ExamCommit;
import com.gensee.kzkt_exam.bean.ExamInfoBean;
import com.gensee.kzkt_exam.bean.ExamOptionBean;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.gensee.kzkt_exam.bean.ExamQuestionsRsp;
import com.gensee.kzkt_exam.bean.ExamResultBean;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_exam.widget.ExamChoiseView;
import com.gensee.kzkt_res.BaseActivity;

import java.util.ArrayList;

public class ExamDetailsActivity extends BaseActivity {
    /**
     * Key of the Serializable ExamInfoBean extra; without it, or with an empty examine id,
     * onCreate stops before any listener, request or timer is set up.
     */
    final public static String INTENT_PARAM_ExamInfo = "intent_param_exam_info";
    private ExamInfoBean examInfoBean;

    private TopTitle topBar;
    private ExamChoiseView examChoiceView;
    private TextView tvSurplusTime;
    private Button btLast,btNext;
    private TextView tvCover;


    /**
     * Set when the question request fails or returns no questions; the top bar's left button and
     * the back key then finish at once instead of asking for confirmation.
     */
    private boolean reqTopicErr;
    /**
     * Questions in response order, filled once by reqQuestionList; selections stored in these
     * beans are what checkEnable and getCommitParam read.
     */
    ArrayList<ExamQuestionBean> examQuestionBeans = new ArrayList<>();
    /**
     * Index of the question on screen; it starts at 0 and only the previous and next handlers move
     * it, both staying inside 0..size-1.
     */
    int curIndex;
    /**
     * Shared by both buttons, so any click within 500 ms of the last accepted click on either
     * button is dropped, e.g. next at 1000 ms then previous at 1300 ms ignores the second.
     */
    private long lastClickTime;
    /**
     * Created in onCreate with the start time; getCommitParam fills in the rest just before each
     * submission.
     */
    ExamCommit examCommit ;
    /**
     * Taken from the question list response and sent back unchanged in the commit.
     */
    private String  recordId;
    /**
     * Another activity that is finished together with this one after a successful submission; it
     * is written only through setAastActivity.
     */
    public static Activity aastActivity;

    public Activity getAastActivity() {
        return aastActivity;
    }

    public static void setAastActivity(Activity aastActivity) {
        ExamDetailsActivity.aastActivity = aastActivity;
    }
    /**
     * Must run after setContentView, because findViewById searches the inflated layout; every
     * later step in onCreate uses these fields.
     */
    private void assignViews(){
        topBar = (TopTitle)findViewById(R.id.top_bar);
        examChoiceView = (ExamChoiseView)findViewById(R.id.examChoiceView);
        tvSurplusTime = (TextView)findViewById(R.id.tv_Surplus_time);
        btLast = (Button)findViewById(R.id.bt_last);
        btNext = (Button)findViewById(R.id.bt_next);
        tvCover = (TextView)findViewById(R.id.tv_cover);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);
        assignViews();
        // Any exception during setup is caught and dropped, so the screen can end up only partly
        // wired.
        try {
            examInfoBean = (ExamInfoBean)getIntent().getSerializableExtra(INTENT_PARAM_ExamInfo);
            if(examInfoBean == null || StringUtil.isEmpty(examInfoBean.getExamineId()))
                return;

            topBar.setView(true, "", 0, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    // When nothing loaded there is nothing to give up, so the screen closes
                    // directly; otherwise the quit button removes the countdown from the handler
                    // before finishing, so no tick keeps running.
                    if (reqTopicErr)
                        finish();
                    else
                        showErrMsg("","确定放弃此次答题？","放弃", getResources().getColor(R.color.text_black_666666),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(reqTopicErr);
                                    if(SensitivewordEngine.runnable != null)
                                        handler.removeCallbacks(SensitivewordEngine.runnable);
                                    finish();
                                }
                            },"继续",getResources().getColor(R.color.text_orange_ff6819),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });

                }
                public void rightButtonListener() {
                }
            });

            // The view reports after a choice changes; true makes checkEnable recheck the current
            // question and set the next button, while false enables the button directly.
            examChoiceView.setEnableNextCall(new ExamChoiseView.EnableNextCall() {
                @Override
                public void enableNext(boolean isCanNext) {
                    if(isCanNext)
                        checkEnable();
                    else
                        btNext.setEnabled(true);
                }
            });


            // The start time is taken before the questions are requested; the end time is set in
            // getCommitParam, so the recorded span includes loading time.
            examCommit = new ExamCommit();
            examCommit.setDateBegin(MyDateUtils.timeStamp2Date(System.currentTimeMillis()));
            reqQuestionList();

            btLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long clickTime = System.currentTimeMillis();
                    if((clickTime - lastClickTime) < 500)
                        return;
                    lastClickTime = clickTime;
                    // Going back always restores the next label and enables it, because the
                    // question being left may have been the last one, labelled for submit;
                    // previous hides again at question 0, and a negative position changes nothing
                    // else.
                    int position = curIndex - 1;
                    btNext.setText("下一题");
                    btNext.setEnabled(true);
                    if(position >= 0){
                        examChoiceView.setItem(examQuestionBeans.get(position),true,position, examQuestionBeans.size());
                        if(position == 0)
                           btLast.setVisibility(View.GONE);
                        curIndex = position;
                    }
                }
            });

            btNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long clickTime = System.currentTimeMillis();
                    if((clickTime - lastClickTime) < 500)
                        return;
                    lastClickTime = clickTime;
                    // The label equals the submit text on the last question or after time runs
                    // out; only the confirmation's positive button calls reqCommit, and the early
                    // return keeps the click from also advancing.
                    if(btNext.getText().toString().equals("提交")){
                        showErrMsg("","提交后将计算此次得分，确定提交？","取消",getResources().getColor(R.color.text_black_666666)
                                , new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                },"确定",getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        reqCommit();
                                    }
                                }, new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });
                        return;
                    }

                    goNextQuestion();
                }
            });
        }catch (Exception ex){}
    }

    /**
     * Decides whether the current question is answered well enough to go on. Type 2 needs a
     * non-empty text answer. Type 1 counts chosen options: with optionsMin 0 any one choice is
     * enough, otherwise the count must lie in [min, max], e.g. min 2 and max 3 gives false for 1
     * chosen and true for 3. Any other type needs at least one choice. The result also sets the
     * next button.
     */
    private boolean checkEnable(){
        // Out of range, it only logs and returns false, leaving the button as it was.
        if(examQuestionBeans == null || curIndex >= examQuestionBeans.size() ){
            LogUtils.e("checkEnable examQuestionBeans is null or curIndex out index of examQuestionBeans");
            return false;
        }

        boolean isCanNext = false;
        ExamQuestionBean curExamQuestionBean = examQuestionBeans.get(curIndex);

        if(curExamQuestionBean.getQuestionType() == 2)
            isCanNext = !StringUtil.isEmpty(curExamQuestionBean.getAnswer());
        else{
            int sel = 0;
            for(ExamOptionBean examOptionBean : curExamQuestionBean.getOptionList())
                if(examOptionBean.isChosen())
                    sel ++;

            if(curExamQuestionBean.getQuestionType() == 1)
                isCanNext = curExamQuestionBean.getOptionsMin() == 0 ? (sel > 0)? true : false :
                        (sel >= curExamQuestionBean.getOptionsMin() && sel <= curExamQuestionBean.getOptionsMax())? true : false;
            else
                isCanNext = (sel > 0) ? true : false;
        }


        btNext.setEnabled(isCanNext);
        return isCanNext;
    }

    /**
     * Makes previous visible, then advances only while a next question exists; reaching the last
     * index switches the label to submit, and checkEnable then sets next from the new question's
     * existing selections.
     */
    private void goNextQuestion(){
        btLast.setVisibility(View.VISIBLE);
        int position = curIndex + 1;
        if(position < examQuestionBeans.size()){
            examChoiceView.setItem(examQuestionBeans.get(position),true,position, examQuestionBeans.size());
            if(position == examQuestionBeans.size()-1)
                btNext.setText("提交");
            curIndex = position;
            checkEnable();
        }
    }

    /**
     * Elapsed milliseconds since the clock started, raised by 500 on each tick.
     */
    private int curTime;
    /**
     * Exam length in milliseconds, from the minutes in the exam info, e.g. 30 minutes gives
     * 1,800,000 ms, which is 3600 ticks.
     */
    private long limitTime;


    private void startclock(){
        curTime = 0;
        limitTime = examInfoBean.getExamineTime()*60*1000;
        // Any earlier countdown is removed so only one chain of ticks runs; the runnable sits in a
        // static field so the quit dialogs and onDestroy can cancel it.
        if(SensitivewordEngine.runnable != null)
            handler.removeCallbacks(SensitivewordEngine.runnable);

        tvCover.setVisibility(View.GONE);
        // countdown ticking every 500 ms, commits automatically when time runs out
        SensitivewordEngine.runnable = new Runnable() {
            @Override
            public void run() {
                // The remaining time is limitTime minus curTime, shown with the mm:ss pattern,
                // e.g. a 60000 ms limit after 20 ticks leaves 50000 ms.
                curTime += 500;
                if(limitTime - curTime < 0){
                    tvSurplusTime.setText(MyDateUtils.timeStamp2Date(0,"mm:ss",0));
                }
                tvSurplusTime.setText(MyDateUtils.timeStamp2Date(limitTime - curTime,"mm:ss",0));
                // At the limit the runnable is not posted again, so the chain ends; previous is
                // disabled, next shows submit, and the answers are committed without confirmation.
                if(curTime >= limitTime) {
                    btNext.setText("提交");
                    btNext.setEnabled(true);
                    btLast.setEnabled(false);
                    reqCommit();
                }else
                    handler.postDelayed(this, 500);
            }
        };

        handler.postDelayed(SensitivewordEngine.runnable, 500);
    }

    /**
     * Turns the on-screen state into the commit request. A type 2 question sends its text answer;
     * the others send the ids of chosen options joined by commas, e.g. ids 4 and 7 become "4,7". A
     * question with no answer is left out of the list entirely. The end time, record id, examine
     * id and type 0 are then set on examCommit.
     */
    private void getCommitParam(){
        ArrayList<ExamAnswerBean> answerBeans = new ArrayList<>();
        for(int i=0;i<examQuestionBeans.size();i++){
            ExamQuestionBean examQuestionBean = examQuestionBeans.get(i);
            ExamAnswerBean answerBean = new ExamAnswerBean();

            int questionType = examQuestionBean.getQuestionType();
            examQuestionBean.getRequired();
            examQuestionBean.getChiosenId();
            ArrayList<ExamOptionBean> examOptionBeans = examQuestionBean.getOptionList();

            String st = "";
            int sel = 0;
            boolean isCanNext = true;
            if(questionType == 2) {
                isCanNext = !StringUtil.isEmpty(examQuestionBean.getAnswer());
                answerBean.setAnswer(examQuestionBean.getAnswer());
            }
            else {
                for(ExamOptionBean examOptionBean : examOptionBeans)
                    if(examOptionBean.isChosen()) {
                        st = st + examOptionBean.getOptionId() + ",";
                        sel ++;
                    }
                isCanNext = (sel != 0);


                // The trailing comma is cut only when at least one id was appended, so an empty
                // selection stays an empty string.
                if(!StringUtil.isEmpty(st))
                    st = st.substring(0,st.length()-1);

                if(sel != 0)
                    examQuestionBean.getOptionsMin();
                answerBean.setOptionId(st);
            }

            answerBean.setQuestionId(examQuestionBean.getQuestionId());
            answerBean.setQuestionType(examQuestionBean.getQuestionType());

            // Answers count only when something was entered, so a partly answered exam sends fewer
            // entries than there are questions.
            if(isCanNext)
                answerBeans.add(answerBean);
        }
        examCommit.setDateEnd(MyDateUtils.timeStamp2Date(System.currentTimeMillis()));
        examCommit.setQuestionList(answerBeans);
        examCommit.setRecordId(recordId);
        examCommit.setExamineId(examInfoBean.getExamineId());
        examCommit.setType(0);
    }

    /**
     * Requests the questions of this exam with type 0. On success it keeps the record id, shows
     * the first question with next disabled until it is answered, labels next for submit when
     * there is only one question, hides previous and starts the clock; a failed check or an empty
     * list sets reqTopicErr instead.
     */
    private void reqQuestionList() {
        OkhttpReqExam.setAPI_142_Exam_Details(0, examInfoBean.getExamineId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase rspInfo) {
                // The UI updates run on the main thread (not through a view's post, which is lost
                // when it meets the window's attach).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(rspInfo,true)) {
                            if (!(rspInfo.getResultData() instanceof ExamQuestionsRsp))
                                return;
                            ExamQuestionsRsp examQuestionsRsp = (ExamQuestionsRsp) rspInfo.getResultData();
                            if (examQuestionsRsp == null)
                                return;
                            recordId = examQuestionsRsp.getRecordId();
                            // The list is appended to, not replaced, so it matches the response
                            // only while this request runs once per activity.
                            examQuestionBeans.addAll(examQuestionsRsp.getQuestionList());
                            if (examQuestionBeans.isEmpty()) {
                                reqTopicErr = true;
                                return;
                            }
                            // curIndex is still 0 here, matching the position 0 passed alongside
                            // it.
                            examChoiceView.setItem(examQuestionBeans.get(curIndex), true, 0, examQuestionBeans.size());
                            btNext.setEnabled(false);
                            if(examQuestionBeans.size() == 1)
                                btNext.setText("提交");
                            btLast.setVisibility(View.GONE);
                            startclock();
                            reqTopicErr = false;

                        } else {
                            reqTopicErr = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the parameters first, then shows progress and stops the countdown so a running tick
     * cannot start a second commit. On a checked response carrying an ExamResultBean it opens the
     * result screen with type 0, the question list and the result, then finishes the other stored
     * activity and this one; any other response only dismisses the progress dialog.
     */
    private void reqCommit(){
        getCommitParam();
        showProgressDialog("提交中...");
        handler.removeCallbacks(SensitivewordEngine.runnable);
        OkhttpReqExam.setAPI_143_Exam_Commit(examCommit, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase rspInfo) {
                // The response is handed to the main thread through the view's queue before the
                // dialog and views are touched.
                tvSurplusTime.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (checkRespons(rspInfo,true) ) {
                            if (!(rspInfo.getResultData() instanceof ExamResultBean))
                                return;
                            ExamResultBean examResultBean = (ExamResultBean)rspInfo.getResultData();
                            try {
                                Intent intent = new Intent(getBaseContext(), ExamResultActivity.class);
                                intent.putExtra("Exam_TYPE", 0);
                                ExamResultActivity.ExamListBundle examListBundle = new ExamResultActivity.ExamListBundle();
                                examListBundle.setExamQuestionBeans(examQuestionBeans);
                                intent.putExtra("Question ", examListBundle);
                                intent.putExtra("Result", examResultBean);
                                startActivity(intent);
                                if (aastActivity != null)
                                    aastActivity.finish();
                                finish();
                            }catch (Exception e){}
                        }
                    }
                });
            }
        });
    }



    /**
     * The back key does the same as the top bar's left button, with its own wording; returning
     * true consumes the key, so the default back handling does not close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(reqTopicErr)
                finish();
            else
                showErrMsg("","当前通关未结束，是否放弃？","放弃",getResources().getColor(R.color.text_black_666666),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(reqTopicErr);
                                if(SensitivewordEngine.runnable != null)
                                    handler.removeCallbacks(SensitivewordEngine.runnable);
                                finish();
                            }
                        },"继续", getResources().getColor(R.color.text_orange_ff6819),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // A pending tick is removed so the countdown cannot update views or commit after the
        // activity is destroyed.
        if(SensitivewordEngine.runnable != null)
            handler.removeCallbacks(SensitivewordEngine.runnable);
        super.onDestroy();
    }

    /**
     * Created during field initialization with no Looper given, so it binds to the thread building
     * the activity and the countdown ticks run on that thread.
     */
    Handler handler = new Handler();
}
