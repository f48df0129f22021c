/*
 * Drives two join paths through Robolectric activities: the scan screen decoding a QR picture
 * returned by a gallery pick, and the join choice screen offering a link found on the clipboard.
 * Each path waits with AppRun.waitFor until the next screen's Intent has been started, then checks
 * its extras. The second path also opens the name screen and the live screen, and waits on the
 * RTLive singleton to report the join.
 */
package com.gensee.glive.join;

import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;

/** A room's link, as a QR code picked from the gallery on the scan screen or copied, leads to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinByQrTest extends AppTest {
    @Test
    public void scannedRoomLinkFindsTheRoom() throws Exception {
        Activity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AppRun.tap(scan.findViewById(R.id.scan_photo_iv));
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery hands back a picture of the room link's QR code
        byte[] png = AppRun.qrPicture("https://live.webcast.example/webcast/site/entry/join-wc5a1001");
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Opening the picked Uri through the content resolver yields the PNG bytes, and each open
        // gets a fresh stream from the supplier.
        shadowOf(scan.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // Handing the pick result back to the scan screen starts its decode of the picture.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A one-element array lets the waitFor lambda store the Intent it finds, since captured
        // locals must be effectively final.
        Intent[] name = new Intent[1];
        waitFor(() -> (name[0] = com.gensee.pacx_kzkt.AppRun.started(scan, JoinWatchWordActivity.class)) != null);
        // The number does not appear in the link, while the webcast id is the link's last segment
        // after "join-".
        assertEquals("60451001", name[0].getStringExtra("number"));
        assertEquals("wc5a1001", name[0].getStringExtra("webcastId"));
    }

    @Test
    public void copiedRoomLinkJoinsTheRoom() throws Exception {
        // The live screen opened later needs the count service bound, Wi-Fi and free storage that
        // deviceReady sets up.
        LiveRun.deviceReady();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://live.webcast.example/webcast/site/entry/join-wc5a1002"));
        // the join screen offers the copied link
        Activity select = Robolectric.buildActivity(JoinSelectActivity.class).setup().get();
        // The row holding the copied link shows only after the screen reads the clipboard, so the
        // test polls for it instead of checking once.
        waitFor(() -> select.findViewById(R.id.url_join_rl).getVisibility() == View.VISIBLE);
        assertEquals("站点域名  live.webcast.example", ((TextView) select.findViewById(R.id.url_domain_tv)).getText().toString());
        AppRun.tap(AppRun.exact(select.getWindow().getDecorView(), "加入"));
        Intent[] name = new Intent[1];
        waitFor(() -> (name[0] = AppRun.started(select, JoinWatchWordActivity.class)) != null);
        assertEquals("60451002", name[0].getStringExtra("number"));

        Activity nick = AppRun.open(name[0]);
        ((EditText) nick.findViewById(R.id.join_input_name_edt)).setText("小吴");
        AppRun.tap(nick.findViewById(R.id.join_btn));
        Intent[] live = new Intent[1];
        waitFor(() -> (live[0] = AppRun.started(nick, LiveAcitivity.class)) != null);
        // Robolectric does not launch started activities itself, so the live screen is built here
        // from the captured Intent.
        Robolectric.buildActivity(LiveAcitivity.class, live[0]).setup();
        waitFor(() -> RTLive.getIns().isJoin());
        assertEquals("小吴", RTLive.getIns().getSelf().getName());
    }
}
