package com.gensee.kzkt_message.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_message.R;
import com.gensee.kzkt_message.adapter.InteractionMessageAdapter;
import com.gensee.kzkt_message.bean.InteractionTwoCommenRsp;
import com.gensee.kzkt_message.bean.UnreadMessageListRsp;
import com.gensee.kzkt_message.net.OkhttpReqMessage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.HighLevelBean;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.PaPostComment;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/message/Activity_Interaction_Message")
public class InteractionMessageActivity extends BaseActivity {
    private RefreshRecyclerView refresh_interaction;
    private TopTitle topTitle;
    private Context context;
    private InteractionMessageAdapter interactionMessageAdapter;
    private View footerView;
    private TextView tv_more;
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    private boolean isFirst;
    private List<UnreadMessageListRsp.DataBean.PageListBean> unreadMessageLists = new ArrayList<>();
    private int pageNum = 1;
    private String moduleId;
    /**
     * Static, so one timestamp is shared by every instance of this activity.
     */
    private static long mLastClickTime;// 按钮重复点击时间标记

    /**
     * 重复点击验证
     *
     * @return true为快速点击
     */
    public boolean isFastDoubleClick() {
        // A click within 0 to 500 ms of the last accepted click is rejected. Only accepted clicks
        // move the timestamp. Taps at 0, 300 and 600 ms: the first is accepted, the second
        // rejected, and the third accepted, because it is measured from 0. A negative gap, from a
        // clock set back, counts as a new click.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 <= timeD && timeD <= 500L) {
            return true;
        } else {
            mLastClickTime = time;
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_message);
        context = this;
        try {
            // Without this extra, reqUnreadMessageList returns at once and the list never loads.
            moduleId = getIntent().getStringExtra("moduleId");
            // Order matters: the views must exist before the adapter is attached, and the adapter
            // must exist before initListener registers its click listener.
            assignViews();
            setInteractionAdapter();
            initListener();
            reqUnreadMessageList();
        }catch (Exception e){

        }


    }

    private void initListener() {
        refresh_interaction.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling has stopped, no request is in
                // flight, the list is at the bottom and the last response reported more items.
                // pageNum moves forward before the request is sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isReqing) {
                        if (isSlideToBottom(refresh_interaction)) {
                            if (couldReqMore) {
                                pageNum++;
                                reqUnreadMessageList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refresh_interaction.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh restarts at page 1, so the response replaces the list instead of
                // appending to it.
                isFirst = false;
                pageNum = 1;
                reqUnreadMessageList();
            }
        });
        interactionMessageAdapter.setmOnItemClickLitener(new InteractionMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                if (!isFastDoubleClick()) {
                    // Item taps and headshot taps are both throttled by isFastDoubleClick.
                    if (unreadMessageLists.size() > 0) {
                        final UnreadMessageListRsp.DataBean.PageListBean unreadMessageList = unreadMessageLists.get(postion);
                        String actionType = unreadMessageList.getActionType();
                        // This local shadows the field. jumpCommentList dispatches on the
                        // activity's moduleId, not on this item's.
                        String moduleId = unreadMessageList.getModuleId();
                        if (view.getId() == R.id.iv_headshot) {
                            ARouter.getInstance().build("/watch/lecturer_details")
                                    .withString("intent_param_lecturer_id", unreadMessageList.getSendUserId())
                                    .navigation();
                        } else {
                            // The item's moduleId picks the target: "1" is the watch module, "2"
                            // voice and "3" forum. If the item has a commentId, only actionType
                            // "2" or "3" opens the second-level comment list; other action types
                            // do nothing. Without a commentId, the content page opens and the item
                            // is marked read at once.
                            if ("1".equals(moduleId)) {//回看评论
                                if (unreadMessageList.getCommentId() != null) {
                                    if ("3".equals(actionType) || "2".equals(actionType)) {//二级评论
                                        jumpCommentList(postion);
                                    }
                                } else {
                                    ARouter.getInstance().build("/watch/live_details")
                                            .withString("intent_param_live_id", unreadMessageList.getLiveId())
                                            .navigation();
                                    statusReq(unreadMessageList, postion);
                                }
                            } else if ("2".equals(moduleId)) {//听讲评论
                                if (unreadMessageList.getCommentId() != null) {
                                    if ("3".equals(actionType) || "2".equals(actionType)) {//二级评论
                                        jumpCommentList(postion);
                                    }
                                } else {
                                    //跳转到听讲主页
                                    OkhttpReqVoice.api71AlbumDetails(unreadMessageList.getAlbumId(), new IHttpProxyResp() {
                                        @Override
                                        public void onResp(final RespBase respBase) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (checkRespons(respBase, true)) {
                                                        // The voice item is marked read only after the album
                                                        // details load with non-null data. A failed lookup
                                                        // leaves the item unread.
                                                        Common.getCommon().getSp().edit().putBoolean("sp_webStartType", false).apply();
                                                        AlbumDetailsBean resultData = (AlbumDetailsBean) respBase.getResultData();
                                                        if (resultData != null){
                                                            ARouter.getInstance().build("/voice/voiceAlbumDetials")
                                                                    .withSerializable("intent_param_album", resultData.getAlbumInfo())
                                                                    .withString("intent_param_albumId", unreadMessageList.getAlbumId())
                                                                    .navigation();
                                                            //转换消息类型
                                                            statusReq(unreadMessageList, postion);
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            } else if ("3".equals(moduleId)) {//论坛评论
                                if (unreadMessageList.getCommentId() != null) {
                                    if ("3".equals(actionType) || "2".equals(actionType)) {//二级评论
                                        jumpCommentList(postion);
                                    }
                                } else {
                                    //跳转到论坛话题
                                    ARouter.getInstance().build("/kzkt/Activity_PostDetial")
                                            .withString("intent_param_post_Id", unreadMessageList.getPostsId())
                                            .navigation();
                                    statusReq(unreadMessageList, postion);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 为未读消息，条目状态转换为已读
     *
     * @param unreadMessageList
     * @param position
     */
    private void statusReq(UnreadMessageListRsp.DataBean.PageListBean unreadMessageList, int position) {
        // Only status "2" items are converted. Sending signType "0" marks this single item read.
        if ("2".equals(unreadMessageList.getStatus())) {
            converterMessageStatus(unreadMessageList.getMajorId(), "0", position);
        }
    }

    /**
     * 跳转评论二级列表
     *
     * @param postion
     */
    private void jumpCommentList(final int postion) {
        // The position is captured now and used again when the response arrives.
        final UnreadMessageListRsp.DataBean.PageListBean unreadMessageList = unreadMessageLists.get(postion);
        OkhttpReqMessage.towCommentList(moduleId, unreadMessageList.getCommentId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof InteractionTwoCommenRsp) {
                                InteractionTwoCommenRsp twoCommenRsp = (InteractionTwoCommenRsp) respBase.getResultData();
                                if (twoCommenRsp != null) {
                                    InteractionTwoCommenRsp.InterResultDataBean resultDataBean = twoCommenRsp.getResultData();
                                    if (resultDataBean != null) {
                                        if ("1".equals(moduleId)) {//回看跳转二级评论
                                            jumpWatchCommentList(postion, resultDataBean);
                                        } else if ("2".equals(moduleId)) {//听讲跳转二级评论
                                            jumpVoiceCommentList(postion, resultDataBean);
                                        } else if ("3".equals(moduleId)) {//论坛跳转二级评论
                                            jumpFindCommentList(postion, resultDataBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 跳转论坛二级评论页面
     *
     * @param postion
     * @param resultDataBean
     */
    private void jumpFindCommentList(int postion, InteractionTwoCommenRsp.InterResultDataBean resultDataBean) {
        UnreadMessageListRsp.DataBean.PageListBean unreadMessageList = unreadMessageLists.get(postion);
        PaPostComment paPostComment = new PaPostComment();
        paPostComment.setNickName(resultDataBean.getNickName());
        paPostComment.setPostsCommentId(resultDataBean.getCommentId());
        paPostComment.setPostsCommentContent(resultDataBean.getContent());
        paPostComment.setUserId(resultDataBean.getUserId());
        // Each numeric field must be a decimal integer string. Otherwise Integer.parseInt throws.
        paPostComment.setIsUpVote(Integer.parseInt(resultDataBean.getIsUpvote()));
        paPostComment.setShowName(resultDataBean.getShowName());
        paPostComment.setCommentUpvoteNum(Integer.parseInt(resultDataBean.getUpvoteNum()));
        paPostComment.setCommenList2Total(Integer.parseInt(resultDataBean.getCommentNum()));
        ARouter.getInstance().build("/kzkt/Activity_Commen2List_Find").withSerializable("intent_comment2", paPostComment)
                .withString("intent_comment_ID", unreadMessageList.getPostsId()).navigation();
        statusReq(unreadMessageList, postion);
    }

    /**
     * 跳转听讲二级评论页面
     *
     * @param postion
     * @param resultDataBean
     */
    private void jumpVoiceCommentList(int postion, InteractionTwoCommenRsp.InterResultDataBean resultDataBean) {
        UnreadMessageListRsp.DataBean.PageListBean unreadMessageList = unreadMessageLists.get(postion);
        PaAlbumComment paAlbumComment = new PaAlbumComment();
        paAlbumComment.setNickName(resultDataBean.getNickName());
        paAlbumComment.setCommentId(resultDataBean.getCommentId());
        paAlbumComment.setHeadImgUrl(resultDataBean.getHeadImgUrl());
        paAlbumComment.setContent(resultDataBean.getContent());
        paAlbumComment.setCommentsAudiosLevel(Integer.parseInt(resultDataBean.getUserLevel()));
        paAlbumComment.setUserId(resultDataBean.getUserId());
        paAlbumComment.setIsUpvote(Integer.parseInt(resultDataBean.getIsUpvote()));
        paAlbumComment.setCommentNum(Integer.parseInt(resultDataBean.getCommentNum()));
        paAlbumComment.setAlbumScore(Integer.parseInt(resultDataBean.getScore()));
        paAlbumComment.setUpvoteNum(Integer.parseInt(resultDataBean.getUpvoteNum()));
        ARouter.getInstance().build("/kzkt/comment2List").withSerializable(
                "intent_comment_album_comment", paAlbumComment).withInt("intent_comment_type", 1)
                .withString("intent_comment_topic ", unreadMessageList.getAlbumId())
                .withString("intent_param_id", unreadMessageList.getAlbumId())
                .navigation();
        statusReq(unreadMessageList, postion);
    }

    /**
     * 跳转回看二级评论页面
     *
     * @param postion
     * @param resultDataBean
     */
    private void jumpWatchCommentList(int postion, InteractionTwoCommenRsp.InterResultDataBean resultDataBean) {
        UnreadMessageListRsp.DataBean.PageListBean unreadMessageList = unreadMessageLists.get(postion);
        PaAlbumComment paAlbumComment = new PaAlbumComment();
        paAlbumComment.setNickName(resultDataBean.getNickName());
        paAlbumComment.setCommentId(resultDataBean.getCommentId());
        paAlbumComment.setHeadImgUrl(resultDataBean.getHeadImgUrl());
        paAlbumComment.setIsSpeaker(0);
        paAlbumComment.setContent(resultDataBean.getContent());
        paAlbumComment.setCommentsAudiosLevel(Integer.parseInt(resultDataBean.getUserLevel()));
        paAlbumComment.setUserId(resultDataBean.getUserId());
        paAlbumComment.setIsUpvote(Integer.parseInt(resultDataBean.getIsUpvote()));
        paAlbumComment.setCommentNum(Integer.parseInt(resultDataBean.getCommentNum()));
        paAlbumComment.setUpvoteNum(Integer.parseInt(resultDataBean.getUpvoteNum()));
        paAlbumComment.setAlbumScore(Integer.parseInt(resultDataBean.getScore()));
        paAlbumComment.setCaseLevel(Integer.parseInt(resultDataBean.getCaseLevel()));
        if (paAlbumComment.getHighLevel() != null) {
            paAlbumComment.setHighLevel(paAlbumComment.getHighLevel());
        } else {
            HighLevelBean highlevelBean = new HighLevelBean();
            // The higher of case level and user level wins, and a tie goes to "case". With
            // caseLevel "3" and userLevel "2" the result is name "case", num 3. With "2" and "2"
            // it is "case", 2.
            highlevelBean.setHigh_level_name((Integer.parseInt(resultDataBean.getCaseLevel())) >= (Integer.parseInt(resultDataBean.getUserLevel())) ? "case" : "live");
            int high_level_num = Integer.parseInt((Integer.parseInt(resultDataBean.getCaseLevel())) >= (Integer.parseInt(resultDataBean.getUserLevel())) ? resultDataBean.getCaseLevel() : resultDataBean.getUserLevel());
            highlevelBean.setHigh_level_num(high_level_num);
            paAlbumComment.setHighLevel(highlevelBean);
        }
        ARouter.getInstance().build("/kzkt/comment2List").withSerializable(
                "intent_comment_album_comment", paAlbumComment).withInt("intent_comment_type", 2)
                .withString("intent_comment_topic ", unreadMessageList.getLiveId())
                .withString("intent_param_id", unreadMessageList.getLiveId()).navigation();
        //转换消息类型
        statusReq(unreadMessageList, postion);
    }

    private void setInteractionAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The adapter is given the same list object that this activity mutates. Changes appear
        // only after notifyDataSetChanged.
        interactionMessageAdapter = new InteractionMessageAdapter(context, unreadMessageLists);
        refresh_interaction.setLayoutManager(linearLayoutManager);
        refresh_interaction.setAdapter(interactionMessageAdapter);

    }

    /**
     * 判断列表是否滑动到了底部
     *
     * @param refresh_interaction
     * @return
     */
    public static boolean isSlideToBottom(RecyclerView refresh_interaction) {
        if (refresh_interaction == null) return false;
        // The list is at the bottom when visible extent plus scroll offset reaches the full range.
        // Extent 800 plus offset 1200 against range 2000 counts as bottom. A null view never
        // counts.
        if (refresh_interaction.computeVerticalScrollExtent() + refresh_interaction.computeVerticalScrollOffset() >= refresh_interaction
                .computeVerticalScrollRange())
            return true;
        return false;
    }


    private void assignViews() {
        // The footer is inflated once with no parent and reused. Each response removes it and adds
        // it back.
        footerView = View.inflate(context, R.layout.item_more, null);
        tv_more = (TextView) footerView.findViewById(R.id.tv_more);
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        refresh_interaction = (RefreshRecyclerView) findViewById(R.id.refresh_interaction);
        topTitle.setView(true, "互动消息", R.string.message_all, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                InteractionMessageActivity.this.finish();
            }

            @Override
            public void rightButtonListener() {
                // "Mark all read" runs only when the list is non-empty. pageNum and isReqing are
                // reset first, so the reload after success starts clean. For signType "1" the
                // empty majorId and position 0 are passed but not used for removal.
                if (unreadMessageLists.size() > 0) {
                    pageNum = 1;
                    isReqing = false;
                    converterMessageStatus("", "1", 0);
                }
            }
        }, true);
        topTitle.setFunctionColor(R.color.message_right);
    }


    private void reqUnreadMessageList() {
        if (moduleId == null) return;
        // isReqing stays true until the response is handled on the UI thread. This blocks
        // scroll-triggered paging in the meantime.
        isReqing = true;
        OkhttpReqMessage.unreadMessageList(moduleId, pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator stops and isReqing clears for every response,
                        // failures included.
                        refresh_interaction.onStopRefresh();
                        isReqing = false;
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof UnreadMessageListRsp) {
                                UnreadMessageListRsp resultData = (UnreadMessageListRsp) respBase.getResultData();
                                // The list is cleared only when page 1 loads with isFirst false.
                                // Later pages append.
                                if (!isFirst && pageNum == 1) {
                                    unreadMessageLists.clear();
                                }
                                if (resultData != null) {
                                    // getData() and its page list must be non-null here. An empty
                                    // page leaves the list unchanged.
                                    List<UnreadMessageListRsp.DataBean.PageListBean> pageList = resultData.getData().getPageList();
                                    if (pageList.size() > 0) {
                                        unreadMessageLists.addAll(pageList);
                                    }
                                    // Paging stops once the accumulated count reaches the server's
                                    // totalCount. If the count falls below it again, for example
                                    // after a refresh, paging is re-enabled.
                                    if (unreadMessageLists.size() >= resultData.getData().getTotalCount()) {
                                        couldReqMore = false;
                                    } else {
                                        couldReqMore = true;
                                    }

                                    if (couldReqMore) {
                                        if (footerView != null) {
                                            // The footer is removed before it is added, so it
                                            // appears only once and stays last. Only its text
                                            // changes.
                                            refresh_interaction.removeFooterView(footerView);
                                            refresh_interaction.addFooterView(footerView);
                                            tv_more.setText("上拉加载更多");
                                        }
                                    } else {
                                        if (footerView != null) {
                                            refresh_interaction.removeFooterView(footerView);
                                            refresh_interaction.addFooterView(footerView);
                                            tv_more.setText("暂无更多");
                                        }
                                    }
                                }
                            }
                            interactionMessageAdapter.notifyDataSetChanged();

                        }
                    }
                });
            }
        });
    }

    /**
     * signType "0" marks the item at position read and drops it locally. signType "1" marks the
     * whole module read and reloads page 1.
     */
    public void converterMessageStatus(String majorId, final String signType, final int position) {
        OkhttpReqMessage.converterMessageStatus(majorId, moduleId, signType, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof BaseRspBean && respBase.getResultData() != null) {
                                if ("0".equals(signType)) {
                                    // The position is bounds-checked because the list may have
                                    // shrunk or reloaded since the tap.
                                    if (position < unreadMessageLists.size()) {
                                        unreadMessageLists.remove(position);
                                    }
                                } else if ("1".equals(signType)) {
                                    isFirst = false;
                                    pageNum = 1;
                                    reqUnreadMessageList();
                                }
                                //发送事件
                                EventBus.getDefault().post(new MessageCountModel(moduleId));
                            }
                        }
                        // The adapter refreshes whether or not the request succeeded.
                        interactionMessageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
