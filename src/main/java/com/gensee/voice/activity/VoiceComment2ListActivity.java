/*
 * Shows one comment with its replies below it, page by page, and lets the user like that comment
 * and post a reply to it. The parent comment is copied into firstPaComment2 and kept as row 0 of
 * paComments. reqCommentTwoList resets the list to that row when currentPage is 0 and appends each
 * page it receives. More pages are requested from the adapter's bind step, pull-to-refresh starts
 * again from page 0, and a successful reply also reloads from page 0. reqSeq and isReqing are
 * shared by the adapter and the response handler, so stale responses are dropped and the same page
 * is not requested twice.
 */
package com.gensee.voice.activity;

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
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.PaVoiceComment;
import com.gensee.voice.bean.PaVoiceComment2;
import com.gensee.voice.bean.PaVoiceCommentList2Rsp;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

@Route(path = "/voice/voide_detail_scomment2List")
public class VoiceComment2ListActivity extends BaseVoiceActivity {
    private  TopTitle topTitle;

    private EditText etCommentInput;

    private TextView tvPublish;

   RefreshRecyclerView recyclerView;

    /**
     * Holds the parent comment at index 0 and the loaded replies after it, so the reply count is
     * size() - 1.
     */
    private ArrayList<PaVoiceComment2> paComments = new ArrayList<>();
    public static final String INTENT_PARAM_COMMENT2 = "intent_comment2";
    private PaVoiceComment paComment;

