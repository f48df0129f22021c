/*
 * Follows a shared post link from WebStartActivity into the post screen and checks each action
 * against the server's copy of the post. That copy is fetched with the same request the screen
 * uses, so every count checked is fresh server data, not the screen's labels. The first test
 * chains screens through AppRun.open and finds rows by their text. The second test checks that a
 * post outside the user's department stops at a dialog and no detail screen is started.
 */
package com.gensee.pacx_kzkt.activity.find;

import static com.gensee.pacx_kzkt.AppRun.findText;
import static com.gensee.pacx_kzkt.AppRun.open;
import static com.gensee.pacx_kzkt.AppRun.started;
import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.pacx_kzkt.AppRun;
import com.gensee.pacx_kzkt.AppTest;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.HomeActivity;
import com.gensee.pacx_kzkt.activity.MyCollectActivity;
import com.gensee.pacx_kzkt.activity.WebStartActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.find.PaPostDetails;
import com.gensee.pacx_kzkt.bean.find.PostDetailsListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A community post opened by its shared link: like, collect, comment (masked), reply; my collections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KzktApplication.class)
public class PostDetailsActivityTest extends AppTest {
    /** The post as its screen's request reads it now. */
    private static PaPostDetails post(String id) throws Exception {
        // A holder array, because the anonymous callback can only write through an effectively
        // final variable.
        PaPostDetails[] post = new PaPostDetails[1];
        OkHttpReqKzkt.getPostDetails(id, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase r) {
                // Stores the post detail from the answer. Until this runs, the waitFor below keeps
                // polling for up to its limit.
                post[0] = ((PostDetailsListBean) r.getResultData()).getPostDetail();
            }
        });
        waitFor(() -> post[0] != null);
        return post[0];
    }

    @Test
    public void likeCollectCommentAndReply() throws Exception {
        HomeActivity home = AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        // The targetPage and sourceId query parameters are what route this link to post 302.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/sandtable/pgyer/minit.html?targetPage=4&sourceId=302"));
        WebStartActivity web = Robolectric.buildActivity(WebStartActivity.class, link).setup().get();
        PostDetailsActivity details = open(web, PostDetailsActivity.class);
        View list = details.findViewById(R.id.rv_postDetails);
        // Waits for both the title and the seeded comment, so the later lookups in the list find
        // their rows.
        waitFor(() -> findText(list, "客户沟通的三个要点") != null && findText(list, "复述这一点特别重要") != null);

        // seeded as liked by this user: take the like back, then give it again
        View like = list.findViewById(R.id.tv_like_count);// the like count, in the like control
        // The seed has two likes, including this user's. The first tap drops the count to 1, and
        // the second brings it back to 2.
        AppRun.tap(like);
        waitFor(() -> post("302").getUpvoteNum() == 1);
        AppRun.tap(like);
        waitFor(() -> post("302").getUpvoteNum() == 2);
        // The collect button is found by its exact label.
        AppRun.tap(AppRun.exact(list, "收藏"));
        waitFor(() -> post("302").getCollected() == 1);

        // a comment goes through the sensitive-word list
        ((EditText) details.findViewById(R.id.et_publish_comment)).setText("这个傻瓜式的方法很好用");
        AppRun.tap(AppRun.exact(details.getWindow().getDecorView(), "发布"));
        // The list must show the comment with the listed word replaced by asterisks, not the text
        // as typed.
        waitFor(() -> findText(list, "这个**式的方法很好用") != null);
        // Two comments: the seeded one plus the one just published.
        assertEquals(2, post("302").getCommentNum());
        // all comments
        AppRun.tap(details.findViewById(R.id.tv_function));// the top bar's comments icon and count
        // The comments screen is opened from the intent the details screen fired, and it must list
        // both the new comment and the seeded one.
        CommentListActivity all = open(details, CommentListActivity.class);
        waitFor(() -> findText(all.findViewById(R.id.recyclerView), "这个**式的方法很好用") != null
                && findText(all.findViewById(R.id.recyclerView), "复述这一点特别重要") != null);

        // a reply to the seeded comment, on its replies screen
        View row = findText(list, "复述这一点特别重要");
        // Climbs parents from the matched text until it reaches a view that contains a reply
        // count, which is that comment's row.
        while (row.findViewById(R.id.tv_comment_2_count) == null) {
            row = (View) row.getParent();
        }
        AppRun.tap(row.findViewById(R.id.tv_comment_2_count));// its reply count
        Comment2ListActivity replies = open(details, Comment2ListActivity.class);
        View replyList = replies.findViewById(R.id.recyclerView);
        waitFor(() -> findText(replyList, "复述能让客户感到被重视") != null);
        ((EditText) replies.findViewById(R.id.et_publish_comment)).setText("同意，复述之后再确认一次");
        AppRun.tap(AppRun.exact(replies.getWindow().getDecorView(), "发布"));
        waitFor(() -> findText(replyList, "同意，复述之后再确认一次") != null);

        // Me → my collections
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class, new Intent(home, MyCollectActivity.class)).setup().get();
        waitFor(() -> findText(collect.findViewById(R.id.ll_container), "客户沟通的三个要点") != null);
        // A post this user never collected must be absent from the collections list.
        assertNull(findText(collect.findViewById(R.id.ll_container), "周末线上学习打卡"));
    }

    @Test
    public void postOfAnotherDepartmentIsRefused() throws Exception {
        AppRun.login(backend, "ZHANGWEI001", "Zw@2024");
        // The same link shape with sourceId 304, a post the user's department may not view.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/sandtable/pgyer/minit.html?targetPage=4&sourceId=304"));
        WebStartActivity web = Robolectric.buildActivity(WebStartActivity.class, link).setup().get();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), "您无查看权限") != null;
        });
        // After the refusal, no PostDetailsActivity intent may be queued from the web screen.
        assertNull(started(web, PostDetailsActivity.class));
    }
}
