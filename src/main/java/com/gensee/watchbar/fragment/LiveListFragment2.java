/*
 * Shows the same paged list of live sessions inside an InnerRecyclerView hosted by a
 * PagerFragment, with no pull-to-refresh and with one extra leading row that shows an
 * empty-content placeholder. The host pushes pages in through setData. The adapter asks for the
 * next page through onMore while rows near the end are bound, gated by isReqing and couldReqMore
 * as pages arrive. Every data row is shifted by one, so adapter row n shows paList element n - 1.
 * In onCreateView the list gets a maximum Y from the toolbar and status bar heights, and the
 * fragment itself is passed as its intercept listener.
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
import android.widget.RelativeLayout;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.InnerRecyclerView;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment2 extends PagerFragment {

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
     * the end. For example, a page of 7 items sets couldReqMore to false, so no further onMore is
     * sent until a full page comes in.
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
        // paList is the adapter's own backing list, so pages set before the view exists still
        // appear once onCreateView builds the adapter.
        notifyListView();
    }

    private boolean forbidRefresh;

    public void setForbitRefresh(boolean forbit) {
        this.forbidRefresh = forbit;
    }

    private boolean isReqing;
    private boolean couldReqMore;
    private InnerRecyclerView mRv;
    private RelativeLayout rlNoContent;

    private boolean showFirstProgress = true;

    public void setShowFirstProgress(boolean show) {
        showFirstProgress = show;
    }

    /**
     * Posts the adapter update to the view's queue. Before onCreateView mRv is null, and only
     * paList changes.
     */
    private void notifyListView() {
        if (mRv != null) {
            mRv.post(new Runnable() {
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
        // Inflating with a null parent means the layout_* attributes on the layout's root are not
        // applied.
        View view = View.inflate(getContext(), R.layout.fragment_search, null);
        mRv = (InnerRecyclerView) view.findViewById(R.id.rv);
        mRv.setNestedScrollingEnabled(true);
        // Reads the system status_bar_height dimension when the platform defines it; otherwise 0
        // is used.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Converts 116 dp to pixels with rounding. For example, density 3 gives 348, and with a 72
        // px status bar maxY becomes 420.
        int toolBarHei = (int) (116 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        int maxY = toolBarHei + statusBarHeight;
        mRv.setMaxY(maxY);
        mRv.setNeedIntercepectListener(this);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveRvAdapter = new myAdapter(getActivity(), paList);
        mRv.setAdapter(liveRvAdapter);
        return view;
    }

    @Override
    public void setData(Bundle bundle) {

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    private LiveListFragmentListener liveListFragmentListener;

    public void setliveListFragmentListener(LiveListFragmentListener listener) {
        liveListFragmentListener = listener;
    }

    public interface LiveListFragmentListener {
        void onMore(int currentpage);

        void refresh();
    }

    class myAdapter extends CommonAdapter<PaLiveParam> {

        public myAdapter(Context context, List<PaLiveParam> datas) {
            super(context, datas);
        }

        private int positon;

        @Override
        protected int getResLayout(int viewType) {
            // Type 1 is a session row; every other type, which here means only row 0, gets the
            // placeholder layout.
            switch (viewType) {
                case 1:
                    return R.layout.view_item__livingclass;
                default:
                    return R.layout.view_search_no_source;
            }
        }

        // one extra leading row for the empty-content placeholder
        @Override
        public int getItemCount() {
            // The count is never below 1, so the placeholder row exists even when paList is empty.
            return paList.size() + 1;
        }

        @Override
        protected int getItemType(int position) {
            if (position > 0) {
                return 1;
            }
            return 0;
        }


        @Override
        protected void convert(CommonViewHolder holder, final int position) {
            // The count includes the placeholder, so with 20 items getItemCount is 21, and binding
            // position 11 or later sends onMore for the next page. isReqing blocks repeats until
            // setData clears it.
            if (!isReqing && (position >= getItemCount() - 10) && couldReqMore) {
                ++currentPage;
                if (liveListFragmentListener != null) {
                    isReqing = true;
                    liveListFragmentListener.onMore(currentPage);
                }
            }
            // The empty click listener makes the placeholder clickable, so taps on it are handled
            // there. The placeholder is visible only while paList is empty.
            if (position == 0) {

                holder.get(R.id.rl_no_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.get(R.id.rl_no_content).setVisibility(paList.size() > 0 ? View.GONE : View.VISIBLE);

            } else {
                // Subtracts one to skip the placeholder row: adapter position 1 maps to paList
                // index 0.
                final PaLiveParam pa = paList.get(position - 1);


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
                // The cover spans the screen width minus 20 dp at a 1.7:1 ratio. For example, wPx
                // 720 at density 2 gives a width of 680 and a height of 400.
                lp.width = (int) (Common.wPx - 20 * Common.density);
                lp.height = (int) (lp.width / 1.7);
                iv_cover.setLayoutParams(lp);
                iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageHelper ih = new ImageHelper(getContext());
                ih.display(iv_cover, pa.getCoverImageUrl(), false);

                // When a high level exists, the frame art depends on the case level, live level
                // and high-level name; otherwise only the live level decides it.
                if (pa.getHighLevel() != null) {
                    holder.<ImageView>get(R.id.iv_frame).setBackgroundResource(KzktInfo.getCaseOrLiveFrameLongRes(pa.getCaseLevel(), pa.getLiveLevel(), pa.getHighLevel().getHigh_level_name()));
                } else {
                    holder.<ImageView>get(R.id.iv_frame).setBackgroundResource(KzktInfo.getFrameLongRes(pa.getLiveLevel()));
                }

                // Set again on each bind so the listener always refers to the item now shown in
                // this holder. Opens the details screen with the live id and type 1, then sends a
                // watch report whose response is ignored.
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


}
