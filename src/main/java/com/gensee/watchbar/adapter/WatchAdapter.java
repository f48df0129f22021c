/*
 * Drives a home-screen RecyclerView laid out as a banner at position 0, a shortcut-and-notice row
 * at position 1, one row per entry of modules from position 2, and a guess-you-like row last.
 * Callers push data through the update methods, which replace adapter fields and notify fixed or
 * computed positions, and each holder reads those shared fields in initValue, called from
 * onBindViewHolder. Exposure reporting runs alongside: views register with RealVisibleWatch, whose
 * visibility pass is triggered by scrolling and by every bind, and getExposure and sendExposure
 * flush the shared exposureBeans1 buffer. Rows beyond the fixed three exist only after
 * updateModule supplies modules.
 */
package com.gensee.watchbar.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.RealVisible.RealVisibleInterface;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.ColumnDetailsActivity;
import com.gensee.watchbar.activity.ColumnListActivity;
import com.gensee.watchbar.activity.HotWatchActivity;
import com.gensee.watchbar.activity.LecturerListActivity;
import com.gensee.watchbar.bean.HomeModuleResp;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveColumnListResp;
import com.gensee.watchbar.bean.LiveNormalBean;
import com.gensee.watchbar.bean.LoveModuleResp;
import com.gensee.watchbar.bean.MallNoticeBean;
import com.gensee.watchbar.bean.RealVisibleWatch;
import com.gensee.watchbar.bean.WatchBannerBean;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.GroupStarRank;
import com.gensee.watchbar.widget.GroupStarRankItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declared with the raw Adapter type, so holders are handled as plain ViewHolder and
 * onBindViewHolder reaches their data through the OnViewHolderOperator cast; every holder built in
 * onCreateViewHolder implements that interface.
 */
public class WatchAdapter extends RecyclerView.Adapter {
    public static final String HEADLINE_TYPE = "HEADLINE_TYPE";
    public static final String BANNER_TYPE = "BANNER_TYPE";
    public static final String ODDS_TYPE = "ODDS_TYPE";

    /**
     * Kept from the constructor; the banner row uses it to post a request callback to the UI
     * thread and to read the message-count format string.
     */
    private final BaseActivity activity;
    int lastX = 0;
    /**
     * The dy of the last onScrolled event that triggered a visibility pass; the scroll listener
     * compares each new dy with it and resets it to 0 when a fling begins.
     */
    int lastY = 0;
    private int isLive;
    /**
     * Read only by getType, where its size is the number of positions the first type-3 module
     * spans.
     */
    private ArrayList<LiveColumnListResp.LiveColumn> columnbeans = new ArrayList<>();//专栏

    private ArrayList<MallNoticeBean> mallNoticeBeans = new ArrayList<>();//新闻消息
    /**
     * A value of 0 hides the banner row's message badge; any other value is formatted into the
     * badge text.
     */
    private int messageNumber;//互动条数;
    private ArrayList<WatchBannerBean> bannerList = new ArrayList<>();//轮播图
    /**
     * updateStar notifies position positonStar + 1. updateModule sets this to the orderIndex of
     * the last type-1 module, and getType overwrites it with its running slot count when it
     * matches a type-1 module.
     */
    private int positonStar;
    /**
     * updateNormal notifies position positonNormal + 1. updateModule sets this to the orderIndex
     * of the last type-2 module, and getType overwrites it with its running slot count when it
     * matches a type-2 module.
     */
    private int positonNormal;
    /**
     * Written by getType only, as the slot count reached before the first type-3 module.
     */
    private int positonColumn;
    /**
     * Written by getType only, as the running slot count after each type-4 module.
     */
    private int positonHot;
    private int positonNotice;

    /**
     * Shared by every type-2 row: NormalViewHolder draws from this single list rather than from
     * per-module data. Replaced as a whole by updateNormal.
     */
    private ArrayList<LiveNormalBean> liveNormalBeans = new ArrayList<>();
    /**
     * Lecturers for the type-1 row, replaced by updateStar; StarViewHolder skips setItem while
     * this is null.
     */
    private ArrayList<LecturerInfo> starBeans = new ArrayList<>();
    private GroupStarRankItem.StarClickInterface starClickInterface;
    /**
     * Badge count on the headline row. Set by updatelearnCount and zeroed when the learning
     * shortcut is tapped; values above 99 display as 99+.
     */
    private int learnCount = 0;
    /**
     * Header data for the last row, set together with loveList by upDateLove. It may be null, and
     * every reader checks it first.
     */
    LoveModuleResp.DataBean LoveColumnDTO;//猜你喜欢数据

    /**
     * Module list from updateModule. Its size fixes getItemCount, and the entry at index position
     * - 2 supplies the view type and data of each module row.
     */
    private ArrayList<HomeModuleResp.Module> modules = new ArrayList<>();
    /**
     * Column item lists keyed by module subject id, filled by updateColumn. A later call with the
     * same id replaces the list, and a module whose id has no entry draws nothing.
     */
    private HashMap<String, ArrayList<LiveBean>> hashMapColumnl = new HashMap<>();

