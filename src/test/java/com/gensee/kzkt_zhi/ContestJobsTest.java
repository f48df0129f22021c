/*
 * Drives the contest hub and the screens behind it under Robolectric; each test first logs in a
 * seeded user against the test backend and opens the hub through its ARouter route. Screens are
 * reached by tapping views, reading from a shadow the intent a screen started, and building or
 * opening that activity. A result is handed back to its caller with receiveResult, because
 * activities built apart get no results from each other. The helpers hub, season and levels open
 * the shared starting screens, while onPage and row find a text on the list pager's shown tab and
 * the row holding it.
 */
package com.gensee.kzkt_zhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.util.PrefsStore;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.commonlib.Common;
import com.gensee.kzkt_zhi.activity.MatchListActivity;
import com.gensee.kzkt_zhi.activity.MatchRecordActivity;
import com.gensee.kzkt_zhi.activity.ZhiAnswerSetActivity;
import com.gensee.kzkt_zhi.activity.ZhiCreateActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkLaunchActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPk2Activity;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;
import com.gensee.kzkt_zhi.activity.PassAnswerActivity;
import com.gensee.kzkt_zhi.activity.PkAnswerActivity;
import com.gensee.kzkt_zhi.activity.QualifyingActivity;
import com.gensee.kzkt_zhi.activity.ZhiActivity;
import com.gensee.kzkt_zhi.activity.ZhiSeasonRankActivity;
import com.gensee.kzkt_zhi.activity.ZhiPassListActivity;
import com.gensee.kzkt_zhi.activity.ZhiPassResultActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkRankActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPkActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.ContestApi;
import backend.PushApi;

