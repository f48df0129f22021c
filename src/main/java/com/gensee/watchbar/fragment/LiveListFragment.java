/*
 * Shows a paged list of live sessions in a pull-to-refresh list, where the host pushes each page
 * in through setData and the adapter asks the host for the next page through the listener's onMore
 * while rows near the end are being bound. isReqing and couldReqMore gate those requests: isReqing
 * is set when a request goes out and cleared when setData delivers a page, and couldReqMore drops
 * to false once a page holds fewer than 20 items. Pulling down calls the listener's refresh.
 * Tapping a row opens WatchDetailsActivity and sends a watch report tagged with fromAddress.
 * forbidRefresh and showFirstProgress are applied only in onCreateView, so their setters must be
 * called before the view is created.
 */
package com.gensee.watchbar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment {

    public static final String FM_TAG = "live list fragment";
    public static final String FM_PARAM_live = "livelistbean fragment";

    private static final String ARG_COLUMN_COUNT = "column-count";

    private int mColumnCount = 1;


    private CommonAdapter<PaLiveParam> liveRvAdapter;

    private boolean surportRefresh;

    String fromAddress;

    private ArrayList<PaLiveParam> paList = new ArrayList<>();


    public void setSurportRefresh(boolean surportRefresh) {
        this.surportRefresh = surportRefresh;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    private int currentPage;

    /**
     * Page 1 replaces the list and later pages append to it. A page shorter than 20 items marks
     * the end. For example, page 3 with 12 items sets couldReqMore to false, so convert stops
     * calling onMore; a full page of 20 keeps it true.
     */
    public void setData(ArrayList<PaLiveParam> list, int currentPage) {
        this.currentPage = currentPage;
        isReqing = false;
        if (currentPage == 1) {
            paList.clear();
        }
        if (list.size() < Integer.parseInt("20")) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }

        paList.addAll(list);
        // paList is the same list handed to the adapter in onCreateView, so pages added before the
        // view exists still show once it is built.
        notifyListView();
    }

    private boolean forbidRefresh;

    public void setForbitRefresh(boolean forbit) {
        this.forbidRefresh = forbit;
    }

    private boolean isReqing;
    private boolean couldReqMore;
    private RefreshRecyclerView recyclerView;

    private boolean showFirstProgress = true;

    public void setShowFirstProgress(boolean show) {
        showFirstProgress = show;
    }

    /**
     * Ends the pull-to-refresh indicator at once, then posts the adapter update to the view's
     * queue. Before onCreateView recyclerView is null, and only paList changes.
     */
    private void notifyListView() {
        if (recyclerView != null) {
            recyclerView.onStopRefresh();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    liveRvAdapter.setData(paList);
                    liveRvAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list2, container, false);

        Context context = view.getContext();
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_live);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built over paList itself, and convert reads paList directly, so the list
        // must only be changed through setData.
        liveRvAdapter = new myAdapter(getActivity(), paList);

        // Pull-to-refresh only forwards to the host's refresh. The host is expected to answer with
        // setData(list, 1), which clears the list and ends the indicator through notifyListView.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (liveListFragmentListener != null) {
                    liveListFragmentListener.refresh();
                }
            }
        });


        recyclerView.setAdapter(liveRvAdapter);
        // Both flags are read only here, so changing them after the view exists has no effect on
        // the shown list.
        recyclerView.forbidRefresh(forbidRefresh);
        recyclerView.setFirstShowProgress(showFirstProgress);
        return view;
    }

    @Override
    public void setData(Bundle bundle) {

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * When this listener is null, onMore is never sent and isReqing stays false.
     */
    private LiveListFragmentListener liveListFragmentListener;

    public void setliveListFragmentListener(LiveListFragmentListener listener) {
        liveListFragmentListener = listener;
    }

    public interface LiveListFragmentListener {
        void onMore(int currentpage);

        void refresh();
    }

    /**
     * Uses a single view type, so adapter position equals the index in paList.
     */
    class myAdapter extends CommonAdapter<PaLiveParam> {

        public myAdapter(Context context, List<PaLiveParam> datas) {
            super(context, datas);
        }

        private int positon;

        @Override
        protected int getResLayout(int viewType) {
            return R.layout.view_item__livingclass;
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }


        @Override
        protected void convert(CommonViewHolder holder, final int position) {
            // Prefetch: binding any row within the last 10 positions asks for the next page. For
            // example, with 20 items, binding position 10 (10 >= 20 - 10) sends onMore(2).
            // isReqing then blocks repeat requests until setData resets it.
            if (!isReqing && (position >= getItemCount() - 10) && couldReqMore) {
                ++currentPage;
                if (liveListFragmentListener != null) {
                    isReqing = true;
                    liveListFragmentListener.onMore(currentPage);
                }
            }

            final PaLiveParam pa = paList.get(position);


            GroupStar gs = holder.get(R.id.mv_group_Star);
            gs.setItem(pa.getScoreTotal(), true);
            holder.setText(R.id.tv_star, pa.getScoreTotal() + "星");
            holder.setText(R.id.tv_star_count, pa.getScoreUsers() + "人评价");

            holder.setText(R.id.tv_teacher, "授课讲师：" + pa.getSpeaker());
            holder.setText(R.id.item_title, pa.getLiveSubject());
            String date = MyDateUtils.timeStamp2Date(pa.getStartTime(), "MM月dd日 HH:mm");
            String time = MyDateUtils.timeStamp2Date(pa.getEndTime(), "HH:mm");
            holder.setText(R.id.tv_time, "时间：" + date + "-" + time);
            ImageView iv_cover = holder.get(R.id.iv_cover);

            ViewGroup.LayoutParams lp = iv_cover.getLayoutParams();
            // The cover spans the screen width minus 20 dp, with a 1.7:1 aspect ratio. For
            // example, wPx 1080 at density 3 gives a width of 1020 and a height of 600.
            lp.width = (int) (Common.wPx - 20 * Common.density);
            lp.height = (int) (lp.width / 1.7);
            iv_cover.setLayoutParams(lp);
            iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageHelper ih = new ImageHelper(getContext());
            ih.display(iv_cover, pa.getCoverImageUrl(), false);

            // When a high level exists, the frame art is chosen from the case level, live level
            // and high-level name together; otherwise only the live level decides it.
            if (pa.getHighLevel() != null) {
                holder.<ImageView>get(R.id.iv_frame).setBackgroundResource(KzktInfo.getCaseOrLiveFrameLongRes(pa.getCaseLevel(), pa.getLiveLevel(), pa.getHighLevel().getHigh_level_name()));
            } else {
                holder.<ImageView>get(R.id.iv_frame).setBackgroundResource(KzktInfo.getFrameLongRes(pa.getLiveLevel()));
            }

            // The click listener is set again on every bind, so it always refers to the item now
            // bound to this holder. The report's response is ignored.
            holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                    intent.putExtra("intent_param_live_id", pa.getLiveId());
                    intent.putExtra("intent_param_type", 1);
                    startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(fromAddress, pa.getLiveId(), null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase respBase) {

                        }
                    });
                }
            });
        }
    }


}
