/*
 * Drives WebStartActivity with VIEW intents for links on one fixed host and path. In each link,
 * targetPage picks the screen, and sourceId or, for some pages, expand carries the id. Each test
 * logs in through the shared backend and opens a link with open. It then waits with opened for the
 * screen the link starts and checks that screen's extras. Refused links are checked by a dialog's
 * text and by started returning null. PushRun.freshProcess runs before every test.
 */
package com.gensee.kekt_push;

import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gensee.commonlib.Common;
import com.gensee.kzkt_exam.activity.ExamInfoActivity;
import com.gensee.kzkt_mall.activity.MallGoodDetailActivity;
import com.gensee.kzkt_mall.activity.MallGoodSearchActivity;
import com.gensee.kzkt_zhi.activity.QualifyingActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.find.PostDetailsActivity;
import com.gensee.pacx_kzkt.activity.LoginActivity;
import com.gensee.pacx_kzkt.activity.WebStartActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Links opened in the app (WebStartActivity): each kind of target opens its screen with the link's id, after the checks it makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class DeepLinkTest extends AppTest {
    @Before
    public void freshProcess() throws Exception {
        PushRun.freshProcess();
    }

    /** Opens the link as the system does: the VIEW intent for it goes to the activity that filters it. */
    private static WebStartActivity open(String query) {
        // Only the query changes between tests; scheme, host and path stay fixed, so the
        // manifest's intent filter decides which activity gets the link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/sandtable/pgyer/minit.html?" + query));
        // The resolved activity is asserted first, so a routing failure shows up here rather than
        // as a missing screen later on.
        assertEquals(WebStartActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume before it returns the
        // instance.
        return Robolectric.buildActivity(WebStartActivity.class, view).setup().get();
    }

    /**
     * Polls started(from, screen) until it returns an Intent. The one-element array holds the
     * found Intent because a lambda may only capture effectively final locals.
     */
    private static Intent opened(Activity from, Class<?> screen) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(from, screen)) != null);
        return intent[0];
    }

    @Test
    public void goodLinkLogsInFirstThenOpensTheGood() throws Exception {
        // Waits for a stored token, then clears only the logged-in flag, so the link meets a
        // device that has a token but no active login.
        AppRun.waitFor(() -> !Common.getCommon().getSp().getString("sp_token", "").isEmpty());
        Common.getCommon().getSp().edit().putBoolean("IS_LOGINED", false).apply();// the app was left (HomeActivity.onDestroy)
        WebStartActivity link = open("targetPage=72&sourceId=G1001");
        // The link has to start LoginActivity for a result instead of opening the good. The test
        // plays the login and passes its result code and Intent back with receiveResult, and only
        // after that is the good's screen expected.
        ShadowActivity.IntentForResult toLogin = shadowOf(link).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        AppRun.logIn(backend, login, "WANGQIANG003", "Wq$2024", login::isFinishing);
        shadowOf(link).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        Intent good = opened(link, MallGoodDetailActivity.class);
        assertEquals("G1001", good.getStringExtra("COMMODITY_ID"));
        assertEquals("webStartType", good.getStringExtra("loginType"));
        Robolectric.buildActivity(MallGoodDetailActivity.class, good).setup();// the good's screen opens
    }

    @Test
    public void contestLinkOpensOnlyWhereTheDepartmentMaySeeIt() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");// department D100
        // expand is URL-encoded JSON; its PassTitle comes back as an extra of the same name. With
        // this login, C300 opens and C400 below is refused.
        WebStartActivity link = open("targetPage=61&sourceId=C300&expand=" + Uri.encode("{\"PassTitle\":\"季度排位赛\",\"PassImage\":\"\"}"));
        Intent qualifying = opened(link, QualifyingActivity.class);
        assertEquals("C300", qualifying.getStringExtra("contestId"));
        assertEquals("季度排位赛", qualifying.getStringExtra("PassTitle"));

        WebStartActivity other = open("targetPage=61&sourceId=C400&expand=" + Uri.encode("{\"PassTitle\":\"华南赛区\"}"));
        waitFor(() -> AppRun.dialogWith("您无查看权限") != null);
        // Once the refusal dialog shows, no QualifyingActivity start may have been recorded for
        // this link.
        assertEquals(null, started(other, QualifyingActivity.class));
    }

    @Test
    public void examLinkOpensTheExam() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        WebStartActivity link = open("targetPage=81&sourceId=E100");
        Intent exam = opened(link, ExamInfoActivity.class);
        assertEquals("E100", exam.getStringExtra("exam id"));
        // Page 81 must pass exam type 0; the default of -1 makes a missing extra fail the check.
        assertEquals(0, exam.getIntExtra("exam type", -1));
    }

    @Test
    public void postLinkOpensThePost() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        Intent post = opened(open("targetPage=4&sourceId=302"), PostDetailsActivity.class);
        assertEquals("302", post.getStringExtra("intent_param_post_Id"));
    }

    @Test
    public void experienceLinkOpensTheExperience() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        Intent experience = opened(open("targetPage=51&sourceId=E2"), NewExpDetailActivity.class);
        assertEquals("E2", experience.getStringExtra("EXTRA_NEW_EXP_ID"));
    }

    @Test
    public void replayLinkOpensTheCourse() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        Intent course = opened(open("targetPage=12&sourceId=L2001"), com.gensee.watchbar.activity.WatchDetailsActivity.class);
        assertEquals("L2001", course.getStringExtra("intent_param_live_id"));
        // Page 12 opens course details with type 2; the default of 0 keeps a missing extra from
        // passing.
        assertEquals(2, course.getIntExtra("intent_param_type", 0));
    }

    @Test
    public void albumLinkOpensTheAlbum() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        Intent album = opened(open("targetPage=21&sourceId=A1"), AlbumDetailsActivity.class);
        assertEquals("A1", album.getStringExtra("intent_param_albumId"));
        Intent shared = opened(open("targetPage=22&sourceId=x&expand=A3"), AlbumDetailsActivity.class);// 22: the album id comes in expand
        assertEquals("A3", shared.getStringExtra("intent_param_albumId"));
    }

    @Test
    public void goodsColumnLinkOpensTheColumnOnlyWithItsName() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        // Uri.encode keeps the Chinese column name whole in the query; it arrives as the
        // column-name extra alongside sourceId as columnId.
        Intent column = opened(open("targetPage=71&sourceId=COL2&expand=" + Uri.encode("热门兑换")), MallGoodSearchActivity.class);
        assertEquals("COL2", column.getStringExtra("columnId"));
        assertEquals("热门兑换", column.getStringExtra(MallGoodSearchActivity.INTENT_COLUMNAME));
        WebStartActivity nameless = open("targetPage=71&sourceId=COL2");
        // Runs the main looper's pending work, so any start the nameless link would make is
        // recorded before the null check.
        AppRun.idle();
        assertEquals(null, started(nameless, MallGoodSearchActivity.class));
    }
}