    private Object locked = true;
    /**
     * Zero-based page index; the request sends currentPage + 1, so page 0 fetches server page 1.
     */
    private int currentPage = 0;
    /**
     * Set whenever a page request starts and cleared only by the current response, so a failed or
     * dropped request leaves paging blocked until a refresh or a new request.
     */
    private boolean isReqing;
    /**
     * Incremented for each page request and captured by its callback; only the response whose
     * captured value still matches is applied.
     */
    private int reqSeq;
    private PaVoiceComment2 firstPaComment2;
    public final static String INTENT_PARAM_POST_ID = "intent_comment_ID";
    private String postID;
    /**
     * Placeholder header shown when no replies are loaded; it is removed and, if still needed,
     * inflated again on each accepted response.
     */
    private View headViewNoComment;
    /**
     * Starts from the parent's reply total and is incremented after each successful reply; it
     * feeds the title, the count on row 0 and the paging limit in convert.
     */
    private int comment2Count;
    CommonAdapter<PaVoiceComment2> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        // If reading the extras throws, the error is logged and paComment stays null, so the check
        // below closes the activity.
        try {
            Intent intent = getIntent();
            paComment = (PaVoiceComment) intent.getSerializableExtra(INTENT_PARAM_COMMENT2);
            postID = intent.getStringExtra(INTENT_PARAM_POST_ID);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        if (paComment == null) {
            finish();
            return;
        }
        // The parent's name, id and text are copied into a reply object so it can sit in the same
        // list and use the same row layout as the replies.
        firstPaComment2 = new PaVoiceComment2();
        firstPaComment2.setShowName(paComment.getNickName());
        firstPaComment2.setCommentId2(paComment.getAudiosCommentId());
        firstPaComment2.setAudiosCommentContent2(paComment.getAudiosCommentContent());

        comment2Count = paComment.getCommenList2Total();
        topTitle = (TopTitle) findViewById(R.id.topbar);
        topTitle.setView(true, comment2Count + "条回复");
        etCommentInput = (EditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);

        etCommentInput.setHint("回复" + paComment.getNickName());
        // Only enables the publish button; the second watcher added below also disables it for
        // empty text, and both watchers run on each change.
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
        // A view holds one click listener, so this one is replaced by the listener set further
        // down.
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        // 点击发表时初始化敏感词
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etCommentInput.getText().toString().trim();
                if (StringUtil.isEmpty(comment)) {
                    showErrMsg("评论内容不能为空！");
                    return;
                }
                // Disabled so repeated taps do not start another publish while the words are being
                // fetched; after a successful post, clearing the input disables it again through
                // the watcher.
                tvPublish.setEnabled(false);
                // Hides the soft keyboard from the input's window before the request goes out.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0);
                KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                    @Override
                    public void sensitiveWord(ArrayList<SensitiveWord> list) {
                        ArrayList<String> strings = new ArrayList<>();
                        for (SensitiveWord sensitiveWord: list) {
                            strings.add(sensitiveWord.getWord());
                        }
                        // The shared static word map is rebuilt from the fetched list on every
                        // publish, before any replacement runs.
                        SensitivewordEngine.sensitiveWordMap = new SensitiveWordInit().initKeyWord(strings);
                        // The text is read from the input again at callback time, not from the
                        // value checked before the fetch.
                        String replace = SensitivewordEngine.replaceSensitiveWord(etCommentInput.getText().toString().trim(),2,"*");
                        // Nothing is sent when the replacement returns null or an empty string.
                        if (replace != null &&!replace.equals("")){
                            reqPublishComment(replace);
                        }
                    }
                });
            }
        });
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        commonAdapter = new CommonAdapter<PaVoiceComment2>(VoiceComment2ListActivity.this, paComments) {
            @Override
            protected void convert(final CommonViewHolder holder, final int position) {
                // Prefetches the next page when a row among the last 10 is bound and fewer replies
                // are held than the current reply count; the parent row is not counted. For example,
                // with 21 rows and a total of 40, binding position 11 or later loads the next
                // page. isReqing keeps further binds from requesting again until the response
                // clears it.
                if (!isReqing && position >= getItemCount() - 10 && paComments.size() - 1 < comment2Count) {
                    ++currentPage;
                    reqCommentTwoList();
                    isReqing = true;
                }

                if (holder.getResID() == R.layout.view_hot_comment_divider) {
                    return;
                }

                // Rows are taken straight from paComments by position, so row 0 is always the
                // parent comment.
                PaVoiceComment2 paComment2 = paComments.get(position);
                holder.setText(R.id.tv_comment_nick, paComment2.getShowName());
                holder.setText(R.id.tv_comment_content, paComment2.getAudiosCommentContent2());

                // The parent row gets a white background and shows its like and reply counts;
                // reply rows are gray and hide both counts.
                if (position == 0) {
                    holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_white));
                    holder.get(R.id.tv_comment_like_count).setVisibility(View.VISIBLE);
                    holder.get(R.id.tv_comment_2_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_comment_2_count, "" + comment2Count);

                    holder.setText(R.id.tv_comment_like_count, "" + paComment.getCommentUpvoteNum());
                    // The like button is selected when getIsUpVote() is 0, and its count text is
                    // read from the parent comment.
                    holder.get(R.id.tv_comment_like_count).setSelected(paComment.getIsUpVote() == 0);

                    holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a like when the button is not selected and an unlike when it
                            // is; the count below changes before the response arrives.
                            reqLikeComment(paComment.getAudiosCommentId(), !v.isSelected());

                            // The count changes only when the button state agrees with isUpVote.
                            // For example, selected with isUpVote 0 and count 5 gives 4;
                            // unselected with isUpVote 1 and count 4 gives 5. The other two
                            // combinations leave the count as it is.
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

                            // Flipping both the button state and isUpVote keeps them in step for
                            // the next tap.
                            v.setSelected(!v.isSelected());
                            paComment.setIsUpVote(paComment.getIsUpVote() == 0 ? 1 : 0);
                        }
                    });
                } else {
                    holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_gray));
                    holder.get(R.id.tv_comment_like_count).setVisibility(View.GONE);
                    holder.get(R.id.tv_comment_2_count).setVisibility(View.GONE);
                }

            }

            @Override
            protected int getResLayout(int viewType) {
                // Every row, the parent included, uses the same reply layout.
                return R.layout.view_item_comment2;
            }

            @Override
            public int getItemCount() {
                return paComments.size();
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position makes each row its own view type.
                return position;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Pull-to-refresh goes back to page 0, which clears the list to the parent row and loads
        // the first page again.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage = 0;
                reqCommentTwoList();
            }
        });

        recyclerView.forbidRefresh(false);
        // The adapter is attached after the layout manager and refresh creator are set.
        recyclerView.setAdapter(commonAdapter);

        getData();
    }

    private void getData() {
        reqCommentTwoList();
    }

    //评论点赞
    private void reqLikeComment(String commentId, final boolean isLike) {
        // The like flag is sent as 1 for like and 0 for unlike, with the post id taken from the
        // intent.
        OkhttpReqVoice.voiceCommentLike(postID, commentId, isLike ? 1 : 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof PaPostLike) {
                                PaPostLike temp = ((PaPostLike) respBase.getResultData());
                                if (temp != null) {
                                    // Any upvoteStatus other than 1 counts as a failure. The
                                    // earlier change is undone: for example, a failed like at
                                    // count 5 goes back to 4 with isUpVote 1.
                                    if (temp.getUpvoteStatus() != 1) {
                                        if (isLike) {
                                            ToastUtils.showLong("点赞失败");
                                            paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() - 1);
                                            paComment.setIsUpVote(1);
                                        } else {
                                            ToastUtils.showLong("取消点赞失败");
                                            paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum() + 1);
                                            paComment.setIsUpVote(0);
                                        }
                                        // Rebinds only the parent row so the like count and button
                                        // state show the restored values.
                                        commonAdapter.notifyItemChanged(0);
                                    }

                                    // The reward dialog is shown whenever the result is non-null,
                                    // whether the like succeeded or not, using the result cast to
                                    // BaseRewardScoreBean.
                                    ScoreAnimDialog.newInstance(((BaseRewardScoreBean)respBase.getResultData()).getRewardBeans()).show(getSupportFragmentManager(), "likeAudioComment");
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests one page of replies to the parent comment and appends it to paComments on the UI
     * thread.
     */
    private void reqCommentTwoList() {
        final int seq = ++reqSeq;
        isReqing = true;
        // Page 0 means a fresh load, so the list is reset to the parent row before the request is
        // sent.
        if (currentPage == 0) {
            paComments.clear();
            paComments.add(0, firstPaComment2);
            commonAdapter.notifyDataSetChanged();
        }
        OkhttpReqVoice.voiceComment2(postID, paComment.getAudiosCommentId(), currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // The response thread waits half a second before handing the result to the UI
                    // thread, where isReqing is cleared.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posting through a view runs the result on the UI thread.
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // A response to a request made before a later one is ignored.
                        if (seq != reqSeq) {
                            return;
                        }
                        isReqing = false;
                        // The refresh indicator is stopped for every accepted response, even one
                        // that fails the check below.
                        recyclerView.onStopRefresh();
                        if (checkRespons(respBase)) {
                            ArrayList<PaVoiceComment2> comment2s = ((PaVoiceCommentList2Rsp) respBase.getResultData()).getCommentList();
                            if (paComments == null) {
                                paComments = new ArrayList<>();
                            }
                            // Pages are appended in arrival order; only a page-0 request empties
                            // the list.
                            paComments.addAll(comment2s);

                            // More than one entry means at least one reply is loaded, so the
                            // placeholder header is removed; otherwise a new one is inflated and
                            // added.
                            if (paComments.size() > 1) {
                                recyclerView.removeHeaderView(headViewNoComment);
                            } else {
                                recyclerView.removeHeaderView(headViewNoComment);
                                headViewNoComment = LayoutInflater.from(getBaseContext()).inflate(R.layout.view_no_comment, recyclerView, false);
                                recyclerView.addHeaderView(headViewNoComment);
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts msg as a reply to the parent comment within the post given by postID.
     */
    private void reqPublishComment(String msg) {
        OkhttpReqVoice.voicePublishCommnet(postID, paComment.getAudiosCommentId(), msg, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase)) {
                            // Clearing the input also disables the publish button through the text
                            // watcher.
                            etCommentInput.setText("");
                            // The count is raised locally by one instead of being read back from
                            // the server.
                            comment2Count++;
                            topTitle.setView(true, comment2Count + "条回复");
                            // Resetting to page 0 makes the reload below rebuild the list from the
                            // first page, so the new reply is included.
                            currentPage = 0;

                            if (respBase.getResultData() instanceof BaseRewardScoreBean) {
                                String rewardBeans = ((BaseRewardScoreBean) respBase.getResultData()).getRewardBeans();
                                // The reward dialog is shown even when rewardBeans is empty; in
                                // that case a success toast is also shown.
                                ScoreAnimDialog.newInstance(rewardBeans).show(getSupportFragmentManager(), "publishComment");
                                if (StringUtil.isEmpty(rewardBeans)) {
                                    Toast.makeText(getBaseContext(), "回复成功！", Toast.LENGTH_SHORT).show();
                                }
                            }

                            reqCommentTwoList();
                        }
                    }
                });
            }
        });
    }


}
