/*
 * Controls the title bar and play bar over a view that shows a video holder and a document holder.
 * Depending on uimode, one of them is on top or full screen. Both holders send taps and button
 * timing back here, and isTop decides which one currently drives the title bar and float buttons.
 * Entering or leaving full screen updates uimode, asks the hosting activity to relayout or rotate,
 * and toggles the battery indicator against the more button. The more popup offers sharing, which
 * builds a play link from shared config, and log sending.
 */
package com.gensee.holder.topfloat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.common.GenseeConfig;
import com.gensee.core.GenseePlayConfig;
import com.gensee.glive.vod.VodActivity;
import com.gensee.holder.IVDClickListener;
import com.gensee.holder.doc.VodDocHolder;
import com.gensee.holder.video.vod.VodVideoHolder;
import com.gensee.holder.video.vod.VodVideoPlayBarHolder;
import com.gensee.util.AnimationUtils;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.view.popwindow.PopShare;
import com.gensee.view.popwindow.VodPopMore;
import com.gensee.webcast.R;

public class VodTopFloatHolder extends AbstractViewTopFloatHolder implements VodVideoPlayBarHolder.OnVodVideoPlayBarListener, VodPopMore.OnMoreItemClick, IVDClickListener {

    private VodDocHolder mVodDocHolder;
    private VodVideoHolder mVodVideoHolder;
    private VodVideoPlayBarHolder mVodVideoPlayBarHolder;
    private VodPopMore popMore;
    private PopShare popShare;

    public VodTopFloatHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    protected void initComp(Object obj) {
        // Back and more taps both reach onClick: the superclass handles back, and this class
        // handles more.
        titleBar = findViewById(R.id.titleLayout);
        imgBack = titleBar.findViewById(R.id.imgBack);
        imgMore = titleBar.findViewById(R.id.imgMore);
        linPower = titleBar.findViewById(R.id.linPower);
        imgPower = linPower.findViewById(R.id.imgPower);
        txtPower = linPower.findViewById(R.id.txtPowerPercent);
        txtTitle = titleBar.findViewById(R.id.txtTitle);
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        // This play bar is later handed to the video holder in setVodVideoHolder, so initComp must
        // run first.
        mVodVideoPlayBarHolder = new VodVideoPlayBarHolder(findViewById(R.id.vod_video_playe_bar_ly), obj);
        mVodVideoPlayBarHolder.setVDListener(this);
        mVodVideoPlayBarHolder.setOnVodVideoPlayBarListener(this);
    }

    /**
     * Must be called, along with setVodDocHolder, before any mode switch, restore or button
     * callback that uses both holders.
     */
    public void setVodVideoHolder(VodVideoHolder vodVideoHolder) {
        this.mVodVideoHolder = vodVideoHolder;
        mVodVideoHolder.setVDListener(this);
        mVodVideoHolder.setVodVideoPlayBarHolder(mVodVideoPlayBarHolder);
        mVodVideoHolder.initVodVideoTouchHolder(rootView);
    }

    public void setVodDocHolder(VodDocHolder vodDocHolder) {
        this.mVodDocHolder = vodDocHolder;
        mVodDocHolder.setVDLisener(this);
    }

