/*
 * Shows a lecturer's profile header, a paged list of live sessions and a status footer in one
 * RecyclerView. The fragment loads nothing itself: the host pushes data in through setData,
 * setLecturerInfo and setLecturerCountInfo, and the fragment asks for more through the listener's
 * onMore and refresh callbacks. Adapter position 0 is the header, positions 1 to n map to paList
 * entries, and the last position is the footer. Paging is gated by couldReqMore and isReqing, and
 * each setData call updates both flags. The listener must be set before scrolling or refreshing,
 * or no request is made.
 */
package com.gensee.watchbar.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.librarybar.pabean.ShareProfileUser;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class LecturerLiveListFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int type;
    private VodListFragmentListener vodListFragmentListener;
    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";

    private CommonAdapter<LiveBean> commonAdapter;
    private RefreshRecyclerView recyclerView;
    /**
     * Backing list, shared by reference with the adapter, so changing it and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private ArrayList<LiveBean> paList = new ArrayList<LiveBean>();
    /**
     * Page number of the newest data. The adapter increments it before asking for more, and a
     * pull-to-refresh resets it to 1.
     */
    int currentPage = 1;
    private TextView tv_back_top;
    /**
     * True when the last page delivered was full, meaning another page may exist.
     */
    boolean couldReqMore;
    private View headView;
    /**
     * Set while a page request is in flight so that binding several rows near the end sends only
     * one onMore call.
     */
    private boolean isReqing;

    private LecturerInfo lecturerCountInfo;
    private ShareProfileUser.ShareProfile shareInfo;// live lecture

    public void setType(int type) {
        this.type = type;
    }

    public LecturerLiveListFragment() {
    }

    public void setLecturerCountInfo(LecturerInfo lecturerCountInfo) {
        this.lecturerCountInfo = lecturerCountInfo;
        // The adapter exists only after onCreateView, so calls made earlier just store the value
        // and the header binds it later. Only position 0 is rebound.
        if (commonAdapter != null) {
            commonAdapter.notifyItemChanged(0);
        }
    }

    public void setLecturerInfo(ShareProfileUser.ShareProfile shareInfo) {
        this.shareInfo = shareInfo;
        if (commonAdapter != null) {
            commonAdapter.notifyItemChanged(0);
        }
    }

    public void setData(ArrayList<LiveBean> list, int currentPage) {

        // A page value of 1 means fresh data, so the old rows are dropped. Any other value appends
        // to the list.
        this.currentPage = currentPage;
        if (currentPage == 1) {
            paList.clear();
        }
        paList.addAll(list);
        // A page of fewer than 20 rows is treated as the last one. For example, 20 rows keep
        // paging on and 7 rows turn it off.
        if (list.size() < 20) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }
        // When this runs before onCreateView, commonAdapter and recyclerView are still null. The
        // exception is logged, and paList already holds the rows, so the list shows them once the
        // view is built.
        try {
            commonAdapter.notifyDataSetChanged();
            recyclerView.onStopRefresh();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }


        // isReqing is cleared only here, so paging stays paused until the host delivers the next
        // page.
        isReqing = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_vod_list_wt, container, false);
        // Kept for the resource lookups that decode and load medal images while the header binds.
        Context context = view.getContext();

        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_vod);

        commonAdapter = new CommonAdapter<LiveBean>(getContext(), paList) {
            @Override
            protected int getItemType(int position) {
                // Three view types: 0 for the header, 2 for the footer, 1 for a live row. With an
                // empty list the count is 2, so position 1 is the footer.
                if (position == 0)
                    return 0;
                if (position == getItemCount() - 1)
                    return 2;
                return 1;
            }

            @Override
            protected int getResLayout(int itemType) {
                if (itemType == 0)
                    return R.layout.view_lecturer_info;
                if (itemType == 2)
                    return R.layout.item_persion_nocontent;
                return R.layout.view_lecturer_live_litem;
            }

            @Override
            public int getItemCount() {
                // Two extra slots for the header and the footer around the live rows.
                return paList.size() + 2;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Starts loading the next page once a bound position falls within the last 10
                // adapter slots. With 20 rows the count is 22, so binding position 12 or later
                // asks for page 2.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    // near the bottom: request the next page
                    currentPage++;
                    if (vodListFragmentListener != null) {
                        isReqing = true;
                        vodListFragmentListener.onMore(currentPage);
                    }
                }
                // The header highlights the video tab and routes a tab switch and the back action
                // to the listener before any profile data is checked.
                if (position == 0) {

                    ((TextView) holder.get(R.id.tv_video)).setTextColor(Color.parseColor("#ffff6819"));
                    ((TextView) holder.get(R.id.tv_image_content)).setTextColor(Color.parseColor("#ff666666"));

                    holder.get(R.id.view_video).setVisibility(View.VISIBLE);
                    holder.get(R.id.view_image_content).setVisibility(View.GONE);
                    holder.get(R.id.linear_image_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vodListFragmentListener != null) {
                                vodListFragmentListener.onChangeImgContent(false);
                            }
                        }
                    });

                    holder.get(R.id.back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vodListFragmentListener != null) {
                                vodListFragmentListener.onBack();
                            }
                        }
                    });


                    // Without profile data the header keeps its tabs and buttons but shows no
                    // values.
                    if (shareInfo == null) {
                        return;
                    }
                    // The newline puts each number above its label. These values come from the
                    // share profile and are replaced below when the count info has arrived.
                    holder.setText(R.id.tv_duration, shareInfo.getTopicNum() + "\n作品");
                    holder.setText(R.id.tv_country_rank, shareInfo.getExperienceNum() + "\n观看人数");
                    holder.setText(R.id.tv_unit_rank, shareInfo.getDiscussionNum() + "\n网红榜排名");

                    // Everything after this needs both objects, so with only shareInfo set the
                    // header shows just the three counts.
                    if (lecturerCountInfo == null) {
                        return;
                    }
                    // The count info takes priority over the share profile for the works, viewers
                    // and ranking figures.
                    holder.setText(R.id.tv_duration, lecturerCountInfo.getLiveNum() + "\n作品");
                    holder.setText(R.id.tv_country_rank, lecturerCountInfo.getViewNum() + "\n观看人数");
                    holder.setText(R.id.tv_unit_rank, lecturerCountInfo.getRanking() + "\n网红榜排名");


                    holder.setText(R.id.tv_nickname, shareInfo.getUserName());


                    if (shareInfo.getDanGrading() != null) {
                        String val = shareInfo.getDanGrading().getDetail() + "-" + shareInfo.getGrade();
                        // The grade text is followed by a divider, then the follow and fan counts.
                        // Counts of zero or below are shown as 0.
                        SpannableStringBuilder sb = new SpannableStringBuilder(("".equals(val) ? "" : (val + "  |")) + " 关注 " + (shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + " | 粉丝 " + (shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0));
                        holder.setText(R.id.tv_count, sb);
                    } else {
                        String val = "";
                        SpannableStringBuilder sb = new SpannableStringBuilder(("".equals(val) ? val + "" : val + "  |") + " 关注 " + (shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + " | 粉丝 " + (shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0));
                        holder.setText(R.id.tv_count, sb);
                    }

                    // Level text for live level, type 1. The level is shown with a medal drawable
                    // to the right of it.
                    String val = KzktInfo.getLevelString(lecturerCountInfo.getLiveLevel(), 1);
                    SpannableStringBuilder sb = new SpannableStringBuilder(("".equals(val) ? "" : (val + "  |")) + " 关注 " + (shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + " | 粉丝 " + (shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0));
                    Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()));
                    sb.setSpan(new ImageSpan(getContext(), bitmap2, 0), val.length(), val.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_danGrading, val);
                    // A medal resource of 0 means there is no medal for this level, so no drawable
                    // is attached.
                    if (KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()) != 0) {
                        Drawable drawable1 = context.getResources().getDrawable(KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()));
                        // setCompoundDrawables does not size the drawable itself, so its bounds
                        // are set to its intrinsic minimum size first, or nothing would be drawn.
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        ((TextView) holder.get(R.id.tv_danGrading)).setCompoundDrawables(null, null, drawable1, null);
                    }
                    // The case level uses type 2 and its own medal lookup, and is built the same
                    // way as the live level.
                    holder.setText(R.id.tv_case_level, KzktInfo.getLevelString(lecturerCountInfo.getCaseLevel(), 2));
                    if (KzktInfo.getCaseMedalRes(lecturerCountInfo.getCaseLevel()) != 0) {
                        Drawable drawable1 = context.getResources().getDrawable(KzktInfo.getCaseMedalRes(lecturerCountInfo.getCaseLevel()));
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        ((TextView) holder.get(R.id.tv_case_level)).setCompoundDrawables(null, null, drawable1, null);
                    }

                    if (lecturerCountInfo != null) {
                        // An empty or null intro falls back to a "none" label after the prefix.
                        if (TextUtils.isEmpty(lecturerCountInfo.getLecturerIntro())) {
                            holder.setText(R.id.tv_introduce, "简介:无");
                        } else {
                            holder.setText(R.id.tv_introduce, "简介:" + lecturerCountInfo.getLecturerIntro());
                        }
                    }


                    ImageHelper imageHelper = new ImageHelper(getContext());
                    imageHelper.display((ImageView) holder.get(R.id.iv_headshot), shareInfo.getProfilePicture(), R.drawable.wt_icon_user_default);


                    // The follow button is hidden when the profile belongs to the signed-in user.
                    // The ids are compared ignoring case.
                    holder.get(R.id.tv_follow).setVisibility(shareInfo.getUserId().equalsIgnoreCase(ReqMultiple.userId) ? View.GONE : View.VISIBLE);
                    holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vodListFragmentListener != null) {
                                vodListFragmentListener.onFollow();
                            }
                        }
                    });
                    // The label reflects the current follow state, but the tap only notifies the
                    // listener. The text changes once the host passes in an updated profile and
                    // the header is rebound.
                    holder.setText(R.id.tv_follow, shareInfo.isFollowed() ? "已关注" : ("+关注"));


                } else if (position == getItemCount() - 1) {
                    // With no rows, the footer shows the empty-content view instead of the
                    // load-state text.
                    if (paList.size() == 0) {
                        holder.get(R.id.tvFooter).setVisibility(View.GONE);
                        holder.get(R.id.tv_nocontent).setVisibility(View.VISIBLE);
                    } else {
                        holder.get(R.id.tvFooter).setVisibility(View.VISIBLE);
                        holder.get(R.id.tv_nocontent).setVisibility(View.GONE);
                        // The footer text follows couldReqMore: a hint to swipe up for more, or a
                        // note that everything has loaded.
                        if (couldReqMore)
                            holder.setText(R.id.tvFooter, "上滑加载更多");
                        else
                            holder.setText(R.id.tvFooter, "已全部加载");
                    }

                } else {
                    // Removes the header offset. Adapter position 1 maps to paList index 0.
                    position = position - 1;
                    final LiveBean liveBean = paList.get(position);
                    // Rows the user is not permitted to view show a permission label.
                    if(!liveBean.isVisiable()){
                        holder.get(R.id.tv_permission).setVisibility(View.VISIBLE);
                    }else {
                        holder.get(R.id.tv_permission).setVisibility(View.GONE);
                    }

                    ImageHelper imageHelper = new ImageHelper(getContext());
                    imageHelper.display((ImageView) holder.get(R.id.iv_live_cover), liveBean.getCoverImageUrl(), false);
                    holder.setText(R.id.tv_live_name, liveBean.getLiveSubject());
                    holder.setText(R.id.tv_time, MyDateUtils.getDurtionTime(liveBean.getCrateDate(), "MM月dd日"));
                    holder.setText(R.id.tv_watch_count, liveBean.getViewNum() + "观看");
                    holder.setText(R.id.tv_watch_score, liveBean.getScoreNum() + "评分");
                    holder.get(R.id.rl_root_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only permitted rows react to a tap. They open the live details route
                            // with type 2 and send a watch report whose response is ignored.
                            if(liveBean.isVisiable()) {
                                ARouter.getInstance().build("/watch/live_details")
                                        .withString("intent_param_live_id", liveBean.getLiveId())
                                        .withInt("intent_param_type", 2)
                                        .navigation();
                                //report
                                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.onLineStar, liveBean.getLiveId(), null, null, liveBean.getSpeaker(), new IHttpProxyResp() {
                                    @Override
                                    public void onResp(RespBase respBase) {
                                    }
                                });
                            }
                        }
                    });

                }
            }
        };

        // The scroll listener below casts this manager to LinearLayoutManager to find the first
        // visible position.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    // Page 1 makes the next setData replace the list instead of appending to it.
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();


                if (vodListFragmentListener != null) {
                    // Reports true once the first visible position is 2 or more, meaning the
                    // header and the first live row have scrolled out of view.
                    vodListFragmentListener.onFirstItemhide(position >= 2);
                }
            }
        });
        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);

        tv_back_top = (TextView) view.findViewById(R.id.tv_back_top);
        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the header and hides the button itself. Nothing here makes it
                // visible again.
                recyclerView.scrollToPosition(0);
                tv_back_top.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void setData(Bundle data) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Needed before paging, refresh, tab, back and follow actions do anything, since each callback
     * site checks it for null.
     */
    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    /**
     * Callbacks to the host. onMore receives the already incremented page number. onFirstItemhide
     * fires on every scroll event, not only when the value changes.
     */
    public interface VodListFragmentListener {
        void onChangeImgContent(boolean change);

        void refresh();

        void onMore(int page);

        void onFirstItemhide(boolean hide);

        void onBack();

        void onFollow();
    }
}
