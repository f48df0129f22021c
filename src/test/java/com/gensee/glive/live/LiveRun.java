package com.gensee.glive.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;

import com.gensee.glive.BackgroundCountService;
import com.gensee.glive.join.JoinSelectActivity;
import com.gensee.glive.join.JoinTextActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.webcast.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Test helper for the live screens: what the device would give them under Robolectric. */
public final class LiveRun {
    private LiveRun() {
    }

    /** The phone as the live screens need it: the background count service bound, on Wi-Fi, storage free. */
    public static void deviceReady() {
        bindCountService();
        onWifi();
        storageFree();
    }

    /** The live screens bind the background count service; Robolectric hands over its binder as the system would. */
    private static void bindCountService() {
        Application app = RuntimeEnvironment.getApplication();
        BackgroundCountService service = Robolectric.buildService(BackgroundCountService.class).create().get();
        Intent intent = new Intent(app, BackgroundCountService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackgroundCountService.class), service.onBind(intent));
    }

    /**
     * Whether a list under root shows a row with that text (the rows as its adapter draws them;
     * the screens' lists may lie below the window, where they get no height and lay out no rows).
     */
    public static boolean listed(View root, String text) {
        if (root instanceof AbsListView && ((AbsListView) root).getAdapter() != null) {
            Adapter adapter = ((AbsListView) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ViewGroup) root);
                if (row != null && AppRun.findText(row, text) != null) {
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (listed(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user leaves the room as the screen offers it: back, then the dialog's leave button (退出 or
     * 结束); back again while no such dialog shows (the room closes its dialog when a share ends meanwhile).
     */
    public static void leave(android.app.Activity room, String confirm) throws Exception {
        AppRun.waitFor(() -> {
            if (AppRun.dialogWith(confirm) == null) {
                room.onBackPressed();
                AppRun.idle();
            }
            return AppRun.dialogWith(confirm) != null;
        });
        AppRun.tap(AppRun.exact(AppRun.dialogWith(confirm).getWindow().getDecorView(), confirm));
        AppRun.waitFor(() -> room.isFinishing());
    }

    /**
     * A user's touch on a shown area with nothing to tap on it (the document): pressed and lifted at
     * its middle through the window, then as long as the screen waits before it counts as one tap.
     */
    public static void touch(View shown) {
        assertTrue("not shown", shown != null && shown.isShown());
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = shown.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** The shown view on the video's buttons, which hide a few seconds after they show: a touch on the video brings them back. */
    public static View onVideoBar(View root, int id) {
        return onVideoBar(root, R.id.rightBar, id);
    }

    /** The same on a screen whose video buttons lie in another bar (the replay's play bar). */
    public static View onVideoBar(View root, int bar, int id) {
        if (root.findViewById(bar).getVisibility() != View.VISIBLE) {
            touch(root.findViewById(R.id.videoView));
        }
        return shown(root, id);
    }

    /** From the join choice screen, as a user: 编号加入, the site and that number typed, then 加入; gives the number form. */
    public static Activity typeNumber(String number) {
        Activity select = Robolectric.buildActivity(JoinSelectActivity.class).setup().get();
        AppRun.tap(AppRun.exact(select.getWindow().getDecorView(), "编号加入"));
        Activity form = AppRun.open(AppRun.started(select, JoinTextActivity.class));
        ((EditText) form.findViewById(R.id.join_input_domain_edt)).setText("live.webcast.example");
        ((EditText) form.findViewById(R.id.join_input_nubmer_edt)).setText(number);
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "加入"));
        return form;
    }

    /** The root view of the window shown last (a pop-up menu), as the window manager holds it. */
    public static View latestWindow() throws Exception {
        java.util.List<View> all = windows();
        return all.get(all.size() - 1);
    }

    /** The text shown in the newest window that shows it (a pop-up menu; a screen behind may open a window of its own later). */
    public static android.widget.TextView inWindows(String text) throws Exception {
        java.util.List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (AppRun.exact(all.get(i), text) != null) {
                return AppRun.exact(all.get(i), text);
            }
        }
        return null;
    }

    /** The root views of the windows, oldest first, as the window manager holds them. */
    @SuppressWarnings("unchecked")
    private static java.util.List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null));
    }

    /** The view with that id under root that is shown (several holders carry the same ids). */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen-capture consent's result as the device gives it when the user allows: an Intent
     * holding the media projection token (here a projection that grants everything it is asked).
     */
    public static Intent projectionGrant() throws Exception {
        Class<?> projection = Class.forName("android.media.projection.IMediaProjection");
        android.os.Binder token = new android.os.Binder();
        Object impl = java.lang.reflect.Proxy.newProxyInstance(projection.getClassLoader(), new Class<?>[] {projection},
                (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    if (method.getName().equals("asBinder")) {
                        return token;
                    }
                    if (r == boolean.class) {
                        return Boolean.TRUE;
                    }
                    if (r == int.class) {
                        return 0;
                    }
                    return r == long.class ? (Object) 0L : null;
                });
        token.attachInterface((android.os.IInterface) impl, "android.media.projection.IMediaProjection");
        // the device treats the app by its target SDK (28): capture needs no callback registered
        // beforehand (that change, 269849258, is enabled from SDK 34 on)
        Class<?> compat = Class.forName("android.compat.Compatibility");
        Class<?> delegate = Class.forName("android.compat.Compatibility$BehaviorChangeDelegate");
        Object previous = compat.getMethod("getBehaviorChangeDelegate").invoke(null);
        Object target28 = java.lang.reflect.Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[] {delegate},
                (proxy, method, args) -> method.getName().equals("isChangeEnabled") && args != null && Long.valueOf(269849258L).equals(args[0])
                        ? Boolean.FALSE : method.invoke(previous, args));
        compat.getMethod("setBehaviorChangeDelegate", delegate).invoke(null, target28);
        Intent grant = new Intent();
        grant.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return grant;
    }

    /** The device's storage has room (the live screens refuse to join below 300 MB free). */
    private static void storageFree() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
    }

    /** The device is on Wi-Fi (the live screens ask before joining over a mobile network). */
    public static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
