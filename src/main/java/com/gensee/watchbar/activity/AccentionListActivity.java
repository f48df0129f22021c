/*
 * Shows the user's followed lecturers as a paged, pull-to-refresh list. Each row has an unfollow
 * button, and tapping the avatar opens the lecturer details route. onCreate wires the views,
 * builds the adapter over myFollowRespList, attaches it, installs the refresh handler and requests
 * page 1. Three paths change pageNum and then call reqFollowData: binding near the end,
 * pull-to-refresh and a successful unfollow. reqFollowData fills the shared list on the UI thread.
 * pageNum, isReqing and couldReqMore are shared by the adapter and the reply handler so that at
 * most one paging request starts from binding, and paging stops once the total is loaded.
 */
package com.gensee.watchbar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveLikeResp;
import com.gensee.watchbar.bean.MyFollowResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

public class AccentionListActivity extends BaseActivity {

    private RefreshRecyclerView recycle_view;
    private TopTitle topTitle;
    private RelativeLayout relative_layout;
    private CommonAdapter<LecturerInfo> commonAdapter;
    private Context context;
    /**
     * Backing list handed to the adapter by reference. A page 1 reply clears it, later pages
     * append to it, and the adapter is notified after each reply.
     */
    private List<LecturerInfo> myFollowRespList = new ArrayList<>();
    /**
     * Page number of the most recent request. A reply for any other page is dropped in
     * reqFollowData.
     */
    private int pageNum = 1;
    /**
     * Set when a request starts and cleared when its reply is handled. While it is set, binding
     * rows does not start another page.
     */
    private boolean isReqing = false;
    /**
     * Becomes false once the loaded count reaches the server's total count, which stops further
     * paging from binding.
     */
    private boolean couldReqMore = true;
    private View noContentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accention_list);
        context = this;
        assViews();
        // setData must run before setAccenAdapter, because it creates the adapter that
        // setAccenAdapter attaches to the recycler.
        setData();
        setAccenAdapter();
        setRefreshSetting();
        reqFollowData();
    }

    private void assViews() {
        topTitle = findViewById(R.id.topTitle);
        recycle_view = findViewById(R.id.recycle_view);
        relative_layout = findViewById(R.id.relative_layout);
    }

    private void setData() {
        topTitle.setView(true, "我关注的");
        commonAdapter = new CommonAdapter<LecturerInfo>(context, myFollowRespList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // Loads the next page when a row within the last 10 is bound. With 20 items,
                // binding position 10 or later asks for page pageNum+1, unless a request is
                // running or the total is already loaded.
                if (!isReqing && position >= (getItemCount() - 10) && couldReqMore) {
                    pageNum++;
                    reqFollowData();
                }
                LecturerInfo info = myFollowRespList.get(position);
                holder.setText(R.id.text_name, info.getLecturerName());
                holder.setText(R.id.text_diff, info.getDeptName());
                holder.setText(R.id.text_count, String.valueOf(info.getRanking()));
                new ImageHelper(context).display((ImageView) holder.get(R.id.circle_image), info.getLecturerImgUrl(),
                        R.drawable.wt_icon_user_default);

                //取消关注
                ((RelativeLayout)holder.get(R.id.relative_layout_cancle)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lecturer is read from the list when the click happens, using the
                        // position captured at bind time.
                        reqCancle(myFollowRespList.get(position).getLecturerId());
                    }
                });
                //跳转到主播
                ((CircleRectImage)holder.get(R.id.circle_image)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/watch/lecturer_details")
                                .withString("intent_param_lecturer_id", myFollowRespList.get(position).getLecturerId())
                                .navigation();
                    }
                });
            }

            @Override
            protected int getResLayout(int itemType) {
                return R.layout.item_attention_layout;
            }

            @Override
            protected int getItemType(int position) {
                // Each position is its own item type, and every type inflates the same row layout.
                return position;
            }
        };

    }

    //取消关注
    private void reqCancle(String lecturerId) {
        // Sends the lecturer id with 0 to API 100. The reply is handled on the UI thread by
        // posting to the recycler.
        OkhttpReqWatch.setAPI_100_followOrCancel(lecturerId, 0, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                recycle_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            // Only a LiveLikeResp whose followStatus is 1 shows the toast and
                            // reloads from page 1, so the list is rebuilt from the server.
                            if (respBase.getResultData() instanceof LiveLikeResp
                                    && 1 == ((LiveLikeResp) respBase.getResultData()).getFollowStatus()) {
                                Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                                pageNum = 1;
                                reqFollowData();
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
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
                // Pull-to-refresh restarts paging, and the page 1 reply clears the list before
                // adding to it.
                pageNum = 1;
                reqFollowData();
            }
        });
    }

    private void reqFollowData() {
        isReqing = true;
        // Captures the page this request is for, so the reply can tell whether pageNum has moved
        // on since.
        final int reqPage = pageNum;
        OkhttpReqWatch.setAPI_104_myFollowLis(pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale reply is ignored without touching isReqing. pageNum only changes
                        // right before a new request, and that request's reply clears the flag.
                        // For example, if a refresh resets pageNum to 1 while page 3 is loading,
                        // the page 3 reply is dropped.
                        if (reqPage != pageNum) {
                            return;
                        }
                        isReqing = false;
                        if (checkRespons(respBase,false)) {
                            if (pageNum == 1) {
                                myFollowRespList.clear();
                            }
                            if (respBase.getResultData() instanceof MyFollowResp) {
                                myFollowRespList.addAll(((MyFollowResp) respBase.getResultData()).getFollowList());
                                if (myFollowRespList.size() > 0) {
                                    // For example, 20 loaded of a total of 35 keeps paging; 35 of
                                    // 35 stops it. An empty list leaves couldReqMore as it was.
                                    couldReqMore = myFollowRespList.size() < ((MyFollowResp) respBase.getResultData()).getTotalCount();
                                    relative_layout.setVisibility(View.VISIBLE);
                                    recycle_view.removeHeaderView(noContentView);
                                } else {
                                    // The empty-state header is inflated once and reused. It is
                                    // added when a reply leaves the list empty and removed once
                                    // items exist.
                                    if (noContentView == null) {
                                        noContentView = LayoutInflater.from(context)
                                                .inflate(R.layout.layout_no_content, recycle_view, false);
                                        ((TextView)noContentView.findViewById(R.id.text_content)).setText("暂无关注");
                                    }
                                    recycle_view.addHeaderView(noContentView);
                                }
                            }
                        }
                        // Runs whether or not the reply succeeded, so the refresh indicator stops
                        // and the list redraws.
                        recycle_view.onStopRefresh();
                        commonAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }
}