    private boolean isShowWatch;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Stores the list and adds a scroll listener that reruns RealVisibleWatch's visibility pass;
     * each call adds one more listener to the view it is given.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The pass reruns only when dy differs from the last triggering dy by more than 5.
                // Example: lastY 0 and dy 8 differ by 8, so the pass runs and lastY becomes 8; a
                // following dy of 10 differs by 2 and is skipped.
                super.onScrolled(recyclerView, dx, dy);
                //滑动的y方向距离大于5才触发，防止微动时也触发
                if (Math.abs(lastY - dy) > 5) {
                    RealVisibleWatch.getInstance().calculateRealVisible();
                    lastY = dy;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Resetting lastY to 0 here means the next onScrolled event whose dy exceeds 5 in
                // magnitude runs the pass again.
                super.onScrollStateChanged(recyclerView, newState);
                //进入惯性滑动时也计算一次
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    RealVisibleWatch.getInstance().calculateRealVisible();
                    lastY = 0;
                }
            }
        });
    }

    /**
     * Set only through setRecyclerView; getRecyclerView returns null before that.
     */
    private RecyclerView recyclerView;

    /**
     * GroupStarRank receives this listener only when the star row binds, so it takes effect on the
     * next bind of that row.
     */
    public void setStarClickInterface(GroupStarRankItem.StarClickInterface starClickInterface) {
        this.starClickInterface = starClickInterface;
    }

    /**
     * Replaces the last row's data and notifies position getItemCount() - 1 with a string payload;
     * with 4 modules that is position 6 and payload upPosition6. Only the two-argument
     * onBindViewHolder is overridden, so the payload does not narrow the update and the row runs a
     * full initValue.
     */
    public void upDateLove(ArrayList<LiveBean> loveList, LoveModuleResp.DataBean loveColumnDTO) {
        this.loveList = loveList;
        this.LoveColumnDTO = loveColumnDTO;
        notifyItemChanged(getItemCount() - 1, "upPosition" + (getItemCount() - 1));
    }

    public interface OnMoreListener {
        void onMore(String name);
    }

    /**
     * Replaces the banner list reference and rebinds row 0; the rebind rebuilds the pager and also
     * sends a fresh banner exposure.
     */
    public void updateBanner(ArrayList<WatchBannerBean> bannerList, boolean refresh) {
        this.bannerList = bannerList;
        notifyItemChanged(0);
    }

    /**
     * Rebinds row 0 so the banner's message badge picks up the new count; 0 hides the badge.
     */
    public void updatmessageCountRsp(int messageNumber) {
        this.messageNumber = messageNumber;
        notifyItemChanged(0);
    }


    /**
     * Only stores the notices. Nothing is notified, so they appear the next time row 1 binds, for
     * example after notifyHeadLineView or updatelearnCount.
     */
    public void updateNotice(ArrayList<MallNoticeBean> list, boolean refresh) {
        this.mallNoticeBeans = list;
    }


    /**
     * Row 1 is the headline row, so the badge is redrawn through HeadLineViewHolder.initValue.
     */
    public void updatelearnCount(int count) {
        this.learnCount = count;
        notifyItemChanged(1);
    }


    /**
     * Stores the list under the module subject id that ColumnViewHolder looks up, then notifies
     * position subCategery + 1. Since the module at index k is drawn at position k + 2,
     * subCategery 3 refreshes position 4, the row of modules.get(2).
     */
    public void updateColumn(ArrayList<LiveBean> list, String subCateGoryId, int subCategery) {
        hashMapColumnl.put(subCateGoryId, list);
        notifyItemChanged(subCategery + 1);
    }

    /**
     * Notifies positonNormal + 1, which updateModule sets from the type-2 module's orderIndex;
     * orderIndex 2 refreshes position 3, the row of modules.get(1). All type-2 rows read this same
     * list.
     */
    public void updateNormal(ArrayList<LiveNormalBean> liveNormalBeans) {
        this.liveNormalBeans = liveNormalBeans;
        notifyItemChanged(positonNormal + 1);
    }

    /**
     * Same scheme as updateNormal, using positonStar: orderIndex 1 refreshes position 2, the row
     * of modules.get(0).
     */
    public void updateStar(ArrayList<LecturerInfo> starBeans) {
        this.starBeans = starBeans;
        notifyItemChanged(positonStar + 1);
    }

    /**
     * Records the orderIndex of type-1 and type-2 modules for later targeted notifies; types 3 and
     * 4 record nothing, and if a type repeats, the last one wins. No notify is issued here,
     * although getItemCount grows with the list, so the rows change only when the caller notifies
     * the adapter.
     */
    public void updateModule(ArrayList<HomeModuleResp.Module> modules) {
        this.modules = modules;
        for (HomeModuleResp.Module module : this.modules) {
            if (module.getModuleType() == 1) {
                positonStar = module.getOrderIndex();
            } else if (module.getModuleType() == 2) {
                positonNormal = module.getOrderIndex();
            } else if (module.getModuleType() == 3) {

            } else if (module.getModuleType() == 4) {

            }
        }

    }

    /**
     * Maps a position to a module type by counting slots. Positions 0 and 1 are fixed, types 1, 2
     * and 4 take one slot each, and only the first type-3 module takes columnbeans.size() slots.
     * Example with modules of types 1, 3, 2 and two column entries: position 2 gives 1, positions
     * 3 and 4 give 3, and position 5 gives 2. It also writes the positon fields as a side effect.
     */
    private int getType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 5;
        }
        // count is the number of module slots passed so far, compared against position - 1, so
        // slot 1 is position 2.
        int count = 0;
        // A null module list maps every position past 1 to 0.
        if (modules == null) return 0;
        boolean isHadColumn = false;
        for (HomeModuleResp.Module module : modules) {
            if (module.getModuleType() == 1) {
                count += 1;
                int type = module.getModuleType();
                if (count == position - 1) {
                    positonStar = count;
                    return type;
                }

            } else if (module.getModuleType() == 2) {
                count += 1;
                int type = module.getModuleType();
                if (count == position - 1) {
                    positonNormal = count;
                    return type;
                }
            } else if (module.getModuleType() == 3) {
                // Later type-3 modules are skipped entirely and occupy no slots.
                if (isHadColumn == true) continue;
                isHadColumn = true;
                positonColumn = count;
                count += columnbeans.size();
                // True when position - 1 falls inside the span just added: with the span starting
                // after slot c and covering n slots, positions c + 2 through c + n + 1 match.
                if (count - columnbeans.size() < position - 1 && count >= position - 1) {
                    return module.getModuleType();
                }
            } else if (module.getModuleType() == 4) {
                // Type 4 takes exactly one slot; positonHot is updated on every type-4 module
                // reached, even one that does not match.
                count++;
                positonHot = count;
                if (count == position - 1) {
                    return module.getModuleType();
                }
            }

        }
        // Unmatched positions fall back to 0, the banner type.
        return 0;
    }


    /**
     * Chooses the holder by viewType alone; viewHolder is still null at every test, so the first
     * matching branch wins. A module row whose moduleType is 0, 5 or -1 therefore gets the banner,
     * headline or guess-you-like holder, since getItemViewType passes moduleType through
     * unchanged.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_banner, viewGroup, false);
            viewHolder = new BannerViewHolder(itemView);
        } else if (viewType == 1 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_star_layout, viewGroup, false);
            viewHolder = new StarViewHolder(itemView);
        } else if (viewType == 2 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_line_layout, viewGroup, false);
            viewHolder = new NormalViewHolder(itemView);
        } else if (viewType == 3 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_column_layout, viewGroup, false);
            viewHolder = new ColumnViewHolder(itemView);
        } else if (viewType == 4 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_hot_layout, viewGroup, false);
            viewHolder = new HotHolder(itemView);
        } else if (viewType == 5 && viewHolder == null) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_headline_layout, viewGroup, false);
            viewHolder = new HeadLineViewHolder(itemView);
        } else if (viewType == -1 && viewHolder == null) {//猜你喜欢
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_column_layout, viewGroup, false);
            viewHolder = new GuessLoveViewHolder(itemView);
        } else if (viewHolder == null) {// other module types: an empty column row, as no column list is kept for them
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_wt_home_column_layout, viewGroup, false);
            viewHolder = new ColumnViewHolder(itemView);
        }
        return viewHolder;

    }


    /**
     * Binding is delegated entirely to the holder's initValue, which reads the adapter's shared
     * fields rather than anything passed in apart from the position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        LogUtils.e("onBindViewHolder" + position);
        ((OnViewHolderOperator) viewHolder).initValue(position);
        // Runs after initValue so that views registered with RealVisibleWatch during this bind are
        // checked and can report exposure without waiting for a scroll.
        RealVisibleWatch.getInstance().calculateRealVisible();
    }

    @Override
    public int getItemCount() {
        // Three rows besides the modules: banner, headline and guess-you-like. With 4 modules the
        // count is 7, module rows occupy positions 2 to 5 and the last row is 6; with no modules
        // only positions 0 to 2 exist.
        return modules.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The fixed positions are tested before the last-row check, so with no modules position 2
        // is the guess-you-like row and modules is never indexed.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 5;
        } else if (position == getItemCount() - 1) {
            return -1;
        } else {
            // Module rows take their view type straight from getModuleType. Types 1 to 4 have their
            // own branch in onCreateViewHolder; any other value gets an empty column row.
            return modules.get(position - 2).getModuleType();
        }

    }


    /**
     * ViewHolder操作接口
     */
    public interface OnViewHolderOperator {
        /**
         * Receives the adapter position; module holders subtract 2 from it to find their module.
         */
        void initValue(int position);
    }

    /**
     * Row 1: shortcut buttons to the list screens, a learning-count badge, a create-live button
     * shown only when the user's isLive flag is 1, and a ViewFlipper of notices, two per page.
     */
    private class HeadLineViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {

        private LinearLayout headlingLy;
        private ViewFlipper viewFlipper;
        private TextView tvGoLiveList;
        private TextView tvGoVodList;
        private TextView tvGoZhiList;
        private TextView tvGoLearnList;
        private TextView tvLearnCount;
        private ImageView iv_1;

        private TextView tv_course_live;
        private TextView tv_teacher_course;
        private TextView tv_go_live_list;
        private LinearLayout line_liv;
        private LinearLayout line_teacher;
        RelativeLayout relat_notice;

        public HeadLineViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        /**
         * Looks up views and attaches click listeners once per holder. Each shortcut navigates by
         * ARouter path and then sends a report through setAPI_117_Watch_Report with an empty
         * callback, so the response is not used.
         */
        private void assignViews(View view) {

            relat_notice = view.findViewById(R.id.relat_notice);
            headlingLy = view.findViewById(R.id.headling_ly);
            line_liv = view.findViewById(R.id.line_liv);
            line_teacher = view.findViewById(R.id.line_teacher);
            viewFlipper = view.findViewById(R.id.viewFlipper);
            iv_1 = view.findViewById(R.id.iv_1);
            tvGoLiveList = view.findViewById(R.id.tv_go_live_list);
            tvGoVodList = view.findViewById(R.id.tv_go_vod_list);
            tvGoZhiList = view.findViewById(R.id.tv_go_zhi_list);
            tvGoLearnList = view.findViewById(R.id.tv_go_learn_list);
            tvLearnCount = view.findViewById(R.id.tv_learn_count);
            tv_course_live = view.findViewById(R.id.tv_course_live);//创建直播
            tv_teacher_course = view.findViewById(R.id.tv_teacher_course);//讲师授课
            // Uses the same id as tvGoLiveList, so both fields refer to one view.
            tv_go_live_list = view.findViewById(R.id.tv_go_live_list);//直播
            tvGoLiveList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/watch/live_list").navigation();
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.liveList, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            tvGoVodList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes vod type 2 to this route; the knowledge shortcut below passes 3 to a
                    // different route.
                    ARouter.getInstance().build("/watch/VodCetagoryActivity").withInt("vod type", 2).navigation();
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.recordList, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            tvGoZhiList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/watch/vod_list").withInt("vod type", 3).navigation();
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.knowledge, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            tvGoLearnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/watch/Activity_LearnSearch").navigation();
                    // Clears the stored count in shared preferences and in learnCount, and hides
                    // the badge at once without rebinding the row.
                    Common.getCommon().getSp().edit().putInt("sp_learn_count", 0).apply();
                    learnCount = 0;
                    tvLearnCount.setVisibility(View.GONE);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.study, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            //创建直播
            tv_course_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/live/myEstablishList").navigation();
                }
            });
            tv_teacher_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/live/myLecturerList").navigation();
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.previewSingleData, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });

                }
            });
        }


        @Override
        public void initValue(int position) {
            // Badge text: 42 shows as 42 and 150 as 99+; a count of 0 hides the badge on the next
            // line.
            tvLearnCount.setText("" + (learnCount > 99 ? "99+" : learnCount + ""));
            tvLearnCount.setVisibility(learnCount == 0 ? View.GONE : View.VISIBLE);
            // With no user loaded the flag is treated as 0, which hides the create-live button.
            PaUser paUser = KzktInfo.paUser;
            if (paUser != null) {
                setTeacheVisib(paUser.getIsLive());
            } else {
                setTeacheVisib(0);
            }
            // Old pages are removed first so each rebind does not append duplicates.
            viewFlipper.removeAllViews();
            // Each pass builds one page with up to two notices; i is advanced again inside the
            // body, so together with the loop step it moves by 2. Example: five notices give pages
            // holding notices 0 and 1, then 2 and 3, then 4 alone with the second line hidden.
            for (int i = 0; i < mallNoticeBeans.size(); i++) {
                View headLineViews = LayoutInflater.from(headlingLy.getContext()).
                        inflate(R.layout.view_wt_home_headline_item, null);
                ((TextView) headLineViews.findViewById(R.id.firstTv)).setText(mallNoticeBeans.get(i).getTitle());
                View firstLine = headLineViews.findViewById(R.id.firstLine);
                ((TextView) headLineViews.findViewById(R.id.tv_tag)).setText(mallNoticeBeans.get(i).getTagName());
                // Copied into a final local because the anonymous listener can only capture
                // effectively final variables, and i is reassigned inside the loop.
                final int finalI = i;
                firstLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/mall/message_details").withString("noticeId"
                                , mallNoticeBeans.get(finalI).getNoticeId()).navigation();
                        OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.news, null, mallNoticeBeans.get(finalI).getNoticeId(), null, null, new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase bean) {

                            }
                        });
                    }
                });
                i++;
                final View secondLine = headLineViews.findViewById(R.id.secondLine);
                // Fails only on the last page when the notice count is odd.
                if (i < mallNoticeBeans.size()) {
                    ((TextView) headLineViews.findViewById(R.id.tv_tag2)).setText(mallNoticeBeans.get(i).getTagName());
                    secondLine.setVisibility(View.VISIBLE);
                    ((TextView) headLineViews.findViewById(R.id.secondTv)).setText(mallNoticeBeans.get(i).getTitle());
                    final int finalI1 = i;
                    secondLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/mall/message_details").withString("noticeId"
                                    , mallNoticeBeans.get(finalI1).getNoticeId()).navigation();
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.news, null, mallNoticeBeans.get(finalI1).getNoticeId(), null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }
                    });
                } else {
                    secondLine.setVisibility(View.GONE);
                }
                viewFlipper.addView(headLineViews);
            }
            // Stopping then starting restarts auto-flipping over the freshly added pages.
            viewFlipper.stopFlipping();
            viewFlipper.startFlipping();
        }

        /**
         * The parameter carries the user's isLive value. Value 1 shows the create-live button and
         * any other value hides it. Each area on screen at this moment is reported: the teacher
         * line with two labels when the button shows and one otherwise, the notice block, and the
         * live line with four labels in two requests.
         */
        private void setTeacheVisib(int paUser) {
            if (1 == paUser) {
                tv_course_live.setVisibility(View.VISIBLE);
                tv_course_live.setVisibility(View.VISIBLE);
                // Visibility is checked only at bind time, since this row does not register with
                // RealVisibleWatch; an area off screen now reports nothing until the row binds
                // again.
                if (isVisible(line_teacher)) {
                    ExposureBean exposureBean = new ExposureBean();
                    exposureBean.setRecommended("看吧首屏");
                    exposureBean.setExposureType(1);
                    getExposure("创建直播", "讲师授课", exposureBean);
                }
            } else {
                tv_course_live.setVisibility(View.GONE);
                if (isVisible(line_teacher)) {
                    ExposureBean exposureBean = new ExposureBean();
                    exposureBean.setRecommended("看吧首屏");
                    exposureBean.setExposureType(1);
                    // The empty second label is skipped by getExposure, so one entry is sent.
                    getExposure("讲师授课", "", exposureBean);
                }
            }
            if (isVisible(relat_notice)) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("看吧首屏");
                exposureBean.setExposureType(1);
                getExposure("看吧头条", null, exposureBean);
            }
            // One template serves both calls because getExposure clones it before filling in time,
            // title and user id.
            if (isVisible(line_liv)) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("看吧首屏");
                exposureBean.setExposureType(1);
                getExposure("正在直播中", "直播回放", exposureBean);
                getExposure("知识百科", "学习任务", exposureBean);
            }
        }
    }


    /**
     * Row 0: a cycling image pager over bannerList with the current item's title, plus an
     * interaction-message badge. Each bind also sends one banner exposure.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private CyclerViewPager cyclerPager;
        private TextView tvBannerTitle;
        private RelativeLayout relat_messag;
        private TextView tv_message_number;
        /**
         * Set to false on the UI thread when the banner exposure request answers.
         */
        boolean bannerExposureBean;

        public BannerViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View view) {
            cyclerPager = view.findViewById(R.id.cyclerPager);
            tvBannerTitle = view.findViewById(R.id.tv_banner_title);
            relat_messag = view.findViewById(R.id.relat_messag);
            relat_messag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the interaction message screen with moduleId 1; the badge is hidden
                    // while messageNumber is 0, so it can only be tapped when there are messages.
                    ARouter.getInstance()
                            .build("/message/Activity_Interaction_Message")
                            .withString("moduleId", "1")
                            .navigation();

                }
            });
            tv_message_number = view.findViewById(R.id.tv_message_number);
        }

        @Override
        public void initValue(int position) {
            // Builds the exposure entry in full here instead of through getExposure, then appends
            // it to the shared buffer, so any entries other rows left there go out in the same
            // request.
            ExposureBean exposureBean = new ExposureBean();
            exposureBean.setRecommended("看吧首屏");
            exposureBean.setExposureType(1);
            exposureBean.setHappenTime(System.currentTimeMillis() + "");
            exposureBean.setRecommendedTitle("看吧Banner");
            exposureBean.setUm(ReqMultiple.userId);
            exposureBeans1.add(exposureBean);
            if (exposureBeans1.size() > 0) {
                // The second argument is true only when the batch holds a single entry, as in
                // sendExposure.
                OkhttpReqRes.setAPI_1662_Home_Show_Time(exposureBeans1, exposureBeans1.size() < 2, new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase bean) {
                        // The response handler switches to the UI thread through the activity
                        // before touching holder state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerExposureBean = false;
                            }
                        });
                    }
                });
                // The buffer is emptied right after the request call so the next batch starts from
                // nothing.
                exposureBeans1.clear();
            }
            ViewGroup.LayoutParams layoutParams = cyclerPager.getLayoutParams();
            // Pager height is 0.6 of Common.getCommon().wPx; with wPx 1080 the height is 648.
            layoutParams.height = (int) (0.6F * Common.getCommon().wPx);
            cyclerPager.setLayoutParams(layoutParams);
            cyclerPager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
            // The pager receives only the item count and calls back with a position, which indexes
            // the adapter's current bannerList for images, titles and clicks.
            cyclerPager.setData(bannerList.size(), new CyclerViewPager.ImageCycleViewListener() {
                @Override
                public void onImageClick(int postion, View view) {
                    // A tap opens live details with type 2 and the banner's live id, then reports
                    // the tap with that same id.
                    ARouter.getInstance()
                            .build("/watch/live_details")
                            .withInt("intent_param_type", 2)
                            .withString("intent_param_live_id", bannerList.get(postion).getLiveId())
                            .navigation();
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.banner, bannerList.get(postion).getLiveId(), null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }

                @Override
                public void onImageSrc(int postion, ImageView imageView) {
                    // Each cover image is loaded from the banner's cover URL when the pager asks
                    // for that position.
                    new ImageHelper(imageView.getContext()).display(imageView, bannerList.get(postion).getCoverImageUrl(), false);
                }

                @Override
                public void onCurrentShow(int postion, ImageView imageView) {
                    // Keeps the title text in step with the page being shown.
                    tvBannerTitle.setText(bannerList.get(postion).getLiveSubject());
                }

            }, 0);

            if (messageNumber == 0) {
                relat_messag.setVisibility(View.GONE);
            } else {
                relat_messag.setVisibility(View.VISIBLE);
                // Formats R.string.message with the count as text.
                tv_message_number.setText((String.format(activity.getResources().getString(R.string.message), String.valueOf(messageNumber))));
            }

        }
    }

    /**
     * Type-1 module row: a GroupStarRank of lecturers with a link to the full lecturer list, and
     * exposure reports fired when those views become visible.
     */
    public class StarViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private TextView tvColumnName;
        private LinearLayout llColumnMore;
        private GroupStarRank mvStarRank;

        public StarViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View view) {
            tvColumnName = view.findViewById(R.id.tv_column_name);
            llColumnMore = view.findViewById(R.id.ll_column_more);
            mvStarRank = view.findViewById(R.id.mv_star_rank);
            // Opens LecturerListActivity using the context of the row's views, then reports the
            // tap.
            llColumnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(tvColumnName.getContext(), LecturerListActivity.class);
                    tvColumnName.getContext().startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
        }

        @Override
        public void initValue(int position) {
            // A null listener or list leaves whatever GroupStarRank already holds.
            if (starClickInterface != null) {
                mvStarRank.setStarClickInterface(starClickInterface);
            }
            if (starBeans != null) {
                mvStarRank.setItem(starBeans);
            }
            // Registration with RealVisibleWatch defers reporting until the view is judged
            // visible; the callbacks fire during the visibility passes triggered by binding and
            // scrolling.
            RealVisibleWatch.getInstance().registerView(llColumnMore, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int i) {
                    ExposureBean exposureBean = new ExposureBean();
                    exposureBean.setRecommended("网红墙");
                    exposureBean.setExposureType(1);
                    getExposure("网红墙-更多", null, exposureBean);
                }
            });

            RealVisibleWatch.getInstance().
                    registerView(mvStarRank, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int i) {
                            ExposureBean exposureBean = new ExposureBean();
                            exposureBean.setRecommended("网红墙");
                            exposureBean.setExposureType(1);
                            // Lecturers are reported by count. One goes through getExposure; two,
                            // four, or five or more are built straight into exposureBeans1, capped
                            // at five entries, stamped with the current time and user id, and sent
                            // together by sendExposure.
                            if (starBeans.size() == 1) {
                                getExposure(starBeans.get(0).getLecturerName(), null, exposureBean);
                            } else if (starBeans.size() == 2) {
                                for (int j = 0; j < 2; j++) {
                                    ExposureBean exposureBean1 = new ExposureBean();
                                    exposureBean1.setRecommended("网红墙");
                                    exposureBean1.setExposureType(1);
                                    exposureBean1.setHappenTime(System.currentTimeMillis() + "");
                                    exposureBean1.setRecommendedTitle("网红墙-" + starBeans.get(j).getLecturerName());
                                    exposureBean1.setUm(ReqMultiple.userId);
                                    exposureBeans1.add(exposureBean1);
                                }
                                sendExposure();
                            } else if (starBeans.size() == 4) {
                                for (int j = 0; j < 4; j++) {
                                    ExposureBean exposureBean1 = new ExposureBean();
                                    exposureBean1.setRecommended("网红墙");
                                    exposureBean1.setExposureType(1);
                                    exposureBean1.setHappenTime(System.currentTimeMillis() + "");
                                    exposureBean1.setUm(ReqMultiple.userId);
                                    exposureBean1.setRecommendedTitle("网红墙-" + starBeans.get(j).getLecturerName());
                                    exposureBeans1.add(exposureBean1);
                                }
                                sendExposure();
                            } else if (starBeans.size() >= 5) {
                                for (int j = 0; j < 5; j++) {
                                    ExposureBean exposureBean1 = new ExposureBean();
                                    exposureBean1.setRecommended("网红墙");
                                    exposureBean1.setExposureType(1);
                                    exposureBean1.setHappenTime(System.currentTimeMillis() + "");
                                    exposureBean1.setRecommendedTitle("网红墙-" + starBeans.get(j).getLecturerName());
                                    exposureBean1.setUm(ReqMultiple.userId);
                                    exposureBeans1.add(exposureBean1);
                                }
                                sendExposure();
                            }
                        }
                    });
        }
    }

    /**
     * Type-4 module row: two images that open HotWatchActivity with album type 0 for the first and
     * 1 for the second, each tap reported under its own report kind.
     */
    public class HotHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private TextView tvColumnName;
        private TextView tvLine1;
        private LinearLayout linear_leather;
        private LinearLayout llColumnMore;
        private CircleRectImage ivColumn1;
        private CircleRectImage ivColumn2;

        public HotHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View view) {
            linear_leather = view.findViewById(R.id.linear_leather);
            ivColumn1 = (CircleRectImage) view.findViewById(R.id.iv_column1);
            ivColumn2 = (CircleRectImage) view.findViewById(R.id.iv_column2);
            ivColumn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ivColumn1.getContext(), HotWatchActivity.class);
                    intent.putExtra(HotWatchActivity.INTENT_PARAM_ALBUM_TYPE, 0);
                    ivColumn1.getContext().startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.hotList, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            ivColumn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ivColumn2.getContext(), HotWatchActivity.class);
                    intent.putExtra(HotWatchActivity.INTENT_PARAM_ALBUM_TYPE, 1);
                    ivColumn1.getContext().startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.newList, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
        }

        /**
         * Reports both labels only if the row is on screen when bound, since this row does not
         * register with RealVisibleWatch.
         */
        @Override
        public void initValue(int position) {
            if (isVisible(linear_leather)) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("课程榜");
                exposureBean.setExposureType(1);
                getExposure("课程榜-超人气", "课程榜-最新鲜", exposureBean);
            }
        }
    }

    /**
     * Type-3 module row, also used for module types without their own branch: up to four live
     * items from hashMapColumnl in two lines of two, a more link to the column detail screen, and
     * exposure reporting per line.
     */
    public class ColumnViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private TextView tvColumnName;
        private LinearLayout llColumnMore;
        private LinearLayout llRoot;
        private LinearLayout llColume1;
        private LinearLayout llColume2;
        private LinearLayout llColume3;
        private LinearLayout llColume4;
        private CircleRectImage ivColumn1;
        private TextView tvColumnName1;
        private TextView tvColumnCount1;
        private CircleRectImage ivColumn2;
        private TextView tvColumnName2;
        private TextView tvColumnCount2;
        private CircleRectImage ivColumn3;
        private TextView tvColumnName3;
        private TextView tvColumnCount3;
        private CircleRectImage ivColumn4;
        private TextView tvColumnName4;
        private TextView tvColumnCount4;
        private LinearLayout llLine1;
        private LinearLayout llLine2;
        private ImageView ivCover1;
        private ImageView ivCover2;
        private ImageView ivCover3;
        private ImageView ivCover4;

        int position;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }

        private void assignViews(View view) {
            tvColumnName = view.findViewById(R.id.tv_column_name);
            llColumnMore = view.findViewById(R.id.ll_column_more);
            llColume1 = view.findViewById(R.id.ll_colume1);
            llLine1 = view.findViewById(R.id.ll_line1);
            llLine2 = view.findViewById(R.id.ll_line2);
            ivColumn1 = view.findViewById(R.id.iv_column1);
            tvColumnName1 = view.findViewById(R.id.tv_column_name1);
            tvColumnCount1 = view.findViewById(R.id.tv_column_count1);
            llColume2 = view.findViewById(R.id.ll_colume2);
            ivColumn2 = view.findViewById(R.id.iv_column2);
            tvColumnName2 = view.findViewById(R.id.tv_column_name2);
            tvColumnCount2 = view.findViewById(R.id.tv_column_count2);
            llColume3 = view.findViewById(R.id.ll_colume3);
            ivColumn3 = view.findViewById(R.id.iv_column3);
            tvColumnName3 = view.findViewById(R.id.tv_column_name3);
            tvColumnCount3 = view.findViewById(R.id.tv_column_count3);
            llColume4 = view.findViewById(R.id.ll_colume4);
            ivColumn4 = view.findViewById(R.id.iv_column4);
            tvColumnName4 = view.findViewById(R.id.tv_column_name4);
            tvColumnCount4 = view.findViewById(R.id.tv_column_count4);
            llRoot = view.findViewById(R.id.ll_root);
            ivCover1 = view.findViewById(R.id.iv_frame1);
            ivCover2 = view.findViewById(R.id.iv_frame2);
            ivCover3 = view.findViewById(R.id.iv_frame3);
            ivCover4 = view.findViewById(R.id.iv_frame4);


        }

        @Override
        public void initValue(int position) {
            // The module is found at position - 2 and its items by that module's subject id.
            final HomeModuleResp.Module module = modules.get(position - 2);
            final ArrayList<LiveBean> liveBeans = hashMapColumnl.get(module.getSubjectId());
            // Without a stored list nothing is bound or registered; updateColumn stores one and
            // notifies a row to bind again.
            if (liveBeans == null) return;
            // Opens ColumnDetailsActivity with the subject id and reports the tap with the same
            // id.
            llColumnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(llColumnMore.getContext(), ColumnDetailsActivity.class);
                    intent.putExtra("intent_param_voice_category_details", module.getSubjectId());
                    llColumnMore.getContext().startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.columnList, null, null, module.getSubjectId(), null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
            tvColumnName.setText(module.getModuleName());
            ExposureBean exposureBean = new ExposureBean();
            exposureBean.setRecommended(module.getModuleName());
            exposureBean.setExposureType(1);
            // An empty list hides the whole row content.
            if (liveBeans.size() == 0) {
                llRoot.setVisibility(View.GONE);
            } else {
                llRoot.setVisibility(View.VISIBLE);
            }
            // Up to two items fit on the first line, so the second line is hidden and the titles
            // are reported right away at bind time. With one item the second cell is hidden and
            // the null second title is skipped; with none, getExposure adds nothing.
            if (liveBeans.size() <= 2) {
                long currentTimeMillis = System.currentTimeMillis();
                llLine2.setVisibility(View.GONE);
                if (liveBeans.size() == 1) {
                    llColume2.setVisibility(View.GONE);
                } else {
                    llColume2.setVisibility(View.VISIBLE);
                }
                String title1 = liveBeans.size() > 0 ? liveBeans.get(0).getLiveSubject() : null;
                String title2 = liveBeans.size() > 1 ? liveBeans.get(1).getLiveSubject() : null;
                getExposure(title1, title2, exposureBean);

            } else {
                // Three or more items span both lines, and each line is reported only when
                // RealVisibleWatch finds it visible. Example with three items: line one reports
                // items 0 and 1, line two reports item 2 alone, and the fourth cell is hidden.
                RealVisibleWatch.getInstance().registerView(llLine1, new RealVisibleInterface.OnRealVisibleListener() {
                    @Override
                    public void onRealVisible(int position) {
                        LogUtils.e("onRealVisible1" + liveBeans.get(0).getLiveSubject());

                        ExposureBean exposureBean1 = new ExposureBean();
                        exposureBean1.setRecommended(module.getModuleName());
                        exposureBean1.setExposureType(1);
                        String title1 = liveBeans.get(0).getLiveSubject();
                        String title2 = liveBeans.get(1).getLiveSubject();
                        getExposure(title1, title2, exposureBean1);

                    }
                });
                RealVisibleWatch.getInstance().registerView(llLine2, new RealVisibleInterface.OnRealVisibleListener() {
                    @Override
                    public void onRealVisible(int position) {
                        LogUtils.e("onRealVisible2" + liveBeans.get(2).getLiveSubject());
                        ExposureBean exposureBean1 = new ExposureBean();
                        exposureBean1.setRecommended(module.getModuleName());
                        exposureBean1.setExposureType(1);
                        String title1 =
                                liveBeans.get(2).getLiveSubject();
                        String title2 = liveBeans.size() > 3 ? liveBeans.get(3).getLiveSubject() : null;
                        getExposure(title1, title2, exposureBean1);
                    }
                });
                llLine2.setVisibility(View.VISIBLE);
                Rect oo = new Rect();
                llLine2.getLocalVisibleRect(oo);
                if (liveBeans.size() == 3) {
                    llColume4.setVisibility(View.GONE);
                } else {
                    llColume4.setVisibility(View.VISIBLE);
                }
            }

            // The empty second title is skipped, so a single more entry is reported under the
            // module name.
            RealVisibleWatch.getInstance().registerView(llColumnMore, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int position) {
                    ExposureBean exposureBean1 = new ExposureBean();
                    exposureBean1.setRecommended(module.getModuleName());
                    exposureBean1.setExposureType(1);
                    getExposure(module.getModuleName() + "-更多", "", exposureBean1);
                }
            });


            // Binds at most four cells and stops at the end of the list; cells past the list keep
            // the visibility set above.
            for (int i = 0; i < 4; i++) {
                if (i >= liveBeans.size()) {
                    break;
                }
                // Final for each iteration so each cell's click listener keeps its own item.
                final LiveBean liveBean = liveBeans.get(i);

                if (i == 0) {
                    // Frame background: items with a high level use getCaseOrLiveFrameRes with
                    // case level, live level and high-level name; the rest use getFrameRes with
                    // the live level only.
                    if (liveBean.getHighLevel() != null) {
                        ivCover1.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                    } else {
                        ivCover1.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                    }
                    new ImageHelper(tvColumnCount1.getContext()).display(ivColumn1, liveBean.getCoverImageUrl(), false);
                    // View count text is the number followed by a fixed label.
                    tvColumnCount1.setText(liveBean.getViewNum() + "人观看");
                    tvColumnName1.setText(liveBean.getLiveSubject());
                    // Each cell opens live details with type 2 and its live id, then reports the
                    // live id together with the module's subject id.
                    llColume1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/watch/live_details")
                                    .withInt("intent_param_type", 2)
                                    .withString("intent_param_live_id", liveBean.getLiveId())
                                    .navigation();
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.columnList, liveBean.getLiveId(), null, module.getSubjectId(), null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }
                    });
                } else if (i == 1) {
                    if (liveBean.getHighLevel() != null) {
                        ivCover2.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                    } else {
                        ivCover2.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                    }
                    new ImageHelper(tvColumnCount2.getContext()).display(ivColumn2, liveBean.getCoverImageUrl(), false);
                    tvColumnCount2.setText(liveBean.getViewNum() + "人观看");
                    tvColumnName2.setText(liveBean.getLiveSubject());
                    llColume2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/watch/live_details")
                                    .withInt("intent_param_type", 2)
                                    .withString("intent_param_live_id", liveBean.getLiveId())
                                    .navigation();
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.columnList, liveBean.getLiveId(), null, module.getSubjectId(), null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }
                    });
                } else if (i == 2) {
                    if (liveBean.getHighLevel() != null) {
                        ivCover3.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                    } else {
                        ivCover3.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                    }
                    new ImageHelper(tvColumnCount3.getContext()).display(ivColumn3, liveBean.getCoverImageUrl(), false);
                    tvColumnCount3.setText(liveBean.getViewNum() + "人观看");
                    tvColumnName3.setText(liveBean.getLiveSubject());
                    llColume3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/watch/live_details")
                                    .withInt("intent_param_type", 2)
                                    .withString("intent_param_live_id", liveBean.getLiveId())
                                    .navigation();
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.columnList, liveBean.getLiveId(), null, module.getSubjectId(), null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }
                    });
                } else if (i == 3) {
                    if (liveBean.getHighLevel() != null) {
                        ivCover4.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                    } else {
                        ivCover4.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                    }
                    new ImageHelper(tvColumnCount4.getContext()).display(ivColumn4, liveBean.getCoverImageUrl(), false);
                    tvColumnCount4.setText(liveBean.getViewNum() + "人观看");
                    tvColumnName4.setText(liveBean.getLiveSubject());
                    llColume4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/watch/live_details")
                                    .withInt("intent_param_type", 2)
                                    .withString("intent_param_live_id", liveBean.getLiveId())
                                    .navigation();
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.columnList, liveBean.getLiveId(), null, module.getSubjectId(), null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }
                    });
                }
            }
        }
    }


    /**
     * Type-2 module row: up to four subject cards from the shared liveNormalBeans, each opening
     * ColumnDetailsActivity with param_type 3, laid out and reported like the column row.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private TextView tvColumnName;
        private LinearLayout llColumnMore;
        private LinearLayout llRooot;
        private LinearLayout llColume1;
        private LinearLayout llColume2;
        private LinearLayout llColume3;
        private LinearLayout llColume4;
        private CircleRectImage ivColumn1;
        private TextView tvColumnName1;
        private CircleRectImage ivColumn2;
        private TextView tvColumnName2;
        private CircleRectImage ivColumn3;
        private TextView tvColumnName3;
        private CircleRectImage ivColumn4;
        private TextView tvColumnName4;
        private LinearLayout llLine1;
        private LinearLayout llLine2;

        public NormalViewHolder(View itemView) {
            super(itemView);
            assignViews(itemView);
        }


        private void assignViews(View view) {
            tvColumnName = view.findViewById(R.id.tv_column_name);
            llColumnMore = view.findViewById(R.id.ll_column_more);
            llRooot = view.findViewById(R.id.ll_root);
            llColume1 = view.findViewById(R.id.ll_colume1);
            ivColumn1 = view.findViewById(R.id.iv_column1);
            tvColumnName1 = view.findViewById(R.id.tv_column_name1);
            llColume2 = view.findViewById(R.id.ll_colume2);
            ivColumn2 = view.findViewById(R.id.iv_column2);
            tvColumnName2 = view.findViewById(R.id.tv_column_name2);
            llColume3 = view.findViewById(R.id.ll_colume3);
            ivColumn3 = view.findViewById(R.id.iv_column3);
            tvColumnName3 = view.findViewById(R.id.tv_column_name3);
            llColume4 = view.findViewById(R.id.ll_colume4);
            ivColumn4 = view.findViewById(R.id.iv_column4);
            tvColumnName4 = view.findViewById(R.id.tv_column_name4);
            llLine1 = view.findViewById(R.id.ll_line1);
            llLine2 = view.findViewById(R.id.ll_line2);
            // The more link opens ColumnListActivity and reports the tap; it carries no module
            // data.
            llColumnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(llColume1.getContext(), ColumnListActivity.class);
                    llColumnMore.getContext().startActivity(intent);
                    OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.normalList, null, null, null, null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase bean) {

                        }
                    });
                }
            });
        }

        @Override
        public void initValue(int position) {
            // Every type-2 row shows the same list, so an empty list hides all of them.
            if (liveNormalBeans.size() == 0) {
                llRooot.setVisibility(View.GONE);
            } else {
                llRooot.setVisibility(View.VISIBLE);
            }
            // The module supplies only the label used in exposure reports.
            final HomeModuleResp.Module module = modules.get(position - 2);
            if (liveNormalBeans != null) {
                // Same line rule as the column row: two or fewer items are reported at bind time,
                // while more items register each line for visibility-driven reporting; titles come
                // from getSubjectName.
                if (liveNormalBeans.size() <= 2) {
                    long currentTimeMillis = System.currentTimeMillis();
                    llLine2.setVisibility(View.GONE);
                    if (liveNormalBeans.size() == 1) {
                        llColume2.setVisibility(View.GONE);
                    } else {
                        llColume2.setVisibility(View.VISIBLE);
                    }
                    ExposureBean exposureBean = new ExposureBean();
                    exposureBean.setRecommended(module.getModuleName());
                    exposureBean.setExposureType(1);
                    String title1 = liveNormalBeans.size() > 0 ? liveNormalBeans.get(0).getSubjectName() : null;
                    String title2 = liveNormalBeans.size() > 1 ? liveNormalBeans.get(1).getSubjectName() : null;
                    getExposure(title1, title2, exposureBean);
                } else {
                    // Line one always holds items 0 and 1 here, because this branch needs at least
                    // three items.
                    RealVisibleWatch.getInstance().registerView(llLine1, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int position) {
                            LogUtils.e("onRealVisible1" + liveNormalBeans.get(0).getSubjectName());
                            ExposureBean exposureBean1 = new ExposureBean();
                            exposureBean1.setRecommended(module.getModuleName());
                            exposureBean1.setExposureType(1);
                            String title1 = liveNormalBeans.get(0).getSubjectName();
                            String title2 = liveNormalBeans.get(1).getSubjectName();
                            getExposure(title1, title2, exposureBean1);
                        }
                    });
                    RealVisibleWatch.getInstance().registerView(llLine2, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int position) {
                            LogUtils.e("onRealVisible2" + liveNormalBeans.get(2).getSubjectName());
                            ExposureBean exposureBean1 = new ExposureBean();
                            exposureBean1.setRecommended(module.getModuleName());
                            exposureBean1.setExposureType(1);
                            String title1 = liveNormalBeans.get(2).getSubjectName();
                            String title2 = liveNormalBeans.size() > 3 ? liveNormalBeans.get(3).getSubjectName() : null;
                            getExposure(title1, title2, exposureBean1);
                        }
                    });

                    llLine2.setVisibility(View.VISIBLE);
                    Rect oo = new Rect();
                    llLine2.getLocalVisibleRect(oo);
                    if (liveNormalBeans.size() == 3) {
                        llColume4.setVisibility(View.GONE);
                    } else {
                        llColume4.setVisibility(View.VISIBLE);
                    }

                }
                // The more link reports one entry under the module name; the empty second title is
                // skipped.
                RealVisibleWatch.getInstance().registerView(llColumnMore, new RealVisibleInterface.OnRealVisibleListener() {
                    @Override
                    public void onRealVisible(int position) {
                        ExposureBean exposureBean1 = new ExposureBean();
                        exposureBean1.setRecommended(module.getModuleName());
                        exposureBean1.setExposureType(1);
                        getExposure(module.getModuleName() + "-更多", "", exposureBean1);
                    }
                });
                for (int i = 0; i < 4; i++) {
                    if (i >= liveNormalBeans.size()) {
                        break;
                    }
                    // Final for each iteration so each listener keeps its own subject.
                    final LiveNormalBean liveBean = liveNormalBeans.get(i);
                    if (i == 0) {
                        new ImageHelper(tvColumnName.getContext()).display(ivColumn1, liveBean.getSubjectImg(), false);
                        tvColumnName1.setText(liveBean.getSubjectName());
                        llColume1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the subject id and param_type 3; the first cell's context
                                // starts the activity for all four cells.
                                Intent intent = new Intent(llColume1.getContext(), ColumnDetailsActivity.class);
                                intent.putExtra("intent_param_voice_category_details", liveBean.getSubjectId());
                                intent.putExtra("param_type", 3);
                                llColume1.getContext().startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, null, null, liveBean.getSubjectId(), null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                    } else if (i == 1) {
                        new ImageHelper(tvColumnName.getContext()).display(ivColumn2, liveBean.getSubjectImg(), false);
                        tvColumnName2.setText(liveBean.getSubjectName());
                        llColume2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(llColume1.getContext(), ColumnDetailsActivity.class);
                                intent.putExtra("intent_param_voice_category_details", liveBean.getSubjectId());
                                intent.putExtra("param_type", 3);
                                llColume1.getContext().startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, null, null, liveBean.getSubjectId(), null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                    } else if (i == 2) {
                        new ImageHelper(tvColumnName.getContext()).display(ivColumn3, liveBean.getSubjectImg(), false);
                        tvColumnName3.setText(liveBean.getSubjectName());
                        llColume3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(llColume1.getContext(), ColumnDetailsActivity.class);
                                intent.putExtra("param_type", 3);
                                intent.putExtra("intent_param_voice_category_details", liveBean.getSubjectId());
                                llColume1.getContext().startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, null, null, liveBean.getSubjectId(), null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                    } else if (i == 3) {
                        new ImageHelper(tvColumnName.getContext()).display(ivColumn4, liveBean.getSubjectImg(), false);
                        tvColumnName4.setText(liveBean.getSubjectName());
                        llColume4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(llColume1.getContext(), ColumnDetailsActivity.class);
                                intent.putExtra("intent_param_voice_category_details", liveBean.getSubjectId());
                                intent.putExtra("param_type", 3);
                                llColume1.getContext().startActivity(intent);
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, null, null, liveBean.getSubjectId(), null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

    }

    public interface OnScroll {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Shared exposure buffer used by every holder: getExposure, the banner row and the star
     * callbacks append to it, and each flush sends everything in it and then clears it.
     */
    ArrayList<ExposureBean> exposureBeans1 = new ArrayList<>();
    ArrayList<ExposureBean> exposureBeans2 = new ArrayList<>();

    /**
     * The activity is kept for UI-thread posting and resource lookup in the banner row.
     */
    public WatchAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Rebinds row 1, for example after updateNotice has stored new notices.
     */
    public void notifyHeadLineView() {
        notifyItemChanged(1);
    }

    public void notifyShowWatch(boolean show) {
        this.isShowWatch = show;
    }

    /**
     * Sends the buffered entries in one request and clears the buffer; an empty buffer sends
     * nothing. The second argument is true only for a one-entry batch, so two titles from
     * getExposure send false.
     */
    private void sendExposure() {
        if (exposureBeans1.size() > 0) {
            OkhttpReqRes.setAPI_1662_Home_Show_Time(exposureBeans1, exposureBeans1.size() < 2, new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase bean) {

                }
            });
            exposureBeans1.clear();
        }
    }

    /**
     * Builds up to two exposure entries from a template and sends them together. Null or empty
     * titles are skipped, so passing "" or null for title2 reports a single item. Both entries share
     * one timestamp and the current user id.
     */
    public void getExposure(String title1, String title2, ExposureBean exposureBean) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!StringUtil.isEmpty(title1)) {
            // Cloned so the caller's template stays unmodified and can be reused, as
            // setTeacheVisib does.
            ExposureBean clone = (ExposureBean) exposureBean.clone();
            clone.setHappenTime(currentTimeMillis + "");
            clone.setRecommendedTitle(title1);
            clone.setUm(ReqMultiple.userId);

            exposureBeans1.add(clone);
        }
        if (!StringUtil.isEmpty(title2)) {
            ExposureBean clon1e = (ExposureBean) exposureBean.clone();
            clon1e.setHappenTime(currentTimeMillis + "");
            clon1e.setRecommendedTitle(title2);
            clon1e.setUm(ReqMultiple.userId);
            exposureBeans1.add(clon1e);
        }
        // Flushes whatever is buffered, including entries added elsewhere; with both titles empty
        // and nothing else buffered no request is made.
        sendExposure();
    }

    /**
     * True when any part of the view is currently visible on screen, judged by
     * getGlobalVisibleRect. Used for one-off checks at bind time rather than RealVisibleWatch
     * registration.
     */
    private boolean isVisible(View view) {
        Rect bounds = new Rect();
        return view.getGlobalVisibleRect(bounds);
    }

    /**
     * Receives delete-icon taps from the guess-you-like row, with the cell index 0 to 3 as the
     * position.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Items for the last row, replaced by upDateLove; it starts empty, which keeps that row
     * hidden.
     */
    ArrayList<LiveBean> loveList = new ArrayList<>();

    /**
     * Last row: up to four guessed live items from loveList with delete icons, a header from
     * LoveColumnDTO, and a more link to the column detail screen.
     */
    public class GuessLoveViewHolder extends RecyclerView.ViewHolder implements OnViewHolderOperator {
        private TextView tv_column_name;

        private TextView tvColumnName;
        private LinearLayout llColumnMore;
        private LinearLayout llRoot;
        private LinearLayout llColume1;
        private LinearLayout llColume2;
        private LinearLayout llColume3;
        private LinearLayout llColume4;
        private CircleRectImage ivColumn1;
        private TextView tvColumnName1;
        private TextView tvColumnCount1;
        private CircleRectImage ivColumn2;
        private TextView tvColumnName2;
        private TextView tvColumnCount2;
        private CircleRectImage ivColumn3;
        private TextView tvColumnName3;
        private TextView tvColumnCount3;
        private CircleRectImage ivColumn4;
        private TextView tvColumnName4;
        private TextView tvColumnCount4;
        private LinearLayout llLine1;
        private LinearLayout llLine2;

        private ImageView ivCover1;
        private ImageView ivCover2;
        private ImageView ivCover3;
        private ImageView ivCover4;
        private ImageView iv_del1;
        private ImageView iv_del2;
        private ImageView iv_del3;
        private ImageView iv_del4;
        private TextView tv_del;

        public GuessLoveViewHolder(View view) {
            super(view);
            // Both fields are looked up with the same id, so they name one view.
            tv_column_name = view.findViewById(R.id.tv_column_name);
            tvColumnName = view.findViewById(R.id.tv_column_name);
            llColumnMore = view.findViewById(R.id.ll_column_more);
            llColume1 = view.findViewById(R.id.ll_colume1);
            llLine1 = view.findViewById(R.id.ll_line1);
            llLine2 = view.findViewById(R.id.ll_line2);
            ivColumn1 = view.findViewById(R.id.iv_column1);
            tvColumnName1 = view.findViewById(R.id.tv_column_name1);
            tvColumnCount1 = view.findViewById(R.id.tv_column_count1);
            llColume2 = view.findViewById(R.id.ll_colume2);
            ivColumn2 = view.findViewById(R.id.iv_column2);
            tvColumnName2 = view.findViewById(R.id.tv_column_name2);
            tvColumnCount2 = view.findViewById(R.id.tv_column_count2);
            llColume3 = view.findViewById(R.id.ll_colume3);
            ivColumn3 = view.findViewById(R.id.iv_column3);
            tvColumnName3 = view.findViewById(R.id.tv_column_name3);
            tvColumnCount3 = view.findViewById(R.id.tv_column_count3);
            llColume4 = view.findViewById(R.id.ll_colume4);
            ivColumn4 = view.findViewById(R.id.iv_column4);
            tvColumnName4 = view.findViewById(R.id.tv_column_name4);
            tvColumnCount4 = view.findViewById(R.id.tv_column_count4);
            llRoot = view.findViewById(R.id.ll_root);
            ivCover1 = view.findViewById(R.id.iv_frame1);
            ivCover2 = view.findViewById(R.id.iv_frame2);
            ivCover3 = view.findViewById(R.id.iv_frame3);
            ivCover4 = view.findViewById(R.id.iv_frame4);
            iv_del1 = view.findViewById(R.id.iv_del1);
            iv_del2 = view.findViewById(R.id.iv_del2);
            iv_del3 = view.findViewById(R.id.iv_del3);
            iv_del4 = view.findViewById(R.id.iv_del4);
            // Only this row shows the delete icons; the root starts hidden and upDateLoveCloument
            // shows it once loveList has items.
            iv_del1.setVisibility(View.VISIBLE);
            iv_del2.setVisibility(View.VISIBLE);
            iv_del3.setVisibility(View.VISIBLE);
            iv_del4.setVisibility(View.VISIBLE);
            llRoot.setVisibility(View.GONE);

        }

        @Override
        public void initValue(int position) {
            upDateLoveCloument();
        }

        /**
         * Shows and binds the row when loveList has items and hides it otherwise. It is public, so
         * it can be called on the holder directly as well as through initValue.
         */
        public void upDateLoveCloument() {
            if (loveList.size() > 0) {
                llRoot.setVisibility(View.VISIBLE);
                if (LoveColumnDTO != null) {
                    tv_column_name.setText(LoveColumnDTO.getColumnName());
                }

                // Opens ColumnDetailsActivity in every case; the column id, the column type marker
                // and the DTO itself are added, and the tap reported, only when LoveColumnDTO is
                // set.
                llColumnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(llColumnMore.getContext(), ColumnDetailsActivity.class);
                        if (LoveColumnDTO != null) {
                            intent.putExtra("intent_param_voice_category_details", LoveColumnDTO.getColumnId());
                            intent.putExtra("intent_param_voice_category_columntype", "LoveColumn_Type");
                            intent.putExtra("intent_param_voice_category_columntlovemove", LoveColumnDTO);
                            OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, null, null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase bean) {

                                }
                            });
                        }

                        llColumnMore.getContext().startActivity(intent);
                    }
                });
                // Unlike the column row, the two-or-fewer case also waits for line one to become
                // visible before reporting.
                if (loveList.size() <= 2) {
                    llLine2.setVisibility(View.GONE);
                    if (loveList.size() == 1) {
                        llColume2.setVisibility(View.GONE);
                    } else {
                        llColume2.setVisibility(View.VISIBLE);
                    }
                    RealVisibleWatch.getInstance().registerView(llLine1, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int position) {
                            ExposureBean exposureBean11 = new ExposureBean();
                            exposureBean11.setRecommended("猜你喜欢");
                            exposureBean11.setExposureType(1);

                            String title1 = loveList.size() > 0 ? loveList.get(0).getLiveSubject() : null;
                            String title2 = loveList.size() > 1 ? loveList.get(1).getLiveSubject() : null;
                            exposureBean11.setUm(ReqMultiple.userId);
                            getExposure(title1, title2, exposureBean11);
                        }
                    });
                } else {
                    RealVisibleWatch.getInstance().registerView(llLine1, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int position) {

                            ExposureBean exposureBean1 = new ExposureBean();
                            exposureBean1.setRecommended("猜你喜欢");
                            exposureBean1.setExposureType(1);
                            exposureBean1.setUm(ReqMultiple.userId);
                            String title1 = loveList.get(0).getLiveSubject();
                            String title2 = loveList.get(1).getLiveSubject();
                            getExposure(title1, title2, exposureBean1);

                        }
                    });
                    // Line two reports item 2 and, when present, item 3; a null fourth title is
                    // skipped.
                    RealVisibleWatch.getInstance().registerView(llLine2, new RealVisibleInterface.OnRealVisibleListener() {
                        @Override
                        public void onRealVisible(int position) {

                            ExposureBean exposureBean1 = new ExposureBean();
                            exposureBean1.setRecommended("猜你喜欢");
                            exposureBean1.setExposureType(1);
                            exposureBean1.setUm(ReqMultiple.userId);
                            String title1 =
                                    loveList.get(2).getLiveSubject();
                            String title2 = loveList.size() > 3 ? loveList.get(3).getLiveSubject() : null;
                            getExposure(title1, title2, exposureBean1);

                        }
                    });
                    llLine2.setVisibility(View.VISIBLE);
                    if (loveList.size() == 3) {
                        llColume4.setVisibility(View.GONE);
                    } else {
                        llColume4.setVisibility(View.VISIBLE);
                    }
                }

                // The more link is reported with one label; the null second title is skipped.
                RealVisibleWatch.getInstance().registerView(llColumnMore, new RealVisibleInterface.OnRealVisibleListener() {
                    @Override
                    public void onRealVisible(int position) {
                        ExposureBean exposureBean = new ExposureBean();
                        exposureBean.setRecommended("猜你喜欢");
                        exposureBean.setExposureType(1);
                        getExposure("猜你喜欢-更多", null, exposureBean);
                    }
                });


                // Binds at most four cells, stopping at the end of loveList; the cell index i
                // equals the loveList index.
                for (int i = 0; i < 4; i++) {
                    if (i >= loveList.size()) {
                        break;
                    }
                    final LiveBean liveBean = loveList.get(i);
                    if (i == 0) {
                        if (liveBean.getHighLevel() != null) {
                            ivCover1.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                        } else {
                            ivCover1.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                        }
                        new ImageHelper(ivCover1.getContext()).display(ivColumn1, liveBean.getCoverImageUrl(), false);
                        tvColumnCount1.setText(liveBean.getViewNum() + "人观看");
                        tvColumnName1.setText(liveBean.getLiveSubject());

                        llColume1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/watch/live_details")
                                        .withInt("intent_param_type", 2)
                                        .withString("intent_param_live_id", liveBean.getLiveId())
                                        .navigation();
                                // Reads LoveColumnDTO at click time; without it the column id
                                // is sent as null.
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, liveBean.getLiveId(), null, LoveColumnDTO != null ? LoveColumnDTO.getColumnId() : null, null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });

                        // Delete taps pass only the cell index, which equals the loveList index,
                        // to mOnItemClickLitener; nothing happens when no listener is set.
                        iv_del1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickLitener != null) {
                                    mOnItemClickLitener.onItemClick(v, 0);
                                }
                            }
                        });

                    } else if (i == 1) {
                        if (liveBean.getHighLevel() != null) {
                            ivCover2.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                        } else {
                            ivCover2.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                        }
                        new ImageHelper(ivCover2.getContext()).display(ivColumn2, liveBean.getCoverImageUrl(), false);
                        tvColumnCount2.setText(liveBean.getViewNum() + "人观看");
                        tvColumnName2.setText(liveBean.getLiveSubject());

                        llColume2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/watch/live_details")
                                        .withInt("intent_param_type", 2)
                                        .withString("intent_param_live_id", liveBean.getLiveId())
                                        .navigation();
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, liveBean.getLiveId(), null, LoveColumnDTO != null ? LoveColumnDTO.getColumnId() : null, null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                        iv_del2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickLitener != null) {
                                    mOnItemClickLitener.onItemClick(v, 1);
                                }
                            }
                        });
                    } else if (i == 2) {
                        if (liveBean.getHighLevel() != null) {
                            ivCover3.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                        } else {
                            ivCover3.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                        }
                        new ImageHelper(ivCover3.getContext()).display(ivColumn3, liveBean.getCoverImageUrl(), false);
                        tvColumnCount3.setText(liveBean.getViewNum() + "人观看");
                        tvColumnName3.setText(liveBean.getLiveSubject());

                        llColume3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/watch/live_details")
                                        .withInt("intent_param_type", 2)
                                        .withString("intent_param_live_id", liveBean.getLiveId())
                                        .navigation();
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, liveBean.getLiveId(), null, LoveColumnDTO != null ? LoveColumnDTO.getColumnId() : null, null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                        iv_del3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickLitener != null) {
                                    mOnItemClickLitener.onItemClick(v, 2);
                                }
                            }
                        });
                    } else if (i == 3) {
                        if (liveBean.getHighLevel() != null) {
                            ivCover4.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(), liveBean.getLiveLevel(), liveBean.getHighLevel().getHigh_level_name()));
                        } else {
                            ivCover4.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
                        }
                        new ImageHelper(ivCover4.getContext()).display(ivColumn4, liveBean.getCoverImageUrl(), false);
                        tvColumnCount4.setText(liveBean.getViewNum() + "人观看");
                        tvColumnName4.setText(liveBean.getLiveSubject());
                        llColume4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/watch/live_details")
                                        .withInt("intent_param_type", 2)
                                        .withString("intent_param_live_id", liveBean.getLiveId())
                                        .navigation();
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.guessColumnList, liveBean.getLiveId(), null, LoveColumnDTO != null ? LoveColumnDTO.getColumnId() : null, null, new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase bean) {

                                    }
                                });
                            }
                        });
                        iv_del4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickLitener != null) {
                                    mOnItemClickLitener.onItemClick(v, 3);
                                }
                            }
                        });
                    }
                }
            } else {
                // An empty list hides the row.
                llRoot.setVisibility(View.GONE);
            }
        }

    }
}
