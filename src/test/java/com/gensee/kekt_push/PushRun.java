package com.gensee.kekt_push;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.util.PrefsStore;
import com.gensee.commonlib.Common;
import com.gensee.kekt_push.receiver.MessageNotiUtils;
import com.gensee.kekt_push.receiver.MyPushMessageReceiver;
import com.gensee.kekt_push.util.WindowHeadToast;
import com.gensee.pacx_kzkt.AppRun;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Test helper for the push, message centre and link tests. */
final class PushRun {
    private PushRun() {
    }

    /**
     * As in a new app process: Robolectric keeps static state between tests, so the push singletons
     * of an earlier test's application go and this application's receiver listener is set again;
     * routes start from this application; the push id is the one the app's login sends (read
     * through Common's application, the first test's) in this application's push store too.
     */
    static void freshProcess() throws Exception {
        staticField(MessageNotiUtils.class, "instance").set(null, null);
        ((List<?>) staticField(MyPushMessageReceiver.class, "pushListeners").get(null)).clear();
        AppRun.routerOnThisApplication();
        WindowHeadToast.getInstant(RuntimeEnvironment.getApplication()).close();
        MessageNotiUtils.getInstance(RuntimeEnvironment.getApplication()).setPushListener();
        String pushId = PushManager.getPushId(Common.getCommon().getApplication());
        PrefsStore.init(RuntimeEnvironment.getApplication());
        PrefsStore.put("mpush_device_id", pushId);
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
