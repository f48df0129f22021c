/*
 * Shows a pull-to-refresh ranking list whose data is fetched by the host, not by the fragment. The
 * host implements VodListFragmentListener: pull-to-refresh resets currentPage to 1 and calls
 * refresh, and binding one of the last ten rows asks for the next page through onMore. The host
 * answers by calling setData with the rows, the page they belong to and whether more exist.
 * isReqing stays true between onMore and setData, so only one page is asked for at a time.
 */
package com.gensee.kzkt_zhi.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiPkRank;
import com.gensee.kzkt_zhi.weiget.GroupMatchRankItem;

import java.util.ArrayList;

public class RankFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private RefreshRecyclerView recyclerView;
    private ArrayList<ZhiPkRank> zhiPkRanks = new ArrayList<>();
    private CommonAdapter<ZhiPkRank> commonAdapter;
    private VodListFragmentListener vodListFragmentListener;
    boolean couldReqMore;
    /**
     * One-based page number, overwritten by each setData call with the page the host delivered.
     */
    int currentPage = 1;

    /**
     * Page 1 replaces the list and later pages append: setData(rows, 1, true) clears and then
     * adds, while setData(rows, 2, false) adds and stops further load-more.
     */
    public void setData(ArrayList<ZhiPkRank> zhiPkRanks, int currentPage, boolean couldReqMore) {
        this.currentPage = currentPage;
        if (currentPage == 1) {
            this.zhiPkRanks.clear();
        }
        this.zhiPkRanks.addAll(zhiPkRanks);
        this.couldReqMore = couldReqMore;
        // If this runs before onCreateView, recyclerView is still null and the exception is
        // swallowed; the rows are already in zhiPkRanks, which the adapter is built on later, so
        // they still show.
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list shows the no-rank header, which is inflated once and reused;
                    // when rows are present the header is removed.
                    if (RankFragment.this.zhiPkRanks.size() == 0) {
                        if (headView == null){
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_rank, recyclerView, false);
                        }
                        recyclerView.addHeaderView(headView);
                    } else {
                        recyclerView.removeHeaderView(headView);
                    }

                    commonAdapter.notifyDataSetChanged();
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {

        }

        // Clears the in-flight flag set in convert, so the next bind near the end can ask for
        // another page.
        isReqing = false;
    }

    private View headView;

    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        root.getContext();
        recyclerView = (RefreshRecyclerView) root.findViewById(R.id.refreshRecyclerView);
        commonAdapter = new CommonAdapter<ZhiPkRank>(getContext(), zhiPkRanks) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_match_rank_item_holder;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // With 30 rows, binding position 20 or later bumps currentPage, e.g. from 1 to 2,
                // and calls onMore(2) if a listener is set.
                if (!isReqing) {
                    if (position >= getItemCount() - 10) {
                        if (couldReqMore) {
                            currentPage++;
                            if (vodListFragmentListener != null) {
                                isReqing = true;
                                vodListFragmentListener.onMore(currentPage);
                            }
                        }
                    }
                }

                ZhiPkRank zhiPkRank = zhiPkRanks.get(position);
                GroupMatchRankItem groupRankItem = (GroupMatchRankItem) holder.get(R.id.groupRankItem);
                groupRankItem.setItem(zhiPkRank, position, 10000);
            }

            @Override
            protected int getItemType(int position) {
                return 0;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Refresh resets the page only when a listener exists to reload it; the spinner is
                // stopped later in setData.
                if (vodListFragmentListener != null) {
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }

            }
        });
        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);
        return root;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean isReqing;

    /**
     * Callbacks the host implements to supply rows: onMore gets the page to load and refresh asks
     * for page 1 again, and the host answers both through setData.
     */
    public interface VodListFragmentListener {

        void onMore(int page);

        void refresh();

    }
}
