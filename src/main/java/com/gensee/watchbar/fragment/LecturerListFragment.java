/*
 * Shows a paged, pull-to-refresh list of lecturers. Pages arrive through setData(list, page): page
 * 1 replaces the list and later pages append, and a page under 20 items stops further loading.
 * When type is not 1, the first five lecturers in the list are left out of the rows, and each
 * remaining row maps to index position + 5. Follow state is updated either from a result with
 * request code 1000 or through notifyItem. Refresh can be disabled before or after the view
 * exists.
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.widget.GroupLecturerItem;

import java.util.ArrayList;

public class LecturerListFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";

    private RefreshRecyclerView recyclerView;
    private VodListFragmentListener vodListFragmentListener;
    private CommonAdapter<LecturerInfo> commonAdapter;
    private ArrayList<LecturerInfo> paList = new ArrayList<>();
    /**
     * True only when the last page had at least 20 items.
     */
    boolean couldReqMore;
    private View headView;
    /**
     * Guards against a second page request before setData answers.
     */
    private boolean isReqing;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LecturerListFragment() {
    }

    int currentPage = 1;

    /**
     * Page 1 replaces the list and other pages append to it. A page under 20 items stops further
     * loading, and isReqing is always cleared at the end.
     */
    public void setData(ArrayList<LecturerInfo> list, int currentPage) {
        this.currentPage = currentPage;
        if (currentPage == 1) {
            paList.clear();
        }
        paList.addAll(list);
        if (list.size() < 20) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }
        try {
            // A null recyclerView before onCreateView throws here. The exception is logged, and
            // the list data is kept.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (paList.size() == 0) {
                        if (headView == null) {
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
            LogUtils.e(e.toString());
        }
        isReqing = false;

    }
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the flag so onCreateView can apply it, and also applies it at once if the view
     * already exists.
     */
    public void setForbidRefresh() {
        forbidRefresh = true;
        if (recyclerView != null) {
            recyclerView.forbidRefresh(true);
        }
    }

    @Override
    public void setData(Bundle bundle) {
    }


    boolean forbidRefresh ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vod_list_wt, container, false);

        // Set the adapter
        view.getContext();
        recyclerView = ((RefreshRecyclerView) view.findViewById(R.id.rv_vod));
        commonAdapter = new CommonAdapter<LecturerInfo>(getContext(), paList) {

            @Override
            protected void convert(CommonViewHolder holder, final int position) {

                // getItemCount sets the trigger point. For example, with 20 lecturers and a type
                // other than 1 the count is 15, so binding position 5 or later requests page
                // currentPage + 1.
                if (!isReqing && position >= (getItemCount() - 10)

                        && couldReqMore) {
                    currentPage++;
                    if (vodListFragmentListener != null) {
                        isReqing = true;
                        vodListFragmentListener.onMore(currentPage);
                    }

                }
                LecturerInfo lecturerInfo;
                // Outside type 1 the first five lecturers are not shown in this list
                if (type != 1) {
                    // For example, adapter position 0 shows paList[5]. The early return leaves a
                    // row unbound when there is no lecturer at the shifted index.
                    int paInex = position + 5;
                    if (paInex >= paList.size()) {
                        return;
                    }
                    lecturerInfo = paList.get(paInex);
                } else {
                    lecturerInfo = paList.get(position);
                }
                GroupLecturerItem paGroupLecturerItem = (GroupLecturerItem) holder.get(R.id.mv_lecturer);
                // The third argument is the index into paList, not the adapter position.
                paGroupLecturerItem.setItem(lecturerInfo, type, type != 1 ? position + 5 : position, getActivity());
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_holder_lecturer_item;
            }


            @Override
            protected int getItemType(int position) {
                // A constant type lets every row share one view type and one layout.
                return 1;
            }

            @Override
            public int getItemCount() {
               if (type == 1) {
                return paList.size();
                }
                // When type is not 1, five entries are hidden and the count is clamped at zero.
                // For example, 3 lecturers give 0 rows and 8 give 3.
                return paList.size() - 5 >= 0 ? paList.size() - 5 : 0;

            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    currentPage = 1;

                    vodListFragmentListener.refresh();

                }
            }
        });
        // Applies a setForbidRefresh call that arrived before the view was built.
        if (forbidRefresh) {
            recyclerView.forbidRefresh(true);
        }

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                try {
                    // The position extra indexes paList directly and defaults to 0. The follow
                    // flag is stored as 1 or 0, and an out-of-range index throws into the catch,
                    // so nothing changes.
                    int position = data.getIntExtra("intent_param_lecturer_position", 0);
                    LecturerInfo lecturerInfo = paList.get(position);
                    lecturerInfo.setHasFllow(data.getBooleanExtra("Result_Follow_Change", false) ? 1 : 0);
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

                break;
        }
    }

    /**
     * The position indexes paList directly and is not bounds-checked. The call then redraws the
     * whole list.
     */
    public void notifyItem(boolean follow, int position) {
        paList.get(position).setHasFllow(follow ? 1 : 0);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * The host answers both calls by invoking setData with the page that was loaded.
     */
    public interface VodListFragmentListener {
        void onMore(int currentPage);

        void refresh();
    }
}
