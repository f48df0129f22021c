/*
 * Answer card holder driven by CardImpl through onCardPublish, onCardResultPublish and onCardEnd,
 * each of which posts its view work. Publishing stores the card, builds one CheckBox per item
 * text, enables submit and starts a one-second countdown from the card's timeout. A result
 * rebuilds the same rows disabled, with a count appended, and hides submit. Ending clears the card
 * and hides the panel and the expand button. The stored card is shared state: submit, the
 * single-choice rule in each row and the close button all check it, and row order in itemViews
 * matches getItemIds for submission.
 */
package com.gensee.holder.card;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.card.Card;
import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.card.impl.CardImpl;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡：发布后列出选项（单选卡只能选一个），在限时内提交；公布结果时显示各选项人数。
 * 收起后由页面上的"答题卡"按钮（setTvCardExpand）再展开。
 */
public class CardHolder extends BaseHolder implements CardImpl.OnCardHolderListener {

    /** 卡片类型：1 单选，其它为多选 */
    public static final int CARD_TYPE_SINGLE = 1;

    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout lyItems;
    private View btnSubmit;
    private TextView tvCardExpand;
    private Card card;
    /**
     * Rows in display order; index i pairs with item id i and with result count i.
     */
    private final List<CheckBox> itemViews = new ArrayList<CheckBox>();
    /**
     * Seconds left to answer; reaching zero only disables submit and does not hide the card.
     */
    private int nLeftTime;
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once a second: a 30-second card shows 30, then 29 after one second, and at 0
            // clears the text and disables submit.
            nLeftTime--;
            if (nLeftTime <= 0) {
                tvTime.setText("");
                btnSubmit.setEnabled(false);
            } else {
                tvTime.setText(getString(R.string.gs_card_left_time, nLeftTime));
                postDelayed(this, 1000);
            }
        }
    };

    public CardHolder(View rootView, Object args) {
        super(rootView, args);
        // Registers as CardImpl's listener only when args is a CardImpl; otherwise no card events
        // reach this holder.
        if (args instanceof CardImpl) {
            ((CardImpl) args).setOnCardHolderListener(this);
        }
    }

    @Override
    protected void initComp(Object args) {
        tvTitle = (TextView) findViewById(R.id.card_title_tv);
        tvTime = (TextView) findViewById(R.id.card_time_tv);
        lyItems = (LinearLayout) findViewById(R.id.card_items_ly);
        btnSubmit = findViewById(R.id.card_submit_btn);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.card_close_iv).setOnClickListener(this);
    }

    public void setTvCardExpand(TextView tvCardExpand) {
        this.tvCardExpand = tvCardExpand;
        tvCardExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand button hides itself while the card is shown; closing the card shows
                // it again.
                v.setVisibility(View.GONE);
                show(true);
            }
        });
    }

    @Override
    public void onCardPublish(final Card card) {
        post(new Runnable() {
            @Override
            public void run() {
                CardHolder.this.card = card;
                // Type 1 gets the single-choice title; any other type gets the multi-choice one.
                tvTitle.setText(card.getType() == CARD_TYPE_SINGLE ? R.string.gs_card_single : R.string.gs_card_multi);
                fillItems(card.getItemTexts(), null);
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setEnabled(true);
                // A new publish cancels the previous countdown, so only one timer runs.
                removeCallbacks(timeRunnable);
                nLeftTime = card.getTimeout();
                // A timeout of 0 or less shows no time and starts no timer, so submit stays
                // enabled.
                if (nLeftTime > 0) {
                    tvTime.setText(getString(R.string.gs_card_left_time, nLeftTime));
                    postDelayed(timeRunnable, 1000);
                } else {
                    tvTime.setText("");
                }
                showCard();
            }
        });
    }

    /**
     * result[i] is the number of people who chose item i; answer holds the right item ids.
     */
    @Override
    public void onCardResultPublish(int cardId, final int type, final int[] answer, final int[] result) {
        post(new Runnable() {
            @Override
            public void run() {
                // A result that arrives with no stored card is dropped, because the item texts
                // come from that card.
                if (card == null) {
                    return;
                }
                removeCallbacks(timeRunnable);
                tvTime.setText("");
                // The rows are rebuilt read-only with counts, so earlier choices are not kept.
                fillItems(card.getItemTexts(), result);
                btnSubmit.setVisibility(View.GONE);
                showCard();
            }
        });
    }

    @Override
    public void onCardEnd() {
        post(new Runnable() {
            @Override
            public void run() {
                removeCallbacks(timeRunnable);
                // Cleared so that later submits, closes and results see no open card.
                card = null;
                show(false);
                if (tvCardExpand != null) {
                    tvCardExpand.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showCard() {
        show(true);
        // Raises the card above sibling views; the expand button is hidden because the card is
        // visible.
        rootView.bringToFront();
        if (tvCardExpand != null) {
            tvCardExpand.setVisibility(View.GONE);
        }
    }

    private void fillItems(String[] texts, int[] result) {
        // Old rows are removed from both the layout and itemViews, keeping the two lists the same
        // length.
        lyItems.removeAllViews();
        itemViews.clear();
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            CheckBox cb = new CheckBox(getContext());
            String text = texts[i];
            if (result != null) {
                // Counts are matched by position, and an item beyond the end of result shows 0;
                // e.g. three items with result {5, 2} show 5, 2 and 0.
                text += "  " + getString(R.string.gs_card_result_count, i < result.length ? result[i] : 0);
                cb.setEnabled(false);
            }
            cb.setText(text);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A single-choice card keeps only the last checked item.
                    if (isChecked && card != null && card.getType() == CARD_TYPE_SINGLE) {
                        // Unchecking the others fires this listener again with isChecked false,
                        // which does nothing, so the calls do not loop.
                        for (CheckBox other : itemViews) {
                            if (other != buttonView) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            itemViews.add(cb);
            lyItems.addView(cb);
        }
    }

    private void submit() {
        if (card == null) {
            return;
        }
        int[] ids = card.getItemIds();
        List<Integer> chosen = new ArrayList<Integer>();
        // Walks rows and ids together and stops at the shorter list; a null id array yields no
        // choices.
        for (int i = 0; i < itemViews.size() && ids != null && i < ids.length; i++) {
            if (itemViews.get(i).isChecked()) {
                // Sends the item id, not the row position.
                chosen.add(ids[i]);
            }
        }
        // Nothing is sent when no box is checked; the user gets a toast and the card stays open.
        if (chosen.isEmpty()) {
            Toast.makeText(getContext(), R.string.gs_card_no_choice, Toast.LENGTH_SHORT).show();
            return;
        }
        int[] answers = new int[chosen.size()];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = chosen.get(i);
        }
        // After sending, submit is disabled and the countdown stopped before the card hides. card
        // stays set, so a later result can still be shown.
        RTLive.getIns().cardSubmit(answers, null);
        btnSubmit.setEnabled(false);
        removeCallbacks(timeRunnable);
        show(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_submit_btn) {
            submit();
        } else if (id == R.id.card_close_iv) {
            // Closing only hides the panel; the stored card and its countdown keep running.
            show(false);
            // A card still open can be brought back from the page.
            if (card != null && tvCardExpand != null) {
                tvCardExpand.setVisibility(View.VISIBLE);
            }
        }
    }
}
