/*
 * Shows a question's options as a vertical list of clickable rows and tracks the chosen option
 * ids, in single- or multiple-choice mode. setItem rebuilds the rows and resets the selection.
 * Each click updates the row's selected state and choiceId together, then tells the listener
 * whether anything is chosen. checkAnswer marks every row against the answer flags and reports
 * whether the choice matched exactly.
 */
package com.gensee.kzkt_zhi.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiOption;

import java.util.ArrayList;

public class PassOptionsView extends LinearLayout {

    View view;
    OptionListener optionListener;
    /**
     * Index of the last row selected, or -1. In single mode it identifies the row to deselect when
     * another row is picked.
     */
    private int currentChoice = -1;
    ArrayList<String> choiceId = new ArrayList<>();
    ArrayList<ZhiOption> options;

    public PassOptionsView(Context context) {
        super(context);
    }

    public PassOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<String> getChoiceId() {
        return choiceId;
    }

    public OptionListener getOptionListener() {
        return optionListener;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setItem(final ArrayList<ZhiOption> options, final boolean isSingle) {
        setOrientation(LinearLayout.VERTICAL);
        // Rebuilding from empty keeps child index i matched to options index i. Both the click
        // handler and checkAnswer rely on this through getChildAt.
        removeAllViews();
        currentChoice = -1;
        choiceId.clear();
        // Reports that nothing is chosen, so the listener must be set before setItem to hear this
        // reset.
        if(optionListener!=null)
            optionListener.chiosenCall(false);
        this.options = options;
        for (int i = 0; i < options.size(); i++) {
            View childview = LayoutInflater.from(getContext()).inflate(R.layout.view_pass_option, this, false);
            final ZhiOption data = options.get(i);
            LinearLayout rootView = (LinearLayout) childview.findViewById(R.id.rootView);
            TextView tvOption = (TextView) childview.findViewById(R.id.tv_vote_name);
            tvOption.setText(data.getOptionContent());
            final int finalI = i;
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In single mode, clicking the already-selected row changes nothing, so an
                    // answer can only be changed by picking another row. In multiple mode the
                    // click toggles the row off and drops its id.
                    if (view.isSelected()) {
                        if (!isSingle) {
                            choiceId.remove(data.getOptionId());
                            view.setSelected(false);
                        }
                    } else {
                        if (isSingle) {
                            // For example, in single mode clicking row 0 and then row 2 deselects
                            // row 0 and drops its id, leaving choiceId with row 2's id only.
                            if (currentChoice >= 0 && currentChoice != finalI) {
                                choiceId.remove(options.get(currentChoice).getOptionId());
                                PassOptionsView.this.getChildAt(currentChoice).setSelected(false);
                            }
                        }
                        currentChoice = finalI;
                        view.setSelected(true);
                        choiceId.add(data.getOptionId());
                    }
                    // Fires after every click, even one that changed nothing.
                    if (optionListener != null)
                        optionListener.chiosenCall(choiceId.size() > 0);
                }

            });
            addView(childview);
        }
    }

    public interface OptionListener{
        public void chiosenCall(boolean isChoosed);
    }

    /**
     * Returns false if setItem was never called.
     */
    public boolean checkAnswer(){
        if(options==null)
            return false;
        boolean allCorrect = true;
        for(int i = 0;i<options.size();i++){
            final ZhiOption data = options.get(i);
            View childview = PassOptionsView.this.getChildAt(i);
            // Each row is first reset to white, so a repeated check does not keep an older colour.
            childview.setBackgroundResource(R.drawable.shape_match_option_white);
            TextView tvIndicator = (TextView) childview.findViewById(R.id.iv_indicator);
            // A correct option turns green with a tick whether or not it was chosen, and leaving
            // it unchosen fails the check. A chosen wrong option turns red with a cross and fails.
            // For example, with answers A and B and only A chosen, the result is false and both A
            // and B are green.
            if(data.getIsAnswer()==1){
                childview.setBackgroundResource(R.drawable.shape_match_option_green);
                tvIndicator.setBackgroundResource(R.drawable.pa_icon_zhi_true);
                tvIndicator.setVisibility(VISIBLE);
                if(choiceId.contains(data.getOptionId())){
                    continue;
                }else{
                    allCorrect&=false;
                }
            }else{
                if(choiceId.contains(data.getOptionId())){
                    tvIndicator.setVisibility(VISIBLE);
                    allCorrect&=false;
                    childview.setBackgroundResource(R.drawable.shape_match_option_red);
                    tvIndicator.setBackgroundResource(R.drawable.pa_icon_zhi_false);
                }else{
                    // An unchosen wrong option stays white with its indicator hidden.
                    tvIndicator.setVisibility(GONE);
                    continue;
                }
            }
        }
        return allCorrect;
    }
}
