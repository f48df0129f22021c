/*
 * Shows search results as one scrolling list with three sections: live sessions, replays and
 * encyclopedia entries. Each section sits under its own header row, and a "no content" row sits at
 * the top. A host passes each page of results to setData, which appends it to three backing lists
 * and posts a refresh. The adapter built in onCreateView works out each row's layout and list
 * index from the current list sizes at bind time. Binding a row near the end asks the registered
 * AllRefreshListener for the next page, and isReqing keeps a second request from starting until
 * setData delivers the reply.
 */
package com.gensee.watchbar.fragment;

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

/**
 * 全部页面
 */

public class AllSearchListFragment2 extends PagerFragment {

    /**
     * Backing lists for the three sections. The adapter reads their sizes on every bind, so every
     * row position after a section moves whenever setData appends to it.
     */
    ArrayList<PaLiveParam> vodArray = new ArrayList<>();
    ArrayList<PaLiveParam> zbxArray = new ArrayList<>();
    ArrayList<PaLiveParam> liveArray = new ArrayList<>();

    InnerRecyclerView recyclerView;
    CommonAdapter<PaLiveParam> commonAdapter;
    private RelativeLayout rlNoContent;
    /**
     * Receives the next-page requests raised while binding rows near the end of the list.
     */
    private AllRefreshListener refreshListener;
    //当前页码
    private int currentPage;
    //是否可以请求更多
    private boolean couldReqMore;
    private int type;
    public static final String PARAN_TYPE = "param_type";
    /**
     * Set when onMore is fired and cleared by setData, so at most one page request is pending at a
     * time.
     */
    private boolean isReqing;

