/*
 * Shows the user's fans as a paged, pull-to-refresh list of names and avatars, using the same
 * screen layout as the followed-lecturers list. onCreate wires the views, builds the adapter over
 * myFunsRespList, attaches it, installs the refresh handler and requests page 1. Binding near the
 * end, pull-to-refresh and the initial load all go through reqFunsData. reqFunsData shares
 * pageNum, isReqing and couldReqMore with the adapter.
 */
package com.gensee.watchbar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.MyFunsResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

public class FunsListActivity extends BaseActivity {

    private RefreshRecyclerView recycle_view;
    private TopTitle topTitle;
    private CommonAdapter<MyFunsResp.FunsBean> commonAdapter;
    private Context context;
    private View noContentView;
    /**
     * Backing list handed to the adapter by reference. Replies rewrite it in place and the adapter
     * is then notified.
     */
    private List<MyFunsResp.FunsBean> myFunsRespList = new ArrayList<>();
    /**
     * Starts at 1, so the first request from onCreate sends page 1, the same as pull-to-refresh.
     */
    private int pageNum = 1;
    /**
     * Set when a request starts. It blocks bind-triggered paging until a reply that adds items
     * clears it.
     */
    private boolean isReqing = false;
    /**
     * Becomes false once the loaded count reaches the server's total, which stops bind-triggered
     * paging.
     */
    private boolean couldReqMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accention_list);
        context = this;
        assViews();
        setData();
        setAccenAdapter();
        setRefreshSetting();
        reqFunsData();
    }

    private void assViews() {
        topTitle = findViewById(R.id.topTitle);
        recycle_view = findViewById(R.id.recycle_view);
    }

    private void setData() {
        topTitle.setView(true, "我的粉丝");
        commonAdapter = new CommonAdapter<MyFunsResp.FunsBean>(context, myFunsRespList) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // With 20 fans shown, binding position 10 or later requests page pageNum+1, if no
                // request is running and more remain.
                if (!isReqing && position >= (getItemCount() - 10) && couldReqMore) {
                    pageNum++;
                    reqFunsData();
                }
                MyFunsResp.FunsBean info = myFunsRespList.get(position);
                holder.setText(R.id.text_name, info.getFunsName());
                new ImageHelper(context).display((ImageView) holder.get(R.id.circle_image), info.getFunsImgUrl(),
                        R.drawable.wt_icon_user_default);

            }

            @Override
            protected int getResLayout(int itemType) {
                return R.layout.item_fans_layout;
            }

            @Override
            protected int getItemType(int position) {
                // Each position is its own item type, and every type inflates the fans row layout.
                return position;
            }
        };

    }
    private void setAccenAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(layoutManager);
        recycle_view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recycle_view.setAdapter(commonAdapter);
    }

    private void setRefreshSetting() {
        recycle_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                reqFunsData();
            }
        });
    }

    private void reqFunsData() {
        isReqing = true;
        // Sends 1 and the current page to API 103, and posts the reply to the recycler so it runs
        // on the UI thread. No page is captured, so a reply is applied against whatever pageNum
        // holds when it arrives.
        OkhttpReqWatch.setAPI_103_myFunsList(1, pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                recycle_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            if (respBase.getResultData() instanceof MyFunsResp) {
                                // The first page replaces the whole list; later pages are
                                // appended.
                                if (pageNum == 1) {
                                    myFunsRespList.clear();
                                }
                                // isReqing and couldReqMore change only when this page brought
                                // items. An empty page shows the empty-state header instead and
                                // leaves both as they were.
                                if (((MyFunsResp) respBase.getResultData()).getFunsList().size() > 0) {
                                    myFunsRespList.addAll(((MyFunsResp) respBase.getResultData()).getFunsList());
                                    if (myFunsRespList.size() > 0) {
                                        isReqing = false;
                                        // For example, 20 loaded of a total of 20 stops paging,
                                        // while 20 of 45 allows the next page.
                                        couldReqMore = myFunsRespList.size() < ((MyFunsResp) respBase.getResultData()).getTotalCount();
                                        recycle_view.removeHeaderView(noContentView);
                                    }
                                } else {
                                    // The empty-state view is inflated on first need and reused
                                    // for later empty replies.
                                    if (noContentView == null) {
                                        noContentView = LayoutInflater.from(context)
                                                .inflate(R.layout.layout_no_content, recycle_view, false);
                                        ((TextView)noContentView.findViewById(R.id.text_content)).setText("暂无粉丝");
                                    }
                                    recycle_view.addHeaderView(noContentView);
                                }
                            }
                        }
                        // Runs for every reply, successful or not, so the refresh indicator stops
                        // and the list redraws.
                        recycle_view.onStopRefresh();
                        commonAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }
}
