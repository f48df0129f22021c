/*
 * Drives discussions end to end against the shared test backend: from the home screen's interact
 * tab to the discussion list, and then into one discussion. openDiscussion is the common path for
 * all three tests: it taps 讨论, takes the list page the pager shows first, and opens the named
 * discussion. Each test then acts through the UI and checks either on-screen counters or what the
 * backend stored. The last two tests each log in a second user and read that user's screens.
 */
package com.gensee.librarybar.activity;

import static com.gensee.librarybar.InteractRun.inRowOf;
import static com.gensee.librarybar.InteractRun.kuBa;
import static com.gensee.pacx_kzkt.AppRun.page;
import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.open;
import static com.gensee.pacx_kzkt.AppRun.scrollTo;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.LibraryApi;

/** Discussions from the interact tab: latest and invited-me, viewpoints, likes, follows, invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class DiscussDetailActivityTest extends AppTest {
    /**
     * Each screen is reached by taking the activity the previous tap started, so the taps must run
     * in this order.
     */
    static DiscussDetailActivity openDiscussion(HomeActivity home, String name) throws Exception {
        AppRun.root(home);
        AppRun.tap(AppRun.exact(kuBa(home).getView(), "讨论"));
        DiscussActivity discussions = open(home, DiscussActivity.class);
        AppRun.root(discussions);
        // page() returns the pager's current page, which is the first tab when the list opens;
        // scrollTo finds the title there before it is tapped.
        AppRun.tap(scrollTo(page(discussions.findViewById(R.id.viewpager)), name));// 最新的
        return open(discussions, DiscussDetailActivity.class);
    }

    @Test
    public void followTheDiscussionAndTakeAViewpoint() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        DiscussDetailActivity detail = openDiscussion(home, "如何提升电话邀约成功率？");
        // The backend data gives this discussion one follower, and waiting for that count makes
        // sure the detail has loaded before the follow button is tapped.
        waitFor(() -> "1人关注".equals(((TextView) detail.findViewById(R.id.tvFollowNumber)).getText().toString()));
        AppRun.root(detail);
        AppRun.tap(AppRun.exact(detail.findViewById(R.id.btnFocus), "+ 关注"));
        // A successful follow raises the count by exactly one, from 1 to 2.
        waitFor(() -> "2人关注".equals(((TextView) detail.findViewById(R.id.tvFollowNumber)).getText().toString()));

        AppRun.tap(AppRun.root(detail), "发表观点");
        // 发表观点 opens a dialog, which is taken as the most recent one shown.
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.et_discuss_content)).setText("先确认客户方便接听再展开介绍。");
        AppRun.tap(send.getWindow().getDecorView(), "发送");
        // D1 already holds two viewpoints, so a size of three means the new one was stored; the
        // list check below shows it was appended last.
        waitFor(() -> backend.area(LibraryApi.class).viewpointContents("D1").size() == 3);
        assertEquals(Arrays.asList("先发短信预告再打电话，接通率高很多。", "固定在上午十点和下午四点打，客户最有空。", "先确认客户方便接听再展开介绍。"),
                backend.area(LibraryApi.class).viewpointContents("D1"));
    }

    @Test
    public void theInvitedUserSeesTheDiscussionUnderInvitedMe() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        DiscussDetailActivity detail = openDiscussion(home, "如何提升电话邀约成功率？");
        waitFor(() -> findText(detail.findViewById(R.id.tvName), "如何提升电话邀约成功率？") != null);
        AppRun.tap(AppRun.root(detail), "邀请");
        InvitatPersionActivity invite = open(detail, InvitatPersionActivity.class);
        View people = AppRun.root(invite);
        // Brings the invitee's row into view so inRowOf can reach the invite button in the same
        // row as the id text.
        scrollTo(people, "WANGQIANG003");
        AppRun.tap(inRowOf(people, "WANGQIANG003", R.id.tv_invite));
        // The button is looked up again inside the wait, because the row may be redrawn after the
        // tap.
        waitFor(() -> "已邀".equals(((TextView) inRowOf(people, "WANGQIANG003", R.id.tv_invite)).getText().toString()));

        // Logs in as the invited user; everything after this works on that user's home screen.
        HomeActivity invitee = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        AppRun.root(invitee);
        AppRun.tap(AppRun.exact(kuBa(invitee).getView(), "讨论"));
        DiscussActivity discussions = open(invitee, DiscussActivity.class);
        AppRun.root(discussions);
        // Switches to the 邀请我的 tab, so that page() then returns that tab's list and not the latest
        // one.
        AppRun.tap(AppRun.exact(discussions.findViewById(R.id.sliding_tab), "邀请我的"));
        View invited = page(discussions.findViewById(R.id.viewpager));
        scrollTo(invited, "李娜邀请您参与讨论");
        // In an invitation row, tv_name holds the discussion's title, while the other text names
        // the inviter.
        assertNotNull(inRowOf(invited, "李娜邀请您参与讨论", R.id.tv_name));
        assertEquals("如何提升电话邀约成功率？", ((TextView) inRowOf(invited, "李娜邀请您参与讨论", R.id.tv_name)).getText().toString());
    }

    @Test
    public void likeAViewpointAndTakeItBack() throws Exception {
        // A third user, so the like below is that user's alone and the count starts from 0.
        HomeActivity home = AppRun.login(backend, "ZHAOLEI005", "Zl&2024");
        DiscussDetailActivity detail = openDiscussion(home, "如何提升电话邀约成功率？");
        View list = detail.findViewById(R.id.rvDiscussList);
        scrollTo(list, "固定在上午十点和下午四点打");
        TextView likes = (TextView) inRowOf(list, "固定在上午十点和下午四点打", R.id.tvAgreeNum);
        assertEquals("0人赞同", likes.getText().toString());
        AppRun.root(detail);
        // The first tap on ivAgree adds a like and raises the count from 0 to 1.
        AppRun.tap(inRowOf(list, "固定在上午十点和下午四点打", R.id.ivAgree));
        waitFor(() -> "1人赞同".equals(((TextView) inRowOf(list, "固定在上午十点和下午四点打", R.id.tvAgreeNum)).getText().toString()));
        AppRun.root(detail);
        // The same icon tapped again removes the like, and the count must return to 0.
        AppRun.tap(inRowOf(list, "固定在上午十点和下午四点打", R.id.ivAgree));// taken back
        waitFor(() -> "0人赞同".equals(((TextView) inRowOf(list, "固定在上午十点和下午四点打", R.id.tvAgreeNum)).getText().toString()));
    }
}
