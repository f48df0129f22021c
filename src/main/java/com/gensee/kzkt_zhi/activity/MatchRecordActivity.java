/*
 * Shows the user's match records in a paged list with pull-to-refresh. reqFlowList fetches the
 * page at currentPage; on the UI thread it appends the records, advances the page and sets
 * couldReqMore by comparing the list size with the server's total. The adapter's convert starts
 * the next fetch when a row near the end is bound, as long as no request is running and more pages
 * remain. A pull-to-refresh resets currentPage to 0, so the next fetch clears the list first. The
 * fields currentPage, isReqing, couldReqMore and scoreFlows carry this state between the adapter,
 * the refresh callback and the response handler.
 */
package com.gensee.kzkt_zhi.activity;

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
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatchRecord;
import com.gensee.kzkt_zhi.bean.ZhiMatchRecordResp;

import java.util.ArrayList;

public class MatchRecordActivity extends BaseActivity {
    private TopTitle topBar;
    private RefreshRecyclerView rvFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_flow);
        assignViews();
        // Created before the adapter because the adapter wraps this same list, and the list is
        // later changed in place.
        scoreFlows = new ArrayList<>();
        topBar.setView(true, "我的战绩");
        commonAdapter = new CommonAdapter<ZhiMatchRecord>(getBaseContext(), scoreFlows) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_match_reocrd_item;
            }

            @Override
            protected int getItemType(int position) {
                // Only one row layout, so every position reports view type 0.
                return 0;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Load the next page when the list nears its end
                if (!isReqing) {
                    // For example, with 25 records loaded, binding position 15 or later qualifies;
                    // with fewer than 10 loaded, every bind qualifies.
                    if (position >= getItemCount() - 10) {
                        if (couldReqMore) {
                            reqFlowList();
                        }
                    }
                }
                ZhiMatchRecord zhiMatchRecord = scoreFlows.get(position);
                holder.setText(R.id.tv_flowName, zhiMatchRecord.getContestName());
                holder.setText(R.id.tv_flow_date, MyDateUtils.timeStamp2Date(zhiMatchRecord.getTime()));
                // Shows the points ("码豆") and the experience gained for this match.
                holder.setText(R.id.tv_flow_score, "码豆 " + zhiMatchRecord.getScore() + "   经验 +" + zhiMatchRecord.getExperience());
            }
        };
        rvFlow.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        rvFlow.setAdapter(commonAdapter);
        rvFlow.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Page 0 makes reqFlowList clear the list before fetching, so refreshed data
                // replaces the old rows instead of being appended.
                currentPage = 0;
                reqFlowList();
            }
        });
        // Initial load. couldReqMore starts false, so scrolling cannot trigger paging until the
        // first response sets it.
        reqFlowList();

    }

    private int currentPage;
    /**
     * Set at the start of each request and cleared on the UI thread whenever a response arrives,
     * even a failed one, so a later bind or refresh can try again.
     */
    private boolean isReqing;
    private boolean couldReqMore;
    CommonAdapter<ZhiMatchRecord> commonAdapter;
    private ArrayList<ZhiMatchRecord> scoreFlows;

    private void reqFlowList() {
        isReqing = true;
        // Only a first-page request clears the list; the adapter is notified at once so rows
        // aren't bound against records that are gone.
        if (currentPage == 0 && scoreFlows != null) {
            scoreFlows.clear();
            commonAdapter.notifyDataSetChanged();
        }
        // The current page is sent and the counter moves on only once its records arrive, so the
        // first call asks for page 0 and the next for page 1.
        OkHttpReqZhi.matchRecord(currentPage, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits one second on the thread that delivers the response before handing off
                    // to the UI thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The list and adapter are changed only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        rvFlow.onStopRefresh();
                        // On a failed or non-matching response, currentPage and couldReqMore stay
                        // as they were, so the same page is requested next time.
                        if (!checkRespons(respBase, false)) {

                            return;
                        }

                        if (!(respBase.getResultData() instanceof ZhiMatchRecordResp)) {

                            return;
                        }


                        final ZhiMatchRecordResp zhiMatchRecordResp = (ZhiMatchRecordResp) respBase.getResultData();
                        scoreFlows.addAll(zhiMatchRecordResp.getData());
                        currentPage++;
                        // For example, with a total of 45 and pages of 20, the size is 40 after
                        // two pages (more = true) and 45 after the third (more = false).
                        couldReqMore = scoreFlows.size() < zhiMatchRecordResp.getTotalCount();
                        commonAdapter.notifyDataSetChanged();
                    }
                });


            }
        });
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rvFlow = (RefreshRecyclerView) findViewById(R.id.rv_flow);
    }
}