    /**
     * 判断相应的类型 是否在上面（1 视频，2 文档）
     */
    @Override
    public boolean isTop(int type) {
        int uimode = getUIMode();
        boolean isTop = false;
        // Types other than 1 and 2 report false. With mask 3 (full screen showing video), type 1
        // is on top and type 2 is not. In normal mode the video-on-top bit decides instead.
        switch (type) {
            case 2:
                if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
                    isTop = (uimode & UI_FULLSCREEN_SHOW_VIDEO) != UI_FULLSCREEN_SHOW_VIDEO;
                } else {
                    isTop = (uimode & UI_NORSCREEN_TOP_VIDEO) != UI_NORSCREEN_TOP_VIDEO;
                }
                break;

            case 1:
                if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
                    isTop = (uimode & UI_FULLSCREEN_SHOW_VIDEO) == UI_FULLSCREEN_SHOW_VIDEO;
                } else {
                    isTop = (uimode & UI_NORSCREEN_TOP_VIDEO) == UI_NORSCREEN_TOP_VIDEO;
                }
                break;
        }
        return isTop;
    }

    @Override
    public void onFloatBtnShow(int showType, int isShow) {
        // Events from the content that is not on top are ignored. An isShow of 0 brings the title
        // bar in. Any other value runs AnimationUtils.enterBottom2Up on a bar that is not GONE and
        // passes false to the play bar. The optional listener gets true for a nonzero isShow.
        if (isTop(showType)) {
            if (isShow == 0) {
                onTitleBarShow();
            } else {
                if (titleBar.getVisibility() != View.GONE) {
                    AnimationUtils.enterBottom2Up(titleBar);
                    mVodVideoPlayBarHolder.onVodPlayBarShow(false);
                }
            }
            if (null != floatBarShow) {
                floatBarShow.onShow(isShow != 0);
            }
        }
    }

    @Override
    public void onFullScreenVDClick(int type, boolean isMove) {
    }

    @Override
    public void onFullContentSwitch(int type) {
    }

    @Override
    public void showFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            rootView.setLayoutParams(getFullParam());
        } else {
            rootView.setLayoutParams(getTopLayoutParam());
        }
        // The superclass sets the same params again and also swaps the back icon. Full screen then
        // hides the play bar's full-screen button, marks it selected, and closes the more and
        // speed popups.
        super.showFullScreen(isFullScreen);
        mVodVideoPlayBarHolder.setIvFullScreenVisibility(!isFullScreen);
        mVodVideoPlayBarHolder.setIvFullScreenSelected(isFullScreen);
        dismissPopMore();
    }

    private void dismissPopMore() {
        /**
         * 关闭更多和速度切换popup
         */
        if (popMore != null && popMore.isShowing()) {
            popMore.dismiss();
        }
        mVodVideoPlayBarHolder.dismissSpeedPopMore();
    }

    private void onTitleBarShow() {
        // Skips the animation and the play bar call when the bar is already visible.
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
            AnimationUtils.enterUp2Bottom(titleBar);
            mVodVideoPlayBarHolder.onVodPlayBarShow(true);
        }
    }

    @Override
    public void onSwitchToFull(int which) {
        // A press during full screen returns to normal mode instead. Otherwise, which == 1 records
        // video as the full-screen content, and any other value records the document.
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            onBackNorScreen();
        } else {
            updateUIMode(UI_FULLSCREEN_SHOW_VIDEO, which == 1);
            // In portrait the activity directly runs showFullScreen and then showNorScreen with
            // the current mask. Otherwise, including before any orientation is recorded (-1), only
            // landscape is requested. The first branch needs a VodActivity context.
            if (mCurrentOrient == OREITATION_PORTRAIT) {
                ((VodActivity) getContext()).showFullScreen(getUIMode());
                ((VodActivity) getContext()).showNorScreen(getUIMode());
            } else {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Full screen shows the battery indicator and hides the more button, and
            // onBackNorScreen reverses both.
            linPower.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.GONE);
        }
    }

    public boolean onBackNorScreen() {
        // Returns true only when full screen was active and has now been left. False means nothing
        // changed.
        Activity activity = (Activity) getContext();
        if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
            // The bit is cleared before any rotation, so from here on the orientation listener's
            // requests are ignored.
            uimode = uimode & ~UI_FULLSCREEN;
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((VodActivity) getContext()).showNorScreen(uimode);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Both holders show their float buttons again and schedule them to hide.
            mVodVideoHolder.continueShowBtn();
            mVodVideoHolder.delayDismissFloatBtns();
            mVodDocHolder.continueShowBtn();
            mVodDocHolder.delayDismissFloatBtns();
            linPower.setVisibility(View.GONE);
            imgMore.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    public void onResume() {
        if (mVodVideoPlayBarHolder != null) {
            mVodVideoPlayBarHolder.onResume();
        }
    }

    @Override
    public void layoutRestore() {
        // Nothing is restored until the document holder is set. A mask with neither the
        // full-screen bit nor the video-on-top bit leaves the layout as it is.
        if (mVodDocHolder != null) {
            RelativeLayout.LayoutParams layoutParam = mVodDocHolder.getLayoutParam();
            if ((uimode & UI_FULLSCREEN) == UI_FULLSCREEN) {
                mVodVideoHolder.showFullScreen();
                // In full screen both holders get float button type 3. In normal mode the video
                // gets 1 and the document gets 2.
                mVodVideoHolder.showVideoFloatBtn(3);
                mVodDocHolder.showDocFloatBtn(3);
                mVodDocHolder.showFullScreen();
                // In full screen, only the content named by the show-video bit stays visible.
                if ((uimode & TopFloatHolder.UI_FULLSCREEN_SHOW_VIDEO) == TopFloatHolder.UI_FULLSCREEN_SHOW_VIDEO) {
                    mVodVideoHolder.show(true);
                    mVodDocHolder.show(false);
                } else {
                    mVodVideoHolder.show(false);
                    mVodDocHolder.show(true);
                }
            } else if ((uimode & UI_NORSCREEN_TOP_VIDEO) == UI_NORSCREEN_TOP_VIDEO) {
                // The video takes the 16:9 top params, and the document keeps the params it
                // already reports.
                mVodVideoHolder.layout(getTopLayoutParam());
                mVodVideoHolder.showVideoFloatBtn(1);
                mVodDocHolder.layout(layoutParam);
                mVodDocHolder.showDocFloatBtn(2);
            }
        }
    }

    /**
     * 继续显示功能按钮(如果当前视频在上面，显示视频的按钮，
     * 否则显示文档的按钮)
     */
    @Override
    public void onContinueShowBtns() {
        if (isTop(1)) {
            mVodVideoHolder.continueShowBtn();
        } else {
            mVodDocHolder.continueShowBtn();
        }
    }

    /**
     * 延迟隐藏视屏显示按钮 (视频和文档都隐藏)
     */
    @Override
    public void onDelayDismissShowBtns() {
        mVodDocHolder.delayDismissFloatBtns();
        mVodVideoHolder.delayDismissFloatBtns();
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
        // The subject also goes into the shared config, where onItemShare reads it for the share
        // event.
        GenseePlayConfig.getIns().setSubject(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgMore) {
            showMoreWindow(v);
        }
    }

    private FloatBarShow floatBarShow;

    public void showMoreWindow(View v) {
        final boolean isClickMore = v.getId() == R.id.imgMore;
        // Each call builds a new popup, which replaces the one dismissPopMore closes. When it is
        // dismissed, both holders schedule their float buttons to hide.
        popMore = new VodPopMore(getContext(), this);
        popMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mVodVideoHolder.delayDismissFloatBtns();
                mVodDocHolder.delayDismissFloatBtns();
            }
        });
        if (!popMore.isShowing()) {
            popMore.showWindow(imgMore, true);
            // Only a tap on the more button calls continueShowBtn on the content that isTop(1)
            // reports as on top.
            if (isClickMore) {
                if (isTop(1)) {
                    mVodVideoHolder.continueShowBtn();
                } else {
                    mVodDocHolder.continueShowBtn();
                }
            }
        }
    }

    @Override
    public void onItemShare() {

        GenseePlayConfig.GSPAEventDelegage gsEvenListener = GenseePlayConfig.getIns().getGsEvenListener();

        String vodId = GenseePlayConfig.getIns().getVodId();
        // The link uses https when TLS is set, then the site domain, then "webcast" for service
        // type 0 or "training" for any other type, then the play path with the vod id.
        String shareUrl = (GenseeConfig.isTls ? "https" : "http") + "://" + GenseePlayConfig.getIns().getSiteDomain() + "/"
                + (GenseePlayConfig.getIns().getServiceType() == 0 ? "webcast" : "training") + "/site/vod/play-" + vodId;

        String currentPwd = GenseePlayConfig.getIns().getCurrentPwd();
        GenseeLog.i("VodTopFloatHolder", "shareUrl:" + shareUrl);

        // With no event delegate, sharing only logs the link. Otherwise the delegate gets event
        // code 1 with the id, password, subject, link and context.
        if (null != gsEvenListener) {
            gsEvenListener.onEvent(1, GenseePlayConfig.getIns().getVodId(), currentPwd, GenseePlayConfig.getIns()
                    .getSubject(), shareUrl, getContext());
        }
    }

    @Override
    public void onItemSendErrorMsg() {
        GenseeUtils.directSendLog(getContext(), false);
    }

    public void setFloatBarShow(FloatBarShow floatBarShow) {
        this.floatBarShow = floatBarShow;
    }

    public interface FloatBarShow {
        void onShow(boolean isShow);
    }

}
