package com.gensee.pacx_kzkt.activity.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.CommentApi;

/** Comments with a rating on an album, as the album screen opens the comment form and the reply list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class AlbumCommentTest extends AppTest {
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        assertNotNull(type.getSimpleName(), intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void ratedCommentThenReplyAndLike() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        CommentApi comments = backend.area(CommentApi.class);
        // the album screen's comment button
        ARouter.getInstance().build("/kzkt/comment").withString("intent_param_id", "A2")
                .withString("intent_receiveUserId_id", "CHENJING004").navigation(home, 10000);
        CommentActivity form = open(home, CommentActivity.class);
        form.findViewById(R.id.tv_star4).performClick();
        assertEquals("推荐", ((TextView) form.findViewById(R.id.tvCommentStarMeaning)).getText().toString());
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("讲得清楚，例子也贴近日常工作。");
        form.findViewById(R.id.btnSubmitComment).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, comments.count(CommentApi.ALBUM, "A2"));
        assertEquals(4f, comments.score(CommentApi.ALBUM, "A2"), 0f);

        // the album screen's list, and its way into the replies of a comment
        PaAlbumComment comment = albumComments("A2").get(0);
        assertEquals("李娜", comment.getNickName());
        assertEquals(4f, comment.getAlbumScore(), 0f);
        ARouter.getInstance().build("/kzkt/comment2List").withSerializable("intent_comment_album_comment", comment)
                .withInt("intent_comment_type", 1).withString("intent_comment_topic ", "A2")
                .withString("intent_param_id", "A2").navigation(home, 10002);
        Comment2ListActivity replies = open(home, Comment2ListActivity.class);
        ((EditText) replies.findViewById(R.id.et_publish_comment)).setText("补充：第二讲也很好");
        replies.findViewById(R.id.tv_publish_comment).performClick();
        waitFor(() -> findText(replies.findViewById(R.id.recyclerView), "补充：第二讲也很好") != null);
        assertNotNull(findText(replies.findViewById(R.id.topbar), "1条回复"));

        // like the comment, then take the like back
        TextView like = replies.findViewById(R.id.recyclerView).findViewById(R.id.tv_comment_like_count);
        like.performClick();
        waitFor(() -> albumComments("A2").get(0).getUpvoteNum() == 1);
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitFor(() -> albumComments("A2").get(0).getUpvoteNum() == 0);
    }

    @Test
    public void formRefusesNoRatingAndShortText() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        ARouter.getInstance().build("/kzkt/comment").withString("intent_param_id", "A4")
                .withString("intent_receiveUserId_id", "CHENJING004").navigation(home, 10000);
        CommentActivity form = open(home, CommentActivity.class);
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("十个字以上的一条评论内容");
        form.findViewById(R.id.btnSubmitComment).performClick();
        assertTrue(AppRun.dialogShows("评分不能为0！"));
        ShadowDialog.getLatestDialog().dismiss();
        form.findViewById(R.id.tv_star2).performClick();
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("  太短了  ");
        form.findViewById(R.id.btnSubmitComment).performClick();
        assertTrue(AppRun.dialogShows("评论内容字数必须在10-500之间！"));
        AppRun.idle();
        assertEquals(0, albumComments("A4").size());
        assertFalse(form.isFinishing());
    }

    /** The album screen's comment list request. */
    private static List<PaAlbumComment> albumComments(String albumId) throws Exception {
        AlbumCommentListRsp[] list = new AlbumCommentListRsp[1];
        OkhttpReqVoice.setApi74AlbumComment(albumId, 1, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase r) {
                list[0] = (AlbumCommentListRsp) r.getResultData();
            }
        });
        waitFor(() -> list[0] != null);
        return list[0].getList();
    }
}
