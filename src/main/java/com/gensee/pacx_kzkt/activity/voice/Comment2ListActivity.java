/*
 * Shows one parent comment with its paged list of replies, and lets the user like the parent and
 * post a reply to it. onCreate reads the parent from the intent and copies it into a reply bean
 * that always sits at row 0 of watchComment2. It then wires the input, the publish button and the
 * adapter. reqWatchCommnet loads pages of replies from either the album or the watch endpoints,
 * chosen by type, and appends them; binding a row near the end of the list asks for the next page.
 * reqLikeComment confirms or reverts a like already shown on screen, and reqPublishComment posts a
 * reply and reloads from page 0. A successful like or reply sets result code 10002.
 */
package com.gensee.pacx_kzkt.activity.voice;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.basebean.Comment2Bean;
import com.gensee.commonlib.basebean.Comment2BeanRsp;
import com.gensee.commonlib.basebean.HighCaseLevelBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.bean.HighLevelBean;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.BigImageDialog;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.voice.activity.BaseVoiceActivity;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

/**
 * Registers this screen under a routing path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/kzkt/comment2List")
public class Comment2ListActivity extends BaseVoiceActivity {


    /**
     * Int extra. 1 selects the album/voice endpoints and the anchor suffix; any other value
     * selects the watch endpoints. The default is 1, and 2 also enables the high-level medal on
     * row 0.
     */
    public static final String INTENT_PARAM_TYPE = "intent_comment_type";
    /**
     * String extra holding the topic id sent with every request. The key ends with a space, so
     * callers must pass this constant rather than retyping the key.
     */
    public static final String INTENT_PARAM_TOPIC = "intent_comment_topic ";
    /**
     * Serializable PaAlbumComment extra for the parent comment; without it the activity finishes
     * at once.
     */
    public static final String INTENT_PARAM_WATCH_COMMENT1 = "intent_comment_album_comment";
    /**
     * Key placed with the value 1 in the result intent, next to result code 10002, after each
     * successful like or reply.
     */
    public static final String INTENT_PARAM_RESULT10002 = "intent_comment_reshult10002";

    private String topicId;

    private int type;

    /**
     * Parent comment. Row 0 is drawn from it, and its upvote count and flag are changed in place
     * by like clicks and by rollbacks.
     */
    private PaAlbumComment paAlbumComment;

    private EditText etCommentInput;

    private TopTitle topTitle;
    private TextView tvPublish;

    RefreshRecyclerView recyclerView;

    CommonAdapter<Comment2Bean> commonAdapter;

    /**
     * Backing list for the adapter. Index 0 is always the parent copy, and replies follow in the
     * order the pages arrive.
     */
    private ArrayList<Comment2Bean> watchComment2 = new ArrayList<>();
    /**
     * Reply count shown in the title. It starts from the parent's comment number and is raised by
     * one locally after each successful reply.
     */
    private int comment2Count;
    /**
     * Empty-state header. It is added when a response leaves only the parent row and removed
     * whenever replies exist.
     */
    private View headViewNoComment;
    /**
     * Built once in onCreate and put back at index 0 on every page-0 load.
     */
    private Comment2Bean firstComment2Bean2;
    /**
     * Server total plus one for the parent row. It is 0 while page 0 is in flight, so binding
     * cannot ask for more pages before the total is known.
     */
    private int dataTotal;
    /**
     * Guard against overlapping page loads. Binding sets it when it starts a load, and every
     * response clears it, failed ones included.
     */
    private boolean isReqing;
    private Object locked = true;
    /**
     * Zero-based page index; requests send currentPage + 1.
     */
    private int currentPage = 0;
    private String sID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Any failure while reading extras is logged, and the fields keep their defaults (type
        // stays 0 in that case, not 1).
        try {
            paAlbumComment = (PaAlbumComment) getIntent().getSerializableExtra(INTENT_PARAM_WATCH_COMMENT1);
            topicId = getIntent().getStringExtra(INTENT_PARAM_TOPIC);
            type = getIntent().getIntExtra(INTENT_PARAM_TYPE, 1);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        // With no parent there is nothing to show or reply to.
        if (paAlbumComment == null) {
            finish();
            return;
        }
        // The parent is converted to the reply bean type so the adapter can bind it like every
        // other row.
        firstComment2Bean2 = new Comment2Bean();
        firstComment2Bean2.setNickName(paAlbumComment.getNickName());
        firstComment2Bean2.setCommentId(paAlbumComment.getCommentId());
        firstComment2Bean2.setHeadImgUrl(paAlbumComment.getHeadImgUrl());
        firstComment2Bean2.setIsSpeaker(paAlbumComment.getIsSpeaker());
        firstComment2Bean2.setContent(paAlbumComment.getContent());
        firstComment2Bean2.setCommentsAudiosLevel(paAlbumComment.getCommentsAudiosLevel());
        firstComment2Bean2.setUserId(paAlbumComment.getUserId());
        HighLevelBean high_level = paAlbumComment.getHighLevel();
        // The high level is wrapped only when present; otherwise it stays null and the type-2
        // medal check falls back to getMedalRes.
        if (high_level != null) {
            HighCaseLevelBean highCaseLevelBean = new HighCaseLevelBean();
            highCaseLevelBean.setHigh_level_name(high_level.getHigh_level_name());
            highCaseLevelBean.setHigh_level_num(high_level.getHigh_level_num());
            firstComment2Bean2.setHighLevel(highCaseLevelBean);
        }
        firstComment2Bean2.setCaseLevel(paAlbumComment.getCaseLevel());
        firstComment2Bean2.setLiveLevel(paAlbumComment.getLiveLevel());
        comment2Count = paAlbumComment.getCommentNum();

        topTitle = findViewById(R.id.topbar);
        // Title is the count plus a reply suffix, for example 5 gives "5条回复".
        topTitle.setView(true, comment2Count + "条回复");
        etCommentInput = findViewById(R.id.et_publish_comment);
        tvPublish = findViewById(R.id.tv_publish_comment);
        etCommentInput.setHint("回复" + paAlbumComment.getNickName());
        // Both watchers run on each change, in the order they were added. This one only ever
        // enables the button, so the second watcher decides the final state.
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
            public void onClick(View v) {

            }
        });
        // Enables publish exactly when the raw text is non-empty. Text of only spaces still
        // enables it; the click handler rejects that case.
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
                // The text is trimmed first, so input of only whitespace is refused with an error
                // message.
                if (StringUtil.isEmpty(etCommentInput.getText().toString().trim())) {
                    showErrMsg("评论内容不能为空！");
                    return;
                }
                // Publish stays disabled until the input text changes or the reply's answer comes.
                // On success the input is cleared, and the second watcher then keeps it disabled
                // because the text is empty.
                tvPublish.setEnabled(false);
                //收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0);

                // The word list is fetched on every publish and rebuilt into the shared static map
                // before filtering. The input is read again when the list arrives, not at click
                // time, and matches are replaced with "*". If filtering yields null or empty text,
                // nothing is sent and the button stays disabled until the text changes.
                KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                    @Override
                    public void sensitiveWord(ArrayList<SensitiveWord> sensitiveWords) {
                        ArrayList<String> list = new ArrayList<>();
                        for (SensitiveWord sensitiveWord : sensitiveWords) {
                            list.add(sensitiveWord.getWord());
                        }
                        SensitivewordEngine.sensitiveWordMap = new SensitiveWordInit().initKeyWord(list);
                        String replaceString = SensitivewordEngine.replaceSensitiveWord(etCommentInput.getText().toString().trim(), 2, "*");
                        if (replaceString == null || replaceString.equals("")) {
                            return;
                        }
                        reqPublishComment(replaceString);
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        commonAdapter = new CommonAdapter<Comment2Bean>(this, watchComment2) {
            @Override
            protected int getResLayout(int position) {
                return R.layout.view_item_comment2_album;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Binding any of the last 10 rows loads the next page while fewer rows than
                // dataTotal exist. Example: 25 replies give dataTotal 26; with 21 rows loaded,
                // binding row 11 or later raises currentPage and requests the next page.
                if (!isReqing) {
                    if (position >= getItemCount() - 10) {
                        if (watchComment2.size() < dataTotal) {
                            currentPage++;
                            reqWatchCommnet();
                            isReqing = true;
                        }
                    }
                }
                if (holder.getResID() == R.layout.view_hot_comment_divider) {
                    return;
                }
                Comment2Bean commentBean = watchComment2.get(position);
                holder.setText(R.id.tv_comment_nick, commentBean.getNickName());

                // For type 2 with a high level, the medal comes from case level, audio level and
                // the high-level name; otherwise only the audio level is used. Reply rows
                // overwrite this below with getMedalRes, so the type-2 choice only lasts for row
                // 0.
                if (type == 2) {
                    if (commentBean.getHighLevel() != null) {
                        holder.get(R.id.tv_medal).setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(commentBean.getCaseLevel(), commentBean.getCommentsAudiosLevel(), commentBean.getHighLevel().getHigh_level_name()));
                    } else {
                        holder.get(R.id.tv_medal).setBackgroundResource(KzktInfo.getMedalRes(commentBean.getCommentsAudiosLevel()));
                    }
                } else {
                    holder.get(R.id.tv_medal).setBackgroundResource(KzktInfo.getMedalRes(commentBean.getCommentsAudiosLevel()));
                }

                holder.setText(R.id.tv_comment_content, commentBean.getContent());
                // Row 0 takes its stars, like count, like state and portrait from paAlbumComment,
                // not from the copied bean. That is why changes to paAlbumComment appear after
                // notifyItemChanged(0).
                if (position == 0) {
                    holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_white));
                    if (paAlbumComment != null) {
                        holder.get(R.id.tv_comment_2_count).setVisibility(View.GONE);
                        ((GroupStar) holder.get(R.id.mv_group_Star)).setItem(paAlbumComment.getLiveScore() == 0f ? paAlbumComment.getAlbumScore() : paAlbumComment.getLiveScore(), true);
                        holder.get(R.id.tv_comment_like_count).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_comment_like_count, paAlbumComment.getUpvoteNum() + "");
                        // The selected state mirrors isUpvote == 1, and the click handler relies
                        // on it to know the current like state.
                        holder.get(R.id.tv_comment_like_count).setSelected(paAlbumComment.getIsUpvote() == 1 ? true : false);
                        ImageHelper imageHelper = new ImageHelper(getBaseContext());
                        imageHelper.display((ImageView) holder.get(R.id.iv_portrait), paAlbumComment.getHeadImgUrl(), R.drawable.pa_icon_user_default);
                        holder.get(R.id.iv_portrait).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigImageDialog bigImageDialog = BigImageDialog.newInstance(paAlbumComment.getHeadImgUrl());
                                bigImageDialog.show(getSupportFragmentManager(), "aaa");
                            }
                        });

                        holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the opposite of the selected state, then updates the count
                                // before any answer arrives. Example: selected, isUpvote 1, count
                                // 7 sends an unlike and shows 6. Unselected, isUpvote 0, count 7
                                // sends a like and shows 8. If selected and isUpvote disagree, the
                                // count stays the same, but both are still toggled.
                                reqLikeComment(paAlbumComment.getCommentId(), !v.isSelected());
                                if (v.isSelected()) {
                                    if (paAlbumComment.getIsUpvote() == 1) {
                                        holder.setText(R.id.tv_comment_like_count, (paAlbumComment.getUpvoteNum() - 1) + "");
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() - 1);
                                    } else {
                                        holder.setText(R.id.tv_comment_like_count, paAlbumComment.getUpvoteNum() + "");
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum());
                                    }
                                } else {
                                    if (paAlbumComment.getIsUpvote() == 1) {
                                        holder.setText(R.id.tv_comment_like_count, paAlbumComment.getUpvoteNum() + "");
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum());
                                    } else {
                                        holder.setText(R.id.tv_comment_like_count, (paAlbumComment.getUpvoteNum() + 1) + "");
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() + 1);
                                    }
                                }
                                v.setSelected(!v.isSelected());
                                paAlbumComment.setIsUpvote(paAlbumComment.getIsUpvote() == 0 ? 1 : 0);
                            }
                        });
                    }
                } else {
                    // Reply rows get the anchor or lecturer suffix by type, a gray background, no
                    // like, portrait or stars, and a time shown as "MM-dd HH:mm".
                    if (commentBean.getIsSpeaker() == 1) {
                        String speakText;
                        if (type == 1) {
                            speakText = "(主播)";
                        } else {
                            speakText = "(讲师)";
                        }
                        holder.setText(R.id.tv_comment_nick, commentBean.getNickName() + speakText);
                    }
                    holder.get(R.id.tv_medal).setBackgroundResource(KzktInfo.getMedalRes(commentBean.getCommentsAudiosLevel()));
                    holder.get(R.id.rootView).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_gray));
                    holder.get(R.id.tv_comment_like_count).setVisibility(View.GONE);
                    holder.get(R.id.tv_comment_2_count).setVisibility(View.GONE);
                    holder.get(R.id.iv_portrait).setVisibility(View.GONE);
                    holder.get(R.id.mv_group_Star).setVisibility(View.GONE);
                    holder.get(R.id.tv_comment_2_date).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_comment_2_date, MyDateUtils.timeStamp2Date(commentBean.getCommentTime(), "MM-dd HH:mm"));
                }
            }

            @Override
            public int getItemCount() {
                return watchComment2.size();
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Pull-to-refresh goes back to page 0, which clears the list and reloads it from the
        // start.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage = 0;
                reqWatchCommnet();
            }
        });
        recyclerView.forbidRefresh(false);
        recyclerView.setAdapter(commonAdapter);
        getData();
    }

    private void getData() {
        reqWatchCommnet();
    }

    /**
     * Sends a like or unlike for commentId, using the voice endpoint for type 1 and the watch
     * endpoint otherwise. The click handler has already updated the count, so this response only
     * confirms it or rolls it back on the UI thread.
     */
    private void reqLikeComment(String commentId, boolean isLike) {
        if (type == 1) {
            OkhttpReqVoice.api82AlbumComment1Commit(topicId, commentId, isLike, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (respBase.getResultData() instanceof PaPostLike) {
                                PaPostLike postLike = (PaPostLike) respBase.getResultData();
                                if (postLike != null) {
                                    // Upvote status 1 counts as success: show the reward
                                    // animation, record a message only when liking, and set the
                                    // result. Any other status rolls back the optimistic change
                                    // and redraws row 0.
                                    if (postLike.getUpvoteStatus() == 1) {
                                        ScoreAnimDialog scoreAnimDialog = ScoreAnimDialog.newInstance(postLike.getRewardBeans());
                                        scoreAnimDialog.show(getSupportFragmentManager(), "voiceCommentlike");

                                        if (isLike) {
                                            OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paAlbumComment.getUserId(), topicId, "", commentId, "2", "2");
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra(Comment2ListActivity.INTENT_PARAM_RESULT10002, 1);
                                        setResult(10002, intent);
                                    } else {
                                        if (isLike) {
                                            ToastUtils.showLong("点赞失败");
                                            paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() - 1);
                                            paAlbumComment.setIsUpvote(0);
                                        } else {
                                            ToastUtils.showLong("取消点赞失败");
                                            paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() + 1);
                                            paAlbumComment.setIsUpvote(1);
                                        }
                                        commonAdapter.notifyItemChanged(0);
                                    }
                                }
                            } else {
                                // Data that is not a PaPostLike is treated as failure and reverted
                                // without a toast. Example: a like that showed 8 goes back to 7
                                // with isUpvote 0.
                                paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() + (isLike ? -1 : 1));
                                paAlbumComment.setIsUpvote(isLike ? 0 : 1);
                                commonAdapter.notifyItemChanged(0);
                            }
                        }
                    });

                }
            });
        } else {
            // Watch variant: on success it shows no reward dialog and passes "1" instead of "2" as
            // the last record argument. On failure the toast shows the server's message.
            OkhttpReqWatch.api81WatchComment1Commit(topicId, commentId, isLike, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (respBase.getResultData() instanceof PaPostLike) {
                                PaPostLike paPostLike = (PaPostLike) respBase.getResultData();
                                if (paPostLike.getUpvoteStatus() == 1) {
                                    if (isLike) {
                                        OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paAlbumComment.getUserId(), topicId, "", commentId, "2", "1");
                                    }

                                    Intent intent = new Intent();
                                    intent.putExtra(Comment2ListActivity.INTENT_PARAM_RESULT10002, 1);
                                    setResult(10002, intent);
                                } else {
                                    if (isLike) {
                                        ToastUtils.showLong(paPostLike.getMessage());
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() - 1);
                                        paAlbumComment.setIsUpvote(0);
                                    } else {
                                        ToastUtils.showLong(paPostLike.getMessage());
                                        paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() + 1);
                                        paAlbumComment.setIsUpvote(1);
                                    }
                                    commonAdapter.notifyItemChanged(0);
                                }
                            } else {
                                paAlbumComment.setUpvoteNum(paAlbumComment.getUpvoteNum() + (isLike ? -1 : 1));
                                paAlbumComment.setIsUpvote(isLike ? 0 : 1);
                                commonAdapter.notifyItemChanged(0);
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Requests page currentPage + 1 of replies to the parent from the album or watch endpoint.
     * Responses update the list on the UI thread via tvPublish.post.
     */
    private void reqWatchCommnet() {
        // A page-0 load (first open, pull-to-refresh or after publishing) drops every reply and
        // puts the parent comment back at row 0. The list therefore always starts with the parent,
        // and row 0 is rendered from paAlbumComment.
        // The total is read again with the first page, so no later page is asked for before it.
        if (currentPage == 0) {
            dataTotal = 0;
            watchComment2.clear();
            watchComment2.add(0, firstComment2Bean2);
            commonAdapter.notifyDataSetChanged();
        }
        if (type == 1) {
            OkHttpReqKzkt.api75AlbumComment2(topicId, paAlbumComment.getCommentId(), currentPage + 1, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    try {
                        // Handling is delayed 500 ms on the callback thread before the guard is
                        // cleared and the list is touched.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Cleared before the result is checked, so a failed page can be requested
                    // again by a later bind.
                    isReqing = false;
                    tvPublish.post(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh indicator stops whether or not the response succeeded.
                            recyclerView.onStopRefresh();
                            if (checkRespons(respBase, false)) {
                                Comment2BeanRsp comment2Bean = (Comment2BeanRsp) respBase.getResultData();
                                ArrayList<Comment2Bean> data = comment2Bean.getList();
                                // The replies on the server plus the parent row.
                                dataTotal = comment2Bean.getTotalCount() + 1;
                                // Replies go after the rows already present; on page 0 that is
                                // just the parent.
                                watchComment2.addAll(data);
                                // A size above 1 means at least one reply. With only the parent,
                                // any old empty header is removed before a new one is added, so it
                                // never appears twice. Example: total 0 gives dataTotal 1 and size
                                // 1, so the header is shown.
                                if (watchComment2.size() > 1) {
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
        } else {
            // Same paging and empty-state handling as the album branch, against the watch
            // endpoint.
            OkhttpReqWatch.api79WatchComment2(topicId, paAlbumComment.getCommentId(), currentPage + 1, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isReqing = false;
                    tvPublish.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.onStopRefresh();
                            if (checkRespons(respBase, false)) {
                                Comment2BeanRsp comment2Bean = (Comment2BeanRsp) respBase.getResultData();
                                ArrayList<Comment2Bean> data = comment2Bean.getList();
                                dataTotal = comment2Bean.getTotalCount() + 1;
                                watchComment2.addAll(data);
                                if (watchComment2.size() > 1) {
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
    }

    /**
     * Posts str as a reply to the parent, using the album endpoint for type 1 and the watch
     * endpoint otherwise. The answer is handled on the UI thread.
     */
    private void reqPublishComment(String str) {
        if (type == 1) {
            OkHttpReqKzkt.api73AlbumCommentPublish(topicId, str, -1, paAlbumComment.getCommentId(), new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    tvPublish.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables publish if text is still in the box, so a failed reply
                            // can be sent again.
                            tvPublish.setEnabled(!StringUtil.isEmpty(etCommentInput.getText().toString()));
                            if (checkRespons(respBase)) {
                                Toast.makeText(getBaseContext(), "回复成功！", Toast.LENGTH_SHORT).show();
                                // The message record is sent only when the response carries the
                                // new comment id.
                                if (respBase.getResultData() instanceof CommentResBean) {
                                    CommentResBean commentResBean = (CommentResBean) respBase.getResultData();
                                    if (commentResBean != null) {
                                        String commentId = commentResBean.getCommentId();
                                        OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paAlbumComment.getUserId(), topicId, paAlbumComment.getCommentId(), commentId, "3", "2");
                                    }

                                }
                                // Clearing the input fires the second watcher, which leaves the
                                // button disabled.
                                etCommentInput.setText("");
                                comment2Count += 1;
                                topTitle.setView(true, comment2Count + "条回复");
                                // Going back to page 0 clears the list and refetches it, so the
                                // new reply appears in server order.
                                currentPage = 0;
                                reqWatchCommnet();

                                Intent intent = new Intent();
                                intent.putExtra(Comment2ListActivity.INTENT_PARAM_RESULT10002, 1);
                                setResult(10002, intent);
                            }
                        }
                    });

                }
            });
        } else {
            // Watch variant of the reply. It differs only in endpoint and in the last record
            // argument, "1" instead of "2".
            OkhttpReqWatch.api77WatchCommentCommit(topicId, str, -1, paAlbumComment.getCommentId(), new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    tvPublish.post(new Runnable() {
                        @Override
                        public void run() {
                            tvPublish.setEnabled(!StringUtil.isEmpty(etCommentInput.getText().toString()));
                            if (checkRespons(respBase)) {
                                Toast.makeText(getBaseContext(), "回复成功！", Toast.LENGTH_SHORT).show();

                                if (respBase.getResultData() instanceof CommentResBean) {
                                    CommentResBean commentResBean = (CommentResBean) respBase.getResultData();
                                    if (commentResBean != null) {
                                        String commentId = commentResBean.getCommentId();
                                        OkhttpReqRes.reqMessagRecord(Comment2ListActivity.this, paAlbumComment.getUserId(), topicId, paAlbumComment.getCommentId(), commentId, "3", "1");
                                    }

                                }

                                // Same success steps as the album branch: clear input, raise the
                                // count and title, reload from page 0, set the result.
                                etCommentInput.setText("");
                                comment2Count += 1;
                                topTitle.setView(true, comment2Count + "条回复");

                                currentPage = 0;
                                reqWatchCommnet();

                                Intent intent = new Intent();
                                intent.putExtra(Comment2ListActivity.INTENT_PARAM_RESULT10002, 1);
                                setResult(10002, intent);
                            }
                        }
                    });

                }
            });
        }
    }
}
