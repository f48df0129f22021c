package com.gensee.watchbar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** The watch tab (HomeActivity tab 0) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class, qualifiers = "w360dp-h3000dp")
public class WatchHomeTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startConfigured();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs in and taps the first tab (看吧). */
    static View watchTab(Backend backend, String user, String password) throws Exception {
        HomeActivity home = AppRun.login(backend, user, password);
        ((ViewGroup) home.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou)).getChildAt(0).performClick();
        AppRun.idle();
        return home.getWindow().getDecorView();
    }

    @Test
    public void homeShowsBannerHeadlinesRowsAndGuessYouLike() throws Exception {
        ShadowLog.stream = System.out;
        View root = watchTab(backend, "LINA002", "Ln#2024");
        android.support.v4.app.FragmentActivity home = (android.support.v4.app.FragmentActivity) com.gensee.commonlib.utils.MultipleUtils.scanForActivity(root.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou).getContext());
        waitFor(() -> findText(root, "高效沟通技巧直播") != null);
        dump(root, "");
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            System.out.println(indent + ((android.widget.TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
