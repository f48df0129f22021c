/*
 * Shows a score ranking of PaRank entries that the fragment fetches itself through
 * OkHttpReqKzkt.userScoreRank, using the ranking type given to setType. onCreateView builds the
 * adapter and the pull-to-refresh hook, reads the logged-in account from shared preferences and
 * then issues the first request. Each response is handed to the UI thread and checked through the
 * hosting BaseActivity. Only its first ten entries are then appended, and couldReqMore is cleared.
 * Because the type is only read when a request is made, setType must be called before the view is
 * created.
 */
package com.gensee.pacx_kzkt.fragment.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.bean.PaRank;
import com.gensee.kzkt_res.bean.PaRankResp;
import com.gensee.kzkt_zhi.weiget.GroupRankItem;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.util.ArrayList;

public class RankFragment2 extends BaseFragment {

    public static final int PARAN_TYPE_COUNTRY = 0;
    public static final int PARAN_TYPE_UNIT = 1;
    /**
     * Ranking scope sent to the server; PARAN_TYPE_COUNTRY and PARAN_TYPE_UNIT are the values
     * declared for it.
     */
    private int type;
    /**
     * Account stored under sp_login_account, uppercased and handed to every row together with its
     * position.
     */
    private String userID;
    private int currentPage = 0;
    private boolean isReqing = false;
    private boolean couldReqMore = true;

    RefreshRecyclerView recyclerView;
    ArrayList<PaRank> rankArray;
    CommonAdapter<PaRank> commonAdapter;

    @Override
    public void setData(Bundle bundle) {

    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        recyclerView = view.findViewById(R.id.rv_find);
        rankArray = new ArrayList<>();
        commonAdapter = new CommonAdapter<PaRank>(getActivity(), rankArray) {

            @Override
            protected int getItemType(int position) {
                return 0;
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_rank_item_holder;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // When a row within the last ten is bound and no request is pending, the next page
                // is requested; reqRankList sets isReqing itself.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    // 滑动到最后10个item的时候开始请求数据
                    currentPage++;
                    reqRankList();
                }


                final PaRank paRank = rankArray.get(position);
                final GroupRankItem item = holder.get(R.id.groupRankItem);
                item.setItem(paRank, position, userID);
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);

        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh reloads using the current page; while that is 0 the list is
                // emptied first.
                reqRankList();
            }
        });

        SharedPreferences sp = Common.getCommon().getSp();
        // Falls back to an empty string when no account has been stored.
        userID = sp.getString("sp_login_account", "");
        userID = userID.toUpperCase();
        // userID is filled before the first request, so it is already set when rows are bound from
        // any response.
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        reqRankList();
    }

    private void reqLikePost(boolean isLike, String postId) {

        OkHttpReqKzkt.postLike(isLike, postId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });

    }

    private void reqRankList() {

        // Set before the call, so binding cannot start a second request while this one is pending.
        isReqing = true;
        // On page 0 the list is emptied at once and the adapter is told on the UI queue.
        if (currentPage == 0) {
            rankArray.clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                }
            });
        }
        // The server's page numbers start at 1, so local page 0 is sent as page 1.
        OkHttpReqKzkt.userScoreRank(currentPage + 1, type, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Pauses the thread that delivered the response for one second before the
                    // result is posted.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading state and refresh indicator are reset before the checks, so a
                        // rejected or unexpected response still ends the refresh.
                        isReqing = false;
                        recyclerView.onStopRefresh();
                        // The hosting context must be a BaseActivity; its checkRespons decides
                        // whether the response can be used.
                        BaseActivity baseActivity = (BaseActivity) context;
                        if (!baseActivity.checkRespons(respBase, false)) {
                            return;
                        }
                        // Only a PaRankResp payload is accepted; anything else leaves the list as
                        // it is.
                        if (!(respBase.getResultData() instanceof PaRankResp)) {
                            return;
                        }


                        PaRankResp paRankResp = (PaRankResp) respBase.getResultData();

                        // only the first 10 entries are shown
                        for (int i = 0; i < paRankResp.getRankingList().size(); i++) {
                            // Example: a ranking list of 25 entries adds only entries 0 to 9.
                            if (i < 10) {
                                rankArray.add(paRankResp.getRankingList().get(i));
                            }
                        }

                        // After any accepted response no further pages are requested by scrolling.
                        couldReqMore = false;
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });


    }
}
