/*
 * Shows the local user's own screen-share controls and runs the start flow for sharing. asStart
 * checks the current share state and the Android version, asks the user to confirm, then registers
 * this object as the share-service listener, starts sharing and adds a small draggable overlay
 * window. The overlay's option button shows or hides the mic and stop buttons. Touch events on it
 * move the overlay by changing windowViewLayoutParams. Rotation callbacks remap the overlay's
 * position, and a separate full-screen overlay asks the user to confirm ending the share.
 * mActivity and windowViewLayoutParams are set by asStart and addFloatView, and the drag and
 * rotation code reads both.
 */
package com.gensee.holder.as;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.as.OnAsServiceListener;
import com.gensee.core.RTLive;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.room.RTRoom;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.lang.reflect.Method;

/**
 * Handles touches on the overlay's option button and receives share-service callbacks once asStart
 * has registered it.
 */
public class PublishAsHolder implements View.OnTouchListener, OnAsServiceListener {
    private GestureDetector mGestureDetector;
    private Activity mActivity;
    private View windowView;
    private WindowManager.LayoutParams windowViewLayoutParams;
    private OnPublishAsHolderListener onPublishAsHolderListener;
    private static String TAG = "PublishAsHolder";
    private ImageView ivAsOption;
    private ImageView ivAsMic;
    private ImageView ivAsStop;
    private LinearLayout lyAsUnNetTip;

    /**
     * Tells the host when the overlay's mic button is toggled. The flag is true when the mic has
     * just been closed.
     */
    public interface OnPublishAsHolderListener {
        void onAsMicOperation(boolean selected);
    }

    public void setOnPublishAsHolderListener(OnPublishAsHolderListener onPublishAsHolderListener) {
        this.onPublishAsHolderListener = onPublishAsHolderListener;
    }

    public PublishAsHolder() {

    }


