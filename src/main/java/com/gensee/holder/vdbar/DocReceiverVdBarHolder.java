/*
 * Receiver float bar used with the document view. The full-screen and content-switch hooks are
 * empty. Float-title visibility is forwarded to onVdBarListener. A numeric state picks which
 * button layout is shown.
 */
package com.gensee.holder.vdbar;

import android.view.View;

public class DocReceiverVdBarHolder extends ReceiverVDBarHolder {

    public DocReceiverVdBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void onSwitchToFullScreen() {

    }

    @Override
    protected void onContentSwitchClick() {
    }

    @Override
    protected void onShowFloatTitle(int uiVisibility) {
        if (null != onVdBarListener) {
            onVdBarListener.onShowFloatTitle(uiVisibility);
        }
    }

    /**
     * State 1 gives the normal layout with the hand icon allowed, state 2 the normal layout
     * without it, and state 3 the full layout. Any other value leaves the buttons unchanged.
     */
    public void showDocFloatBtn(int state) {
        switch (state) {
            case 1:
                showNorBtn(true, false);
                break;
            case 2:
                showNorBtn(false, false);
                break;
            case 3:
                showFullBtn();
                break;
        }
    }

    @Override
    protected void showFloat() {
        if (null != listener) {
            // For example, uiMode 11 (1+2+8) returns early, while uiMode 3 lacks flag 8 and falls
            // through. With no listener the check is skipped and the bar always shows.
            int uiMode = listener.getUIMode();
            // the float buttons stay hidden while flags 1, 2 and 8 are all set
            if ((uiMode & 1) == 1
                    && (uiMode & 2) == 2
                    && (uiMode & 8) == 8) {
                return;
            }
        }

        super.showFloat();
    }
}
