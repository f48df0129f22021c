/*
 * Renders RtQaMsg items as list rows in one of two layouts. A row with an empty answer shows the
 * question-only layout with asker, time, content and an optional coloured voice-reply label. A row
 * with an answer shows responder, time and answer, plus the question on one line that can be
 * expanded. The voice-reply flags, the expand state, the list width and relayout after a toggle
 * all come from OnQaAdapterListener, and rows are not filled until one is set. createView records
 * the Context that initValue later uses for colours and drawables.
 */
package com.gensee.holder.qa.impl;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.RTLive;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.DateUtil;
import com.gensee.utils.StringUtil;
import com.gensee.webcast.R;

public class QaAdapter extends AbstractAdapter {
	/**
	 * Supplies per-question and per-answer state; initValue returns early while it is null.
	 */
	private OnQaAdapterListener onQaAdapterListener;
	private Context context;

	public void setOnQaAdapterListener(OnQaAdapterListener onQaAdapterListener) {
		this.onQaAdapterListener = onQaAdapterListener;
	}

	@Override
	protected AbstractViewHolder createViewHolder(View convertView) {
		return new QaViewHolder(convertView);
	}

	@Override
	protected View createView(Context context) {
		// initValue reads colours and drawables through this Context, so a row is bound only after
		// a view has been created.
		this.context = context;
		return LayoutInflater.from(context).inflate(R.layout.gs_qa_item_layout,
				null);
	}

	private class QaViewHolder extends AbstractViewHolder {
        /**
         * A TextView whose right-hand drawable is the expand selector; its selected state mirrors
         * whether the question is expanded.
         */
        private TextView ivAnswerQuestionExpandIv;

        private LinearLayout lyOnlyQuestion;
		private TextView tvOnlyQuestionTip;
		private TextView tvOnlyQuestionTime;
		private TextView tvOnlyQuestionContent;

		private LinearLayout lyAnswer;
		private LinearLayout lyAnswer1;
		private LinearLayout lyAnswer2;
		private TextView tvAnswerTip;
		private TextView tvAnswerTime;
		private TextView tvAnswerContent;
		private TextView tvAnswerQuestion;


		public QaViewHolder(View convertView) {
			super(convertView);
		}

        @Override
        public void initView(View convertView) {
            lyOnlyQuestion = (LinearLayout) convertView
                    .findViewById(R.id.qa_only_question_ly);
            tvOnlyQuestionTip = (TextView) convertView
                    .findViewById(R.id.qa_only_question_tip_tv);
            tvOnlyQuestionTime = (TextView) convertView
                    .findViewById(R.id.qa_only_question_time_tv);
            tvOnlyQuestionContent = (TextView) convertView
                    .findViewById(R.id.qa_only_question_content_tv);

            lyAnswer = (LinearLayout) convertView
                    .findViewById(R.id.qa_answer_ly);
            lyAnswer1 = (LinearLayout) convertView
                    .findViewById(R.id.qa_answer1_ly);
            lyAnswer2 = (LinearLayout) convertView
                    .findViewById(R.id.qa_answer2_ly);
            tvAnswerTip = (TextView) convertView
                    .findViewById(R.id.qa_answer_tip_tv);
            tvAnswerTime = (TextView) convertView
                    .findViewById(R.id.qa_answer_time_tv);
            tvAnswerContent = (TextView) convertView
                    .findViewById(R.id.qa_answer_content_tv);
            tvAnswerQuestion = (TextView) convertView
                    .findViewById(R.id.qa_answer_question_content_tv);
            ivAnswerQuestionExpandIv = (TextView) convertView
                    .findViewById(R.id.qa_answer_question_expand_iv);
        }

		/**
		 * Resolves strings through the Activity that hosts the row, found from lyOnlyQuestion.
		 */
		private String getString(int id) {
			return GenseeUtils.getActivityFromView(lyOnlyQuestion)
					.getResources().getString(id);
		}

