/*
 * Shows a lecturer's profile page as one scrolling list: a header row with profile counts, levels
 * and a follow button, one row per published topic, discussion or experience, and a closing footer
 * row. The host supplies profile data through setShareInfo and setLecturerCountInfo and pages of
 * content through setData. It receives refresh, load-more, follow, back and tab-switch requests
 * through VodListFragmentListener. Paging state (currentPage, couldReqMore, isReqing) is shared
 * between the scroll listener, which asks for the next page, and setData, which clears the
 * in-flight flag. Follow or like taps on a row go straight to HttpManager, and returning from a
 * detail screen patches that row from the result Intent.
 */
package com.gensee.watchbar.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.InvitatPersionActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.PersonalCenter;
import com.gensee.librarybar.pabean.ShareProfileUser;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions are offset by one: position 0 is the header, positions 1 to n map to
 * paList[position - 1], and position n + 1 is the footer, so every conversion between adapter
 * position and list index in this class adds or subtracts one.
 */
public class LecturerContentFragment extends BaseFragment {
    public static final String FM_PARAM_VOD = "vodlistbean fragment";
    public static final String FM_TAG = "vod list fragment";
    private static final String ARG_COLUMN_COUNT = "column-count";
    private RefreshRecyclerView recyclerView;
    /**
     * Created in onCreateView and null before that, which is why both header setters check it
     * before asking for a rebind.
     */
    private CommonAdapter<PersonalCenter.PersonalCenterData.PersionExperienceVO> commonAdapter;
    private TextView tv_back_top;
    private VodListFragmentListener vodListFragmentListener;
    /**
     * Content rows in the order received; setData clears it only for page 1 and otherwise appends,
     * so later pages must arrive after earlier ones to keep the order.
     */
    private List<PersonalCenter.PersonalCenterData.PersionExperienceVO> paList = new ArrayList<>();
    /**
     * True while fewer rows are loaded than the server's pagination total; the footer text and the
     * scroll listener both read it before offering or requesting another page.
     */
    boolean couldReqMore;
    /**
     * Page of the most recent request: the scroll listener increments it before onMore,
     * pull-to-refresh resets it to 1, and setData overwrites it with the page the host reports.
     */
    int currentPage = 1;
    /**
     * Set just before onMore is called and cleared at the end of setData, so stopping at the
     * bottom again while a page is still loading does not request it twice.
     */
    private boolean isReqing;
    private int type;
    /**
     * Together with shareInfo, must be non-null before the header binds any counts or levels.
     */
    private LecturerInfo lecturerCountInfo;
    private ShareProfileUser.ShareProfile shareInfo;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Rebinding only position 0 redraws the header without touching content rows; when called
     * before onCreateView the value is just stored and used on the header's first bind.
     */
    public void setLecturerCountInfo(LecturerInfo lecturerCountInfo) {
        this.lecturerCountInfo = lecturerCountInfo;
        if (commonAdapter != null) {
            commonAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Same header-only rebind as setLecturerCountInfo; the header fills in only after both values
     * have been set.
     */
    public void setShareInfo(ShareProfileUser.ShareProfile shareInfo) {
        this.shareInfo = shareInfo;
        if (commonAdapter != null) {
            commonAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LecturerContentFragment() {
    }

    /**
     * Merges one page from the host. Example: pagination total 25 and ten items per page; page 1
     * leaves 10 rows and couldReqMore true, page 3 brings the list to 25 and sets it false.
     */
    public void setData(PersonalCenter.PersonalCenterData data, int currentPage) {
        if (data == null) {
            return;
        }
        // The host's page number wins over the value the scroll listener advanced, so both stay in
        // step even if the host reloads a different page.
        this.currentPage = currentPage;
        // Page 1 means a fresh load (initial or pull-to-refresh), so old rows are dropped instead
        // of duplicated.
        if (currentPage == 1) {
            paList.clear();
        }

        if (data.getList() != null) {
            paList.addAll(data.getList());
        }

        // Without pagination info couldReqMore keeps its previous value rather than being reset.
        if (data.getPagination() != null) {
            if (paList.size() < data.getPagination().total) {
                couldReqMore = true;
            } else {
                couldReqMore = false;
            }
        }
        try {
            // Posting to the view's queue runs the adapter refresh and the end of the refresh
            // animation on the UI thread, even when setData is called from a network callback
            // thread.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {
            // If setData runs before onCreateView has assigned recyclerView, the post call throws
            // and only a log line results; paList still holds the data and is shown once the
            // adapter is created.
            LogUtils.e(e.toString());
        }
        // Cleared whether or not the post succeeded, which reopens load-more for the next time the
        // list stops at its bottom.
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

        final Context context = view.getContext();
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_vod);

        // The adapter reads paList directly in convert and getItemCount, so changes made by
        // setData and by the follow callbacks show after a notify call without handing it a new
        // list.
        commonAdapter = new CommonAdapter<PersonalCenter.PersonalCenterData.PersionExperienceVO>(getContext(), paList) {

            @Override
            protected void convert(CommonViewHolder holder, int position) {
//                初始化头部信息
                if (position == 0) {
                    ((TextView) holder.get(R.id.tv_image_content)).setTextColor(Color.parseColor("#ffff6819"));
                    ((TextView) holder.get(R.id.tv_video)).setTextColor(Color.parseColor("#ff666666"));
                    // The image-content tab is the selected one in this list, so only its
                    // indicator is visible; tapping the video tab asks the host to switch through
                    // onChangeImgContent(true).
                    holder.get(R.id.view_video).setVisibility(View.GONE);
                    holder.get(R.id.view_image_content).setVisibility(View.VISIBLE);
                    holder.get(R.id.linear_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vodListFragmentListener != null) {
                                vodListFragmentListener.onChangeImgContent(true);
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

                    // Tab and back listeners are attached before these early returns, so
                    // navigation works while profile data is still missing; counts and levels
                    // appear only after both setters have run and triggered a rebind.
                    if (shareInfo == null) {
                        return;
                    }

                    if (lecturerCountInfo == null) {
                        return;
                    }

                    // Each count is printed above its label on a second line in the same TextView.
                    holder.setText(R.id.tv_duration, shareInfo.getTopicNum() + "\n专题");
                    holder.setText(R.id.tv_country_rank, shareInfo.getExperienceNum() + "\n经验");
                    holder.setText(R.id.tv_unit_rank, shareInfo.getDiscussionNum() + "\n讨论");
                    holder.setText(R.id.tv_nickname, shareInfo.getUserName());
                    Bitmap bitmap;
//                    有等级信息加等级信息， 没有就不加
                    if (shareInfo.getDanGrading() != null) {
                        // With a grading present the prefix is the detail text, a dash, the grade,
                        // two spaces and a bar; e.g. detail "D", grade 3, followNum 5 and fansNum
                        // -1 produce "D-3  | 关注 5 | 粉丝 0", because counts of zero or below print
                        // as 0.
                        String levelString = shareInfo.getDanGrading().getDetail() + "-" + shareInfo.getGrade();
                        SpannableStringBuilder builderFirst = new SpannableStringBuilder(levelString.equals("") ? "" : levelString + "  |");
                        builderFirst.append(" 关注 ").append((shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + "").append(" | 粉丝 ").append((shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0) + "");
                        holder.setText(R.id.tv_count, builderFirst);
                    } else {
//                    等级信息
                        String levelString = "";
                        // Without a grading the prefix is empty, so tv_count starts directly with
                        // the follow count.
                        SpannableStringBuilder builderFirst = new SpannableStringBuilder(levelString.equals("") ? "" : levelString + "  |");
                        builderFirst.append(" 关注 ").append((shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + "").append(" | 粉丝 ").append((shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0) + "");
                        holder.setText(R.id.tv_count, builderFirst);
                    }
                    String levelString = KzktInfo.getLevelString(lecturerCountInfo.getLiveLevel(), 1);
                    SpannableStringBuilder builderFirst = new SpannableStringBuilder(levelString.equals("") ? "" : levelString + "  |");

                    builderFirst.append(" 关注 ").append((shareInfo.getFollowNum() > 0 ? shareInfo.getFollowNum() : 0) + "").append(" | 粉丝 ").append((shareInfo.getFansNum() > 0 ? shareInfo.getFansNum() : 0) + "");
                    bitmap = BitmapFactory.decodeResource(context.getResources(), KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()));// 设置要显示的图
                    ImageSpan span = new ImageSpan(LecturerContentFragment.this.getContext(), bitmap, ImageSpan.ALIGN_BOTTOM);
                    builderFirst.setSpan(span, levelString.length(), (levelString.length() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // tv_danGrading shows the live-level text from KzktInfo.getLevelString with
                    // kind 1, and a medal icon is attached to its right only when getMedalRes
                    // returns a non-zero resource id.
                    holder.setText(R.id.tv_danGrading, levelString);
                    if (KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()) != 0) {
                        Drawable nav_up = context.getResources().getDrawable(KzktInfo.getMedalRes(lecturerCountInfo.getLiveLevel()));
                        // setCompoundDrawables draws nothing without explicit bounds, so the
                        // drawable is sized to its minimum width and height first.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        ((TextView) holder.get(R.id.tv_danGrading)).setCompoundDrawables(null, null, nav_up, null);
                    }

                    // The same variable is reused for the case level, which uses kind 2 and its
                    // own medal lookup through getCaseMedalRes.
                    levelString = KzktInfo.getLevelString(lecturerCountInfo.getCaseLevel(), 2);
                    holder.setText(R.id.tv_case_level, levelString);

                    if (KzktInfo.getCaseMedalRes(lecturerCountInfo.getCaseLevel()) != 0) {
                        Drawable nav_up = context.getResources().getDrawable(KzktInfo.getCaseMedalRes(lecturerCountInfo.getCaseLevel()));
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        ((TextView) holder.get(R.id.tv_case_level)).setCompoundDrawables(null, null, nav_up, null);
                    }

                    if (lecturerCountInfo != null) {
                        // A null or empty intro shows the "无" placeholder rather than a bare
                        // label.
                        if (TextUtils.isEmpty(lecturerCountInfo.getLecturerIntro())) {
                            holder.setText(R.id.tv_introduce, "简介:无");
                        } else {
                            holder.setText(R.id.tv_introduce, "简介:" + lecturerCountInfo.getLecturerIntro());
                        }
                    }

                    // The default user icon is passed for use when the profile picture is absent
                    // or fails to load.
                    new ImageHelper(LecturerContentFragment.this.getContext()).display((ImageView) holder.get(R.id.iv_headshot), shareInfo.getProfilePicture(), R.drawable.wt_icon_user_default);

                    // The follow button is hidden when the shown profile's user id equals
                    // ReqMultiple.userId, compared ignoring case.
                    holder.get(R.id.tv_follow).setVisibility(shareInfo.getUserId().equalsIgnoreCase(ReqMultiple.userId) ? View.GONE : View.VISIBLE);
                    holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vodListFragmentListener != null) {
                                vodListFragmentListener.onFollow();
                            }
                        }
                    });
                    // Label follows shareInfo.isFollowed; the tap itself is handled by the host
                    // through onFollow, which must call setShareInfo again for the label to
                    // change.
                    holder.setText(R.id.tv_follow, shareInfo.isFollowed() ? "已关注" : "+关注");
                    return;
                }
                // Footer row, always the last position because getItemCount adds two to the list
                // size.
                if (position == getItemCount() - 1) {
                    // With no rows at all the footer switches to the no-content view and hides the
                    // load-more text.
                    if (paList.size() == 0) {
                        holder.get(R.id.tvFooter).setVisibility(View.GONE);
                        holder.get(R.id.tv_nocontent).setVisibility(View.VISIBLE);
                        return;
                    } else {
                        holder.get(R.id.tvFooter).setVisibility(View.VISIBLE);
                        holder.get(R.id.tv_nocontent).setVisibility(View.GONE);
                        // Footer text mirrors couldReqMore: an invitation to swipe up while more
                        // pages exist, otherwise a loaded-all note.
                        if (couldReqMore) {
                            holder.setText(R.id.tvFooter, "上滑加载更多");
                        } else {
                            holder.setText(R.id.tvFooter, "已全部加载");
                        }
                        return;
                    }
                } else {
                    // Subtract one to skip the header; final because the click listeners below
                    // capture this row.
                    final PersonalCenter.PersonalCenterData.PersionExperienceVO persionExperienceVO = paList.get(position - 1);
//                    图片
                    ImageLoaderImpl imageLoader = new ImageLoaderImpl();

                    // Cover is loaded with a 10% thumbnail first, cross-fade, 3px rounded corners
                    // and the same drawable as placeholder and error image.
                    imageLoader.loadImage(LecturerContentFragment.this.getContext(), persionExperienceVO.getThumbnailCoverUrl(), new ImageLoaderOptions.Builder()
                            .crossFade()
                            .thumbnail(0.1f)
                            .roundCornerRadius(3)
                            .placeholder(R.drawable.pa_src_no_image_big)
                            .error(R.drawable.pa_src_no_image_big).build()).into((ImageView) holder.get(R.id.cir_cover));
                    // Operate status "N" shows the permission badge and disables the whole row, so
                    // the click listener below does not open a detail screen for it.
                    holder.get(R.id.tv_permission).setVisibility("N".equals(persionExperienceVO.getOperateStatus()) ? View.VISIBLE : View.GONE);
                    holder.get(R.id.rl_root_view).setEnabled("N".equals(persionExperienceVO.getOperateStatus())?false:true);
//                    标题  简介
                    holder.setText(R.id.tv_name, persionExperienceVO.getName());
                    holder.setText(R.id.tv_duction, persionExperienceVO.getIntroduction());
//                    浏览量
                    holder.setText(R.id.tv_browse, String.format(context.getResources().getString(com.gensee.librarybar.R.string.tv_browse_count), String.valueOf(persionExperienceVO.getBrowseNum())));
//                    创建时间
                    holder.setText(R.id.tv_time, FormatCurrentData.getTimeRange(persionExperienceVO.getDateCreated()));

                    // Type "1" is a topic, "2" a discussion and anything else an experience; each
                    // branch sets tv_type's visibility and every counter text because recycled
                    // holders keep the previous row's values.
                    if (persionExperienceVO.getType().equals("1")) {
                        holder.get(R.id.tv_type).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_type, "专题");
                        holder.setText(R.id.tv_discuss, "跟帖" + String.valueOf(persionExperienceVO.getOperateNum()));
                        holder.setText(R.id.tv_follow, String.format(context.getResources().getString(com.gensee.librarybar.R.string.tv_follow_count), String.valueOf(persionExperienceVO.getFocusNum())));
                    } else if (persionExperienceVO.getType().equals("2")) {
                        holder.get(R.id.tv_type).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_type, "讨论");
                        holder.setText(R.id.tv_discuss, "讨论" + String.valueOf(persionExperienceVO.getOperateNum()));
                        holder.setText(R.id.tv_follow, String.format(context.getResources().getString(com.gensee.librarybar.R.string.tv_follow_count), String.valueOf(persionExperienceVO.getFocusNum())));
                    } else {
                        holder.get(R.id.tv_type).setVisibility(View.GONE);
                        holder.setText(R.id.tv_type, "经验");
                        holder.setText(R.id.tv_discuss, "评论" + String.valueOf(persionExperienceVO.getOperateNum()));
                        // Experiences show an agree count in tv_follow where topics and
                        // discussions show a follow count.
                        holder.setText(R.id.tv_follow, "赞同" + String.valueOf(persionExperienceVO.getFocusNum()));
                    }

                    // tv_follow is drawn selected only for follow status "Y"; an empty status
                    // clears the selection left by a recycled holder.
                    if (!TextUtils.isEmpty(persionExperienceVO.getFollowStatus())) {
                        holder.get(com.gensee.librarybar.R.id.tv_follow).setSelected(persionExperienceVO.getFollowStatus().equals("Y") ? true : false);
                    } else {
                        holder.get(com.gensee.librarybar.R.id.tv_follow).setSelected(false);
                    }

                    // Opens the detail screen for the row's type, passing its id and the adapter
                    // position so onActivityResult can patch the same row.
                    holder.get(R.id.rl_root_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (persionExperienceVO.getType().equals("1")) {
                                Intent intent = new Intent(context, SpecialTopicDetailActivity.class);
                                intent.putExtra("TOPIC_ID", persionExperienceVO.getId());
                                intent.putExtra(InvitatPersionActivity.TYPEINVIATE, InvitatPersionActivity.TYPETOPIC);
                                // REFRESHPOSITION carries the adapter position, not the list
                                // index; onActivityResult subtracts one from it.
                                intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                                LecturerContentFragment.this.startActivityForResult(intent, SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE);
                            } else if (persionExperienceVO.getType().equals("2")) {
                                Intent intent = new Intent(context, DiscussDetailActivity.class);
                                intent.putExtra("DISCUSS_ID", persionExperienceVO.getId());
                                intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                                LecturerContentFragment.this.startActivityForResult(intent, DiscussDetailActivity.DISCUSSDETIALREQUESTCODE);
                            } else {
                                Intent intent = new Intent(context, NewExpDetailActivity.class);
                                intent.putExtra("EXTRA_NEW_EXP_ID", persionExperienceVO.getId());
                                intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                                // Experiences use NewExpDetailActivity.REFRESHRESULTCODE as their
                                // request code, which is the value onActivityResult matches for
                                // them.
                                LecturerContentFragment.this.startActivityForResult(intent, NewExpDetailActivity.REFRESHRESULTCODE);
                            }
                        }
                    });

                    holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only rows whose operate status is exactly "Y" send a follow or like
                            // request; "N", empty and other values ignore the tap.
                            if (!TextUtils.isEmpty(persionExperienceVO.getOperateStatus()) && persionExperienceVO.getOperateStatus().equals("Y"))
                                reqFollow(persionExperienceVO, position);
                        }
                    });
                    return;
                }
            }

            @Override
            protected int getItemType(int position) {
                // Header is type 0, footer type 2 and every content row type 1; with an empty list
                // the footer sits at position 1 and takes type 2 there.
                if (position == 0) {
                    return 0;
                } else if (position == getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }

            @Override
            protected int getResLayout(int position) {
                // Position 0 gets the lecturer header layout, position 2 the no-content footer
                // layout, and every other position the content row layout.
                if (position == 0) {
                    return R.layout.view_lecturer_info;
                } else if (position == 2) {
                    return R.layout.item_persion_nocontent;
                }
                return R.layout.item_image_content;
            }

            @Override
            public int getItemCount() {
                // Two extra slots for the header and footer, so an empty list still shows both.
                return paList.size() + 2;
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // The page is reset only when a host is listening; the host is expected to answer
                // with setData for page 1, which clears paList and stops the refresh indicator.
                if (vodListFragmentListener != null) {
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //        更新状态
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling comes to rest at the very bottom, more pages
                // exist and no request is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                    if (isSlideToBottom(recyclerView) && couldReqMore && !isReqing) {
                        // currentPage advances before the request, e.g. from 1 to 2, and the host
                        // receives the new page number through onMore.
                        currentPage++;
                        if (vodListFragmentListener != null) {
                            isReqing = true;
                            vodListFragmentListener.onMore(currentPage);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the layout manager set above being a LinearLayoutManager.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (vodListFragmentListener != null) {
                    // Reports true once the first visible position is 2 or more, i.e. the header
                    // and the first content row have scrolled off.
                    vodListFragmentListener.onFirstItemhide(firstVisibleItemPosition < 2 ? false : true);
                }
            }
        });

        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);

        tv_back_top = (TextView) view.findViewById(R.id.tv_back_top);
        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to position 0 shows the header again, and the button hides itself until
                // something makes it visible.
                recyclerView.scrollToPosition(0);
                tv_back_top.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void setData(Bundle arguments) {

    }

    /**
     * True when the visible extent plus the scroll offset reach the total range; e.g. range 2000,
     * extent 800 and offset 1200 sum to 2000, so the list is at its bottom.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * May stay null; every call through the listener in this class is guarded by a null check.
     */
    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    /**
     * Callbacks from this fragment to its host.
     */
    public interface VodListFragmentListener {
        void refresh();

        /**
         * Receives the page number to load, already incremented by the scroll listener.
         */
        void onMore(int max);

        /**
         * Receives true while the header and first content row are scrolled out of view.
         */
        void onFirstItemhide(boolean show);

        void onChangeImgContent(boolean imgContent);

        void onFollow();

        void onBack();
    }

    /**
     * Sends the follow or like request that matches the row's type, then on the UI thread copies
     * the server's new count into the row, flips its follow status and rebinds only that adapter
     * position.
     */
    private void reqFollow(final PersonalCenter.PersonalCenterData.PersionExperienceVO persionExperienceVO, final int position) {
        if (persionExperienceVO == null) {
            return;
        }

        // Topics go through api2_focusSpecialTopic; the count comes from the result object's
        // focusNum.
        if (persionExperienceVO.getType().equals("1")) {
            HttpManager.getInstance().api2_focusSpecialTopic(persionExperienceVO.getId(), new HttpCallback<SpecialFollow>() {
                @Override
                public void onSuccess(final SpecialFollow result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isOKWithKuBaResponse gates every success branch, so a rejected
                            // response changes nothing in the row.
                            if (((BaseActivity) context).isOKWithKuBaResponse(result, true)) {
                                if (result.getResultObject() != null) {
                                    persionExperienceVO.setFocusNum(result.getResultObject().getFocusNum());
                                    // The flip treats anything but "Y" as not followed, so "Y"
                                    // becomes "N" and "N", empty or null become "Y".
                                    persionExperienceVO.setFollowStatus("Y".equals(persionExperienceVO.getFollowStatus()) ? "N" : "Y");
                                }
                                // The rebind happens even when the result object is null, in which
                                // case the row is redrawn unchanged.
                                commonAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final String errMsg) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).showErrMsg(errMsg);
                        }
                    });
                }
            });
        } else if (persionExperienceVO.getType().equals("2")) {
            // Discussions go through api32_addOrDelDiscussionFollowRecord, whose integer result
            // object is taken as the new follow count.
            HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(persionExperienceVO.getId(), new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(final BaseIntegerResponse result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((BaseActivity) context).isOKWithKuBaResponse(result, true)) {
                                persionExperienceVO.setFocusNum(result.resultObject);
                                persionExperienceVO.setFollowStatus("Y".equals(persionExperienceVO.getFollowStatus()) ? "N" : "Y");
                                commonAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final String errMsg) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).showErrMsg(errMsg);
                        }
                    });
                }
            });
        } else {
            // Experiences are liked through api22_likeExperience, which also returns reward beans
            // shown in a score dialog.
            HttpManager.getInstance().api22_likeExperience(persionExperienceVO.getId(), new HttpCallback<RewardBeansInterResponse>() {
                @Override
                public void onSuccess(final RewardBeansInterResponse result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((BaseActivity) context).isOKWithKuBaResponse(result, true)) {
                                if (result != null) {
                                    if (result.getResultObject() != null) {
                                        persionExperienceVO.setFocusNum(result.getResultObject().getLikeTotal());
                                        // An empty follow status counts as not yet liked, so a
                                        // successful like sets it to "Y".
                                        if (!TextUtils.isEmpty(persionExperienceVO.getFollowStatus())) {
                                            persionExperienceVO.setFollowStatus(persionExperienceVO.getFollowStatus().equals("Y") ? "N" : "Y");
                                        } else {
                                            persionExperienceVO.setFollowStatus("Y");
                                        }
                                        // The dialog is shown through the hosting activity's
                                        // fragment manager under the tag "expLike".
                                        ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans()).show(((BaseActivity) context).getSupportFragmentManager(), "expLike");
                                    }
                                    // Rebinds whenever the response passed the check and is
                                    // non-null, even if its result object was null.
                                    commonAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final String errMsg) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).showErrMsg(errMsg);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result Intent carries nothing to copy back.
        if (data == null) {
            return;
        }
        try {
            if (requestCode == NewExpDetailActivity.REFRESHRESULTCODE) {
                // The position defaults to 0 when the extra is missing; paList.get(-1) then throws
                // and the catch at the end of this method drops the update.
                int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                NewExpDetail.NewExpDetailBean newExpDetailBean = (NewExpDetail.NewExpDetailBean) data.getSerializableExtra(NewExpDetailActivity.NEXEXPDETIAL);
                // An empty list or a missing bean skips the update, since there is no row to
                // patch.
                if (paList.size() > 0 && commonAdapter != null && newExpDetailBean != null) {
                    PersonalCenter.PersonalCenterData.PersionExperienceVO persionExperienceVO = paList.get(position - 1);
                    persionExperienceVO.setFocusNum(newExpDetailBean.likeTotal);
                    // The detail screen's like and post totals replace the row's agree and comment
                    // counts, and the browse count is raised by one locally for the visit just
                    // made.
                    persionExperienceVO.setOperateNum(newExpDetailBean.postTotal);
//        浏览量加1
                    persionExperienceVO.setBrowseNum(persionExperienceVO.getBrowseNum() + 1);
                    // The liked flag is mapped back to the "Y"/"N" strings that convert reads for
                    // the tv_follow selection.
                    persionExperienceVO.setFollowStatus(newExpDetailBean.isLiked.isYes() ? "Y" : "N");
                    commonAdapter.notifyItemChanged(position);
                }
            }

            // Topic result: focusNum becomes the follow count, followNum the reply count, and
            // isFocus is copied into the follow status as received.
            if (requestCode == SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE) {
                int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                SpecialTopic.SpecialTopicBean specialTopicBean = (SpecialTopic.SpecialTopicBean) data.getSerializableExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL);
                if (paList.size() > 0 && commonAdapter != null && specialTopicBean != null) {
                    PersonalCenter.PersonalCenterData.PersionExperienceVO persionExperienceVO = paList.get(position - 1);
                    persionExperienceVO.setFocusNum(specialTopicBean.focusNum);
                    persionExperienceVO.setOperateNum(specialTopicBean.followNum);
//        浏览量加1
                    persionExperienceVO.setBrowseNum(persionExperienceVO.getBrowseNum() + 1);
                    persionExperienceVO.setFollowStatus(specialTopicBean.isFocus);
                    commonAdapter.notifyItemChanged(position);
                }
            }

            // Discussion result: focusNum becomes the follow count, discussNum the discussion
            // count, and isFocus is copied into the follow status as received.
            if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {

                int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                DiscussDetail.DiscussBean discussBean = (DiscussDetail.DiscussBean) data.getSerializableExtra(DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);
                if (paList.size() > 0 && commonAdapter != null && discussBean != null) {
                    PersonalCenter.PersonalCenterData.PersionExperienceVO persionExperienceVO = paList.get(position - 1);
                    persionExperienceVO.setFocusNum(discussBean.focusNum);
                    persionExperienceVO.setOperateNum(discussBean.discussNum);
//        浏览量加1
                    persionExperienceVO.setBrowseNum(persionExperienceVO.getBrowseNum() + 1);
                    persionExperienceVO.setFollowStatus(discussBean.isFocus);
                    commonAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
//        防止报错
        }
    }
}
