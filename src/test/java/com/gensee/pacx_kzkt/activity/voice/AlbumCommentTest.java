/*
 * Runs album comments from the album screen, reached through VoiceTabTest.openAlbum, and checks
 * results against CommentApi's counters and the app's own comment list request. Each next screen
 * is built by hand with Robolectric from the intent the previous screen started. The chain goes
 * album, form, back to the album through receiveResult, then replies. albumComments blocks on the
 * page-1 list request and returns its items.
 */
package com.gensee.pacx_kzkt.activity.voice;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.voice.VoiceTabTest;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.CommentApi;

/** Comments with a rating on an album, from the album screen: the comment form, then the comment's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class AlbumCommentTest extends AppTest {
    @After
    public void closeScreens() {
        // A fresh VoiceTabTest instance is created only to reuse its cleanup.
        new VoiceTabTest().closeScreens();
    }

    /** The album screen's 写评论: the comment form it starts. */
    private static CommentActivity form(AlbumDetailsActivity album) throws Exception {
        View page = album.getWindow().getDecorView();
        // Waits for the rating summary to load before tapping the write-comment button on the same
        // page.
        waitFor(() -> findText(page, "人评价") != null);
        AppRun.tap(AppRun.exact(page, "写评论"));
        // The form is built from the album's own intent, so the extras naming the album carry
        // over.
        return Robolectric.buildActivity(CommentActivity.class, started(album, CommentActivity.class)).setup().get();
    }

    @Test
    public void ratedCommentThenReplyAndLike() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        CommentApi comments = backend.area(CommentApi.class);
        AlbumDetailsActivity album = VoiceTabTest.openAlbum(home, "销售进阶", "寿险销售十讲");
        CommentActivity form = form(album);
        AppRun.tap(form.findViewById(R.id.tv_star4));// the fourth star
        // Four stars show the label checked here, and a score of 4 is sent with the comment.
        assertEquals("推荐", ((TextView) form.findViewById(R.id.tvCommentStarMeaning)).getText().toString());
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("讲得清楚，例子也贴近日常工作。");
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "提交"));
        // A successful submit finishes the form. Waiting for that keeps the counters from being
        // read before the server has answered.
        waitFor(form::isFinishing);
        // One comment on A2 with score 4, so this is the only comment on that album.
        assertEquals(1, comments.count(CommentApi.ALBUM, "A2"));
        assertEquals(4f, comments.score(CommentApi.ALBUM, "A2"), 0f);

        // the album screen's list, and its way into the replies of a comment
        PaAlbumComment comment = albumComments("A2").get(0);
        assertEquals("李娜", comment.getNickName());
        assertEquals(4f, comment.getAlbumScore(), 0f);
        // Hands the form's result back to the album as onActivityResult would, so the album's list
        // can include the new comment.
        shadowOf(album).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        View row = AppRun.scrollTo(album.findViewById(R.id.recyclerView), "讲得清楚，例子也贴近日常工作。");
        // Climbs parents from the matched text to the row that holds its reply count.
        while (row.findViewById(R.id.tv_comment2_count) == null) {
            row = (View) row.getParent();
        }
        AppRun.tap(row.findViewById(R.id.tv_comment2_count));// its reply count
        Comment2ListActivity replies = Robolectric.buildActivity(Comment2ListActivity.class, started(album, Comment2ListActivity.class)).setup().get();
        ((EditText) replies.findViewById(R.id.et_publish_comment)).setText("补充：第二讲也很好");
        AppRun.tap(AppRun.exact(replies.getWindow().getDecorView(), "发布"));
        waitFor(() -> findText(replies.findViewById(R.id.recyclerView), "补充：第二讲也很好") != null);
        // The top bar shows the reply count of one after the single reply.
        assertNotNull(findText(replies.findViewById(R.id.topbar), "1条回复"));

        // like the comment, then take the like back
        TextView like = replies.findViewById(R.id.recyclerView).findViewById(R.id.tv_comment_like_count);
        AppRun.tap(like);
        waitFor(() -> albumComments("A2").get(0).getUpvoteNum() == 1);
        // The label moves from 0 to 1 on screen as well as on the server.
        assertEquals("1", like.getText().toString());
        AppRun.tap(like);
        waitFor(() -> albumComments("A2").get(0).getUpvoteNum() == 0);
    }

    /** A comment with more replies than one page: the replies screen loads the rest as it is scrolled to the end. */
    @Test
    public void repliesPastTheFirstPageLoadOnScroll() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        int[] sent = new int[1];
        // Sends 21 replies to comment 903 of album A1, each awaited before the next so they keep
        // their order. The 21st lands on the second page.
        for (int i = 1; i <= 21; i++) {// one after another, so the 21st is on the second page
            OkHttpReqKzkt.api73AlbumCommentPublish("A1", "回复" + i + "号", -1, "903", new IHttpProxyResp() {
                @Override
                public void onResp(RespBase r) {
                    sent[0]++;
                }
            });
            // count is an effectively final copy of i for the lambda.
            int count = i;
            waitFor(() -> sent[0] == count);
        }
        AlbumDetailsActivity album = VoiceTabTest.openAlbum(home, "新人必听", "沟通的艺术");
        View row = AppRun.scrollTo(album.findViewById(R.id.recyclerView), "内容很实用，第三讲关于反馈的部分讲得很好。");
        while (row.findViewById(R.id.tv_comment2_count) == null) {
            row = (View) row.getParent();
        }
        AppRun.tap(row.findViewById(R.id.tv_comment2_count));
        Comment2ListActivity replies = Robolectric.buildActivity(Comment2ListActivity.class, started(album, Comment2ListActivity.class)).setup().get();
        waitFor(() -> findText(replies.findViewById(R.id.recyclerView), "回复1号") != null);
        // scrollTo reaching the 21st reply is the check itself, since that reply only appears once
        // the next page has loaded.
        AppRun.scrollTo(replies.findViewById(R.id.recyclerView), "回复21号");
    }

    @Test
    public void formRefusesNoRatingAndShortText() throws Exception {
        HomeActivity home = AppRun.login(backend, "LINA002", "Ln#2024");
        CommentActivity form = form(VoiceTabTest.openAlbum(home, "新人必听", "高效一小时"));
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("十个字以上的一条评论内容");
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "提交"));
        // With no star chosen, submit shows the zero-rating dialog.
        assertTrue(AppRun.dialogShows("评分不能为0！"));
        AppRun.tap(AppRun.exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        AppRun.tap(form.findViewById(R.id.tv_star2));// the second star
        ((EditText) form.findViewById(R.id.etCommentContent)).setText("  太短了  ");
        AppRun.tap(AppRun.exact(form.getWindow().getDecorView(), "提交"));
        assertTrue(AppRun.dialogShows("评论内容字数必须在10-500之间！"));
        // Idles so any request the form might have sent arrives before the count check.
        AppRun.idle();
        // A4 must still have no comments, and the form must still be open.
        assertEquals(0, albumComments("A4").size());
        assertFalse(form.isFinishing());
    }

    /** The album screen's comment list request. */
    private static List<PaAlbumComment> albumComments(String albumId) throws Exception {
        AlbumCommentListRsp[] list = new AlbumCommentListRsp[1];
        // Requests only page 1, so the helper sees just the comments on that page.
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
