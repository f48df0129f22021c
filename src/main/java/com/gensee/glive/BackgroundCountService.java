/*
 * Runs a once-per-second timer thread from creation. The thread tracks total elapsed seconds and
 * the seconds spent in the background or with the screen locked. When the elapsed count reaches
 * four minutes, it starts a background login and restarts the count. Five minutes of background
 * time calls loginOut, and ten minutes calls the max-stay listener. Activities reach the instance
 * through MyBinder and register listeners on it. The thread stops after onDestroy clears
 * isRunning.
 */
package com.gensee.glive;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.as.AsEventImpl;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.room.RTRoom;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 后台计时服务
 *
 * @Note {@link #setOnMaxStayTimeListener}可以设置监听器在满足阀值的时候触发
 */
public class BackgroundCountService extends Service {
    //默认在后台待机10分来就line off
    public final static int DEFAULT_BACKGROUD_STAY_TIME = 600;

    private final static String TAG = "BackgroundCountService";

    private final int POLL_TIME = 1;
    //5min
    private static final long TIME_OUT_SECOND = Integer.valueOf("5") * 60;

    /**
     * Read by the count thread on every tick. onDestroy or setIsRunning(false) makes the loop exit
     * after its current sleep.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(true);
    /**
     * Seconds since startTime, rewritten on every tick. It is public so that login listeners can
     * reset it.
     */
    public AtomicInteger timePassed = new AtomicInteger(0);
    /**
     * Prevents overlapping backGroudLogin runs and holds back the five-minute loginOut while set.
     */
    private AtomicBoolean isLogining = new AtomicBoolean(false);
    /**
     * Zero means no start has been recorded; the next tick stores the current time, so the first
     * tick after a reset reports 0 elapsed.
     */
    private AtomicLong startTime = new AtomicLong(0);
    private OnMaxStayTimeListener onMaxStayTimeListener;
    /**
     * Written only by the count thread but also read by backGroudLogin, which may run on another
     * thread.
     */
    private long backGroundTime = 0;
    private OnBackgroundLoginListener onBackgroundLoginListener;

    public void setIsRunning(boolean isRunning) {
        this.isRunning.set(isRunning);
    }

    public void setOnMaxStayTimeListener(OnMaxStayTimeListener onMaxStayTimeListener) {
        this.onMaxStayTimeListener = onMaxStayTimeListener;
    }

    public void setOnBackgroundLoginListener(OnBackgroundLoginListener onBackgroundLoginListener) {
        this.onBackgroundLoginListener = onBackgroundLoginListener;
    }

    @Override
    public void onCreate() {
        GenseeLog.i(TAG, "onCreate");
        System.err.println("backGroundService onCreate");
        super.onCreate();
        Thread countThread = new Thread() {
            public void run() {
                long backgroundStartTime = 0;
                try {
                    while (isRunning.get()) {
                        //间隔
                        Thread.sleep(POLL_TIME * 1000);
                        //总共在线计时
                        long currentTime = System.currentTimeMillis();
                        AsEventImpl as = (AsEventImpl) RTRoom.getIns().getAsEvent();
                        // Example: the first tick stores its own time here, and a tick 241 s later
                        // computes timePassed = 241.
                        if (startTime.get() == 0) {
                            startTime.set(currentTime);
                        }
                        timePassed.set((int) ((currentTime - startTime.get()) / 1000));
                        //判断当前的可见运行环境：前台或后台运行
                        if (isBackgroudRunning()) {
                            //后台在线计时
                            //非推流的时候
                            if (!as.isSelfAsPlaying()) {

                                if (backgroundStartTime == 0) {
                                    backgroundStartTime = currentTime;
                                }
                                backGroundTime = (currentTime - backgroundStartTime) / 1000;
                            } else {
                                backGroundTime = 0;
                                backgroundStartTime = 0;
                            }
                            if (backGroundTime % 30 == 0) {
                                GenseeLog.i(TAG, "BackgroundRunning backGroundTime:" + backGroundTime + "s,timePassed:" + timePassed.get() + "s");
                            }

                        } else {
                            backGroundTime = 0;
                            backgroundStartTime = 0;
                        }

                        //总计时次数
                        if (timePassed.get() % 30 == 0) {
                            GenseeLog.i(TAG, "-> " + "backGroundTime:" + backGroundTime + "s,timePassed:" + timePassed.get() + "s");
                        }

                        //达到最大挂起时间
                        if ((backGroundTime >= TIME_OUT_SECOND) && !isLogining.get()) {
                            GenseeLog.i(TAG, "service at TIME_OUT_SECOND(" + TIME_OUT_SECOND + "s) loginOut..");
                            loginOut();
                        }

                        //4分钟的时候执行backgroudLogin
                        if (timePassed.get() >= TIME_OUT_SECOND - 60 && backGroundTime < TIME_OUT_SECOND) {
                            GenseeLog.i(TAG, "service at time(" + timePassed.get() + "s) backgroudLogin..");
                            // When a tick finds 300 s or more already elapsed, the logged-in flag
                            // is cleared first, so onBackgroundLoginBegin goes on to show loading.
                            if (timePassed.get() >= TIME_OUT_SECOND) {
                                GLiveApplication.isLogined.set(false);
                            }
                            backGroudLogin();
                            timePassed.set(0);
                            startTime.set(0);
                        }
                        //回调最大阀值
                        if (backGroundTime >= DEFAULT_BACKGROUD_STAY_TIME && onMaxStayTimeListener != null) {

                            GenseeLog.i(TAG, "service at DEFAULT_BACKGROUD_STAY_TIME(" + DEFAULT_BACKGROUD_STAY_TIME + "s) ..onMaxBackgroudStayTime..");
                            onMaxStayTimeListener.onMaxBackgroudStayTime();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        };

        countThread.start();
    }

    /**
     * 后台登陆
     */
    public void backGroudLogin() {
        // Returns early while a login is already running, or when background time is strictly
        // above 300 s; exactly 300 still proceeds.
        if (isLogining.get()) {
            GenseeLog.i(TAG, "backGroundLogin isLogining... return");
            return;
        }

        if (backGroundTime > TIME_OUT_SECOND) {
            GenseeLog.i(TAG, "backGroundLogin backGroundTime > TIME_OUT_SECOND... return");
            return;
        }


        isLogining.set(true);
        if (onBackgroundLoginListener != null) {
            // Runs on the caller's thread, which is the count thread when a tick triggers it, so
            // listeners must post UI work themselves.
            onBackgroundLoginListener.onBackgroundLoginBegin();
        }

        GLiveSharePreferences sharePreferences = GLiveSharePreferences.getIns();
        String sAccount = sharePreferences.getString("login_account", "");
        String sPassword = sharePreferences.getString("login_code", "");
        // Reads the stored account and code; if either is empty, the flag is cleared and the
        // method returns.
        if (TextUtils.isEmpty(sAccount) || TextUtils.isEmpty(sPassword)) {
            GenseeLog.e(TAG, "stop backgroudLogin, sAccount:" + sAccount + ",sPassword empty:" + TextUtils.isEmpty(sPassword));
            isLogining.set(false);
            return;
        }
        isLogining.set(false);

    }

    public void loginOut() {
        // The next tick overwrites this value with the time computed from startTime.
        timePassed.set((int) TIME_OUT_SECOND);
    }

    public class MyBinder extends Binder {

        public BackgroundCountService getService() {
            return BackgroundCountService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and every binder returns this same service instance.
        return new MyBinder();
    }

    /**
     * 判断当前的可见运行环境：前台或后台运行
     *
     * @return True 后台
     */
    private boolean isBackgroudRunning() {
        // A locked screen counts as background even while the app's window is in front.
        return GenseeUtils.isBackground(this) || GenseeUtils.isScreenLocked(this);
    }


    @Override
    public void onDestroy() {
        GenseeLog.i(TAG, "onDestroy");
        System.err.println("backGroundService onDestroy");
        // The count thread sees this on its next loop check, up to one second later.
        isRunning.set(false);
        super.onDestroy();
    }

    public void setConnectActivity(Activity activity) {
        // With a null activity, the service is not moved to the foreground.
        if (activity == null) {
            return;
        }

        Intent notificationIntent = null;
        try {
            // Moves the service to the foreground with a notification whose tap opens the given
            // activity's class. Any failure is swallowed and leaves the service as it was.
            notificationIntent = new Intent(this, activity.getClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("My title1")
                    .setContentText("My content1")
                    .setContentIntent(pendingIntent).build();
            startForeground(10086, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 回调当前已经满足阀值
     */
    public interface OnMaxStayTimeListener {
        void onMaxBackgroudStayTime();
    }

    /**
     * onBackgroundLoginBegin is called before the stored credentials are read. Either callback may
     * arrive off the UI thread.
     */
    public interface OnBackgroundLoginListener {
        void onBackgroundLoginBegin();

        void onBackgroundLoginEnd(RespBase respBase);
    }

}
