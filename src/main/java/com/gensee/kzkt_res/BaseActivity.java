/*
 * Extends the shared activity base with a static learning-time timer, foreground tracking and
 * response checks. lastBlock and startTime are static, so every activity shares one timer.
 * onResume restarts it from the current tab only when this activity has called initReceiver and
 * timing was stopped. The receiver reports and stops timing on screen-off or the Home key, and
 * reqLearnTime sends the span from startTime to now and restarts the clock. isOKWithKuBaResponse
 * turns a response into pass or fail, posting the error to the UI thread when asked.
 */
package com.gensee.kzkt_res;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.net.OkhttpReqRes;

/**
 * 模块页面基类：在 commonlib 基类之上加上知库接口的结果检查、学习时长上报等
 */
public class BaseActivity extends com.gensee.commonlib.BaseActivity {

    /** 当前在前台（最近一次 onResume）的页面，页面销毁时清空 */
    public static BaseActivity INSTANCE;

    /** 正在计时的版块（首页 tab 序号 + 1），小于 0 表示没有在计时 */
    public static int lastBlock = -1;
    /** 当前版块开始计时的时间（毫秒） */
    public static long startTime;

    private boolean onSaved;
    /**
     * Non-null only while registered. initReceiver and onDestroy both test it, so the receiver is
     * never registered twice and is unregistered only when it was registered.
     */
    private BroadcastReceiver learnTimeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as well as in onResume, so INSTANCE already points at a new activity before its
        // first resume.
        INSTANCE = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        INSTANCE = this;
        // Reset on every resume, because once the activity is back in front the earlier saved
        // state no longer blocks dialogs.
        onSaved = false;
        // 回到前台时从当前 tab 重新计时（计时因锁屏或 Home 键停止过）
        if (learnTimeReceiver != null && lastBlock < 0) {
            // For tab position 2 this stores block 3. The receiver check means only an activity
            // that called initReceiver restarts timing.
            lastBlock = getSelectedTabPosition() + 1;
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaved = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an activity that called initReceiver has a receiver to unregister. The static timer
        // is not stopped here, so timing carries on into whichever activity comes next.
        if (learnTimeReceiver != null) {
            unregisterReceiver(learnTimeReceiver);
            learnTimeReceiver = null;
        }
        // The comparison keeps a newer activity's reference: if it already resumed and replaced
        // INSTANCE, destroying the older one leaves INSTANCE alone.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /** 状态已保存（onSaveInstanceState 之后、再次 onResume 之前），此时不能再显示 DialogFragment */
    public boolean isOnSaved() {
        return onSaved;
    }

    /** 首页当前选中的 tab，有 tab 的页面覆盖此方法 */
    public int getSelectedTabPosition() {
        return 0;
    }

    /**
     * 上报 lastBlock 版块从 startTime 到现在的学习时长，并从现在起重新计时
     */
    public static void reqLearnTime() {
        // Nothing is sent while timing is stopped (lastBlock is -1) or before startTime was ever
        // set (it is still 0).
        if (lastBlock < 0 || startTime <= 0) {
            return;
        }
        long endTime = System.currentTimeMillis();
        // The result is ignored. The span is sent once and startTime moves on even if the request
        // fails, so a failed report is not retried.
        OkhttpReqRes.setAPI_162_Learn_Time(0, lastBlock, startTime, endTime, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
        // Moving startTime to endTime makes the next report start where this one ended. For
        // example, a report covering 1000 to 61000 ms leaves startTime at 61000, so the spans
        // never overlap.
        startTime = endTime;
    }

    /**
     * 锁屏或按 Home 键时上报学习时长并停止计时，回到本页面（onResume）时从当前 tab 重新计时
     */
    public void initReceiver() {
        // Calling this again on the same activity does nothing, so each activity registers at most
        // one receiver.
        if (learnTimeReceiver != null) {
            return;
        }
        learnTimeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACTION_CLOSE_SYSTEM_DIALOGS is also sent for other reasons, so only the
                // "homekey" reason counts. The actions tested here must match the two added to the
                // filter below.
                if (Intent.ACTION_SCREEN_OFF.equals(action)
                        || (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && "homekey".equals(intent.getStringExtra("reason")))) {
                    reqLearnTime();
                    // Stopping after the report lets the next onResume of an activity with a
                    // receiver restart timing from its current tab.
                    lastBlock = -1;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on this activity, which is why onDestroy unregisters it.
        registerReceiver(learnTimeReceiver, filter);
    }

    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void showErrMsgOnUIThread(final String msg) {
        // runOnUiThread lets this be called from any thread: on the UI thread the message is shown
        // at once, otherwise it is queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrMsg(msg);
            }
        });
    }

    public boolean isOKWithKuBaResponse(BaseZhiKuResponse response) {
        // Shows the error message by default on failure.
        return isOKWithKuBaResponse(response, true);
    }

    /**
     * 知库接口结果检查：resultCode 为 "200" 才算成功；失败且 showError 时弹出 resultMsg
     */
    public boolean isOKWithKuBaResponse(BaseZhiKuResponse response, boolean showError) {
        // A null response counts as failure and shows nothing, even when showError is true.
        if (response == null) {
            return false;
        }
        if (response.isOK()) {
            return true;
        }
        if (showError) {
            // The message is posted, so when called off the UI thread this returns false before
            // the error appears.
            showErrMsgOnUIThread(response.resultMsg);
        }
        return false;
    }
}