    public AllRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(AllRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Merges one page of results into the section lists and redraws. A null list is skipped, not
     * treated as an error. currentPage is overwritten with the caller's value, so the load-more
     * counter follows what the host reports.
     */
    public void setData(ArrayList<PaLiveParam> liveList, ArrayList<PaLiveParam> vodList,
                        ArrayList<PaLiveParam> zbxList, int currentPage, int type) {
        isReqing = false;
        // More pages are requested only while the latest reply carried at least one item. For
        // example, three empty or null lists set couldReqMore to false and stop paging.
        couldReqMore = (liveList != null && liveList.size() > 0) || (vodList != null && vodList.size() > 0)
                || (zbxList != null && zbxList.size() > 0);
        this.currentPage = currentPage;
        // Only page 1 resets data, and only the list chosen by type is cleared. For example, type
        // 2 with page 1 replaces the replays but keeps the live rows, while the new live and
        // encyclopedia items are still appended.
        if (currentPage == 1) {
            if (type == 1) {
                liveArray.clear();
            } else if (type == 2) {
                vodArray.clear();
            } else if (type == 3) {
                zbxArray.clear();
            }

        }
        if (liveList != null) {
            liveArray.addAll(liveList);
        }
        if (vodList != null) {
            vodArray.addAll(vodList);
        }

        if (zbxList != null) {
            zbxArray.addAll(zbxList);
        }
        // The redraw is posted to the view's message queue rather than run inline. If this runs
        // before onCreateView, recyclerView is null and the exception is swallowed. The stored
        // lists still show once the adapter is built, because it reads these same fields.
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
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
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        recyclerView = (InnerRecyclerView) view.findViewById(R.id.rv);
        recyclerView.setNestedScrollingEnabled(true);
        // Looks up the system status bar height and falls back to 0 when the resource is absent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
        // Adds 116dp converted to pixels and rounded. For example, at density 3 with a 72px status
        // bar, 72 + (int)(348 + 0.5) = 420.
        height = height + (int) (116 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
        recyclerView.setMaxY(height);
        recyclerView.setNeedIntercepectListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        if (liveArray == null) {
            liveArray = new ArrayList<>();
        }
        if (vodArray == null) {
            vodArray = new ArrayList<>();
        }

        // Row map with L live, V replay and Z encyclopedia items: 0 is no-content, 1 is the live
        // header, 2..L+1 are live items, L+2 is the replay header, L+3..L+2+V are replays, L+3+V
        // is the encyclopedia header, and the rows after it are encyclopedia items. For example,
        // L=2, V=3 and Z=1 give headers at 1, 4 and 8, with the encyclopedia item at 9.
        commonAdapter = new CommonAdapter<PaLiveParam>(getActivity(), liveArray) {

            @Override
            protected void convert(CommonViewHolder holder, final int position) {

                // Fires once the bound position is within the last 12 rows and the list is long
                // enough that those rows lie past the live section. For example, L=2, V=10 and Z=5
                // give 21 rows and 21-12=9 > 2, so binding any position from 9 onward requests
                // more.
                if (isReqing == false && position >= getItemCount() - 12 && getItemCount() - 12 > liveArray.size()) {
                    if (couldReqMore) {
                        // The page number is advanced before the call and handed to onMore, so the
                        // listener asks for the page after the one last set.
                        currentPage = currentPage + 1;
                        if (refreshListener != null) {
                            isReqing = true;
                            refreshListener.onMore(currentPage);
                        }
                    }
                }
                if (position == 0) {
                    // The click listener does nothing, so taps on the placeholder row are consumed
                    // there.
                    holder.get(R.id.rl_no_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // The placeholder shows only when all three lists are empty, which is also the
                    // only case where getItemCount is 1.
                    holder.get(R.id.rl_no_content).setVisibility(liveArray.size() == 0 && vodArray.size() == 0 && zbxArray.size() == 0 ? View.VISIBLE : View.GONE);
                } else if (position == 1) {
                    //position = 1 为正在直播
                    if (holder.getResID() != R.layout.view_item_cetagory)
                        return;
                    // An empty section keeps its header row but hides the title, so the row
                    // positions used by getItemType stay valid.
                    if (liveArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "正在直播中");
                    } else {
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }
                } else if (position == (liveArray.size() + 1 + 1)) {
                    // Headers are touched only when the holder was inflated from the category
                    // layout, so a holder of another layout is never given header text.
                    if (holder.getResID() != R.layout.view_item_cetagory)
                        return;
                    if (vodArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "直播回放");
                    } else {
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }
                } else if (position == (liveArray.size() + 1 + 1 + vodArray.size() + 1)) {
                    if (holder.getResID() != R.layout.view_item_cetagory)
                        return;
                    if (zbxArray.size() > 0) {
                        holder.get(R.id.tv_category_name).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_category_name, "知识百科");
                    } else {
                        holder.setText(R.id.tv_category_name, "直播回放2222");
                        holder.get(R.id.tv_category_name).setVisibility(View.GONE);
                    }
                }
                if (position > 1 && position <= liveArray.size() + 1) {
                    // Live items start at position 2, after the placeholder and the live header.
                    // For example, position 2 maps to liveArray index 0.
                    final PaLiveParam pa = liveArray.get(position - 1 - 1);
                    ((GroupStar) holder.get(R.id.mv_group_Star)).setItem(pa.getScoreTotal(), true);
                    holder.setText(R.id.tv_star, pa.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, pa.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_teacher, "授课讲师：" + pa.getSpeaker());
                    holder.setText(R.id.item_title, pa.getLiveSubject());

                    String startTime = MyDateUtils.timeStamp2Date(pa.getStartTime(), "MM月dd日 HH:mm");
                    String endTime = MyDateUtils.timeStamp2Date(pa.getEndTime(), "HH:mm");
                    holder.setText(R.id.tv_time, "时间：" + startTime + "-" + endTime);
                    ImageView iv = ((ImageView) holder.get(R.id.iv_cover));
                    ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                    // The cover is the Common.wPx value minus 20dp wide, with a 1/1.7 height
                    // ratio. For example, 1080 - 20*3 = 1020 wide and (int)(1020/1.7) = 600 tall.
                    layoutParams.width = (int) (Common.wPx - 20 * Common.density);
                    layoutParams.height = (int) (layoutParams.width / 1.7);
                    iv.setLayoutParams(layoutParams);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    new ImageHelper(getContext()).display(iv, pa.getCoverImageUrl(), false);
                    // Opens the details screen as type 1 and then sends a search-source report
                    // whose response is ignored. Any exception from either step is swallowed.
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                                intent.putExtra("intent_param_live_id", pa.getLiveId());
                                intent.putExtra("intent_param_type", 1);
                                startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search,pa.getLiveId(),null,null,null,new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase respBase) {

                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                    // When a high-level tag is present, the frame is picked from the case level,
                    // the live level and the tag name; otherwise the live level alone decides.
                    // Live rows use the long frame variants.
                    if (pa.getHighLevel() != null) {
                        ((ImageView) holder.get(R.id.iv_frame)).setBackgroundResource(KzktInfo.getCaseOrLiveFrameLongRes(pa.getCaseLevel(), pa.getLiveLevel(), pa.getHighLevel().getHigh_level_name()));
                    } else {
                        ((ImageView) holder.get(R.id.iv_frame)).setBackgroundResource(KzktInfo.getFrameLongRes(pa.getLiveLevel()));
                    }
                }


                if (position > liveArray.size() + 1 + 1 && position <= liveArray.size() + 1 + 1 + vodArray.size()) {
                    // Replays begin right after the replay header at L+2. For example, with L=2,
                    // position 5 gives index 5-2-3 = 0.
                    final PaLiveParam paVodParam = vodArray.get(position - liveArray.size() - 2 - 1);
                    ((GroupStar) holder.get(R.id.mv_group_Star)).setItem(paVodParam.getScoreTotal(), true);
                    holder.setText(R.id.tv_star, paVodParam.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, paVodParam.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head) + paVodParam.getSpeaker());
                    holder.setText(R.id.tv_title, paVodParam.getLiveSubject());
                    // The progress percent is the larger of history/record time and watch/live
                    // time, each scaled to 100 and set to 0 when its total is 0. For example,
                    // history 30 of 120 gives 25 and watch 50 of 100 gives 50, so 50 is formatted.
                    // The text actually shown comes from getFinishRate.
                    String progrss = getContext().getResources().getString(R.string.vod_study_progress);
                    // (历史 * 100)/总时长 百分比
                    int p0 = paVodParam.getRecordTotalTime() == 0 ? 0 : (paVodParam.getHistroryTime() * 100) / paVodParam.getRecordTotalTime();
                    // (观看时长*100)/总时长 百分比
                    int p1 = paVodParam.getLiveTotalTime() == 0 ? 0 : (paVodParam.getWatchTime() * 100) / paVodParam.getLiveTotalTime();
                    progrss = String.format(progrss, Math.max(p0, p1), paVodParam.getIsFinish() == 1 ? "已完成" : "未完成");
                    holder.setText(R.id.tv_progress, "完成率：" + paVodParam.getFinishRate() + "(" + (paVodParam.getIsFinish() == 1 ? "已完成" : "未完成") + ")");
                    new ImageHelper(getContext()).display(((ImageView) holder.get(R.id.iv_cover)), paVodParam.getCoverImageUrl(), false);
                    // Replays send the report before launching the details screen as type 2, so
                    // the report is issued even if the launch throws.
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                                intent.putExtra("intent_param_live_id", paVodParam.getLiveId());
                                intent.putExtra("intent_param_type", 2);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search,paVodParam.getLiveId(),null,null,null,new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase respBase) {

                                    }
                                });
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    if (paVodParam.getHighLevel() != null) {
                        ((ImageView) holder.get(R.id.iv_cover1)).setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(paVodParam.getCaseLevel(), paVodParam.getLiveLevel(), paVodParam.getHighLevel().getHigh_level_name()));
                    } else {
                        ((ImageView) holder.get(R.id.iv_cover1)).setBackgroundResource(KzktInfo.getFrameRes(paVodParam.getLiveLevel()));
                    }
                }
                if (position > (liveArray.size() + 1 + 1 + vodArray.size() + 1)) {
                    // Encyclopedia items begin right after their header at L+V+3. For example,
                    // with L=2 and V=3, position 9 gives index 9-2-3-3-1 = 0.
                    final PaLiveParam zbxParam = zbxArray.get(position - liveArray.size() - 3 - vodArray.size() - 1);
                    ((GroupStar) holder.get(R.id.mv_group_Star)).setItem(zbxParam.getScoreTotal(), true);
                    holder.setText(R.id.tv_star, zbxParam.getScoreTotal() + "星");
                    holder.setText(R.id.tv_star_count, zbxParam.getScoreUsers() + "人评价");
                    holder.setText(R.id.tv_speaker_name, getContext().getString(R.string.vod_teacher_head) + zbxParam.getSpeaker());
                    holder.setText(R.id.tv_title, zbxParam.getLiveSubject());
                    String progrss = getContext().getResources().getString(R.string.vod_study_progress);
                    // (历史 * 100)/总时长 百分比
                    int p0 = zbxParam.getRecordTotalTime() == 0 ? 0 : (zbxParam.getHistroryTime() * 100) / zbxParam.getRecordTotalTime();
                    // (观看时长*100)/总时长 百分比
                    int p1 = zbxParam.getLiveTotalTime() == 0 ? 0 : (100 * zbxParam.getWatchTime()) / zbxParam.getLiveTotalTime();
                    progrss = String.format(progrss, Math.max(p0, p1), zbxParam.getIsFinish() == 1 ? "已完成" : "未完成");
                    holder.setText(R.id.tv_progress, "完成率：" + zbxParam.getFinishRate() + "(" + (zbxParam.getIsFinish() == 1 ? "已完成" : "未完成") + ")");
                    new ImageHelper(getContext()).display(((ImageView) holder.get(R.id.iv_cover)), zbxParam.getCoverImageUrl(), false);
                    // Encyclopedia entries open the same details screen as replays, with type 2.
                    holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(getContext(), WatchDetailsActivity.class);
                                intent.putExtra("intent_param_live_id", zbxParam.getLiveId());
                                intent.putExtra("intent_param_type", 2);
                                startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search,zbxParam.getLiveId(),null,null,null,new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase respBase) {

                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                    if (zbxParam.getHighLevel() != null) {
                        ((ImageView) holder.get(R.id.iv_cover1)).setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(zbxParam.getCaseLevel(), zbxParam.getLiveLevel(), zbxParam.getHighLevel().getHigh_level_name()));
                    } else {
                        ((ImageView) holder.get(R.id.iv_cover1)).setBackgroundResource(KzktInfo.getFrameRes(zbxParam.getLiveLevel()));
                    }
                }
            }

            @Override
            protected int getResLayout(int position) {

                return position;
            }


            @Override
            protected int getItemType(int position) {
                // Header positions are tested before the item ranges, so with empty sections the
                // headers win. For example, with L=0 the replay header falls at position 2, and
                // position 2 is never taken as a live item.
                if (position == 0) {
                    return R.layout.view_search_no_source;
                } else if (position == 1) {
                    return R.layout.view_item_cetagory;
                } else if (position == (liveArray.size() + 1 + 1)) {
                    return R.layout.view_item_cetagory;
                } else if (position == (liveArray.size() + 1 + 1 + vodArray.size() + 1)) {
                    return R.layout.view_item_cetagory;
                } else if (position > 1 && position <= liveArray.size() + 1) {
                    return R.layout.view_item__livingclass;
                } else if (position > liveArray.size() + 1 + 1 && position <= liveArray.size() + 1 + 1 + vodArray.size()) {
                    return R.layout.item_cover;
                } else if (position > (liveArray.size() + 1 + 1 + vodArray.size() + 1)) {
                    return R.layout.item_cover;
                }
                // 0 is returned only for positions outside the computed map.
                return 0;
            }

            @Override
            public int getItemCount() {
                // Empty results give a single placeholder row. Otherwise the count is the items
                // plus three headers plus the placeholder; for example, 2+3+1+4 = 10.
                if (vodArray.size() == 0 && liveArray.size() == 0 && zbxArray.size() == 0) {
                    return 1;
                } else {
                    return vodArray.size() + liveArray.size() + zbxArray.size() + 3 + 1;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
    }



    /**
     * Callbacks the host implements to load data. Only onMore is invoked here, with the page
     * number to fetch.
     */
    public interface AllRefreshListener {
        void onRefresh(int currentPage);

        void onMore(int currentPage);
    }
}
