/*
 * Receives vote and answer-card events. Vote groups that are published, or whose results are
 * published, go into a first-in-first-out queue guarded by one lock, and are handed to the holder
 * listener one at a time. Each hand-off closes a gate, and popNextVoteGroup reopens it. Ids of
 * votes whose results were published or whose deadline passed are kept for isVoteFinish. Before
 * card events, except submit, are forwarded to the card listener, the live popup window is
 * dismissed.
 */
package com.gensee.holder.vote.impl;

import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.core.RTLive;
import com.gensee.vote.VoteGroup;

import java.util.ArrayList;
import java.util.List;

public class VoteImpl implements IVoteCallBack {
    private OnVoteReceiverHolderListener onVoteReceiverHolderListener;
    /**
     * Gate for delivery: while true, the next queued group may go to the listener. It is set false
     * after each hand-off, so only one group is out at a time until popNextVoteGroup.
     */
    private boolean bNeedPop = true;
    /**
     * Groups waiting for delivery, oldest at index 0. Read and changed only while holding object.
     */
    private List<VoteGroup> voteGroupList = new ArrayList<VoteGroup>();
    /**
     * Ids of finished votes. Each add is preceded by a contains check, so an id appears once.
     */
    private List<String> haveFinishList = new ArrayList<String>();
    /**
     * Lock shared by addVoteGroup and popNextVoteGroup for the queue and the gate.
     */
    private Object object = new Object();

    public VoteImpl() {
        bNeedPop = true;
    }

    public void setOnVoteReceiverHolderListener(OnVoteReceiverHolderListener listener) {
        this.onVoteReceiverHolderListener = listener;
    }

    /**
     * Becomes true once onVotePublishResult or onVoteDeadline has recorded the id.
     */
    public boolean isVoteFinish(String id) {
        return haveFinishList.contains(id);
    }

    private void addVoteGroup(VoteGroup voteGroup) {
        synchronized (object) {
            voteGroupList.add(voteGroup);
            // Tries delivery under the same lock as the add. For example, with two publishes in a
            // row and the gate open, the first is delivered and the second waits in the queue.
            _popVoteGroup();
        }
    }

    private void _popVoteGroup() {
        // Without a listener, groups stay queued. They are delivered only by a later add or
        // popNextVoteGroup after a listener is set.
        if (voteGroupList.size() > 0 && onVoteReceiverHolderListener != null && bNeedPop) {
            // Clears any popup before the listener shows the group.
            dismissPopMoreWindow();
            VoteGroup voteGroup = voteGroupList.remove(0);
            onVoteReceiverHolderListener.onPopVoteGroup(voteGroup);
            bNeedPop = false;
        }
    }

    public void popNextVoteGroup(boolean bNeedPop) {
        synchronized (object) {
            // Reopens the gate so the oldest waiting group, if any, is delivered at once.
            this.bNeedPop = true;
            _popVoteGroup();
        }
    }

    @Override
    public void onVoteAdd(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDel(VoteGroup voteGroup) {

    }

    @Override
    public void onVotePublish(VoteGroup voteGroup) {
        addVoteGroup(voteGroup);
    }

    @Override
    public void onVoteJoinConfirm(boolean ok) {

    }

    @Override
    public void onVotePublishResult(VoteGroup voteGroup) {
        // The id is recorded before queueing, so isVoteFinish already returns true when the
        // listener receives this result group.
        if (!haveFinishList.contains(voteGroup.getM_strId())) {
            haveFinishList.add(voteGroup.getM_strId());
        }
        addVoteGroup(voteGroup);
    }

    @Override
    public void onVoteSubmit(VoteGroup voteGroup) {
    }

    @Override
    public void onVoteDeadline(VoteGroup voteGroup) {
        // A deadline only marks the vote finished; unlike a result, nothing is queued.
        if (!haveFinishList.contains(voteGroup.getM_strId())) {
            haveFinishList.add(voteGroup.getM_strId());
        }
    }

    @Override
    public void onVotePostUrl(String url, long optUser) {

    }

    @Override
    public void onVieToAnswerFirstStart(int questionId, int answerSeconds) {

    }

    @Override
    public void onVieToAnswerFirstEnd() {

    }

    @Override
    public void onVieToAnswerFirstSubmit(long userId, String userName) {

    }

    /**
     * Card events are dropped while this is null.
     */
    private OnCardImplListener onCardImplListener;

    public interface OnCardImplListener {
        void onCardPublish(Card card);

        void onCardSubmit(long paperId, int[] answers);

        void onCardEnd();

        void onCardResultPublish(int questionId, int submitNum, int[] answers, int[] submitItemNums);
    }

    public void setOnCardImplListener(OnCardImplListener listener) {
        this.onCardImplListener = listener;
    }

    @Override
    public void onCardPublish(Card card) {
        dismissPopMoreWindow();
        if (null != onCardImplListener) {
            onCardImplListener.onCardPublish(card);
        }
    }

    @Override
    public void onCardSubmit(long userId, int[] itemIds) {
        if (null != onCardImplListener) {
            onCardImplListener.onCardSubmit(userId, itemIds);
        }
    }

    @Override
    public void onCardEnd() {
        dismissPopMoreWindow();
        if (null != onCardImplListener) {
            onCardImplListener.onCardEnd();
        }
    }

    @Override
    public void onCardResultPublish(int cardType, int voteCnt, int[] voteResult, int[] selfAnswerIndex) {
        dismissPopMoreWindow();
        if (null != onCardImplListener) {
            onCardImplListener.onCardResultPublish(cardType, voteCnt, voteResult, selfAnswerIndex);
        }
    }

    private void dismissPopMoreWindow() {
        RTLive.getIns().dismissPopWindow();
    }

    public interface OnVoteReceiverHolderListener {
        void onPopVoteGroup(VoteGroup voteGroup);
    }

}
