/*
 * Builds a column of vote option rows and tracks the vote ids the user has picked. setItem
 * inflates one row per VoteBean, tags it with its vote id and attaches a click handler. The
 * handlers share currentChoice and choiceId, which getChoiceId returns. In single mode a new pick
 * clears the previous one; in multi mode each click toggles one id.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.welfare.welfare.VoteBean;

import java.util.ArrayList;

public class VoteListView extends LinearLayout {
	View view;
	/**
	 * Child index of the latest pick. -1 means nothing has been picked yet, which the single-mode
	 * check relies on.
	 */
	private int currentChoice = -1;
	ArrayList<String> choiceId = new ArrayList<>();

	public VoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoteListView(Context context) {
		super(context);
	}

	public ArrayList<String> getChoiceId() {
		return choiceId;
	}

	public void setItem(final ArrayList<VoteBean> list, final boolean single) {
		if (list == null) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_item, this, false);
			final VoteBean bean = list.get(i);
			LinearLayout rootView = (LinearLayout) view.findViewById(R.id.rootView);
			final TextView ivIndicator = (TextView) view.findViewById(R.id.iv_indicator);
			CircleRectImage ivVote = (CircleRectImage) view.findViewById(R.id.iv_vote);
			TextView tvVoteName = (TextView) view.findViewById(R.id.tv_vote_name);

			new ImageHelper(getContext()).display(ivVote, bean.getVoteImgUrl(), false);
			tvVoteName.setText(bean.getVoteTitle());

			view.setTag(bean.getVoteId());
			// Read before addView, so it is the index this row will have, e.g. with two rows
			// already added the next row gets 2.
			final int finalI = getChildCount();
			rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single mode a click on the selected row does nothing, so a pick can only
					// be replaced by picking another row.
					if (v.isSelected()) {
						if (!single) {
							choiceId.remove(bean.getVoteId());
							ivIndicator.setBackgroundResource(R.drawable.pa_icon_welfare_vote_bg);
						} else {
							return;
						}
					} else {
						// 如果是单选
						if (single) {
							// 如果已经选择了答案则剔除
							if (currentChoice >= 0 && currentChoice != finalI) {
								// currentChoice is a child index; each row carries its vote id
								// as its tag.
								getChildAt(currentChoice).findViewById(R.id.iv_indicator).setBackgroundResource(R.drawable.pa_icon_welfare_vote_bg);
								getChildAt(currentChoice).setSelected(false);
								choiceId.remove(getChildAt(currentChoice).getTag());
							}
						}
						currentChoice = finalI;
						choiceId.add(bean.getVoteId());
						ivIndicator.setBackgroundResource(R.drawable.pa_icon_welfare_vote_chosen);
					}

					// Runs only after the branches above, flipping the clicked row's selected
					// state to match the add or remove just done.
					v.setSelected(!v.isSelected());
				}
			});

			addView(view);
		}
	}
}
