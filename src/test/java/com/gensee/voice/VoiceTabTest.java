/*
 * Walks the listen tab of HomeActivity: the home lists, the subject and column pages, the hot and
 * newest lists, search, buying albums, gifts, sharing and comments. Each test checks both the
 * screens and what the test's backend recorded. Every screen the app starts is built through open,
 * which pushes its controller onto the static opened list. closeScreens tears those screens down
 * after each test, and VoiceMineTest uses the same helpers and list. shown, tapDialog and
 * openAlbum are the shared ways to find rows, answer dialogs and reach an album's page.
 */
package com.gensee.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.gensee.kzkt_res.control.control.AudioObserve.PaAudioObserverable;
import com.gensee.kzkt_voice.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.activity.voice.CommentActivity;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.activity.AudioListActivity;
import com.gensee.voice.activity.HotAlbumActivity;
import com.gensee.voice.activity.SearchVoiceActivity;
import com.gensee.voice.activity.VoiceTopicDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.GiftApi;
import backend.VoiceApi;

/**
 * The listen tab (HomeActivity tab 1) against the backend stand-in's VoiceApi: the audio home and
 * the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class VoiceTabTest extends AppTest {
    /** Taps the 听吧 tab; returns the home screen's root view. */
    static View openListenTab(HomeActivity home) {
        // Taps by label inside the tab layout, so text elsewhere on the screen cannot match.
        AppRun.tap(home.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou), "听吧");
        return home.getWindow().getDecorView();
    }

    /** Starts the activity of the Intent the app started from the given one. */
    static <T extends Activity> T open(Activity from, Class<T> clazz) {
        // AppRun.started finds the Intent that from started for this class; the assert fails the
        // test when there is none.
        Intent intent = AppRun.started(from, clazz);
        assertNotNull(clazz.getSimpleName() + " not started", intent);
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        // Inserted at the front, so that closeScreens walks the screens newest first.
        opened.add(0, controller);
        // Lets the posted work of setup run before the activity is handed back.
        idle();
        return controller.get();
    }

    /**
     * Static, so it is shared between test classes and instances; it is only emptied in
     * closeScreens.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Leaves the screens opened, newest first, as the user backs out (their onPause takes the floating player away). */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes all the way through destroy, so it cannot stay registered with the
            // shared player.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Whether a row of the list shows the text, the list swiped half its height at a time up to its top, then down to its end, as a user looks through it. */
    static boolean shown(View root, int listId, String text) {
        View list = root.findViewById(listId);
        // Scans upward first (way -1), then downward (way 1). Each pass stops once the text is
        // found or the list can scroll no further, so a row already on screen needs no scrolling.
        // Every step is half the list's height, for example 400 px for an 800 px list, followed by
        // idle so that newly bound rows are laid out.
        for (int way = -1; way <= 1; way += 2) {
            while (findText(list, text) == null && list.canScrollVertically(way)) {
                list.scrollBy(0, way * list.getHeight() / 2);
                idle();
            }
        }
        return findText(list, text) != null;
    }

    /** How many lists and screens the shared player tells of its changes. */
    static int playerFollowers() throws Exception {
        // Reads the private list field of the player's observable singleton by reflection.
        return ((List<?>) AppRun.field(PaAudioObserverable.getObserverable(), "list")).size();
    }

    /** Taps the button of the latest dialog that has the label. */
    static void tapDialog(String label) {
        // Only the latest dialog is searched, and the label must match exactly.
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    @Test
    public void homeShowsBannerSubjectsAndColumnsAndLogsTheClicks() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View root = openListenTab(home);
        waitFor(() -> findText(root, "新人必听") != null && findText(root, "寿险销售十讲") != null);// subjects, the banner's title
        View columns = root.findViewById(R.id.rv_find);
        AppRun.scrollTo(columns, "本周精选");
        AppRun.scrollTo(columns, "养生小课堂");// a column and its albums
        AppRun.scrollTo(columns, "专家讲堂");
        // Scrolls back up to the top to show that the list still holds its first rows.
        assertTrue(shown(root, R.id.rv_find, "新人必听"));// back up

        AppRun.tap(root, "新人必听");
        VoiceTopicDetailsActivity topic = open(home, VoiceTopicDetailsActivity.class);
        View page = topic.getWindow().getDecorView();
        waitFor(() -> shown(page, R.id.rv_album, "沟通的艺术") && shown(page, R.id.rv_album, "高效一小时"));

        VoiceApi voice = backend.area(VoiceApi.class);
        // Access logs reach the backend asynchronously, so the test waits until there is at least
        // one.
        waitFor(() -> !voice.accesses().isEmpty());
        // The newest access must be the subject click: module subject, S1, by LINA002.
        VoiceApi.Access click = voice.accesses().get(voice.accesses().size() - 1);
        assertEquals("subject", click.module);
        assertEquals("S1", click.subjectId);
        assertEquals("LINA002", click.userId);
    }

    @Test
    public void aColumnsAlbumsFilterByPriceAndTheHotAndNewestListsRank() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View root = openListenTab(home);
        waitFor(() -> findText(root, "新人必听") != null);
        View rows = root.findViewById(R.id.rv_find);
        AppRun.tap((View) AppRun.scrollTo(rows, "本周精选").getParent(), "更多");// the column's
        VoiceTopicDetailsActivity column = open(home, VoiceTopicDetailsActivity.class);
        View page = column.getWindow().getDecorView();
        waitFor(() -> shown(page, R.id.rv_album, "养生小课堂"));

        // Sets the price filter to paid; the list reloads after 确定.
        AppRun.tap(AppRun.exact(page, "价格"));
        AppRun.tap(AppRun.exact(page, "付费"));
        AppRun.tap(AppRun.exact(page, "确定"));
        // Waits until the paid album is in and the free one is gone, so the checks below see the
        // filtered list.
        waitFor(() -> shown(page, R.id.rv_album, "理赔那些事") && !shown(page, R.id.rv_album, "养生小课堂"));
        assertTrue(shown(page, R.id.rv_album, "寿险销售十讲"));
        assertFalse(shown(page, R.id.rv_album, "沟通的艺术"));

        assertTrue(shown(root, R.id.rv_find, "新人必听"));// back up
        AppRun.tap(root.findViewById(R.id.iv_ablum_hot));// the hot albums' entry
        HotAlbumActivity hot = open(home, HotAlbumActivity.class);
        View hotPage = hot.getWindow().getDecorView();
        // Waits for the row that shows 收听980.
        waitFor(() -> findText(hotPage, "收听980") != null);// the most listened first, ranked 1
        // The row that holds 收听980 is two parents above that text, and its title must be the first
        // album in the ranking.
        assertEquals("寿险销售十讲", ((android.widget.TextView) ((View) findText(hotPage, "收听980").getParent().getParent()).findViewById(R.id.tv_title)).getText().toString());
        AppRun.tap(root.findViewById(R.id.iv_ablum_new));// the newest albums' entry
        HotAlbumActivity newest = open(home, HotAlbumActivity.class);
        View fresh = AppRun.page(newest.findViewById(R.id.vpAlbum));// the page it opens on
        waitFor(() -> findText(fresh, "养生小课堂") != null);
        List<String> titles = new ArrayList<>();
        RecyclerView freshList = fresh.findViewById(R.id.rv_album);
        // Only laid-out children are read, in screen order; a child without tv_title is skipped.
        for (int i = 0; i < freshList.getChildCount(); i++) {
            View title = freshList.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(((android.widget.TextView) title).getText().toString());
            }
        }
        assertEquals("养生小课堂", titles.get(0));// the newest first
        assertEquals("理赔那些事", titles.get(1));

        VoiceApi voice = backend.area(VoiceApi.class);
        // The order of accesses is not checked. Any column-list access for L1 and any hot-list
        // access by this user both pass.
        waitFor(() -> voice.accesses().size() >= 2);
        boolean columnLogged = false;
        boolean hotLogged = false;
        for (VoiceApi.Access a : voice.accesses()) {
            columnLogged |= "columnList".equals(a.module) && "L1".equals(a.columnId);
            hotLogged |= "hotList".equals(a.module) && "LINA002".equals(a.userId);
        }
        assertTrue(columnLogged && hotLogged);
    }

    @Test
    public void searchFindsAudiosAndAlbums() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        View root = openListenTab(home);
        AppRun.tap(root, "搜索音频、专辑");
        SearchVoiceActivity search = open(home, SearchVoiceActivity.class);
        View page = search.getWindow().getDecorView();
        EditText input = page.findViewById(R.id.et_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the time it takes to type
        input.setText("倾听");
        // The Enter key-down submits the search typed above.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> findText(page, "第一课 学会倾听") != null);
        // The second lesson does not match the query and must not be listed.
        assertNull(findText(page, "第二课 把话说清楚"));

        AppRun.tap(AppRun.exact(page, "专辑"));// the albums tab
        // The albums tab switches the pager, so its current page is read after the tap.
        View albums = AppRun.page(page.findViewById(R.id.vp_find));
        waitFor(() -> findText(albums, "沟通的艺术") != null);
    }

    @Test
    public void aSearchLeftLeavesNoListFollowingThePlayer() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        AppRun.tap(openListenTab(home), "搜索音频、专辑");
        int before = playerFollowers();
        // Built here rather than through open, because this test destroys the screen itself.
        ActivityController<SearchVoiceActivity> search = Robolectric.buildActivity(SearchVoiceActivity.class,
                AppRun.started(home, SearchVoiceActivity.class)).setup();
        idle();
        search.pause().stop().destroy();// the user backs out
        // After the full lifecycle, the count of observers is back to what it was before the
        // search opened.
        assertEquals(before, playerFollowers());
    }

    @Test
    public void tooFewBeansIsRefusedAndAFreeAlbumPlaysAtOnce() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        VoiceApi voice = backend.area(VoiceApi.class);
        // The bean count is read before buying so it can be compared once the purchase is refused.
        int beans = voice.beans("WANGQIANG003");
        AlbumDetailsActivity paid = openAlbum(home, "销售进阶", "寿险销售十讲");
        View page = paid.getWindow().getDecorView();
        waitFor(() -> findText(page, "50码豆") != null);
        AppRun.tap(AppRun.exact(page, "立即播放"));
        // A paid album asks for confirmation before any beans are taken.
        assertTrue(AppRun.dialogShows("该专辑需付费收听，确认兑换码豆？"));
        tapDialog("确定");
        waitFor(() -> AppRun.dialogShows("码豆不足，兑换专辑需要50码豆"));
        // A refusal leaves the balance as it was and records no purchase.
        assertEquals(beans, voice.beans("WANGQIANG003"));
        assertFalse(voice.bought("A2", "WANGQIANG003"));
        // No audio list is started for the refused album.
        assertNull(AppRun.started(paid, AudioListActivity.class));

        AlbumDetailsActivity free = openAlbum(home, "新人必听", "沟通的艺术");
        View freePage = free.getWindow().getDecorView();
        waitFor(() -> findText(freePage, "免费") != null);
        AppRun.tap(AppRun.exact(freePage, "立即播放"));
        AudioListActivity list = open(free, AudioListActivity.class);
        waitFor(() -> findText(list.getWindow().getDecorView(), "第一课 学会倾听") != null);
    }

    @Test
    public void buyingTakesTheBeansAndThePaidAlbumPlays() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        VoiceApi voice = backend.area(VoiceApi.class);
        int beans = voice.beans("ZHANGWEI001");
        AlbumDetailsActivity album = openAlbum(home, "销售进阶", "寿险销售十讲");
        View page = album.getWindow().getDecorView();
        waitFor(() -> findText(page, "50码豆") != null);
        AppRun.tap(AppRun.exact(page, "立即播放"));
        tapDialog("确定");
        waitFor(() -> "兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Exactly the album's price of 50 is taken.
        assertEquals(beans - 50, voice.beans("ZHANGWEI001"));
        assertTrue(voice.bought("A2", "ZHANGWEI001"));

        // Once bought, 立即播放 goes straight to the audio list without asking again.
        AppRun.tap(AppRun.exact(page, "立即播放"));
        AudioListActivity list = open(album, AudioListActivity.class);
        waitFor(() -> findText(list.getWindow().getDecorView(), "第一讲 需求分析") != null);
    }

    @Test
    public void aGiftRewardsTheSpeakerWithBeans() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        int beans = backend.area(VoiceApi.class).beans("LINA002");
        AlbumDetailsActivity album = openAlbum(home, "新人必听", "沟通的艺术");
        waitFor(() -> findText(album.getWindow().getDecorView(), "免费") != null);
        AppRun.tap(AppRun.exact(album.getWindow().getDecorView(), "打赏"));
        // The gift dialog appears asynchronously.
        waitFor(() -> AppRun.dialogShows("咖啡"));
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "咖啡");
        // The confirmation names the 咖啡 gift's price of 5 beans.
        assertTrue(AppRun.dialogShows("确定使用5码豆打赏"));
        tapDialog("确定");
        waitFor(() -> "打赏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(beans - 5, backend.area(VoiceApi.class).beans("LINA002"));
        List<GiftApi.Reward> rewards = backend.area(GiftApi.class).rewards("A1");
        // The newest reward recorded for album A1 goes to its speaker, CHENJING004.
        assertEquals("CHENJING004", rewards.get(rewards.size() - 1).speakerId);
    }

    @Test
    public void aGiftConfirmedAgainWhileTheRewardIsUnderWayIsGivenOnce() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        int beans = backend.area(VoiceApi.class).beans("LINA002");
        int given = backend.area(GiftApi.class).rewards("A1").size();
        AlbumDetailsActivity album = openAlbum(home, "新人必听", "沟通的艺术");
        waitFor(() -> findText(album.getWindow().getDecorView(), "免费") != null);
        AppRun.tap(AppRun.exact(album.getWindow().getDecorView(), "打赏"));
        waitFor(() -> AppRun.dialogShows("咖啡"));
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Holding the backend store's monitor blocks any backend work that synchronizes on it.
        // Both confirmations are therefore tapped before the first reward gets its answer.
        synchronized (backend.store()) {// the server busy: the first reward's answer has not come back
            AppRun.tap(gifts, "咖啡");
            tapDialog("确定");
            AppRun.tap(gifts, "咖啡");
            assertTrue(AppRun.dialogShows("确定使用5码豆打赏"));
            tapDialog("确定");
        }
        waitFor(() -> "打赏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 20 rounds of 100 ms of looper time plus 50 ms of sleep, about 1 s of real time, give any
        // second request room to be answered.
        for (int i = 0; i < 20; i++) {// time for any other reward request to be answered
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one deduction of 5 and one extra reward, although 确定 was tapped twice.
        assertEquals(beans - 5, backend.area(VoiceApi.class).beans("LINA002"));
        assertEquals(given + 1, backend.area(GiftApi.class).rewards("A1").size());
    }

    @Test
    public void sharingAnAlbumOffersWeChat() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        AlbumDetailsActivity album = openAlbum(home, "新人必听", "沟通的艺术");
        waitFor(() -> findText(album.getWindow().getDecorView(), "免费") != null);
        AppRun.tap(album.findViewById(R.id.ib_function));// the title bar's share icon
        assertTrue(AppRun.dialogShows("微信好友") && AppRun.dialogShows("朋友圈"));
        tapDialog("微信好友");
        assertEquals(album.getString(com.gensee.sharelib.R.string.dowlnload_wxchat), String.valueOf(ShadowToast.getTextOfLatestToast()));// this device has no WeChat
    }

    @Test
    public void anAlbumCommentNeedsAnAvatarAndCountsUnderTheAlbum() throws Exception {
        HomeActivity noAvatar = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        AlbumDetailsActivity refused = openAlbum(noAvatar, "新人必听", "高效一小时");
        waitFor(() -> findText(refused.getWindow().getDecorView(), "免费") != null);
        AppRun.tap(AppRun.exact(refused.getWindow().getDecorView(), "写评论"));
        // A user without an avatar is sent to the profile instead of the form.
        assertTrue(AppRun.dialogShows("请先在我的-个人资料中维护"));
        // No comment form is started for that user.
        assertNull(AppRun.started(refused, CommentActivity.class));

        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");// her profile has an avatar
        AlbumDetailsActivity album = openAlbum(home, "新人必听", "高效一小时");
        View page = album.getWindow().getDecorView();
        // The album starts with no ratings.
        waitFor(() -> findText(page, "0人评价") != null);
        AppRun.tap(AppRun.exact(page, "写评论"));
        Intent toForm = AppRun.started(album, CommentActivity.class);
        // Built directly from the Intent the album started; it is not added to opened.
        CommentActivity form = Robolectric.buildActivity(CommentActivity.class, toForm).setup().get();
        AppRun.tap(form.findViewById(com.gensee.pacx_kzkt.R.id.tv_star4));// the fourth star
        ((EditText) form.findViewById(com.gensee.pacx_kzkt.R.id.etCommentContent)).setText("十个方法都能马上用上，番茄工作法最好用。");
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "提交"));
        waitFor(form::isFinishing);
        // Forwards the form's result so that the album page reloads its comments.
        shadowOf(album).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppRun.scrollTo(album.findViewById(R.id.recyclerView), "番茄工作法最好用");

        // Opened again from the same Intent and added to opened, so closeScreens tears it down.
        ActivityController<AlbumDetailsActivity> later = Robolectric.buildActivity(AlbumDetailsActivity.class, album.getIntent()).setup();// opened again
        opened.add(0, later);
        AlbumDetailsActivity again = later.get();
        View againPage = again.getWindow().getDecorView();
        // A single 4-star comment gives a count of 1 and an average of 4.0.
        waitFor(() -> findText(againPage, "1人评价") != null && findText(againPage, "4.0星") != null);
        assertFalse(again.findViewById(R.id.tv_publish_comment).isEnabled());// one comment an album
        AppRun.scrollTo(again.findViewById(R.id.recyclerView), "精彩评论(1)");
    }

    /** From the listen tab: a subject's tile, then the album's row. */
    public static AlbumDetailsActivity openAlbum(HomeActivity home, String subject, String album) throws Exception {
        View root = openListenTab(home);
        // The subject tiles load asynchronously, so the test waits for the label before tapping
        // it.
        waitFor(() -> findText(root, subject) != null);
        AppRun.tap(root, subject);
        VoiceTopicDetailsActivity topic = open(home, VoiceTopicDetailsActivity.class);
        View page = topic.getWindow().getDecorView();
        // shown scrolls the subject page's list until the album's row is on screen.
        waitFor(() -> shown(page, R.id.rv_album, album));
        AppRun.tap(page, album);
        // Opened through open, so the album page is torn down after the test as well.
        return open(topic, AlbumDetailsActivity.class);
    }
}
