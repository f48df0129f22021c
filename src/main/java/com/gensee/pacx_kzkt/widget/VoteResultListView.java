/*
 * Shows read-only vote results: setItem adds one row per VoteBean, with a numbered label, a
 * percentage text and a bar whose layout weight is the bean's share.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.welfare.welfare.VoteBean;

import java.util.ArrayList;

public class VoteResultListView extends LinearLayout {
	View view;
	private Context context;
	private int currentChoice;
	ArrayList<String> choiceId = new ArrayList<>();

	public VoteResultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoteResultListView(Context context) {
		super(context);
	}

	public ArrayList<String> getChoiceId() {
		return choiceId;
	}

	public void setItem(ArrayList<VoteBean> list) {


		// list must not be null, since list.size() is called without a check.
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_welfare_result_item, this, false);
			LinearLayout mRootView = (LinearLayout) view.findViewById(R.id.rootView);
			TextView resultName = (TextView) view.findViewById(R.id.tv_result_name);
			LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);
			TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);

			VoteBean voteBean = list.get(i);
			// Options are numbered from 1 by position, e.g. the first bean is labelled 选项1.
			resultName.setText("选项" + (i + 1));
			// The share is multiplied by 100 and turned into text by plain string concatenation,
			// so no rounding or formatting is applied.
			tvProgress.setText(voteBean.getVotePercentge() * 100 + "%");
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llProgress.getLayoutParams();
			// The weight is the raw share, so the bar's portion of the row's spare space grows
			// with it relative to the weights of its siblings.
			layoutParams.weight = voteBean.getVotePercentge();
			llProgress.setLayoutParams(layoutParams);

			addView(view);
		}
	}
}
