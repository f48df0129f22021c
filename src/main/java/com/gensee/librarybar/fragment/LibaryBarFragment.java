/*
 * Builds a scrolling feed in a RefreshRecyclerView. Six header sections sit above a paged list
 * that mixes products and experiences: a top banner carousel, a flipping news ticker, an entry
 * row, a recommendation list, a horizontal product strip and a second banner. requestData fires
 * one request per section. Each response is posted to the main thread, where it refills that
 * section's list and notifies the header wrapper. Scrolling drives the first load and the later
 * pages. Clicks report an access record through bannerAccessKuBa and then open a detail activity
 * or an ARouter route, and EventBus message-count events toggle a badge in the entry row.
 */
package com.gensee.librarybar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.MessageChatNumber;
import com.gensee.kzkt_res.bean.Notice;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussActivity;
import com.gensee.librarybar.activity.ExperienceActivity;
import com.gensee.librarybar.activity.ExperienceDetialActivity;
import com.gensee.librarybar.activity.LibarySearchActivity;
import com.gensee.librarybar.activity.MineActivity;
import com.gensee.librarybar.activity.NoticeDetialActivity;
import com.gensee.librarybar.activity.ProductDetialActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.bean.LibaryBannerListRsp;
import com.gensee.librarybar.bean.LibaryNoticeListRsp;
import com.gensee.librarybar.bean.LibaryProductListRsp;
import com.gensee.librarybar.bean.LibaryRecoProListRsp;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.bean.ProductAndRecommTyp;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.pabean.BlacklistBO;
import com.gensee.librarybar.pabean.SpecialColumn;
import com.gensee.librarybar.recyadapter.HeaderAndFooterWrapper;
import com.gensee.librarybar.recyadapter.MultiItemTypeAdapter;
import com.gensee.librarybar.recyadapter.MyHoriaontalAdapter;
import com.gensee.librarybar.recyadapter.RecommendAdapte;
import com.gensee.librarybar.recyadapter.RecyProductAdapter;
import com.gensee.kzkt_live.widget.HorizontalRecycleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：知吧首页
 */
