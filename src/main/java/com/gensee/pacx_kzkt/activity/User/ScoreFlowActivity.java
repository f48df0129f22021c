/*
 * Shows the user's score flow entries as a paged list that loads more while scrolling and reloads
 * on pull-to-refresh. reqFlowList fetches the page at currentPage and appends the entries to
 * scoreFlows, which the adapter renders. Binding a row near the end of the list starts the next
 * page, and a refresh resets currentPage to zero, which clears the list first. The adapter, the
 * refresh callback and the response handler all share isReqing, currentPage and couldReqMore.
 */
package com.gensee.pacx_kzkt.activity.User;

import android.os.Bundle;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.user.ScoreFlow;
import com.gensee.pacx_kzkt.bean.user.ScoreFlowRsp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.util.ArrayList;

public class ScoreFlowActivity extends BaseActivity {

    private TopTitle topBar;
    private RefreshRecyclerView rvFlow;

    CommonAdapter<ScoreFlow> commonAdapter;

    /**
     * Set true when a request starts and false once its result is posted back, so a second
     * load-more request cannot overlap a pending one.
     */
    private boolean isReqing;
    /**
     * Zero-based page index; the request sends currentPage + 1, so page 0 asks the server for page
     * 1.
     */
    private int currentPage;
    /**
     * True only while fewer entries are loaded than the server's total; it starts false, so no
     * load-more happens before the first response.
     */
    private boolean couldReqMore;
    /**
     * Backing list shared with the adapter; it is cleared in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<ScoreFlow> scoreFlows;


    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rvFlow = (RefreshRecyclerView) findViewById(R.id.rv_flow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_flow);
        assignViews();

        scoreFlows = new ArrayList<>();

        topBar.setView(true, "码豆明细");
        commonAdapter = new CommonAdapter<ScoreFlow>(getBaseContext(), scoreFlows) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // With 25 rows loaded, binding position 15 or later (25 - 10) requests the next
                // page, but only if no request is pending and more entries remain.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    currentPage++;
                    reqFlowList();
                }
                ScoreFlow scoreFlow = scoreFlows.get(position);
                holder.setText(R.id.tv_flowName, scoreFlow.getActionName());
                holder.setText(R.id.tv_flow_date, MyDateUtils.timeStamp2Date(scoreFlow.getActionTime()));
                holder.setText(R.id.tv_flow_score, "" + scoreFlow.getActionScore());
            }

            @Override
            protected int getItemType(int position) {
                // Each position gets its own item type, but every type maps to the same layout.
                return position;
            }

            @Override
            protected int getResLayout(int itemType) {
                return R.layout.view_score_flow_item;
            }
        };
        rvFlow.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        rvFlow.setAdapter(commonAdapter);
        rvFlow.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Going back to page 0 makes reqFlowList clear the old rows before it fetches.
                currentPage = 0;
                reqFlowList();
            }
        });
        reqFlowList();
    }

    private void reqFlowList() {
        isReqing = true;
        // On the first page, old rows are dropped so that fresh results are not appended after
        // stale ones.
        if (currentPage == 0 && scoreFlows != null) {
            scoreFlows.clear();
            commonAdapter.notifyDataSetChanged();
        }
        // Captures the page this request is for, so the failure branch can tell whether
        // currentPage has moved since.
        final int reqPage = currentPage;
        OkHttpReqKzkt.userScoreFlowList(currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits one second on the callback's thread before posting the result to the
                    // UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rvFlow.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on both success and failure, so scrolling can trigger another
                        // request.
                        isReqing = false;
                        rvFlow.onStopRefresh();
                        if (checkRespons(respBase, false)) {
                            if (!(respBase.getResultData() instanceof ScoreFlowRsp)) {
                                return;
                            }
                            ScoreFlowRsp scoreFlowRsp = (ScoreFlowRsp) respBase.getResultData();
                            scoreFlows.addAll(scoreFlowRsp.getScoreFlowList());
                            // For example, 20 loaded of a total of 45 gives true, and 45 of 45
                            // gives false.
                            couldReqMore = scoreFlows.size() < scoreFlowRsp.getTotalCount();
                            commonAdapter.notifyDataSetChanged();
                        } else if (currentPage == reqPage && reqPage > 0) {
                            currentPage--;
                        }
                    }
                });
            }
        });
    }
}
