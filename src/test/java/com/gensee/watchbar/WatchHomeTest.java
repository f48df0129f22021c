package com.gensee.watchbar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.gensee.glive.BridgeMainActivity;
import com.gensee.glive.live.LiveRun;
import com.gensee.glive.vod.VodActivity;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.activity.ColumnDetailsActivity;
import com.gensee.watchbar.activity.ColumnListActivity;
import com.gensee.watchbar.activity.SearchWatchActivity;
import com.gensee.watchbar.activity.HotWatchActivity;
import com.gensee.watchbar.activity.LearnSearchActivity;
import com.gensee.watchbar.activity.LiveListActivity;
import com.gensee.watchbar.activity.SearchActivity;
import com.gensee.watchbar.activity.VodCetagoryActivity;
import com.gensee.watchbar.activity.VodListActivity;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.activity.ZhiNiaoLiveWebActivity;
import com.gensee.watchbar.adapter.WatchAdapter;
import com.gensee.watchbar.bean.HomeModuleResp;
import com.gensee.watchbar.widget.VodListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.LiveRoomSite;
import backend.WatchApi;

/** The watch tab (HomeActivity tab 0) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class WatchHomeTest extends AppTest {
    /** Logs in and taps the first tab (看吧); waits for the home's first screen (its shortcuts and star lecturers). */
    static HomeActivity watchTab(Backend backend, String user, String password) throws Exception {
        HomeActivity home = AppRun.login(backend, user, password);
        AppRun.tap(AppRun.exact(root(home), "看吧"));
        waitFor(() -> AppRun.exact(root(home), "会议培训") != null && findText(root(home), "陈静") != null);
        return home;
    }

    /** Waits for the shown text that is exactly that, then taps it. */
    static void tap(View root, String text) throws Exception {
        waitFor(() -> AppRun.exact(root, text) != null);
        AppRun.tap(AppRun.exact(root, text));
    }

    /** The screen the app started last of that class (by Intent or route), opened. */
    static <T extends Activity> T opened(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, started(type)).setup().get();
        idle();
        return activity;
    }

    /** The Intent the app started for that class (by Intent or route). */
    static Intent started(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row (a child of the list) that shows the text, the list swiped up until it shows. */
    static View row(View root, String text) throws Exception {
        View v = AppRun.scrollTo(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static boolean reported(String user, String module) {
        for (WatchApi.Report r : backend.area(WatchApi.class).reports()) {
            if (r.userId.equals(user) && r.module.equals(module)) {
                return true;
            }
        }
        return false;
    }

    /** Job 1: the seeded banner, headlines, star lecturers, topics, column and guess-you-like; a shortcut click is reported. */
    @Test
    public void homeShowsSeededRowsAndReportsClicks() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(root, "会议培训");
        assertNotNull(opened(LiveListActivity.class));
        waitFor(() -> reported("LINA002", "liveList"));
        for (String shown : new String[]{"码豆商城本周上新", "陈静", "新人必学"}) {
            AppRun.scrollTo(root, shown);
        }
        assertNotNull(findText(row(root, "寿险精品专栏"), "团队管理实战回放"));
        AppRun.scrollTo(root, "新人早会：产品速览");
    }

    /** Job 2: a course taken out of guess-you-like stays out when the list is asked again. */
    @Test
    public void removedGuessCourseStaysGone() throws Exception {
        HomeActivity home = watchTab(backend, "WANGQIANG003", "Wq$2024");
        View root = root(home);
        View guess = row(root, "猜你喜欢");
        waitFor(() -> findText(guess, "车险理赔流程回放") != null);
        AppRun.tap(guess.findViewById(R.id.iv_del1));
        waitFor(() -> AppRun.dialogWith("确定") != null);
        AppRun.tap(AppRun.exact(AppRun.dialogWith("确定").getWindow().getDecorView(), "确定"));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findText(row(root, "猜你喜欢"), "车险理赔流程回放"));
        AppRun.tap(AppRun.exact(root, "听吧"));
        AppRun.tap(AppRun.exact(root, "看吧"));// shown again: asks the server again
        waitFor(() -> findText(row(root, "猜你喜欢"), "新人早会：产品速览") != null);
        assertNull(findText(row(root, "猜你喜欢"), "车险理赔流程回放"));
    }

    /** Job 3: the live list shows the lives, not the replays. */
    @Test
    public void liveListShowsLives() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(root, "会议培训");
        View list = root(opened(LiveListActivity.class));
        waitFor(() -> findText(list, "保险营销实战：开口的三个问题") != null && findText(list, "新人早会：产品速览") != null);
        assertNull(findText(list, "车险理赔流程回放"));
        AppRun.tap(list, "保险营销实战：开口的三个问题");// the row opens the course's details
        assertEquals("wc5a1001", started(WatchDetailsActivity.class).getStringExtra("intent_param_live_id"));
    }

    /** Job 4: replay categories, then the replays of the chosen category; the knowledge videos. */
    @Test
    public void replayCategoryListsItsReplays() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(root, "直播回放");
        View categories = root(opened(VodCetagoryActivity.class));
        tap(categories, "保险业务");
        tap(categories, "车险");
        View list = root(opened(VodListActivity.class));
        waitFor(() -> findText(list, "车险理赔流程回放") != null);
        assertNull(findText(list, "团队管理实战回放"));
        AppRun.tap(list, "车险理赔流程回放");// the row opens the replay's details, where it plays
        assertEquals("L2001", started(WatchDetailsActivity.class).getStringExtra("intent_param_live_id"));
        tap(root, "知识百科");// knowledge videos
        View knowledge = root(opened(VodListActivity.class));
        waitFor(() -> findText(knowledge, "保险基础知识微课") != null);
        assertNull(findText(knowledge, "车险理赔流程回放"));
    }

    /** Job 4: a replay's row in the replay list shows how much of it the user has watched in the player. */
    @Test
    public void replayListShowsHowMuchTheUserWatched() throws Exception {
        LiveRun.deviceReady();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://live.example/vod/play/R2002A"), new ShadowMediaPlayer.MediaInfo(2700000, 0));
        HomeActivity home = watchTab(backend, "WANGQIANG003", "Wq$2024");
        AppRun.tap(replays(home), "团队管理实战回放");
        WatchDetailsActivity details = opened(WatchDetailsActivity.class);
        watch(details, Duration.ofMinutes(9));// 9 of its 45 minutes
        assertEquals("完成率：20%(未完成)", completion(replays(home)));
        watch(details, Duration.ofMinutes(46));// again, to its end
        assertEquals("完成率：100%(已完成)", completion(replays(home)));
    }

    /** Plays the course's replay "1" from its details for that long; the player then closes and reports the viewing. */
    private static void watch(WatchDetailsActivity details, Duration time) throws Exception {
        View list = AppRun.scrollTo(root(details), "回放列表(1)");
        while (!(list instanceof VodListView)) {
            list = (View) list.getParent();
        }
        AppRun.tap(AppRun.exact(list, "1"));
        BridgeMainActivity bridge = AppRun.open(details, BridgeMainActivity.class);
        Intent[] play = new Intent[1];
        waitFor(() -> (play[0] = AppRun.started(bridge, VodActivity.class)) != null);
        ActivityController<VodActivity> player = Robolectric.buildActivity(VodActivity.class, play[0]).setup();
        SeekBar bar = player.get().findViewById(com.gensee.webcast.R.id.player_seekbar_sk);
        waitFor(() -> bar.getMax() == 2700000);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        LiveRoomSite site = backend.area(LiveRoomSite.class);
        int reported = site.views.size();
        player.pause().stop().destroy();
        waitFor(() -> site.views.size() > reported);
    }

    /** 直播回放, 管理技能, 团队管理: the replay list. */
    private static View replays(HomeActivity home) throws Exception {
        tap(root(home), "直播回放");
        View categories = root(opened(VodCetagoryActivity.class));
        tap(categories, "管理技能");
        tap(categories, "团队管理");
        View list = root(opened(VodListActivity.class));
        waitFor(() -> findText(list, "完成率") != null);
        return list;
    }

    /** The completion the replay's row shows. */
    private static String completion(View list) throws Exception {
        return findText(row(list, "团队管理实战回放"), "完成率").getText().toString();
    }

    /** Job 5: a word of a title finds the course, from the tab and inside the live list. */
    @Test
    public void searchFindsCourseByWordOfTitle() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        AppRun.tap(AppRun.exact(root, "搜索"));
        SearchActivity search = opened(SearchActivity.class);
        EditText input = search.findViewById(R.id.et_search);
        input.setText("理赔");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> findText(root(search), "车险理赔流程回放") != null);
        View first = findText(root(search), "车险理赔流程回放");
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue("the first result lies below the first screen", first.getHeight() > 0 && at[1] >= 0 && at[1] + first.getHeight() <= root(search).getHeight());// nothing scrolled
        assertNull(findText(root(search), "团队管理实战回放"));
        tap(root, "会议培训");
        LiveListActivity lives = opened(LiveListActivity.class);
        waitFor(() -> findText(root(lives), "保险营销实战：开口的三个问题") != null);// the lives loaded
        AppRun.tap(lives.findViewById(R.id.ib_function));// search inside the list
        SearchWatchActivity inList = opened(SearchWatchActivity.class);
        EditText word = inList.findViewById(R.id.et_search);
        word.setText("早会");
        word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> findText(root(inList), "新人早会：产品速览") != null);
    }

    /** Job 6: most watched first, then newest. */
    @Test
    public void hotListOrdersByViews() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        AppRun.scrollTo(root, "猜你喜欢");// the hot row lies above it
        RecyclerView rows = root.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof com.gensee.watchbar.adapter.WatchAdapter.HotHolder) {
                AppRun.tap(rows.getChildAt(i).findViewById(R.id.iv_column1));// 超人气
                break;
            }
        }
        View hot = root(opened(HotWatchActivity.class));
        waitFor(() -> findText(hot, "保险基础知识微课") != null);
        int[] a = new int[2];
        int[] b = new int[2];
        findText(hot, "保险基础知识微课").getLocationOnScreen(a);
        findText(hot, "车险理赔流程回放").getLocationOnScreen(b);
        assertTrue(a[1] < b[1]);// 1200 views above 880
    }

    /** Job 7: a column's "more" opens its course list; the topic list opens a topic's courses. */
    @Test
    public void columnOpensItsCourses() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        AppRun.tap(AppRun.exact(row(root, "新人必学"), "更多"));// all topics
        tap(root(opened(ColumnListActivity.class)), "管理者课堂");
        View topic = root(opened(ColumnDetailsActivity.class));
        waitFor(() -> findText(topic, "新人早会：产品速览") != null);
        AppRun.tap(AppRun.scrollTo(root, "寿险精品专栏"));// the column's header
        View column = root(opened(ColumnDetailsActivity.class));
        waitFor(() -> findText(column, "保险营销实战：开口的三个问题") != null && findText(column, "保险基础知识微课") != null);
        assertNull(findText(column, "车险理赔流程回放"));
    }

    /** Jobs 11 and 12: tasks by insurance type; an external course opens its page and counts as done. */
    @Test
    public void learningTasksByInsuranceTypeAndExternalCourse() throws Exception {
        View root = root(watchTab(backend, "ZHANGWEI001", "Zw@2024"));
        tap(root, "学习任务");
        LearnSearchActivity learn = opened(LearnSearchActivity.class);
        waitFor(() -> AppRun.dialogWith("寿险") != null);
        View picker = AppRun.dialogWith("寿险").getWindow().getDecorView();
        tap(picker, "寿险");
        AppRun.tap(AppRun.exact(picker, "确定"));
        waitFor(() -> findText(root(learn), "寿险合规外部课程") != null);
        assertNull(findText(root(learn), "车险理赔流程回放"));
        tap(root(learn), "寿险合规外部课程");
        ZhiNiaoLiveWebActivity web = opened(ZhiNiaoLiveWebActivity.class);
        waitFor(() -> shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("courseId=Z5001") && url.contains("empId=E1001"));
        waitFor(() -> backend.area(WatchApi.class).hasViewed("ZHANGWEI001", "Z5001"));
        // the page the web view loads answers over https
        assertTrue(url, url.startsWith("https://"));
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("<h1>寿险合规外部课程</h1>"));
        }
    }

    /** A home module of a type this version does not know still gets a row, which its list can bind. */
    @Test
    public void moduleOfAnUnknownTypeGetsARow() {
        WatchAdapter adapter = new WatchAdapter(null);
        adapter.updateModule(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"moduleType\":7,\"orderIndex\":1,\"moduleName\":\"新模块\"}", HomeModuleResp.Module.class))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(2));
        assertNotNull(row);
        adapter.onBindViewHolder(row, 2);
    }
}
