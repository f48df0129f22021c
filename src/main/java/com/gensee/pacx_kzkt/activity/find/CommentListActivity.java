/*
 * Shows the comments of one post passed in by intent, pages through them, and lets the user like a
 * comment, reply to one or publish a new one. onResume resets the page to 0 and calls getData, so
 * the first load and every return to the screen go through reqPostDetails and reqCommentList, as
 * pull-to-refresh does. Rows are bound by an adapter over paComments; the page requests fill that
 * list, and binding near its end asks for the next page. Publishing first filters the text through
 * the sensitive-word engine, then sends it as a reply when replyId is set or as a top-level
 * comment when it is null, and reloads from page 1 on success. Network answers reach the UI thread
 * by being posted through tvPublish.
 */
package com.gensee.pacx_kzkt.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.widget.MyEditText;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.PaPostComment;
import com.gensee.kzkt_res.bean.PaPostComment2;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.bean.find.PaCommentListBean;
import com.gensee.pacx_kzkt.bean.find.PaPostDetails;
import com.gensee.pacx_kzkt.bean.find.PostDetailsListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;

public class CommentListActivity extends BaseActivity {
    private TopTitle topTitle;
    private PaPostDetails paPostDetails;
    /**
     * Backing list of the adapter. A request at currentPage 0 clears it, and every later page
     * answer appends to it.
     */
    private ArrayList<PaPostComment> paComments = new ArrayList<>();
    private MyEditText etCommentInput;
    private TextView tvPublish;
    /**
     * paPostComment and replyId together name the reply target. Tapping a row's reply count sets
     * them. A successful publish clears them, and so does the keyboard closing while the input is
     * empty.
     */
    private PaPostComment paPostComment;
    private String replyId;
    RefreshRecyclerView recyclerView;
    CommonAdapter<PaPostComment> commonAdapter;
    /**
     * True from the moment binding starts a next-page request until that request's answer arrives,
     * so binding more rows meanwhile starts no second page request.
     */
    private boolean isReqing;
    private Object locked = true;
    /**
     * Zero-based page index. The server is sent currentPage + 1, so 0 asks for page 1, and 0 also
     * makes reqCommentList empty the list first.
     */
    private int currentPage = 0;
    public static final String INTENT_PARAM = "intent_param_post";
    /**
     * Post taken from the intent. Its id keys every request here, and its comment count caps how
     * far binding keeps loading pages.
     */
    private PaPostDetails paPost;
    /**
     * Count shown in the title. A successful publish raises it by one, and reqPostDetails replaces
     * it with the server's value.
     */
    private int postCommentCount;
    /**
     * Empty-list header currently shown. It is kept so it can be removed before a fresh one is
     * added.
     */
    private View headViewNoComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        Intent intent = getIntent();
        try {
            paPost = (PaPostDetails) intent.getSerializableExtra(INTENT_PARAM);
        } catch (Exception e) {
        }
        if (paComments == null) {
            return;
        }
        postCommentCount = paPost.getCommentNum();
        topTitle = (TopTitle) findViewById(R.id.topbar);
        topTitle.setView(true, "评论(" + paPost.getCommentNum() + ")");
        etCommentInput = (MyEditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);
        // This watcher only enables the button; the second watcher below also disables it again
        // when the text becomes empty.
        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(s.toString())) {
                    tvPublish.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                topTitle.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = KzktApplication.getAppInstance().hPx;
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom - MultipleUtils.getStatusBarHeight(CommentListActivity.this);
                // The keyboard counts as shown when the hidden height exceeds 100 dp. With density
                // 3.0 the limit is 300 px, so a gap of 250 px still counts as hidden.
                boolean isKeyboardShowing = heightDifference > 100.0F * Common.density;
                // When the keyboard closes with nothing typed, the reply target is dropped so the
                // next publish is a top-level comment. Typed text keeps the target.
                if (!isKeyboardShowing) {
                    if (etCommentInput.getText().toString().length() <= 0) {
                        replyId = null;
                        paPostComment = null;
                    }
                    etCommentInput.setHint(getString(R.string.comment_publish_hint));
                }
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot publish twice. The answer or the text
                // watcher enables it again; after success, clearing the input keeps it disabled.
                tvPublish.setEnabled(false);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0);
                // The word list is fetched on every tap, and the engine's shared map is rebuilt
                // from it before filtering, so the current list always applies.
                KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                    @Override
                    public void sensitiveWord(ArrayList<SensitiveWord> listSensitiveWord) {
                        ArrayList<String> list = new ArrayList<>();
                        for (SensitiveWord sensitiveWord1 : listSensitiveWord) {
                            list.add(sensitiveWord1.getWord());
                        }
                        SensitivewordEngine.sensitiveWordMap = new SensitiveWordInit().initKeyWord(list);
                        String input = etCommentInput.getText().toString().trim();
                        // Matched words are replaced with "*". Only a non-empty filtered text is
                        // published, so input of only spaces trims to nothing and sends no
                        // request.
                        String result = SensitivewordEngine.replaceSensitiveWord(input, 2, "*");
                        if (result != null && !result.equals("")) {
                            reqPublishComment(paPost.getPostsId(), result);
                        } else {
                            return;
                        }
                    }
                });
            }
        });

        commonAdapter = new CommonAdapter<PaPostComment>(this, paComments) {
            @Override
            protected void convert(final CommonViewHolder holder, int position) {
                // Load the next page when nearing the end of the list
                if (!isReqing && position >= getItemCount() - 10 && paComments.size() < paPost.getCommentNum()) {
                    // The check above fires while binding any of the last 10 rows if fewer
                    // comments are loaded than the post's count. Example: 20 loaded of 35 gives 21
                    // rows, so binding position 11 or later requests the next page. isReqing, set
                    // right after the call, blocks further triggers until the answer clears it.
                    ++currentPage;
                    LogUtils.e("positon:" + position);
                    reqCommentList();
                    isReqing = true;
                }
                // The divider row carries no comment data.
                if (holder.getResID() == R.layout.view_hot_comment_divider) {
                    return;
                } else {
                    // Position 3 is the divider row, so later rows are shifted by one
                    PaPostComment paComment;
                    // Example with 5 comments: there are 6 rows, rows 0 to 2 show comments 0 to 2,
                    // row 3 is the divider, and rows 4 and 5 show comments 3 and 4. The size check
                    // skips a low row that has no comment behind it.
                    if (position < 3) {
                        if (paComments.size() <= position) {
                            return;
                        }
                        paComment = paComments.get(position);
                    } else {
                        paComment = paComments.get(position - 1);
                    }
                    holder.setText(R.id.tv_comment_nick, paComment.getShowName());
                    holder.setText(R.id.tv_comment_content, paComment.getPostsCommentContent());
                    holder.setText(R.id.tv_comment_like_count, paComment.getCommentUpvoteNum() + "");
                    holder.setText(R.id.tv_comment_2_count, paComment.getCommenList2Total() + "");
                    // Final copy so the click listeners below can use this row's comment.
                    final PaPostComment finalPaComment = paComment;
                    holder.get(R.id.tv_comment_2_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etCommentInput.requestFocus();
                            etCommentInput.setHint("回复" + finalPaComment.getNickName());
                            // This comment becomes the reply target: the next publish sends its id
                            // as replyId, and its author is the one notified.
                            paPostComment = finalPaComment;
                            replyId = finalPaComment.getPostsCommentId();
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etCommentInput, 0);
                        }
                    });
                    // The like view is selected when getIsUpVote() is 0, and the click handler
                    // below works from that selected state.
                    holder.get(R.id.tv_comment_like_count).setSelected(paComment.getIsUpVote() == 0);
                    holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isPraised is the opposite of the current selection. The count is
                            // changed on screen without waiting for the answer. Example with count
                            // 5: selected with getIsUpVote() 0 shows 4, unselected with it 1 shows
                            // 6, and the two mixed states keep 5. After that getIsUpVote() flips
                            // between 0 and 1 and the selection flips, so the next tap undoes the
                            // change.
                            reqLikeComment(finalPaComment, finalPaComment.getPostsCommentId(), !v.isSelected());
                            if (v.isSelected()) {
                                if (finalPaComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, "" + (finalPaComment.getCommentUpvoteNum() - 1));
                                    finalPaComment.setCommentUpvoteNum(finalPaComment.getCommentUpvoteNum() - 1);
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, "" + finalPaComment.getCommentUpvoteNum());
                                    finalPaComment.setCommentUpvoteNum(finalPaComment.getCommentUpvoteNum());
                                }
                            } else {
                                if (finalPaComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, "" + finalPaComment.getCommentUpvoteNum());
                                    finalPaComment.setCommentUpvoteNum(finalPaComment.getCommentUpvoteNum());
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, "" + (finalPaComment.getCommentUpvoteNum() + 1));
                                    finalPaComment.setCommentUpvoteNum(finalPaComment.getCommentUpvoteNum() + 1);
                                }
                            }
                            if (finalPaComment.getIsUpVote() == 0) {
                                finalPaComment.setIsUpVote(1);
                            } else if (finalPaComment.getIsUpVote() == 1) {
                                finalPaComment.setIsUpVote(0);
                            }
                            v.setSelected(!v.isSelected());
                        }
                    });
                    // Up to two replies are previewed inline. Tapping the "more" count or the
                    // preview block opens Comment2ListActivity with this comment and the post id.
                    ArrayList<PaPostComment2> commentList2 = paComment.getCommentList2();
                    if (commentList2 != null && paComment.getCommentList2().size() > 0) {
                        holder.get(R.id.ll_comment2).setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_commnet_first).setVisibility(View.VISIBLE);
                        PaPostComment2 paPostComment2 = paComment.getCommentList2().get(0);
                        holder.setText(R.id.tv_nick1, paPostComment2.getShowName() + ":");
                        holder.setText(R.id.tv_comment_content1, paPostComment2.getPostsCommentContent2());
                        // The second preview line shows only when exactly two replies came with
                        // the comment.
                        if (paComment.getCommentList2().size() == 2) {
                            holder.get(R.id.ll_comment_second).setVisibility(View.VISIBLE);
                            paPostComment2 = paComment.getCommentList2().get(1);
                            holder.setText(R.id.tv_nick2, paPostComment2.getShowName() + ":");
                            holder.setText(R.id.tv_comment_content2, paPostComment2.getPostsCommentContent2());
                        } else {
                            holder.get(R.id.ll_comment_second).setVisibility(View.GONE);
                        }
                        TextView tvComment2Count = (TextView) holder.get(R.id.tv_comment2_count);
                        tvComment2Count.setText(String.format(getString(R.string.comment2Count), paComment.getCommenList2Total()));
                        // The "more" count appears only when the reply total exceeds the two
                        // shown. A total of 3 shows it; a total of 2 hides it.
                        tvComment2Count.setVisibility(paComment.getCommenList2Total() > 2 ? View.VISIBLE : View.GONE);
                        tvComment2Count.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CommentListActivity.this, Comment2ListActivity.class);
                                intent.putExtra("intent_comment2", finalPaComment);
                                intent.putExtra("intent_comment_ID", paPost.getPostsId());
                                startActivity(intent);
                            }
                        });
                        holder.get(R.id.ll_comment2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CommentListActivity.this, Comment2ListActivity.class);
                                intent.putExtra("intent_comment2", finalPaComment);
                                intent.putExtra("intent_comment_ID", paPost.getPostsId());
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
                // One extra row makes room for the divider once more than 3 comments exist. With 3
                // or fewer there is no divider row, so position 3 never occurs.
                if (paComments.size() > 3) {
                    return paComments.size() + 1;
                } else {
                    return paComments.size();
                }
            }

            @Override
            protected int getItemType(int position) {
                // Each position is its own view type, so getResLayout can give row 3 the divider
                // layout and every other row the comment layout.
                return position;
            }

            @Override
            protected int getResLayout(int position) {
                return position == 3 ? R.layout.view_hot_comment_divider : R.layout.view_item_comment;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // A refresh starts again from page 1, which also empties the list inside
                // reqCommentList.
                currentPage = 0;
                reqPostDetails();
                reqCommentList();
            }

        });
        recyclerView.forbidRefresh(false);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * Reloads both the post's comment count and the first page, whichever currentPage the caller
     * has set.
     */
    private void getData() {
        reqPostDetails();
        reqCommentList();
    }

    /**
     * The message record is sent only when liking. It reads the post id from paPost.
     */
    private void reqLikeComment(final PaPostComment paComment, String postsCommentId, boolean isPraised) {
        // The like answer is not checked, so the count change the caller already made on screen
        // stays as it is.
        OkHttpReqKzkt.commentLike(isPraised, this.paPost.getPostsId(), postsCommentId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
            }
        });
        if (isPraised)
        OkhttpReqRes.reqMessagRecord(CommentListActivity.this, paComment.getUserId(), this.paPost.getPostsId(), "", postsCommentId, "2", "3");


    }

    private void reqCommentList() {
        // Page 0 starts over. The list and the adapter are emptied before the request so that the
        // reload does not append to old rows.
        if (currentPage == 0) {
            paComments.clear();
            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
        }
        // Server pages start at 1, hence currentPage + 1.
        OkHttpReqKzkt.getCommentList(paPost.getPostsId(), currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // The handler sleeps 500 ms on the thread that delivers the answer, before
                    // clearing isReqing and handing the result to the UI thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isReqing = false;
                // Views are touched only inside this posted Runnable, which runs on the UI thread.
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped whatever the answer, even a failed one.
                        recyclerView.onStopRefresh();
                        if (checkRespons(respBase)) {
                            ArrayList<PaPostComment> commentList = ((PaCommentListBean) respBase
                                    .getResultData()).getCommentList();
                            if (paComments == null) {
                                paComments = new ArrayList<PaPostComment>();
                            }
                            // Each page answer is appended, so the rows stay in server page order.
                            paComments.addAll(commentList);
                            // When a response leaves the list empty, the previous no-comment
                            // header is removed before a new one is inflated and added.
                            if (paComments.size() > 0) {
                                recyclerView.removeHeaderView(headViewNoComment);
                            } else {
                                etCommentInput.setHint(getResources().getString(R.string.find_no_comment));
                                recyclerView.removeHeaderView(headViewNoComment);
                                headViewNoComment = LayoutInflater.from(getBaseContext())
                                        .inflate(R.layout.view_no_comment, recyclerView, false);
                                recyclerView.addHeaderView(headViewNoComment);
                            }
                            // Row count and the divider position both depend on the list size, so
                            // the whole set is redrawn.
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    private void reqPublishComment(String paPostID, String content) {
        // replyId is read here when sending, and read again in the answer to choose who is
        // notified.
        OkHttpReqKzkt.publishComment(paPostID, replyId, content.trim(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button comes back on if text remains. After a success the input is
                        // cleared below, and the text watcher then disables the button.
                        tvPublish.setEnabled(!StringUtil.isEmpty(etCommentInput.getText().toString()));
                        if (checkRespons(respBase) && respBase.getResultData() instanceof CommentResBean) {
                            CommentResBean resultData = (CommentResBean) respBase.getResultData();
                            if (resultData != null) {
                                String commentId = resultData.getCommentId();
                                // Only status 1 counts as published. Any other status shows the
                                // failure toast and leaves the input text and the reply target as
                                // they were.
                                if (resultData.getCommentStatus() == 1) {

                                    // The notice goes to the post's author for a top-level comment
                                    // and to the replied-to comment's author for a reply. The
                                    // top-level case uses the author of paPost.
                                    if (replyId == null) {
                                        OkhttpReqRes.reqMessagRecord(CommentListActivity.this, paPost.getUserId(), paPostID, "", commentId, "3", "3");
                                    } else {
                                        OkhttpReqRes.reqMessagRecord(CommentListActivity.this, paPostComment.getUserId(), paPostID, replyId, commentId, "3", "3");
                                    }
                                    // The reply target is reset so the next publish is top-level
                                    // unless a new reply is chosen.
                                    replyId = null;
                                    paPostComment = null;

                                    Toast.makeText(getBaseContext(), "评论发布成功！", Toast.LENGTH_SHORT).show();
                                    etCommentInput.setText("");
                                    // The local count is raised at once; the next reqPostDetails
                                    // answer replaces it with the server's value.
                                    postCommentCount++;
                                    topTitle.setView(true, "评论(" + postCommentCount + ")");

                                    // Reloads from page 1 so the new comment appears in the list.
                                    currentPage = 0;
                                    reqCommentList();
                                } else {
                                    Toast.makeText(getBaseContext(), "评论发布失败！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    private void reqPostDetails() {
        // Writing the server count into paPost also moves the paging limit that binding checks.
        OkHttpReqKzkt.getPostDetails(paPost.getPostsId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase)) {
                            PostDetailsListBean resultData = (PostDetailsListBean) respBase
                                    .getResultData();
                            paPostDetails = resultData.getPostDetail();
                            paPost.setCommentNum(paPostDetails.getCommentNum());
                            postCommentCount = paPostDetails.getCommentNum();
                            topTitle.setView(true, "评论(" + paPostDetails.getCommentNum() + ")");
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, for example after coming back from a
        // reply list.
        currentPage = 0;
        getData();
    }

}
