/*
 * Builds one checkbox list per vote group, with a text line per question and a checkbox per
 * answer, and either accepts answers or shows them read-only with counts. VoteImpl delivers groups
 * through onPopVoteGroup; submitting or closing clears voteGroup and asks VoteImpl to pop the next
 * one. Checkbox changes are written straight into the VoteAnswer objects, and voteSubmit sends the
 * group holding those choices.
 */
package com.gensee.holder.vote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.vote.impl.VoteImpl;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票（问卷）：VoteImpl 一次弹出一组。未结束的可作答并提交，已公布结果或已截止的只显示各选项人数。
 * 关闭后再要下一组。
 */
public class VoteReceiverHolder extends BaseHolder implements VoteImpl.OnVoteReceiverHolderListener {

    private VoteImpl voteImpl;
    private VoteGroup voteGroup;
    private TextView tvTitle;
    private LinearLayout lyContent;
    private View btnSubmit;

    public VoteReceiverHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        // Without a VoteImpl argument no listener is registered, so no group arrives and close
        // only hides the view.
        if (args instanceof VoteImpl) {
            voteImpl = (VoteImpl) args;
            voteImpl.setOnVoteReceiverHolderListener(this);
        }
        tvTitle = (TextView) findViewById(R.id.vote_title_tv);
        lyContent = (LinearLayout) findViewById(R.id.vote_content_ly);
        btnSubmit = findViewById(R.id.vote_submit_btn);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.vote_close_iv).setOnClickListener(this);
    }

    @Override
    public void onPopVoteGroup(final VoteGroup group) {
        post(new Runnable() {
            @Override
            public void run() {
                voteGroup = group;
                // bResult is true when results are published, VoteImpl reports the group finished,
                // or the group was already submitted; then answers are disabled with counts and
                // submit is hidden.
                boolean bResult = group.isM_bPublishResult() || voteImpl.isVoteFinish(group.getM_strId())
                        || group.isVoteSubmmit();
                tvTitle.setText(group.getM_strText());
                fillQuestions(group, bResult);
                btnSubmit.setVisibility(bResult ? View.GONE : View.VISIBLE);
                show(true);
                // Raised above its sibling views so the vote is not covered by other panels.
                rootView.bringToFront();
            }
        });
    }

    private void fillQuestions(VoteGroup group, boolean bResult) {
        // Rebuilt for each group, so no views or listeners from the previous group remain.
        lyContent.removeAllViews();
        for (VoteQuestion question : group.getM_questions()) {
            TextView tvQuestion = new TextView(getContext());
            tvQuestion.setText(question.getM_strText());
            lyContent.addView(tvQuestion);
            // boxes is per question, so the single-choice rule only clears answers within the same
            // question.
            final List<CheckBox> boxes = new ArrayList<CheckBox>();
            // Any type other than TYPE_SINGLE behaves as multiple choice.
            final boolean single = VoteQuestion.TYPE_SINGLE.equals(question.getM_strType());
            for (final VoteAnswer answer : question.getM_answers()) {
                CheckBox cb = new CheckBox(getContext());
                String text = answer.getM_strText();
                if (bResult) {
                    text += "  " + getString(R.string.gs_vote_result_count, answer.getM_nTotal());
                    cb.setEnabled(false);
                }
                cb.setText(text);
                // Answers already chosen start checked; setChecked runs before the listener is
                // attached, so it does not write back.
                cb.setChecked(answer.isM_bChoose());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the choice into the answer model that voteSubmit later sends.
                        answer.setM_bChoose(isChecked);
                        // Single-choice questions keep only the last checked answer.
                        if (isChecked && single) {
                            for (CheckBox other : boxes) {
                                if (other != buttonView) {
                                    // Unchecking another box fires its listener with false, which
                                    // clears that answer's choice as well.
                                    other.setChecked(false);
                                }
                            }
                        }
                    }
                });
                boxes.add(cb);
                lyContent.addView(cb);
            }
        }
    }

    private void close() {
        show(false);
        // Cleared before the next pop, so a later submit click finds null and returns.
        voteGroup = null;
        if (voteImpl != null) {
            voteImpl.popNextVoteGroup(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vote_submit_btn) {
            if (voteGroup == null) {
                return;
            }
            // A forced vote needs every question answered, otherwise any answer will do.
            if (voteGroup.isM_bForce() ? !voteGroup.haveAllAnswer() : !voteGroup.haveAnswer()) {
                Toast.makeText(getContext(), R.string.gs_vote_no_answer, Toast.LENGTH_SHORT).show();
                return;
            }
            // Submits the whole group with the answers set through the checkboxes, then closes and
            // moves on.
            RTLive.getIns().getRtSdk().voteSubmit(voteGroup, null);
            close();
        } else if (id == R.id.vote_close_iv) {
            close();
        }
    }
}
