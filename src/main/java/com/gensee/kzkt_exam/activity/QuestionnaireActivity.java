/*
 * Shows the questions of one questionnaire, checks the answers and submits them. onCreate reads
 * the exam id from the launching Intent and builds the screen only when that id is non-empty.
 * onCreateView records the start time in examCommit, sets up a list that ends in a submit row, and
 * calls reqQuestionList, which fills examQuestionBeans and sets recordId. The submit row runs
 * getCommitParam, which builds one answer per question and stops at the first invalid one. After a
 * confirmation dialog, reqCommit sends examCommit and, on success, opens ExamResultActivity. The
 * back key and the title bar's left button both ask before finishing.
 */
package com.gensee.kzkt_exam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamAnswerBean;
import com.gensee.kzkt_exam.bean.ExamCommit;
import com.gensee.kzkt_exam.bean.ExamOptionBean;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.gensee.kzkt_exam.bean.ExamQuestionsRsp;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_exam.widget.ExamChoiseView;
import com.gensee.kzkt_res.BaseActivity;

import java.util.ArrayList;

public class QuestionnaireActivity extends BaseActivity {

    /**
     * Intent extra key for the exam id. When it is missing or empty, onCreate returns before
     * binding views or requesting anything.
     */
    public static final String INTENT_PARAM_ExamId = "intent_param_examId";
    private RefreshRecyclerView rvPostDetails;
    private boolean reqTopicErr;
    CommonAdapter<ExamQuestionBean> commonAdapter;
    /**
     * Backing list shared by the adapter and getCommitParam. reqQuestionList only appends to it
     * with addAll and never clears it.
     */
    ArrayList<ExamQuestionBean> examQuestionBeans = new ArrayList<>();
    private String examId;
    /**
     * Submission payload. onCreateView creates it with the start time and exam id, and
     * getCommitParam adds the end time, answers, recordId and type.
     */
    ExamCommit examCommit;
    /**
     * Record id taken from the question-list response and copied into examCommit at submit. It
     * stays null until a list response has been applied.
     */
    private String recordId;

    private void assignViews() {
        rvPostDetails = findViewById(R.id.rv_postDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_answer);
        try {
            examId = getIntent().getStringExtra(INTENT_PARAM_ExamId);
            // An empty id leaves the inflated layout on screen with no list setup and no request.
            if (StringUtil.isEmpty(examId)) {
                return;
            }
            assignViews();
            onCreateView();
        } catch (Exception e) {

        }
    }

    public void onCreateView() {
        final TopTitle topTitle = findViewById(R.id.top_bar);
        // The left button shows the same "confirm abandoning this answering" dialog as the back
        // key, and only its confirm button finishes the activity. The right button does nothing.
        topTitle.setView(true, "", 0, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                showErrMsg("", "确认放弃此次答题", "确定", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, "取消", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }

            @Override
            public void rightButtonListener() {


            }
        });
        // The start time is captured when the screen is built, and the end time is set at each
        // submit attempt, so together they span the whole answering session.
        examCommit = new ExamCommit();
        examCommit.setDateBegin(MyDateUtils.timeStamp2Date(System.currentTimeMillis()));
        examCommit.setExamineId(examId);

