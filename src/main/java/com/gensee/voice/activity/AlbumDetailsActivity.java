/*
 * Shows one album's detail screen. The header holds the cover, likes, plays, star rating and
 * price, followed by a tab strip and a single list. That list shows speaker, content and
 * audio-list rows, then paged comments, then a footer. onCreateView binds the views, builds the
 * adapter and tabs, then requests the album details and page 1 of comments. The details response
 * fills the header through updateInfo and lets the adapter draw its rows, while each comment page
 * is appended to paAlbumComments by dealData. The footer's load-more button, pull to refresh, the
 * like callback and onActivityResult all share currentPage, haveMore and paAlbumComments, and each
 * sets the page before calling reqCommentList.
 */
package com.gensee.voice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.GiftPagerDialog;
import com.gensee.kzkt_res.weiget.RewardAnimDialog;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.kzkt_res.weiget.voice.AlbumContentInfoView;
import com.gensee.kzkt_res.weiget.voice.AlbumSpeakerInfoView;
import com.gensee.kzkt_res.weiget.voice.GroupCommentItem;
import com.gensee.kzkt_voice.R;
import com.gensee.sharelib.utils.ShareUtils;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.voice.weiget.AlbumVoiceListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/voice/voiceAlbumDetials")
public class AlbumDetailsActivity extends BaseVoiceActivity implements View.OnClickListener {
    public static final String INTENT_PARAM_Album = "intent_param_album";
    public static final String INTENT_PARAM_AlbumId = "intent_param_albumId";
    public static final String INTENT_PARAM_VOICE_CATEGORY = "intent_param_voice_category_details";

    public static final String PARAN_TYPE = "param_type";

    private TopTitle topBar;

    /**
     * Bound to the same top_bar view as topBar. All title, colour and button setup goes through
     * this field.
     */
    TopTitle topTitle;
    private RelativeLayout ll1;
    private ImageView ivCategoryCover;
    private TextView tvLikeCount;
    private TextView tvSoundCount;
    private GroupStar mvGroupStar;
    private TextView tvStar;
    private TextView tvStarCount;
    private TextView tvScore;
    private TextView tvScoreDiscount;
    private TextView tvLine1;
    private CommonTabLayout slidingTab;
    /**
     * Comment rows, shown from adapter position 3 onward. The list is cleared when page 1 is
     * requested and extended by dealData for every page.
     */
    private ArrayList<PaAlbumComment> paAlbumComments = new ArrayList<>();
    /**
     * The 1-based comment page to request next. It stays 0 only until onCreateView sets it to 1,
     * and the footer's load-more click raises it by one.
     */
    private int currentPage = 0;
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    /**
     * Tab labels. Tab i scrolls to adapter position i, so the order matches the first rows:
     * speaker, content, audio list, then the first comment (or the footer when there are none).
     */
    private String[] title = {"主播简介", "内容简介", "音频列表", "精彩评论"};
    private TextView tvPublishComment;

    private RefreshRecyclerView recyclerView;
    private int type;
    CommonAdapter<PaAlbumComment> commonAdapter;

    private String albumId;
    ArrayList<AudioBean> audioBeans = new ArrayList<>();

    private LinearLayout llBottom;
    private TextView tvPlayNow;
    private TextView tvReward;

