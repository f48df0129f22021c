/*
 * Drives the join-by-number flow through the app's screens under Robolectric and checks what each
 * screen hands to the next. LiveRun.typeNumber fills the site and number on the number form, and
 * each test waits for the nickname screen's intent. It then builds that screen from the intent,
 * types a name and any password or watchword, and taps join. The live screen's intent, or the
 * engine's own user, then shows which room was joined and under what name.
 */
package com.gensee.glive.join;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gensee.core.RTLive;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.webcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Joining a room by typing its site and number, then a nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class JoinByNumberTest extends AppTest {
    @Test
    public void typedNumberJoinsTheRoom() throws Exception {
        // Sends Robolectric's captured log calls to standard output, so the engine's log lines
        // show in the test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Binds the background count service, reports Wi-Fi and registers free storage, since the
        // live screen is built and joined in this test.
        LiveRun.deviceReady();
        Activity form = LiveRun.typeNumber("60451002");
        // A one-element array lets the polled lambda keep the intent it found, because a lambda
        // cannot assign a local variable.
        Intent[] name = new Intent[1];
        // The number form starts the nickname screen only after the site answers, so the lookup is
        // polled rather than read once.
        waitFor(() -> (name[0] = started(form, JoinWatchWordActivity.class)) != null);
        assertEquals("wc5a1002", name[0].getStringExtra("webcastId"));
        assertEquals("客户经营与转介绍", name[0].getStringExtra("subject"));

        // The screen is built from the captured intent, so its webcastId and subject extras reach
        // it as they would on a device.
        Activity nick = Robolectric.buildActivity(JoinWatchWordActivity.class, name[0]).setup().get();
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小周");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(nick, LiveAcitivity.class)) != null);
        // Setting up the live screen starts the join. The user's name can be read only once the
        // engine reports a self, which the next line waits for.
        Robolectric.buildActivity(LiveAcitivity.class, live[0]).setup();
        waitFor(() -> RTLive.getIns().getSelf() != null);
        assertEquals("小周", RTLive.getIns().getSelf().getName());
    }

    @Test
    public void watchwordRoomJoinsWithItsWatchwordOnly() throws Exception {
        LiveRun.onWifi();
        Activity form = LiveRun.typeNumber("60451003");
        Intent[] word = new Intent[1];
        waitFor(() -> (word[0] = started(form, JoinWatchWordActivity.class)) != null);
        // The watchword flag defaults to false here, so true can only come from the intent itself.
        assertTrue(word[0].getBooleanExtra("watchword", false));

        Activity nick = AppRun.open(word[0]);
        assertEquals(View.VISIBLE, nick.findViewById(R.id.join_pass_ly).getVisibility());
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小林");
        ((EditText) nick.findViewById(R.id.join_input_pwd_edt)).setText("123456");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        // the site refuses a wrong watchword: the screen asks for it again
        waitFor(() -> AppRun.dialogWith("口令不能为空") != null);
        assertNull(started(nick, LiveAcitivity.class));
        AppRun.dialogWith("口令不能为空").dismiss();

        ((EditText) nick.findViewById(R.id.join_input_pwd_edt)).setText("518800");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(nick, LiveAcitivity.class)) != null);
        // the room the site let in, under the typed name, is what the live screen joins
        String room = (String) live[0].getSerializableExtra("APP_LUNACH_CODE");
        // Each launch-code entry ends in a newline, so "ConfID=wc5a1003\n" cannot match a longer
        // id such as wc5a10031. Passing room as the message prints the whole code on failure.
        assertTrue(room, room.contains("ConfID=wc5a1003\n") && room.contains("UserName=小林\n"));
    }

    /** A room with a viewer password: its number opens the nickname screen with the password field, and the typed password lets the viewer in. */
    @Test
    public void passwordRoomJoinsByNumberAfterTypingItsPassword() throws Exception {
        LiveRun.onWifi();
        Activity form = LiveRun.typeNumber("60451001");
        Activity nick = AppRun.open(form, JoinWatchWordActivity.class);
        assertTrue(nick.findViewById(R.id.join_input_pwd_edt).isShown());
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小郑");
        ((EditText) nick.findViewById(R.id.join_input_pwd_edt)).setText("315426");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(nick, LiveAcitivity.class)) != null);
        // the site let the viewer into room wc5a1001 under the typed name
        String room = (String) live[0].getSerializableExtra("APP_LUNACH_CODE");
        // Besides the room and name, this also checks the role entry the code carries.
        assertTrue(room, room.contains("ConfID=wc5a1001\n") && room.contains("UserName=小郑\n") && room.contains("UserRole=8\n"));
    }

    /** A watchword room joined once: opening it again by number shows the name and watchword typed last time. */
    @Test
    public void watchwordRoomJoinedAgainShowsTheWatchwordTypedLastTime() throws Exception {
        LiveRun.onWifi();
        Activity form = LiveRun.typeNumber("60451003");
        Activity nick = AppRun.open(form, JoinWatchWordActivity.class);
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小林");
        ((EditText) nick.findViewById(R.id.join_input_pwd_edt)).setText("518800");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        // Only the start of the live screen is awaited, and that screen is never built. The
        // prefilled fields checked below therefore come from the join tap alone.
        waitFor(() -> started(nick, LiveAcitivity.class) != null);

        // typeNumber builds a fresh join choice screen and number form, so nothing carries over
        // from the first screens' views.
        Activity again = AppRun.open(LiveRun.typeNumber("60451003"), JoinWatchWordActivity.class);
        assertEquals("小林", ((EditText) again.findViewById(R.id.join_input_name_edt)).getText().toString());
        assertEquals("518800", ((EditText) again.findViewById(R.id.join_input_pwd_edt)).getText().toString());
    }
}
