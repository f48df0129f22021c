/*
 * Shows the details page of one live session or replay: a header with cover, play count, rating
 * and price, a tab bar, and a scrolling list of speaker, content, replay-list, comment-title,
 * comment and footer rows. onCreateView reads the live id and type from the intent, then requests
 * the details and the first comment page without waiting for either. When the details arrive on
 * the UI thread, updateInfo fills the header and bottom buttons, and setTabLayout builds tabs that
 * scroll the list to fixed rows. albumDetailsBean, paAlbumComments, currentPage and haveMore are
 * shared by the network callbacks, the adapter and the buttons, and no list row binds until
 * albumDetailsBean is set. Playing, buying, commenting and rewarding go through checkEnable,
 * reqBuy and routed screens, and onActivityResult reloads comment page 1 when a comment was posted
 * on another screen.
 */
package com.gensee.watchbar.activity;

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
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.entity.InitParam;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.RewardGift;
import com.gensee.kzkt_res.bean.VoiceBuyResp;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.GiftPagerDialog;
import com.gensee.kzkt_res.weiget.RewardAnimDialog;
import com.gensee.kzkt_res.weiget.voice.AlbumContentInfoView;
import com.gensee.kzkt_res.weiget.voice.AlbumSpeakerInfoView;
import com.gensee.kzkt_res.weiget.voice.GroupCommentItem;
import com.gensee.sharelib.utils.ShareUtils;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.PaVodParam;
import com.gensee.watchbar.bean.WatchDetailsBean;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.VodListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through the ARouter path below, with the live id and type passed as intent extras.
 */
@Route(path = "/watch/live_details")
public class WatchDetailsActivity extends BaseActivity {
    /**
     * Id of the live or replay shown here; it is sent with every details, comment and purchase
     * request and is compared with KzktInfo.currentWatchId when the player returns.
     */
    private String liveId;
    /**
     * Read from the intent and 1 when absent. Values 1 and 2 pick different share pages, and 1
     * hides the replay-list row and allows the four-tab layout.
     */
    private int type;

    private ImageView ivCategoryCover;

    private TextView tvSoundCount;
    private GroupStar mvGroupStar;
    private TextView tvStar;
    private TextView tvStarCount;
    private TextView tvDuration;


    private TextView tvScore;
    private TextView tvScoreDiscount;

    private CommonTabLayout slidingTab;
    private RefreshRecyclerView recyclerView;

    private TextView tvLine1;
    private RelativeLayout ll1;
    private TextView tvPublishComment;
    private TextView tvPlayNow;
    private TextView tvReward;
    private LinearLayout llBottom;

    private TopTitle topBar;

    /**
     * Must run after setContentView. topBar and the later topTitle both resolve R.id.top_bar, so
     * they are the same TopTitle.
     */
    private void assignViews() {
        ll1 = findViewById(R.id.ll_1);
        ivCategoryCover = findViewById(R.id.iv_category_cover);
        tvSoundCount = findViewById(R.id.tv_sound_count);
        mvGroupStar = findViewById(R.id.mv_group_Star);
        tvStar = findViewById(R.id.tv_star);
        tvStarCount = (TextView) findViewById(R.id.tv_star_count);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvScoreDiscount = (TextView) findViewById(R.id.tv_score_discount);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        slidingTab = (CommonTabLayout) findViewById(R.id.sliding_tab);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.top_bar);
        llBottom = findViewById(R.id.ll_bottom);
        tvPublishComment = findViewById(R.id.tv_publish_comment);
        tvPlayNow = findViewById(R.id.tv_play_now);
        tvReward = findViewById(R.id.tv_gift);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is set before onCreateView because that method looks up every view and casts
        // the cover's layout params.
        setContentView(R.layout.activity_watch_details);

