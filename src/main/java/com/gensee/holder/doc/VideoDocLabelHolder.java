/*
 * Controls annotation on a document view. It has an entry icon, shown only when annotation is
 * allowed, the document is on top and no session is open, and a toolbar whose pen button turns
 * drawing on the document view on or off. processShowDocLabel recomputes the entry from
 * bLabelEnable, the last uiMode and docLayout's visibility, and closes an open session once the
 * document is no longer on top. startLabel and exitLabel keep bLabelStart, the toolbar, the pen
 * state and setAnnoEnable in step, and report each change to the listener.
 */
package com.gensee.holder.doc;

import android.view.View;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.view.GSDocViewGx;
import com.gensee.webcast.R;

/**
 * 文档批注：画笔开关在文档视图上（GSDocViewGx.setAnnoEnable，画出的标注由文档模块发送）。
 * 观众在主持人开放批注、文档在上方时看到批注入口；主讲人由文档区的按钮打开，点退出收起并通知文档区。
 */
public class VideoDocLabelHolder extends BaseHolder {

    private GSDocViewGx docView;
    private View docLayout;
    private View lyLabel;
    private View ivLabel;
    private View ivPen;
    /**
     * True from startLabel until exitLabel; while it is set, the entry icon stays hidden.
     */
    private boolean bLabelStart = false;
    private boolean bLabelEnable = false;
    /**
     * Last mode passed to processShowDocLabel, reused by callbacks that have no mode of their own.
     */
    private int uiMode = 0;
    private OnDocLabelExitListener onDocLabelExitListener;

    public VideoDocLabelHolder(View rootView, Object docView) {
        super(rootView, docView);
    }

    @Override
    protected void initComp(Object args) {
        // args is cast directly, so any other non-null type throws ClassCastException.
        docView = (GSDocViewGx) args;
        lyLabel = findViewById(R.id.doc_label_ly);
        ivLabel = findViewById(R.id.doc_label_iv);
        ivLabel.setOnClickListener(this);
        ivPen = findViewById(R.id.doc_label_pen_iv);
        ivPen.setOnClickListener(this);
        findViewById(R.id.doc_label_exit_iv).setOnClickListener(this);
    }

    public void setOnDocLabelExitListener(OnDocLabelExitListener listener) {
        this.onDocLabelExitListener = listener;
    }

    public void setDocViewLayout(View docLayout) {
        this.docLayout = docLayout;
    }

    /** 主持人（初始以主持身份加入）自己就能批注 */
    public void hostJoin() {
        // Only stores the flag; the entry is refreshed on the next processShowDocLabel call.
        bLabelEnable = RTLive.getIns().isInitHostJoin();
    }

    public void setOrientation(int orientation) {
        // The orientation value is not used; visibility is recomputed with the stored mode.
        processShowDocLabel(uiMode);
    }

    public void onRoomJoinSuccess() {
        processShowDocLabel(uiMode);
    }

    public void onRoomReconnect() {
        // Posted so the views change on the UI thread. The entry is hidden even if annotation is
        // allowed, until the next processShowDocLabel shows it again.
        post(new Runnable() {
            @Override
            public void run() {
                exitLabel();
                ivLabel.setVisibility(View.GONE);
            }
        });
    }

    /** 观众：主持人开放或关闭批注 */
    public void onDocLabelEnable(boolean enable) {
        bLabelEnable = enable;
        if (!enable) {
            exitLabel();
        }
        processShowDocLabel(uiMode);
    }

    /**
     * Bit 4 of uimode set means the video is on top, so the doc (and its label entry) is not.
     */
    public void processShowDocLabel(int uimode) {
        this.uiMode = uimode;
        // Mask example: uimode 5 gives 5 & 4 == 4, so the doc is not on top; uimode 3 gives 0, and
        // then docLayout decides, with a null layout counting as visible.
        boolean docOnTop = (uimode & 4) != 4 && (docLayout == null || docLayout.getVisibility() == View.VISIBLE);
        ivLabel.setVisibility(bLabelEnable && docOnTop && !bLabelStart ? View.VISIBLE : View.GONE);
        // An open session is closed so drawing does not stay on while the doc is not on top.
        if (!docOnTop) {
            exitLabel();
        }
    }

    /** 主讲人打开或关闭批注 */
    public void onPublishDocLabelEnable(boolean enable) {
        if (enable) {
            startLabel();
        } else {
            exitLabel();
        }
    }

    public boolean isDocLabelStart() {
        return bLabelStart;
    }

    /**
     * Reads the toolbar's visibility rather than bLabelStart.
     */
    public boolean isDocLabelOpen() {
        return lyLabel.getVisibility() == View.VISIBLE;
    }

    /**
     * Not guarded, so a second call reports onDocLabelStart again.
     */
    private void startLabel() {
        bLabelStart = true;
        lyLabel.setVisibility(View.VISIBLE);
        lyLabel.bringToFront();
        ivLabel.setVisibility(View.GONE);
        ivPen.setSelected(true);
        docView.setAnnoEnable(true);
        if (onDocLabelExitListener != null) {
            onDocLabelExitListener.onDocLabelStart();
        }
    }

    private void exitLabel() {
        // Returns early when no session is open, so the exit listener fires once per session and
        // repeated calls do nothing.
        if (!bLabelStart) {
            return;
        }
        bLabelStart = false;
        lyLabel.setVisibility(View.GONE);
        ivPen.setSelected(false);
        docView.setAnnoEnable(false);
        if (onDocLabelExitListener != null) {
            onDocLabelExitListener.onDocLabelExit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doc_label_iv) {
            startLabel();
        } else if (id == R.id.doc_label_pen_iv) {
            // Toggles drawing only; the toolbar stays open.
            ivPen.setSelected(!ivPen.isSelected());
            docView.setAnnoEnable(ivPen.isSelected());
        } else if (id == R.id.doc_label_exit_iv) {
            exitLabel();
            // Shows the entry again if annotation is still allowed and the doc is on top.
            processShowDocLabel(uiMode);
        }
    }

    public interface OnDocLabelExitListener {
        void onDocLabelExit();

        void onDocLabelStart();
    }
}
