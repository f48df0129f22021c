/*
 * Shows one forum post with up to three of its comments in a list, and lets the user like it,
 * collect it, share it and publish a comment. onCreate reads a PaPost or a bare id from the
 * intent, then wires the header buttons, the comment input and the adapter. onResume calls
 * getData, which requests the post details and the first comment page. Both answers are handled on
 * the UI thread through tvPublish.post, and they update paPostDetails and arrayList, which the
 * adapter reads when binding. Publishing filters the text against a freshly fetched sensitive-word
 * list, sends it, and then reloads both requests.
 */
package com.gensee.pacx_kzkt.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.PaPostComment;
import com.gensee.kzkt_res.bean.PaPostComment2;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.find.PaCommentListBean;
import com.gensee.pacx_kzkt.bean.find.PaPost;
import com.gensee.pacx_kzkt.bean.find.PaPostDetails;
import com.gensee.pacx_kzkt.bean.find.PostDetailsListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.sharelib.utils.ShareUtils;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;

/**
 * 帖子详情页面
 */
@Route(path = "/kzkt/Activity_PostDetial")
public class PostDetailsActivity extends BaseActivity {
    /**
     * Intent key used two ways: for the incoming PaPost summary, and for the PaPostDetails handed
     * on to CommentListActivity.
     */
    public static final String INTENT_PARAM = "intent_param_post";
    /**
     * Intent key for a bare post id, used when no PaPost is passed; the id inside a PaPost takes
     * precedence over it.
     */
    public static final String INTENT_PARAM_PostId = "intent_param_post_Id";
    private PaPost paPost;
    /**
     * When this stays null, onCreate returns before wiring any listener or adapter, and onResume
     * skips loading.
     */
    private String postId;
    CommonAdapter<PaPostComment> commonAdapter;
    RefreshRecyclerView recyclerView;
    /**
     * First-level comments behind adapter rows 1..n, trimmed to at most three by reqCommentList.
     * It is refilled in place so the adapter built over it keeps seeing the same list.
     */
    private ArrayList<PaPostComment> arrayList = new ArrayList<>();
    /**
     * Null until the first accepted reqPostDetails answer; the adapter and the click handlers
     * check it before use.
     */
    private PaPostDetails paPostDetails;
    private EditText etCommentInput;
    private TextView tvPublish;//发布
    /**
     * Sent as the reply target of a publish. When it is null, the publish counts as a new
     * top-level comment and raises postCommentCount.
     */
    private String replyId;
    /**
     * Comment count shown in tv_function. It is seeded from the PaPost, replaced by each details
     * answer, and raised locally after a top-level publish.
     */
    private int postCommentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        Intent intent = getIntent();
        // A failing cast or extra read is swallowed, so either field can simply stay null.
        try {
            paPost = (PaPost) intent.getSerializableExtra(INTENT_PARAM);
            postId = intent.getStringExtra(INTENT_PARAM_PostId);
        } catch (Exception e) {
        }
        // A PaPost's own id overrides any id passed separately.
        if (null != paPost) {
            postCommentCount = paPost.getCommentNum();
            postId = paPost.getPostsId();
        }
        // Without an id the layout is shown but nothing is wired, and onResume also skips getData.
        if (postId == null) return;
        TextView tv_function = findViewById(R.id.tv_function);
        tv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PostDetailsActivity.this, CommentListActivity.class);
                // paPostDetails may still be null here if the details request has not answered
                // yet.
                intent.putExtra(INTENT_PARAM, paPostDetails);
                startActivity(intent);
            }
        });

        ImageButton imageButton = findViewById(R.id.ib_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the screen was opened with loginType "webStartType", it routes to
                    // "/kzkt/home" with the same flag before finishing; otherwise it only
                    // finishes. Any exception here is ignored.
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                        ARouter.getInstance().build("/kzkt/home")
                                .withString("loginType", "webStartType")
                                .navigation();
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });

        //分享
        View shareImageView = findViewById(R.id.iv_share);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded details; taps made before they arrive do nothing.
                if (paPostDetails == null) return;
                String sharTitle = paPostDetails.getPostsTitle();
                String shareContent = paPostDetails.getPostsContent();
                // Shared text is capped at 101 characters; for example, 150 characters of content
                // keep indices 0 to 100.
                if (shareContent.length() > 101) {
                    shareContent = shareContent.substring(0, 101);
                }
                String shareImage = paPostDetails.getPostsImageUrl();
                // The share link identifies the post through its id, passed as sourceId.
                String webUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=4&sourceId=" + paPostDetails.getPostsId();
                ShareUtils.showShare(PostDetailsActivity.this, "2", webUrl, "",
                        sharTitle, shareContent, shareImage, paPostDetails.getPostsId());
            }
        });

        etCommentInput = findViewById(R.id.et_publish_comment);
        tvPublish = findViewById(R.id.tv_publish_comment);
        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the raw text is checked, untrimmed, so input made only of spaces still
                // enables the button.
                if (StringUtil.isEmpty(s.toString())) {
                    tvPublish.setEnabled(false);
                } else {
                    tvPublish.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot send the same comment twice; it is
                // enabled again by the answer or when the input text changes.
                tvPublish.setEnabled(false);
                // The word list is fetched on every tap, and the filtering runs in its callback,
                // so the comment is sent only after the list arrives.
                KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                    @Override
                    public void sensitiveWord(ArrayList<SensitiveWord> list) {
                        ArrayList<String> sensitiveList=new ArrayList<>();
                        for (SensitiveWord  sw:list) {
                            sensitiveList.add(sw.getWord());
                        }
                        //初始化敏感词库
                        SensitivewordEngine.sensitiveWordMap=new SensitiveWordInit().initKeyWord(sensitiveList);
                        String input = etCommentInput.getText().toString().trim();
                        String cacheContent = SensitivewordEngine.replaceSensitiveWord(input,2,"*");
                        // If trimming leaves nothing, nothing is sent, and the button stays
                        // disabled until the text changes again.
                        if (cacheContent==null||cacheContent.equals("")){
                            return;
                        }
                        // The filtered text, with matches replaced by "*", is what gets published,
                        // not the raw input.
                        reqPublishComment(postId, cacheContent);
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.rv_postDetails);
        commonAdapter = new CommonAdapter<PaPostComment>(this, arrayList) {
            @Override
            protected int getItemType(int position) {
                // Each position is reported as its own item type, so a row built for one
                // position's layout is not handed to a position that needs another.
                return position;
            }

            @Override
            protected int getResLayout(int position) {
                // Row layout by position. Example with three comments: the count is 5, row 0 is
                // the post, rows 1 to 3 are comments, and row 4 is the "more comments" footer.
                // With two comments the count is 3 and there is no footer.
                if (position == 0) {
                    //帖子详情页
                    return R.layout.view_post_details;
                } else if (position == (getItemCount() - 1) && arrayList.size() >= 3) {
                    //查看更多评论
                    return R.layout.view_foot_watch_more_comment;
                } else {
                    //评论列表子item
                    return R.layout.view_item_comment;
                }
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                if (0 == position) {
                    LogUtils.e("position1");
                    if (null != paPostDetails) {
                        ImageHelper imageHelper = new ImageHelper(getBaseContext());
                        imageHelper.display((ImageView) holder.get(R.id.iv_cover), paPostDetails.getPostsImageUrl(), true);
                        holder.setText(R.id.tv_post_category, "#" + paPostDetails.getPostsType());
                        holder.setText(R.id.tv_title, paPostDetails.getPostsTitle());
                    }
                    // Content and like count stay blank until the details arrive.
                    holder.setText(R.id.tv_content, paPostDetails == null ? "" : paPostDetails.getPostsContent());
                    holder.setText(R.id.tv_like_count, paPostDetails == null ? "" : "" + paPostDetails.getUpvoteNum());
                    // Posted so the check runs after layout; before the text is measured,
                    // getLineCount cannot reflect the wrapped lines.
                    holder.get(R.id.tv_content).post(new Runnable() {
                        @Override
                        public void run() {
                            TextView contentTV = (TextView) holder.get(R.id.tv_content);
                            // Past eight lines the text is clamped and the cover and "show more"
                            // are shown; tapping removes the limit and hides both.
                            if (contentTV.getLineCount() > 8) {//超过8行时折叠,显示"查看更多"
                                contentTV.setMaxLines(8);
                                holder.get(R.id.tv_content_cover).setVisibility(View.VISIBLE);
                                holder.get(R.id.tv_showMore_content).setVisibility(View.VISIBLE);
                                holder.get(R.id.tv_showMore_content).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.get(R.id.tv_content_cover).setVisibility(View.GONE);
                                        holder.get(R.id.tv_showMore_content).setVisibility(View.GONE);
                                        contentTV.setMaxLines(Integer.MAX_VALUE);
                                    }
                                });
                            }
                        }
                    });

                    //收藏,点赞的默认状态
                    holder.get(R.id.ll_post_click_like).setSelected(paPostDetails != null && paPostDetails.getIsUpVote() == 0);
                    // In this code getIsUpVote() == 0 marks a post the user has liked, while
                    // collected is marked by getCollected() == 1.
                    holder.get(R.id.ll_post_click_collect).setSelected(!(paPostDetails == null || paPostDetails.getCollected() != 1));
                    // The request uses the new state, and the count shown is derived from the
                    // count loaded from the server, which is never changed here. Example: loaded
                    // as liked with 5 likes, one tap shows 4 and the next shows 5 again. Loaded as
                    // not liked with 5 likes, one tap shows 6 and the next shows 5.
                    holder.get(R.id.ll_post_click_like).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == paPostDetails) return;
                            if (v.isSelected()) {
                                reqLikePost(false);
                                if (paPostDetails.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_like_count, paPostDetails == null ? "0" : "" + (paPostDetails.getUpvoteNum() - 1));
                                } else {
                                    holder.setText(R.id.tv_like_count, paPostDetails == null ? "0" : "" + paPostDetails.getUpvoteNum());
                                }
                            } else {
                                reqLikePost(true);
                                if (paPostDetails.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_like_count, paPostDetails == null ? "0" : "" + paPostDetails.getUpvoteNum());
                                } else {
                                    holder.setText(R.id.tv_like_count, paPostDetails == null ? "0" : "" + (paPostDetails.getUpvoteNum() + 1));
                                }
                            }
                            // Toggled only after the request, so the branches above still read the
                            // old state.
                            v.setSelected(!v.isSelected());
                        }
                    });
                    holder.get(R.id.ll_post_click_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == paPostDetails) return;
                            // Collecting sends the inverse of the current state and then flips the
                            // selection; no count is shown for it.
                            reqCollectPost(!v.isSelected());
                            v.setSelected(!v.isSelected());
                        }
                    });
                    // The comment label is hidden only when loaded details report zero comments;
                    // while details are unknown, it stays visible.
                    if (paPostDetails != null&&paPostDetails.getCommentNum() == 0) {
                        holder.get(R.id.tv_comment_).setVisibility(View.GONE);
                    } else {
                        holder.get(R.id.tv_comment_).setVisibility(View.VISIBLE);
                    }
                } else if (arrayList.size() == 3 && position == (getItemCount() - 1)) {
                    holder.get(R.id.tv_watch_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(PostDetailsActivity.this, CommentListActivity.class);
                            intent.putExtra(INTENT_PARAM, paPostDetails);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Guards against binding comment fields on a row that was inflated with
                    // another layout.
                    if (holder.getResID() != R.layout.view_item_comment) return;
                    //适配评论项

                    final PaPostComment paComment = arrayList.get(position - 1);
                    holder.setText(R.id.tv_comment_nick, paComment.getShowName());
                    holder.setText(R.id.tv_comment_content, paComment.getPostsCommentContent());
                    holder.setText(R.id.tv_comment_like_count, "" + paComment.getCommentUpvoteNum());
                    holder.get(R.id.tv_comment_like_count).setSelected(paComment.getIsUpVote() == 0);
                    // Unlike the post handler, this one writes the new count and flag back into
                    // the comment, so later rebinds show them. Example: liked with 5 likes, one
                    // tap gives 4 with the flag set to 1, and the next tap gives 5 with the flag
                    // back at 0.
                    holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //评论作者ID,评论ID,是否点赞
                            reqLikeComment(paComment.getUserId(), paComment.getPostsCommentId(), !v.isSelected());
                            if (v.isSelected()) {
                                if (paComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, "" + (paComment.getCommentUpvoteNum() - 1));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() - 1);
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, "" + (paComment.getCommentUpvoteNum()));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                }
                            } else {
                                if (paComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, "" + (paComment.getCommentUpvoteNum()));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, "" + (paComment.getCommentUpvoteNum() + 1));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() + 1);
                                }
                            }
                            v.setSelected(!v.isSelected());
                            // The flag is flipped so the next tap and later rebinds see the new
                            // state; values other than 0 and 1 are left unchanged.
                            if (paComment.getIsUpVote() == 0) {
                                paComment.setIsUpVote(1);
                            } else if (paComment.getIsUpVote() == 1) {
                                paComment.setIsUpVote(0);
                            }
                        }
                    });

                    // The total count of second-level replies; tapping it opens
                    // Comment2ListActivity with the comment and this post's id.
                    holder.setText(R.id.tv_comment_2_count, "" + paComment.getCommenList2Total());
                    holder.get(R.id.tv_comment_2_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PostDetailsActivity.this, Comment2ListActivity.class);
                            intent.putExtra("intent_comment2", paComment);
                            intent.putExtra("intent_comment_ID", postId);
                            startActivity(intent);
                        }
                    });

                    //二级评论列表适配

                    if (paComment.getCommentList2() != null && paComment.getCommentList2().size() > 0) {
                        holder.get(R.id.ll_comment2).setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_commnet_first).setVisibility(View.VISIBLE);
                        final PaPostComment2 paPostComment2 = paComment.getCommentList2().get(0);
                        holder.setText(R.id.tv_nick1, paPostComment2.getShowName() + ":");
                        holder.setText(R.id.tv_comment_content1, paPostComment2.getPostsCommentContent2());
                        if (paComment.getCommentList2().size() == 2) {
                            holder.get(R.id.ll_comment_second).setVisibility(View.VISIBLE);
                            final PaPostComment2 paPostComment2_2 = paComment.getCommentList2().get(1);
                            holder.setText(R.id.tv_nick2, paPostComment2_2.getShowName() + ":");
                            holder.setText(R.id.tv_comment_content2, paPostComment2_2.getPostsCommentContent2());
                            holder.get(R.id.ll_comment_second).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(PostDetailsActivity.this, Comment2ListActivity.class);
                                    intent.putExtra("intent_comment2", paComment);
                                    intent.putExtra("intent_comment_ID", postId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            holder.get(R.id.ll_comment_second).setVisibility(View.GONE);
                        }
                        final TextView tv_comment2_count = (TextView) holder.get(R.id.tv_comment2_count);
                        // The comment2Count string resource is filled with the total number of
                        // second-level replies.
                        tv_comment2_count.setText(String.format(getString(R.string.comment2Count), paComment.getCommenList2Total()));
                        tv_comment2_count.setVisibility(paComment.getCommenList2Total() > 2 ? View.VISIBLE : View.GONE);
                        tv_comment2_count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PostDetailsActivity.this, Comment2ListActivity.class);
                                intent.putExtra("intent_comment2", paComment);
                                intent.putExtra("intent_comment_ID", postId);
                                startActivity(intent);
                            }
                        });

                    } else {
                        holder.get(R.id.ll_comment2).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One post row plus the comments, plus a footer once three comments are held; with
                // no comments there is just the post row.
                if (arrayList.size() >= 3) {

                    return arrayList.size() + 2;
                } else {
                    return arrayList.size() + 1;
                }
            }
        };
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator());
        // Pull-to-refresh is off; data is instead reloaded in onResume and after each successful
        // publish.
        recyclerView.forbidRefresh(true);
        recyclerView.setFirstShowProgress(false);//第一次是否展示加载progress
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * The two requests are independent, so their answers can arrive in either order; each one
     * refreshes the adapter by itself.
     */
    private void getData() {
        reqPostDetails();//获取帖子详情
        reqCommentList();//获取评论列表
    }

    /**
     * 点赞
     */
    private void reqLikePost(boolean isLike) {
        // The answer is ignored; the UI has already been toggled by the caller.
        OkHttpReqKzkt.postLike(isLike, postId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
        // A like also records a message for the post author. This reads paPostDetails, which the
        // only caller has already checked is not null.
        if (isLike) {
            //记录点赞消息
            OkhttpReqRes.reqMessagRecord(this, paPostDetails.getUserId(), postId, "", "", "2", "3");
        }
    }

    /**
     * 收藏文章
     *
     * @param isCollect
     */
    private void reqCollectPost(boolean isCollect) {
        OkHttpReqKzkt.collectPost(isCollect, postId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    /**
     * 点赞评论
     */
    private void reqLikeComment(String userId, String commentId, boolean isLike) {
        // Same pattern as reqLikePost, except that the message is recorded for the comment's
        // author and carries the comment id.
        OkHttpReqKzkt.commentLike(isLike, postId, commentId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
        if (isLike) {
            //记录点赞消息
            OkhttpReqRes.reqMessagRecord(this, userId, postId, "", commentId, "2", "3");
        }
    }

    private void reqCommentList() {
        // Only page 1 is requested; the full list lives in CommentListActivity.
        OkHttpReqKzkt.getCommentList(postId, 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting through a view moves the handling onto the UI thread, where arrayList
                // and the adapter are touched.
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // Answers that checkRespons rejects leave the current list unchanged.
                        if (checkRespons(respBase)) {
                            PaCommentListBean listBean = (PaCommentListBean) respBase.getResultData();
                            ArrayList<PaPostComment> comments = listBean.getCommentList();
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            arrayList.clear();
                            arrayList.addAll(comments);
                            // Keeps the first three comments, removing from the end so the indices
                            // still to remove stay valid. Example: with 7 comments, indices 6 down
                            // to 3 are removed, leaving 0 to 2.
                            if (arrayList.size() > 3) {
                                for (int i = arrayList.size() - 1; i >= 3; i--) {
                                    arrayList.remove(i);
                                }
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void reqPostDetails() {
        OkHttpReqKzkt.getPostDetails(postId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase)) {
                            PostDetailsListBean postDetailsListBean = (PostDetailsListBean) respBase.getResultData();
                            // Each accepted answer replaces the details and overwrites the header
                            // count and postCommentCount with the server's value.
                            paPostDetails = postDetailsListBean.getPostDetail();
                            TextView tv_function = findViewById(R.id.tv_function);
                            tv_function.setText(" " + paPostDetails.getCommentNum());
                            if (paPostDetails.getCommentNum() == 0) {
                                // The hint is changed only when the count is zero and is not reset
                                // by later answers.
                                etCommentInput.setHint(getResources().getString(R.string.find_no_comment));
                            }
                            postCommentCount = paPostDetails.getCommentNum();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void reqPublishComment(String postId, String comment) {
        // Captures the reply target at send time, so the callback judges the comment by the target
        // it was sent with.
        final String[] curPostID = {replyId};
        OkHttpReqKzkt.publishComment(postId, replyId, comment, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button is re-enabled from the current text whatever the outcome,
                        // which undoes the disable applied on tap.
                        tvPublish.setEnabled(!StringUtil.isEmpty(etCommentInput.getText().toString()));
                        if (checkRespons(respBase)) {
                            // A missing result or one of another type ends quietly, with no toast.
                            if (!(respBase.getResultData() instanceof CommentResBean)) {
                                return;
                            }

                            CommentResBean commentResBean = (CommentResBean) respBase.getResultData();
                            if (null != commentResBean) {
                                // Status 1 shows success and 0 shows failure; any other status
                                // does nothing visible.
                                if (commentResBean.getCommentStatus() == 1) {
                                    String commentId = commentResBean.getCommentId();
                                    if (null != paPostDetails) {
                                        //记录评论消息
                                        OkhttpReqRes.reqMessagRecord(PostDetailsActivity.this, paPostDetails.getUserId()
                                                , postId, "", commentId, "3", "3");
                                    }

                                    Toast.makeText(getBaseContext(), "评论发布成功！", Toast.LENGTH_SHORT).show();
                                    etCommentInput.setText("");
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0);
                                    // Only a comment without a reply target raises the header
                                    // count, for example from 4 to 5.
                                    if (curPostID[0] == null) {
                                        postCommentCount++;
                                        curPostID[0] = null;
                                    }
                                    TextView tv_function = findViewById(R.id.tv_function);
                                    tv_function.setText(" " + postCommentCount);
                                    // With fewer than three comments shown, the details count is
                                    // raised at once, ahead of the reload below.
                                    if (arrayList.size() < 3) {
                                        if (paPostDetails != null) {
                                            paPostDetails.setCommentNum(paPostDetails.getCommentNum() + 1);
                                        }
                                    }
                                    // Reloads the details and comments so the new comment and the
                                    // server's counts are shown.
                                    getData();
                                } else if (commentResBean.getCommentStatus() == 0) {
                                    Toast.makeText(getBaseContext(), "评论发布失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this applies the same web-start routing as the back
        // button, ignoring any exception.
        super.onBackPressed();
        try {
            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                ARouter.getInstance().build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here runs on the first show and on every return, for example from the comment
        // lists, so counts and likes are refreshed.
        if (postId == null) return;
        getData();
    }
}
