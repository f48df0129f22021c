/*
 * Drives the course details screen and the screens it starts, checking both what the user sees and
 * what the test backend recorded (purchases, comments, rewards). Each test logs in, opens a course
 * from a home row and taps through dialogs and child screens. Screens the app starts are not
 * launched by Robolectric, so each is rebuilt from its recorded Intent with opened or started.
 * Balances are read through the real profile request with beans, before and after an action, so
 * the assertions check the exact difference.
 */
package com.gensee.watchbar;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.idle;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static com.gensee.watchbar.WatchHomeTest.opened;
import static com.gensee.watchbar.WatchHomeTest.root;
import static com.gensee.watchbar.WatchHomeTest.row;
import static com.gensee.watchbar.WatchHomeTest.tap;
import static com.gensee.watchbar.WatchHomeTest.watchTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gensee.commonlib.net.RespBase;
import com.gensee.entity.InitParam;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.watchbar.activity.LiveVodListActivity;
import com.gensee.watchbar.activity.LiveWebActivity;
import com.gensee.watchbar.activity.WatchDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import backend.CommentApi;
import backend.GiftApi;
import backend.WatchApi;

import static org.robolectric.Shadows.shadowOf;

/** Course details and playing from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class WatchDetailsTest extends AppTest {
    /** The logged-in user's beans, as the profile request answers them. */
    private static int beans() throws Exception {
        // Starts at -1 so the wait below can tell an unanswered request from a real balance of
        // zero; the AtomicInteger is a mutable holder the callback can set.
        AtomicInteger score = new AtomicInteger(-1);
        OkhttpReqRes.userInfo(new com.gensee.commonlib.net.IHttpProxyResp() {
            @Override
            public void onResp(RespBase r) {
                // If the result is not a PaUserRsp, the cast throws inside the callback, the score
                // stays at -1 and the wait below is never met.
                score.set(((PaUserRsp) r.getResultData()).getPersonalData().getScore());
            }
        });
        waitFor(() -> score.get() >= 0);
        return score.get();
    }

    /** Opens a course of the guess-you-like row. */
    private static WatchDetailsActivity course(String user, String password, String title) throws Exception {
        View root = root(watchTab(backend, user, password));
        // The wait and the tap search only inside the guess-you-like row, so a title shown in
        // another row does not count.
        waitFor(() -> findText(row(root, "猜你喜欢"), title) != null);
        tap(row(root, "猜你喜欢"), title);
        WatchDetailsActivity details = opened(WatchDetailsActivity.class);
        // The lecturer section appearing marks the details as loaded, so callers can tap its
        // buttons straight away.
        waitFor(() -> findText(root(details), "讲师简介") != null);
        return details;
    }

    private static View dialog() throws Exception {
        // Each call returns whatever dialog is latest, so a later call picks up a dialog that
        // opened after a button in an earlier one was tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Buying a replay takes its price once (shown as bought afterwards); a replay of two parts then lists them. */
    @Test
    public void buyTakesThePriceThenPlayListsTheParts() throws Exception {
        WatchDetailsActivity details = course("ZHANGWEI001", "Zw@2024", "车险理赔流程回放");
        assertTrue(findText(root(details), "50码豆") != null);
        // Read before buying so the exact price can be checked: with 300 beans, for example, 250
        // must remain afterwards.
        int before = beans();
        tap(root(details), "立即播放");
        View ask = dialog();
        assertTrue(findText(ask, "观看该课程需要50码豆") != null);
        tap(ask, "确定");
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 50, beans());
        // After buying, play opens the parts list directly, without asking again.
        tap(root(details), "立即播放");
        LiveVodListActivity parts = opened(LiveVodListActivity.class);
        waitFor(() -> findText(root(parts), "片段1") != null && findText(root(parts), "片段2") != null);
        AppRun.tap(root(parts), "片段1");// a part plays
        // The player gets the recording id of the first part (R2001A), not the course id L2001.
        assertEquals("R2001A", ((InitParam) WatchHomeTest.started(BridgeMainActivity.class).getSerializableExtra("GS_PARAMS_VOD")).getLiveId());
        // A fresh details screen with the same Intent reloads the course, so "已兑换" shows that the
        // purchase was kept, and the unchanged balance shows that nothing was charged twice.
        WatchDetailsActivity again = org.robolectric.Robolectric.buildActivity(WatchDetailsActivity.class, details.getIntent()).setup().get();
        waitFor(() -> findText(root(again), "已兑换") != null);// bought once: not asked again
        assertEquals(before - 50, beans());
    }

    /** Back on the replay asks for the course's rating while it is unrated; four stars and a word rate it. */
    private static void rateOnLeaving(android.app.Activity player, String liveId) throws Exception {
        // Leaving the player is what triggers the rating dialog; idle runs the work queued by
        // going back.
        player.onBackPressed();
        idle();
        View form = dialog();
        // Checks the dialog's class so that some other dialog showing at this point cannot pass as
        // the rating form.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.gensee.pacx_kzkt.widget.CommentDialog);
        AppRun.tap(form.findViewById(R.id.tv_star4));
        ((android.widget.EditText) form.findViewById(R.id.etCommentContent)).setText("这门课讲得很实用，受益匪浅");
        AppRun.tap(AppRun.exact(form, "提交"));
        // The commenter is fixed as LINA002, so this helper only works in tests logged in as that
        // user.
        waitFor(() -> backend.area(CommentApi.class).commented(CommentApi.COURSE, liveId, "LINA002"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A course rated on leaving its replay; another, unrated, played from its parts list asks for its own rating on leaving. */
    @Test
    public void partOfAnUnratedCourseAsksForItsRatingAfterARatedOne() throws Exception {
        com.gensee.glive.live.LiveRun.deviceReady();
        View home = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(row(home, "猜你喜欢"), "保险基础知识微课");
        WatchDetailsActivity rated = opened(WatchDetailsActivity.class);
        waitFor(() -> findText(root(rated), "讲师简介") != null);
        tap(root(rated), "立即播放");
        // Play runs through BridgeMainActivity, which starts VodActivity; the helper is given that
        // player, and L3001 is the first course to be rated.
        rateOnLeaving(AppRun.open(AppRun.open(rated, BridgeMainActivity.class), com.gensee.glive.vod.VodActivity.class), "L3001");
        tap(row(home, "猜你喜欢"), "车险理赔流程回放");
        WatchDetailsActivity details = opened(WatchDetailsActivity.class);
        waitFor(() -> findText(root(details), "讲师简介") != null);
        tap(root(details), "立即播放");
        // This replay has parts, so play opens the parts list rather than the bridge screen.
        LiveVodListActivity parts = AppRun.open(details, LiveVodListActivity.class);
        tap(root(parts), "片段1");
        // A second, unrated course still asks for its own rating; the rating just given to L3001
        // does not carry over to it.
        rateOnLeaving(AppRun.open(AppRun.open(parts, BridgeMainActivity.class), com.gensee.glive.vod.VodActivity.class), "L2001");
    }

    /** Too few beans: refused with the server's message, nothing taken. */
    @Test
    public void buyWithTooFewBeansIsRefused() throws Exception {
        WatchDetailsActivity details = course("ZHAOLEI005", "Zl&2024", "车险理赔流程回放");
        int before = beans();
        tap(root(details), "立即播放");
        // Confirms the price; the refusal then arrives in a new dialog, which dialog() waits for.
        tap(dialog(), "确定");
        waitFor(() -> findText(dialog(), "码豆不足") != null);
        assertEquals(before, beans());
        // The refusal must leave no purchase recorded for the course, as well as no change in the
        // balance.
        assertFalse(backend.area(WatchApi.class).hasBought("ZHAOLEI005", "L2001"));
    }

    /** With a nickname and avatar (set on the profile screen), a comment and its rating show under the course. */
    @Test
    public void commentShowsUnderTheCourse() throws Exception {
        WatchDetailsActivity details = course("ZHANGWEI001", "Zw@2024", "团队管理实战回放");
        java.io.File avatar = java.io.File.createTempFile("avatar", ".png");
        // Writes a short file that begins like a PNG, used as the avatar upload.
        java.nio.file.Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // A one-element array lets the callback set a flag that the wait below can read.
        boolean[] saved = new boolean[1];
        com.gensee.pacx_kzkt.net.OkHttpReqKzkt.userInfoEdit("张伟", "", avatar.getPath(), new com.gensee.commonlib.net.IHttpProxyResp() {
            @Override
            public void onResp(RespBase r) {
                saved[0] = true;
            }
        });
        waitFor(() -> saved[0]);
        // Clearing the cached user and calling getUser again loads the profile just saved, with
        // the new nickname and avatar.
        com.gensee.kzkt_res.KzktInfo.paUser = null;// the profile screen loads it again
        com.gensee.kzkt_res.KzktInfo.getUser(null);
        waitFor(() -> com.gensee.kzkt_res.KzktInfo.paUser != null);

        AppRun.tap(AppRun.exact(root(details), "写评论"));
        // The comment screen is started by Intent, so it is rebuilt from that Intent and driven by
        // hand.
        Intent commentIntent = WatchHomeTest.started(com.gensee.pacx_kzkt.activity.voice.CommentActivity.class);
        com.gensee.pacx_kzkt.activity.voice.CommentActivity comment = org.robolectric.Robolectric
                .buildActivity(com.gensee.pacx_kzkt.activity.voice.CommentActivity.class, commentIntent).setup().get();
        AppRun.tap(comment.findViewById(R.id.tv_star5));
        ((android.widget.EditText) comment.findViewById(R.id.etCommentContent)).setText("理赔之外也讲了团队复盘，很实用");
        tap(root(comment), "提交");
        waitFor(comment::isFinishing);
        // Robolectric does not pass results back on its own, so the comment screen's result Intent
        // is handed to the details screen with result code 200.
        shadowOf(details).receiveResult(commentIntent, 200, shadowOf(comment).getResultIntent());
        // The seeded course has no comments for this user, so a count of one shows that the new
        // comment was added.
        AppRun.scrollTo(root(details), "精彩评论(1)");
        AppRun.scrollTo(root(details), "理赔之外也讲了团队复盘，很实用");
    }

    /** Leaving the comment page without posting counts no rating. */
    @Test
    public void commentPageLeftUnpostedCountsNoRating() throws Exception {
        WatchDetailsActivity details = course("LINA002", "Ln#2024", "团队管理实战回放");
        // The count is read before commenting, so the check below holds whatever comments were
        // seeded.
        String count = AppRun.scrollTo(root(details), "精彩评论(").getText().toString();
        AppRun.tap(AppRun.exact(root(details), "写评论"));
        Intent commentIntent = WatchHomeTest.started(com.gensee.pacx_kzkt.activity.voice.CommentActivity.class);
        com.gensee.pacx_kzkt.activity.voice.CommentActivity comment = org.robolectric.Robolectric
                .buildActivity(com.gensee.pacx_kzkt.activity.voice.CommentActivity.class, commentIntent).setup().get();
        comment.onBackPressed();
        // Passes back the comment screen's own result code, that of a back press, so the details
        // screen sees a comment page closed without posting.
        shadowOf(details).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        idle();
        assertEquals(count, findText(root(details), "精彩评论(").getText().toString());
    }

    /** A gift from the reward panel goes to the lecturer and takes its price. */
    @Test
    public void rewardTakesTheGiftsPrice() throws Exception {
        WatchDetailsActivity details = course("LINA002", "Ln#2024", "团队管理实战回放");
        int before = beans();
        AppRun.tap(AppRun.exact(root(details), "打赏"));
        idle();
        View panel = dialog();
        tap(panel, "咖啡");
        // The gift tap opens a confirmation dialog, which dialog() picks up as the latest dialog.
        tap(dialog(), "确定");
        waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The coffee gift costs 5 beans.
        assertEquals(before - 5, beans());
        // The reward recorded for course L2002 names its lecturer, CHENJING004, as the receiver.
        GiftApi.Reward reward = backend.area(GiftApi.class).rewards("L2002").get(0);
        assertEquals("CHENJING004", reward.speakerId);
    }

    /** Sharing offers WeChat; without WeChat on the device the user is told to install it. */
    @Test
    public void shareNeedsWeChat() throws Exception {
        WatchDetailsActivity details = course("LINA002", "Ln#2024", "团队管理实战回放");
        AppRun.tap(details.findViewById(R.id.ib_function));
        // The test device has no WeChat installed, so choosing a WeChat friend ends in the install
        // prompt.
        tap(dialog(), "微信好友");
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A live within 30 minutes of its start opens the live room with the join data the app builds. */
    @Test
    public void liveSoonStartsTheRoom() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(row(root, "寿险精品专栏"), "保险营销实战：开口的三个问题");
        WatchDetailsActivity details = opened(WatchDetailsActivity.class);
        waitFor(() -> findText(root(details), "免费") != null);
        tap(root(details), "立即播放");
        Intent room = WatchHomeTest.started(BridgeMainActivity.class);
        // The live room receives its join data as a serialized JoinParams in the GS_PARAMS_LIVE
        // extra, filled with the seeded course's domain, id and password.
        JoinParams join = (JoinParams) room.getSerializableExtra("GS_PARAMS_LIVE");
        assertEquals("live.example", join.getDomain());
        assertEquals("wc5a1001", join.getLiveId());
        assertEquals("315426", join.getPwd());
        assertEquals(0, join.getAppServiceType());
    }

    /** A single replay opens its page (the recording's decrypted address). */
    @Test
    public void singleReplayOpensItsPage() throws Exception {
        View root = root(watchTab(backend, "LINA002", "Ln#2024"));
        tap(row(root, "寿险精品专栏"), "合规要点单场回放");
        WatchDetailsActivity details = opened(WatchDetailsActivity.class);
        waitFor(() -> findText(root(details), "免费") != null);
        tap(root(details), "立即播放");
        LiveWebActivity web = opened(LiveWebActivity.class);
        // The web view must load the replay's play page built from the recording id R2003A.
        assertEquals("http://live.example/webcast/site/vod/play-R2003A",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A live more than 30 minutes away is not entered (LINA002 is its lecturer: nothing to buy). */
    @Test
    public void liveLaterIsRefused() throws Exception {
        // This live starts more than 30 minutes after the test's clock.
        WatchDetailsActivity details = course("LINA002", "Ln#2024", "新人早会：产品速览");
        tap(root(details), "立即播放");
        waitFor(() -> findText(dialog(), "直播开始前30分钟内方可进入") != null);
        // After the refusal no screen may have been started; getNextStartedActivity takes from the
        // queue of started Intents, so null means that queue is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
