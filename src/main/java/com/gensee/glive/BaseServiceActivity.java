/*
 * Binds each subclass instance to BackgroundCountService on creation. Once connected, it registers
 * itself as the service's max-stay listener. It registers again on every resume, because the
 * service holds one listener and the latest registration wins. It unbinds on destroy.
 */
package com.gensee.glive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.gensee.utils.GenseeLog;

public abstract class BaseServiceActivity extends BaseActivity implements BackgroundCountService.OnMaxStayTimeListener {

    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {

        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the binder returned by BackgroundCountService.onBind.
            backgroudCountService = ((BackgroundCountService.MyBinder) service).getService();
            setMaxTimeStayListener();
        }
    };

    protected BackgroundCountService backgroudCountService;

    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(this, BackgroundCountService.class);
            // bound stays false if binding fails or throws, so unbindService skips the unbind.
            bound = bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        setMaxTimeStayListener();
        super.onResume();
    }

    public void unbindService() {
        // Unbinds whenever the bind succeeded, even if onServiceConnected has not arrived yet.
        if (bound && conn != null) {
            GenseeLog.i(TAG, "unbindService backgroudCountService...");
            // Cleared before unbinding, so repeated calls unbind only once.
            bound = false;
            unbindService(conn);
        }
    }

    protected void setMaxTimeStayListener() {
        // Stays null until the connection arrives, so a resume before that registers nothing;
        // onServiceConnected covers that case.
        if (backgroudCountService != null) {
            backgroudCountService.setOnMaxStayTimeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService();
    }

    protected void bindService(){

    }
}
