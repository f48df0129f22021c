package com.gensee.glive.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.gensee.glive.BackgroundCountService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Test helper for the live screens: what the device would give them under Robolectric. */
final class LiveRun {
    private LiveRun() {
    }

    /** The live screens bind the background count service; Robolectric hands over its binder as the system would. */
    static void bindCountService() {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundCountService service = Robolectric.buildService(BackgroundCountService.class).create().get();
        Intent intent = new Intent(app, BackgroundCountService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundCountService.class), service.onBind(intent));
    }

    /** The device's storage has room (the live screens refuse to join below 300 MB free). */
    static void storageFree() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    /** The device is on Wi-Fi (the live screens ask before joining over a mobile network). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
