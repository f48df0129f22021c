/*
 * Opens an experience's detail from the 推荐 column of the interact tab by taking the Intent the tap
 * started and building the activity from it. It then checks rewards, reactions, follows and
 * comments against the backend's records. Rewards appear as dialog fragments found by tag, and
 * their tv_score text says what was earned. The first test chains every reaction in a fixed order,
 * because the agreement has to be taken back before the oppose choices are used.
 */
package com.gensee.librarybar.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.librarybar.InteractRun;
import com.gensee.librarybar.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.LibraryApi;

/** Reading an experience, reacting to it, commenting on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class NewExpDetailActivityTest extends AppTest {
    /**
     * Robolectric records a started activity instead of running it, so the Intent is built into an
     * activity here; the wait on the title ensures the content has arrived.
     */
    static NewExpDetailActivity open(HomeActivity home, String title) throws Exception {
        Intent intent = InteractRun.openFromColumn(home, "推荐", title, NewExpDetailActivity.class);
        NewExpDetailActivity detail = Robolectric.buildActivity(NewExpDetailActivity.class, intent).setup().get();
        waitFor(() -> findText(detail.findViewById(R.id.rvExpDetail), title) != null);
        return detail;
    }

    /**
     * Waits until a fragment with that tag has been added, then reads its score text; the tag
     * tells which reward it reports.
     */
    static String dialogText(NewExpDetailActivity detail, String tag) throws Exception {
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = detail.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getView().findViewById(R.id.tv_score)).getText().toString();
    }

    @Test
    public void readAgreeThankCollectFollowAndDislike() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        NewExpDetailActivity detail = open(home, "电话邀约前的三项准备");
        LibraryApi library = backend.area(LibraryApi.class);
        assertNotNull(findText(detail.findViewById(R.id.rvExpDetail), "第三步：准备一句话说明来意"));
        // Reading alone earns a reward, and the backend records the reader under learned for E1.
        assertEquals("阅读经验 +1豆", dialogText(detail, "expDetails"));
        waitFor(() -> library.marks("E1", "learned").contains("WANGQIANG003"));

        TextView agree = detail.findViewById(R.id.btnExpAgree);
        // One agreement already exists; the tap adds this user's, and the label turns into 已赞同
        // with a count of 2.
        assertEquals("赞同 1", agree.getText().toString());
        AppRun.root(detail);
        AppRun.tap(agree);
        waitFor(() -> "已赞同 2".equals(agree.getText().toString()));
        assertEquals("赞同 +1豆", dialogText(detail, "expLike"));

        AppRun.tap(detail.findViewById(R.id.tvExpThank));// gives the author 2 beans
        waitFor(() -> library.marks("E1", "thanks").contains("WANGQIANG003"));
        AppRun.tap(detail.findViewById(R.id.tvExpCollect));
        // After the tap, the collect button's text is the count, 1.
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.tvExpCollect)).getText().toString()));

        // he follows the author already (watch.json): the button shows it; a tap stops following, a second follows again
        View list = detail.findViewById(R.id.rvExpDetail);
        // Re-read on each call, because the button's text changes after every tap.
        Callable<String> follow = () -> ((TextView) InteractRun.inRowOf(list, "电话邀约前的三项准备", R.id.btnFollow)).getText().toString();
        assertEquals("已关注", follow.call());
        AppRun.tap(InteractRun.inRowOf(list, "电话邀约前的三项准备", R.id.btnFollow));
        waitFor(() -> "+ 关注".equals(follow.call()));
        // Unfollowing removes the author from the user's following list in the backend, and the
        // second tap puts the author back.
        assertFalse(library.following("WANGQIANG003").contains("CHENJING004"));
        AppRun.tap(InteractRun.inRowOf(list, "电话邀约前的三项准备", R.id.btnFollow));
        waitFor(() -> "已关注".equals(follow.call()));
        assertTrue(library.following("WANGQIANG003").contains("CHENJING004"));

        AppRun.tap(agree);// taken back: the oppose button shows again, no second reward
        waitFor(() -> "赞同 1".equals(agree.getText().toString()));
        // 不赞同 opens a choice dialog: 不感兴趣 records a hates mark, and 举报 opens a second dialog for a
        // reason.
        AppRun.tap(AppRun.root(detail), "不赞同");
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不感兴趣");
        waitFor(() -> library.marks("E1", "hates").contains("WANGQIANG003"));
        AppRun.tap(AppRun.root(detail), "不赞同");
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        // The report dialog is now the latest one, shown over the choice dialog.
        View oppose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(oppose, "广告推销");
        AppRun.tap(oppose, "提交");
        waitFor(() -> library.opposes("E1").size() == 1);
        // Each report is stored as the reporter's id, a colon and the reason.
        assertEquals("WANGQIANG003: 广告推销", library.opposes("E1").get(0));
    }

    @Test
    public void commentThenReadAllComments() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        NewExpDetailActivity detail = open(home, "电话邀约前的三项准备");
        View list = detail.findViewById(R.id.rvExpDetail);
        // The comment box is in the same row as the existing comment that starts 第三步很关键, so
        // inRowOf reaches it from that text.
        EditText box = (EditText) InteractRun.inRowOf(list, "第三步很关键", R.id.etExpComment);
        box.setText("我会先把名单分好类。");
        AppRun.root(detail);
        // The 发送 text is searched within the send button's parent, so the tap lands on the label
        // in that row.
        AppRun.tap((View) InteractRun.inRowOf(list, "第三步很关键", R.id.btnSendExpComment).getParent(), "发送");
        assertEquals("评论 +1豆", dialogText(detail, "expComment"));
        // Index 1: the existing comment stays first, and the new one is appended after it.
        assertEquals("LINA002: 我会先把名单分好类。", backend.area(LibraryApi.class).marks("E1", "comments").get(1));

        // tvExpComment starts the full comment list, and both the old comment and the new one must
        // be shown there.
        AppRun.tap(detail.findViewById(R.id.tvExpComment));
        Intent all = started(detail, ExperienceCommentActivity.class);
        ExperienceCommentActivity comments = Robolectric.buildActivity(ExperienceCommentActivity.class, all).setup().get();
        View root = comments.findViewById(android.R.id.content);
        waitFor(() -> findText(root, "我会先把名单分好类。") != null);
        assertNotNull(findText(root, "第三步很关键，试过确实有用。"));
    }
}
