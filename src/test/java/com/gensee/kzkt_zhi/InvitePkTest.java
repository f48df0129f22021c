/*
 * Plays one invited-PK flow for ZHANGWEI001 under Robolectric with native graphics. His launch
 * screen shows a six-digit code and a QR image that another user takes up. Codes typed into and
 * scanned into the PK screen then join other users' PKs, and the last PK joined is left
 * mid-question. Push delivery needs the app's started push services run by PkRun.services, so
 * every wait for a pushed screen polls it.
 */
package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.glive.live.LiveRun;
import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkLaunchActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.ScanActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import backend.ContestApi;

/**
 * An invited PK: the code shown and taken up, a typed code and one scanned from its QR joining,
 * a joined PK left (one test: the push SDK connects once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitePkTest extends AppTest {
    @Before
    public void freshProcess() throws Exception {
        PkRun.freshProcess();
        // Zero scale keeps animation frames from moving the looper clock past the question timers.
        PkRun.animationScale(0f);
    }

    @Test
    public void anInviteCodeShownIsTakenUpAndATypedOrScannedOneJoins() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        // Waits until his push service is online at the gateway, as the PK start arrives as a
        // push.
        PkRun.connect(backend);
        ContestApi contest = backend.area(ContestApi.class);
        // Contest C150 reaches the PK screen in the Activity_Random_Codebean extra; the controller
        // is kept so the screen can be paused and resumed around the launch screen.
        ActivityController<ZhiPkActivity> screen = Robolectric.buildActivity(ZhiPkActivity.class, new Intent()
                .putExtra("Activity_Random_Codebean", "C150")).setup();
        Activity pk = screen.get();
        AppRun.tap(AppRun.root(pk), "发起PK");
        screen.pause();// under the launch screen
        ActivityController<ZhiPkLaunchActivity> launched = Robolectric.buildActivity(ZhiPkLaunchActivity.class,
                AppRun.started(pk, ZhiPkLaunchActivity.class)).setup();
        Activity launch = launched.get();
        TextView code = launch.findViewById(R.id.tv_invite_code);
        // The invite code shows once the backend has issued it, as six digits somewhere in the
        // text.
        AppRun.waitFor(() -> code.getText().toString().matches(".*\\d{6}.*"));
        assertNotNull(((ImageView) launch.findViewById(R.id.iv_qr_code)).getDrawable());
        // LINA002 accepts on the backend with the digits alone, every non-digit removed.
        contest.accept("LINA002", code.getText().toString().replaceAll("\\D", ""));
        // services always returns true after running the queued push services, so each poll
        // delivers pending pushes before checking for the answer screen.
        AppRun.waitFor(() -> PkRun.services() && shadowOf(launch).peekNextStartedActivity() != null);
        assertNotNull(AppRun.started(launch, PkAnswerActivity.class).getStringExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID));

        launched.pause().stop().destroy();// it finished
        screen.resume();
        EditText typed = pk.findViewById(R.id.et_invite_code);
        // An invite made by LINA002 for the same contest, typed into the code field.
        typed.setText(contest.invite("LINA002", "C150"));
        AppRun.tap(AppRun.exact(AppRun.root(pk), "应战"));
        AppRun.waitFor(() -> PkRun.services() && shadowOf(pk).peekNextStartedActivity() != null);
        assertNotNull(AppRun.started(pk, PkAnswerActivity.class).getStringExtra(PkAnswerActivity.INTENT_PARAM_ROOM_ID));

        // Scanned: the scanner at /kzkt/scan reads a picture of the code's QR from the gallery.
        String invited = contest.invite("WANGQIANG003", "C150");
        // The QR icon starts the scanner for a result with request code RESULT_PK_CODE.
        AppRun.tap(AppRun.root(pk).findViewById(R.id.iv_qr_code));
        ShadowActivity.IntentForResult scan = shadowOf(pk).getNextStartedActivityForResult();
        assertEquals(ZhiPkActivity.RESULT_PK_CODE, scan.requestCode);
        Activity scanner = AppRun.open(AppRun.started(pk, ScanActivity.class));
        AppRun.tap(AppRun.root(scanner).findViewById(R.id.scan_photo_iv));// the album icon
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The shadow content resolver serves this URI as a PNG QR of the invite code, so the
        // scanner reads that code.
        Uri picture = Uri.parse("content://media/external/images/media/21");
        byte[] png = AppRun.qrPicture(invited);
        shadowOf(scanner.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        // Delivering the pick makes the scanner read the picture and finish with the code as its
        // result, forwarded to the PK screen next.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppRun.waitFor(scanner::isFinishing);
        shadowOf(pk).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(invited, typed.getText().toString());
        AppRun.tap(AppRun.exact(AppRun.root(pk), "应战"));
        AppRun.waitFor(() -> PkRun.services() && shadowOf(pk).peekNextStartedActivity() != null);
        assertTrue(typed.getText().toString().isEmpty());// taken
        Activity answer = AppRun.open(AppRun.started(pk, PkAnswerActivity.class));
        TextView sequence = answer.findViewById(R.id.tv_sequence);
        // The opponent shown is WANGQIANG003, who made the scanned invite.
        AppRun.waitFor(() -> "第1/2题".equals(sequence.getText().toString()) && AppRun.findText(answer.getWindow().getDecorView(), "WANGQIANG003") != null);
        PkRun.tapOption(answer, 0);

        // Left: the screen closes once the stand-in has the quit, and the inviter wins the beans.
        AppRun.tap(answer.findViewById(R.id.top_bar).findViewById(com.gensee.commonlib.R.id.ib_back));
        // Leaving asks for confirmation; 退出 quits the PK.
        AppRun.tap(AppRun.exact(AppRun.dialogWith("确定退出PK赛").getWindow().getDecorView(), "退出"));
        AppRun.waitFor(answer::isFinishing);
        assertEquals(30 + 5, backend.store().score("WANGQIANG003"));
    }
}
