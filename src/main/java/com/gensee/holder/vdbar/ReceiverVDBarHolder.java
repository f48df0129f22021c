/*
 * Right-hand float bar for a viewer. It wires the full-screen, content-switch, reward, chat and
 * danmaku buttons plus a HandHolder inside rightBar, and routes their clicks to an
 * OnVdBarListener. showNorBtn and showFullBtn switch between a reduced normal layout and a full
 * layout and record which one in isFullScreen, which then gates onBarrageEnabel. The hand icon and
 * danmaku button also depend on RTLive's live-start and barrage flags. initComp needs the
 * superclass's rightBar, and the context must be a BaseLiveActivity.
 */
package com.gensee.holder.vdbar;

import android.view.View;
import android.widget.ImageView;

import com.gensee.core.RTLive;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.HandHolder;
import com.gensee.utils.GenseeLog;
import com.gensee.view.Danmaku;
import com.gensee.webcast.R;

public abstract class ReceiverVDBarHolder extends VDBarHolder implements Danmaku.OnShowDanmakuListener,
        HandHolder.OnHandHolderListener {
    private ImageView imgFullScreen;
    private ImageView imgContentSwitch;
    private ImageView imgReward;
    private ImageView imgStartChat;
    private View defView;
    /**
     * Set only by showNorBtn and showFullBtn; read only by onBarrageEnabel.
     */
    private boolean isFullScreen;
    protected ImageView imgSwitchDanmaku;
    /**
     * May be null; every use checks for null first.
     */
    protected OnVdBarListener onVdBarListener;
    /**
     * Null until initComp runs, so the public hand methods guard against it.
     */
    private HandHolder mHandHolder;

    public void setOnVdBarListener(OnVdBarListener onVdBarListener) {
        this.onVdBarListener = onVdBarListener;
    }

    public ReceiverVDBarHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    public void setImageHandVisible(boolean isVisible) {
        if (mHandHolder != null) {
            mHandHolder.setImageHandVisible(isVisible);
        }
    }

    @Override
    public void onImageHandSelect() {
        // Each hand selection restarts the 3-second auto-hide.
        delayDismissFloatBtns();
    }

    @Override
    protected void onShowFloatTitle(int uiVisibility) {
    }

    @Override
    protected void initData(Object args) {

    }

    @Override
    protected void initComp(Object args) {
        // The superclass sets rightBar, and every lookup below searches inside it, so this call
        // must come first.
        super.initComp(args);

        mHandHolder = new HandHolder(rightBar, null);

        imgFullScreen = (ImageView) rightBar.findViewById(R.id.imgSwitchScreen);
        imgFullScreen.setOnClickListener(this);

        imgContentSwitch = (ImageView) rightBar.findViewById(R.id.imgSwitchContent);
        // The content-switch and reward buttons may be missing from the layout. Full screen, start
        // chat and danmaku are used without null checks, so the layout must contain them.
        if (null != imgContentSwitch) {
            imgContentSwitch.setOnClickListener(this);
        }

        imgReward = (ImageView) rightBar.findViewById(R.id.imgReward);
        if (null != imgReward) {
            imgReward.setOnClickListener(this);
        }
        // Hidden right after wiring; showImgRewardBtn and onDashangEnable keep it hidden.
        if (null != imgReward) {
            imgReward.setVisibility(View.GONE);
        }

        imgStartChat = (ImageView) rightBar.findViewById(R.id.imgStartChat);
        imgStartChat.setOnClickListener(this);

        imgSwitchDanmaku = (ImageView) rightBar.findViewById(R.id.imgSwitchDanmaku);
        imgSwitchDanmaku.setOnClickListener(this);
        // The danmaku button is shown at first only when barrage is enabled.
        imgSwitchDanmaku.setVisibility(RTLive.getIns().isbBarrageEnable() ? View.VISIBLE : View.GONE);

        // Searched in the whole root view, not in rightBar.
        defView = findViewById(R.id.relDef);

        ((BaseLiveActivity) getContext()).addDanmakuShowListener(this);
    }

    /**
     * onClick calls onVdBarListener's methods of the same names, not these hooks.
     */
    protected abstract void onSwitchToFullScreen();

    protected abstract void onContentSwitchClick();

    @Override
    public void onClick(View view) {
        // Clicks on ids not matched here are ignored. Content switch and reward hide the bar at
        // once. Full screen restarts the hide timer, and chat and danmaku leave the timer as it
        // is.
        int viewId = view.getId();

        if (viewId == R.id.imgSwitchContent) {
            dismissOwnBtn();
            if (null != onVdBarListener) {
                onVdBarListener.onContentSwitchClick();
            }
        } else if (viewId == R.id.imgReward) {
            dismissOwnBtn();
            ((LiveAcitivity) getContext()).onRewardBtnOnclick();
        } else if (viewId == R.id.imgSwitchScreen) {
            if (null != onVdBarListener) {
                onVdBarListener.onSwitchToFullScreen();
            }

            delayDismissFloatBtns();
        } else if (viewId == R.id.imgStartChat) {
            if (null != onVdBarListener) {
                onVdBarListener.onShowInputDialog();
            }

        } else if (viewId == R.id.imgSwitchDanmaku) {
            // Flips the selected state and passes the new state on; an unselected button becomes
            // selected and the listener gets true.
            boolean selected = imgSwitchDanmaku.isSelected();
            imgSwitchDanmaku.setSelected(!selected);
            if (null != onVdBarListener) {
                onVdBarListener.onShowDanmu(!selected);
            }
        }

    }

    /**
     * Normal layout: the hand icon shows only when the live has started and isHand is true.
     * Content switch, reward, chat and danmaku are hidden, and the full-screen icon is unselected.
     */
    protected void showNorBtn(boolean isHand, boolean isMediaContent) {
        setImageHandVisible(RTLive.getIns().isLiveStart() && isHand);
        if (null != imgContentSwitch) {
            imgContentSwitch.setVisibility(View.GONE);
        }

        showImgRewardBtn(false);
        imgFullScreen.setVisibility(View.VISIBLE);
        imgFullScreen.setSelected(false);
        imgStartChat.setVisibility(View.GONE);
        setDanmakuBtnVisibility(false);
        isFullScreen = false;
    }

    /**
     * Full layout: the hand icon shows whenever the live has started. Content switch and chat are
     * shown, danmaku still depends on the barrage flag, and reward stays hidden.
     */
    protected void showFullBtn() {
        setImageHandVisible(RTLive.getIns().isLiveStart());
        if (null != imgContentSwitch) {
            imgContentSwitch.setVisibility(View.VISIBLE);
        }

        showImgRewardBtn(true);
        imgFullScreen.setVisibility(View.VISIBLE);
        imgFullScreen.setSelected(true);
        imgStartChat.setVisibility(View.VISIBLE);
        setDanmakuBtnVisibility(true);
        isFullScreen = true;
    }


    /**
     * Shown only when both the caller asks for it and RTLive has barrage enabled.
     */
    public void setDanmakuBtnVisibility(boolean isShow) {
        if (isShow && RTLive.getIns().isbBarrageEnable()) {
            imgSwitchDanmaku.setVisibility(View.VISIBLE);
        } else {
            imgSwitchDanmaku.setVisibility(View.GONE);
        }
    }

    public void showImageFullScreen(boolean isShow) {
        imgFullScreen.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void selectImgFullScreen(boolean isSelected) {
        imgFullScreen.setSelected(isSelected);
    }

    public void updateHand(String userId, boolean isRaise) {

        if (mHandHolder != null) {
            mHandHolder.updateHand(userId, isRaise);
        }
    }

    /**
     * Checks the current visibility before changing it, so repeated calls change nothing; a
     * missing defView is ignored.
     */
    public void showDefView(boolean isShow) {
        GenseeLog.d("ReceiverVDBarHolder showDefView isShow = " + isShow);
        if (null != defView) {
            if (isShow) {
                if (defView.getVisibility() != View.VISIBLE) {
                    defView.setVisibility(View.VISIBLE);
                }
            } else {
                if (defView.getVisibility() != View.GONE) {
                    defView.setVisibility(View.GONE);
                }
            }
        }
    }

    // the reward button is always kept hidden
    private void showImgRewardBtn(boolean isShow) {
        if (null != imgReward) {
            imgReward.setVisibility(View.GONE);
        }
    }

    public void showImgContentSwitchBtn(boolean isShow) {
        if (null != imgContentSwitch) {
            imgContentSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies only in the full layout; in the normal layout the danmaku button stays hidden.
     * Unlike setDanmakuBtnVisibility, this uses the given flag without checking RTLive.
     */
    public void onBarrageEnabel(boolean enable) {
        if (isFullScreen) {
            imgSwitchDanmaku.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void onDashangEnable(boolean enable) {
        // the reward button stays hidden whatever the callback reports
        post(new Runnable() {
            @Override
            public void run() {
                if (imgReward != null) {
                    imgReward.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Syncs the selected state from the Danmaku callback without notifying onVdBarListener.
     */
    @Override
    public void showDanmaku(boolean isShow) {
        imgSwitchDanmaku.setSelected(isShow);
    }

    /**
     * Implemented by the screen that hosts the bar; each method answers one button or a visibility
     * change.
     */
    public interface OnVdBarListener {
        void onSwitchToFullScreen();

        void onShowFloatTitle(int uiVisible);

        void onContentSwitchClick();

        void onShowInputDialog();

        void onShowDanmu(boolean isShow);
    }
}
