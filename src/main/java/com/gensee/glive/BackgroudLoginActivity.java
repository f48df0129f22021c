/*
 * Base for screens that react to the background-login cycle run by the bound timing service. Once
 * the service connects, the screen registers as the service's login listener. It shows a loading
 * dialog on the UI thread when a login starts and hides it when the login ends. It then checks the
 * login result and restarts the service's elapsed-time count. Subclasses override
 * showErrorExitDialog to react to a failed result.
 */
package com.gensee.glive;

import android.view.View;

import com.gensee.app.ActivityManager;
import com.gensee.app.GLiveApplication;
import com.gensee.glive.manage.entity.BaseEntity;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.holder.BaseHolder;
import com.gensee.utils.GenseeLog;

/**
 * 底层做了后台时间监控，需要后台登陆登陆的界面请继承这个activity
 */
public class BackgroudLoginActivity extends BaseServiceActivity implements BackgroundCountService.OnBackgroundLoginListener {

    protected BaseHolder baseHolder;

    protected View rootView;

    public BackgroundCountService getBackgroudCountService() {
        return backgroudCountService;
    }

    @Override
    protected void setMaxTimeStayListener() {
        if (backgroudCountService != null) {
            backgroudCountService.setOnBackgroundLoginListener(this);
        }
    }

    @Override
    public void onMaxBackgroudStayTime() {
    }

    @Override
    public void onBackgroundLoginBegin() {
        // When already logged in, no loading dialog is shown.
        if (GLiveApplication.isLogined.get()) {
            GenseeLog.i(TAG, "onBackgroundLoginBegin isLogined return");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startLoading();
            }
        });

    }

    @Override
    public void onBackgroundLoginEnd(final RespBase respBase) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        });
        //进了房间不应该回调
        if (ActivityManager.getIns().haveEnteredRoom()) {
            GenseeLog.i(TAG, "onBackgroundLoginEnd haveEnteredRoom ,do nothing");
            return;
        }
        if (checkParams(respBase)) {
            GenseeLog.i(TAG, "onBackgroundLoginEnd ok..");
        } else {
            GenseeLog.e(TAG, "onBackgroundLoginEnd fail..");
        }

        if (backgroudCountService != null) {
            // The service rewrites this value from its own start time on every tick, so the zero
            // holds only until the next tick.
            backgroudCountService.timePassed.set(0);
        }
    }

    private boolean checkParams(RespBase respBase) {
        // Null data counts as failure. A BaseEntity that is not ok calls showErrorExitDialog and
        // fails. Any other non-null data passes.
        Object o = respBase.getResultData();
        if(o == null){
            return false;
        }
        if (o != null && o instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) o;
            if (!entity.isOk()) {
                showErrorExitDialog(entity);
                return false;
            }
        }
        return true;
    }

    public void showErrorExitDialog(final BaseEntity entity) {

    }
}
