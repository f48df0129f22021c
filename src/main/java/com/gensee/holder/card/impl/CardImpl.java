/*
 * Relays card events from VoteImpl to one optional holder listener, passing publish,
 * result-publish and end calls on unchanged. While no listener is set, those calls are dropped.
 * Card submissions are accepted here but not passed on.
 */
package com.gensee.holder.card.impl;

import com.gensee.card.Card;
import com.gensee.holder.vote.impl.VoteImpl;

public class CardImpl implements VoteImpl.OnCardImplListener {

    @Override
    public void onCardPublish(Card card) {
        if (onCardHolderListener != null) {
            onCardHolderListener.onCardPublish(card);
        }
    }

    /**
     * Submissions stop here because OnCardHolderListener has no matching callback.
     */
    @Override
    public void onCardSubmit(long itemId, int[] option) {

    }

    @Override
    public void onCardResultPublish(int cardId, int type, int[] answer,
                                    int[] result) {
        if (onCardHolderListener != null) {
            onCardHolderListener.onCardResultPublish(cardId, type,
                    answer, result);
        }
    }

    @Override
    public void onCardEnd() {
        if (onCardHolderListener != null) {
            onCardHolderListener.onCardEnd();
        }
    }

    /**
     * Single listener slot: setting it again replaces the previous listener, and setting null
     * stops all forwarding.
     */
    private OnCardHolderListener onCardHolderListener;

    public void setOnCardHolderListener(OnCardHolderListener onCardHolderListener) {
        this.onCardHolderListener = onCardHolderListener;
    }

    public interface OnCardHolderListener {
        void onCardPublish(Card card);

        void onCardResultPublish(int cardId, int type, int[] answer,
                                 int[] result);

        void onCardEnd();
    }
}
