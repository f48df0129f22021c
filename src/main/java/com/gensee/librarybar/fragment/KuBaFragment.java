/*
 * Builds a home screen with a banner carousel, shortcut buttons, a tab strip with one child page
 * per column, and a draggable floating button. On view creation it binds the views, registers with
 * EventBus and requests the columns and the banners. The network callbacks post to the UI thread,
 * where the tab view and the pager adapter get the same filtered column list and the carousel gets
 * the banner list. Pull-to-refresh repeats both requests. Most button, banner and floating-button
 * clicks report an access event before opening an activity or ARouter route. Notices from EventBus
 * pile up for the chat screen, and static helpers build and send exposure records.
 */
package com.gensee.librarybar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.MessageChatNumber;
import com.gensee.kzkt_res.bean.Notice;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.CategoryMainActivity;
import com.gensee.librarybar.activity.DiscussActivity;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.LibarySearchActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.NoticeDetialActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.FastClickUtil;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.httputils.ToastShowUtils;
import com.gensee.librarybar.pabean.Banner;
import com.gensee.librarybar.pabean.SpecialColumn;
import com.gensee.librarybar.view.SlidingTabView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/libary_bar/kuba")
public class KuBaFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Request code for the category picker; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_CATEGORY = 16;

    private AppBarLayout mAppBarLayout;
    private View tvSendExp;
    private View tvQuestionSheet;
    private View tvCompeteAnswer;
    private View tvNewDiscuss;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Column list shared by the tab view, the pager adapter and onActivityResult; initData filters
     * it in place before handing the same instance to both views.
     */
    private List<SpecialColumn.SpecialColumnVO> mSpecailColumn;
    private SlidingTabView slidingTabView;
    private ViewPager mViewPager;
    private CyclerViewPager my_cyclerpager;
    private KuBaViewPagerAdapter viewPagerAdapter;
    private View ivXiaoKu;
    private XiaoKuHolder xiaoKuHolder;
    /**
     * Grows with every MessageChatNumber event and is never trimmed; the floating button passes
     * the whole list to the chat screen.
     */
    private List<Notice> noticeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        View v = inflater.inflate(R.layout.fragment_ku_ba, container, false);
        // Views must be bound before the requests start, because the callbacks write to the
        // refresh layout, carousel, tab view and adapter.
        assViews(v);
        // Registered on view creation unless already registered, and released in onDestroy,
        // behind an isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getRemoteData();
        return v;
    }


    /**
     * Runs on first view creation and on every pull-to-refresh; the two requests are independent
     * and may finish in either order.
     */
    private void getRemoteData() {
        reqSpecialColumns();
        reqBannerData();
    }

    private void reqBannerData() {
        HttpManager.getInstance().api8_queryBannersForAPP(new HttpCallback<Banner>() {
            @Override
            public void onSuccess(final Banner result) {
                // Only a response accepted by isOKWithKuBaResponse reaches the carousel; any other
                // success result is dropped without a message.
                if (isOKWithKuBaResponse(result, false)) {
                    Activity activity = getActivity();
                    // getActivity returns null once the fragment is detached, so a late response
                    // is discarded instead of touching views that are gone.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pagetSetData("banner1", my_cyclerpager, result.resultObject);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
            }
        });
    }


    private void reqSpecialColumns() {
        HttpManager.getInstance().api9_querySpecialComuns(new HttpCallback<SpecialColumn>() {
            @Override
            public void onSuccess(final SpecialColumn result) {
                // Only the column request ends the refresh spinner, and it does so on both success
                // and failure; the banner request never ends it.
                finishRefresh();
                Log.i(TAG, "onSuccess:" + result);
                if (isOKWithKuBaResponse(result, false)) {
                    // Stored before the hop to the UI thread; initData reads and filters this
                    // field inside its Runnable.
                    mSpecailColumn = result.resultObject;
                    initData();
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                showErrMsgOnUIThread(message);
            }
        });
    }

    private void initData() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null result leaves the current tabs and pages unchanged rather than
                // clearing them.
                if (mSpecailColumn != null && mSpecailColumn.size() > 0) {
                    // Walks backwards so that removing an entry never shifts the unvisited ones:
                    // for [A, null, B], i=2 keeps B, i=1 removes null, and i=0 still finds A at
                    // index 0.
                    for (int i = mSpecailColumn.size() - 1; i >= 0; i--) {
                        SpecialColumn.SpecialColumnVO columnVO = mSpecailColumn.get(i);
                        // Entries without a type or with an empty name are dropped, since getItem
                        // reads model.type.name and onActivityResult compares names.
                        if (columnVO == null || columnVO.type == null || TextUtils.isEmpty(columnVO.name)) {
                            mSpecailColumn.remove(columnVO);
                        }
                    }
                    // Tab view and adapter get the same list so tab positions match page
                    // positions.
                    slidingTabView.setData(mSpecailColumn);
                    viewPagerAdapter.setData(mSpecailColumn);
                }
            }
        });
    }

    private void assViews(View v) {
        mAppBarLayout = (AppBarLayout) v.findViewById(R.id.appbar);
        v.findViewById(R.id.btnSearch).setOnClickListener(this);
        v.findViewById(R.id.iv_category_btn).setOnClickListener(this);
        my_cyclerpager = v.findViewById(R.id.my_cyclerpager);
        // Sets the carousel's chosen and default indicator drawables; pagetSetData sets the same
        // pair again on each banner load.
        my_cyclerpager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);

        tvSendExp = v.findViewById(R.id.tvSendExp);
        tvSendExp.setOnClickListener(this);
        tvQuestionSheet = v.findViewById(R.id.tvQuestionSheet);
        tvQuestionSheet.setOnClickListener(this);
        tvNewDiscuss = v.findViewById(R.id.tvNewDiscuss);
        tvNewDiscuss.setOnClickListener(this);

        tvCompeteAnswer = v.findViewById(R.id.tvCompeteAnswer);
        tvCompeteAnswer.setOnClickListener(this);

        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        slidingTabView = v.findViewById(R.id.sliding_tab);
        mViewPager = v.findViewById(R.id.vpKnowledgeList);
        viewPagerAdapter = new KuBaViewPagerAdapter();
        // Keeps up to six pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(viewPagerAdapter);
        // The tab strip is bound to the pager after the adapter is set, so tab taps and swipes
        // stay in step.
        slidingTabView.setViewPager(mViewPager);

        ivXiaoKu = v.findViewById(R.id.ivXiaoKu);
        // The holder installs both the touch and click listeners on the floating button and uses
        // the whole fragment view as the drag bounds.
        xiaoKuHolder = new XiaoKuHolder(v.findViewById(R.id.ivXiaoKu), v);
    }

    //结束刷新
    private void finishRefresh() {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void setData(Bundle b) {
    }


    /**
     * Load-more is accepted but does nothing; only refresh triggers new requests.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Re-requests both columns and banners; the adapter's setData then keeps or resets the
        // current page.
        getRemoteData();
    }

    /**
     * Fully expands the collapsing app bar by setting its behavior offset to 0; it only works when
     * the behavior is an AppBarLayout.Behavior and does not scroll the page content.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the total range, e.g. extent 800
     * plus offset 1200 against range 2000 gives true; a null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_category_btn) {
            // FastClickUtil blocks repeated taps keyed on the host activity's class name, so a
            // double tap opens only one picker.
            if (FastClickUtil.isFastClickActivity(context.getClass().getSimpleName())) {
                return;
            }
            Intent intent = new Intent(context, CategoryMainActivity.class);
            // Hands the current tab list to the picker; the picked column comes back as
            // SELECTED_DATA in onActivityResult.
            ArrayList<SpecialColumn.SpecialColumnVO> data = (ArrayList<SpecialColumn.SpecialColumnVO>) slidingTabView.getData();
            intent.putParcelableArrayListExtra("COLUMN_DATA", data);
            startActivityForResult(intent, REQUEST_CODE_CATEGORY);
            return;
        }
        if (id == R.id.btnSearch) {
            bannerAccessKuBa("", "search", "");
            startActivity(new Intent(getContext(), LibarySearchActivity.class));
        } else if (v == tvSendExp) {
            bannerAccessKuBa("", "sendExperience", "");
            // The listener is set on the ShareShow singleton before reqBlack starts, so it is in
            // place when the answer arrives; the release screen opens only when the flag is true.
            ShareShow.getInstance().setOnBlackListBOListener(new ShareShow.OnBlackListBOListener() {
                @Override
                public void OnBlackListBOListener(boolean isBlack) {
                    if (isBlack) {
                        startActivity(new Intent(context, ReleaseExperienceActivity.class));
                    }
                }
            });
            ToastShowUtils.getInstance().reqBlack((Activity) context);
        } else if (v == tvQuestionSheet) {
            // Opens the exam list route with "exam type" set to 1; no access event is reported for
            // this button or for the discussion button.
            ARouter.getInstance().build("/kzkt_exam/Activity_ExamAndList").withInt("exam type", 1).navigation();
        } else if (v == tvNewDiscuss) {
            startActivity(new Intent(getContext(), DiscussActivity.class));
        } else if (v == tvCompeteAnswer) {
            bannerAccessKuBa("", "contest", "");
            ARouter.getInstance().build("/zhi/competition").navigation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored, so the current tab stays selected.
        if (data == null) return;
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CATEGORY:
                SpecialColumn.SpecialColumnVO vo = data.getParcelableExtra("SELECTED_DATA");
                // Matches by name against the filtered column list and moves both the pager and
                // the tab indicator to the first match.
                for (int i = 0; i < mSpecailColumn.size(); i++) {
                    if (mSpecailColumn.get(i).name.equals(vo.name)) {
                        mViewPager.setCurrentItem(i);
                        slidingTabView.setCurrentSelected(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps each column to one child fragment and caches it by column id, so getItem returns the
     * same instance for the same column.
     */
    private class KuBaViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<SpecialColumn.SpecialColumnVO> list;
        private HashMap<String, BaseKnowledgeFragment> fragmentsMap = new HashMap<>();

        public KuBaViewPagerAdapter() {
            super(getChildFragmentManager());
        }

        public void setData(List<SpecialColumn.SpecialColumnVO> list) {
            // Before swapping in a new list, it checks whether the column shown now still exists
            // by id. If it is gone the pager jumps to page 0; if it remains, its cached fragment
            // is told to refresh.
            if (this.list != null && mViewPager.getCurrentItem() < this.list.size()) {
                String currentId = this.list.get(mViewPager.getCurrentItem()).id;
                boolean isRemoveCurrent = true;
                // Compares every entry of the new list with the current id; a single match is
                // enough to keep the current page.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id.equals(currentId)) {
                        isRemoveCurrent = false;
                    }
                }
                if (isRemoveCurrent) {
                    mViewPager.setCurrentItem(0);
                } else {
                    if (fragmentsMap.get(currentId) != null) {
                        fragmentsMap.get(currentId).refreshData();
                    }
                }
            }

            // The new list replaces the old one only after the current-page check, which still
            // needs the old positions.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            BaseKnowledgeFragment fragment;
            SpecialColumn.SpecialColumnVO model = list.get(position);
            // A cached fragment is reused, so the state of a column survives refreshes as long as
            // its id does not change.
            if (fragmentsMap.get(model.id) != null) {
                fragment = fragmentsMap.get(model.id);
            } else {
                // The column named "关注" gets the focus fragment; every other column gets a
                // knowledge fragment built from its type name and id.
                if (model.name.equals("关注")) {
                    fragment = KuBaFocusFragment.newInstance();
                } else {
                    fragment = KuBaKnowledgeFragment.newInstance(model.type.name, model.id);
                }
                // Each child keeps a back-reference to this fragment so it can call into it.
                fragment.kuBaFragment = KuBaFragment.this;
                fragmentsMap.put(model.id, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Sends an access record and ignores the response; callers pass empty strings for the parts
     * that do not apply.
     */
    private void bannerAccessKuBa(String bannerType, String typeName, String targetId) {
        LibaryBarReqUtils.reqAccessKuBa(bannerType, typeName, targetId, "", new IHttpProxyResp() {
            @Override
            public void onResp(RespBase result) {
            }
        });
    }

    //设置pager轮播图的数据
    private void pagetSetData(final String bannerType, CyclerViewPager pager, final List<Banner.BannerVO> pageList) {
        pager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        // One label per banner: only the details "专题" and "讨论" are shown, any other gets an empty
        // string, e.g. details [专题, X, 讨论] give labels [专题, "", 讨论].
        String[] des = new String[pageList.size()];
        for (int i = 0; i < pageList.size(); i++) {
            String detail = pageList.get(i).type.detail;
            if ("专题".equals(detail) || "讨论".equals(detail)) {
                des[i] = detail;
            } else {
                des[i] = "";
            }
        }
        pager.setData(pageList.size(), new CyclerViewPager.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                // The position indexes pageList directly, so the carousel's page count must stay
                // equal to pageList.size(), which setData is given.
                Banner.BannerVO bannerVO = pageList.get(position);
                String typeName = bannerVO.type.name;
                String typeId = bannerVO.typeId;
                skipDetial(bannerType, typeName, typeId, bannerVO.url, bannerVO);
            }

            @Override
            public void onImageSrc(int position, ImageView imageView) {
                // A new ImageHelper is built each time an image is bound, loading that banner's
                // imgPath into the view.
                ImageHelper imageHelper = new ImageHelper(context);
                imageHelper.display(imageView, pageList.get(position).imgPath, false);
            }

            @Override
            public void onCurrentShow(int position, ImageView imageView) {
            }
        }, 0, des);
    }

    private void skipDetial(String bannerType, String typeName, String typeId, String url, Banner.BannerVO bannerVO) {
        // Routes on the banner's type name, ignoring case. Experience, topic and information
        // banners report an access event before opening their detail screen; discussion, custom
        // and mall banners report none; unknown type names do nothing.
        if ("EXPERIENCE".equalsIgnoreCase(typeName)) {
            bannerAccessKuBa("experience", bannerType, typeId);
            Intent intent = new Intent(getActivity(), NewExpDetailActivity.class);
            intent.putExtra("EXTRA_NEW_EXP_ID", typeId);
            startActivity(intent);
        } else if ("SPECIALTOPIC".equalsIgnoreCase(typeName)) {
            bannerAccessKuBa("subject", bannerType, typeId);
            Intent intent = new Intent(getActivity(), SpecialTopicDetailActivity.class);
            intent.putExtra("TOPIC_ID", typeId);
            startActivity(intent);
        } else if ("INFORMATION".equalsIgnoreCase(typeName)) {
            bannerAccessKuBa("", bannerType, "");
            Intent intent = new Intent(getActivity(), NoticeDetialActivity.class);
            intent.putExtra("infoId", typeId);
            startActivity(intent);
        } else if ("KNOWLEDGECONTEST".equalsIgnoreCase(typeName)) {
            bannerAccessKuBa("", "contest", "");
            ARouter.getInstance()
                    .build("/zhi/competition")
                    .navigation();
        } else if ("DISCUSSION".equalsIgnoreCase(typeName)) {
            Intent intent = new Intent(context, DiscussDetailActivity.class);
            intent.putExtra("DISCUSS_ID", typeId);
            startActivity(intent);
        } else if ("CUSTOM".equalsIgnoreCase(typeName)) {
            Intent intent = new Intent(context, NoticeDetialActivity.class);
            // Custom banners open the notice screen with the banner URL instead of a target id.
            intent.putExtra(NoticeDetialActivity.LibBanner_Load_Url, url);
            startActivity(intent);
        } else if ("MALL".equalsIgnoreCase(typeName)) {
            ARouter.getInstance().build("/mall/Activity_ZhiMa_Mall").navigation();
        }
    }

    private class XiaoKuHolder implements View.OnTouchListener, View.OnClickListener {
        private int lastX;
        private int lastY;
        private int screenHeight;
        View xiaoKuView;
        private View parent;
        /**
         * Set on finger-up and read by onClick; true means the press moved at most 5 px on each
         * axis.
         */
        private boolean clickormove = true;
        private int downX;
        private int downY;

        public XiaoKuHolder(View view, View parent) {
            this.xiaoKuView = view;
            this.parent = parent;
            view.setOnTouchListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Drags the button vertically only, keeping its left and right edges and clamping it
            // between 0 and the parent's bottom.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    screenHeight = parent.getBottom();
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft();
                    int right = v.getRight();
                    int top = v.getTop() + dy;
                    int bottom = v.getBottom() + dy;
                    // E.g. a 50 px view at top 10 dragged up 30 px would reach -20, so it is
                    // clamped to top 0 and bottom 50.
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Measured from the press position, not the last move, so slow drift across
                    // many moves still counts as a move.
                    int moveX = (int) (event.getRawX() - downX);
                    int moveY = (int) (event.getRawY() - downY);
                    // E.g. down at (100,200) and up at (103,208) gives moveY 8, which is over 5,
                    // so the release counts as a drag and onClick does nothing.
                    if (Math.abs(moveX) <= 5 && Math.abs(moveY) <= 5) {
                        clickormove = true;
                    } else {
                        clickormove = false;
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the view's own touch handling run, which fires onClick after
            // ACTION_UP has already set clickormove.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (clickormove) {
                bannerAccessKuBa("", "xiaoku", "");
                ARouter.getInstance()
                        .build("/kzkt_chat/Activity_KUAnswer")
                        .withSerializable("noticeList", (Serializable) noticeList)
                        .navigation();
            }
        }
    }

    public static void getExposure(String returnData0, String returnData1, String returnData2, ExposureBean bean) {
        ArrayList<ExposureBean> exposureBeans = new ArrayList<>();
        // The user id is set on the template before cloning, so every record built from it carries
        // that id.
        bean.setUm(ReqMultiple.userId);
        // All records share one timestamp, and each non-empty title gets its own clone of the
        // template, giving up to three records.
        long currentTime = System.currentTimeMillis();
        if (!StringUtil.isEmpty(returnData0)) {
            ExposureBean topBean = (ExposureBean) bean.clone();
            topBean.setHappenTime("" + currentTime);
            topBean.setRecommendedTitle(returnData0);
            exposureBeans.add(topBean);
        }
        if (!StringUtil.isEmpty(returnData1)) {
            ExposureBean middleBean = (ExposureBean) bean.clone();
            middleBean.setHappenTime("" + currentTime);
            middleBean.setRecommendedTitle(returnData1);
            exposureBeans.add(middleBean);
        }
        if (!StringUtil.isEmpty(returnData2)) {
            ExposureBean bottomBean = (ExposureBean) bean.clone();
            bottomBean.setHappenTime("" + currentTime);
            bottomBean.setRecommendedTitle(returnData2);
            exposureBeans.add(bottomBean);
        }
        sendExposure(exposureBeans);
    }

    private static void sendExposure(ArrayList<ExposureBean> exposureBeans) {
        if (exposureBeans.size() > 0) {
            // The second argument is true only when exactly one record is sent; the response is
            // ignored and the list is cleared after the call returns.
            OkhttpReqRes.setAPI_1662_Home_Show_Time(exposureBeans, exposureBeans.size() < 2, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {

                }
            });
            exposureBeans.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by the registration check so a fragment that never registered does not try to
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onShowMessageChatNumberEvent(MessageChatNumber messageChatNumber) {
        if (messageChatNumber != null) {
            // Non-empty notice lists are appended as they are; duplicates across events are kept.
            if (messageChatNumber.getNoticeList() != null && messageChatNumber.getNoticeList().size() > 0) {
                noticeList.addAll(messageChatNumber.getNoticeList());
            }
        }
    }
}
