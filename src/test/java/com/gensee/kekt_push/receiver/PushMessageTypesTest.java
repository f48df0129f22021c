package com.gensee.kekt_push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gensee.kekt_push.bean.MessageNotifyResp;
import com.gensee.kekt_push.bean.MessagePushNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTypesTest {
    private final List<MessagePushNumber> badgeEvents = new ArrayList<>();

    @Subscribe
    public void onBadge(MessagePushNumber event) {
        badgeEvents.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void push(Application app, String body) throws Exception {
        Intent intent = new Intent("android.mpushservice.action.media.MESSAGE");
        intent.putExtra("message_string", new org.json.JSONObject().put("ex", new org.json.JSONObject().put("body", body)).toString());
        new MyPushMessageReceiver().onReceive(app, intent);
    }

    /**
     * Only message-centre types 23..27 refresh the badge and notify; a PK push (21) is left to the quiz
     * receiver. In the background the notification opens PushNotifyActivity with the parsed message.
     */
    @Test
    public void messageCentreTypesNotifyOthersAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        EventBus.getDefault().register(this);
        MessageNotiUtils.getInstance(app).setPushListener();

        push(app, "{\"pushType\":21,\"pushTitle\":\"PK\"}");
        assertEquals(0, badgeEvents.size());

        push(app, "{\"pushType\":27,\"messageID\":\"m9\",\"href\":\"https://x.example/a\",\"pushTitle\":\"链接\",\"content\":\"看看\"}");
        assertEquals(1, badgeEvents.size());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("android.andyidea.pushNotifyActivity", open.getAction());
        MessageNotifyResp msg = (MessageNotifyResp) open.getSerializableExtra("messagePushList");
        assertNotNull(msg);
        assertEquals(27, msg.getPushType());
        assertEquals("https://x.example/a", msg.getHref());
    }
}
