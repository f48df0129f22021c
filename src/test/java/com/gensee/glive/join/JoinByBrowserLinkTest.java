package com.gensee.glive.join;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gensee.core.RTLive;
import com.gensee.glive.WebStartupActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liveengine.Room;

/** A room link opened in the browser: the site's page hands the app a launch code, and the room opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class JoinByBrowserLinkTest extends AppTest {
    @Test
    public void launchCodeFromTheRoomPageJoinsTheRoom() throws Exception {
        LiveRun.deviceReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the browser sends the room page's form (nickname, viewer watchword) and follows the link it answers
        String page;
        try (InputStream in = new URL("https://live.webcast.example/webcast/site/entry/join-wc5a1001?nickName="
                + URLEncoder.encode("小陈", "UTF-8") + "&token=315426").openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(gensee://[0-9A-F]+)\"").matcher(page);
        assertTrue(page, link.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1))).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(WebStartupActivity.class.getName(), app.activityInfo.name);

        Activity web = Robolectric.buildActivity(WebStartupActivity.class, view).setup().get();
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = started(web, LiveAcitivity.class)) != null);
        Robolectric.buildActivity(LiveAcitivity.class, live[0]).setup();
        waitFor(() -> RTLive.getIns().isJoin());
        assertEquals("小陈", RTLive.getIns().getSelf().getName());
        assertEquals("wc5a1001", Room.current().id);
    }
}
