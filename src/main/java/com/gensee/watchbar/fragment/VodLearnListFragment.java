/*
 * Shows a paged, pull-to-refresh list of LearnInfo records, each rendered by a GroupLearnItem with
 * the record's course platform. The host supplies pages through setData, where page 1 replaces the
 * rows, later pages append, and the page's own size decides whether more exist. Scrolling near the
 * end calls VodListFragmentListener.onMore with the next page number, and pull-to-refresh calls
 * refresh. isReqing keeps at most one more-request pending until setData answers.
 */
package com.gensee.watchbar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LearnInfo;
import com.gensee.watchbar.widget.GroupLearnItem;

import java.util.ArrayList;

public class VodLearnListFragment extends BaseFragment {

    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";
    private static final String ARG_COLUMN_COUNT = "column-count";

    private RefreshRecyclerView recyclerView;

    private ArrayList<LearnInfo> paList = new ArrayList<>();
    boolean couldReqMore;
    private CommonAdapter<LearnInfo> commonAdapter;
    /**
     * Page last applied or requested; it starts at 1 and is overwritten by setData.
     */
    int currentPage = 1;
    private boolean isReqing;
    private VodListFragmentListener vodListFragmentListener;
    private View headView;

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    /**
     * A null list returns right after the page-1 clear, only ending the pending request and the refresh.
     */
    public void setData(ArrayList<LearnInfo> paList, int currentPageI) {
        this.currentPage = currentPageI;
        if (currentPage == 1) {
            this.paList.clear();
        }
        if (paList == null) {
            isReqing = false;
            // Guarded because setData can arrive before onCreateView has created the list.
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.onStopRefresh();
                    }
                });
            }
            return;
        }
        this.paList.addAll(paList);

        // Based on the size of the page just received, not the total: a full page of 20 assumes
        // more may follow, while 12 rows mark the last page. A final page of exactly 20 still
        // allows one more request.
        if (paList.size() < 20) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }
        // The catch swallows failures of the post call, such as recyclerView being null before
        // onCreateView; the rows have already been added by then.
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The empty header follows the accumulated list and is inflated once and then
                    // reused.
                    if (VodLearnListFragment.this.paList.size() == 0) {
                        if (null == headView) {
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_vod, recyclerView, false);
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
        isReqing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_list_wt, container, false);
        view.getContext();
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_vod);


        commonAdapter = new CommonAdapter<LearnInfo>(getContext(), paList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                if (!isReqing) {
                    // With 30 rows, binding position 20 or later while more pages exist and none
                    // is pending increments currentPage and requests that page.
                    if (position >= getItemCount() - 10 && couldReqMore) {
                        currentPage += 1;
                        if (null != vodListFragmentListener) {
                            isReqing = true;
                            vodListFragmentListener.onMore(currentPage);
                        }
                    }
                }
                LearnInfo learnInfo = paList.get(position);
                GroupLearnItem groupLearnItem = (GroupLearnItem) holder.get(R.id.mv_watch_item);
                groupLearnItem.setItem(learnInfo, learnInfo.getCoursePlatForm());

            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_holder_learn_item;
            }

            @Override
            protected int getItemType(int position) {
                // All rows share one item type and the single learn-item layout.
                return 0;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    // Reset only when a listener will answer, so the refreshed page arrives as
                    // page 1 and replaces the rows.
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }
            }
        });
        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);
        return view;

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    @Override
    public void setData(Bundle bundle) {

    }

    /**
     * Host callbacks: refresh on pull-to-refresh, and onMore with the page number to fetch.
     */
    public interface VodListFragmentListener {
        void refresh();

        void onMore(int nextPage);
    }
}