    /**
     * The album passed in the intent, or null when only an id was passed. updateInfo replaces it
     * with the album info from the details response.
     */
    AlbumBean albumBean;
    /**
     * True when the last comment page held at least 10 entries. It decides the footer's text and
     * whether its click loads another page.
     */
    private boolean haveMore;
    /**
     * The details response. Until it arrives, every adapter row returns without drawing, and
     * dealData holds back its adapter refresh.
     */
    AlbumDetailsBean albumDetailsBean;
    private int buyCode;
    private int lastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alnum_details);
        onCreateView();
    }

    /**
     * Only the publish-comment button gets its listener here. Reward and play are wired in
     * updateInfo, because their handlers read albumDetailsBean.
     */
    private void assignViews() {
        topTitle = (TopTitle) findViewById(R.id.top_bar);
        ll1 = (RelativeLayout) findViewById(R.id.ll_1);
        ivCategoryCover = (ImageView) findViewById(R.id.iv_category_cover);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        tvSoundCount = (TextView) findViewById(R.id.tv_sound_count);
        mvGroupStar = (GroupStar) findViewById(R.id.mv_group_Star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        tvStarCount = (TextView) findViewById(R.id.tv_star_count);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvScoreDiscount = (TextView) findViewById(R.id.tv_score_discount);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        slidingTab = (CommonTabLayout) findViewById(R.id.sliding_tab);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        topBar = (TopTitle) findViewById(R.id.top_bar);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvPublishComment = (TextView) findViewById(R.id.tv_publish_comment);
        tvPlayNow = (TextView) findViewById(R.id.tv_play_now);
        tvReward = (TextView) findViewById(R.id.tv_gift);

        tvPublishComment.setOnClickListener(this);
    }

    /**
     * Scrolls so adapter item n sits at the top, shifted by the list's header views. For example,
     * with one header, n = 2 scrolls to raw position 3. The cast requires the list to be a
     * RefreshRecyclerView.
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        manager.scrollToPositionWithOffset(n + ((RefreshRecyclerView) mRecyclerView).getHeadViewSize(), 0);
    }


    public void onCreateView() {
        assignViews();
        try {
            // The caller may pass either a full AlbumBean or just an id. When the bean is present,
            // its id overwrites albumId below.
            albumBean = (AlbumBean) getIntent().getSerializableExtra(INTENT_PARAM_Album);
            albumId = getIntent().getStringExtra(INTENT_PARAM_AlbumId);
            if (albumBean == null && albumId == null) {
                finish();
            }
            topTitle.setBackGround(R.color.bg_00);
            topTitle.setTitleColor(R.color.text_white);
            topTitle.setBackRes(R.drawable.pa_icon_back_white);

            // The share button is set up here only when a bean was passed. With only an id, the
            // title and share appear once updateInfo runs.
            if (albumBean != null) {
                albumId = albumBean.getAlbumId();
                topTitle.setView(true, albumBean.getAlbumName(), R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
                    @Override
                    public void leftButtonListener() {
                        try {
                            // When the screen was started with loginType webStartType, back first
                            // opens the home route, so closing this screen lands there.
                            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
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


                        String name = albumBean.getAlbumName();
                        String des = albumBean.getAlbumDescription();
                        String icon = albumBean.getAlbumImgUrl();
                        // The share link carries the album id as its sourceId query value.
                        String acticleUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=21&sourceId=" + albumBean.getAlbumId();
                        ShareUtils.showShare(AlbumDetailsActivity.this, "3", acticleUrl, "", name, des, icon, albumBean.getAlbumId());
                    }
                });
            }
            commonAdapter = new CommonAdapter<PaAlbumComment>(getBaseContext(), paAlbumComments) {
                @Override
                protected void convert(CommonViewHolder holder, final int position) {

                    // Footer row. When the album has scorers, it reads load more or all loaded,
                    // depending on haveMore; otherwise it reads no comments.
                    if (holder.getResID() == R.layout.view_album_no_comment) {

                        if (albumDetailsBean == null) return;
                        if (albumDetailsBean.getAlbumInfo().getScoreUserNum() > 0) {
                            holder.setText(R.id.tv_see_more, haveMore ? "加载更多" : "全部加载完成");
                            if (haveMore) {
                                holder.get(R.id.tv_see_more).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // haveMore is checked again at click time. A recycled
                                        // footer keeps a listener from an earlier bind even after
                                        // the last page arrives.
                                        if (haveMore) {
                                            currentPage++;
                                            reqCommentList();
                                        }
                                    }
                                });
                            }

                        } else holder.setText(R.id.tv_see_more, "暂无评论");
                    } else if (holder.getResID() == R.layout.view_holder_album_comment_item) {
                        GroupCommentItem item = holder.get(R.id.mv_commentItem);
                        if (albumDetailsBean == null) return;
                        // Position 3 is the first comment, so position - 3 indexes
                        // paAlbumComments. For example, position 5 shows the third comment.
                        item.setItem(albumBean.getAlbumId(), paAlbumComments.get(position - 3), 1, albumDetailsBean.getSpeakerInfo().getUserId());
                        item.setItemEvents(new GroupCommentItem.ItemEvents() {
                            @Override
                            public void onGotoComment2List(int commentType, PaAlbumComment paAlbumComment) {
                                // Request code 10002 comes back in onActivityResult, where a
                                // result flag of 1 reloads page 1.
                                ARouter.getInstance().build("/kzkt/comment2List").withSerializable("intent_comment_album_comment", paAlbumComment)
                                        .withInt("intent_comment_type", commentType)
                                        .withString("intent_comment_topic ", albumDetailsBean.getAlbumInfo().getAlbumId())
                                        .withString("intent_param_id", albumBean.getAlbumId())
                                        .navigation(AlbumDetailsActivity.this, 10002);
                            }

                            @Override
                            public void onlike(String sId, final String commentId, boolean operate) {
                                OkhttpReqVoice.api82AlbumComment1Commit(sId, commentId, operate, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(final RespBase respBase) {
                                        // The network callback is moved onto the UI thread by
                                        // posting to a view, because it shows dialogs and touches
                                        // the adapter.
                                        tvLikeCount.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (respBase.getResultData() instanceof PaPostLike) {
                                                    PaPostLike likeRsp = (PaPostLike) respBase.getResultData();
                                                    if (likeRsp != null) {
                                                        // Upvote status 1 shows the reward animation. When
                                                        // operate is set, it also records a message for the
                                                        // comment's author. Any other status reloads page 1,
                                                        // refreshes this row and toasts the server's
                                                        // message.
                                                        if (likeRsp.getUpvoteStatus() == 1) {
                                                            ScoreAnimDialog scoreAnimDialog = ScoreAnimDialog.newInstance(likeRsp.getRewardBeans());
                                                            scoreAnimDialog.show(getSupportFragmentManager(), "voiceCommentlike");
                                                            if (operate)
                                                                OkhttpReqRes.reqMessagRecord(AlbumDetailsActivity.this, paAlbumComments.get(position - 3).getUserId(), sId, "", commentId, "2", "2");
                                                        } else {
                                                            currentPage = 1;
                                                            reqCommentList();
                                                            commonAdapter.notifyItemChanged(position);
                                                            ToastUtils.showLong(likeRsp.getMessage());
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else if (holder.getResID() == R.layout.view_holder_album_speaker_item) {
                        AlbumSpeakerInfoView view = holder.get(R.id.mv_commentItem);
                        if (albumDetailsBean == null) return;
                        view.setView(albumDetailsBean.getSpeakerInfo(), 1);
                    } else if (holder.getResID() == R.layout.view_holder_album_content_item) {
                        AlbumContentInfoView view = holder.get(R.id.mv_commentItem);
                        if (albumDetailsBean == null) return;
                        view.setView(1, AlbumDetailsActivity.this, albumDetailsBean.getAlbumInfo().getClassifyLv2Name(), albumDetailsBean.getAlbumInfo().getAlbumDescription(), "", "", null);
                    } else if (holder.getResID() == R.layout.view_holder_album_voice_list_item) {
                        AlbumVoiceListView view = holder.get(R.id.mv_commentItem);
                        if (albumDetailsBean == null) return;
                        view.setView(albumDetailsBean);
                    }
                }

                // speaker, content and voice list rows, the comments, then the footer row
                @Override
                public int getItemCount() {
                    return paAlbumComments.size() + 4;
                }

                @Override
                protected int getResLayout(int position) {
                    return position;
                }

                @Override
                protected int getItemType(int position) {
                    // The last position is checked first, so it is always the footer. With no
                    // comments the count is 4, and position 3 is the footer rather than a comment.
                    if (position == getItemCount() - 1) return R.layout.view_album_no_comment;
                    else if (position == 0) return R.layout.view_holder_album_speaker_item;
                    else if (position == 1) return R.layout.view_holder_album_content_item;
                    else if (position == 2) return R.layout.view_holder_album_voice_list_item;
                    else return R.layout.view_holder_album_comment_item;
                }
            };
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
            recyclerView.setAdapter(commonAdapter);
            // Pull to refresh restarts at page 1. The spinner is stopped at once here, and again
            // in dealData when the page arrives.
            recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
                @Override
                public void onRefreshing() {
                    super.onRefreshing();
                    currentPage = 1;
                    reqCommentList();
                    onStopRefresh();

                }
            });
            recyclerView.setFirstShowProgress(false);
            ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
            for (int i = 0; i < title.length; i++)
                mTabEntities.add(new TabEntity(title[i], 0, 0));
            slidingTab.setTabData(mTabEntities);
            slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    AlbumDetailsActivity.MoveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, position);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCategoryCover.getLayoutParams();
            // The cover is sized to 60% of Common.wPx before any image is loaded.
            layoutParams.height = (int) (Common.wPx * 0.6);
            ivCategoryCover.setLayoutParams(layoutParams);
            ImageHelper imageHelper = new ImageHelper(this);
            if (albumBean != null) {
                // The cover is shown early from the passed bean. When only an id was passed,
                // nothing is loaded here.
                imageHelper.display(ivCategoryCover, albumBean.getAlbumImgUrl(), false);
            }
            // Details and page 1 of comments are requested together. Both responses end with
            // notifyDataSetChanged once details exist, so either arrival order leaves every row
            // drawn.
            reqAlbumDetails();
            currentPage = 1;
            reqCommentList();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the UI thread after details arrive. It swaps albumBean for the server's album info,
     * so share, play and purchase use server values. The rebuilt top bar's back button only
     * finishes, without the home route.
     */
    private void updateInfo() {
        albumBean = albumDetailsBean.getAlbumInfo();
        tvReward.setEnabled(true);
        topTitle.setView(true, albumBean.getAlbumName(), R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {


                String name = albumBean.getAlbumName();
                String des = albumBean.getAlbumDescription();
                String icon = albumBean.getAlbumImgUrl();
                String acticleUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=21&sourceId=" + albumBean.getAlbumId();
                ShareUtils.showShare(AlbumDetailsActivity.this, "3", acticleUrl, "", name, des, icon, albumBean.getAlbumId());
            }
        });
        // Commenting is disabled once the user has already commented (hasComment 1).
        tvPublishComment.setEnabled(albumDetailsBean.getHasComment() == 1 ? false : true);
        tvLikeCount.setText("" + albumDetailsBean.getAlbumInfo().getUpvoteNum());
        String hotCountTemp = "";

        // Plays above 10000 are shown in units of ten thousand, rounded up to one decimal. For
        // example, 12345 gives ceil(12.345) = 13 tenths = "1.3W", and 19500 gives "2.0W". Exactly
        // 10000 is shown as "10000".
        if (albumDetailsBean.getAlbumInfo().getPlayNum() > 10000) {
            int tenths = (int) Math.ceil(albumDetailsBean.getAlbumInfo().getPlayNum() / 1000.0);
            hotCountTemp = tenths / 10 + "." + tenths % 10 + "W";
        } else {
            hotCountTemp = "" + albumDetailsBean.getAlbumInfo().getPlayNum();
        }
        tvSoundCount.setText(hotCountTemp);
        mvGroupStar.setItem(albumDetailsBean.getAlbumInfo().getAlbumScore(), true);
        // Dividing by 10.0f makes the value a float, so a score of 4 reads 4.0星.
        tvStar.setText(albumDetailsBean.getAlbumInfo().getAlbumScore() * 10 / 10.0f + "星");
        tvStarCount.setText(albumDetailsBean.getAlbumInfo().getScoreUserNum() + "人评价");
        String scoreTemp = "";

        // The price label is chosen in order: bought, then free, then a sale code or score of 0
        // also counts as free, then a positive sale code. For example, saleCode 50 with scoreNum
        // 80 shows 50码豆. The last branch is reached only with a negative sale code and a non-zero
        // score.
        if (albumDetailsBean.getAlbumInfo().getBuyOrNo() == 1) scoreTemp = "已兑换";
        else if (albumDetailsBean.getAlbumInfo().getFreeOrNo() == 1) scoreTemp = "免费";
        else if (albumDetailsBean.getAlbumInfo().getSaleCode() == 0
                || albumDetailsBean.getAlbumInfo().getScoreNum() == 0) scoreTemp = "免费";
        else if (albumDetailsBean.getAlbumInfo().getSaleCode() > 0) {
            scoreTemp = albumDetailsBean.getAlbumInfo().getSaleCode() + "码豆";
        }

        else {
            scoreTemp = albumDetailsBean.getAlbumInfo().getScoreNum() + "码豆";
        }
        // When a positive sale code applies to an unbought, non-free album, the full score price
        // is shown struck through beside the sale price. For example, 80码豆 crossed out next to
        // 50码豆.
        if (albumDetailsBean.getAlbumInfo().getSaleCode() > 0 && albumDetailsBean.getAlbumInfo().getBuyOrNo() != 1 && albumDetailsBean.getAlbumInfo().getFreeOrNo() != 1) {
            tvScoreDiscount.getPaint().setFlags(tvScoreDiscount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvScoreDiscount.setVisibility(View.VISIBLE);
        } else
            tvScoreDiscount.setVisibility(View.GONE);
        tvScore.setText(scoreTemp);

        tvScoreDiscount.setText(albumDetailsBean.getAlbumInfo().getScoreNum() + "码豆");

        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftPagerDialog giftPagerDialog = GiftPagerDialog.newInstance(albumDetailsBean.getSpeakerInfo().getUserId(),
                        albumDetailsBean.getAlbumInfo().getAlbumId(), 1);
                giftPagerDialog.setDialogCallBack(new GiftPagerDialog.DialogCallBack() {
                    @Override
                    public void onClick(RewardGift rewardGift, boolean needPost) {
                        // The reward animation is shown only when isOnSaved() is false. needPost
                        // also posts MessageCountModel("2") on the EventBus default bus.
                        if (!isOnSaved()) {
                            RewardAnimDialog rewardAnimDialog = RewardAnimDialog.newInstance(rewardGift.getCommodityName());
                            rewardAnimDialog.show(getSupportFragmentManager(), "anim");
                        }
                        if (needPost) {
                            EventBus.getDefault().post(new MessageCountModel("2"));
                        }
                    }
                });
                giftPagerDialog.show(getSupportFragmentManager(), "reward");
            }
        });
        tvPlayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the audio list with the current albumBean only when checkEnable allows it.
                if (checkEnable()) {
                    Intent intent = new Intent(AlbumDetailsActivity.this, AudioListActivity.class);
                    intent.putExtra(INTENT_PARAM_Album, albumBean);
                    startActivity(intent);

                }
            }
        });


    }

    /**
     * Decides whether the user may listen. Audibility 0 lets only the album's owner through. An
     * unbought album passes for the speaker, for any audibility other than 2, or when free.
     * Otherwise a purchase prompt is shown and false is returned.
     */
    private boolean checkEnable() {
        // The stored login account is upper-cased and becomes "" when absent. It is then compared
        // to the user ids exactly.
        String account = "" + Common.getCommon().getSp().getString("sp_login_account", "").toUpperCase();

        if (albumBean.getAudibility() == 0) {
            if (account.equals(albumBean.getUserId())) {

            } else {
                Toast.makeText(getBaseContext(), "您没有收听权限", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (albumBean.getBuyOrNo() == 0) {
            if (account.equals(albumDetailsBean.getSpeakerInfo().getUserId())||albumBean.getAudibility()!=2) {

            } else if (albumBean.getFreeOrNo() == 1) {
                return true;
            } else {
                // Confirming starts reqBuyAlbum. This tap still returns false, so the user plays
                // with a second tap after the purchase succeeds.
                showErrMsg("", "该专辑需付费收听，确认兑换码豆？", "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        reqBuyAlbum(albumBean);
                    }
                }, "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });
                return false;
            }
        }
        return true;
    }


    private void reqAudioList(int page) {
        isReqing = true;
        if (page == 1) audioBeans.clear();


    }

    /**
     * Loads the album details by albumId. The response drives updateInfo and the first three
     * adapter rows.
     */
    private void reqAlbumDetails() {
        OkhttpReqVoice.api71AlbumDetails(albumId, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                // The response is handled on the UI thread (through the activity: a post to a view
                // not yet attached can be lost), since it updates views and the adapter. Any result
                // that is not an AlbumDetailsBean is ignored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof AlbumDetailsBean))
                                return;
                            albumDetailsBean = (AlbumDetailsBean) respBase.getResultData();
                            updateInfo();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 10000 comes from the publish-comment button. A back result of 1 means a
            // comment was posted, so the button is disabled the same way hasComment 1 disables it.
            if (requestCode == 10000) {
                if (data != null&&data.getIntExtra("intent_param_back result", 0) == 1) {
                    tvPublishComment.setEnabled(false);
                    // When a comment was posted and there are fewer than 2 comments in the details,
                    // the local scorer count is raised by one so the footer stops reading "暂无评论".
                    // Page 1 is then reloaded.
                    if (albumDetailsBean != null && albumDetailsBean.getComments().size() < 2){
                        albumDetailsBean.getAlbumInfo().setScoreUserNum(albumDetailsBean.getAlbumInfo().getScoreUserNum() + 1);
                        currentPage = 1;
                        reqCommentList();
                    }
                }
            } else if (requestCode == 10002 && data != null) {

                if (data.getIntExtra("intent_comment_reshult10002", 0) == 1) {
                    currentPage = 1;
                    reqCommentList();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * A result of 1 marks the local albumBean as bought, so checkEnable's buyOrNo 0 branch no
     * longer applies on the next play tap. Any other result shows the server's message.
     */
    private void reqBuyAlbum(AlbumBean albumBean) {

        OkhttpReqVoice.api68AlbumBuy(albumBean.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvPlayNow.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof AlbumBuyBean) {
                            AlbumBuyBean buyBean = (AlbumBuyBean) respBase.getResultData();
                            if (buyBean.getResult() == 1) {
                                albumBean.setBuyOrNo(1);
                                Toast.makeText(getBaseContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            } else {
                                showErrMsg(buyBean.getReMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Commenting requires a signed-in user with a nickname and an avatar URL longer than 4
        // characters; otherwise a prompt is shown. The result returns with request code 10000.
        if (view.getId() == R.id.tv_publish_comment) {
            if (KzktInfo.paUser == null||StringUtil.isEmpty(KzktInfo.paUser.getNickName())||StringUtil.isEmpty(KzktInfo.paUser.getAvatarImgUrl())||KzktInfo.paUser.getAvatarImgUrl().length()<=4) {
                showErrMsg("请先在我的-个人资料中维护\n你的头像和昵称");
                return;
            }
            ARouter.getInstance().build("/kzkt/comment").withString("intent_param_id", albumBean.getAlbumId())
                    .withString("intent_receiveUserId_id",albumDetailsBean.getSpeakerInfo().getUserId()).navigation(this, 10000);
        }
    }

    /**
     * Page 1 clears the list and redraws before requesting, so old comments never mix with the new
     * first page. Later pages are appended.
     */
    private void reqCommentList() {
        if (currentPage == 1) {
            paAlbumComments.clear();
            commonAdapter.notifyDataSetChanged();
        }
        OkhttpReqVoice.setApi74AlbumComment(albumId, currentPage, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                dealData(respBase);
            }
        });
    }

    /**
     * Runs on the network callback thread and then hands over to the UI thread through a view
     * post, which updates the list and stops the refresh spinner.
     */
    private void dealData(final RespBase respBase) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isReqing = false;
        tvScoreDiscount.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.onStopRefresh();
                if (checkRespons(respBase, false)) {
                    AlbumCommentListRsp voiceCommentListRsp = (AlbumCommentListRsp) respBase.getResultData();
                    ArrayList<PaAlbumComment> hotCommentList = voiceCommentListRsp.getList();
                    couldReqMore = hotCommentList.size() >= 20;
                    // A page of 10 or more enables load more. For example, a page of 7 marks the
                    // comments as fully loaded.
                    haveMore = hotCommentList.size() >= 10;
                    if (paAlbumComments == null) paAlbumComments = new ArrayList<>();
                    paAlbumComments.addAll(hotCommentList);
                    // Comments are stored even before details arrive. The adapter refresh is
                    // skipped until then, and the details response redraws everything.
                    if (albumDetailsBean != null) commonAdapter.notifyDataSetChanged();


                }


            }
        });
    }

    /**
     * Back follows the same rule as the first top-bar back button: when started with webStartType,
     * it opens the home route before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                finish();
            } else {

                finish();
            }
        } catch (Exception e) {
        }

    }
}
