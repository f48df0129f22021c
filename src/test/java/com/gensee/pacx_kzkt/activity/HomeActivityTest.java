/*
 * Drives the home screen after a real login through AppRun, reading what the app reported from the
 * HomeApi area's recorded lists. State lives on across test methods in one class: the backend
 * started once per class, the area's record lists, and the app's local data-usage table. That is
 * why each test logs in as the user its checks depend on. The reported helper scans the area's
 * click reports. The shown helper returns the visible fragment from the fragment manager, which is
 * how a tab switch is detected.
 */
package com.gensee.pacx_kzkt.activity;

import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.gensee.kzkt_chat.activity.KUAnswerActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.watch.DataUsageBean;
import com.gensee.pacx_kzkt.database.DataUsageDB;
import com.gensee.pacx_kzkt.fragment.welfare.WelfareFragment;
import com.gensee.pacx_kzkt.widget.NoticeDialog;
import com.gensee.kzkt_mall.activity.MallActivity;
import com.gensee.kzkt_mall.activity.MallFragment;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareListActivity;
import com.gensee.pacx_kzkt.fragment.MeFragment2;
import com.gensee.voice.activity.HotAlbumActivity;
import com.gensee.watchbar.activity.LiveListActivity;
import com.gensee.watchbar.activity.VodCetagoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.HomeApi;

