package com.gensee.commonlib.utils.RealVisible;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The exposure watch the watch and listen tabs keep for the life of the app. */
@RunWith(RobolectricTestRunner.class)
public class BaseRealVisibleUtilTest {

    private final BaseRealVisibleUtil watch = new BaseRealVisibleUtil();

    @Test
    public void aClosedPageIsNotKept() {
        WeakReference<Activity> page = closedPageThatRegistered();

        for (int i = 0; i < 20 && page.get() != null; i++) {
            System.gc();
            System.runFinalization();
        }

        assertNull(page.get());
    }

    /** A page that registered its row and its parent, then closed. */
    private WeakReference<Activity> closedPageThatRegistered() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        View row = new View(activity);
        activity.setContentView(row);
        shadowOf(Looper.getMainLooper()).idle();
        RealVisibleInterface.OnRealVisibleListener report = visible -> { };
        watch.registerView(row, report);
        watch.registerParentView(row.getRootView(), report);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return new WeakReference<>(activity);
    }
}
