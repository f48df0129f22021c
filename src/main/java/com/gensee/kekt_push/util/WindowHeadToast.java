/*
 * Shows push messages one at a time as a heads-up overlay window at the top of the screen, and
 * queues any that arrive while one is visible. showPushWin adds the view to the WindowManager,
 * slides it in, and schedules an ANIM_CLOSE message two seconds later. Closing removes the view
 * and schedules poll one second later, which shows the queue's head or clears the showing state.
 * isShow marks that an overlay is up; isRemove marks that the visible message is the queue's head,
 * which stays in the list until its close removes it. Dragging the overlay up far enough closes it
 * early; releasing it otherwise opens the message's activity.
 */
package com.gensee.kekt_push.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.kekt_push.R;
import com.gensee.kekt_push.bean.MessageNotifyResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WindowHeadToast implements View.OnTouchListener{
    private Context context;
    private static WindowHeadToast manager;
    private WindowManager wmOne;
    private LinearLayout linearLayout;
    boolean isShow;// 是否正在显示
    boolean isRemove;// 当前显示的是否取自队列

    private WindowHeadToast(Context context) {
        this.context = context;
        wmOne = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Not synchronized. The first Context passed is kept, and later ones are ignored until close()
     * clears the instance.
     */
    public static WindowHeadToast getInstant(Context context) {
        if (manager == null) {
            manager = new WindowHeadToast(context);
        }
        return manager;
    }

    public synchronized void showPushNotify(MessageNotifyResp headsUp) {
        if (!isShow)  {
            isShow = true;
            showPushWin(headsUp);
        } else {
            // The visible message is at the head of this list only when it was taken from the
            // queue.
            messageNotifyRespList.add(headsUp);
        }
    }

    private synchronized void poll() {
        if (messageNotifyRespList != null && messageNotifyRespList.size() > 0) {

            isRemove = true;
            // The head is shown without being removed; ANIM_CLOSE or a failed show removes it
            // later.
            showPushWin(messageNotifyRespList.get(0));
        } else {
            isRemove = false;
            isShow = false;
        }
    }

    private MessageNotifyResp headsUp;
    private void showPushWin(MessageNotifyResp headsUp) {
        this.headsUp = headsUp;
        linearLayout = new LinearLayout(context);
        //时间转换
        long time = System.currentTimeMillis();
        String date = MyDateUtils.timeStamp2Date(time, "yyyy-MM-dd HH:mm:ss");
        View view = View.inflate(context, R.layout.header_toast, null);
        TextView notify_title =  view.findViewById(R.id.headnotify_title);
        TextView notify_content =  view.findViewById(R.id.headnotify_content);
        TextView notify_time =  view.findViewById(R.id.headnotify_time);
        notify_title.setText(headsUp.getPushTitle());
        notify_content.setText(headsUp.getContent());

        // date is the current moment, not a time taken from the message, so this is normally true
        // and the HH:mm form is used.
        if (PushTimeUtils.IsToday(date)) {
            notify_time.setText(MyDateUtils.timeStamp2Date(time, "HH:mm"));
        } else {
            notify_time.setText(MyDateUtils.timeStamp2Date(time, "MM-dd HH:mm"));
        }
        linearLayout.addView(view);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置window type
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        //设置图片格式，效果为背景透明
        params.format = PixelFormat.TRANSLUCENT;
        params.y = 0;//离顶部的距离
        //设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        params.x = 0;
        try {
            // Reads the platform's internal status bar height resource by reflection and converts
            // it to pixels, so the overlay sits just below the status bar. If any step here fails,
            // the view is not added and the catch branch runs.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            //获取手机状态栏高度
            Field field = c.getField("status_bar_height");
            int status_bar_height = Integer.parseInt(field.get(obj).toString());
            params.y = context.getResources().getDimensionPixelSize(status_bar_height);
            params.alpha = 1.0f;
            wmOne.addView(linearLayout, params);
            // Slides the overlay in from 700 px above its resting place over 600 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "translationY", -700, 0);
            objectAnimator.setDuration(600);
            objectAnimator.start();
            linearLayout.setOnTouchListener(this);
            // Closes after 2000 ms. A far enough upward drag removes this pending message and
            // closes at once.
            mHander.sendEmptyMessageDelayed(ANIM_CLOSE, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            // If the view was already attached when the failure happened, it still closes on the
            // usual timer. Otherwise the message is dropped, removed from the queue if it came
            // from there, and poll tries the next one on a later turn of the handler.
            if (linearLayout.getParent() != null) {
                mHander.sendEmptyMessageDelayed(ANIM_CLOSE, 2000);
            } else {
                if (isRemove && messageNotifyRespList.size() > 0) {
                    messageNotifyRespList.remove(0);
                }
                mHander.post(new Runnable() {
                    @Override
                    public void run() {
                        poll();
                    }
                });
            }
        }
    }

    private static final int ANIM_CLOSE = 20;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates this
     * object.
     */
    private  Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case ANIM_CLOSE:
                    // Removing the head before dismissal keeps poll from showing the same message
                    // again.
                    if (messageNotifyRespList.size() > 0 && isRemove) {
                        messageNotifyRespList.remove(messageNotifyRespList.get(0));
                    }
                    animDismiss();
                    break;

            }
        }
    };

    public void cancel()
    {
        if(linearLayout!=null && linearLayout.getParent()!=null)
            animDismiss();
    }

    protected void dismiss()
    {
        if (linearLayout.getParent() != null) {
            wmOne.removeView(linearLayout);
            linearLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            },1000);
        }
    }

    protected void animDismiss()
    {
        if(linearLayout != null && linearLayout.getParent() != null)
            dismiss();
    }
    /**
     * 取消显示
     */
    public void cancel(int position)
    {
        if(linearLayout!=null)
            animDismiss();
    }
    /**
     * 关闭悬浮窗
     */
    public void close()
    {
        //取消显示
        cancelAll();
        //释放单例
        manager=null;
    }
    /***
     * 取消全部显示
     */
    public void cancelAll()
    {
        // The queue is cleared first, so the poll after dismissal finds nothing and resets the
        // showing flags.
        messageNotifyRespList.clear();
        if(linearLayout!=null)
            animDismiss();
    }

    private List<MessageNotifyResp> messageNotifyRespList = new ArrayList<MessageNotifyResp>();

    /**
     * Raw screen Y of the last ACTION_DOWN; drag distance is measured from it.
     */
    private int downY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Only upward drags move the overlay; a downward drag leaves it in place.
                if (moveY - downY < 0) {
                    linearLayout.setTranslationY(moveY - downY);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Example: with a measured height of 150 px the threshold is 100 px. Releasing
                // after a 120 px upward drag closes the overlay at once; after 80 px it snaps back
                // and opens the activity. A plain tap has no translation, so it opens the
                // activity.
                if (Math.abs(linearLayout.getTranslationY()) > (linearLayout.getMeasuredHeight() / 1.5)) {
                    Log.e("TAG", "回弹");
                    mHander.removeMessages(ANIM_CLOSE);
                    mHander.sendEmptyMessage(ANIM_CLOSE);
                } else {
                    linearLayout.setTranslationY(0);
                    Intent intent = new Intent();
                    intent.setAction("android.andyidea.pushNotifyActivity");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.putExtra("pushType", "pushType");
                    intent.putExtra("messagePushList", headsUp);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
                break;
        }
        // Always consumes the touch, so the overlay's child views never receive it.
        return true;
    }
}
