package com.gensee.pacx_kzkt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.push.PushManager;
import com.gensee.commonlib.Common;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.LoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import backend.Backend;

/**
 * Test helper: the app as a user runs it under KzktApplication (tests that use it run with
 * {@code @Config(application = KzktApplication.class)} and start the backend stand-in): log in
 * through the login screen's own request, open the home screen, wait, find what is shown.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Logs the user in as the login screen does (captcha read off the stand-in, agreement ticked)
     * and opens the home screen with the Intent login starts.
     */
    public static HomeActivity login(Backend backend, String account, String password) throws Exception {
        routerOnThisApplication();
        waitFor(() -> !Common.getCommon().getSp().getString("sp_token", "").isEmpty());
        String deviceId = PushManager.getPushId(Common.getCommon().getApplication());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Intent[] home = new Intent[1];
        logIn(backend, login, account, password, () -> (home[0] = started(login, HomeActivity.class)) != null);
        controller.pause().stop().destroy();// unregisters it from the token event
        waitFor(() -> KzktInfo.paUser != null && account.equalsIgnoreCase(backend.store().pushUser(deviceId)));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        idle();
        return activity;
    }

    /**
     * On a started login screen: types the account and password, ticks the agreement, types the
     * captcha the image shows (read off the stand-in) and taps 登录, again when a newer captcha
     * shows (the screen asks again when a token arrives late), until done holds.
     */
    public static void logIn(Backend backend, Activity login, String account, String password, Callable<Boolean> done) throws Exception {
        String deviceId = PushManager.getPushId(Common.getCommon().getApplication());
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        if (!login.findViewById(R.id.iv_select).isSelected()) {
            tap(login.findViewById(R.id.iv_select));
        }
        ImageView captcha = login.findViewById(R.id.iv_validCode);
        String[] typed = new String[1];
        waitFor(() -> {
            String shown = backend.store().captcha(deviceId);
            TextView commit = exact(login.getWindow().getDecorView(), "登录");
            if (captcha.getDrawable() != null && shown != null && !shown.equals(typed[0]) && commit != null && commit.isEnabled()) {
                typed[0] = shown;
                ((EditText) login.findViewById(R.id.et_validCode)).setText(shown);
                tap(commit);
            }
            return done.call();
        });
    }

    /**
     * ARouter keeps the Application of its first init in a static (init runs once a JVM), while
     * each test's app is a new process's: routes then start from this test's Application.
     */
    public static void routerOnThisApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** The next activity of that class started from the given one (others are skipped). */
    public static Intent started(Activity from, Class<?> clazz) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && clazz.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the app to start that screen from the given one, then starts it as the Intent asks. */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(from, type)) != null);
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Starts the activity the Intent names (as the app starts it) and brings it to resumed. */
    public static Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity's window measured and laid out on the phone's screen (the test's qualifiers, 360x640dp). */
    public static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return root;
    }

    /** The shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        return find(root, shown -> shown.getText().toString().contains(text));
    }

    /** The shown TextView under root whose text is exactly that (a button beside a message that contains it), or null. */
    public static TextView exact(View root, String text) {
        return find(root, shown -> shown.getText().toString().equals(text));
    }

    private static TextView find(View root, Predicate<TextView> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && match.test((TextView) root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A user's tap on what the screen shows (a text, an icon), on the phone's screen: it reaches the
     * clickable view around it (or the list row it is in), which holds it and so is laid out where it shows.
     */
    public static void tap(View shown) {
        View target = onScreen(shown);
        while (!target.isClickable()) {
            assertTrue("nothing clickable around it", target.getParent() instanceof View);
            View parent = (View) target.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            target = parent;
        }
        target.performClick();
        idle();
    }

    /**
     * What the screen shows, brought on screen as a user's swipe brings it (its scroll views and
     * lists scrolled to it), then checked to lie whole on the phone's screen (the window as laid out).
     */
    public static <T extends View> T onScreen(T shown) {
        assertTrue("not shown", shown != null && shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        int[] at = new int[2];
        View window = shown.getRootView();
        for (int look = 0; ; look++) {// an answer arriving meanwhile may move it: the user looks again
            shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
            idle();
            shown.getLocationInWindow(at);
            boolean whole = shown.isShown() && at[0] >= 0 && at[1] >= 0
                    && at[0] + shown.getWidth() <= window.getWidth() && at[1] + shown.getHeight() <= window.getHeight();
            if (whole || look == 3) {
                assertTrue("off the screen: " + shown, whole);
                return shown;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The shown text under root, waited for while the screen's lists and scroll views are swiped up
     * half their height at a time, as a user looks further down for it.
     */
    public static TextView scrollTo(View root, String text) throws Exception {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            if ((found[0] = findText(root, text)) != null) {
                return true;
            }
            View list = scrollable(root);
            if (list instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) list).scrollListBy(list.getHeight() / 2);
            } else if (list != null) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return false;
        });
        return found[0];
    }

    /** The pager's current page once its swipe has settled and it lies whole on the screen (the screen drawn frame by frame meanwhile). */
    public static View page(android.support.v4.view.ViewPager pages) throws Exception {
        View[] shown = new View[1];
        View window = pages.getRootView();
        android.graphics.Canvas screen = new android.graphics.Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        java.lang.reflect.Field position = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        waitFor(() -> {
            window.draw(screen);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (position.getInt(page.getLayoutParams()) == pages.getCurrentItem() && page.getLeft() == pages.getScrollX()) {
                    shown[0] = page;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The first shown view under root that can still scroll down. */
    private static View scrollable(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root.canScrollVertically(1)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = scrollable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text under root that contains the given text. */
    public static void tap(View root, String text) {
        tap(findText(root, text));
    }

    /** A user's drag from the middle of what the screen shows: pull down when dp is more than 0, push up when less. */
    public static void drag(View shown, int dp) {
        assertTrue("not shown", shown != null);
        float density = shown.getResources().getDisplayMetrics().density;
        drag(shown, shown.getWidth() / 2f, shown.getHeight() / 2f, shown.getWidth() / 2f, shown.getHeight() / 2f + dp * density);
    }

    /**
     * A user's drag on what the screen shows: pressed at (fromX, fromY) in the view, moved in ten
     * steps a frame apart (the screen laid out between them, as a phone does) to (toX, toY) and
     * lifted there, through the window as a finger's touches come; both ends lie on the screen.
     */
    public static void drag(View shown, float fromX, float fromY, float toX, float toY) {
        drag(shown, fromX, fromY, toX, toY, Duration.ZERO);
    }

    /** That drag, held where it was pressed for hold (a long press) before it moves. */
    public static void drag(View shown, float fromX, float fromY, float toX, float toY, Duration hold) {
        assertTrue("not shown", shown != null && shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        DisplayMetrics screen = shown.getResources().getDisplayMetrics();
        assertTrue("off the screen: " + shown, Math.min(at[0] + fromX, at[0] + toX) >= 0 && Math.min(at[1] + fromY, at[1] + toY) >= 0
                && Math.max(at[0] + fromX, at[0] + toX) < screen.widthPixels && Math.max(at[1] + fromY, at[1] + toY) < screen.heightPixels);
        View window = shown.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(step, 10) / 10f;
            if (step > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));// the next frame
            }
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + fromX + (toX - fromX) * part, at[1] + fromY + (toY - fromY) * part, 0));
            if (step == 0) {
                shadowOf(Looper.getMainLooper()).idleFor(hold);
            }
        }
        idle();
    }

    /**
     * A user's tap on a text field, which brings the soft keyboard up over the lower 280dp of the
     * screen: the field's window lays out above it, as a window that resizes for the keyboard does,
     * until the app hides the keyboard.
     */
    public static void keyboard(EditText field) {
        tap(field);
        android.content.res.Configuration screen = field.getResources().getConfiguration();
        int width = screen.screenWidthDp;
        int height = screen.screenHeightDp;
        int dpi = screen.densityDpi;
        org.robolectric.shadows.ShadowViewRootImpl window = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(field.getRootView(), "getViewRootImpl"));
        java.util.function.IntConsumer above = dp -> {
            org.robolectric.shadows.ShadowDisplayManager.changeDisplay(android.view.Display.DEFAULT_DISPLAY, "w" + width + "dp-h" + dp + "dp-" + dpi + "dpi");
            window.callDispatchResized();
        };
        org.robolectric.shadows.ShadowInputMethodManager keys = org.robolectric.shadow.api.Shadow.extract(
                field.getContext().getSystemService(android.view.inputmethod.InputMethodManager.class));
        keys.setSoftInputVisibilityHandler(shown -> above.accept(shown ? height - 280 : height));
        above.accept(height - 280);
        idle();
    }

    /** Whether the dialog shown last is showing and holds the text. */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The newest dialog still showing that holds the text: screens behind may show dialogs of their own when their answers arrive. */
    public static android.app.Dialog dialogWith(String text) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && findText(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A PNG of the text's QR code (a phone's picture of a screen that shows it). */
    public static byte[] qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** What a screen holds in a field (the lists and limits its requests brought). */
    public static Object field(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    /** The phone's gallery (ACTION_PICK images) and crop app, with the storage permissions granted. */
    public static void gallery() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String action : new String[]{Intent.ACTION_PICK, "com.android.camera.action.CROP"}) {
            ComponentName app = new ComponentName("com.android.gallery", action);
            pm.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            pm.addIntentFilterForActivity(app, filter);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