        // The adapter has one more row than there are questions, and the row at position == size
        // is the submit button. For example, with 3 questions getItemCount returns 4: positions
        // 0–2 use view_exam_holder and show an ExamChoiseView, and position 3 uses
        // view_exam_commit.
        commonAdapter = new CommonAdapter<ExamQuestionBean>(this, examQuestionBeans) {

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // This test must match getItemType's test, so that the submit row's holder is the
                // one that contains tv_exam_commite.
                if (position == examQuestionBeans.size()) {
                    ((TextView) holder.get(R.id.tv_exam_commite)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCommitParam();
                        }
                    });
                } else {
                    ((ExamChoiseView) holder.get(R.id.examChoiceView)).setItem(examQuestionBeans.get(position), false, position, examQuestionBeans.size());
                }

            }

            @Override
            protected int getItemType(int position) {
                if (position == examQuestionBeans.size()) {
                    return R.layout.view_exam_commit;
                }
                return R.layout.view_exam_holder;
            }

            @Override
            public int getItemCount() {
                return examQuestionBeans.size() + 1;
            }

            @Override
            protected int getResLayout(int position) {
                return position;
            }
        };
        rvPostDetails.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        rvPostDetails.setAdapter(commonAdapter);
        // The refresh callback would reload the questions. forbidRefresh(true) is then called and
        // any running indicator is stopped, and the first load is started directly.
        rvPostDetails.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                reqQuestionList();
            }
        });
        rvPostDetails.forbidRefresh(true);
        rvPostDetails.onStopRefresh();
        reqQuestionList();
    }


    /**
     * Walks the questions in order and builds one ExamAnswerBean for each. At the first question
     * that fails a check, it shows "please answer question N" with the 1-based number and breaks,
     * so later questions are not checked and their answers are not built.
     */
    private void getCommitParam() {
        ArrayList<ExamAnswerBean> answerBeans = new ArrayList<>();
        boolean isSuccess = true;
        for (int i = 0; i < examQuestionBeans.size(); i++) {
            ExamQuestionBean questionBean = examQuestionBeans.get(i);
            ExamAnswerBean answerBean = new ExamAnswerBean();
            int type = questionBean.getQuestionType();
            // A question counts as required only when getRequired() is exactly 1.
            boolean isRequired = questionBean.getRequired() == 1;
            questionBean.getChiosenId();
            ArrayList<ExamOptionBean> list = questionBean.getOptionList();
                // Type 2 takes a text answer from getAnswer(). An empty answer passes only when
                // the question is not required. Every other type is handled as an option question.
                if (type == 2) {
                    String answer = questionBean.getAnswer();
                    if (!StringUtil.isEmpty(answer) || !isRequired) {
                        answerBean.setAnswer(questionBean.getAnswer());
                    } else {
                        showErrMsg("", "请回答第" + (1 + i) + "题", "知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        isSuccess = false;
                        break;
                    }
                } else {
                    // The ids of chosen options are joined with commas, and the trailing comma is
                    // removed. For example, if options "a" and "c" are chosen, "a," becomes "a,c".
                    String result = "";
                    int chosenCount = 0;
                    for (ExamOptionBean optionBean : list) {
                        if (optionBean.isChosen()) {
                            result += optionBean.getOptionId() + ",";
                            chosenCount++;
                        }
                    }
                    if (!StringUtil.isEmpty(result)) {
                        result = result.substring(0, result.length() - 1);
                    }
                    // Option questions are checked whatever the required flag says. Zero chosen,
                    // fewer than optionsMin, or more than optionsMax all fail, and an optionsMax
                    // of 0 means there is no upper limit. For example, with min 1 and max 2,
                    // choosing 3 options fails, while with max 0 any count of at least 1 passes.
                    if (chosenCount != 0) {
                        if (chosenCount >= questionBean.getOptionsMin()) {
                            if (questionBean.getOptionsMax() != 0 && chosenCount > questionBean.getOptionsMax()) {
                                showErrMsg("", "请回答第" + (1 + i) + "题", "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                isSuccess = false;
                                break;
                            }
                            answerBean.setOptionId(result);
                        } else {
                            showErrMsg("", "请回答第" + (1 + i) + "题", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            isSuccess = false;
                            break;
                        }
                    } else {
                        showErrMsg("", "请回答第" + (1 + i) + "题", "知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        isSuccess = false;
                        break;
                    }
                }
            // Question id and type are set after the type branch, so every answer bean that is
            // built carries them.
            answerBean.setQuestionId(questionBean.getQuestionId());
            answerBean.setQuestionType(questionBean.getQuestionType());
            answerBeans.add(answerBean);
        }
        // These fields are written into examCommit even when a check failed. Only the confirmation
        // dialog depends on isSuccess, and each attempt overwrites the fields from the previous
        // one.
        examCommit.setDateEnd(MyDateUtils.timeStamp2Date(System.currentTimeMillis()));
        examCommit.setQuestionList(answerBeans);
        examCommit.setRecordId(recordId);
        examCommit.setType(1);

        if (isSuccess) {
            // In the confirmation dialog ("cannot be changed after submitting"), the cancel button
            // does nothing and the confirm button sends through reqCommit.
            showErrMsg("", "提交后将不能修改，确定提交？", "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reqCommit();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

        }
    }

    /**
     * Requests the question list for examId. The result is applied on the UI thread because it
     * changes the adapter's backing list.
     */
    private void reqQuestionList() {
        OkhttpReqExam.setAPI_142_Exam_Details(1, examId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The callback may arrive off the UI thread, so list and adapter changes run on
                // it (a view's post is lost when it meets the window's attach).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped before the response is checked, so it also
                        // stops when the request fails.
                        rvPostDetails.onStopRefresh();
                        if (checkRespons(respBase, true)) {
                            // Only an ExamQuestionsRsp payload is used. Any other payload leaves
                            // the list and recordId unchanged.
                            if (respBase.getResultData() instanceof ExamQuestionsRsp) {
                                ExamQuestionsRsp questionsRsp = (ExamQuestionsRsp) respBase.getResultData();
                                if (questionsRsp == null) {
                                    return;
                                }
                                recordId = questionsRsp.getRecordId();
                                examQuestionBeans.addAll(questionsRsp.getQuestionList());
                                commonAdapter.notifyDataSetChanged();
                            }

                        }

                    }
                });
            }
        });
    }

    /**
     * Shows a progress dialog, sends examCommit, and handles the reply by posting it to
     * rvPostDetails. The dialog is dismissed whatever the outcome. On success, the result screen
     * opens with Exam_TYPE 1 and this activity finishes, so pressing back does not return to the
     * answered form.
     */
    private void reqCommit() {
        showProgressDialog("提交中...");
        OkhttpReqExam.setAPI_143_Exam_Commit(examCommit, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvPostDetails.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (checkRespons(respBase, true)) {
                            Intent intent = new Intent(getBaseContext(), ExamResultActivity.class);
                            intent.putExtra("Exam_TYPE", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes the back key, so the activity finishes only through the dialog's
     * confirm button. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showErrMsg("", "确认放弃此次答题", "确定", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, "取消", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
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

}
