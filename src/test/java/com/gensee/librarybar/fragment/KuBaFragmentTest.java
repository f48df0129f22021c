/*
 * Tests for the knowledge home of the interact tab. They cover the columns loaded into
 * SlidingTabView, the cycling banner and what each banner opens, a column's list with in-place
 * agree and follow, the follow feed filling once a sharer is followed, and the shortcut row. The
 * banner helper swipes the pager to a given banner and is shared by two tests. After the taps,
 * checks read both the started intents and the backend's stored likes and follows.
 */
package com.gensee.librarybar.fragment;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.InteractRun;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.NoticeDetialActivity;
import com.gensee.librarybar.activity.ShareFollowActivity;
import com.gensee.librarybar.view.SlidingTabView;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import backend.LibraryApi;

/** The interact tab's knowledge home: columns, banners, a column's list, the follow feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class KuBaFragmentTest extends AppTest {
    /** The banner's image once it shows the k-th banner, swiped on to (it also turns by itself). */
    private static View banner(View tab, int k) throws Exception {
        // The cycling pager's id is in commonlib's R, not in this module's.
        ViewPager banner = tab.findViewById(com.gensee.commonlib.R.id.cycle_view_pager);
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // Because of the extra copies, banner k sits at page k+1: banner 0 at page 1, banner 5 at
        // page 6.
        assertEquals(6 + 2, banner.getAdapter().getCount());// six banners and the two copies a cycle adds
        // A one-slot array lets the polling lambda hand back the page it last saw.
        View[] shown = new View[1];
        waitFor(() -> {
            shown[0] = AppRun.onScreen(AppRun.page(banner));
            // Each poll first checks the current page. The loop ends once the pager has reached
            // k+1, whether by a swipe or by the banner turning on its own.
            if (banner.getCurrentItem() == k + 1) {
                return true;
            }
            // Dragging from 80% to 20% of the width at mid height swipes one page forward. The
            // next poll checks again.
            AppRun.drag(shown[0], shown[0].getWidth() * 0.8f, shown[0].getHeight() / 2f, shown[0].getWidth() * 0.2f, shown[0].getHeight() / 2f);
            return false;
        });
        return shown[0];
    }

    @Test
    public void homeShowsSeededColumnsAndBannerOpensItsExperience() throws Exception {
        // Sending Robolectric's log to System.out shows the app's logging in the test output.
        ShadowLog.stream = System.out;
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = InteractRun.kuBa(home).getView();
        SlidingTabView tabs = tab.findViewById(R.id.sliding_tab);
        // The seeded data has four columns, and the tab waits until all of them are loaded.
        waitFor(() -> tabs.getData() != null && tabs.getData().size() == 4);
        assertNotNull(findText(tabs, "营销技能"));
        assertFalse(backend.store().clearRequests.contains("/open/esbx/genericProcess"));// the knowledge gateway is asked over TLS
        AppRun.root(home);
        AppRun.tap(banner(tab, 0));// the first banner: an experience
        Intent detail = started(home, NewExpDetailActivity.class);
        assertEquals("E1", detail.getStringExtra("EXTRA_NEW_EXP_ID"));
    }

    @Test
    public void columnListsNewestFirstAndAgreeInPlaceGivesBeans() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        View pages = InteractRun.column(home, "营销技能");// topics, discussions and experiences of that category
        waitFor(() -> findText(pages, "健康险讲解的四个要点") != null);
        assertNull(findText(pages, "新人第一周带教清单"));// another category's
        TextView agree = (TextView) InteractRun.inRowOf(pages, "健康险讲解的四个要点", R.id.tv_follow);
        assertEquals("赞同0", agree.getText().toString());
        AppRun.tap(agree);
        waitFor(() -> "赞同1".equals(agree.getText().toString()));
        // The backend stores the liker under the experience's likes, so exactly this user must be
        // there.
        assertEquals(Arrays.asList("ZHAOLEI005"), backend.area(LibraryApi.class).marks("E4", "likes"));
        // The bean reward appears as a fragment tagged expLike, added after the like returns.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("expLike") != null);
        assertNotNull(findText(home.getSupportFragmentManager().findFragmentByTag("expLike").getView(), "赞同 +1豆"));
        AppRun.scrollTo(pages, "电话邀约话术合集");
        TextView follow = (TextView) InteractRun.inRowOf(pages, "电话邀约话术合集", R.id.tv_follow);
        AppRun.tap(follow);// a topic: followed in place
        waitFor(() -> "关注1".equals(follow.getText().toString()));
    }

    @Test
    public void followingNobodyShowsSharersAndFollowingOneFillsTheFeed() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = InteractRun.kuBa(home).getView();
        ViewPager pages = tab.findViewById(R.id.vpKnowledgeList);
        // The four pages match the four columns. The follow column is the one checked here.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        // the 关注 column: recommended sharers above an empty feed
        waitFor(() -> tab.findViewById(R.id.consHead) != null && tab.findViewById(R.id.consHead).getVisibility() == View.VISIBLE);
        // With nobody followed, no post shows the published-experience line.
        assertNull(findText(pages, "发布了经验"));
        AppRun.root(home);
        AppRun.tap(tab, "知识分享人");
        Intent experts = started(home, ShareFollowActivity.class);
        ShareFollowActivity activity = Robolectric.buildActivity(ShareFollowActivity.class, experts).setup().get();
        View list = AppRun.root(activity);
        waitFor(() -> findText(list, "陈静") != null);
        // tv_invite is the follow button in a sharer's row. Its text turns to the followed label
        // once the backend accepts the follow.
        AppRun.tap(InteractRun.inRowOf(list, "陈静", R.id.tv_invite));
        waitFor(() -> "已关注".equals(((TextView) InteractRun.inRowOf(list, "陈静", R.id.tv_invite)).getText().toString()));
        assertEquals(Arrays.asList("CHENJING004"), backend.area(LibraryApi.class).following("LINA002"));
        // After the follow, the feed is dragged down so it reloads with the followed sharer's
        // posts.
        AppRun.drag(findText(pages, "知识分享人"), 150);// pulled down
        waitFor(() -> findText(pages, "电话邀约前的三项准备") != null);
        assertNotNull(findText(pages, "发布了经验"));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = InteractRun.kuBa(home).getView();
        String[][] shortcuts = {// what the tab shows (a word, or the assistant's icon), the screen it opens
                {"问卷", "com.gensee.kzkt_exam.activity.ExamListActivity"},
                {"知识竞赛", "com.gensee.kzkt_zhi.activity.ZhiActivity"},
                {"讨论", "com.gensee.librarybar.activity.DiscussActivity"},
                {null, "com.gensee.kzkt_chat.activity.KUAnswerActivity"}};
        AppRun.root(home);
        for (String[] shortcut : shortcuts) {
            // A null word marks the assistant shortcut, which has only an icon and is found by its
            // id.
            if (shortcut[0] != null) {
                AppRun.tap(AppRun.exact(tab, shortcut[0]));
            } else {
                AppRun.tap(tab.findViewById(R.id.ivXiaoKu));
            }
            // Idling lets the click's start run before the intents are read.
            AppRun.idle();
            // Starts made from the application context land on the application's shadow. When none
            // is there, the helper looks on home.
            Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (opened == null) {
                opened = started(home, Class.forName(shortcut[1]));
            }
            // The class name is the failure message, so a failing run names the shortcut.
            assertNotNull(shortcut[1], opened);
            assertEquals(shortcut[1], opened.getComponent().getClassName());
        }
    }

    @Test
    public void eachBannerOpensItsTarget() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View tab = InteractRun.kuBa(home).getView();
        AppRun.root(home);
        String[][] targets = {// the seeded banners after the first (an experience): screen, extra, value
                {"com.gensee.librarybar.activity.SpecialTopicDetailActivity", "TOPIC_ID", "T1"},
                {"com.gensee.librarybar.activity.DiscussDetailActivity", "DISCUSS_ID", "D1"},
                {"com.gensee.librarybar.activity.NoticeDetialActivity", NoticeDetialActivity.LibBanner_Load_Url, "http://kuba.example/pages/spring-campaign.html"},
                {"com.gensee.kzkt_mall.activity.MallActivity", null, null},
                {"com.gensee.kzkt_zhi.activity.ZhiActivity", null, null}};
        // The intents are kept so the notice page can be built from its own intent after the loop.
        Intent[] opens = new Intent[targets.length];
        for (int i = 0; i < targets.length; i++) {
            // Banner 0 is covered by the first test, so entry i is banner i+1, at pager page i+2.
            AppRun.tap(banner(tab, i + 1));
            Intent opened = started(home, Class.forName(targets[i][0]));// the app's and its routes' starts alike
            assertNotNull(targets[i][0], opened);
            opens[i] = opened;
            // The mall and quiz banners carry no checked extra, so only their screens are matched.
            if (targets[i][1] != null) {
                assertEquals(targets[i][2], opened.getStringExtra(targets[i][1]));
            }
        }
        NoticeDetialActivity notice = Robolectric.buildActivity(NoticeDetialActivity.class, opens[2]).setup().get();// the campaign page
        // The web view's last loaded URL must equal the banner's URL extra, so the intent's URL
        // has to reach the page.
        assertEquals(targets[2][2], org.robolectric.Shadows.shadowOf((android.webkit.WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
