/*
 * Holds the top-right pad area, creating a PadReceiverLiveVideoHolder on the same root view during
 * initComp; its click handler and showFullScreen do nothing.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.BaseHolder;

public class PadRightTopHolder extends BaseHolder {

    private PadReceiverLiveVideoHolder mVideoHolder;
    public PadRightTopHolder(View itemView, Object data) {
        super(itemView, data);
    }

    @Override
    protected void initComp(Object data) {
        mVideoHolder = new PadReceiverLiveVideoHolder(rootView,null);
    }

    @Override
    protected void initData(Object data) {

    }

    @Override
    public void onClick(View v) {

    }

    public void showFullScreen(){

    }
}
