/*
 * Adds an open-video button to the audience document bar on tablets. initComp binds the base views
 * first and then this button. A click on it goes to the tablet listener, and every other click
 * goes to the base handler. setOnVdBarListener gives the same listener to the base class and keeps
 * it for the open-video call.
 */
package com.gensee.holder.pad;

import android.view.View;
import android.widget.ImageView;

import com.gensee.holder.vdbar.DocReceiverVdBarHolder;
import com.gensee.webcast.R;

/**
 * 平板观众文档区的浮动按钮条：另有"打开视频"按钮，点击交给 OnPadReceiverDocVdBarListener。
 */
public class PadDocReceiverVdBarHolder extends DocReceiverVdBarHolder {

    private ImageView imgOpenVideo;
    private OnPadReceiverDocVdBarListener padListener;

    public PadDocReceiverVdBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        imgOpenVideo = (ImageView) findViewById(R.id.imgOpenVideo);
        imgOpenVideo.setOnClickListener(this);
    }

    public void setOnVdBarListener(OnPadReceiverDocVdBarListener listener) {
        super.setOnVdBarListener(listener);
        // padListener is set only here, so until this method is called, open-video clicks are
        // ignored.
        this.padListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgOpenVideo) {
            if (padListener != null) {
                padListener.onOpenVideoClick(view);
            }
        } else {
            super.onClick(view);
        }
    }

    public void setImgOpenVideoVisible(boolean visible) {
        imgOpenVideo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImgOpenVideoVisibility(boolean visible) {
        // Same as setImgOpenVideoVisible.
        setImgOpenVideoVisible(visible);
    }

    public interface OnPadReceiverDocVdBarListener extends OnVdBarListener {
        void onOpenVideoClick(View img);
    }
}
