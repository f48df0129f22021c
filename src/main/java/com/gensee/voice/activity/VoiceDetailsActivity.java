/*
 * Shows one audio item with its player, cover, like button, reward gifts, share action and a paged
 * comment list. The audio comes from AudioControl's current audio or, when that is null, from a
 * banner passed in the intent. onCreate wires the views, and onCreateView builds the adapter and
 * sends the detail request, whose reply replaces audioBean and fills albumId and SpeakerId for the
 * reward and share actions. Comments load one page at a time into voiceComments; currentPage,
 * isReqing and couldReqMore are shared by the adapter's scroll trigger, onResume, pull refresh and
 * the reloads after publishing or returning from a reply list. Every OkhttpReqVoice reply is moved
 * onto the main thread before any view or the list is touched.
 */
package com.gensee.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_res.weiget.GiftPagerDialog;
import com.gensee.kzkt_res.weiget.RewardAnimDialog;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.kzkt_voice.R;
import com.gensee.sharelib.utils.ShareUtils;
import com.gensee.voice.VoiceModuleConfig;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.bean.AudioDetailsRsp;
import com.gensee.voice.bean.BannerBean;
import com.gensee.voice.bean.PaVoiceComment;
import com.gensee.voice.bean.PaVoiceComment2;
import com.gensee.voice.bean.PaVoiceCommentListRsp;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.voice.weiget.AudioPlayView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 语音详情页
 * 1.点赞、评论列表信息控制
 */
@Route(path = "/voice/voiceDetailsActivity")
public class VoiceDetailsActivity extends BaseVoiceActivity implements View.OnLayoutChangeListener {
    public static final String INTENT_PARAM_VOICE = "intent_param_voice_details";
    /**
     * This key holds the same string as INTENT_PARAM_BANNER, so an extra stored under either name
     * is read back under the other.
     */
    public static final String INTENT_PARAM_NEW_AUDIO = "intent_param_banner" ;
    public static final String INTENT_PARAM_IS_BANNER = "intent_param_is_banner";
    private ImageButton ibBack;
    private TextView tvTitle;
    private TextView tvReward;
    private Button btLike;
    private LinearLayout llRoot;
    private RelativeLayout rlOther;
    private RefreshRecyclerView rvPostDetails;
    private EditText etCommentInput;
    /**
     * Pixel threshold set in onCreateView to a quarter of Common.hPx; onLayoutChange treats a
     * bottom-edge shift larger than this as the input area opening or closing.
     */
    private int keyHeight = 0;

