/*
 * Shows the messages of one past consultation as a chat transcript, with the current user's
 * messages in one bubble layout and everyone else's in another. onCreate reads the session bean
 * passed in by the history list, binds views, builds the adapter and requests page 1, and pulling
 * the list requests the next page. Each response is handled on the UI thread, and its page is
 * reversed and put in front of the rows already shown, so later pages appear above earlier ones.
 * pageNum, couldReqMore and isFirst are shared by the refresh listener, the request callback and
 * sortListData.
 */
package com.gensee.kzkt_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.bean.QueryHistoryDetialRsp;
import com.gensee.kzkt_chat.bean.QueryHistoryRsp;
import com.gensee.kzkt_chat.net.OkhttpRspChate;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryDetialsActivity extends BaseActivity {

    private Context context;
    private RefreshRecyclerView refresh_history;
    private String userImageurl;
    /**
     * Backing list shared with commonAdapter, which reads it by position; rows are only ever
     * inserted at index 0 or cleared.
     */
    List<QueryHistoryDetialRsp.DataBean.PageListBean> onlineChatDetailBeanList = new ArrayList<>();
    private CommonAdapter<QueryHistoryDetialRsp.DataBean.PageListBean> commonAdapter;
    private String expertHeadImg;
    private TopTitle topTitle;
    private QueryHistoryRsp.DataBean.PageListBean queryHistoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_detials);
        context = this;
        getUserInfo();
        // getChatData has to run before assignViews and reqChatDetial, since both read
        // queryHistoryBean.
        getChatData();
        assignViews();
        // The adapter must exist before the first request, because the response handler calls
        // commonAdapter.notifyDataSetChanged.
        setHistoryAdapter();
        reqChatDetial();
        initListener();
    }

    private void getUserInfo() {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(PaUser paUser) {
                userImageurl = paUser.getAvatarImgUrl();
            }
        });
    }

    private void initListener() {
        refresh_history.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // A pull fetches the next page while the last response left couldReqMore true;
                // otherwise no request is sent and the spinner is stopped after 2000 ms.
                if (couldReqMore) {
                    pageNum++;
                    reqChatDetial();
                } else {
                    refresh_history.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_history.onStopRefresh();
                        }
                    }, 2000);
                }
            }
        });
    }

    private void setHistoryAdapter() {
        commonAdapter = new CommonAdapter<QueryHistoryDetialRsp.DataBean.PageListBean>(context, onlineChatDetailBeanList) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                QueryHistoryDetialRsp.DataBean.PageListBean pageListBean = onlineChatDetailBeanList.get(position);
                RelativeLayout realative_answer = (RelativeLayout) holder.get(R.id.realative_answer);
                RelativeLayout relative_quest = (RelativeLayout) holder.get(R.id.relative_quest);
                LinearLayout linear_request = (LinearLayout) holder.get(R.id.linear_request);
                // Rows whose sender id equals ReqMultiple.userId use the question layout with the
                // avatar from ReqMultiple.avatarImgUrl; all other senders use the answer layout.
                if (ReqMultiple.userId.equals(onlineChatDetailBeanList.get(position).getSendUm())) {//自己的矩形框
                    realative_answer.setVisibility(View.GONE);
                    relative_quest.setVisibility(View.VISIBLE);
                    TextView text_request = (TextView) holder.get(R.id.text_request);
                    // The bubble background drawable depends on EnvironmentSet.aarMode.
                    if (!EnvironmentSet.aarMode) {
                        linear_request.setBackgroundResource(R.drawable.icon_tuanyi);
                    } else {
                        linear_request.setBackgroundResource(R.drawable.icon_request);
                    }
                    CircleRectImage circle_image_request = (CircleRectImage) holder.get(R.id.circle_image_request);
                    text_request.setText(pageListBean.getContent());
                    new ImageHelper(context).display(circle_image_request, ReqMultiple.avatarImgUrl, R.drawable.pa_icon_user_default);
                } else {
                    realative_answer.setVisibility(View.VISIBLE);
                    relative_quest.setVisibility(View.GONE);
                    TextView text_answer = (TextView) holder.get(R.id.text_answer);
                    CircleRectImage circle_image_answer = (CircleRectImage) holder.get(R.id.circle_image_answer);
                    text_answer.setText(pageListBean.getContent());
                    // A sender of "ROBOT" gets a fixed local drawable with an empty url; any other
                    // sender gets expertHeadImg, which stays null if no session bean was passed
                    // in.
                    if ("ROBOT".equals(pageListBean.getSendUm())) {
                        new ImageHelper(context).display(circle_image_answer, "", R.drawable.icon_image_ku);
                    } else {
                        new ImageHelper(context).display(circle_image_answer, expertHeadImg, R.drawable.pa_icon_user_default);
                    }
                }
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_history_detial;
            }

            @Override
            protected int getItemType(int position) {
                // Returns the position itself, so each row reports a distinct type value to
                // CommonAdapter.
                return position;
            }
        };
        refresh_history.setLayoutManager(new LinearLayoutManager(context));
        refresh_history.setAdapter(commonAdapter);
    }

    private void getChatData() {
        Intent intent = getIntent();
        try {
            // A missing extra or a failed cast leaves queryHistoryBean null; the exception is
            // swallowed and the method returns before expertHeadImg is set.
            queryHistoryBean = (QueryHistoryRsp.DataBean.PageListBean) intent.getSerializableExtra("queryHistoryBean");
        } catch (Exception e) {
        }
        if (queryHistoryBean == null) {
            return;
        }
        expertHeadImg = queryHistoryBean.getExpertHeadImg();
    }

    private void assignViews() {
        refresh_history = (RefreshRecyclerView) findViewById(R.id.refresh_history);
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        // Outside aarMode the title bar is recoloured and given a white title and white back icon.
        if (!EnvironmentSet.aarMode) {
            topTitle.setBackGround(R.color.top_title_color);
            topTitle.setTitleColor(R.color.bg_white);
            topTitle.setBackRes(R.drawable.pa_icon_back_white);
            topTitle.setBackgroundColor(context.getResources().getColor(R.color.top_title_color));
        }
        // The title is replaced only for names longer than one character, and then shows just the
        // first character plus a fixed suffix; a one-character name keeps the layout's default
        // title.
        if (queryHistoryBean.getExpertName().length() > 1) {
            String firstName = queryHistoryBean.getExpertName().substring(0, 1);
            topTitle.setView(true, firstName + "专家");
        }
    }

    /**
     * Becomes true once the first non-empty page has been inserted; together with pageNum == 1 it
     * decides whether a response clears the list first.
     */
    boolean isFirst = false;
    private int pageNum = 1;
    private boolean isReqing = false;
    /**
     * Recomputed on each successful response by comparing the rows held with the server's
     * totalCount.
     */
    private boolean couldReqMore = true;

    private void reqChatDetial() {
        OkhttpRspChate.reqQueryHistoryChatDetail(queryHistoryBean.getExpertId(), queryHistoryBean.getRecordId(), pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The callback may arrive off the main thread, so list and view changes are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped before any checks, so it also stops when the
                        // response fails.
                        refresh_history.onStopRefresh();
                        if (ChatHistoryDetialsActivity.this.checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof QueryHistoryDetialRsp) {
                                QueryHistoryDetialRsp queryHistoryDetialRsp = (QueryHistoryDetialRsp) respBase.getResultData();
                                if (queryHistoryDetialRsp != null && queryHistoryDetialRsp.getData() != null) {
                                    if (!isFirst && pageNum == 1) {
                                        onlineChatDetailBeanList.clear();
                                    }
                                    if (queryHistoryDetialRsp.getData().getPageList().size() > 0) {
                                        sortListData(queryHistoryDetialRsp.getData().getPageList());
                                    }
                                    // For example, 40 rows held with totalCount 45 leaves
                                    // couldReqMore true; at 45 of 45 it becomes false and further
                                    // pulls only stop the spinner.
                                    couldReqMore = onlineChatDetailBeanList.size() >= queryHistoryDetialRsp.getData().getTotalCount() ? false : true;
                                }
                            }
                        } else if (pageNum > 1) {
                            // Stepping back after a failure makes the next pull ask for the same
                            // page again; a failure at page 3 returns pageNum to 2, and the next
                            // pull requests 3.
                            pageNum--;
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void sortListData(List<QueryHistoryDetialRsp.DataBean.PageListBean> pageList) {
        List<QueryHistoryDetialRsp.DataBean.PageListBean> pageListSort = new ArrayList<>();
        // The page is copied in reverse order and inserted at index 0, so it lands above the
        // existing rows; rows [d, e] plus page [c, b] give [b, c, d, e].
        for (int i = pageList.size() - 1; i >= 0; i--) {
            pageListSort.add(pageList.get(i));
        }
        LogUtils.d("QueryHistoryDetialRsp" + pageListSort.size());
        onlineChatDetailBeanList.addAll(0, pageListSort);
        commonAdapter.notifyDataSetChanged();
        // Only the first inserted page scrolls to the last row, so the transcript opens at its
        // bottom; later pages do not scroll.
        if (!isFirst) {
            isFirst = true;
            refresh_history.scrollToPosition(commonAdapter.getItemCount() - 1);
        }
    }
}
