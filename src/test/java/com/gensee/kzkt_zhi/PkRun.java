package com.gensee.kzkt_zhi;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.PrefsStore;
import com.gensee.commonlib.Common;
import com.gensee.glive.live.LiveRun;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.pacx_kzkt.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import backend.Backend;
import backend.PushApi;

/** The PK tests' shared part: the app's push connection to the gateway stand-in, as in a new app process. */
final class PkRun {
    private PkRun() {
    }

    /**
     * As in a new app process: the earlier tests' screens stop listening for pushes, and this
     * application's push store holds the push id the app's login binds (read through Common's
     * application, the first test's).
     */
    static void freshProcess() throws Exception {
        Field listeners = MyPushMessageReceiver.class.getDeclaredField("pushListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        PrefsStore.init(RuntimeEnvironment.getApplication());
        PrefsStore.put("mpush_device_id", PushManager.getPushId(Common.getCommon().getApplication()));
    }

    /**
     * Scale 0: animations end at once (the answer screen's 10 s ring); their frames would
     * otherwise move the main looper's clock on by their length, past the question's own timer.
     */
    static void animationScale(float scale) throws Exception {
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, scale);
    }

    /** Taps the question's option at that place (the bank's first options are right, the second wrong) where the answer screen shows it. */
    static void tapOption(Activity answer, int place) throws Exception {
        ViewGroup options = answer.findViewById(R.id.passOptionsView);
        View[] shown = new View[1];
        AppRun.waitFor(() -> options.getChildCount() > place
                && (shown[0] = options.getChildAt(place).findViewById(R.id.tv_vote_name)).isShown() && shown[0].getHeight() > 0);
        AppRun.tap(shown[0]);
    }

    /** Waits until the app's push service is connected to the gateway. */
    static void connect(Backend backend) throws Exception {
        String pushId = PushManager.getPushId(Common.getCommon().getApplication());
        AppRun.waitFor(() -> services() && backend.area(PushApi.class).online(pushId));
    }

    /** Runs, as the system does, the push services the app started (the gateway's connection, each message's delivery). */
    static boolean services() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(PushService.class.getName())) {
                Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
            } else if (name.equals(LocalService.class.getName())) {
                Robolectric.buildService(LocalService.class, intent).create().startCommand(0, 1);
            }
        }
        return true;
    }
}
