/*
 * Tests for the special topic detail screen, each logging in a seeded user against the test
 * backend and opening a topic through its row in the recommended column. The first test reads the
 * follow-post and follower counts and follows the topic. The second starts the experience picker
 * for a result, picks one experience and hands the picker's result back to the topic by hand. The
 * third shares without WeChat installed, checking both the toast and the backend's share records.
 */
package com.gensee.librarybar.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import backend.LibraryApi;

/** A special topic opened from its column row: its details and follow-posts, followed, added to, shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class SpecialTopicDetailActivityTest extends AppTest {
    /** The topic with that name, opened from the topics column, once it shows its name. */
    private static SpecialTopicDetailActivity topic(HomeActivity home, String name) throws Exception {
        // The intent that the column row's tap started is used to build the activity, so it gets
        // the same extras a real tap would pass.
        Intent intent = InteractRun.openFromColumn(home, "推荐", name, SpecialTopicDetailActivity.class);
        SpecialTopicDetailActivity topic = Robolectric.buildActivity(SpecialTopicDetailActivity.class, intent).setup().get();
        // setup only runs the lifecycle, and the topic's name arrives later from the backend.
        // Waiting until tvName shows it keeps callers from reading counts that are not loaded yet.
        waitFor(() -> findText(topic.findViewById(R.id.tvName), name) != null);
        return topic;
    }

    @Test
    public void topicShowsItsExperiencesAndIsFollowed() throws Exception {
        HomeActivity home = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        SpecialTopicDetailActivity topic = topic(home, "新人三个月成长计划");
        assertEquals("1个跟帖", ((TextView) topic.findViewById(R.id.tvFocusNumber)).getText().toString());// E2 is filed under it
        assertEquals("1人关注", ((TextView) topic.findViewById(R.id.tvFollowNumber)).getText().toString());
        AppRun.root(topic);
        AppRun.tap(AppRun.exact(topic.findViewById(R.id.btnFocus), "+ 关注"));
        // The count is waited for, not asserted, because the follow request and the refresh of the
        // label finish after the tap returns.
        waitFor(() -> "2人关注".equals(((TextView) topic.findViewById(R.id.tvFollowNumber)).getText().toString()));
    }

    @Test
    public void myExperienceAddedToTheTopicIsListedInIt() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        SpecialTopicDetailActivity topic = topic(home, "电话邀约话术合集");
        // The count is waited for first so the list is loaded before the experience button is
        // tapped.
        waitFor(() -> "1个跟帖".equals(((TextView) topic.findViewById(R.id.tvFocusNumber)).getText().toString()));
        AppRun.tap(AppRun.root(topic), "经验 0");// none of mine in it yet
        // The tap starts the picker for a result. The test takes that request from the shadow and
        // builds the picker from its intent itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(ExperienceAddProductActivity.class.getName(), add.intent.getComponent().getClassName());
        ExperienceAddProductActivity mine = Robolectric.buildActivity(ExperienceAddProductActivity.class, add.intent).setup().get();
        View list = mine.findViewById(R.id.recy_add);
        AppRun.root(mine);
        AppRun.tap(AppRun.scrollTo(list, "转介绍的开口时机"));
        waitFor(() -> InteractRun.inRowOf(list, "转介绍的开口时机", R.id.iv_select).isSelected());// its tick shows picked
        AppRun.tap(AppRun.root(mine), "确定");
        waitFor(mine::isFinishing);
        // Robolectric does not pass results between activities that were built separately. The
        // picker's result code and intent are therefore fed back to the topic here, and without
        // this the count would stay at one.
        shadowOf(topic).receiveResult(add.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        waitFor(() -> "2个跟帖".equals(((TextView) topic.findViewById(R.id.tvFocusNumber)).getText().toString()));
        // Finding the picked title in the comment list checks that the new follow-post is shown,
        // not just counted.
        AppRun.scrollTo(topic.findViewById(R.id.rvTopicComments), "转介绍的开口时机");
    }

    @Test
    public void sharingTheTopicNeedsWeChat() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        SpecialTopicDetailActivity topic = topic(home, "电话邀约话术合集");
        AppRun.root(topic);
        AppRun.tap(topic.findViewById(R.id.ivShare));
        // The share choices open in a dialog outside the activity's root, so the tap searches that
        // dialog's decor view.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());// this device has no WeChat
        assertEquals(0, backend.area(LibraryApi.class).shares().size());// a share is recorded once WeChat takes it
    }
}
