package com.gensee.glive.join;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gensee.core.RTLive;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.webcast.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** Joining a room by typing its site and number, then a nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class JoinByNumberTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void typedNumberJoinsTheRoom() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LiveRun.bindCountService();
        LiveRun.onWifi();
        LiveRun.storageFree();
        Activity select = Robolectric.buildActivity(JoinSelectActivity.class).setup().get();
        select.findViewById(R.id.join_text_ly).performClick();
        Intent typed = started(select, JoinTextActivity.class);
        Activity form = Robolectric.buildActivity(JoinTextActivity.class, typed).setup().get();
        ((EditText) form.findViewById(R.id.join_input_domain_edt)).setText("live.webcast.example");
        ((EditText) form.findViewById(R.id.join_input_nubmer_edt)).setText("60451002");
        form.findViewById(R.id.join_btn).performClick();
        Intent[] name = new Intent[1];
        waitFor(() -> (name[0] = started(form, JoinWatchWordActivity.class)) != null);
        assertEquals("wc5a1002", name[0].getStringExtra("webcastId"));
        assertEquals("客户经营与转介绍", name[0].getStringExtra("subject"));

        Activity nick = Robolectric.buildActivity(JoinWatchWordActivity.class, name[0]).setup().get();
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小周");
        nick.findViewById(R.id.join_btn).performClick();
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(nick, LiveAcitivity.class)) != null);
        Robolectric.buildActivity(LiveAcitivity.class, live[0]).setup();
        waitFor(() -> RTLive.getIns().getSelf() != null);
        assertEquals("小周", RTLive.getIns().getSelf().getName());
    }
}
