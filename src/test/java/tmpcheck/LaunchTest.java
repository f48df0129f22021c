package tmpcheck;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private void launch(Class<? extends Activity> c) {
        try {
            com.gensee.common.RTSharedPref.initPref(org.robolectric.RuntimeEnvironment.getApplication());
            com.gensee.commonlib.Common.initCommon(org.robolectric.RuntimeEnvironment.getApplication());
            com.gensee.app.GLiveApplication.initGliveApplication(org.robolectric.RuntimeEnvironment.getApplication());
            Robolectric.buildActivity(c, new Intent()).setup().get();
            System.out.println("LAUNCH OK " + c.getSimpleName());
        } catch (Throwable t) {
            Throwable r = t; while (r.getCause() != null) r = r.getCause();
            StackTraceElement[] st = r.getStackTrace();
            String where = "";
            for (StackTraceElement e : st) { if (e.getClassName().startsWith("com.gensee")) { where = e.toString(); break; } }
            System.out.println("LAUNCH FAIL " + c.getSimpleName() + ": " + r + " @ " + where);
        }
    }
    @Test public void a() { launch(com.gensee.glive.join.JoinSelectActivity.class); }
    @Test public void b() { launch(com.gensee.glive.join.JoinTextActivity.class); }
    @Test public void c() { launch(com.gensee.glive.join.JoinWatchWordActivity.class); }
    @Test public void d() { launch(com.gensee.glive.SettingActivity.class); }
    @Test public void e() { launch(com.gensee.glive.live.LiveAcitivity.class); }
    @Test public void f() { launch(com.gensee.glive.vod.VodActivity.class); }
    @Test public void g() { launch(com.gensee.glive.live.PortraitLiveActivity.class); }
    @Test public void h() { launch(com.gensee.glive.live.PureVideoLiveActivity.class); }
    @Test public void i() { launch(com.gensee.glive.pad.PadReceiverActivity.class); }
    @Test public void j() { launch(com.gensee.kzkt_live.activity.MyEstablishListActivity.class); }
    @Test public void k() { launch(com.gensee.kzkt_live.activity.MyEstablishActivity.class); }
    @Test public void l() { launch(com.gensee.kzkt_live.activity.CurriculumClassActivity.class); }
    @Test public void m() { launch(com.gensee.glive.BridgeMainActivity.class); }
    @Test public void n() { launch(com.gensee.glive.WebStartupActivity.class); }
    @Test public void o() { launch(com.gensee.glive.manage.activity.GenseeListActivity.class); }
    @Test public void p() { launch(com.gensee.kzkt_live.activity.VisiblePopulationActivity.class); }
}
