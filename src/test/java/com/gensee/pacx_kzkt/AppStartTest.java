/*
 * Boots the app the way a launcher would, by asking the package manager for this package's
 * MAIN/LAUNCHER activity instead of naming a screen. It then runs the main looper until the
 * captcha image arrives, prints the visible texts, renders the decor view to a PNG, and checks the
 * login form's controls and one generated route. collectTexts walks the view tree depth-first in
 * child index order. writePng measures and lays out the root at full display size before drawing
 * it. The backend that AppTest starts must be running, or the captcha wait cannot finish.
 */
package com.gensee.pacx_kzkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity under the manifest's
 * Application (other tests run under a plain one, see robolectric.properties). Prints the texts the screen shows and writes the window to target/app-start.png
 * (the README's start command runs this class). KzktApplication fetches the gateway token from the
 * backend (AppTest starts it) as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {
    @Test
    public void launcherShowsLoginScreen() throws Exception {
        // Checks both the manifest's declared Application class and the instance Robolectric
        // created, since the token fetch this test waits on happens in KzktApplication.
        assertEquals(KzktApplication.class.getName(), RuntimeEnvironment.getApplication().getApplicationInfo().className);
        assertTrue(RuntimeEnvironment.getApplication() instanceof KzktApplication);

        // Limiting the MAIN/LAUNCHER query to this package keeps other packages' launchers out of
        // the result, so exactly one match is expected.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        // The resolved class name is loaded by reflection, so the test follows whatever the
        // manifest marks as launcher instead of hard-coding an activity class.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume to a visible state, with
        // the launch intent as its getIntent().
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the captcha image comes from the backend once the gateway token is there
        ImageView captcha = activity.findViewById(R.id.iv_validCode);
        // Polls for up to 10 s of wall time and idles the main looper on each pass so callbacks
        // posted from the network side can run. The 20 ms sleep gives the answer time to arrive.
        // The loop stops at the first drawable or at the deadline, and the assertion below decides
        // the outcome.
        for (long end = System.currentTimeMillis() + 10000; captcha.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(captcha.getDrawable());

        // The decor view spans the whole window, not just the content view, so the dump and the
        // image include everything the window shows.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The path is relative, so the PNG lands under the working directory's target folder.
        writePng(root, new File("target/app-start.png"));

        // isShown also needs every ancestor to be visible, so a control inside a hidden container
        // fails here.
        for (int id : new int[]{R.id.et_account, R.id.et_pwd, R.id.et_validCode, R.id.iv_validCode, R.id.re_agree, R.id.bt_login_commit}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // login stays off until the agreement is ticked
        View login = activity.findViewById(R.id.bt_login_commit);
        // The button is asserted disabled before the tap, so the enabled state below can only come
        // from ticking the agreement.
        assertFalse(login.isEnabled());
        AppRun.tap(activity.findViewById(R.id.iv_select));
        assertTrue(login.isEnabled());

        // the routes the annotation processor made are known (pushed pages go back to /kzkt/home)
        Postcard home = ARouter.getInstance().build("/kzkt/home");
        // completion looks the path up in the generated route tables and fills in the postcard's
        // destination class.
        LogisticsCenter.completion(home);
        assertEquals(HomeActivity.class, home.getDestination());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text that is shown takes priority. An empty field falls back to its hint, wrapped in
            // brackets to tell it apart (hint "x" gives "[x]"). A view with neither adds nothing.
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Recursing in child index order keeps the printed list in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the root to the display's size, and the layout call that follows
        // places the tree, so draw has real bounds to render into.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // ARGB_8888 keeps full colour and alpha. With the NATIVE graphics mode on the class,
        // drawing produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when needed. mkdirs returns false if the folder already exists, and that
        // result is deliberately not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + file.getPath());
    }
}