    private TextView tvPublish;
    AudioPlayView audioPlayView;
    public static final String INTENT_PARAM_BANNER = "intent_param_banner" ;
    private BannerBean bannerBean;
    private boolean newAudio = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the reply-list request code is handled: the reply target is cleared, and paging
        // restarts from page 1 so replies made on that screen appear. Any exception here is
        // swallowed.
        try {
            if (requestCode == COMMENT2) {
                replyId = null;
                currentPage = 0;
                reqAudioCommentList();
            }
        } catch (Exception e) {
        }
    }

    private void assignViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvReward = (TextView) findViewById(R.id.tv_reward);
        btLike = (Button) findViewById(R.id.bt_audio_like);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlOther = (RelativeLayout) findViewById(R.id.rl_1);
        rvPostDetails = (RefreshRecyclerView) findViewById(R.id.rv_postDetails);
        etCommentInput = (EditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before assignViews, because findViewById returns null until the
        // content view exists.
        setContentView(R.layout.activity_voice_details);
        assignViews();
        // onCreateView can call finish() and return early when there is no audio and no banner;
        // onCreate still goes on, but audioBean is then null, so no comment request is sent.
        onCreateView();
        llRoot.addOnLayoutChangeListener(this);
        if (audioBean != null)
            reqAudioCommentList();
    }
    /**
     * Records whether audio was playing when a reply list was opened, so onResume can restart
     * playback on return.
     */
    private boolean isPlaying;
    public void onCreateView() {
        // audioBean is read before the intent, so a current audio in AudioControl always takes
        // priority over a banner extra.
        audioBean = AudioControl.getCurrentAudio();
        keyHeight = Common.hPx / 4;
        try {
            // A missing or mistyped extra leaves bannerBean null or the exception is swallowed;
            // the null check below then decides whether the screen can open.
            bannerBean = (BannerBean) getIntent().getSerializableExtra(INTENT_PARAM_BANNER);
            newAudio = getIntent().getBooleanExtra(INTENT_PARAM_BANNER, false);
        } catch (Exception e) {
        }
        TopTitle topBar = (TopTitle) findViewById(R.id.top_bar);
        topBar.setBackRes(R.drawable.pa_icon_down_arrow);

        if (audioBean == null && bannerBean == null) {
            finish();
            return;
        }

        // The title comes from the audio when present, otherwise from the banner; the same back
        // handling is repeated in onNewAudio and onBackPressed.
        topBar.setView(true, audioBean != null ? audioBean.getAudiosTitle() :
                bannerBean.getBannerName(), R.drawable.icon_share, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {

                    String loginType = getIntent().getStringExtra("loginType");
                    // When the screen was started with loginType "webStartType", back opens the
                    // home route first so the user does not land outside the app; every other case
                    // just finishes.
                    if ("webStartType".equals(loginType)) {
                        ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void rightButtonListener() {
                // Sharing needs the album id, so the button does nothing until an audio is known.
                if (audioBean != null)
                    reqVoiceDetial(audioBean.getAlbumId());
            }
        });

        if (audioBean != null)
            btLike.setSelected(audioBean.getIsUpVote() == 0);
        btLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioBean == null)
                    return;
                reqLikeAudio(!v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });

        etCommentInput = (EditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);
        // A comment count of 0 swaps the input hint for the empty-list prompt; reqVoiceDetail
        // repeats this after fresh details arrive.
        if (audioBean != null && audioBean.getCommentNum() == 0)
            etCommentInput.setHint(getResources().getString(R.string.find_no_comment));

        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The publish button follows the input: an empty string disables it, so clearing
                // the text after a post also disables it again.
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

                if (!StringUtil.isEmpty(etCommentInput.getText().toString().trim())) {
                    // The button is disabled for the whole sensitive-word check and upload; it is
                    // enabled again only when the text changes, including the clear that follows a
                    // successful post.
                    tvPublish.setEnabled(false);
                    // 获取敏感词列表
                    KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                        @Override
                        public void sensitiveWord(ArrayList<SensitiveWord> sensitiveWords) {
                            // The word list from the callback is flattened into plain strings,
                            // built into a lookup map, and stored in SensitivewordEngine's static
                            // field, which replaceSensitiveWord reads.
                            ArrayList<String> keyWordSet = new ArrayList<>();
                            LogUtils.e(etCommentInput.getText().toString().trim());
                            for (SensitiveWord sensitiveWord: sensitiveWords) {
                                keyWordSet.add(sensitiveWord.getWord());
                            }
                            long temp = System.currentTimeMillis();
                            Map sensitiveWordMap = new SensitiveWordInit().initKeyWord(keyWordSet);
                            LogUtils.e("init耗费时间:" + (System.currentTimeMillis() - temp));   //初始化敏感词，存入HashMap
                            temp = System.currentTimeMillis();
                            String postContent;

                            // The map is shared static state, so each publish overwrites whatever
                            // map another screen set before.
                            SensitivewordEngine.sensitiveWordMap = sensitiveWordMap;
                            //待检测文本
                            String text = etCommentInput.getText().toString().trim();
                            //返回替换后文本
                            String result = SensitivewordEngine.replaceSensitiveWord(text, 2, "*");

                            //1.发布评论
                            postContent = result;
                            // Only a non-null, non-empty filtered text is sent; the target is the
                            // audio's id, or the banner's audio id when no audioBean is loaded
                            // yet.
                            if (postContent != null && !postContent.equals("") ) {
                                reqPublishComment(audioBean == null ? bannerBean.getBannerAudiosId() : audioBean.getAudiosId(), postContent);
                            }
                        }
                    });


                } else {
                    showErrMsg("评论内容不能为空！");
                }
            }
        });


        //礼物
        tvReward.setEnabled(true);
        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // albumId stays null until a detail response arrives, so taps before that do
                // nothing.
                if (albumId != null) {
                    final GiftPagerDialog giftPagerDialog = GiftPagerDialog.newInstance(SpeakerId, albumId, 1);
                    giftPagerDialog.setDialogCallBack(new GiftPagerDialog.DialogCallBack() {
                        @Override
                        public void onClick(RewardGift giftBean, boolean sendGift) {
                            // The gift animation is shown only when isOnSaved() is false, so no
                            // dialog is added to the fragment manager once it reports true.
                            if (!isOnSaved()) {
                                RewardAnimDialog rad = RewardAnimDialog.newInstance(giftBean.getCommodityName());
                                rad.show(getSupportFragmentManager(), "anim");
                            }
                        }
                    });
                    giftPagerDialog.show(getSupportFragmentManager(), "reward");
                }
            }
        });

        // One player view is created for the whole screen and moved into whichever header row the
        // adapter binds.
        audioPlayView = new AudioPlayView(this, null);

        voiceComments = new ArrayList<>();

        audioPlayView.setAudioPlayViewListener(new AudioPlayView.AudioPlayViewListener() {
            @Override
            public void onNewAudio(AudioBean newAudioBean) {
                // Switching audio clears bannerBean so reqVoiceDetail, the share action and the
                // comment target all use the new audio's ids from now on.
                VoiceDetailsActivity.this.audioBean = newAudioBean;
                bannerBean = null;
                reqVoiceDetail();

                // The title bar is rebuilt with the new audio's title; because audioBean was just
                // set, the banner branch is reached only if the listener passes null.
                topBar.setView(true, audioBean != null ? audioBean.getAudiosTitle() :
                        bannerBean.getBannerName(), R.drawable.icon_share, new TopTitle.TopBarInterface() {
                    @Override
                    public void leftButtonListener() {
                        try {

                            String loginType = getIntent().getStringExtra("loginType");
                            if ("webStartType".equals(loginType)) {
                                ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                                finish();
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void rightButtonListener() {
                        reqVoiceDetial(audioBean.getAlbumId());
                    }
                });
                // Setting currentPage to 0 makes reqAudioCommentList empty the old audio's
                // comments before fetching page 1 of the new one.
                currentPage = 0;
                reqAudioCommentList();
            }
        });
        commonAdapter = new CommonAdapter<PaVoiceComment>(this, voiceComments) {
            // Each adapter position gets its own view type (getItemType returns the position), and
            // getResLayout maps type 0 to the header layout and every positive type to the comment
            // layout.
            boolean isInitStart[] = {false};
            @Override
            protected int getItemType(int position) {
                return position;
            }

            @Override
            protected int getResLayout(int viewType) {
                if (viewType == 0)
                    return R.layout.view_item_voice_details;
                else if (viewType > 0)
                    return R.layout.view_item_comment;
                // Negative types get resource 0; the adapter never produces them because positions
                // start at 0.
                return 0;
            }

            // Holds the header container the player view was last added to, so it can be detached
            // before the player is added to a newly bound header.
            LinearLayout[] ll_container11 = new LinearLayout[]{null};
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                if (position == 0) {
                    ImageView view = (ImageView) holder.get(R.id.iv_voice_cover);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The cover is sized from Common.wPx minus 80 density units; for example, with
                    // wPx 1080 and density 3 the height is 1080 - 240 = 840.
                    layoutParams.height = (int) (Common.wPx - 80 * Common.density);
                    view.setLayoutParams(layoutParams);
                    if (audioBean != null) {
                        ImageHelper imageHelper = new ImageHelper(getBaseContext());
                        // The audio's own image is used when present, otherwise the album image.
                        imageHelper.display(view, audioBean.getAudiosImgUrl() == null ? audioBean.getAlbumImgUrl() : audioBean.getAudiosImgUrl(), false);

                        LinearLayout ll_container1 = (LinearLayout) holder.get(R.id.ll_container11);
                        // A View can have only one parent, and Android throws on addView when the
                        // child is already attached, so the previous container is emptied first.
                        if (ll_container11[0] != null)
                            ll_container11[0].removeAllViews();

                        ll_container1.addView(audioPlayView);
                        ll_container11[0] = ll_container1;
                    }
                } else if (holder.getResID() == R.layout.view_item_comment) {
                    // reqAudioCommentList advances currentPage itself
                    if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                        reqAudioCommentList();
                    }
                    // Position 0 is the header, so comment rows are shifted by one into
                    // voiceComments.
                    PaVoiceComment paComment = voiceComments.get(position - 1);
                    holder.setText(R.id.tv_comment_nick, paComment.getNickName());
                    holder.setText(R.id.tv_comment_content, paComment.getAudiosCommentContent());

                    holder.setText(R.id.tv_comment_like_count, ""+paComment.getCommentUpvoteNum());
                    holder.get(R.id.tv_comment_like_count).setSelected(paComment.getIsUpVote()==0);
                    holder.get(R.id.tv_comment_like_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The comment's own id is passed as reqLikeComment's second argument;
                            // the audio id is added inside that method.
                            reqLikeComment(paComment.getAudiosCommentId(), !v.isSelected());

                            // Worked case: count 5, isUpVote 0, button selected. A tap sends
                            // isLike false, shows 4, sets isUpVote to 1 and deselects. A second
                            // tap sends isLike true, takes the other branch, shows 5 and restores
                            // isUpVote 0. The unchanged-count branches run only when selection and
                            // isUpVote disagree.
                            if (v.isSelected()) {
                                if (paComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, ""+(paComment.getCommentUpvoteNum()-1));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum()-1);
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, ""+(paComment.getCommentUpvoteNum()));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                }
                            } else {
                                if (paComment.getIsUpVote() == 0) {
                                    holder.setText(R.id.tv_comment_like_count, ""+(paComment.getCommentUpvoteNum()));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum());
                                } else {
                                    holder.setText(R.id.tv_comment_like_count, ""+(paComment.getCommentUpvoteNum()+1));
                                    paComment.setCommentUpvoteNum(paComment.getCommentUpvoteNum()+1);
                                }
                            }
                            if (paComment.getIsUpVote() == 0)
                                paComment.setIsUpVote(1);
                            else if (paComment.getIsUpVote() ==1)
                                paComment.setIsUpVote(0);
                            // Selection is flipped last, after the request and count both used the
                            // state from before the tap.
                            v.setSelected(!v.isSelected());
                        }
                    });

                    holder.setText(R.id.tv_comment_2_count, ""+"");
                    holder.get(R.id.tv_comment_2_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // This listener replaces the empty one set just above, so tapping the reply
                    // count opens the reply list.
                    holder.get(R.id.tv_comment_2_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // replyId stays set until the reply list returns to this screen.
                            replyId = paComment.getAudiosCommentId();

                            // The playback state is saved before leaving, and onResume restarts
                            // the player from it.
                            isPlaying = AudioControl.playing;

                            // The reply list is opened for a result with COMMENT2, so
                            // onActivityResult reloads the comments when it closes.
                            ARouter.getInstance().
                                    build("/voice/voide_detail_scomment2List").
                                    withSerializable("intent_comment2", paComment).
                                    withString("intent_comment_ID", audioBean.getAudiosId()).
                                    navigation(VoiceDetailsActivity.this, COMMENT2);
                        }
                    });

                    // Up to two nested replies are previewed; a null or empty reply list hides the
                    // whole preview block.
                    if (paComment.getCommentList2() == null || paComment.getCommentList2().size() <= 0) {
                        holder.get(R.id.ll_comment2).setVisibility(View.GONE);
                    } else {
                        holder.get(R.id.ll_comment2).setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_commnet_first).setVisibility(View.VISIBLE);
                        // The first two entries of getCommentList2 are cast to PaVoiceComment2;
                        // the second row shows only when the list has exactly two entries.
                        PaVoiceComment2 paComment21 = (PaVoiceComment2) paComment.getCommentList2().get(0);
                        holder.setText(R.id.tv_nick1, paComment21.getShowName() + ":");
                        holder.setText(R.id.tv_comment_content1, paComment21.getAudiosCommentContent2());
                        if (paComment.getCommentList2().size() == 2) {
                            holder.get(R.id.ll_comment_second).setVisibility(View.VISIBLE);
                            paComment21 = (PaVoiceComment2) paComment.getCommentList2().get(1);
                            holder.setText(R.id.tv_nick2, paComment21.getShowName() + ":");
                            holder.setText(R.id.tv_comment_content2, paComment21.getAudiosCommentContent2());
                        } else {
                            holder.get(R.id.ll_comment_second).setVisibility(View.GONE);
                        }
                        TextView tvComment2 = (TextView) holder.get(R.id.tv_comment2_count);
                        tvComment2.setText(String.format(getString(R.string.comment2Count), paComment.getCommenList2Total()));
                        // The "more replies" link is shown only when the reply total is above 2,
                        // since up to two are already previewed inline.
                        tvComment2.setVisibility(paComment.getCommenList2Total()<=2 ? View.GONE : View.VISIBLE);
                        tvComment2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ARouter.getInstance().
                                        build("/voice/voide_detail_scomment2List").
                                        withSerializable("intent_comment2", paComment).
                                        withString("intent_comment_ID", audioBean.getAudiosId()).
                                        navigation(VoiceDetailsActivity.this, COMMENT2);
                            }
                        });
                        LinearLayout ll_comment2 = (LinearLayout) holder.get(R.id.ll_comment2);
                        // Tapping anywhere in the preview block opens the same reply list as the
                        // count link.
                        ll_comment2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ARouter.getInstance().
                                        build("/voice/voide_detail_scomment2List").
                                        withSerializable("intent_comment2", paComment).
                                        withString("intent_comment_ID", audioBean.getAudiosId()).
                                        navigation(VoiceDetailsActivity.this, COMMENT2);
                            }
                        });
                    }

                }
            }

            @Override
            public int getItemCount() {
                // One extra item for the header row, so an empty comment list still shows the
                // player.
                return voiceComments.size()+1;
            }
        };
        rvPostDetails.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        rvPostDetails.setAdapter(commonAdapter);
        // Pull refresh fetches the next page without resetting currentPage; forbidRefresh(true)
        // below is called right after it is set up.
        rvPostDetails.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                reqAudioCommentList();
            }
        });
        rvPostDetails.forbidRefresh(true);
        rvPostDetails.onStopRefresh();

        //加载数据
        if (audioBean == null)
            return;
        // The first detail request runs only for a known audio; a banner-only start waits for the
        // player to report an audio through onNewAudio.
        reqVoiceDetail();
    }

    private void reqAudioCommentList() {
        // isReqing is set before the null check, so with no audio it stays true and stops the
        // scroll trigger and onResume from calling again.
        isReqing = true;
        if (audioBean == null)
            return;

        // Page 0 means a restart: the old rows are removed and shown as gone before the first page
        // is asked for.
        if (currentPage == 0) {
            voiceComments.clear();
            commonAdapter.notifyDataSetChanged();
        }
        // The pre-increment sends the page number after the bump: after a reset the request is for
        // page 1, the next call for page 2, and currentPage already holds the number just
        // requested.
        OkhttpReqVoice.voiceCommmentList(audioBean.getAudiosId(), ++currentPage, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Network callbacks go to the main thread through the activity (posts to a view not
                // yet attached can be lost), so the list and flags are touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        rvPostDetails.onStopRefresh();

                        // Errors, and results of another type, end here after isReqing and the
                        // refresh spinner were already cleared, so later requests are not blocked.
                        if (!checkRespons(respBase, false))
                            return;
                        if (!(respBase.getResultData() instanceof PaVoiceCommentListRsp))
                            return;
                        PaVoiceCommentListRsp rsp = (PaVoiceCommentListRsp) respBase.getResultData();
                        voiceComments.addAll(rsp.getCommentList());
                        // More pages are allowed while fewer rows are held than the server total;
                        // for example, 20 loaded of 45 keeps couldReqMore true, and 45 of 45 sets
                        // it false.
                        couldReqMore = voiceComments.size() < rsp.getTotalCount();
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void reqVoiceDetail() {
        isReqing = true;
        // Both ids are taken from the banner while bannerBean is set, otherwise from the audio's
        // id and album id.
        OkhttpReqVoice.voiceDetails(
                bannerBean == null ? audioBean.getAudiosId() : bannerBean.getBannerAudiosId(),
                bannerBean == null ? audioBean.getAlbumId() : bannerBean.getBannerAudiosId(),
                new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                isReqing = false;
                                rvPostDetails.onStopRefresh();

                                if (!checkRespons(respBase, false))
                                    return;
                                if (!(respBase.getResultData() instanceof AudioDetailsRsp))
                                    return;
                                AudioDetailsRsp rsp = (AudioDetailsRsp) respBase.getResultData();
                                // A reply without audio details leaves the current audio and all
                                // views unchanged.
                                if (rsp == null || rsp.getAudiosDetail() == null)
                                    return;

                                // The server's detail object replaces audioBean and is handed to
                                // VoiceModuleConfig through saveVoice.
                                VoiceDetailsActivity.this.audioBean = rsp.getAudiosDetail();
                                VoiceModuleConfig.getVoiceModuleConfig().saveVoice(audioBean);
                                // albumId and SpeakerId follow the audio of each detail response.
                                if (audioBean != null) {
                                    // Filling these enables the gift button, whose click handler
                                    // does nothing while albumId is null.
                                    SpeakerId = audioBean.getAlbumUserId();
                                    albumId = audioBean.getAlbumId();
                                }

                                if (audioBean != null && audioBean.getCommentNum() == 0)
                                    etCommentInput.setHint(getResources().getString(R.string.find_no_comment));
                                // The like button is reset from the server's isUpVote, replacing
                                // any local toggle done before the reply.
                                btLike.setSelected(audioBean.getIsUpVote() == 0);

                                // Adapter position 1 is refreshed only when isShow reports it on
                                // screen.
                                if (isShow(1))
                                    commonAdapter.notifyItemChanged(1);

                                // The player view receives the same detail object the server
                                // returned.
                                if (audioPlayView != null)
                                    audioPlayView.onReqDetailtComplete(rsp.getAudiosDetail());


                            }
                        });
                    }
                });
    }
    /**
     * Reply target for the next published comment; null posts a top-level comment. It is set by
     * the reply-count click and cleared in onActivityResult.
     */
    private String replyId;
    /**
     * Request code passed to every navigation to the reply list and matched in onActivityResult.
     */
    public static int COMMENT2 = 2222;
    private String albumId;
    /**
     * Speaker id passed with albumId to GiftPagerDialog; both are filled from the detail response.
     */
    private String SpeakerId;
    CommonAdapter<PaVoiceComment> commonAdapter;
    private ArrayList<PaVoiceComment> voiceComments;
    /**
     * Number of the last page requested; 0 tells reqAudioCommentList to clear the list before
     * asking for page 1.
     */
    private int currentPage = 0;
    /**
     * True while a comment or detail request is running; checked by the scroll trigger and
     * onResume to avoid overlapping page requests.
     */
    private boolean isReqing = false;
    /**
     * Starts true so the first page can load; each list response sets it from the loaded count
     * against the server total.
     */
    private boolean couldReqMore = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Current audio; null means the screen is running from a banner only, and the actions that
     * read it return early or use the banner's ids.
     */
    private AudioBean audioBean;
    private void reqPublishComment(String audioId, String content) {

        // Copies replyId at send time into a one-element array the response callback can read.
        String curPostID[] = new String[]{replyId};

        // replyId is sent as it stands, so a reply target chosen from the list applies to the next
        // post.
        OkhttpReqVoice.voicePublishCommnet(audioId, replyId, content, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed response leaves the text, keyboard and list untouched so the
                        // user can retry after editing, which re-enables the button.
                        if (!checkRespons(respBase))
                            return;
                        etCommentInput.setText("");

                        // The soft keyboard is hidden using the input's window token once the post
                        // succeeded.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etCommentInput.getWindowToken(), 0);

                        if (curPostID[0] == null) {
                            curPostID[0] = null;
                        }

                        if (respBase.getResultData() instanceof BaseRewardScoreBean) {
                            String score = ((BaseRewardScoreBean) respBase.getResultData()).getRewardBeans();
                            ScoreAnimDialog rad = ScoreAnimDialog.newInstance(score);
                            rad.show(getSupportFragmentManager(), "publishComment");
                            // The success toast appears only when the reward score string is
                            // empty, and only for a BaseRewardScoreBean result.
                            if (StringUtil.isEmpty(score)) {
                                Toast.makeText(getBaseContext(), "评论发布成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reloading from page 1 makes the new comment appear in the list.
                        currentPage = 0;
                        reqAudioCommentList();
                    }
                });
            }
        });
    }

    private void reqLikeComment(String audioId, final boolean isLike) {
        // The audio id comes from audioBean, so a null audioBean fails here; isLike maps to 1 for
        // like and 0 for unlike.
        OkhttpReqVoice.voiceCommentLike(audioBean.getAudiosId(), audioId, isLike ? 1 : 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response is not passed through checkRespons; only a PaPostLike
                        // result leads to the score dialog, and anything else is ignored after the
                        // local count change.
                        if (respBase.getResultData() instanceof PaPostLike) {
                            String score = ((PaPostLike)respBase.getResultData()).getRewardBeans();
                            ScoreAnimDialog likeAnim = ScoreAnimDialog.newInstance(score);
                            likeAnim.show(getSupportFragmentManager(), "likeComment");
                        }
                    }
                });
            }
        });
    }

    public boolean isShow(int itemPosition) {
        // The cast depends on the manager set in onCreateView being a LinearLayoutManager.
        LinearLayoutManager linearManager = (LinearLayoutManager) rvPostDetails.getLayoutManager();
        //获取第一个可见view的位置
        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItemPosition = linearManager.findLastVisibleItemPosition();

        // Both ends are inclusive; with nothing on screen both find calls return
        // RecyclerView.NO_POSITION (-1), so any real position is reported as hidden.
        if (itemPosition >= firstItemPosition && itemPosition <= lastItemPosition) {
            return true;
        } else {
            return false;
        }
    }

    private void reqLikeAudio(final boolean isLike) {
        // Same request shape as the comment like, without a comment id; the button has already
        // been toggled when this runs.
        OkhttpReqVoice.voiceLike(audioBean.getAudiosId(), isLike ? 1 : 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof BaseRewardScoreBean) {
                            String score = ((BaseRewardScoreBean)respBase.getResultData()).getRewardBeans();
                            ScoreAnimDialog likeAnim = ScoreAnimDialog.newInstance(score);
                            likeAnim.show(getSupportFragmentManager(), "likeAudio");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is restarted only when it was running as the reply list opened; the flag is not
        // cleared here, so later resumes start it again.
        if (isPlaying)
            PaAudioPlay.getIns().start();
        // Fetches the following page on resume only while more remain and no request is running.
        if (!isReqing && couldReqMore)
            reqAudioCommentList();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the web-start branch also opens the
        // home route.
        super.onBackPressed();
        try {
            String loginType = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(loginType)) {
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
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The zero checks skip the first layout pass, when oldBottom is 0. A drop of the bottom
        // edge by more than keyHeight narrows the side area to 60 density units and shows the
        // publish button.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlOther.getLayoutParams();
            layoutParams.width = (int) (60 * Common.density);
            rlOther.setLayoutParams(layoutParams);
            tvPublish.setVisibility(View.VISIBLE);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // A rise of the bottom edge by more than keyHeight widens the side area back to 100
            // density units and hides the publish button; shifts up to keyHeight change nothing.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlOther.getLayoutParams();
            layoutParams.width = (int) (100 * Common.density);
            rlOther.setLayoutParams(layoutParams);
            tvPublish.setVisibility(View.GONE);
        }
    }

    private void reqVoiceDetial(final String albumId) {
        // The album details supply the share title, description and image; the link itself is
        // built from audioBean's ids.
        OkhttpReqVoice.api71AlbumDetails(albumId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Errors stop here and no share sheet opens.
                        if (!checkRespons(respBase, true)) {
                            return;
                        }
                        // The result is cast without a type check, and getAlbumInfo must be
                        // non-null for the lines that follow.
                        AlbumDetailsBean albumDetailsBean = (AlbumDetailsBean) respBase.getResultData();
                        if (albumDetailsBean != null) {
                            AlbumBean albumInfo = albumDetailsBean.getAlbumInfo();
                            String albumName = albumInfo.getAlbumName();
                            String albumDescription = albumInfo.getAlbumDescription();
                            String albumImgUrl = albumInfo.getAlbumImgUrl();

                            // The share link carries the audio id as sourceId and the album id as
                            // expand, both read from the current audioBean.
                            String shareUrl = "https://share.example/sandtable/pgyer"+"/minit.html?" +
                                    "targetPage=22"+"&sourceId="+audioBean.getAudiosId()+"&expand="+audioBean.getAlbumId();
                            // The first string argument is passed through to ShareUtils unchanged,
                            // and the album id is passed again as the last argument.
                            ShareUtils.showShare(VoiceDetailsActivity.this, "3", shareUrl, "", albumName, albumDescription, albumImgUrl, audioBean.getAlbumId());
                        }


                    }
                });

            }
        });
    }
}