        onCreateView();
    }

    /**
     * Backing list for the comment rows: adapter row p, from row 4 to the row before the footer,
     * shows element p - 4.
     */
    private ArrayList<PaAlbumComment> paAlbumComments = new ArrayList<>();

    /**
     * Null until the details response arrives. Every adapter bind, the tab setup and the bottom
     * buttons read it, so none of them work before reqAlbumDetails succeeds.
     */
    WatchDetailsBean albumDetailsBean;
    CommonAdapter<PaAlbumComment> commonAdapter;
    TopTitle topTitle;

    /**
     * 1-based page of the comment list. Setting it to 1 before reqCommentList clears the list, and
     * a higher value appends to it.
     */
    private int currentPage = 0;
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    /**
     * Set by dealData when the last page had 10 or more comments; the footer shows the load-more
     * text and click handler only while it is true.
     */
    private boolean haveMore;
    private boolean reqMessageRecord = false;
    private int lastIndex = 0;

    /**
     * 滑动到指定位置
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        RefreshRecyclerView recyclerView = (RefreshRecyclerView) mRecyclerView;
        // The RefreshRecyclerView puts its header views before the adapter rows, so their count is
        // added. With one header, n = 3 scrolls layout position 4 to the top with zero offset.
        manager.scrollToPositionWithOffset(n+recyclerView.getHeadViewSize(), 0);
    }

    public void onCreateView() {

        assignViews();
        // Missing or unreadable extras are ignored: liveId then stays null and type falls back to
        // 1.
        try {
            liveId = getIntent().getStringExtra("intent_param_live_id");
            type = getIntent().getIntExtra("intent_param_type", 1);
        } catch (Exception e) {
        }


        topTitle = (TopTitle) findViewById(R.id.top_bar);
        // The title starts with an empty text and a share icon; updateInfo sets the live name once
        // the details arrive.
        topTitle.setBackGround(R.color.bg_00);
        topTitle.setTitleColor(R.color.text_white);
        topTitle.setBackRes(R.drawable.pa_icon_back_white);
        topTitle.setView(true, "", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    // When the page was opened with loginType "webStartType", the home route is
                    // opened before finishing; otherwise the page just finishes.
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                        ARouter.getInstance()
                                .build("/kzkt/home")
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
            public void rightButtonListener() {
                // Sharing needs the loaded details for the name, description and image; before
                // they arrive the share button does nothing.
                if (albumDetailsBean != null) {
                    String liveName = albumDetailsBean.getLiveInfo().getLiveName();
                    String liveDescription = albumDetailsBean.getLiveInfo().getLiveDescription();
                    String liveImgUrl = albumDetailsBean.getLiveInfo().getLiveImgUrl();
                    // Type 1 and type 2 build share links to different target pages with the live
                    // id as source; any other type shows no share sheet.
                    if (1 == type) {
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=11&sourceId=" + liveId;
                        ShareUtils.showShare(WatchDetailsActivity.this, "1", shareUrl, "", liveName, liveDescription, liveImgUrl, liveId);
                    } else if (2 == type) {
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=12&sourceId=" + liveId;
                        ShareUtils.showShare(WatchDetailsActivity.this, "1", shareUrl, "", liveName, liveDescription, liveImgUrl, liveId);
                    }
                }
            }
        });
        // The adapter shows four fixed rows, the comments, then one footer, and chooses the layout
        // by position alone, with the layout id also serving as the view type.
        commonAdapter = new CommonAdapter<PaAlbumComment>(getBaseContext(), paAlbumComments) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // Rows bound before the details arrive stay empty; reqAlbumDetails calls
                // notifyDataSetChanged after setting the bean, which binds them again.
                if (albumDetailsBean == null) {
                    return;
                }
                if (holder.getResID() == R.layout.view_album_no_comment) {
                    if (albumDetailsBean.getLiveInfo() == null) {
                        return;
                    }
                    // The footer follows the rating count in the details, not the size of the
                    // loaded list: a nonzero count gives the load-more or all-loaded text, zero
                    // gives the no-comments text.
                    if (albumDetailsBean.getLiveInfo().getScoreUserNum() > 0) {

                        holder.setText(R.id.tv_see_more, haveMore ? "加载更多" : "全部加载完成");
                        if (haveMore) {

                            holder.get(R.id.tv_see_more).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // haveMore is checked again on click because a recycled footer
                                    // can keep an earlier listener after haveMore has turned
                                    // false.
                                    if (haveMore) {
                                        currentPage++;
                                        reqCommentList();
                                    }
                                }
                            });
                        }

                    } else {
                        holder.setText(R.id.tv_see_more, "暂无评论");
                    }


                } else if (holder.getResID() == R.layout.view_holder_album_comment_item) {
                    GroupCommentItem groupCommentItem = (GroupCommentItem) holder.get(R.id.mv_commentItem);
                    if (albumDetailsBean.getSpeakerInfo() == null) {
                        return;
                    }
                    // Rows 0 to 3 are fixed, so row 4 shows the first comment. The 2 and the
                    // speaker's user id are passed on to the comment item view.
                    groupCommentItem.setItem(liveId, paAlbumComments.get(position - 4), 2, albumDetailsBean.getSpeakerInfo().getUserId());
                    groupCommentItem.setItemEvents(new GroupCommentItem.ItemEvents() {
                        @Override
                        public void onGotoComment2List(int deteleCountShow, PaAlbumComment paAlbumComment) {
                            // Opens the reply list with request code 10002; onActivityResult
                            // reloads comment page 1 when that screen returns its result flag set
                            // to 1.
                            ARouter.getInstance().build("/kzkt/comment2List")
                                    .withSerializable("intent_comment_album_comment", paAlbumComment)
                                    .withInt("intent_comment_type", deteleCountShow)
                                    .withString("intent_comment_topic ", albumDetailsBean.getLiveInfo().getLiveId())
                                    .withString("intent_param_id", albumDetailsBean.getLiveInfo().getLiveId())
                                    .navigation(WatchDetailsActivity.this, 10002);
                        }

                        @Override
                        public void onlike(String topicId, final String commentId, final boolean like) {

                            // Sends the like or unlike for this comment; the reply is handled on
                            // the UI thread through tvPlayNow.post.
                            OkhttpReqWatch.api81WatchComment1Commit(topicId, commentId, like, new IHttpProxyResp() {
                                @Override
                                public void onResp(final RespBase respBase) {
                                    tvPlayNow.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!(respBase.getResultData() instanceof PaPostLike))
                                                return;

                                            PaPostLike paPostLike = (PaPostLike) respBase.getResultData();
                                            if (paPostLike == null)
                                                return;

                                            // Status 1 counts as accepted, and only a like then
                                            // sends a message record to the comment's author. Any
                                            // other status reloads comment page 1, refreshes this
                                            // row and shows the server message.
                                            if (paPostLike.getUpvoteStatus() == 1) {
                                                if (like) {
                                                    OkhttpReqRes.reqMessagRecord(WatchDetailsActivity.this, paAlbumComments.get(position - 4).getUserId(), albumDetailsBean.getLiveInfo().getLiveId(), "", commentId, "2", "1");
                                                }
                                            } else {
                                                currentPage = 1;
                                                reqCommentList();
                                                commonAdapter.notifyItemChanged(position);
                                                ToastUtils.showLong(paPostLike.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });


                } else if (holder.getResID() == R.layout.view_holder_album_speaker_item) {
                    AlbumSpeakerInfoView albumSpeakerInfoView = (AlbumSpeakerInfoView) holder.get(R.id.mv_commentItem);
                    if (albumDetailsBean.getSpeakerInfo() == null) {
                        return;
                    }
                    albumSpeakerInfoView.setView(albumDetailsBean.getSpeakerInfo(), 2);
                } else if (holder.getResID() == R.layout.view_holder_album_content_item) {
                    AlbumContentInfoView albumSpeakerInfoView = (AlbumContentInfoView) holder.get(R.id.mv_commentItem);
                    if (albumDetailsBean.getLiveInfo() == null) {
                        return;
                    }
                    albumSpeakerInfoView.setView(
                            0,
                            WatchDetailsActivity.this,
                            albumDetailsBean.getLiveInfo().getClassifyName(),
                            albumDetailsBean.getLiveInfo().getLiveDescription(),
                            albumDetailsBean.getLiveInfo().getLiveId(),
                            albumDetailsBean.getHasExamine(),
                            null
                    );
                } else if (holder.getResID() == R.layout.view_holder_album_vod_list_item) {
                    final VodListView albumVodListItemView = (VodListView) holder.get(R.id.mv_commentItem);
                    // The click gate is set before the null check, so the replay list asks
                    // checkEnable even when the live info is missing.
                    albumVodListItemView.setVodListViewOnClick(new VodListView.VodListViewOnClick() {
                        @Override
                        public boolean onClick() {
                            return checkEnable();
                        }
                    });
                    if (albumDetailsBean.getLiveInfo() == null) {
                        return;
                    }
                    // The replay list is filled only when type is not 1 and the live type is 1; in
                    // every other case the view is hidden.
                    if (type == 1) {
                        albumVodListItemView.show(false);

                    } else if (albumDetailsBean.getLiveInfo().getLiveType() == 1) {
                        albumVodListItemView.setView(albumDetailsBean, WatchDetailsActivity.this);
                    } else {
                        albumVodListItemView.show(false);
                    }
                } else if (holder.getResID() == R.layout.view_album_comment_title) {
                    if (albumDetailsBean.getLiveInfo() == null) {
                        return;
                    }
                    // The title row shows the rating-user count from the details, not the number
                    // of comments loaded.
                    holder.setText(R.id.tv_comment_count, "精彩评论" + "(" + albumDetailsBean.getLiveInfo().getScoreUserNum() + ")");
                }

            }

            @Override
            protected int getResLayout(int type) {
                // getItemType returns layout ids, so the view type is used directly as the layout
                // to inflate.
                return type;
            }

            @Override
            protected int getItemType(int position) {
                // The footer check comes first so that the last row is always the footer; with no
                // comments, count 5 makes row 4 the footer.
                if (position == getItemCount() - 1) {
                    return R.layout.view_album_no_comment;
                }
                if (position == 0) {
                    return R.layout.view_holder_album_speaker_item;
                } else if (position == 1) {
                    return R.layout.view_holder_album_content_item;
                } else if (position == 2) {
                    return R.layout.view_holder_album_vod_list_item;
                } else if (position == 3) {
                    return R.layout.view_album_comment_title;
                } else {
                    return R.layout.view_holder_album_comment_item;
                }
            }

            @Override
            public int getItemCount() {
                // Four fixed rows plus one footer: with 12 comments there are 17 rows, comments at
                // rows 4 to 15 and the footer at 16.
                return paAlbumComments.size() + 5;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(commonAdapter);
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull to refresh reloads page 1 and stops the spinner at once; dealData also
                // stops it when the response arrives.
                currentPage = 1;
                reqCommentList();
                onStopRefresh();
            }
        });
        // Turns off the list's first-show progress.
        recyclerView.setFirstShowProgress(false);

        // The cast assumes the cover sits in a RelativeLayout. Its height becomes 0.6 of
        // Common.wPx, so 1080 gives 648.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCategoryCover.getLayoutParams();
        layoutParams.height = (int) (Common.wPx * 0.6);
        ivCategoryCover.setLayoutParams(layoutParams);
        // The details and the first comment page are requested together. If comments arrive first
        // they are stored without a notify, and the later details notify shows them.
        reqAlbumDetails();
        currentPage = 1;
        reqCommentList();
    }

    /**
     * Tab titles from the last setTabLayout; the tab listener reads its length to tell the
     * three-tab layout from the four-tab one.
     */
    private String[] title;

    /**
     * Needs albumDetailsBean and its live info; it is called only from the details response, after
     * updateInfo.
     */
    public void setTabLayout() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Three tabs, without the replay list, when the live status is 0 or when type is not 1 and
        // the live type is not 1; otherwise four.
        if (albumDetailsBean.getLiveInfo().getLiveStatus() == 0 || (!(type == 1 || albumDetailsBean.getLiveInfo().getLiveType() == 1))) {
            title = new String[]{"讲师简介", "内容简介", "精彩评论"};
        } else {
            title = new String[]{"讲师简介", "内容简介", "回放列表", "精彩评论"};
        }

        for (int i = 0; i < title.length; i++) {
            // TabEntity gets only a title; both icon ids are 0.
            tabEntities.add(new TabEntity(title[i], 0, 0));
        }
        slidingTab.setTabData(tabEntities);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab index is used as the adapter row index, except that the comment tab of
                // the three-tab layout maps to the comment title row. Tab order must follow the
                // row order in getItemType.
                MoveToPosition(((LinearLayoutManager) recyclerView.getLayoutManager()), recyclerView, (title.length == 3 && position == 2) ? 3 : position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Fills the header, price and bottom buttons from albumDetailsBean and replaces the click
     * handlers of the top bar and the bottom buttons; it assumes the live info is present.
     */
    private void updateInfo() {
        topTitle.setView(true, albumDetailsBean.getLiveInfo().getLiveName());
        new ImageHelper(this).display(ivCategoryCover, albumDetailsBean.getLiveInfo().getLiveImgUrl(), false);

        // Publishing is enabled only while the details do not mark a comment as already made
        // (hasComment 1).
        if (albumDetailsBean.getHasComment() != 1) {
            tvPublishComment.setEnabled(true);
        } else {
            tvPublishComment.setEnabled(false);
        }

        tvReward.setEnabled(true);
        // topBar is the same view as topTitle, so this replaces the empty title and handlers set
        // in onCreateView with the live name.
        topBar.setView(true, albumDetailsBean.getLiveInfo().getLiveName(), R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                        ARouter.getInstance()
                                .build("/kzkt/home")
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
            public void rightButtonListener() {
                if (albumDetailsBean != null) {
                    String liveName = albumDetailsBean.getLiveInfo().getLiveName();
                    String liveDescription = albumDetailsBean.getLiveInfo().getLiveDescription();
                    String liveImgUrl = albumDetailsBean.getLiveInfo().getLiveImgUrl();
                    if (1 == type) {
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=11&sourceId=" + liveId;
                        ShareUtils.showShare(WatchDetailsActivity.this, "1", shareUrl, "", liveName, liveDescription, liveImgUrl, liveId);
                    } else if (2 == type) {
                        String shareUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=12&sourceId=" + liveId;
                        ShareUtils.showShare(WatchDetailsActivity.this, "1", shareUrl, "", liveName, liveDescription, liveImgUrl, liveId);
                    }
                }
            }
        });
        new ImageHelper(this).display(ivCategoryCover, albumDetailsBean.getLiveInfo().getLiveImgUrl(), false);
        // 播放次数超过一万时以“W”为单位显示
        String playCount = albumDetailsBean.getLiveInfo().getPlayNum() > 10000
                ? albumDetailsBean.getLiveInfo().getPlayNum() / 10000 + "." + (int) Math.floor(albumDetailsBean.getLiveInfo().getPlayNum() % 10000 / 1000.0F) + "W次"
                : albumDetailsBean.getLiveInfo().getPlayNum() + "次";
        // For 123456 plays the text is 12.3W次, with the tenths digit taken by flooring 3456 /
        // 1000; 10000 itself stays 10000次 because the test is strictly greater.
        tvSoundCount.setText(playCount);
        mvGroupStar.setItem(albumDetailsBean.getLiveInfo().getLiveScore(), true);
        // Multiplying by 10.0F and dividing again turns the score into floating point, so a score
        // of 4 reads 4.0星.
        tvStar.setText(albumDetailsBean.getLiveInfo().getLiveScore() * 10.0F / 10.0F + "星");
        tvStarCount.setText(albumDetailsBean.getLiveInfo().getScoreUserNum() + "人评价");
        // The start shows month, day, hour and minute, while the end shows hour and minute only.
        String duration = "时间：" + MyDateUtils.timeStamp2Date(albumDetailsBean.getLiveInfo().getStartTime(), "MM月dd日 HH:mm")
                + "-" + MyDateUtils.timeStamp2Date(albumDetailsBean.getLiveInfo().getEndTime(), "HH:mm");
        tvDuration.setText(duration);
        tvDuration.setVisibility(View.VISIBLE);
        String scoreText = "";
        // buyCode is the price charged. With a sale price below 0 and a positive normal price, the
        // normal price is used; otherwise the sale price is. Normal 100 and sale -1 gives 100;
        // normal 100 and sale 80 gives 80.
        if (albumDetailsBean.getLiveInfo().getSaleCode() < 0 && albumDetailsBean.getLiveInfo().getNeedCode() > 0) {
            buyCode = albumDetailsBean.getLiveInfo().getNeedCode();
        } else {
            buyCode = albumDetailsBean.getLiveInfo().getSaleCode();
        }
        // A positive normal price is shown struck through next to buyCode, and the struck-through
        // text is visible only when a sale price of 0 or more applies, as in 100 crossed out
        // beside 80.
        if (albumDetailsBean.getLiveInfo().getNeedCode() > 0) {
            if (albumDetailsBean.getLiveInfo().getSaleCode() < 0) {
                tvScoreDiscount.setVisibility(View.GONE);
            } else {
                tvScoreDiscount.setVisibility(View.VISIBLE);
            }
            tvScoreDiscount.setText(albumDetailsBean.getLiveInfo().getNeedCode() + "码豆");
            tvScoreDiscount.getPaint().setFlags(tvScoreDiscount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvScore.setText(buyCode + "码豆");
        } else {
            // A normal price of -1 reads as redeemed and 0 as free; any other value of 0 or below
            // leaves the price text empty.
            if (albumDetailsBean.getLiveInfo().getNeedCode() == -1) {
                scoreText = "已兑换";
            } else if (albumDetailsBean.getLiveInfo().getNeedCode() == 0) {
                scoreText = "免费";
            }
            tvScoreDiscount.setVisibility(View.GONE);
            tvScore.setText(scoreText);
        }
        tvPublishComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user profile is not loaded yet it is fetched first, and commentCheck
                // then runs on the UI thread because the listener may be called on another thread.
                if (KzktInfo.paUser == null) {
                    KzktInfo.getUser( new KzktInfo.UserInfoListener() {
                        @Override
                        public void onUser(PaUser paUser) {
                            WatchDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    commentCheck();
                                }
                            });
                        }
                    });
                } else {
                    commentCheck();
                }
            }
        });
        tvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift dialog is opened for the speaker and this live, with 0 as its last
                // argument.
                final GiftPagerDialog dialog = GiftPagerDialog.newInstance(
                        albumDetailsBean.getSpeakerInfo().getUserId(),
                        albumDetailsBean.getLiveInfo().getLiveId(),
                        0
                );
                dialog.setDialogCallBack(new GiftPagerDialog.DialogCallBack() {
                    @Override
                    public void onClick(RewardGift rewardGift, boolean ok) {
                        LogUtils.d("onClick RewardGift " + ok + " save = " + isOnSaved() + " fi = " + isFinishing() + " des = " + isDestroyed());
                        // The gift animation dialog is shown only while isOnSaved() reports false;
                        // the result is logged either way.
                        if (!isOnSaved()) {
                            RewardAnimDialog.newInstance(rewardGift.getCommodityName()).show(getSupportFragmentManager(), "anim");
                            LogUtils.d("onClick RewardGift " + ok);
                        }
                        // A successful gift posts a MessageCountModel("1") on the default EventBus
                        // for its subscribers.
                        if (ok) {
                            EventBus.getDefault().post(new MessageCountModel("1"));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "reward");
            }
        });

        tvPlayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs the details and must pass checkEnable, which may instead start
                // the purchase prompt.
                if (albumDetailsBean == null)
                    return;
                if (!checkEnable())
                    return;
                try {
                    // The base intent for the player carries the live id twice, the saved login
                    // account and the examine flag; each branch below adds what it needs or leaves
                    // by another route.
                    Intent intent = new Intent(WatchDetailsActivity.this, BridgeMainActivity.class);
                    intent.putExtra("GS_PARAMS_LIVE_ID", albumDetailsBean.getLiveInfo().getLiveId());
                    intent.putExtra("GS_PARAMS_SUB_LIVE_ID", albumDetailsBean.getLiveInfo().getLiveId());

                    intent.putExtra("GS_PARAMS_UM", Common.getCommon().getSp().getString("sp_login_account", ""));
                    intent.putExtra("GS_LAST_VODELIVE", true);
                    intent.putExtra("GS_HAS_EXAMINE", albumDetailsBean.getHasExamine());
                    // Status 2 is a replay. A live type other than 1 opens the first recording in
                    // the web player; type 1 opens a recording list or, with a single recording,
                    // the native player.
                    if (albumDetailsBean.getLiveInfo().getLiveStatus() == 2) {//回放
                        if (albumDetailsBean.getLiveInfo().getLiveType() != 1) {//单回放
                            if(albumDetailsBean.getRecordList().size() == 0){
                                showErrMsg("暂无回放");
                                return;
                            }
                            // The web route is started with navigation() and not for a result, so
                            // no 10001 result comes back from this path.
                            ARouter.getInstance()
                                    .build("/watch/live_web")
                                    .withString("intent_param_live_url", albumDetailsBean.getRecordList().get(0).getDecodeUrl())
                                    .withString("intent_param_live_title", albumDetailsBean.getLiveInfo().getLiveName())
                                    .withString("intent_param_vod_id", albumDetailsBean.getRecordList().get(0).getRecordId())
                                    .withString("intent_param_live_id", albumDetailsBean.getLiveInfo().getLiveId())
                                    .withInt("intent_param_live_type", albumDetailsBean.getLiveInfo().getLiveType())
                                    .navigation();
                        } else {//多回放  集合
                            if(albumDetailsBean.getRecordList().size() == 0){
                                showErrMsg("暂无回放");
                                return;
                            }
                            // With more than one recording the list screen gets the whole details
                            // bean and uses request code 10001, which onActivityResult handles
                            // like the player.
                            if (albumDetailsBean.getRecordList().size() > 1) {
                                Intent intent6 = new Intent(WatchDetailsActivity.this, LiveVodListActivity.class);
                                intent6.putExtra("intent_param_album", albumDetailsBean);
                                intent6.putExtra("intent_param_live_id", liveId);
                                startActivityForResult(intent6, 10001);
                            } else {//只有一条回放
                                // With exactly one recording its vod parameters must carry a live
                                // id, domain, nickname and service type; the first one missing
                                // ends the click with its message.
                                final PaVodParam paVodParam = albumDetailsBean.getRecordList().get(0);
                                final InitParam vodParam=paVodParam.getVodParam();
                                // A missing parameter shows its message and the player is not
                                // started.
                                if (StringUtil.isEmpty(vodParam.getLiveId())) {
                                    showErrMsg("VodID为空");
                                    return;
                                } else if (StringUtil.isEmpty(vodParam.getDomain())) {
                                    showErrMsg("域名为空");
                                    return;
                                } else if (StringUtil.isEmpty(vodParam.getNickName())) {
                                    showErrMsg("昵称为空");
                                    return;
                                } else if (vodParam.getServiceType() == null) {
                                    showErrMsg("ServiceType为空");
                                    return;
                                }
                                intent.putExtra("GS_PARAMS_VOD", paVodParam.getVodParam());
                                intent.putExtra("GS_PARAMS_QD", 1);
                                intent.putExtra("GS_PARAMS_commented", albumDetailsBean.getHasComment()==1);
                                intent.putExtra("GS_PARAMS_SPEAKER_ID",albumDetailsBean.getSpeakerInfo().getUserId());
                                intent.putExtra("GS_PARAMS_SIGNTOKEN", ReqMultiple.token2);
                                // These static KzktInfo values are set before the player starts;
                                // onActivityResult for 10001 reads currentWatchId and commended to
                                // tell whether a comment was made meanwhile.
                                KzktInfo.commended = albumDetailsBean.getHasComment()==1;
                                KzktInfo.currentWatchId = albumDetailsBean.getLiveInfo().getLiveId();
                                KzktInfo.receiveUserId = albumDetailsBean.getSpeakerInfo().getUserId();
                                startActivityForResult(intent, 10001);
                            }
                        }
                    } else {
                        // Entry is blocked when the start is more than 30 minutes (1,800,000 ms)
                        // away: a start 45 minutes ahead is 2,700,000 ms and is refused, one 20
                        // minutes ahead is allowed.
                        if (albumDetailsBean.getLiveInfo().getStartTime() - System.currentTimeMillis() > 30 * 60 * 1000) {
                            showErrMsg("直播开始前30分钟内方可进入");
                            return;
                        }
                        intent.putExtra("GS_PARAMS_commented", albumDetailsBean.getHasComment() == 1);
                        KzktInfo.commended =albumDetailsBean.getHasComment() == 1;
                        intent.putExtra("GS_PARAMS_LIVE", albumDetailsBean.getLiveInfo().getLiveParam());
                        intent.putExtra("GS_PARAMS_QD", 1);
                        intent.putExtra("GS_PARAMS_SPEAKER_ID", albumDetailsBean.getSpeakerInfo().getUserId());
                        intent.putExtra("GS_PARAMS_SIGNTOKEN", ReqMultiple.token2);
                        // This branch stores the liveId field as the current watch id, while the
                        // replay branch stores the id from the live info.
                        KzktInfo.currentWatchId = liveId;
                        KzktInfo.receiveUserId = albumDetailsBean.getSpeakerInfo().getUserId();
                        startActivityForResult(intent, 10001);
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent is only logged, and
                    // nothing is started.
                    LogUtils.e("WatchDetailsActivity" + e.toString());
                }
            }
        });
    }

    private int buyCode;

    /**
     * Allows playback when the saved login account equals the speaker's user id, ignoring case, or
     * when the normal price is 0 or less. Otherwise it shows a prompt with buyCode and returns
     * false at once; the purchase runs only if the user confirms.
     */
    private boolean checkEnable() {
        final String act = "" + Common.getCommon().getSp().getString("sp_login_account", "").toUpperCase();
        final String spm = ("" + albumDetailsBean.getSpeakerInfo().getUserId()).toUpperCase();

        if (act.equals(spm) || albumDetailsBean.getLiveInfo().getNeedCode() <= 0) {
            return true;
        }

        // Confirming calls reqBuy; cancelling or dismissing does nothing, so the user has to tap
        // play again.
        this.showErrMsg("",
                "观看该课程需要" + buyCode + "码豆",
                "确定", getResources().getColor(R.color.text_orange_ff6819),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reqBuy();
                    }
                }
                ,
                "取消", getResources().getColor(R.color.text_black_666666),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
        return false;
    }

    /**
     * Buys access to this live; the reply is handled on the UI thread through llBottom.post.
     */
    private void reqBuy() {
        OkhttpReqWatch.setAPI_132_Buy_Live(albumDetailsBean.getLiveInfo().getLiveId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                llBottom.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;

                        if (!checkRespons(respBase, false))
                            return;

                        if (!(respBase.getResultData() instanceof VoiceBuyResp))
                            return;
                        VoiceBuyResp voiceBuyResp = (VoiceBuyResp) respBase.getResultData();

                        // Result 0 shows the server message. Any other result sets the normal
                        // price to -1, so checkEnable lets the next play attempt through.
                        if (voiceBuyResp.getResult() == 0) {
                            showErrMsg(voiceBuyResp.getReMsg());
                        } else {
                            albumDetailsBean.getLiveInfo().setNeedCode(-1);
                            Toast.makeText(getBaseContext(), "购买成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the details for liveId. Only a response holding a WatchDetailsBean replaces
     * albumDetailsBean; a failed or other response leaves the page as it was.
     */
    private void reqAlbumDetails() {
        OkhttpReqWatch.api76WatchDetails(liveId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Run on the UI thread: a view's post from the network thread is lost when it
                // meets the window's attach, and the details are asked for before that.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;

                        if (!checkRespons(respBase,false))
                            return;

                        if (!(respBase.getResultData() instanceof WatchDetailsBean))
                            return;
                        albumDetailsBean = (WatchDetailsBean) respBase.getResultData();
                        // updateInfo runs before setTabLayout, and the adapter is notified last so
                        // the rows bind against the new bean.
                        updateInfo();
                        setTabLayout();
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Handles three request codes: 10000 from the comment screen, 10002 from the reply list, and
     * 10001 from the player or recording list. Any exception thrown here is caught and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {


            if (requestCode == 10000) {
                // The comment screen reports success with intent_param_back result set to 1, after
                // which publishing is disabled and the details are marked as commented.
                if (data != null && 1 == data.getIntExtra("intent_param_back result", 0)) {
                    tvPublishComment.setEnabled(false);
                    if (albumDetailsBean != null) {
                        albumDetailsBean.setHasComment(1);
                    }
                    // When a comment was posted and there are fewer than two comments in the
                    // details, the rating count is bumped locally and page 1 is reloaded, so the
                    // footer and title reflect the new comment.
                    if (albumDetailsBean.getComments().size() < 2) {
                        albumDetailsBean.getLiveInfo().setScoreUserNum(albumDetailsBean.getLiveInfo().getScoreUserNum() + 1);
                        currentPage = 1;
                        reqCommentList();
                        reqMessageRecord = true;
                    }
                }
            } else if (requestCode == 10002) {
                // The reply list asks for a reload by returning intent_comment_reshult10002 set to
                // 1.
                if (data != null
                        && 1 == data.getIntExtra("intent_comment_reshult10002", 0)) {
                    currentPage = 1;
                    reqCommentList();
                }
            } else if (requestCode == 10001) {
                // Runs only when the static watch id names this live, the static flag reports a
                // comment, and the details have not recorded one yet; it then marks the comment,
                // adds one rating user and reloads page 1.
                if (liveId.equals(KzktInfo.currentWatchId) && KzktInfo.commended && albumDetailsBean != null && albumDetailsBean.getHasComment() != 1) {

                    tvPublishComment.setEnabled(false);
                    albumDetailsBean.setHasComment(1);
                    albumDetailsBean.getLiveInfo().setScoreUserNum(albumDetailsBean.getLiveInfo().getScoreUserNum() + 1);
                    currentPage = 1;
                    reqCommentList();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests the comment page in currentPage. For page 1 the list is emptied and the adapter
     * notified at once, so old comments vanish before the reply arrives.
     */
    private void reqCommentList() {
        if (this.currentPage == 1) {
            paAlbumComments.clear();
            commonAdapter.notifyDataSetChanged();
        }
        OkhttpReqWatch.api78WatchComment(liveId, currentPage, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // The reply goes to dealData on whatever thread the network callback uses.
                dealData(respBase);
            }
        });
    }

    /**
     * Appends one page of comments. The work on the list and the views is posted to the UI thread
     * through tvScoreDiscount.
     */
    private void dealData(final RespBase respBase) {
        try {
            // Pauses the calling thread for half a second before the result is handled; an
            // interrupt only prints the stack trace.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isReqing = false;
        tvScoreDiscount.post(new Runnable() {
            @Override
            public void run() {
                // The refresh spinner stops even when the response fails the check below.
                recyclerView.onStopRefresh();
                if (!checkRespons(respBase, false)) {
                    return;
                }
                // A response that passes checkRespons is cast to AlbumCommentListRsp without a
                // type check.
                ArrayList<PaAlbumComment> comments = ((AlbumCommentListRsp) respBase.getResultData()).getList();
                couldReqMore = comments.size() >= 20;
                // Ten or more comments on a page mean more may follow: a page of 10 keeps the
                // load-more footer, a page of 7 switches it to all loaded.
                haveMore =comments.size() >= 10;
                if (paAlbumComments == null) {
                    paAlbumComments = new ArrayList<>();
                }
                paAlbumComments.addAll(comments);
                // Without the details the adapter is not notified; the details response will
                // notify and show the stored comments.
                if (albumDetailsBean != null) {

                    commonAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Commenting needs a loaded user with a nickname and an avatar URL longer than 4 characters;
     * otherwise the user is told to complete the profile.
     */
    private void commentCheck() {
        if (KzktInfo.paUser == null || StringUtil.isEmpty(KzktInfo.paUser.getNickName()) || StringUtil.isEmpty(KzktInfo.paUser.getAvatarImgUrl()) || KzktInfo.paUser.getAvatarImgUrl().length() <= 4) {
            showErrMsg("请先在我的-个人资料中维护\n你的头像和昵称");
            return;
        }
        // Opens the comment screen with type 2 and request code 10000, so the result comes back to
        // onActivityResult.
        ARouter.getInstance().build("/kzkt/comment")
                .withString("intent_param_id", albumDetailsBean.getLiveInfo().getLiveId())
                .withString("intent_receiveUserId_id", albumDetailsBean.getSpeakerInfo().getUserId())
                .withInt("intent_param_type", 2)
                .navigation(WatchDetailsActivity.this, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; for a page opened with loginType "webStartType" the home
        // route is then opened, and finish is called in either case.
        super.onBackPressed();
        try {
            if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                ARouter.getInstance()
                        .build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
                finish();
            } else {
                finish();
            }

        } catch (Exception e) {

        }
    }

    private void reqGiftList() {
    }
}
