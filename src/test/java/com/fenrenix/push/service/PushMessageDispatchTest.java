package com.fenrenix.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.app.AppHelper;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.util.PushUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageDispatchTest {

    /** A gateway frame with a pass-through Msg reaches the receiver listener and then the MESSAGE broadcast the app's receivers handle. */
    @Test
    public void gatewayMessageReachesListenerAndMessageBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        final String[] got = new String[3];
        AppHelper.setReceiverListener(new PushReceiverListener() {
            @Override
            public boolean onMessage(Context context, String title, String content, Map<String, String> extMap) {
                got[0] = title;
                got[1] = content;
                got[2] = extMap.get("body");
                return false;
            }
        }, 0xFFFFFFFF);
        String json = "{\"title\":\"新消息\",\"content\":\"hi\",\"ex\":{\"body\":\"{\\\"pushType\\\":26}\"}}";

        byte[] frame = PushUtils.toPacket(new Pb.Msg("m1", 1L, Pb.Type.MESSAGE, json));
        PushServiceManager.getInstance(app).onPacket(frame);
        Intent toLocal = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocalService.class, toLocal).create().startCommand(0, 1);

        assertEquals("新消息", got[0]);
        assertEquals("hi", got[1]);
        assertEquals("{\"pushType\":26}", got[2]);
        Intent message = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("android.mpushservice.action.media.MESSAGE".equals(i.getAction())) message = i;
        }
        assertNotNull(message);
        assertEquals(app.getPackageName(), message.getPackage());
        assertEquals(json, message.getStringExtra("message_string"));
    }
}
