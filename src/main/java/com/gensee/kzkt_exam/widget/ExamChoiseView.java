/*
 * Shows one exam question and writes the user's answer straight back into the beans it was given.
 * setItem rebuilds everything for a question: the header with its index, score and type tag, then
 * a text box for short-answer questions (type 2) or one inflated row per option. Option clicks and
 * text edits change the ExamOptionBean and ExamQuestionBean objects in place, so the caller reads
 * answers from the same beans it passed in. EnableNextCall is notified after each change.
 * setShowAnswer must come before setItem, because the rows read that flag only while they are
 * built.
 */
package com.gensee.kzkt_exam.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.bean.ExamOptionBean;
import com.gensee.kzkt_exam.bean.ExamQuestionBean;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.weiget.BigImageDialog;

import java.util.ArrayList;

public class ExamChoiseView extends LinearLayout {
    View view;
    LinearLayout llContainer;
    EditText etSketch;
    private TextView tvIndex;
    private TextView tvQuestionScore;
    private TextView tvQuestion;

    /**
     * Index of the picked option for single-choice (0) and true/false (3) questions, or -1 when
     * nothing is picked. It is reset on every setItem and then restored from options already
     * marked chosen.
     */
    private int currentChoice = -1;
    /**
     * Kept so the previous question's watcher can be removed before a new one is added. Otherwise
     * every old watcher would keep firing.
     */
    private TextWatcher sketchWatcher;
    EnableNextCall enableNextCall;
    private boolean showAnswer;

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public ExamChoiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_exam_choise, this);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_option_container);
        etSketch = (EditText) view.findViewById(R.id.et_sketch);
        tvIndex = (TextView) view.findViewById(R.id.tv_index);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question_name);
        tvQuestionScore = (TextView) view.findViewById(R.id.tv_question_score);
    }

    public ExamChoiseView(Context context) {
        this(context, null);
    }

    ArrayList<String> choiceId = new ArrayList<>();

    /**
     * Rebuilds the view for one question. index is zero-based. With enterPaper set, the score is
     * shown and option images are hidden.
     */
    public void setItem(final ExamQuestionBean examQuestionBean, boolean enterPaper, int index, int totalNum) {
        currentChoice = -1;
        final int questionType = examQuestionBean.getQuestionType();
        final ArrayList<ExamOptionBean> voteChoiseLocals = examQuestionBean.getOptionList();
        // With no option list nothing is redrawn, not even the header. A short-answer question
        // therefore still needs a non-null, possibly empty, list to reach its text box.
        if (voteChoiseLocals == null) {
            return;
        }
        // index 0 with totalNum 10 shows "第1/10题".
        tvIndex.setText("第" + (index + 1) + "/" + totalNum + "题");
        if(enterPaper) {
            tvQuestionScore.setVisibility(View.VISIBLE);
            tvQuestionScore.setText(examQuestionBean.getGrade() +"分");
        }

        String typeStr = "";
        if (questionType == 0) {
            typeStr = "【单选】";
        } else if (questionType == 1) {
            // With optionsMin 2 and optionsMax 4 the limits appear in the tag. With optionsMin 0
            // no limits are shown at all.
            typeStr = "【多选" + ((examQuestionBean.getOptionsMin() > 0) ? "，" + "最少" + examQuestionBean.getOptionsMin() + "项，最多" + examQuestionBean.getOptionsMax() + "项" : "") + "】";
        } else if (questionType == 2) {
            typeStr = "【简述，" + (examQuestionBean.getRequired() == 1?"必填":"非必填") + "】";
            etSketch.setHint(StringUtil.isEmpty(examQuestionBean.getPlaceholder())?"请输入":examQuestionBean.getPlaceholder());
        } else if (questionType == 3) {
            typeStr = "【判断】";
        }

        tvQuestion.setText(examQuestionBean.getQuestionName() + typeStr);

        llContainer.removeAllViews();
        if (questionType == 2) {
            llContainer.setVisibility(GONE);
            etSketch.setVisibility(VISIBLE);
            // The old watcher is removed before setText. Otherwise restoring this question's saved
            // text would fire it and overwrite the previous question's answer.
            if (sketchWatcher != null) {
                etSketch.removeTextChangedListener(sketchWatcher);
            }
            if (!StringUtil.isEmpty(examQuestionBean.getAnswer())) {
                etSketch.setText(examQuestionBean.getAnswer());
            } else {
                etSketch.setText("");
            }
            sketchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The answer is stored trimmed. The listener gets true when the trimmed answer
                    // is empty, so typing only spaces passes true.
                    examQuestionBean.setAnswer(charSequence.toString().trim());
                    if (enableNextCall != null) {
                        enableNextCall.enableNext(StringUtil.isEmpty(examQuestionBean.getAnswer()));
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            etSketch.addTextChangedListener(sketchWatcher);
        } else {
            llContainer.setVisibility(VISIBLE);
            etSketch.setVisibility(GONE);
        }

        // Runs for every question type. For short-answer questions the rows go into the hidden
        // container.
        for (int i = 0; i < voteChoiseLocals.size(); i++) {
            // This local view shadows the field. Rows are added to llContainer in list order, so
            // child i is always option i, which the single-choice deselect step relies on.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_option, this, false);
            final ExamOptionBean voteBean = voteChoiseLocals.get(i);
            RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            TextView tvIndicator = (TextView) view.findViewById(R.id.tv_indicator);
            CircleRectImage ivQuestion = (CircleRectImage) view.findViewById(R.id.iv_question);
            TextView tvOption = (TextView) view.findViewById(R.id.tv_option_content);
            LinearLayout ll_true = (LinearLayout) view.findViewById(R.id.ll_true);
            TextView tv_true = (TextView) view.findViewById(R.id.tv_true);
            if(questionType == 1){
                tvIndicator.setBackgroundResource(R.drawable.selector_exam_multiple_choice_indicator);
            }else{
                tvIndicator.setBackgroundResource(R.drawable.selector_vote_choice_indicator);
            }
            if(showAnswer){
                ll_true.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or
                // not an option is the right one (getRight() == 1).
                tv_true.setVisibility(voteBean.getRight() == 1?VISIBLE:INVISIBLE);
            }else{
                ll_true.setVisibility(GONE);
            }
            if(enterPaper || questionType==3){
                ivQuestion.setVisibility(GONE);
            }else{
                if(!StringUtil.isEmpty(voteBean.getOptionImg())) {
                    ivQuestion.setVisibility(VISIBLE);
                    ivQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Assumes the view sits inside a FragmentActivity. Any other context
                            // makes the cast throw when the image is tapped.
                            BigImageDialog.newInstance(voteBean.getOptionImg(), 0).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "examOption");
                        }
                    });
                }else{
                    ivQuestion.setVisibility(GONE);
                }
            }

            // The selected state comes from the bean, so going back to a question shows the
            // earlier picks.
            view.setSelected(voteBean.isChosen());
            new ImageHelper(getContext()).display(ivQuestion, voteBean.getOptionImg(), 0);
            tvOption.setText(voteBean.getOptionName());
            if(voteBean.isChosen() && (questionType == 0 || questionType == 3)){
                currentChoice = i;
            }
            final int finalI = i;
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an option that is already picked does nothing for single-choice and
                    // true/false. For multiple choice it unpicks the option and calls
                    // enableNext(true), however many picks remain.
                    if (v.isSelected()) {
                        if (questionType == 0 || questionType == 3) {
                        } else {
                            voteChoiseLocals.get(finalI).setChosen(false);
                            v.setSelected(false);
                            //该题关闭确定按钮
                            if (enableNextCall != null) {
                                enableNextCall.enableNext(true);
                            }
                        }
                    } else {
                        if (questionType == 0 || questionType == 3) {//单选
                            // Only one pick is allowed here. With currentChoice 1, tapping row 3
                            // unmarks option 1 in both the bean and the row, and currentChoice
                            // becomes 3.
                            if (currentChoice >= 0 && currentChoice != finalI) {
                                voteChoiseLocals.get(currentChoice).setChosen(false);
                                llContainer.getChildAt(currentChoice).setSelected(false);
                            }
                        }
                        currentChoice = finalI;
                        v.setSelected(true);
                        voteChoiseLocals.get(finalI).setChosen(true);
                        //该题开启确定按钮
                        if (enableNextCall != null) {
                            // Passes false after a single-choice or true/false pick and true after
                            // a multiple-choice pick.
                            enableNextCall.enableNext(questionType == 0 || questionType == 3 ? false : true);
                        }
                    }
                }
            });

            llContainer.addView(view);
        }
    }

    public EnableNextCall getEnableNextCall() {
        return enableNextCall;
    }

    public void setEnableNextCall(EnableNextCall enableNextCall) {
        this.enableNextCall = enableNextCall;
    }

    /**
     * Called after each change to the answer, with the flag values given at each call site above.
     */
    public interface EnableNextCall {
        void enableNext(boolean enable);
    }
}
