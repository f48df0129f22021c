/*
 * Receives question-and-answer events through IQACallback and turns them into RtQaMsg entries for
 * the batching base class. It drops questions and answers already seen, using ids stored in
 * QaSharePerference. It also tracks voice-reply flags per question, whether QA is enabled for the
 * room and for the user, and whether questions are published automatically, and forwards changes
 * to four optional listeners. A cancelled question has its stored ids blanked and goes to
 * QaMsgQueue as a cancel message; reconnection and release reset the queue and the voice-reply
 * state.
 */
package com.gensee.holder.qa.impl;

import com.gensee.callback.IQACallback;
import com.gensee.core.RTLive;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class QaImpl extends AbstractQaImpl implements IQACallback,
        OnQaSelfEnableListener, RTLive.OnQaImplListener {
	/**
	 * Starts true, so only a settings update reporting false triggers the enable listeners.
	 */
	private AtomicBoolean isQaEnalbe = new AtomicBoolean(true);
	private AtomicBoolean selfQaEnable = new AtomicBoolean(true);

	/**
	 * Set by onQaJoinConfirm when result is 1 and isInitHostJoin holds; consumed and cleared by
	 * the next onQaSettingUpdate.
	 */
	private boolean bQaUpdateSetting = false;

    /**
     * Maps a question id to the flag byte from getTaggedAudio, read back through
     * getVoiceReplyVlaue.
     */
    private Map<String, Byte> voiceReplyMap = new HashMap<String, Byte>();

    private AtomicBoolean isAutoPublishQuestion = new AtomicBoolean(false);

	private OnQaHolderReconnectListener onQaHolderReconnectListener;
	private OnQaVoiceReplyListener onQaVoiceReplyListener;
	private OnQaTopMsgTipListener onQaTopMsgTipListener;
	private OnQaMsgBottomListener onQaMsgBottomListener;

    public byte getVoiceReplyVlaue(String strQuestionId) {
        // An unknown id reports 0, meaning no voice-reply flag.
        if (voiceReplyMap.get(strQuestionId) == null) {
            return 0;
        }

        return voiceReplyMap.get(strQuestionId).byteValue();
    }

	public boolean getQaEnable() {
		return isQaEnalbe.get();
	}

	@Override
	public void onQaJoinConfirm(int result) {
        if (result == 1 && RTLive.getIns().isInitHostJoin()) {
			bQaUpdateSetting = true;
		}
	}

	public void setOnQaHolderReconnectListener(OnQaHolderReconnectListener onQaHolderReconnectListener) {
		this.onQaHolderReconnectListener = onQaHolderReconnectListener;
	}

	public void setOnQaVoiceReplyListener(OnQaVoiceReplyListener onQaVoiceReplyListener) {
		this.onQaVoiceReplyListener = onQaVoiceReplyListener;
	}

	public void setOnQaTopMsgTipListener(OnQaTopMsgTipListener onQaTopMsgTipListener) {
		this.onQaTopMsgTipListener = onQaTopMsgTipListener;
	}

	public void setOnQaMsgBottomListener(OnQaMsgBottomListener onQaMsgBottomListener) {
		this.onQaMsgBottomListener = onQaMsgBottomListener;
	}

	@Override
    public void onQaSettingUpdate(boolean bswt, boolean bAutoPublishQuestion,
            boolean bQaEnable) {
        this.isAutoPublishQuestion.set(bAutoPublishQuestion);

		// RTLive and the bottom listener hear only real changes; the stored value is then updated
		// in every case.
		if (isQaEnalbe.get() != bQaEnable) {
            RTLive.getIns().onQaEnable(bQaEnable);
            if (onQaMsgBottomListener != null) {
				onQaMsgBottomListener.onQaEnable(bQaEnable);
			}
		}

		isQaEnalbe.set(bQaEnable);

        // After a confirmed join, one call pushes the state back through qaSetState, and only when
        // auto-publish is off; the flag is cleared either way.
        if (bQaUpdateSetting) {
            if (!bAutoPublishQuestion) {
                RTLive.getIns().qaSetState(bswt, true, bQaEnable);
            }

            bQaUpdateSetting = false;
		}

	}

	@Override
    public void onQaQuestion(QaQuestion qq, int op) {
        // Ops 0, 1 and 2 share one path, 6 and 7 only refresh the voice state, 3 cancels the
        // question, and any other op is ignored.
        switch (op) {
		case 0:
		case 1:
        case 2:
        {
			UserInfo self = RTLive.getIns().getSelf();
			if (self == null) {
				return;
			}

            // 如果op = 0 && 不是发布 && 本人没有提问，消息收到，但应该不处理
            if (op == 0 && !qq.isbPublished()
                    && qq.getLlQuestionOwnerId() != self.getId()) {
                return;
			}

            voiceReplay(qq);

            String strQuestionId = qq.getStrQuestionId();
            // A question is added only while its stored id is missing or empty; storing the id
            // under itself marks it as seen, and op 3 blanks it again.
            String questId = QaSharePerference.getIns().getQuestionId(
                    strQuestionId);

            // 如果问题本地不存在，将问题存入本地并显示
            if (questId == null || "".equals(questId)) {
                QaSharePerference.getIns()
                        .putQuestionId(strQuestionId, strQuestionId);
                addMsg(qq.getStrQuestionId(), qq.getStrQuestionContent(),
                        qq.getStrQuestionOwnerName(), "", "", "",
                        qq.getDwQuestionTime(), 0, qq.getLlQuestionOwnerId(),
                        false);
            }

            // 普通参与者，不处理不显示未发布的回复
            if (!qq.isbPublished() && !RTLive.getIns().isInitHostJoin()) {
				return;
			}

            List<QaAnswer> answerList = qq.getQaAnswerList();
            // Each new answer becomes its own RtQaMsg that also carries the question;
            // onQaReplaySelf fires only for new answers to the current user's question.
            for (QaAnswer answer : answerList) {
				if (answer == null) {
					continue;
				}

				// 回复本地不存在时，存入本地并显示
				String answerId = answer.getStrAnswerId();
                String temp = QaSharePerference.getIns().getAnswerId(answerId);
                if (temp == null || "".equals(temp)) {
                    QaSharePerference.getIns().putAnswerId(answerId, answerId);

					addMsg(qq.getStrQuestionId(), qq.getStrQuestionContent(),
                            qq.getStrQuestionOwnerName(),
                            answer.getStrAnswerId(),
                            answer.getStrAnswerContent(),
                            answer.getStrAnswerOwnerName(),
                            qq.getDwQuestionTime(),
							answer.getDwAnswerTime(),
							qq.getLlQuestionOwnerId(), false);

                    if (self != null
                            && self.getId() == qq.getLlQuestionOwnerId()) {
                        if (onQaMsgBottomListener != null && answer != null) {
                            onQaMsgBottomListener.onQaReplaySelf(answer.getStrAnswerOwnerName());
                        }
					}
				}
			}
			break;
		}
		case 6:
		case 7:
            voiceReplay(qq);
			break;
		case 3: {
			UserInfo self = RTLive.getIns().getSelf();
			boolean isOwner = self != null
					&& self.getId() == qq.getLlQuestionOwnerId();

			// The reply-stop tip fires only when the stored flag has bit 0x04 and the event still
			// reports voice replying; this check runs before the flag is removed.
			Byte tagged = voiceReplyMap.get(qq.getStrQuestionId());
			if (tagged != null && tagged > 0) {
				if ((tagged & 0x04) == 0x04) {
					if (onQaTopMsgTipListener != null && qq.isNowReplyingByVoice()) {
                        onQaTopMsgTipListener.onQaReplyStop();
					}
				}
			}

			/**
			 * 首先取消语音状态
			 */
			voiceReplyMap.remove(qq.getStrQuestionId());
			if (onQaVoiceReplyListener != null) {
                onQaVoiceReplyListener.updateVoiceReplyValue();
			}

			// Only non-owners have the question id blanked; the owner's id stays stored, so that
			// question is not added again.
			if (!isOwner) {
				QaSharePerference.getIns()
						.putQuestionId(qq.getStrQuestionId(), "");
			}

			List<QaAnswer> answers = qq.getQaAnswerList();
            for (QaAnswer answer : answers) {
				QaSharePerference.getIns().putAnswerId(
						answer.getStrAnswerId(), "");
			}

			// Besides the current timestamp, the cancel message carries only the question id,
			// owner id and question time; every other text field is empty.
			RtQaMsg rtQaMsg = new RtQaMsg();
			rtQaMsg.setAnswer("");
			rtQaMsg.setAnswerId("");
			rtQaMsg.setAnswerOwner("");
			rtQaMsg.setAnswerTimestamp(0);
			rtQaMsg.setQuestId(qq.getStrQuestionId());
			rtQaMsg.setQuestion("");
			rtQaMsg.setQuestOwnerId(qq.getLlQuestionOwnerId());
			rtQaMsg.setQuestOwnerName("");
			rtQaMsg.setQuestTimgstamp(qq.getDwQuestionTime());
			rtQaMsg.setTimestamp(Calendar.getInstance().getTimeInMillis());

			QaMsgQueue.getIns().addCancelMsg(rtQaMsg);

			if (onQaVoiceReplyListener != null) {
				// 语音回复
				onQaVoiceReplyListener.cancelQuestion(qq.getStrQuestionId(),
                        isOwner);
			}
			break;
		}
		}
	}

    /**
     * Stores the flag before notifying, so listeners that read it see the new value; replying
     * takes precedence over replied for the top tip.
     */
    private void voiceReplay(QaQuestion qq) {
        voiceReplyMap.put(qq.getStrQuestionId(), qq.getTaggedAudio());
        if (onQaVoiceReplyListener != null) {
            // 语音回复
            onQaVoiceReplyListener.updateVoiceReplyValue();
        }

        if (onQaTopMsgTipListener != null) {
            if (qq.isNowReplyingByVoice()) {
                onQaTopMsgTipListener.onQaReplying(qq.getStrQuestionContent());
            } else if (qq.isRepliedByVoice()) {
                // 已经回复过了,回复语音提示,显示已结束回复
                onQaTopMsgTipListener.onQaReplyStop();
            }
        }
    }

    /**
     * When bSelf is true nothing is queued; every call in this class passes false.
     */
    public void addMsg(String questId, String question, String questOwnerName,
            String answerId, String answer, String answerOwner,
			long llQuestionTime, long llReplyTime, long questionOwnerId,
            boolean bSelf) {
		if (!bSelf) {
			RtQaMsg rtQaMsg = new RtQaMsg();
			rtQaMsg.setAnswer(answer);
			rtQaMsg.setAnswerId(answerId);
			rtQaMsg.setAnswerOwner(answerOwner);
			rtQaMsg.setAnswerTimestamp(llReplyTime);
			rtQaMsg.setQuestId(questId);
			rtQaMsg.setQuestion(question);
			rtQaMsg.setQuestOwnerId(questionOwnerId);
			rtQaMsg.setQuestOwnerName(questOwnerName);
			rtQaMsg.setQuestTimgstamp(llQuestionTime);
			rtQaMsg.setTimestamp(Calendar.getInstance().getTimeInMillis());

			addMsg(rtQaMsg);
		}
	}

	/**
	 * Nothing happens while QA is disabled for the room. When the user's own flag is off, the
	 * question is only added locally with a random "_self" id, the current time, and owner -1 when
	 * there is no current user.
	 */
	public void sendQaMsg(String content) {
		if (isQaEnalbe.get()) {
			if (selfQaEnable.get()) {
				RTLive.getIns().sendQaMsg(content);
			} else {
				UserInfo userInfo = RTLive.getIns().getSelf();
				addMsg("" + UUID.randomUUID() + "_self", content, userInfo == null ? "" : userInfo.getName(), "",
                        "", "",
						Calendar.getInstance().getTimeInMillis(), 0,
                        userInfo == null ? -1 : userInfo.getId(),
						false);
			}
		}
	}

	@Override
	public void onQaSelfEnable(boolean bEnable) {
		selfQaEnable.set(bEnable);
	}

	@Override
	public void release() {
		super.release();
        // Voice flags are dropped so a later session starts with none.
        voiceReplyMap.clear();

        QaMsgQueue.getIns().clear();
        QaMsgQueue.getIns().closedb();
	}

	@Override
	public void onRoomReconnection() {
		// Releases the queue singleton, clears the voice flags, ends any replying tip and
		// refreshes the voice views before the holder is told to reconnect.
		QaMsgQueue.getIns().release();

		voiceReplyMap.clear();

		if (onQaTopMsgTipListener != null) {
            onQaTopMsgTipListener.onQaReplyStop();
		}

		if (onQaVoiceReplyListener != null) {
            onQaVoiceReplyListener.updateVoiceReplyValue();
		}

		if (onQaHolderReconnectListener != null) {
            onQaHolderReconnectListener.onRoomReconnect();
		}
	}

	public interface OnQaHolderReconnectListener {
		void onRoomReconnect();
	}

	public interface OnQaVoiceReplyListener {
		void updateVoiceReplyValue();

        void cancelQuestion(String questId, boolean isOwner);
	}

	public interface OnQaTopMsgTipListener {
		void onQaReplying(String msg);

        void onQaReplyStop();
	}

	public interface OnQaMsgBottomListener {
        void onQaReplaySelf(String qaOwnerName);

        void onQaEnable(boolean isEnable);
	}
}
