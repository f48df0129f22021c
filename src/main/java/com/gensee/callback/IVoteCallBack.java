/*
 * Receives three kinds of quiz events. Vote groups are added, deleted, published, answered, closed
 * and get results published, plus a posted url. Answer cards are published, answered, resolved and
 * ended, and first-to-answer rounds report their start, first submission and end.
 */
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

/**
 * 投票、答题卡、抢答回调
 */
public interface IVoteCallBack {

	void onVoteJoinConfirm(boolean ok);

	void onVoteAdd(VoteGroup voteGroup);

	void onVoteDel(VoteGroup voteGroup);

	void onVotePublish(VoteGroup voteGroup);

	void onVotePublishResult(VoteGroup voteGroup);

	void onVoteSubmit(VoteGroup voteGroup);

	void onVoteDeadline(VoteGroup voteGroup);

	void onVotePostUrl(String url, long optUser);

	void onCardPublish(Card card);

	void onCardSubmit(long userId, int[] itemIds);

	void onCardResultPublish(int cardType, int voteCnt, int[] voteResult, int[] selfAnswerIndex);

	void onCardEnd();

	void onVieToAnswerFirstStart(int questionId, int answerSeconds);

	void onVieToAnswerFirstSubmit(long userId, String userName);

	void onVieToAnswerFirstEnd();
}
