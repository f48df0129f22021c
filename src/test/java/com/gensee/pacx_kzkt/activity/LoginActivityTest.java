/*
 * Exercises LoginActivity through a Robolectric controller that is built before each test and
 * destroyed after it. Expected captchas, push bindings and releases are read straight from the
 * backend's store. setUp blocks until the application has stored a gateway token, because the
 * captcha and login requests need it, and records the push id that the store keys captchas and
 * bindings by. The private waitFor advances the main looper's clock in 100 ms steps with short
 * real sleeps. The started and dialogShows helpers read Robolectric's shadows for started intents
 * and the latest dialog.
 */
package com.gensee.pacx_kzkt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrenix.push.PushManager;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.TmpActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.librarybar.fragment.KuBaFragment;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The login job against the backend stand-in: captcha, login, push binding and profile, home;
 * a refused password; a forced update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class LoginActivityTest extends AppTest {
    private String deviceId;
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() throws Exception {
        // KzktApplication fetched the gateway token (EnvironmentSet.setStg); it is stored once fetched
        waitFor(() -> !Common.getCommon().getSp().getString("sp_token", "").isEmpty());
        // The id comes from the app's own PushManager, so the store lookups below use the same
        // device key the app sent.
        deviceId = PushManager.getPushId(Common.getCommon().getApplication());// the push id the app sends
        // The activity is only built here, not created. Each test calls setup() itself, which lets
        // the forced-update test publish its release before the screen starts.
        login = Robolectric.buildActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        login.destroy();// unregisters it from the token event
    }

    @Test
    public void goodLoginOpensHomeOnItsDefaultTab() throws Exception {
        LoginActivity activity = login.setup().get();
        // The code is taken from the store rather than read off the image, matching the image the
        // screen has loaded.
        String captcha = shownCaptcha(activity);

        submit(activity, "lina002", "Ln#2024", captcha);

        Intent[] home = new Intent[1];
        // started removes intents from the queue as it reads them, so the intent is kept in the
        // array once found.
        waitFor(() -> (home[0] = started(activity, HomeActivity.class)) != null);
        assertEquals("0", home[0].getStringExtra("notice"));
        // The department code from the login answer is kept in preferences under sp_dep.
        assertEquals("D100", Common.getCommon().getSp().getString("sp_dep", null));
        assertNull(Common.getCommon().getSp().getString("sp_login_code", null));// the password is not kept on the device
        // Waits for two things: the store's push binding for this device (the user id, upper-case)
        // and the profile fetch that fills KzktInfo.paUser.
        waitFor(() -> "LINA002".equals(backend.store().pushUser(deviceId)) && KzktInfo.paUser != null);
        assertEquals("李娜", KzktInfo.paUser.getNickName());

        // Home is built from the exact intent the login fired, so its extras reach it as in the
        // app. The single idle lets the tab fragments attach.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // Keeps the last visible fragment found, and the assertion expects it to be the default
        // tab's fragment.
        for (Fragment f : homeActivity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof KuBaFragment);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheNextTryGetsANewCaptcha() throws Exception {
        LoginActivity activity = login.setup().get();
        String captcha = shownCaptcha(activity);

        submit(activity, "lina002", "wrong", captcha);
        waitFor(() -> dialogShows("用户名或密码错误"));
        // A captcha is single-use: the refused try removes it from the store even though the
        // password was what failed.
        assertNull(backend.store().captcha(deviceId));// each try uses the captcha up

        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        // The old code is reused on purpose. The server rejects it, and the wait below also
        // requires a new captcha in the store.
        submit(activity, "lina002", "Ln#2024", captcha);
        waitFor(() -> dialogShows("验证码过期或输入不正确!") && backend.store().captcha(deviceId) != null);
        // No HomeActivity intent in the queue means neither try logged in.
        assertNull(started(activity, HomeActivity.class));
    }

    @Test
    public void aForcedUpdateOffersOnlyUpdateOrExit() throws Exception {
        // Publishes 1.1 over 1.0 with the third argument set to 1. The finally block republishes
        // 1.0 with 0, so later tests in this class's JVM see no update.
        backend.store().publishRelease("1.1", "https://app.example/webCast_mobile/download/pacx_kzkt.apk", 1, "1.0");
        try {
            LoginActivity activity = login.setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A non-cancelable dialog cannot be dismissed by back or an outside tap. Its negative
            // button must carry the exit string.
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(activity.getString(R.string.gs_exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

            AppRun.tap(AppRun.exact(dialog.getWindow().getDecorView(), activity.getString(R.string.gs_exit)));
            // Choosing exit starts TmpActivity from the login screen.
            assertNotNull(started(activity, TmpActivity.class));
        } finally {
            backend.store().publishRelease("1.0", "https://app.example/webCast_mobile/download/pacx_kzkt.apk", 0, "1.0");
        }
    }

    /** The next activity of that class started from the given one (others, e.g. the permission screen, are skipped). */
    private static Intent started(Activity from, Class<?> clazz) {
        Intent intent;
        // Each getNextStartedActivity call removes the intent it returns. Skipped intents are gone
        // for later calls, and a second search for the same class finds nothing.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component are skipped instead of being dereferenced.
            if (intent.getComponent() != null && clazz.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the captcha image and returns the code drawn on it (as the user reads it). */
    private String shownCaptcha(LoginActivity activity) throws Exception {
        ImageView image = activity.findViewById(R.id.iv_validCode);
        // Waits for both the drawn image and the store's copy, then returns the store's value.
        waitFor(() -> image.getDrawable() != null && backend.store().captcha(deviceId) != null);
        return backend.store().captcha(deviceId);
    }

    private static void submit(LoginActivity activity, String account, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.et_validCode)).setText(captcha);
        View agree = activity.findViewById(R.id.iv_select);
        // Ticks the agreement only when it is not already selected, since another tap would untick
        // it and leave login disabled.
        if (!agree.isSelected()) {
            AppRun.tap(agree);
        }
        // The login button is found by its exact label.
        AppRun.tap(AppRun.exact(activity.getWindow().getDecorView(), "登录"));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing. An earlier dialog with the
        // same text does not satisfy the check.
        return dialog != null && dialog.isShowing() && AppRun.exact(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test with "timed out" once 10 s of wall time pass without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock forward 100 ms and runs whatever falls due. A 1 s
            // delayed post therefore fires after ten rounds, however little wall time passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
