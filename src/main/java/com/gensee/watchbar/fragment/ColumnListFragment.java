/*
 * Shows a paged, pull-to-refresh list of column entries, and tapping an entry opens its details
 * screen. The host delivers pages through setData(list, page): page 1 replaces the list, and later
 * pages are appended to it. When the adapter binds a row near the end, it asks the listener for
 * the next page. The isReqing flag blocks further requests until setData answers. A
 * pull-to-refresh resets currentPage to 1 and calls the listener's refresh().
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.ColumnDetailsActivity;
import com.gensee.watchbar.bean.LiveNormalBean;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class ColumnListFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";

    private RefreshRecyclerView recyclerView;
    private VodListFragmentListener vodListFragmentListener;
    private CommonAdapter<LiveNormalBean> commonAdapter;
    private ArrayList<LiveNormalBean> paList = new ArrayList<>();
    /**
     * True only when the last delivered page held at least 20 items. While false, binding rows
     * near the end never requests another page.
     */
    boolean couldReqMore;
    private View headView;
    /**
     * Set when onMore is fired and cleared by setData, so at most one page request is outstanding
     * at a time.
     */
    private boolean isReqing;

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    private String preferenceId;//偏好id

    private CircleRectImage ivCover;
    private TextView tvTopLine;
    private TextView tvTitle;
    private RelativeLayout llStar;
    private TextView tvStar;
    private GroupStar mvGroupStar;
    private TextView tvSpeakerName;
    private TextView tvProgress;
    private RelativeLayout rlItemRoot;



    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ColumnListFragment() {
    }

    /**
     * Advanced just before onMore is called, reset to 1 by pull-to-refresh, and overwritten by
     * whatever page setData reports.
     */
    int currentPage = 1;

    /**
     * Page 1 clears the list first, and other pages append to it. For example, page 2 with 20
     * items appends and keeps couldReqMore true, while page 3 with 7 items appends and sets it
     * false. The list is updated even if the view does not exist yet.
     */
    public void setData(ArrayList<LiveNormalBean> list, int currentPage) {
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
            // If called before onCreateView, recyclerView is null, the call throws inside this
            // try, and only the screen update is skipped. The posted work runs later on the view's
            // UI thread.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list shows the "no content" header, which is inflated once and then
                    // reused. A non-empty list removes that header.
                    if (paList.size() == 0) {
                        if (headView == null) {
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_vod, recyclerView, false);
                        }

                            recyclerView.addHeaderView(headView);

                    } else {
                        recyclerView.removeHeaderView(headView);
                    }
                    commonAdapter.notifyDataSetChanged();
                    // Ends any refresh indicator left running by a pull-to-refresh.
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {
        }

        // Cleared even when the post failed, so scrolling can trigger the next page request.
        isReqing = false;
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setData(Bundle bundle) {
    }

    /**
     * Runs right after the layout is inflated in onCreateView. The views it looks up are not used
     * by the adapter, which reads each row through its holder instead.
     */
    private void assignViews() {
        rlItemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        ivCover = (CircleRectImage) findViewById(R.id.iv_cover);
        tvTopLine = (TextView) findViewById(R.id.tv_top_line);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llStar = (RelativeLayout) findViewById(R.id.ll_star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        mvGroupStar = (GroupStar) findViewById(R.id.mv_group_Star);
        tvSpeakerName = (TextView) findViewById(R.id.tv_speaker_name);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vod_list_wt, container, false);
        assignViews();
        // Set the adapter
        view.getContext();
        recyclerView = ((RefreshRecyclerView) view.findViewById(R.id.rv_vod));
        commonAdapter = new CommonAdapter<LiveNormalBean>(getContext(), paList) {

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // For example, with 20 items loaded, binding any position from 10 onward while
                // couldReqMore is true moves currentPage to 2 and calls onMore(2). Without a
                // listener the page counter still advances, but no request is made and isReqing
                // stays false.
                if (!isReqing && position >= (getItemCount() - 10)

                        && couldReqMore) {
                    currentPage++;
                    if (vodListFragmentListener != null) {
                        isReqing = true;
                        vodListFragmentListener.onMore(currentPage);
                    }

                }

                final LiveNormalBean paVodParam = paList.get(position);

                // Column rows hide the star rating and the speaker name.
                holder.get(R.id.ll_star).setVisibility(View.GONE);
                holder.get(R.id.tv_speaker_name).setVisibility(View.GONE);
                ImageHelper mImageHelper = new ImageHelper(
                        getContext());

                mImageHelper.display((ImageView) holder.get(R.id.iv_cover), paVodParam.getSubjectImg(), false);

                //课程数
                holder.setText(R.id.tv_progress,"课程数"+paVodParam.getLiveNum()+" | "+paVodParam.getViewNum()+"人观看");
                // The text set above combines the lesson count and the viewer count into one
                // progress line.
                holder.setText(R.id.tv_title,paVodParam.getSubjectName());
                // A tap opens the details screen with the subject id and type 3, then sends a view
                // report for that subject. The response to that report is ignored.
                holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //专栏
                        Intent intent = new Intent(getContext(), ColumnDetailsActivity.class);
                        intent.putExtra("intent_param_voice_category_details", paVodParam.getSubjectId());
                        intent.putExtra("param_type",3);
                        getContext().startActivity(intent);
                        OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.normalList, null, null,
                                paVodParam.getSubjectId()
                                , null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase resp) {
                                    }
                                });
                    }
                });
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_item_watch;
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position gives every row its own view type, even though all rows
                // share one layout.
                return position;
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // A pull-to-refresh restarts paging at page 1, but only when a listener is set. The
        // spinner is stopped later by setData.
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

    /**
     * The host answers onMore(page) and refresh() by calling setData with the matching page
     * number.
     */
    public interface VodListFragmentListener {
        void onMore(int currentPage);

        void refresh();
    }
}