    /**
     * Shows a blocking message and returns when the user is already sharing, when another share is
     * already playing, or when the API level is below 21. Otherwise it asks the user to confirm,
     * and only the confirm button starts sharing. leftMargin and topMargin are the overlay's first
     * x and y.
     */
    public void asStart(Activity mContext, int leftMargin, int topMargin, boolean isAsHardEncode) {
        // Nothing is started while the live session is reconnecting, so no dialog appears in that
        // state.
        if (RTLive.getIns().isReconnecting()) {
            return;
        }

        final AsEventImpl asEvent = (AsEventImpl) RTRoom.getIns().getAsEvent();
        if (asEvent.isSelfAsPlaying()) { // 自己开启了分享
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gs_as_sel_is_on),
                    mContext.getResources().getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // Checked after isSelfAsPlaying, so the user's own share gets its own message and this one
        // covers any other share.
        if (asEvent.isAsPlaying()){
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gs_as_in_on_stop_tip),
                    mContext.getResources().getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // 判断是否是21以上
        mActivity = mContext;
        // mActivity is assigned before this check, so it is set even when sharing is refused on
        // older devices.
        if (Build.VERSION.SDK_INT < 21) { // 21以下有提示不能分享
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gs_as_unenable),
                    mContext.getResources().getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gs_as_begin_tip),
                    mContext.getResources().getString(R.string.gs_cancel), mContext.getResources().getColor(R.color.gs_dialog_btn_text2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, mContext.getResources().getString(R.string.gs_as_begin), mContext.getResources().getColor(R.color.gs_dialog_btn_text1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Checked again because the session may have started reconnecting
                            // while the dialog was open.
                            if (RTLive.getIns().isReconnecting()) {
                                return;
                            }
                            ((AsEventImpl) RTRoom.getIns().getAsEvent()).setOnAsServiceListener(PublishAsHolder.this);
                            RTLive.getIns().getRtSdk().setAsHardEncode(isAsHardEncode);
                            RTLive.getIns().getRtSdk().asBegin(mContext);
                            addFloatView(mContext, leftMargin, topMargin);
                        }
                    }, null);

        }
    }

    /**
     * Builds the overlay from its layout, wires up its three buttons and hands the view and its
     * layout params to the SDK. The SDK adds the window. windowView and windowViewLayoutParams are
     * kept so that later drags and rotations can move the window.
     */
    private void addFloatView(Activity activity, int leftMargin, int topMargin) {

        windowView = LayoutInflater.from(activity).inflate(R.layout.gs_as_float_view, null);
        lyAsUnNetTip = (LinearLayout) windowView.findViewById(R.id.as_float_un_net_ly);
        ivAsOption = (ImageView) windowView.findViewById(R.id.as_float_view_option);
        ivAsOption.setOnTouchListener(this);

        mGestureDetector = new GestureDetector(GenseeUtils.getActivityFromView(ivAsOption), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                asOption();
                return true;
            }
        });

        ivAsMic = (ImageView) windowView.findViewById(R.id.as_float_view_mic);
        // A selected mic button means the mic is closed, so it starts as the opposite of the
        // current mic state.
        ivAsMic.setSelected(!RTLive.getIns().isMicOpen());
        ivAsMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asMic();
            }
        });

        ivAsStop = (ImageView) windowView.findViewById(R.id.as_float_view_stop);
        ivAsStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asStop();
            }
        });

        // leftMargin and topMargin become the window's x and y. With gravity START|TOP they are
        // measured from the top-left corner of the screen.
        windowViewLayoutParams = new WindowManager.LayoutParams(

                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                leftMargin, topMargin, WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // 根据悬浮窗权限和系统版本选择窗口类型
        if (isFloatWindowOpAllowed(activity)) {
            // Used when the overlay app-op reports MODE_ALLOWED. Without the permission, API 25
            // and above gets TYPE_PHONE and older versions get TYPE_TOAST.
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) { // >7.0
                windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        // From API 26 this overrides every earlier choice, including the permission-based one,
        // because only TYPE_APPLICATION_OVERLAY is accepted there.
        if (Build.VERSION.SDK_INT >= 26) {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "addFloatView type = " + windowViewLayoutParams.type);
        windowViewLayoutParams.gravity = Gravity.START | Gravity.TOP;
        RTLive.getIns().getRtSdk().asAddFloatWindowView(windowView, windowViewLayoutParams);

    }

    /**
     * Each confirmed single tap flips the option button and shows or hides the mic and stop
     * buttons together with it.
     */
    private void asOption() { // 操作
        ivAsOption.setSelected(!ivAsOption.isSelected());
        ivAsMic.setVisibility(ivAsOption.isSelected() ? View.VISIBLE : View.GONE);
        ivAsStop.setVisibility(ivAsOption.isSelected() ? View.VISIBLE : View.GONE);
    }


    /**
     * Flips the selected state first and then acts on the new value: selected closes the mic and
     * unselected opens it. The listener receives the same new value.
     */
    private void asMic() { // 麦克风开启和关闭
        ivAsMic.setSelected(!ivAsMic.isSelected());
        if (ivAsMic.isSelected()) {
            RTLive.getIns().audioCloseMic();
        } else {
            RTLive.getIns().audioOpenMic();
        }

        if (onPublishAsHolderListener != null) {
            onPublishAsHolderListener.onAsMicOperation(ivAsMic.isSelected());
        }
    }

    /**
     * Lets the host sync the overlay's mic icon with a mic change made elsewhere. It does nothing
     * before the overlay has been created.
     */
    public void setSelectedMic(boolean selected) {
        if (ivAsMic != null) {
            ivAsMic.setSelected(selected);
        }
    }

    public void asDestroy() {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).asDestroy();
    }

    public void setVideoDataPng(Bitmap bitmap, int width, int height) {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).setVideoDataPng(bitmap, width, height);
    }

    /**
     * Ends the share directly with no confirmation, unlike asStop.
     */
    public void asStopItemMore() { // 操作列表停止分享

        RTLive.getIns().getRtSdk().asEnd();
    }

    /**
     * Goes through the share event's confirm step instead of ending the share at once.
     */
    public void asStop() {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).asEndConfirm();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The gesture detector sees every event first. When it consumes one, as it does for a
        // confirmed single tap, the event is not also treated as a drag.
        if (mGestureDetector.onTouchEvent(event)) // 单击
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
        }
        // Always consumes the event so that the option button keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * Last raw screen position of the finger. Each move event measures its offset from here.
     */
    private float touchPrevX;
    private float touchPrevY;

    /**
     * 按下更新坐标
     *
     * @param event
     */
    private void actionDown(MotionEvent event) {
        // Raw coordinates are used because the view moves while it is dragged, which would make
        // view-relative coordinates shift.
        touchPrevX = event.getRawX();
        touchPrevY = event.getRawY();
    }

    private void actionUp(MotionEvent event) {
    }

    /**
     * 滑动 / 拖动
     *
     * @param event
     */
    private void actionMove(MotionEvent event) {


        // The offset is measured from the previous event, not from the down point, so the window
        // moves by small steps. For example, a finger moving from (200,400) to (215,390) moves the
        // window by +15 in x and -10 in y.
        float eventX = event.getRawX();
        float eventY = event.getRawY();

        float offX = getDistance(eventX, touchPrevX);
        float offY = getDistance(eventY, touchPrevY);

        touchPrevX = eventX;
        touchPrevY = eventY;

        // The cast drops the fractional part of each step. Because touchPrev has already been
        // updated, that fraction is not carried into the next step.
        updateViewLayout((int) offX, (int) offY);
    }

    private float getDistance(float eventX, float prevX) {
        return eventX - prevX;
    }

    /**
     * Adds the offsets to the stored window position and applies it. It does nothing until
     * addFloatView has created the params, and it also needs mActivity from asStart.
     */
    public void updateViewLayout(int offX, int offY) {
        if (windowViewLayoutParams != null) {
            windowViewLayoutParams.x += offX;
            windowViewLayoutParams.y += offY;

            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(windowView, windowViewLayoutParams);
        }
    }

    /**
     * Builds a full-screen translucent overlay with a message and two buttons. The button labelled
     * cancel only removes the overlay. The button labelled end removes it and ends the share. It
     * is added straight to the WindowManager, so it can appear above other apps.
     */
    @Override
    public void showAsStopConfirmDialog(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = LayoutInflater.from(context).inflate(R.layout.gs_dialog, null);
        layout.findViewById(R.id.title).setVisibility(View.GONE);
        layout.findViewById(R.id.iv_top).setVisibility(View.GONE);
        ((Button) layout.findViewById(R.id.positiveButton)).setText(R.string.gs_cancel);
        ((Button) layout.findViewById(R.id.positiveButton)).setTextColor(context.getResources().getColor(R.color.gs_dialog_btn_text2));
        layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
            }
        });
        ((Button) layout.findViewById(R.id.negativeButton)).setText(R.string.gs_end);
        ((Button) layout.findViewById(R.id.negativeButton)).setTextColor(context.getResources().getColor(R.color.gs_dialog_btn_text1));
        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
                RTLive.getIns().getRtSdk().asEnd();
            }
        });
        ((TextView) layout.findViewById(R.id.message)).setText(R.string.gs_as_stop_tip);
        // MATCH_PARENT in both directions with x and y at 0 lets the overlay cover the whole
        // screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0,
                0, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // Unlike addFloatView, this checks no permission. It picks TYPE_PHONE above API 24,
        // TYPE_TOAST otherwise, and TYPE_APPLICATION_OVERLAY from API 26.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "showAsStopConfirmDialog type = " + params.type);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(layout, params);
    }

    /**
     * Posts to the UI thread because window layout may only change there. The code assumes
     * addFloatView has already created the overlay params.
     */
    @Override
    public void onAsRotationChanged(final int asRotation) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

                WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                // For 0° or 180°, new y = old x and new x = screen width − old y. For example,
                // with x=100, y=300 and a width of 1080, the result is y=100 and x=780.
                if (asRotation == Surface.ROTATION_0 || asRotation == Surface.ROTATION_180) {

                    int y = windowViewLayoutParams.y;
                    windowViewLayoutParams.y = windowViewLayoutParams.x;
                    windowViewLayoutParams.x = mDisplayMetrics.widthPixels - y;
                    windowManager.updateViewLayout(windowView, windowViewLayoutParams);
                } else {

                    // For 90° or 270°, new x = old y and new y = screen height − old x. For
                    // example, with x=100, y=300 and a height of 1920, the result is x=300 and
                    // y=1820.
                    int x = windowViewLayoutParams.x;
                    windowViewLayoutParams.x = windowViewLayoutParams.y;
                    windowViewLayoutParams.y = mDisplayMetrics.heightPixels - x;
                    windowManager.updateViewLayout(windowView, windowViewLayoutParams);
                }

            }
        });
    }

    /**
     * Does nothing before the overlay has been created.
     */
    public void asFloatNetTip(boolean show) { // 分享，悬浮框，网络异常提示
        if (lyAsUnNetTip != null)
            lyAsUnNetTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /***
     * 返回true，可以添加浮窗
     *
     * @param context
     * @return
     */
    public boolean isFloatWindowOpAllowed(Context context) {
        // From API 19 the answer comes from the app-op check. Below that it depends on a single
        // bit of the application flags.
        if (Build.VERSION.SDK_INT >= 19) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW  --->24
        } else {
            if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                return true;
            } else {
                return false;

            }

        }
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with the caller's uid and this
     * package. The result is true only for MODE_ALLOWED. Any exception, and any API level below
     * 19, gives false.
     */
    @TargetApi(19)
    public boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) { // Below API 19 cannot invoke!
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class localClass = Class.forName(manager.getClass().getName());
                Method method = localClass.getDeclaredMethod("checkOp",
                        new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int property = (Integer) method.invoke(manager,
                        new Object[]{op,
                                Binder.getCallingUid(),
                                context.getPackageName()});
                GenseeLog.e(TAG, " checkOp property: " + property);
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            GenseeLog.e(TAG, "Below API 19 cannot invoke!");
        }
        return false;
    }
}