/** The home screen from login: the notice layer and the reports, the tabs, the chat button, leaving by back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class HomeActivityTest extends AppTest {
    /** Answers still on their way (some screens hold them a second) land in this test, not the next one's start. */
    @After
    public void letLateAnswersLand() throws Exception {
        // waitFor serves only as a timed pause here: its condition ignores app state and turns
        // true once wall time passes the deadline.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aDueNoticeShowsOnceAndItsTapOpensItsScreen() throws Exception {
        // The table is created before the insert so the row has somewhere to go. The row is dated
        // a minute back and tied to the user who logs in next.
        DataUsageDB.getIns().createTable();// a watch recorded earlier, uploaded when home opens
        DataUsageBean usage = new DataUsageBean();
        usage.setStartTime(System.currentTimeMillis() - 60000);
        usage.setWatchTime(60);
        usage.setUserId("ZHAOLEI005");
        usage.setWebcastId("W1");
        DataUsageDB.getIns().insert(usage);

        HomeActivity home = AppRun.login(backend, "zhaolei005", "Zl&2024");
        // A one-element array lets the lambda hand the found dialog back. The condition also needs
        // the dialog's view, because the tap below reaches into its layout.
        NoticeDialog[] notice = new NoticeDialog[1];
        waitFor(() -> (notice[0] = (NoticeDialog) home.getSupportFragmentManager().findFragmentByTag("notice")) != null
                && notice[0].getView() != null);
        HomeApi area = backend.area(HomeApi.class);
        // Type "2" with the notice key "1-2" as title is the shown report. Type "1" further down,
        // with the same key, is the tap report.
        waitFor(() -> reported(area, "2", "1-2"));// shown

        AppRun.tap(notice[0].getView().findViewById(R.id.iv_notice));
        // Key "1-2" leads to LiveListActivity, matching the first entry of the targets test.
        Intent opened = AppRun.started(home, LiveListActivity.class);
        assertNotNull(opened);
        waitFor(() -> reported(area, "1", "1-2"));// tapped
        // The seeded watch record is uploaded as JSON text, so the check matches the webcastId
        // field as a substring.
        waitFor(() -> !area.dataUsage.isEmpty());
        assertTrue(area.dataUsage.get(0).contains("\"webcastId\":\"W1\""));

        home.finish();
        // A second login after finishing the first home screen. The notice extra it carries is the
        // value checked below.
        HomeActivity again = AppRun.login(backend, "zhaolei005", "Zl&2024");
        AppRun.idle();
        assertEquals("0", again.getIntent().getStringExtra(HomeActivity.INTENT_PAREM_NOTICE));// shown once
    }

    @Test
    public void aNoticeLeftOpenAsThePhoneTurnsCloses() throws Exception {
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        // The notice is published after login, and reqGuide asks for notices again, so the dialog
        // appears without logging in anew.
        backend.area(HomeApi.class).publishNotice("TURN", "https://app.example/kzkt/notice/TURN.png", "1-2", "LINA002");
        home.reqGuide();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("notice") != null);
        home.recreate();// the phone is turned
        AppRun.idle();
        // recreate does not replace the old reference. The new instance is read from the shadow's
        // private controller field through AppRun.field.
        HomeActivity turned = (HomeActivity) ((ActivityController<?>) AppRun.field(shadowOf(home), "controller")).get();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("notice"));
    }

    @Test
    public void eachNoticeTargetOpensItsScreen() throws Exception {
        HomeActivity home = AppRun.login(backend, "zhangwei001", "Zw@2024");
        HomeApi area = backend.area(HomeApi.class);
        // keys and screens are parallel arrays: round i publishes key i and expects screen i. A
        // null entry means the tap switches a home tab instead of starting an activity.
        String[] keys = {"1-2", "1-3", "3-2", "3-3", "4-2", "4-3", "2"};
        Class<?>[] screens = {LiveListActivity.class, VodCetagoryActivity.class, HotAlbumActivity.class, HotAlbumActivity.class,
                WelfareListActivity.class, MallActivity.class, null};
        NoticeDialog[] shown = new NoticeDialog[1];
        for (int i = 0; i < keys.length; i++) {
            area.publishNotice("T" + i, "https://app.example/kzkt/notice/T" + i + ".png", keys[i], "ZHANGWEI001");
            // Keeping the previous dialog lets the wait below insist on a new fragment instance,
            // so the dialog from the last round cannot satisfy it.
            NoticeDialog before = shown[0];
            home.reqGuide();
            waitFor(() -> (shown[0] = (NoticeDialog) home.getSupportFragmentManager().findFragmentByTag("notice")) != before
                    && shown[0] != null && shown[0].getView() != null);
            AppRun.tap(shown[0].getView().findViewById(R.id.iv_notice));
            if (screens[i] == null) {
                assertTrue(keys[i], shown(home) instanceof MeFragment2);// a tab, through the home screen
            } else {
                Intent opened = AppRun.started(home, screens[i]);
                assertNotNull(keys[i], opened);
                if (screens[i] == HotAlbumActivity.class) {
                    // Both "3-x" keys open the album list and differ only by the album-type extra:
                    // "3-2" gives 1 and "3-3" gives 2. A missing extra reads as 0 and fails either
                    // way.
                    assertEquals(keys[i].equals("3-2") ? 1 : 2, opened.getIntExtra(HotAlbumActivity.INTENT_PARAM_ALBUM_TYPE, 0));
                }
            }
        }
    }

    @Test
    public void tabsChatButtonAndBackTwice() throws Exception {
        HomeActivity home = AppRun.login(backend, "zhangwei001", "Zw@2024");
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "福吧");
        assertTrue(shown(home) instanceof WelfareFragment);// isCXTop 1
        HomeApi area = backend.area(HomeApi.class);
        waitFor(() -> !area.learnTimes.isEmpty());// time on the tab left
        // Leaving the default tab reports the time spent on it. The most recent report must carry
        // block "3".
        assertEquals("3", area.learnTimes.get(area.learnTimes.size() - 1).params.get("block"));

        ViewGroup content = home.findViewById(android.R.id.content);
        // The chat icon is found by position: the last child of the content frame, then its first
        // child. Any view added after it in that frame would change what is tapped.
        AppRun.drag(((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0), 0);// the chat icon, pressed and let go
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // The chat screen is started from the Application, not the activity, so the application's
        // started-activity queue is drained until a KUAnswerActivity intent turns up. A null
        // result means it was never started.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null
                && !KUAnswerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // others started from the application
        }
        assertNotNull(intent);

        // The first back press only leaves the activity running. The second one finishes it.
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutTheWelfareFlagTabThreeIsTheMall() throws Exception {
        // This user gets MallFragment on the same tab label, unlike the user in the previous test.
        HomeActivity home = AppRun.login(backend, "lina002", "Ln#2024");
        AppRun.tap(home.findViewById(R.id.commonTabLayou), "福吧");
        assertTrue(shown(home) instanceof MallFragment);// isCXTop 0
    }

    private static boolean reported(HomeApi area, String type, String title) {
        // The click list is read while holding the area's monitor, so nothing else that locks on
        // the area can change the list during the scan.
        synchronized (area) {
            for (HomeApi.Report r : area.clicks) {
                // A report matches only if it is from the first test's user and has the given type
                // and title parameters. For example, type "2" with title "1-2" is the shown report
                // for that notice.
                if ("ZHAOLEI005".equals(r.userId) && type.equals(r.params.get("type")) && title.equals(r.params.get("title"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Fragment shown(HomeActivity home) {
        // Returns the first visible fragment in the manager's list order, or null if none is
        // visible. The callers rely on only the current tab's fragment being visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
