package com.gensee.kekt_push;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.gensee.kekt_push.activity.NewsreelActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.PushNotifyActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;

import backend.Backend;
import backend.PushApi;

/** Pushes through the push gateway stand-in, opening them, and the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class PushJobsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs, as the system does, the next service of that class the app started; false if none was. */
    private static boolean runStarted(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /** The list row showing the text. */
    static View row(View root, String text) {
        View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void pushedNewsflashArrivesAsNotificationAndOpensReadInMessageCentre() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        Application app = RuntimeEnvironment.getApplication();
        PushApi push = backend.area(PushApi.class);
        String pushId = PushManager.getPushId(app);
        // the push service the app started at its start connects to the gateway
        assertTrue(runStarted(PushService.class));
        waitFor(() -> push.online(pushId));
        ((ViewGroup) home.findViewById(R.id.commonTabLayou)).getChildAt(4).performClick();// Me
        waitFor(() -> home.findViewById(R.id.tv_message) != null);
        TextView badge = home.findViewById(R.id.tv_message);
        waitFor(() -> "2".contentEquals(badge.getText()));
        // the app goes to the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        String id = push.addMessage("LINA002", 26, "平台快讯", "新学期课程表已发布", "");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> runStarted(LocalService.class) && shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("平台快讯", shadowOf(notification).getContentTitle().toString());
        assertEquals("新学期课程表已发布", shadowOf(notification).getContentText().toString());
        boolean banner = false;// the heads-up banner over the screen
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            banner |= findText(v, "新学期课程表已发布") != null;
        }
        assertTrue(banner);
        waitFor(() -> "3".contentEquals(badge.getText()));

        // tapping it
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushNotifyActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        PushNotifyActivity notify = Robolectric.buildActivity(PushNotifyActivity.class, tap).setup().get();
        Intent[] centre = new Intent[1];
        waitFor(() -> (centre[0] = started(notify, NewsreelActivity.class)) != null);
        waitFor(() -> push.isRead(id) && notify.isFinishing());
        assertEquals(Arrays.asList("InfoPush:" + id), push.accesses("LINA002"));
        NewsreelActivity list = Robolectric.buildActivity(NewsreelActivity.class, centre[0]).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "新学期课程表已发布") != null);
        assertEquals(View.GONE, row(root, "新学期课程表已发布").findViewById(R.id.tv_select).getVisibility());// no unread dot
        assertEquals(View.VISIBLE, row(root, "快来收听").findViewById(R.id.tv_select).getVisibility());
    }
}
