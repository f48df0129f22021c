/*
 * Shows one post comment as a header row with the replies to it below, and lets the user like that
 * comment and post a reply. onCreate reads the comment and post id from the intent, and
 * setCommentData builds the views and loads the first page. reqCommentTwoList fills the shared
 * paComments list: row 0 is always the parent comment, followed by server pages. Paging,
 * pull-to-refresh and a successful reply all reset or advance currentPage. The reqGeneration
 * counter discards page responses that belong to an older reload. Likes are shown at once and
 * rolled back in reqLikeComment if the server refuses them.
 */
package com.gensee.pacx_kzkt.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.PaPostComment;
import com.gensee.kzkt_res.bean.PaPostComment2;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.find.PaCommentListBean2;
import com.gensee.pacx_kzkt.bean.find.PaPostDetails;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;

@Route(path = "/kzkt/Activity_Commen2List_Find")
public class Comment2ListActivity extends BaseActivity {

    private String commentId;
    private ArrayList<PaPostComment2> paComments = new ArrayList<>();
    RefreshRecyclerView recyclerView;
    CommonAdapter<PaPostComment2> commonAdapter;
    private boolean isReqing;
    private View headViewNoComment;
    public static final String INTENT_PARAM_COMMENT2 = "intent_comment2";
    public static final String INTENT_PARAM_POST_ID = "intent_comment_ID";

    /**
     * currentPage is zero-based here; reqCommentTwoList asks the server for currentPage + 1.
     */
    private Object locked = true;
    private int currentPage = 0;
    /**
     * Volatile because the network callback reads it before switching to the UI thread. It is
     * bumped on every reload from page 0, so responses captured under an older value are dropped.
     */
    private volatile int reqGeneration;
    private PaPostDetails paPostDetails;
    private TopTitle topTitle;
    /**
     * Total reply count taken from the parent comment. It drives the title and the paging limit,
     * and it grows by one after each successful reply.
     */
    private int comment2Count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        try {
            Intent intent = getIntent();
            // A missing or wrongly typed extra leaves paComment null; the exception is only
            // logged, and setCommentData then closes the activity.
            paComment = (PaPostComment) intent.getSerializableExtra(INTENT_PARAM_COMMENT2);

            postID = intent.getStringExtra(INTENT_PARAM_POST_ID);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        setCommentData();
    }

    private PaPostComment paComment;
    private String postID;


    private TextView tvPublish;
    private EditText etCommentInput;
    private PaPostComment2 paComment2;

    private void setCommentData() {
        // Nothing below can run without the parent comment, because every row, request and like
        // refers to it.
        if (paComment == null) {
            finish();
            return;
        }
        // Synthetic first row built from the parent comment, so the header uses the same item type
        // and layout as the replies.
        paComment2 = new PaPostComment2();
        paComment2.setShowName(paComment.getShowName());
        paComment2.setCommentId2(paComment.getPostsCommentId());
        paComment2.setPostsCommentContent2(paComment.getPostsCommentContent());
        comment2Count = paComment.getCommenList2Total();
        topTitle = (TopTitle) findViewById(R.id.topbar);
        topTitle.setView(true, comment2Count + "条回复");
        etCommentInput = (EditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);
        etCommentInput.setHint("回复" + paComment.getNickName());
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
        // setOnClickListener keeps only one listener, so this empty one is replaced by the one set
        // further down.
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both watchers run on each change, and this later one has the last word: the publish
        // button is disabled whenever the input is empty.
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
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled first so a second tap can't send twice while sensitive words are
                // fetched and the reply is posted. It is enabled again by a text change or once
                // the attempt ends without posting.
                tvPublish.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0); //收起键盘

                KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                    @Override
                    public void sensitiveWord(ArrayList<SensitiveWord> words) {
                        ArrayList<String> wordStrList = new ArrayList<String>();
                        for (SensitiveWord sensitiveWord : words) {
                            wordStrList.add(sensitiveWord.getWord());
                        }
                        // The word map is rebuilt from the fetched list on every tap before the
                        // text is filtered.
                        SensitivewordEngine.sensitiveWordMap = new SensitiveWordInit().initKeyWord(wordStrList);
                        String answer = SensitivewordEngine.replaceSensitiveWord(etCommentInput.getText().toString().trim(), 2, "*");

                        // If the filtered text is empty, the button disabled above is re-enabled
                        // on the UI thread, because no text change would otherwise turn it back
                        // on.
                        if (answer != null && !answer.equals("")) {
                            reqPublishComment(answer);
                        } else {
                            tvPublish.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvPublish.setEnabled(true);
                                }
                            });
                        }
                    }
                });


            }
        });


        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        // Row 0 is the parent comment and rows 1..n are replies, all in paComments. The list is
        // replaced or appended only on the UI thread inside reqCommentTwoList.
        commonAdapter = new CommonAdapter<PaPostComment2>(this, paComments) {
            @Override
            public int getItemCount() {
                return paComments.size();
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_comment2;
            }

            @Override
            protected int getItemType(int position) {
                // Every position gets its own view type, so a holder is only reused for the same
                // position.
                return position;
            }

            @Override
            protected void convert(final CommonViewHolder holder, int position) {
                // load the next page when nearing the end of the list
                if (!isReqing && position >= (getItemCount() - 10) && paComments.size() - 1 < comment2Count) {
                    currentPage++;
                    reqCommentTwoList();
                    isReqing = true;
                }


                if (holder.getResID() != R.layout.view_hot_comment_divider) {
                    final PaPostComment2 paComment2 = paComments.get(position);
                    holder.setText(R.id.tv_comment_nick, paComment2.getShowName());
                    holder.setText(R.id.tv_comment_content, paComment2.getPostsCommentContent2());
                    // Only the header row shows the like and reply counts; reply rows hide them
                    // and use a grey background.
                    if (position == 0) {
                        holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_white));
                        holder.get(R.id.tv_comment_like_count).setVisibility(View.VISIBLE);//帖子点赞数
                        holder.get(R.id.tv_comment_2_count).setVisibility(View.VISIBLE);//帖子评论数
                        holder.setText(R.id.tv_comment_2_count, comment2Count + "");
                        holder.setText(R.id.tv_comment_like_count, paComment.getCommentUpvoteNum() + "");
                        // An isUpVote of 0 marks the comment as liked by the user, so the like
                        // view is shown selected.
                        holder.get(R.id.tv_comment_like_count).setSelected(paComment.getIsUpVote() == 0);
                        holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // isLike is the state after this tap; the selection is flipped
                                // only afterwards.
                                reqLikeComment(paComment.getPostsCommentId(), !view.isSelected());

                                // Example: liked (isUpVote 0, selected) with 5 likes, then tapped:
                                // an unlike is sent, 4 is shown and stored, the view is deselected
                                // and isUpVote becomes 1.
                                if (view.isSelected()) {
                                    //取消赞
                                    if (paComment.getIsUpVote() == 0) {
                                        holder.setText(R.id.tv_comment_like_count, (paComment.getCommentUpvoteNum() - 1) + "");
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() - 1);
                                    } else {
                                        holder.setText(R.id.tv_comment_like_count, paComment.getCommentUpvoteNum() + "");
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                    }
                                } else {
                                    //添加点赞
                                    if (paComment.getIsUpVote() == 0) {
                                        holder.setText(R.id.tv_comment_like_count, paComment.getCommentUpvoteNum() + "");
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                    } else {
                                        holder.setText(R.id.tv_comment_like_count, (paComment.getCommentUpvoteNum() + 1) + "");
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() + 1);
                                    }

                                }
                                view.setSelected(!view.isSelected());
                                paComment.setIsUpVote(paComment.getIsUpVote() == 0 ? 1 : 0);
                            }
                        });

                        // Tapping the reply count focuses the input and opens the keyboard so a
                        // reply can be typed.
                        holder.get(R.id.tv_comment_2_count).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                etCommentInput.requestFocus();
                                imm.showSoftInput(etCommentInput, 0);
                            }
                        });
                    } else {
                        holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_gray));
                        holder.get(R.id.tv_comment_like_count).setVisibility(View.GONE);//帖子点赞数
                        holder.get(R.id.tv_comment_2_count).setVisibility(View.GONE);//帖子评论数
                    }

                }

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();

                // A refresh restarts from page 0, which clears the list and bumps the generation
                // in reqCommentTwoList.
                currentPage = 0;
                reqCommentTwoList();
            }
        });

        recyclerView.forbidRefresh(false);
        recyclerView.setAdapter(commonAdapter);
        getData();
    }

    private void getData() {
        reqCommentTwoList();
    }

    private void reqLikeComment(final String id, final boolean isLike) {
        OkHttpReqKzkt.commentLike(isLike, postID, id, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase, true)) {
                            // The optimistic change from the tap is reversed. Example: isLike true
                            // with the count raised to 6 becomes 5 with isUpVote 1. Rebinding row
                            // 0 then redraws the selection from isUpVote.
                            paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() + (isLike ? -1 : 1));
                            paComment.setIsUpVote(isLike ? 1 : 0);
                            commonAdapter.notifyItemChanged(0);
                            return;
                        }
                        if (respBase.getResultData() instanceof PaPostLike) {
                            PaPostLike postLike = (PaPostLike) respBase.getResultData();
                            if (postLike != null) {
                                // Status 1 means the server accepted the change; only a new like
                                // is recorded as a message.
                                if (postLike.getUpvoteStatus() == 1) {
                                    if (isLike)
                                        OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paComment.getUserId(), postID, id, paComment.getPostsCommentId(), "2", "3");
                                } else {
                                    // Any other status shows the server's message and rolls back
                                    // the count and state in the same way as a failed request.
                                    if (isLike) {
                                        ToastUtils.showLong(postLike.getMessage());
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() - 1);
                                        paComment.setIsUpVote(1);
                                    } else {
                                        ToastUtils.showLong(postLike.getMessage());
                                        paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() + 1);
                                        paComment.setIsUpVote(0);
                                    }
                                    commonAdapter.notifyItemChanged(0);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void reqCommentTwoList() {
        // A reload from page 0 starts a new generation, blocks paging and resets the list to just
        // the header row before the request goes out.
        if (currentPage == 0) {
            reqGeneration++;
            isReqing = true;
            paComments.clear();
            paComments.add(0, paComment2);
            commonAdapter.notifyDataSetChanged();
        }
        // Captured now so that the callback can tell whether a newer reload has started since this
        // request was sent.
        final int generation = reqGeneration;
        // The server's pages start at 1, hence currentPage + 1.
        OkHttpReqKzkt.getCommentTwoList(postID, paComment.getPostsCommentId(), currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only the request from the current generation may release the paging lock; a
                // stale response must not unblock paging while a newer reload is still in flight.
                if (generation == reqGeneration) {
                    isReqing = false;
                }
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stale pages are dropped here so they are not appended to a list that has
                        // already been reset.
                        if (generation != reqGeneration) {
                            return;
                        }
                        // The refresh indicator stops before the response check, so a failed
                        // request still ends the pull-to-refresh animation.
                        recyclerView.onStopRefresh();
                        if (!checkRespons(respBase)) {
                            return;
                        }
                        PaCommentListBean2 paCommentListBean2 = (PaCommentListBean2) respBase.getResultData();
                        ArrayList<PaPostComment2> commentList = paCommentListBean2.getCommentList();
                        if (paComments == null) {
                            paComments = new ArrayList<>();
                        }
                        paComments.addAll(commentList);
                        // A size greater than 1 means at least one reply besides the header.
                        // Otherwise the empty-state header is removed first and then re-added, so
                        // repeated empty loads never stack two copies.
                        if (paComments.size() > 1) {
                            recyclerView.removeHeaderView(headViewNoComment);
                        } else {
                            recyclerView.removeHeaderView(headViewNoComment);
                            LayoutInflater inflate = LayoutInflater.from(getBaseContext());
                            headViewNoComment = inflate.inflate(R.layout.view_no_comment, recyclerView, false);
                            recyclerView.addHeaderView(headViewNoComment);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void reqPublishComment(String content) {
        OkHttpReqKzkt.publishComment(postID, paComment.getPostsCommentId(), content, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button is re-enabled only if the input still holds text; a
                        // successful reply clears the input, and the watchers then disable it
                        // again.
                        tvPublish.setEnabled(!StringUtil.isEmpty(etCommentInput.getText().toString()));
                        if (!checkRespons(respBase)) {
                            return;
                        }
                        if (respBase.getResultData() instanceof CommentResBean) {

                            CommentResBean cresultData = (CommentResBean) respBase.getResultData();
                            if (cresultData != null) {
                                // A status of 1 means the reply was stored. The count and title
                                // are updated locally, and the list reloads from page 0 so the new
                                // reply appears.
                                if (cresultData.getCommentStatus() == 1) {
                                    String commentId = cresultData.getCommentId();
                                    OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paComment.getUserId(), postID, paComment.getPostsCommentId(), commentId, "3", "3");

                                    Toast.makeText(getBaseContext(), "回复成功！", Toast.LENGTH_SHORT).show();
                                    etCommentInput.setText("");
                                    comment2Count++;
                                    topTitle.setView(true, comment2Count + "条回复");
                                    currentPage = 0;
                                    reqCommentTwoList();

                                } else {
                                    Toast.makeText(getBaseContext(), "回复失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

}
