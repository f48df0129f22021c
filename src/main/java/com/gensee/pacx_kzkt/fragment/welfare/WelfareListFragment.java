/*
 * Shows a paged, pull-to-refresh list of WelfareBean entries filled by the host. The host
 * registers a RefreshListener and gets 0-based page numbers: page 0 on pull-to-refresh, and the
 * next page when binding reaches the last ten rows. It answers with setData(list, totalCount).
 * That method posts the update to the UI thread, replaces the list on page 0 or appends otherwise,
 * shows an empty-state header chosen by fmType, and recomputes couldReqMore. setBirthDay supplies
 * applyId and giftId, which are stamped onto care-type 2 entries as they are bound.
 */
package com.gensee.pacx_kzkt.fragment.welfare;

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
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareBean;
import com.gensee.pacx_kzkt.widget.WelfareItem;

import java.util.ArrayList;

public class WelfareListFragment extends BaseFragment {


    public final static String PARAN_TYPE = "param_type";
    public final static String FM_TYPE_SEARCH = "search";
    public final static String FM_TYPE_MY_COMMENT = "myComment";
    public final static String FM_TYPE_COLLECT = "myCOLLECT";
    private String fmType;
    /**
     * Copied into every bound bean whose care type is 2, so they reach rows bound after
     * setBirthDay is called.
     */
    private String applyId, giftId;

    private int type;
    /**
     * 0-based page index last requested; while it is 0 the next setData replaces the list.
     */
    private int currentPage = 0;
    /**
     * True from a load-more request until setData arrives, so rows bound meanwhile send no extra
     * requests.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;

    RefreshRecyclerView recyclerView;
    ArrayList<WelfareBean> postArray;
    CommonAdapter<WelfareBean> commonAdapter;

    /**
     * Inflated once, on the first empty result, and removed as soon as any entry is present.
     */
    private View headViewNoComment;
    private boolean forbidRefresh;

    public void setBirthDay(String applyId, String giftId){
        this.applyId = applyId;
        this.giftId = giftId;
    }

    public void setData(final ArrayList<WelfareBean> welfareBeans, final int totalCount) {

        // Before onCreateView there is no list to fill, so the data are dropped.
        if (recyclerView == null) {
            return;
        }
        // Posting runs the update on the UI thread, so the host may call this from a network
        // callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {


                if (currentPage == 0) {
                    postArray.clear();
                    commonAdapter.notifyDataSetChanged();
                }

                // welfareBeans must not be null.
                postArray.addAll(welfareBeans);



                if (postArray.size() > 0) {

                    recyclerView.removeHeaderView(headViewNoComment);

                } else {

                    if (headViewNoComment == null) {

                        // fmType must be set through setFmType before an empty page arrives; other
                        // values leave the header uncreated.
                        if (fmType.equals(FM_TYPE_MY_COMMENT)) {
                            headViewNoComment = LayoutInflater.from(context).inflate(R.layout.view_no_comment, recyclerView, false);
                        } else if (fmType.equals(FM_TYPE_SEARCH)) {
                            headViewNoComment = LayoutInflater.from(getContext()).inflate(R.layout.view_no_search_result, recyclerView, false);
                        } else if (fmType.equals(FM_TYPE_COLLECT)) {
                            // The collect type uses the welfare-specific empty layout.
                            headViewNoComment = LayoutInflater.from(getContext()).inflate(R.layout.view_no_welfare, recyclerView, false);
                        }

                    }
                    recyclerView.addHeaderView(headViewNoComment);
                }


                commonAdapter.notifyDataSetChanged();
                recyclerView.onStopRefresh();

                isReqing = false;
                couldReqMore = true;
                // Example: with totalCount 12, a first page of 10 leaves more to load; after a
                // second page of 2 the list holds 12 and couldReqMore turns false.
                if (postArray.size() >= totalCount) {
                    couldReqMore = false;
                }
            }
        });

    }

    public interface RefreshListener {
        void onRefresh(int pageNo);
    }

    private RefreshListener refreshListener;

    public void setFmType(String fmType) {
        this.fmType = fmType;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public WelfareListFragment() {
    }

    public void setForbitRefresh(boolean forbiteRefresh) {
        this.forbidRefresh = forbiteRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        recyclerView = view.findViewById(R.id.rv_find);
        postArray = new ArrayList<>();
        commonAdapter = new CommonAdapter<WelfareBean>(getActivity(), postArray) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Prefetch example: with 20 rows, binding position 10 or later (20 - 10) asks the
                // listener for the next page.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    // 滑动到最后10个item的时候开始请求数据
                    isReqing = true;
                    currentPage++;

                    if (refreshListener != null) {
                        refreshListener.onRefresh(currentPage);
                    }
                }


                final WelfareBean welfareBean =  postArray.get(position);
                final WelfareItem item = holder.get(R.id.groupPostItem);

                // The bean is changed in place on every bind, so the item always sees the latest
                // applyId and giftId.
                if(welfareBean.getCareType() == 2){
                    welfareBean.setApplyId(applyId);
                    welfareBean.setGiftId(giftId);
                }

                item.setItem(welfareBean);
            }

            @Override
            protected int getItemType(int position) {
                // One item type, so all rows share view_welfare_item_holder.
                return 0;
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_welfare_item_holder;
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);

        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh restarts paging at page 0, so the next setData replaces the
                // list.
                currentPage = 0;
                if (refreshListener != null) {
                    refreshListener.onRefresh(currentPage);
                }
            }
        });


        if (forbidRefresh) {
            recyclerView.forbidRefresh(true);
        }
        // Called whether or not refresh is forbidden, so the list starts with no refresh indicator
        // running.
        recyclerView.onStopRefresh();
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
    }

    /**
     * The Bundle overload does nothing; data arrive only through setData(ArrayList, int).
     */
    @Override
    public void setData(Bundle bundle) {

    }
}