/**
 * The contest hub (route /zhi/competition), its contest lists, a level contest, the ranked season (a PK
 * against the robot, no pushes: its result comes by the timeout path) and written questions, against the
 * backend stand-in's contests (stubs/backend/contest.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class ContestJobsTest extends AppTest {
    /**
     * The route only records a started activity on the shadow application, so its intent is taken,
     * checked to name ZhiActivity, and built through setup so the hub sees the route's extras.
     */
    private static ZhiActivity hub() throws Exception {
        ARouter.getInstance().build("/zhi/competition").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZhiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ZhiActivity.class, intent).setup().get();
    }

    /** The hub's ranked season, once the hub shows its dates. */
    private static Intent season(ZhiActivity hub) throws Exception {
        // The date range contains 至 only once the season has loaded, so the tap below lands on a
        // filled-in view.
        AppRun.waitFor(() -> ((TextView) hub.findViewById(R.id.tect_time)).getText().toString().contains("至"));
        AppRun.root(hub);
        AppRun.tap(hub.findViewById(R.id.tect_time));// the season's dates
        // Returns the intent rather than the screen, so a caller can check its extras or open it
        // itself.
        return AppRun.started(hub, QualifyingActivity.class);
    }

    @Test
    public void theHubShowsTheWealthAndTheBannersAndOpensTheLevelContestOfTheFirst() throws Exception {
        // The seeded account decides the wealth, dan and contests the screens show.
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        ZhiActivity hub = hub();
        TextView type = hub.findViewById(R.id.tv_type);
        AppRun.waitFor(() -> "通关赛".equals(type.getText().toString()));// the first banner, tapped before the banners move on
        // Taps the page the cycle view pager shows now, which the wait above made the
        // level-contest banner.
        AppRun.tap(AppRun.page(AppRun.root(hub).findViewById(com.gensee.commonlib.R.id.cycle_view_pager)));
        Intent level = AppRun.started(hub, ZhiPassListActivity.class);
        // The banner's contest id travels in the Activity_Random_Codebean extra; C200 is the first
        // banner's contest in this seed.
        assertEquals("C200", level.getStringExtra("Activity_Random_Codebean"));

        TextView wealth = hub.findViewById(R.id.tv_wealth);
        AppRun.waitFor(() -> "125".equals(wealth.getText().toString()));// 120 seeded, 5 for the day's login
        // This user has played no PK, so the record count reads 0.
        assertEquals("0", ((TextView) hub.findViewById(R.id.tv_pk_record)).getText().toString());
        AppRun.waitFor(() -> ((TextView) hub.findViewById(R.id.tect_time)).getText().toString().contains("至"));// C300, D100's season
    }

    @Test
    public void theListsFilterByTypeAndAPkIsEnteredAfterTheBeanLimitCheck() throws Exception {
        AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        ZhiActivity hub = hub();
        // Opens the PK contest list; rank type 1 is the value that list gets for PK contests,
        // checked next.
        AppRun.tap(AppRun.root(hub).findViewById(R.id.iv_pa_match));
        Intent intent = AppRun.started(hub, MatchListActivity.class);
        assertEquals(1, intent.getIntExtra(MatchListActivity.INTENT_PARAM_RANK_TYPE, 0));
        Activity list = AppRun.open(intent);
        // Once the friend-invite row is on the shown tab the list has loaded, so the random PK row
        // can be looked up at once.
        AppRun.waitFor(() -> onPage(list, "好友邀请赛") != null);
        // row climbs from the name to its row, so the row's own buttons, such as 排行榜 below, are
        // searched in that row alone.
        View pk = row(onPage(list, "随机PK赛"));
        AppRun.tap(AppRun.findText(pk, "随机PK赛"));
        // Entering goes through the bean-limit check first, so the test polls for the started
        // screen instead of asserting straight after the tap.
        AppRun.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertNotNull(AppRun.started(list, ZhiRandomPkActivity.class));

        AppRun.tap(AppRun.exact(pk, "排行榜"));
        assertNotNull(AppRun.started(list, ZhiPkRankActivity.class));
    }

    @Test
    public void aContestListKeepsItsTypeWhenTheScreenIsRecreated() throws Exception {
        AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        ZhiActivity hub = hub();
        AppRun.tap(AppRun.root(hub).findViewById(R.id.iv_pa_match));
        // Built by the test rather than opened, so the controller can recreate the same screen
        // below.
        ActivityController<MatchListActivity> screen = Robolectric.buildActivity(MatchListActivity.class,
                AppRun.started(hub, MatchListActivity.class)).setup();
        AppRun.waitFor(() -> onPage(screen.get(), "好友邀请赛") != null);
        screen.recreate();// the phone is turned
        Activity list = screen.get();
        // After recreation the list loads again; the PK row on the shown tab shows the rank type
        // survived.
        AppRun.waitFor(() -> onPage(list, "随机PK赛") != null);
        assertNull(onPage(list, "保险知识通关赛"));// still the PK list, no level contest
    }

    @Test
    public void aLevelPassedGivesItsBeansOpensTheNextAndShowsInTheRanking() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        ZhiActivity hub = hub();
        Activity levels = levels(hub, "保险知识通关赛");
        View root = AppRun.root(levels);
        // Level two is still covered, so tapping it only shows the locked-level dialog, dismissed
        // with 知道了.
        AppRun.tap(AppRun.scrollTo(root, "第二关"));
        assertTrue(AppRun.dialogShows("需解锁前置关卡"));
        AppRun.tap(AppRun.exact(AppRun.dialogWith("需解锁前置关卡").getWindow().getDecorView(), "知道了"));

        AppRun.tap(AppRun.scrollTo(root, "第一关"));
        Activity answer = AppRun.open(levels, PassAnswerActivity.class);
        View page = AppRun.root(answer);
        // Picks the seeded right answers, one option on the first question and two on the second,
        // so the rate below reads 100%.
        AppRun.tap(AppRun.scrollTo(page, "全部保费"));
        AppRun.tap(AppRun.exact(page, "下一题"));
        AppRun.tap(AppRun.scrollTo(page, "健康状况"));
        AppRun.tap(AppRun.scrollTo(page, "职业"));
        AppRun.tap(AppRun.exact(page, "完成"));
        Activity result = AppRun.open(answer, ZhiPassResultActivity.class);
        View shown = AppRun.root(result);
        assertNotNull(AppRun.exact(shown, "下一关"));// passed
        assertNull(AppRun.findText(shown, "已通关"));// not before
        // The bean gain is written with a leading space and sign.
        assertEquals(" +10", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("100.0%", ((TextView) result.findViewById(R.id.tv_right_rate)).getText().toString());

        AppRun.tap(result.findViewById(com.gensee.commonlib.R.id.ib_back));// back to the levels
        // Results are passed back by hand: the result screen's goes to the answer screen, which
        // then finishes, and the answer screen's goes to the level list, which reloads and
        // uncovers level two.
        shadowOf(answer).receiveResult(result.getIntent(), shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(answer.isFinishing());
        shadowOf(levels).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // Level two counts as opened once its row's tv_cover is gone.
        AppRun.waitFor(() -> AppRun.findText(root, "第二关") != null
                && row(AppRun.findText(root, "第二关")).findViewById(R.id.tv_cover).getVisibility() == View.GONE);

        AppRun.tap(AppRun.exact(AppRun.root(levels), "排行榜"));
        Activity rank = AppRun.open(levels, ZhiPkRankActivity.class);
        TextView mine = rank.findViewById(R.id.tv_my_rank);
        // Her pass puts her first in this level contest's ranking.
        AppRun.waitFor(() -> "1".equals(mine.getText().toString()));

        // The hub's record screen lists the contest with its bean and experience gain.
        AppRun.tap(AppRun.root(hub), "我的战绩");
        Activity record = AppRun.open(hub, MatchRecordActivity.class);
        AppRun.waitFor(() -> AppRun.findText(record.getWindow().getDecorView(), "码豆 10   经验 +20") != null);
    }

    @Test
    public void aLevelContestOfMoreThanAPageLoadsItsLastLevelsAsTheListIsScrolled() throws Exception {
        AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        // 新人闯关赛 is seeded with more levels than one page holds.
        Activity levels = levels(hub(), "新人闯关赛");
        assertNotNull(AppRun.scrollTo(AppRun.root(levels), "闯关21"));// the second page's
    }

    @Test
    public void theSeasonShowsTheUsersDanAndRanksHimAfterTheBetterPlayer() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        ZhiActivity hub = hub();
        Intent season = season(hub);
        // The season screen gets the season's contest id, C300 in this seed, in the contestId
        // extra.
        assertEquals("C300", season.getStringExtra("contestId"));
        Activity dans = Robolectric.buildActivity(QualifyingActivity.class, season).setup().get();
        TextView identity = dans.findViewById(R.id.text_identity);
        AppRun.waitFor(() -> "青铜".equals(identity.getText().toString()));
        // ZHANGWEI001's dan is 青铜, so tapping 白银 only shows the locked-level dialog.
        AppRun.tap(AppRun.scrollTo(AppRun.root(dans).findViewById(R.id.refresh_view), "白银"));
        assertTrue(AppRun.dialogShows("需解锁前置关卡"));

        AppRun.tap(AppRun.exact(AppRun.root(hub), "排行榜"));
        Activity ranks = Robolectric.buildActivity(ZhiSeasonRankActivity.class,
                AppRun.started(hub, ZhiSeasonRankActivity.class)).setup().get();
        TextView world = ranks.findViewById(R.id.tv_world_rank);
        AppRun.waitFor(() -> "世界排名2".equals(world.getText().toString()));// after LINA002, 白银
        // The level text joins the dan and the star count with two spaces.
        assertEquals("青铜  0星", ((TextView) ranks.findViewById(R.id.tv_rank_level)).getText().toString());
        assertEquals("机构排名2", ((TextView) ranks.findViewById(R.id.tv_dept_rank)).getText().toString());
        // The ranking list names the better player, LINA002, as 李娜.
        AppRun.waitFor(() -> AppRun.findText(ranks.getWindow().getDecorView(), "李娜") != null);
    }

    @Test
    public void aRankedPkNoOneJoinsIsPlayedAgainstTheRobotAndItsWinShowsAsAStar() throws Exception {
        AppRun.login(backend, "LINA002", "Ln#2024");
        ZhiActivity hub = hub();
        // LINA002 is seeded in 白银, so tapping that dan opens a random PK instead of the locked
        // dialog.
        Activity dans = AppRun.open(season(hub));
        AppRun.tap(AppRun.scrollTo(AppRun.root(dans).findViewById(R.id.refresh_view), "白银"));
        AppRun.waitFor(() -> shadowOf(dans).peekNextStartedActivity() != null);
        Activity start = AppRun.open(AppRun.started(dans, ZhiRandomPkActivity.class));
        AppRun.tap(AppRun.root(start), "开始匹配");
        Activity matching = AppRun.open(AppRun.started(start, ZhiRandomPk2Activity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));// no opponent: the robot is asked for
        // Polls for up to 1000 rounds of 20 ms of real time, idling the looper each round so
        // replies from the backend get handled.
        for (int i = 0; i < 1000 && shadowOf(matching).peekNextStartedActivity() == null; i++) {
            AppRun.idle();// before the 60th second gives up
            Thread.sleep(20);
        }
        // Set only around the answer screen and put back in the finally block, so later screens
        // and tests run with normal animations.
        PkRun.animationScale(0f);
        try {
            Activity answer = AppRun.open(AppRun.started(matching, PkAnswerActivity.class));
            TextView sequence = answer.findViewById(R.id.tv_sequence);
            // The opponent shown is 知识机器人, the robot, in a two-question PK.
            AppRun.waitFor(() -> "第1/2题".equals(sequence.getText().toString()) && AppRun.findText(answer.getWindow().getDecorView(), "知识机器人") != null);
            PkRun.tapOption(answer, 0);// right, and quick
            AppRun.waitFor(() -> "第2/2题".equals(sequence.getText().toString()));
            PkRun.tapOption(answer, 0);
            // No result push here: the last question's timer asks for it.
            AppRun.waitFor(() -> shadowOf(answer).peekNextStartedActivity() != null);
            // The result screen receives the final result as a PushTopicAnswer in the push extra.
            PushTopicAnswer result = (PushTopicAnswer) AppRun.started(answer, ZhiPkResultActivity.class).getSerializableExtra("push");
            assertEquals(1, result.getIsWinner());
            assertEquals(100, result.getOtherGrade());// the robot's 50 a question
            assertEquals(2, result.getScore());// 白银's stake
        } finally {
            PkRun.animationScale(1f);
        }

        // Back on the hub, the season ranking shows the star the win added.
        AppRun.tap(AppRun.exact(AppRun.root(hub), "排行榜"));
        Activity ranks = AppRun.open(AppRun.started(hub, ZhiSeasonRankActivity.class));
        TextView mine = ranks.findViewById(R.id.tv_rank_level);
        AppRun.waitFor(() -> "白银  2星".equals(mine.getText().toString()));// 1 seeded, 1 won
    }

    @Test
    public void aWrittenQuestionIsKeptForReviewAndCounted() throws Exception {
        AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        ZhiActivity hub = hub();
        AppRun.tap(AppRun.root(hub).findViewById(R.id.iv_create_question));
        ZhiCreateActivity create = AppRun.open(hub, ZhiCreateActivity.class);
        AppRun.waitFor(() -> "已出题 0".equals(((TextView) create.findViewById(R.id.tv_all_count)).getText().toString()));
        ((EditText) create.findViewById(R.id.et_topic)).setText("交强险的责任限额包括：");
        ((EditText) create.findViewById(R.id.et_option1)).setText("死亡伤残");
        ((EditText) create.findViewById(R.id.et_option2)).setText("医疗费用");
        ((EditText) create.findViewById(R.id.et_option3)).setText("财产损失");
        ((EditText) create.findViewById(R.id.et_option4)).setText("精神损失");
        // 正确答案 opens the answer picker for a result; its intent is read from the shadow and built
        // here.
        AppRun.tap(AppRun.root(create), "正确答案");
        Intent answers = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity set = Robolectric.buildActivity(ZhiAnswerSetActivity.class, answers).setup().get();
        // Marks options 1 to 3 as right, as a question may have several.
        AppRun.tap(AppRun.root(set), "选项1");
        AppRun.tap(AppRun.root(set), "选项2");
        AppRun.tap(AppRun.root(set), "选项3");
        // Leaving with the back button sets the picker's result, which is handed to the create
        // screen next.
        AppRun.tap(set.findViewById(R.id.top_bar).findViewById(com.gensee.commonlib.R.id.ib_back));
        shadowOf(create).receiveResult(answers, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The difficulty and category dialogs need these private fields filled, read by
        // reflection: the difficulty map, the first-level categories, and one second-level entry
        // per first-level category.
        AppRun.waitFor(() -> !((java.util.Map<?, ?>) AppRun.field(create, "hardMap")).isEmpty() && AppRun.field(create, "classLv1List") != null
                && ((java.util.Map<?, ?>) AppRun.field(create, "classMap")).size() == ((java.util.List<?>) AppRun.field(create, "classLv1List")).size());// the grades and both levels of categories
        AppRun.tap(AppRun.root(create), "难度等级");
        // sure confirms the wheel's first entry, for the difficulty here and for the category
        // next.
        sure();
        AppRun.tap(AppRun.root(create), "专业分类");
        sure();
        AppRun.tap(AppRun.exact(AppRun.root(create), "提交"));
        // A successful submit finishes the create screen.
        AppRun.waitFor(create::isFinishing);

        AppRun.tap(AppRun.root(hub).findViewById(R.id.iv_create_question));
        Activity again = AppRun.open(hub, ZhiCreateActivity.class);
        // Reopened, the screen counts the new question as waiting for review.
        AppRun.waitFor(() -> "1".equals(((TextView) again.findViewById(R.id.tv_wait_count)).getText().toString()));
    }

    /** Confirms the wheel dialog shown (its first entry). */
    private static void sure() throws Exception {
        // Waits until a dialog with 确定 is shown, then taps that button inside the dialog's own
        // window.
        AppRun.waitFor(() -> AppRun.dialogWith("确定") != null);
        AppRun.tap(AppRun.exact(AppRun.dialogWith("确定").getWindow().getDecorView(), "确定"));
    }

    /** The contest or level row a text of it lies in. */
    /** The levels of the level contest named, opened from the hub's level-contest list. */
    private static Activity levels(ZhiActivity hub, String name) throws Exception {
        AppRun.tap(AppRun.root(hub).findViewById(R.id.iv_pass_match));
        Activity list = AppRun.open(hub, MatchListActivity.class);
        // A one-element array lets the waiting lambda hand out the view it found.
        TextView[] contest = new TextView[1];
        AppRun.waitFor(() -> (contest[0] = onPage(list, name)) != null);
        AppRun.tap(contest[0]);
        return AppRun.open(list, ZhiPassListActivity.class);
    }

    private static View row(View text) {
        // Climbs the parents to the view with id rootView; the text must lie inside such a row,
        // otherwise the walk leaves the view tree and throws.
        while (text.getId() != R.id.rootView) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The shown text on the contest list's shown tab, or null. */
    private static TextView onPage(Activity list, String text) throws Exception {
        // Only the page the vp_find pager shows is searched, so rows on other tabs never match.
        return AppRun.findText(AppRun.page(AppRun.root(list).findViewById(R.id.vp_find)), text);
    }
}