@Route(path = "/libary_bar/libary")
public class LibaryBarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header view for the top banner. The scroll listener ignores scrolling until this view,
     * headNoticeView and headRecommendView have all been inflated.
     */
    private View bannerBigView;
    private CyclerViewPager my_cyclerpager;//TopBanner
    private CyclerViewPager my_cyclerpager_two;//底部
    private ImageView image_top;
    private RelativeLayout relative_layout;
    private LinearLayout ll_search;
    private CircleRectImage iv_headshot;
    /**
     * Cached in onAttach, before onCreateView inflates the headers with it. Responses cast it to
     * BaseActivity, so the hosting activity must be one.
     */
    private FragmentActivity activity;
    private RecyclerView rv_recommend;
    private HorizontalRecycleView rv_horizontal;
    private ViewFlipper viewFlipper;

    private View headNoticeView, headRecommendView;
    /**
     * Wraps productRecyAdapter so the header views sit above the mixed list. This wrapper, not the
     * inner adapter, is set on re_liblary, so every response notifies it.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private RecyProductAdapter productRecyAdapter;

    /**
     * Each of these lists backs one section. A successful response clears its list and refills it
     * before the section is rebuilt.
     */
    private List<LibaryBannerListRsp.DataBean.PageListBean> pageListBeanList = new ArrayList<>();
    private List<LibaryBannerListRsp.DataBean.PageListBean> pageListBeanListTwo = new ArrayList<>();
    private List<LibaryNoticeListRsp.DataBean.PageListBean> pageListNoticeList = new ArrayList<>();
    private List<LibaryRecommendListRsp.DataBean.PageListBean> pageRecommList = new ArrayList<>();
    private List<LibaryProductListRsp.DataBean.PageListBean> pageProudctList = new ArrayList<>();
    /**
     * The same list object is handed to RecyProductAdapter and indexed by the item click handler.
     * Responses only append to or clear it, and always notify headerAndFooterWrapper afterwards.
     */
    private List<ProductAndRecommTyp> productAndRecommTypList = new ArrayList<>();


    /**
     * Assigned in initKU and still null before that, which is why the event handler checks it.
     */
    private TextView tv_learn_count;//消息条目
    private RefreshRecyclerView re_liblary;
    /**
     * Starts true, so the first idle scroll state calls requestData. The scroll listener sets it
     * false, and so does a mixed-list response that carries data.
     */
    private boolean isReqing = true;
    /**
     * Stays false until a mixed-list response with data arrives; a pull-to-refresh puts it back to
     * false. A page-1 response clears productAndRecommTypList only while this is false.
     */
    boolean isFirst;
    /**
     * One-based page of the mixed list. It moves up by one when the list reaches the bottom and
     * returns to 1 on refresh.
     */
    private int pageNum = 1;
    /**
     * Gates loading of further pages. It is set false before each next-page request and set again
     * only by a response that has data, as "loaded size < total count".
     */
    boolean couldReqMore = true;
    /**
     * Each event with notices appends to this list, and nothing in this class clears it, so
     * entries pile up across events.
     */
    List<Notice> noticeList = new ArrayList<>();

    @Override
    public void setData(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_libary_bar, container, false);
        // Order matters here. assViews supplies re_liblary and iv_headshot, which reqUserInfo and
        // setListAdapter use. setListAdapter creates productRecyAdapter, headerAndFooterWrapper
        // and relative_layout, which initListener then wires.
        assViews(view);
        reqUserInfo();
        setListAdapter();
        initListener();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // onCreateView runs again for a fragment that is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void reqList(){
        // Logs the special-column result on success and does nothing on failure. No list or view
        // changes.
        HttpManager.getInstance().api9_querySpecialComuns(new HttpCallback<SpecialColumn>() {
            @Override
            public void onSuccess(SpecialColumn t) {
                Log.i(TAG, "onSuccess:"+t);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Builds one exposure record per non-empty title by cloning the template, and all records
     * share a single timestamp. For example, titles "A", "" and "C" give two records titled A and
     * C, and sendExposure then receives a list of size 2.
     */
    public static void getExposure(String firstTitle, String secondTitle, String thirdTitle, ExposureBean exposureBean) {
        ArrayList<ExposureBean> list = new ArrayList<>();
        // The user id goes onto the template before cloning, so every clone carries it.
        exposureBean.setUm(ReqMultiple.userId);
        ExposureBean item;
        // Read once, so every record from one call reports the same happen time in milliseconds.
        long currentStamp = System.currentTimeMillis();
        if (!StringUtil.isEmpty(firstTitle)) {
            item = (ExposureBean) exposureBean.clone();
            item.setHappenTime(currentStamp + "");
            item.setRecommendedTitle(firstTitle);
            list.add(item);
        }
        if (!StringUtil.isEmpty(secondTitle)) {
            item = (ExposureBean) exposureBean.clone();
            item.setHappenTime(currentStamp + "");
            item.setRecommendedTitle(secondTitle);
            list.add(item);
        }
        if (!StringUtil.isEmpty(thirdTitle)) {
            item = (ExposureBean) exposureBean.clone();
            item.setHappenTime(currentStamp + "");
            item.setRecommendedTitle(thirdTitle);
            list.add(item);
        }
        sendExposure(list);
    }

    /**
     * Does nothing for an empty list. Otherwise it passes the list and the flag "size < 2" to the
     * request: one record gives true, two or three give false. The response is ignored, and the
     * list is cleared right after the call returns.
     */
    private static void sendExposure(ArrayList<ExposureBean> exposureBeans) {
        if (exposureBeans.size() > 0) {
            OkhttpReqRes.setAPI_1662_Home_Show_Time(exposureBeans, exposureBeans.size() < 2, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                }
            });
            exposureBeans.clear();
        }
    }

    /**
     * Loads the user's avatar into the header image. It skips silently when there is no user or no
     * avatar URL, leaving the image as it was.
     */
    private void reqUserInfo() {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(final PaUser paUser) {
                if (paUser == null)
                    return;
                if (paUser.getAvatarImgUrl() == null) return;

                // View.post runs the image load on the main thread, whatever thread the user
                // listener fires on.
                iv_headshot.post(new Runnable() {
                    @Override
                    public void run() {
                        new ImageHelper(context).display(iv_headshot, paUser.getAvatarImgUrl() , R.drawable.pa_icon_user_default);

                    }
                });
            }
        });

    }

    private void initListener() {
        // Drives loading from scroll state. The first idle state starts the full load, and
        // reaching the bottom while idle asks for the next page of the mixed list.
        re_liblary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isReqing is cleared before requestData, so later idle states do not reload
                    // every section.
                    if (isReqing) {
                        isReqing = false;
                        requestData();
                    }
                    // couldReqMore is dropped before the request, so repeated idle states at the
                    // bottom cannot send a second next-page request while one is in flight.
                    if(isSlideToBottom(re_liblary)&&couldReqMore) {
                        couldReqMore = false;
                        // The page number moves forward before the request, and the response uses
                        // the page number it requested to decide whether to clear.
                        pageNum++;
                        reqProeuctAndCommList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Until all three header views exist, the back-to-top button is left untouched.
                if (bannerBigView == null
                        || headNoticeView == null
                        || headRecommendView == null
                )
                    return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) re_liblary.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Positions count the headers too. For example, a first visible position of 5
                // shows the button and 3 hides it.
                image_top.setVisibility(firstItemPosition >= 4 ? View.VISIBLE : View.GONE);
            }

        });
        image_top.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_headshot.setOnClickListener(this);
        relative_layout.setOnClickListener(this);
        productRecyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Converts the wrapper position into an index into productAndRecommTypList by
                // removing the header count plus one more slot. If the wrapper reports six
                // headers, position 7 maps to index 0. Adding or removing a header in
                // setListAdapter shifts this mapping.
                int realPosition = position - headerAndFooterWrapper.getHeadersCount() - 1;
                // isProduct decides which cast is used. Products are ThemeBean items and open the
                // product detail; everything else is a RecBean that opens the experience detail.
                // Both pass getExperienceId as "idExperience".
                if (productAndRecommTypList.get(realPosition).isProduct()) {
                    LibaryRecoProListRsp.ThemeBean themeBean = (LibaryRecoProListRsp.ThemeBean) productAndRecommTypList.get(realPosition);
                    bannerAccessKuBa("", "subject", themeBean.getExperienceId());
                    Intent productDetialIntent = new Intent(activity, ProductDetialActivity.class);
                    productDetialIntent.putExtra("idExperience", themeBean.getExperienceId());
                    startActivity(productDetialIntent);
                } else {
                    LibaryRecoProListRsp.RecBean recBean = (LibaryRecoProListRsp.RecBean) productAndRecommTypList.get(realPosition);
                    bannerAccessKuBa("", "experience", recBean.getExperienceId());
                    Intent experienceDetialIntent = new Intent(activity, ExperienceDetialActivity.class);
                    experienceDetialIntent.putExtra("idExperience", recBean.getExperienceId());
                    startActivity(experienceDetialIntent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * True when the visible extent plus the scroll offset reaches the scroll range. For example,
     * extent 800 plus offset 1200 against range 2000 gives true, while range 2100 gives false. A
     * null view gives false.
     */
    public static boolean isSlideToBottom(final RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Finds only the views in the fragment's own layout; each header view is looked up in its own
     * init method.
     */
    private void assViews(View rootView) {
        re_liblary = (RefreshRecyclerView) rootView.findViewById(R.id.re_liblary);
        image_top = (ImageView) rootView.findViewById(R.id.image_top);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        iv_headshot = (CircleRectImage) rootView.findViewById(R.id.iv_headshot);
    }

    private void setListAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        re_liblary.setLayoutManager(layoutManager);
        productRecyAdapter = new RecyProductAdapter(context, productAndRecommTypList);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<RecyProductAdapter>(productRecyAdapter);
        // Headers are added in this order: top banner, news, entry row, recommendations, products,
        // second banner. Their count feeds the position offset used by the item click handler.
        initBannerTop(headerAndFooterWrapper);
        initInfrotmation(headerAndFooterWrapper);
        initKU(headerAndFooterWrapper);
        recommend(headerAndFooterWrapper);
        initProduct(headerAndFooterWrapper);
        initBannerTwo(headerAndFooterWrapper);
        re_liblary.setAdapter(headerAndFooterWrapper);
        // A pull-to-refresh resets paging to page 1 and clears isFirst, so the next page-1
        // response replaces the mixed list instead of appending to it. It then reloads every
        // section.
        re_liblary.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                isFirst = false;
                requestData();
            }
        });
    }

    /**
     * The entry row. Its three texts route to onClick by view id, and its unread badge is kept in
     * tv_learn_count for the message-count event.
     */
    private void initKU(HeaderAndFooterWrapper headerAndFooterWrapper) {
        final View kuView = View.inflate(activity, R.layout.ku_layout, null);
        TextView text_ku = (TextView) kuView.findViewById(R.id.text_ku);
        TextView text_answer = (TextView) kuView.findViewById(R.id.text_answer);
        TextView text_experience = (TextView) kuView.findViewById(R.id.text_experience);
        tv_learn_count = (TextView) kuView.findViewById(R.id.tv_learn_count);
        text_ku.setOnClickListener(this);
        text_answer.setOnClickListener(this);
        text_experience.setOnClickListener(this);
        headerAndFooterWrapper.addHeaderView(kuView);
    }

    private void initBannerTop(HeaderAndFooterWrapper headerAndFooterWrapper) {
        bannerBigView = View.inflate(activity, R.layout.banner_top, null);
        my_cyclerpager = (CyclerViewPager) bannerBigView.findViewById(R.id.my_cyclerpager);
        // Indicator drawables are set here and set again each time banner data arrives in
        // pagetSetData.
        my_cyclerpager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        headerAndFooterWrapper.addHeaderView(bannerBigView);
    }

    private void initInfrotmation(HeaderAndFooterWrapper headerAndFooterWrapper) {
        headNoticeView = View.inflate(activity, R.layout.information_layout, null);
        // The news ticker. setNoticeData refills it with pages of up to two titles.
        viewFlipper = (ViewFlipper) headNoticeView.findViewById(R.id.viewFlipper);
        headerAndFooterWrapper.addHeaderView(headNoticeView);

    }

    private void recommend(HeaderAndFooterWrapper headerAndFooterWrapper) {
        headRecommendView = View.inflate(activity, R.layout.recommend_layout, null);
        // Holds the recommendation list; setRecommData gives it a layout manager and adapter once
        // data arrives.
        rv_recommend = (RecyclerView) headRecommendView.findViewById(R.id.rv_recommend);
        headerAndFooterWrapper.addHeaderView(headRecommendView);
    }

    private void initProduct(HeaderAndFooterWrapper headerAndFooterWrapper) {
        final View productView = View.inflate(activity, R.layout.product_layout, null);
        rv_horizontal = (HorizontalRecycleView) productView.findViewById(R.id.rv_horizontal);
        // The product strip. relative_layout is its "more" area, handled in onClick.
        relative_layout = (RelativeLayout) productView.findViewById(R.id.relative_layout);
        headerAndFooterWrapper.addHeaderView(productView);
    }

    private void initBannerTwo(HeaderAndFooterWrapper headerAndFooterWrapper) {
        final View bannerView = View.inflate(activity, R.layout.banner_two_layout, null);
        my_cyclerpager_two = (CyclerViewPager) bannerView.findViewById(R.id.my_cyclerpager_two);
        my_cyclerpager_two.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        headerAndFooterWrapper.addHeaderView(bannerView);
    }

    /**
     * Sends six independent requests: both banners, news, recommendations, products and page
     * pageNum of the mixed list. Each response updates only its own section, in whatever order the
     * responses arrive.
     */
    private void requestData() {
        reqBannerList();
        reqBannerList2();
        reqNoticeList();
        reqCommonExperienceList();
        reqProductList();
        reqProeuctAndCommList();
    }

    /**
     * 产品和经验结合的列表
     */
    private void reqProeuctAndCommList() {
        // The page number is captured when the request is sent, so the response reads that page
        // rather than a pageNum that a later scroll or refresh may have changed.
        final int reqPageNum = pageNum;
        LibaryBarReqUtils.proeuctAndCommList(reqPageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response that passes checkRespons touches the list. Failed or
                        // null responses still stop the refresh spinner and notify the wrapper
                        // below, and couldReqMore stays false.
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryRecoProListRsp data = (LibaryRecoProListRsp) respBase.getResultData();
                            if (reqPageNum == 1&&!isFirst) {//第一页保存  刷新
                                productAndRecommTypList.clear();
                            }
                            if (data != null) {
                                // Recommendations are appended before themes within each page,
                                // which sets the order the click handler indexes.
                                productAndRecommTypList.addAll(data.getRec());
                                productAndRecommTypList.addAll(data.getTheme());
                                isFirst=true;
                                isReqing = false;
                                // For example, a total count of 25 with 20 items loaded leaves
                                // paging on, and reaching 25 turns it off.
                                couldReqMore =  productAndRecommTypList.size()<data.getTotalCount();
                            }
                        }
                        // Runs on every response, so the refresh indicator never stays spinning
                        // after a failure.
                        re_liblary.onStopRefresh();
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    //专题产品
    private void reqProductList() {
        // Always asks for page 1 of the product strip with fixed arguments; this section does not
        // page.
        LibaryBarReqUtils.specialExperience("", 1, "", "", "1", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                re_liblary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryProductListRsp data = (LibaryProductListRsp) respBase.getResultData();
                            // The list is cleared before the data check, so an empty successful
                            // response keeps no old items in the list.
                            pageProudctList.clear();
                            if (data.getData() != null && data.getData().getPageList().size() > 0) {
                                pageProudctList.addAll(data.getData().getPageList());
                                if (pageProudctList.size() > 0) {
                                    // Builds a fresh layout manager and adapter each time instead
                                    // of notifying the old one.
                                    setHerAdapter(pageProudctList);
                                }
                            }
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    //推荐
    private void reqCommonExperienceList() {
        // Always asks for page 1 of recommendations; a successful response rebuilds the
        // recommendation header through setRecommData.
        LibaryBarReqUtils.recommendedExperience("", 1, "", "", "", "1", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                re_liblary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryRecommendListRsp data = (LibaryRecommendListRsp) respBase.getResultData();
                            pageRecommList.clear();
                            if (data.getData() != null && data.getData().getPageList().size() > 0) {
                                pageRecommList.addAll(data.getData().getPageList());
                                if (pageRecommList.size() > 0) {
                                    setRecommData(pageRecommList);
                                }
                            }
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    //资讯列表
    private void reqNoticeList() {
        // Loads news titles for the ticker. This is the only response here that also checks the
        // result data itself for null.
        LibaryBarReqUtils.information(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                re_liblary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryNoticeListRsp data = (LibaryNoticeListRsp) respBase.getResultData();
                            pageListNoticeList.clear();
                            if (data != null && data.getData() != null && data.getData().getPageList().size() > 0) {
                                pageListNoticeList.addAll(data.getData().getPageList());
                                if (pageListNoticeList.size() > 0) {
                                    setNoticeData(pageListNoticeList);
                                }
                            }
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    //第二个banner
    private void reqBannerList2() {
        // Loads the "banner2" set into the lower carousel; reqBannerList uses the same flow with
        // "banner1" for the top one.
        LibaryBarReqUtils.libaryBanner("banner2", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                re_liblary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryBannerListRsp data = (LibaryBannerListRsp) respBase.getResultData();
                            pageListBeanListTwo.clear();
                            if (data.getData() != null && data.getData().getPageList().size() > 0) {
                                pageListBeanListTwo.addAll(data.getData().getPageList());
                                if (pageListBeanListTwo.size() > 0) {
                                    pagetSetData("banner2", my_cyclerpager_two, pageListBeanListTwo);
                                }
                            }
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void reqBannerList() {
        LibaryBarReqUtils.libaryBanner("banner1", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                re_liblary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) activity).checkRespons(respBase, false)) {
                            LibaryBannerListRsp data = (LibaryBannerListRsp) respBase.getResultData();
                            pageListBeanList.clear();
                            if (data.getData() != null && data.getData().getPageList().size() > 0) {
                                pageListBeanList.addAll(data.getData().getPageList());
                                if (pageListBeanList.size() > 0) {
                                    pagetSetData("banner1", my_cyclerpager, pageListBeanList);
                                }
                            }
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    /**
     * 专题產品
     *
     * @param pageList
     */
    private void setHerAdapter(final List<LibaryProductListRsp.DataBean.PageListBean> pageList) {
        // Horizontal strip of product items. A click reports a "subject" access and opens the
        // product detail with that item's experience id.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_horizontal.setLayoutManager(layoutManager);

        final MyHoriaontalAdapter adapter = new MyHoriaontalAdapter(activity, pageList);
        rv_horizontal.setAdapter(adapter);
        adapter.setmOnItemClickLitener(new MyHoriaontalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bannerAccessKuBa("", "subject", pageList.get(position).getExperienceId());
                Intent intent = new Intent(activity, ProductDetialActivity.class);
                intent.putExtra("idExperience", pageList.get(position).getExperienceId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 推荐  经验
     *
     * @param pageList
     */
    private void setRecommData(final List<LibaryRecommendListRsp.DataBean.PageListBean> pageList) {
        // Vertical list of recommended experiences inside the header. The title row is attached to
        // the adapter before the adapter is set on the view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_recommend.setLayoutManager(layoutManager);
        final RecommendAdapte adapte = new RecommendAdapte(activity, pageList);
        setTitleHeader(adapte);
        rv_recommend.setAdapter(adapte);
        adapte.setmOnItemClickLitener(new RecommendAdapte.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                bannerAccessKuBa("", "experience", pageList.get(position).getExperienceId());
                Intent detialIntent = new Intent(activity, ExperienceDetialActivity.class);
                detialIntent.putExtra("idExperience", pageList.get(position).getExperienceId());
                startActivity(detialIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * A tap on the title opens ExperienceActivity with no "index" extra, unlike the "more" area in
     * onClick, which passes 2.
     */
    private void setTitleHeader(RecommendAdapte adapte) {
        final View headTitle = View.inflate(context, R.layout.item_recommend_title, null);
        TextView tv_title = (TextView) headTitle.findViewById(R.id.special_tv);
        tv_title.setText("推荐");
        adapte.addHeadViewTitle(headTitle);
        headTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent(activity, ExperienceActivity.class));
            }
        });

    }

    /**
     * 资讯  横向向扫
     *
     * @param pageList
     */
    private void setNoticeData(final List<LibaryNoticeListRsp.DataBean.PageListBean> pageList) {
        // Groups titles into ticker pages of two, and a final odd title gets a page of its own.
        // For example, five titles give the pages (0,1), (2,3) and (4).
        viewFlipper.removeAllViews();
        for (int i = 0; i < pageList.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.notice_title_layout, null);
            TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
            tv_first.setText(pageList.get(i).getInfoTitle());
            // Click handlers need an unchanging copy, because i keeps moving as the loop advances.
            int finalI = i;
            tv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerAccessKuBa("", "news", pageList.get(finalI).getIdInfo());
                    Intent noticeIntent = new Intent(activity, NoticeDetialActivity.class);
                    noticeIntent.putExtra("infoId", pageList.get(finalI).getIdInfo());
                    noticeIntent.putExtra("noticeBean", (Serializable) pageList.get(finalI));
                    startActivity(noticeIntent);
                }
            });
            int plus = i + 1;
            // The second slot is filled only when another title exists. Otherwise tv_second keeps
            // its text from the layout.
            if (plus < pageList.size()) {
                TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
                tv_second.setText(pageList.get(plus).getInfoTitle());
                int finalPlus = plus;
                tv_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerAccessKuBa("", "news", pageList.get(finalPlus).getIdInfo());
                        Intent noticeIntent = new Intent(activity, NoticeDetialActivity.class);
                        noticeIntent.putExtra("infoId", pageList.get(finalPlus).getIdInfo());
                        noticeIntent.putExtra("noticeBean", (Serializable) pageList.get(finalPlus));
                        startActivity(noticeIntent);
                    }
                });
                // Skips the title just placed in the second slot; together with the loop's own
                // step, this advances by two per page.
                i++;
            }
            // Pages are appended to the flipper after the earlier ones were removed above.
            viewFlipper.addView(view);
        }
        // Stopping and then starting restarts the flipping with the new pages.
        viewFlipper.stopFlipping();
        viewFlipper.startFlipping();
    }


    /**
     * 给CyclerView进行数据初始化
     */
    private void pagetSetData(final String bannerType, CyclerViewPager my_cyclerpager,
                              final List<LibaryBannerListRsp.DataBean.PageListBean> pageListBeanList) {
        // Feeds a carousel with its item count. Each image is loaded from the item URL, and a
        // click sends the item's link type and id to skipDetial together with which banner it came
        // from.
        my_cyclerpager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        my_cyclerpager.setData(pageListBeanList.size(), new CyclerViewPager.ImageCycleViewListener() {
            @Override
            public void onImageSrc(int position, ImageView imageView) {
                new ImageHelper(activity).display(
                        imageView,
                        pageListBeanList.get(position).getImgUrl(),
                        false);
            }

            @Override
            public void onImageClick(int position, View imageView) {
                LibaryBannerListRsp.DataBean.PageListBean bean = pageListBeanList.get(position);
                String linkType = bean.getLinkType();
                String linkId = bean.getLinkId();
                skipDetial(bannerType, linkType, linkId, bean);
            }

            @Override
            public void onCurrentShow(int position, ImageView imageView) {

            }
        }, 0);
    }


    /**
     * Sends an access record built from tag, module and id, with an empty fourth argument, and
     * ignores the response.
     */
    private void bannerAccessKuBa(String tag, String module, String id) {
        LibaryBarReqUtils.reqAccessKuBa(tag, module, id, "", new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    /**
     * 跳转到对应的详情页
     */
    private void skipDetial(String bannerType, String linkType, String linkId, LibaryBannerListRsp.DataBean.PageListBean bean) {
        // Chooses the destination from linkType, matched case-insensitively apart from the last
        // branch. Experience, subject and information links open detail activities.
        // "knowledgeHome", "competion" and "zhimaMall" navigate through ARouter paths. A link type
        // matching none of these does nothing.
        if ("experince".equalsIgnoreCase(linkType)) {//experince 体验
            bannerAccessKuBa("experience", bannerType, linkId);
            Intent experienceIntent = new Intent(activity, ExperienceDetialActivity.class);
            experienceIntent.putExtra("idExperience", linkId);
            startActivity(experienceIntent);
        } else if ("subject".equalsIgnoreCase(linkType)) {//subject 产品
            bannerAccessKuBa("subject", bannerType, linkId);
            Intent proIntent = new Intent(activity, ProductDetialActivity.class);
            proIntent.putExtra("bannerType", bannerType);
            proIntent.putExtra("idExperience", linkId);
            startActivity(proIntent);
        } else if ("information".equalsIgnoreCase(linkType)) {//information 资讯
            // The access record carries an empty id here, while the detail screen still gets
            // linkId as "infoId".
            bannerAccessKuBa("", bannerType, "");
            Intent noticeIntent = new Intent(activity, NoticeDetialActivity.class);
            noticeIntent.putExtra("infoId", linkId);
            startActivity(noticeIntent);
        }else if("knowledgeHome".equalsIgnoreCase(linkType)){//小窥首页
            bannerAccessKuBa("", "contest", "");
            ARouter.getInstance().build("/zhi/competition").navigation();
        }else if (!"3".equals(bean.getContestPattern()) && "competion".equalsIgnoreCase(linkType)) {//一闯到底跳转 随机闯关
            bannerAccessKuBa("contestId", bannerType, linkId);
            int codeBean = bean.getMatchType();
            // Match type picks the route: 0 goes to pass_list, 1 to random_pk, 2 to invite_pk. Any
            // other value sends only the access record.
            switch (codeBean) {
                case 0:
                    ARouter.getInstance()
                            .build("/zhi/pass_list")
                            .withString("Activity_Random_Codebean", linkId)
                            .withString("PassImage", bean.getImgUrl())
                            .withString("PassTitle", bean.getBannerName())
                            .withString("contestType",  codeBean+"")
                            .navigation();
                    break;
                case 1://挑战赛
                    ARouter.getInstance()
                            .build("/zhi/random_pk")
                            .withInt("Activity_Pass_ListCodebean", bean.getCodeBean())
                            .withString("Activity_Random_Codebean", linkId)
                            .withString("Activity_Content_Rule", bean.getContesRule())
                            .withString("PassImage", bean.getImgUrl())
                            .withString("PassTitle", bean.getBannerName())
                            .withString("contestType", codeBean+"")
                            .navigation();
                    break;
                case 2://竞赛
                    ARouter.getInstance()
                            .build("/zhi/invite_pk")
                            .withInt("Activity_Pass_ListCodebean", bean.getCodeBean())
                            .withString("Activity_Content_Rule", bean.getContesRule())
                            .withString("Activity_Random_Codebean", linkId)
                            .withString("PassImage", bean.getImgUrl())
                            .withString("PassTitle", bean.getBannerName())
                            .withString("contestType", codeBean + "")
                            .navigation();
                    break;
            }
        }else if("zhimaMall".equalsIgnoreCase(linkType)){//会云知码商城
            // This branch opens the mall without sending an access record.
            ARouter.getInstance().build("/mall/Activity_ZhiMa_Mall").navigation();
        } else if ("3".equals(bean.getContestPattern()) && "competion".equals(linkType)) { //一闯到底跳转 一闯到底
            bannerAccessKuBa("contestId", bannerType, linkId);
            ARouter.getInstance()
                    .build("/zhi/qualify_pk")
                    .withString("contestId", linkId)
                    .withString("contestType", "3")
                    .withString("PassImage", bean.getImgUrl())
                    .withString("PassTitle", bean.getBannerName())
                    .navigation();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The ids come both from the fragment layout and from the entry-row
        // and product headers, which all register this fragment as their listener.
        int id = v.getId();
        if (id == R.id.image_top) {
            // Jumps to the first position and hides the button right away, without waiting for the
            // scroll listener.
            re_liblary.scrollToPosition(0);
            image_top.setVisibility(View.GONE);
        } else if (id == R.id.ll_search) {//搜索
            bannerAccessKuBa("", "search", "");
            startActivity(new Intent(activity, LibarySearchActivity.class));
        } else if (id == R.id.iv_headshot) {//点击我的
            startActivity(new Intent(activity, MineActivity.class));
        } else if (id == R.id.relative_layout) {//推荐的更多
            bannerAccessKuBa("", "search", "");
            Intent experienceIntent = new Intent(activity, ExperienceActivity.class);
            // Opens the experience screen with "index" 2, whereas the recommendation title opens
            // it without that extra.
            experienceIntent.putExtra("index", 2);
            startActivity(experienceIntent);
        } else if (id == R.id.text_ku) {
            bannerAccessKuBa("", "xiaoku", "");
            startActivity(new Intent(context, DiscussActivity.class));
        } else if (id == R.id.text_answer) {//挑战赛
            bannerAccessKuBa("", "contest", "");
            ARouter.getInstance().build("/zhi/competition").navigation();
        } else if (id == R.id.text_experience) {
            bannerAccessKuBa("", "sendExperience", "");
            startActivity( new Intent(context, ReleaseExperienceActivity.class));
            // The blacklist query runs after the release screen has been started. On success, the
            // result is passed to isOKWithKuBaResponse on the main thread, while a failure does
            // nothing.
            HttpManager.getInstance().api44_userBlacklist_queryById(new HttpCallback<BlacklistBO>() {
                @Override
                public void onSuccess(final BlacklistBO blacklistBO) {
                    // context is cast to BaseActivity, so this path assumes the fragment's context
                    // is one.
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).isOKWithKuBaResponse(blacklistBO, false);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the item_experience layout as a long toast, centred with offsets 12 and 20.
     */
    private void showExperience() {
        View experience = View.inflate(activity, R.layout.item_experience, null);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(experience);
        toast.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the host activity so later code can use the activity field.
        activity = getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // firstShow gates the reload. The first time the fragment becomes visible with
            // firstShow false, every section is requested and the flag is set; later shows skip
            // the reload.
            if (firstShow) {
                return;
            }
            requestData();
            firstShow = true;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; the guard avoids unregistering a subscriber
        // that was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onShowMessageChatNumberEvent(MessageChatNumber msComment) {
        if (msComment != null) {
            final int noticeCount = msComment.getNoticeCount();
            if(tv_learn_count!=null){
                // Visibility changes are posted to the view's queue, while the count text below is
                // set directly on the thread that delivers the event.
                tv_learn_count.post(new Runnable() {
                    @Override
                    public void run() {
                        if (noticeCount > 0) {
                            tv_learn_count.setVisibility(View.VISIBLE);
                        } else {
                            tv_learn_count.setVisibility(View.GONE);
                        }
                    }
                });
                tv_learn_count.setText(String.valueOf(noticeCount));
            }
            if (null != msComment.getNoticeList()&& msComment.getNoticeList().size()>0){
                noticeList.addAll(msComment.getNoticeList());
            }
        }
    }
}
