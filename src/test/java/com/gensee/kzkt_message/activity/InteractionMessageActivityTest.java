/*
 * Covers interaction messages end to end. One user acts through ARouter routes: replying to an
 * album comment, commenting on and liking posts, or rating a course. The recipient then logs in
 * against the same backend, so that login sees what the first one wrote. Where checked, the tab
 * bar shows a badge of 1. InteractionMessageActivity, opened with a moduleId, lists the message,
 * and tapping it opens the commented item and marks it read, which clears the row and the badge.
 */
package com.gensee.kzkt_message.activity;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.open;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.kzkt_message.R;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.find.PostDetailsActivity;
import com.gensee.pacx_kzkt.activity.voice.Comment2ListActivity;
import com.gensee.pacx_kzkt.activity.voice.CommentActivity;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A reply another user leaves on my album comment: the listen tab's badge, the message list, opening it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class InteractionMessageActivityTest extends AppTest {
    @Test
    public void replyShowsAsMessageAndOpensTheComment() throws Exception {
        // 李娜 replies to 王强's comment on the album 沟通的艺术 (seeded comment 903)
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // Built with seeded comment 903's id and author, so the reply posted below is stored
        // against it and its author gets the message.
        PaAlbumComment comment = new PaAlbumComment();
        comment.setCommentId("903");
        comment.setUserId("WANGQIANG003");
        comment.setNickName("王强");
        comment.setContent("内容很实用，第三讲关于反馈的部分讲得很好。");
        ARouter.getInstance().build("/kzkt/comment2List").withSerializable("intent_comment_album_comment", comment)
                .withInt("intent_comment_type", 1).withString("intent_comment_topic ", "A1")
                .withString("intent_param_id", "A1").navigation(home, 10002);
        // Picks up the Comment2ListActivity the route started from home.
        Comment2ListActivity replies = open(home, Comment2ListActivity.class);
        ((EditText) replies.findViewById(com.gensee.pacx_kzkt.R.id.et_publish_comment)).setText("同感，第三讲我也反复听了");
        AppRun.tap(AppRun.exact(replies.getWindow().getDecorView(), "发布"));
        // The reply showing in the list means it was saved before the login switches users.
        waitFor(() -> findText(replies.findViewById(com.gensee.pacx_kzkt.R.id.recyclerView), "同感，第三讲我也反复听了") != null);

        // 王强 logs in: the listen tab shows one unread message
        HomeActivity his = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        View tabs = his.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou);
        // The badge is found as the text "1" inside the tab bar.
        waitFor(() -> findText(tabs, "1") != null);

        // the listen tab's message entry
        ARouter.getInstance().build("/message/Activity_Interaction_Message").withString("moduleId", "2").navigation(his);
        InteractionMessageActivity messages = open(his, InteractionMessageActivity.class);
        View list = messages.findViewById(R.id.refresh_interaction);
        // Waits for the row's action text; the asserts after it check the reply text, the sender
        // and the album title on the same row list.
        waitFor(() -> findText(list, "评价了您的评论") != null);
        assertNotNull(findText(list, "同感，第三讲我也反复听了"));
        assertNotNull(findText(list, "李娜"));
        assertNotNull(findText(list, "沟通的艺术"));
        AppRun.tap(list, "评价了您的评论");

        // it opens the replies of the commented comment and is read
        Comment2ListActivity opened = open(messages, Comment2ListActivity.class);
        waitFor(() -> findText(opened.findViewById(com.gensee.pacx_kzkt.R.id.recyclerView), "同感，第三讲我也反复听了") != null);
        // The row leaves the list once opened, showing it was marked read.
        waitFor(() -> findText(list, "评价了您的评论") == null);
        // The badge goes with it, as its only unread message is now read.
        waitFor(() -> findText(tabs, "1") == null);
    }

    @Test
    public void postMessagesOpenThePostAndAllAreRead() throws Exception {
        // 王强 comments on and likes 李娜's post, and comments on 陈静's (a message for her, not 李娜)
        HomeActivity his = AppRun.login(backend, "WANGQIANG003", "Wq$2024");
        // Post 303 belongs to the user who logs in next and gets a comment and a like; 302 belongs
        // to someone else, so its comment must not reach her list.
        for (String post : new String[]{"303", "302"}) {
            ARouter.getInstance().build("/kzkt/Activity_PostDetial").withString("intent_param_post_Id", post).navigation(his);
            PostDetailsActivity details = open(his, PostDetailsActivity.class);
            waitFor(() -> findText(details.findViewById(com.gensee.pacx_kzkt.R.id.rv_postDetails), "#") != null);// the post has loaded
            if (post.equals("303")) {
                AppRun.tap(details.findViewById(com.gensee.pacx_kzkt.R.id.tv_like_count));// the like count, in the like control
            }
            ((EditText) details.findViewById(com.gensee.pacx_kzkt.R.id.et_publish_comment)).setText("打卡：已完成第一讲");
            AppRun.tap(AppRun.exact(details.getWindow().getDecorView(), "发布"));
            waitFor(() -> findText(details.findViewById(com.gensee.pacx_kzkt.R.id.rv_postDetails), "打卡：已完成第一讲") != null);
        }

        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // the posts list's message entry
        ARouter.getInstance().build("/message/Activity_Interaction_Message").withString("moduleId", "3").navigation(home);
        InteractionMessageActivity messages = open(home, InteractionMessageActivity.class);
        View list = messages.findViewById(R.id.refresh_interaction);
        // Her list holds both the comment and the like message for post 303.
        waitFor(() -> findText(list, "评价了您的话题帖") != null && findText(list, "点赞了您的话题帖") != null);
        assertNotNull(findText(list, "周末线上学习打卡"));
        AppRun.tap(list, "评价了您的话题帖");
        PostDetailsActivity post = open(messages, PostDetailsActivity.class);
        // The comment message opens the post it was left on, 303.
        assertEquals("303", post.getIntent().getStringExtra("intent_param_post_Id"));
        // Only the tapped message is read; the like row stays until 全部已读 is tapped.
        waitFor(() -> findText(list, "评价了您的话题帖") == null);

        AppRun.tap(messages.getWindow().getDecorView(), "全部已读");
        waitFor(() -> findText(list, "点赞了您的话题帖") == null);
        // A new activity with the same intent loads the list again from the backend, so the read
        // state is checked beyond the old screen's rows.
        InteractionMessageActivity again = Robolectric.buildActivity(InteractionMessageActivity.class, messages.getIntent()).setup().get();
        AppRun.idle();
        // Waits for 暂无更多, the end-of-list text, so the empty result has loaded before the check
        // below.
        waitFor(() -> findText(again.findViewById(R.id.refresh_interaction), "暂无更多") != null);
        // "您的话题帖" appears in both the comment and the like rows, so one lookup covers both.
        assertNull(findText(again.findViewById(R.id.refresh_interaction), "您的话题帖"));
    }

    @Test
    public void courseCommentReachesTheLecturer() throws Exception {
        // 李娜 rates 陈静's course as its screen opens the comment form
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        // Opens the comment form for course wc5a1001, with CHENJING004 as the user who receives
        // the rating.
        ARouter.getInstance().build("/kzkt/comment").withString("intent_param_id", "wc5a1001")
                .withString("intent_receiveUserId_id", "CHENJING004").withInt("intent_param_type", 2).navigation(home, 10000);
        CommentActivity form = open(home, CommentActivity.class);
        // The fifth star gives the top rating.
        AppRun.tap(form.findViewById(com.gensee.pacx_kzkt.R.id.tv_star5));
        ((EditText) form.findViewById(com.gensee.pacx_kzkt.R.id.etCommentContent)).setText("三个问题的开场很实用，马上能用上。");
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "提交"));
        // The form finishes once the submit succeeds, so waiting on it waits for the save.
        waitFor(form::isFinishing);

        // 陈静: the watch tab's badge, its message entry, the course opens
        HomeActivity hers = AppRun.login(backend, "CHENJING004", "Cj%2024");
        View tabs = hers.findViewById(com.gensee.pacx_kzkt.R.id.commonTabLayou);
        waitFor(() -> findText(tabs, "1") != null);
        ARouter.getInstance().build("/message/Activity_Interaction_Message").withString("moduleId", "1").navigation();
        InteractionMessageActivity messages = open(hers, InteractionMessageActivity.class);
        View list = messages.findViewById(R.id.refresh_interaction);
        waitFor(() -> findText(list, "评价了您的课程") != null);
        assertNotNull(findText(list, "保险营销实战：开口的三个问题"));
        AppRun.tap(list, "评价了您的课程");
        // One-slot array so the lambda can store the started intent; a local variable it captures
        // must be effectively final.
        Intent[] course = new Intent[1];
        // Polls until an intent for WatchDetailsActivity has been started from the messages
        // screen.
        waitFor(() -> (course[0] = started(messages, WatchDetailsActivity.class)) != null);
        // The course id reaches the course screen under its live-id key.
        assertEquals("wc5a1001", course[0].getStringExtra("intent_param_live_id"));
        waitFor(() -> findText(tabs, "1") == null);
    }
}
