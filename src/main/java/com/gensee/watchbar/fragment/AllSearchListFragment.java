/*
 * Displays search results as one scrolling list split into three sections (live sessions, replays
 * and the group held in zbxArray), each led by a header row. The host pushes result pages in
 * through setData, which merges them into the three lists and posts an adapter refresh to the
 * view. The adapter maps each flat position to a header or a list item from the current list
 * sizes. Pulling to refresh asks the registered AllRefreshListener for page 1, and binding a row
 * near the end asks it for the next page; isReqing blocks further requests until setData answers.
 * Tapping an item opens WatchDetailsActivity and sends a watch report.
 */
package com.gensee.watchbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.WatchDetailsActivity;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class AllSearchListFragment extends BaseFragment {
    public static final String PARAN_TYPE = "param_type";
    CommonAdapter<PaLiveParam> commonAdapter;
    RefreshRecyclerView recyclerView;
    /**
     * Backing lists for the replay, zbx and live sections. The adapter reads all three directly
     * for its row count and positions, so changes reach the screen only after the
     * notifyDataSetChanged that setData posts.
     */
    ArrayList<PaLiveParam> vodArray = new ArrayList<>();
    ArrayList<PaLiveParam> zbxArray = new ArrayList<>();
    ArrayList<PaLiveParam> liveArray = new ArrayList<>();
    private int type;


    /**
     * Paging state. couldReqMore turns false after a page in which all three lists came back null
     * or empty, which stops load-more. currentPage holds the page number last reported or
     * requested. isReqing stays true from an onMore call until the next setData.
     */
    private boolean couldReqMore;
    private int currentPage;
    private boolean isReqing;

    /**
     * Host that loads result pages. Without one, pull-to-refresh and load-more make no requests.
     */
    private AllRefreshListener refreshListener;

    public AllRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(AllRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called with each loaded page. page is the page just loaded, and type picks which section
     * page 1 clears: 1 live, 2 replay, 3 zbx, any other value none. Resetting isReqing here
     * re-enables load-more for the next binding near the end.
     */
    public void setData(ArrayList<PaLiveParam> liveArray, ArrayList<PaLiveParam> vodArray, ArrayList<PaLiveParam> zbxArray, int page, int type) {
        isReqing = false;
        currentPage = page;
        // more pages may follow while the last page returned any results
        couldReqMore = (liveArray != null && !liveArray.isEmpty())
                || (vodArray != null && !vodArray.isEmpty())
                || (zbxArray != null && !zbxArray.isEmpty());
        // on the first page, clear only the section that is being reloaded
        if (page == 1) {
            if (type == 1) {
                this.liveArray.clear();
            } else if (type == 2) {
                this.vodArray.clear();
            } else if (type == 3) {
                this.zbxArray.clear();
            }
        }
        // Every non-null list is appended whatever the type, so on later pages each section can
        // grow; passing null leaves a section unchanged.
        if (liveArray != null) {
            this.liveArray.addAll(liveArray);
        }
        if (vodArray != null) {
            this.vodArray.addAll(vodArray);
        }
        if (zbxArray != null) {
            this.zbxArray.addAll(zbxArray);
        }
        // The refresh is posted so it runs on the view's thread. If setData comes before
        // onCreateView, recyclerView is null and the exception is swallowed; the merged lists are
        // then shown once the view is built.
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh indicator once the new rows are in place.
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setData(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.refreshRecyclerView);
        if (liveArray == null) {
            liveArray = new ArrayList<>();
        }
        if (vodArray == null) {
            vodArray = new ArrayList<>();
        }
        // The adapter's rows are decided by the overridden getItemCount and getItemType below,
        // which work over all three lists rather than only the one given here.
        commonAdapter = new CommonAdapter<PaLiveParam>(getActivity(), liveArray) {
            @Override
            protected int getResLayout(int position) {
                return position;
            }

            // layout: [header] live... [header] vod... [header] zbx...
            @Override
            protected int getItemType(int position) {
                // Layout for L live, V replay and Z zbx items: header at 0, live at 1..L, header
                // at L+1, replays at L+2..L+V+1, header at L+V+2, zbx after it. With L=2, V=3,
                // Z=1: header 0, live 1-2, header 3, replays 4-6, header 7, zbx 8.
                if (position == 0)
                    return R.layout.view_item_cetagory;
                if (position == (liveArray.size() + 1)) {
                    return R.layout.view_item_cetagory;
                }

                if (position == (liveArray.size() + 1 + vodArray.size() + 1)) {
                    return R.layout.view_item_cetagory;
                }
                if (position > 0 && position <= liveArray.size()) {
                    return R.layout.view_item__livingclass;
                } else if (position > liveArray.size() + 1 && position <= (liveArray.size() + 1 + vodArray.size())) {
                    return R.layout.view_item__vod;
                } else if (position > (liveArray.size() + 1 + vodArray.size() + 1)) {
                    return R.layout.view_item__vod;
                } else
                    return 0;
            }

            @Override
            public int getItemCount() {
                // With all three sections empty there are no rows at all, headers included.
                // Otherwise all three headers are always counted, even for an empty section, whose
                // label convert then hides. With L=2, V=3, Z=1 the count is 6 + 3 = 9.
                if (vodArray.size() == 0 && liveArray.size() == 0 && zbxArray.size() == 0) {
                    return 0;
                }
                return vodArray.size() + liveArray.size() + 1 + 1 + zbxArray.size() + 1;
            }


            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // Load-more fires when a row within the last 12 positions is bound, but only if
                // that zone starts past the live section. With L=2, V=20, Z=0 the count is 25, so
                // binding position 13 or later asks for the next page. With L=5, V=3, Z=0 the
                // count is 11, and 11 - 12 is not above 5, so nothing is requested.
                if (!isReqing && couldReqMore)
                    if (position >= getItemCount() - 12 && (getItemCount() - 12) > liveArray.size() && couldReqMore) {
                        // The incremented page goes to onMore. Setting isReqing stops later
                        // bindings from requesting again until setData brings that page.
                        currentPage++;
                        if (refreshListener != null) {
                            isReqing = true;
                            refreshListener.onMore(currentPage);
                        }


                    }

                if (position == 0) {
                    // A holder built from another layout lacks the header view, so binding stops
                    // instead of looking up an id it doesn't have.
                    if (holder.getResID() != R.layout.view_item_cetagory) {
                        return;
                    }
                    // The label is shown only when its section has items. An empty section keeps
                    // its header row, but with the text hidden.
                    if (liveArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "正在直播中");
                    } else {
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }


                    return;
                }

                // Second header, placed right after the L live items.
                if (position == liveArray.size() + 1) {
                    if (holder.getResID() != R.layout.view_item_cetagory) {
                        return;
                    }

                    if (vodArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "直播回放");
                    } else {
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }
                    return;
                }

                // Third header, after the live items, the replay header and the V replays.
                if (position == (liveArray.size() + 1 + vodArray.size() + 1)) {
                    if (holder.getResID() != R.layout.view_item_cetagory) {
                        return;
                    }

                    if (zbxArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "知识百科");
                    } else {
                        holder.setText(R.id.tv_category_name, "直播回放2222");
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }
                    return;

                }

                // Live items are offset by the first header, so position 1 maps to liveArray index
                // 0.
                if (position > 0 && position <= liveArray.size()) {
                    final PaLiveParam pa = liveArray.get(position - 1);
                    GroupStar groupStar = (GroupStar) holder.get(R.id.mv_group_Star);
                    groupStar.setItem(pa.getScoreTotal(), true);

                    holder.setText(R.id.tv_star, pa.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, pa.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_teacher, "授课讲师：" + pa.getSpeaker());
                    holder.setText(R.id.item_title, pa.getLiveSubject());
                    // Start is shown as month, day and clock time, end as clock time only, joined
                    // by a dash.
                    String startText = MyDateUtils.timeStamp2Date(pa.getStartTime(), "MM月dd日 HH:mm");
                    String endText = MyDateUtils.timeStamp2Date(pa.getEndTime(), "HH:mm");
                    holder.setText(R.id.tv_time, "时间：" + startText + "-" + endText);

                    ImageView iv_cover = (ImageView) holder.get(R.id.iv_cover);
                    ViewGroup.LayoutParams params = iv_cover.getLayoutParams();
                    // The cover spans the screen width less 20 dp, at a 1.7:1 ratio. For example,
                    // wPx 1080 and density 3 give width 1020 and height 600.
                    params.width = (int) (Common.wPx -  Common.density * 20);
                    params.height = (int) (params.width / 1.7);
                    iv_cover.setLayoutParams(params);
                    iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
                    new ImageHelper(getContext()).display(iv_cover, pa.getCoverImageUrl(), false);

                    // Opens the details screen with type 1 for a live item, then reports the view
                    // with the search source; the report's response is ignored.
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                            intent.putExtra("intent_param_live_id", pa.getLiveId());
                            intent.putExtra("intent_param_type", 1);
                            startActivity(intent);
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search, pa.getLiveId(), null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                        }
                    });

                }


                if (position > liveArray.size() + 1 && position <= (liveArray.size() + 1 + vodArray.size())) {
                    // Skips the first header, the L live items and the replay header. With L=2,
                    // position 4 maps to vodArray index 0.
                    final PaLiveParam paVodParam = vodArray.get(position - liveArray.size() - 2);
                    GroupStar groupStar = (GroupStar) holder.get(R.id.mv_group_Star);
                    groupStar.setItem(paVodParam.getScoreTotal(), true);

                    holder.setText(R.id.tv_star, paVodParam.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, paVodParam.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head) + paVodParam.getSpeaker());
                    holder.setText(R.id.tv_title, paVodParam.getLiveSubject());

                    int percent1 = paVodParam.getRecordTotalTime() == 0 ? 0 : paVodParam.getHistroryTime() * 100 / paVodParam.getRecordTotalTime();
                    int percent2 = paVodParam.getLiveTotalTime() == 0 ? 0 : paVodParam.getWatchTime() * 100 / paVodParam.getLiveTotalTime();

                    String startText = String.format(getContext().getResources().getString(R.string.vod_study_progress),
                            Math.max(percent1, percent2), paVodParam.getIsFinish() == 1 ? "已完成" : "未完成");

                    // Shows the finish rate as returned, followed by the completion state;
                    // isFinish equal to 1 counts as finished.
                    String endText = "完成率：" + paVodParam.getFinishRate() + "(" + (paVodParam.getIsFinish() == 1 ? "已完成" : "未完成") + ")";
                    holder.setText(R.id.tv_progress, endText);

                    new ImageHelper(getContext()).display((ImageView) holder.get(R.id.iv_cover), paVodParam.getCoverImageUrl(), false);
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                            intent.putExtra("intent_param_live_id", paVodParam.getLiveId());
                            intent.putExtra("intent_param_type", 2);
                            // For replays the report is sent before the details screen starts,
                            // with type 2.
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search, paVodParam.getLiveId(), null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });

                            startActivity(intent);

                        }
                    });

                }

                if (position > (liveArray.size() + 1 + vodArray.size() + 1)) {
                    // Subtracts both headers before zbx, the live items and the V replays. With
                    // L=2 and V=3, position 8 gives 8 - 2 - 2 - 4 = 0.
                    final PaLiveParam paVodParam = zbxArray.get(position - liveArray.size() - 2 - (vodArray.size() + 1));
                    GroupStar groupStar = (GroupStar) holder.get(R.id.mv_group_Star);
                    groupStar.setItem(paVodParam.getScoreTotal(), true);

                    holder.setText(R.id.tv_star, paVodParam.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, paVodParam.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head) + paVodParam.getSpeaker());
                    holder.setText(R.id.tv_title, paVodParam.getLiveSubject());

                    int percent1 = paVodParam.getRecordTotalTime() == 0 ? 0 : paVodParam.getHistroryTime() * 100 / paVodParam.getRecordTotalTime();
                    int percent2 = paVodParam.getLiveTotalTime() == 0 ? 0 : 100 * paVodParam.getWatchTime() / paVodParam.getLiveTotalTime();
                    String startText = String.format(getContext().getResources().getString(R.string.vod_study_progress),
                            Math.max(percent1, percent2), paVodParam.getIsFinish() == 1 ? "已完成" : "未完成");

                    String endText = "完成率：" + paVodParam.getFinishRate() + "(" + (paVodParam.getIsFinish() == 1 ? "已完成" : "未完成") + ")";
                    holder.setText(R.id.tv_progress, endText);

                    new ImageHelper(getContext()).display((ImageView) holder.get(R.id.iv_cover), paVodParam.getCoverImageUrl(), false);
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                            intent.putExtra("intent_param_live_id", paVodParam.getLiveId());
                            // zbx items open the details screen with the same type 2 as replays.
                            intent.putExtra("intent_param_type", 2);
                            startActivity(intent);
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search, paVodParam.getLiveId(), null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });

                        }
                    });
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh always asks for page 1. When that response comes back through setData
        // with page 1, it clears the section named by its type before appending.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (refreshListener != null) {
                    refreshListener.onRefresh(1);
                }

            }
        });
        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);
        initData();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();

    }

    /**
     * Implemented by the host that fetches search results. Each call is expected to be answered by
     * setData with the same page number: onRefresh receives 1, and onMore receives the next page.
     */
    public interface AllRefreshListener {
        void onRefresh(int pageIndex);

        void onMore(int pageIndex);

    }
}