		@Override
		public void initValue(final int positon) {
			// With no listener nothing is bound, so a recycled view keeps whatever it showed
			// before.
			if (onQaAdapterListener == null) {
				return;
			}

			final RtQaMsg msg = (RtQaMsg) getItem(positon);

			String strMsgStamp = null;
			String anser = msg.getAnswer();

			// Colours are reapplied on every bind from ResManager colour names, so every row picks
			// up whatever those names currently resolve to.
			tvOnlyQuestionTime.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_time")));
			tvAnswerTime.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_time")));

			tvOnlyQuestionTip.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_question_tip")));
			tvAnswerTip.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_question_tip")));

			tvOnlyQuestionContent.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_content")));
			tvAnswerContent.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_content")));
			tvAnswerQuestion.setTextColor(context.getResources().getColor(
                    ResManager.getColorId("gs_qa_item_answer_question")));

            ivAnswerQuestionExpandIv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, context.getResources().getDrawable(
                            ResManager.getDrawableId("gs_selector_qa_expand_iv")), null);

			// An answer that StringUtil treats as empty selects the question-only layout; anything
			// else selects the answer layout.
			if (StringUtil.isEmpty(anser)) {
				lyOnlyQuestion.setVisibility(View.VISIBLE);
				lyAnswer.setVisibility(View.GONE);

				UserInfo self = RTLive.getIns().getSelf();
				// The asker's filtered nickname is shown unless the asker is the current user;
				// when getSelf returns null, the nickname is always used.
				if (self == null || msg.getQuestOwnerId() != self.getId()) {
					tvOnlyQuestionTip.setText(GenseeUtils.filterNickName(msg
                            .getQuestOwnerName())
                            + " " + getString(R.string.gs_qa_wen));
				} else {
					tvOnlyQuestionTip.setText(getString(R.string.gs_chat_me)
							+ " " + getString(R.string.gs_qa_wen));
				}

				long timestamp = msg.getQuestTimgstamp();
				// A timestamp of zero or less shows a blank time; otherwise only the characters
				// from index 11 of the formatted date are kept.
				if (timestamp > 0) {
					strMsgStamp = DateUtil.getStringDateShort(timestamp);
					tvOnlyQuestionTime.setText(strMsgStamp.substring(11));
				} else {
					tvOnlyQuestionTime.setText("");
				}

				tvOnlyQuestionContent.setText(msg.getQuestion());

				if (onQaAdapterListener != null) {
					byte value = onQaAdapterListener.getVoiceReplyVlaue(msg
							.getQuestId());
					// A value of 0 leaves the plain question. Bits are tested in the order 0x04,
					// 0x02, 0x01, so the first match wins: 0x06 appends only the replying label.
					if (value > 0) {
						String strAudioContent = msg.getQuestion();
						if ((value & 0x04) == 0x04) {
							strAudioContent = strAudioContent
                                    + " "
                                    + getString(R.string.gs_qa_voice_replying);
						} else if ((value & 0x02) == 0x02) {
							strAudioContent = strAudioContent
                                    + " "
                                    + getString(R.string.gs_qa_voice_replied);
						} else if ((value & 0x01) == 0x01) {
							strAudioContent = strAudioContent
                                    + " "
                                    + getString(R.string.gs_qa_voice_reply);
						}

						SpannableStringBuilder builder = new SpannableStringBuilder(
                                strAudioContent);
						int color = GenseeUtils
								.getActivityFromView(tvOnlyQuestionContent)
								.getResources()
								.getColor(R.color.gs_qa_item_question_voice);
						ForegroundColorSpan span = new ForegroundColorSpan(
                                color);
						// The span starts at the question's length, so only the appended text is
						// coloured. For "Why?" (4 chars) plus a space and a 5-char label, the span
						// covers 4 to 10. A value such as 0x08 matches no bit, so the span is
						// empty.
						builder.setSpan(span, msg.getQuestion().length(),
								strAudioContent.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvOnlyQuestionContent.setText(builder);
					}
				}
			} else {
				lyOnlyQuestion.setVisibility(View.GONE);
				lyAnswer.setVisibility(View.VISIBLE);

				// In the answer layout the asker's name is replaced by the "me" string when the
				// asker is the current user.
				String name = GenseeUtils.filterNickName(msg.getQuestOwnerName());
				UserInfo self = RTLive.getIns().getSelf();
				if (self != null && msg.getQuestOwnerId() == self.getId()) {
					name = getString(R.string.gs_chat_me);
				}

				// The tip reads: responder, reply word, asker.
				String tip = GenseeUtils.filterNickName(msg.getAnswerOwner())
						+ " " + getString(R.string.gs_qa_reply) + " " + name;
				tvAnswerTip.setText(tip);

				long timestamp = msg.getAnswerTimestamp();
				if (timestamp > 0) {
					strMsgStamp = DateUtil.getStringDateShort(timestamp);
					tvAnswerTime.setText(strMsgStamp.substring(11));
				} else {
					tvAnswerTime.setText("");
				}

				tvAnswerContent.setText(msg.getAnswer());
				// The collapsed question line uses the same me-or-nickname rule as the tip above
				// it.
				String question = GenseeUtils.filterNickName(msg.getQuestOwnerName())
						+ " " + getString(R.string.gs_qa_wen) + ": "
						+ msg.getQuestion();

				if (self != null && msg.getQuestOwnerId() == self.getId()) {
					question = getString(R.string.gs_chat_me) + " "
							+ getString(R.string.gs_qa_wen) + ": "
							+ msg.getQuestion();
				}

				float fContentWidth = tvAnswerQuestion.getPaint().measureText(
                        question);
				// The usable width is the list width minus twice gs_qa_item_hor; for example, 720
				// px and 16 px leave 688 px, so text wider than 664 px shows the icon.
				int nRealVisibleWidth = (onQaAdapterListener.getLvWidth() - (2 * GenseeUtils
						.getActivityFromView(tvAnswerContent).getResources()
						.getDimensionPixelSize(R.dimen.gs_qa_item_hor)));

				// 24为expand图标大小
				if (fContentWidth > (nRealVisibleWidth - 24)) {
                    ivAnswerQuestionExpandIv.setVisibility(View.VISIBLE);
				} else {
                    ivAnswerQuestionExpandIv.setVisibility(View.GONE);
				}

				tvAnswerQuestion.setText(question);

				// The expand state is keyed by answer id in the listener, so it survives view
				// recycling; a collapsed question is kept to a single line.
				boolean bAnswerExpand = onQaAdapterListener
						.isAnswerExpand(msg.getAnswerId());
				tvAnswerQuestion.setSingleLine(!bAnswerExpand);
                ivAnswerQuestionExpandIv.setSelected(bAnswerExpand);
                ivAnswerQuestionExpandIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Re-reads the stored state at click time, flips the views and the stored
						// value, then reports the position and the question view's height at the
						// moment of the click.
						boolean bAnswerExpand = onQaAdapterListener
								.isAnswerExpand(msg.getAnswerId());
                        ivAnswerQuestionExpandIv.setSelected(!bAnswerExpand);
                        tvAnswerQuestion.setSingleLine(bAnswerExpand);
						onQaAdapterListener.setAnswerExpand(msg.getAnswerId(),
								!bAnswerExpand);
						onQaAdapterListener.notifyView(positon,
                                tvAnswerQuestion.getHeight());
					}
				});
			}
		}
	}

	/**
	 * The host returns the voice-reply flag byte for a question id, the expand state for an answer
	 * id, and the list width in pixels for the overflow test, and is told about each toggle.
	 */
	public interface OnQaAdapterListener {
		byte getVoiceReplyVlaue(String questionId);

		boolean isAnswerExpand(String answerId);

		void setAnswerExpand(String answerId, boolean bExpanded);

		int getLvWidth();

		void notifyView(int position, int height);
	}
}
