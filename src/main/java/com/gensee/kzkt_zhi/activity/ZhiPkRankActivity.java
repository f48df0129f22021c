/*
 * Shows a paged ranking list for one contest along with the user's own rank. reqRankList fetches
 * pages: first from onCreate, again from pull-to-refresh starting at page zero, and from the
 * adapter when a row near the end is bound. A sequence number discards responses from older
 * requests, and currentPage rolls back on failure so the same page is asked for again. While this
 * screen is in the foreground, a type 21 push opens PkAnswerActivity and finishes it. The launch
 * screen, waiting on this screen's result, then closes too.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiPkRank;
import com.gensee.kzkt_zhi.bean.ZhiPkRankResp;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.kzkt_zhi.weiget.GroupMatchRankItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/*
 排行榜界面*/
@SuppressWarnings("FieldCanBeLocal")
public class ZhiPkRankActivity extends BaseActivity {
    public static final String INTENT_MATCH = "match";
    private TopTitle topBar;
    private ImageView tvHelp;
    private ZhiMatch zhiMatch;
    private TextView tvMatchRank;
    private TextView tvMyRank;
    private RefreshRecyclerView rvRank;
    /**
     * Backing list of the adapter. reqRankList appends each page and empties the list when loading
     * page zero.
     */
    private ArrayList<ZhiPkRank> zhiPasses;
    /**
     * Stays true from the start of a request until its matching response arrives, and blocks
     * further page loads from convert.
     */
    private boolean isReqing;
    /**
     * Set by each response to whether the loaded size is still below the total. It is false until
     * the first page arrives, so no paging happens before then.
     */
    private boolean couldReqMore;
    /**
     * Zero-based page index; the server is sent currentPage + 1.
     */
    private int currentPage;
    /**
     * Counts issued requests. Only the response whose seq equals the latest value is applied.
     */
    private int reqSeq;
    CommonAdapter<ZhiPkRank> commonAdapter;
    String contextId;

    /**
     * Zero is treated as having no rank and is shown as 暂无. The value is passed to every row when
     * it is bound.
     */
    private int myRank = 0;//我的排行
    private  MyPushMessageReceiver.PushListener  pushListener;
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvHelp = (ImageView) findViewById(R.id.tv_help);
        tvMatchRank = (TextView) findViewById(R.id.tv_match_rank);
        tvMyRank = (TextView) findViewById(R.id.tv_my_rank);
        rvRank = (RefreshRecyclerView) findViewById(R.id.rv_rank);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_rank);

        assignViews();
        if (getIntent() != null) {
            try {
                this.zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_MATCH);
                // The contest id from this extra is replaced by the ZhiMatch contest id when a
                // match is passed. Exceptions are swallowed and leave the fields null.
                this.contextId=getIntent().getStringExtra("Activity_Random_Codebean");
            } catch (Exception e) {
            }

        }
        if(zhiMatch!=null){
            contextId=zhiMatch.getContestId();
        }
        zhiPasses = new ArrayList<>();
        topBar.setView(true, "排行榜");

        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setBackGround(R.color.theme_orange);
        topBar.setTitleColor(R.color.text_white);


        commonAdapter = new CommonAdapter<ZhiPkRank>(getBaseContext(), zhiPasses) {

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Binding any row within the last 10 loads the next page. Example: with 20 rows
                // loaded and a total of 45, binding position 10 requests page index 1, which is
                // sent as page 2.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    currentPage +=1;
                    reqRankList();
                }
                ZhiPkRank zhiPass = zhiPasses.get(position);
                GroupMatchRankItem itemView = (GroupMatchRankItem) holder.get(R.id.groupRankItem);
                itemView.setItem(zhiPass, position, myRank);
            }

            @Override
            protected int getResLayout(int itemType) {
                return R.layout.view_match_rank_item_holder;
            }

            @Override
            protected int getItemType(int position) {
                return 0;
            }
        };
        rvRank.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        rvRank.setAdapter(commonAdapter);
        rvRank.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Refresh restarts from page zero, so reqRankList empties the list before
                // fetching.
                currentPage = 0;
                reqRankList();
            }
        });
        reqRankList();



        pushListener = new MyPushMessageReceiver.PushListener() {
            @Override
            public void onPush(int type,String data) {
                // 21: match found
                if(type== 21){
                    LogUtils.e("push 21");
                    PushFindSuccess pushFindSuccess = new Gson().fromJson(data, PushFindSuccess.class);


                    Intent intent = new Intent(ZhiPkRankActivity.this, PkAnswerActivity.class);

                    intent.putExtra("zhi match room Id ", pushFindSuccess.getR());
                    intent.putExtra("Activity_Random_Codebean",contextId);
                    // Unlike the launch screen, no invite code is passed here, and the match type
                    // is the literal 111.
                    intent.putExtra("zhi match type", 111);
                    startActivity(intent);
                    // Finishing returns control to the launch screen, whose onActivityResult then
                    // closes it as well.
                    finish();


                }
            }
        };


    }

    private void reqRankList() {
        isReqing = true;
        // Clearing before the request keeps a refresh from appending onto the old rows.
        if (currentPage==0&&zhiPasses!=null){
            zhiPasses.clear();
            commonAdapter.notifyDataSetChanged();
        }
        // seq and page are captured so the callback can tell whether a newer request replaced it,
        // and which page to roll back from.
        final int seq = ++reqSeq;
        final int page = currentPage;
        OkHttpReqZhi.matchRank(contextId, currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                try {
                    // Each response is held for half a second before it is posted to the UI
                    // thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale response is dropped without touching isReqing or the refresh
                        // indicator. The newer request's response resets them.
                        if (seq != reqSeq) return;
                        isReqing = false;
                        rvRank.onStopRefresh();
                        if (!checkRespons(respBase, false)) {
                            // Stepping back one page makes the next near-end bind ask for the same
                            // page again. A failed first page stays at zero.
                            if (page > 0) currentPage = page - 1;
                            return;
                        }

                        if (!(respBase.getResultData() instanceof ZhiPkRankResp)) {
                            if (page > 0) currentPage = page - 1;
                            return;
                        }
                        ZhiPkRankResp resultData = (ZhiPkRankResp) respBase.getResultData();
                        zhiPasses.addAll(resultData.getData());
                        // Example: after the second page of 20 with a total of 45, 40 < 45 keeps
                        // paging on; once 45 rows are loaded, paging stops.
                        couldReqMore = zhiPasses.size() < resultData.getTotalCount();
                        commonAdapter.notifyDataSetChanged();

                        myRank = resultData.getMyRankings();
                        if(myRank==0){
                            tvMyRank.setText("暂无");
                        }else {
                            tvMyRank.setText(""+ resultData.getMyRankings());
                        }

                    }
                });
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, mirroring the launch screen.
        MyPushMessageReceiver.setPushListener(pushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPushMessageReceiver.removePushListener(pushListener);
    }
}
