/*
 * Shows a paged, pull-to-refresh list of experience entries loaded from the server and reloads it
 * when search or category events arrive through EventBus. onCreateView builds the adapter and the
 * empty-state and footer views, requests page 1 and attaches the scroll listener. Every load goes
 * through reqExperiencePage, which replaces the list on page 1 and appends on later pages, then
 * setFooterContent picks a footer or an empty-state header. The shared fields pageNum, isReqing
 * and couldReqMore decide when scrolling may fetch the next page. Liking a row and returning from
 * the detail screen each update one row in place.
 */
package com.gensee.librarybar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.ExperienceActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.bean.ExperienceSelecModel;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.bean.SearchEventModel;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.ExperiencePage;
import com.gensee.librarybar.pabean.NewExpDetail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends BaseFragment {

    private RefreshRecyclerView load_refresh;
    private View heardView, footerView, heardNoSearchView, noContentView;
    private TextView tv_nocontent, tv_morelibcontent, tv_no_seach;
    private List<LibaryRecommendListRsp.DataBean.PageListBean> recommendList = new ArrayList<>();
    private CommonAdapter<LibaryRecommendListRsp.DataBean.PageListBean> commonAdapter;
    private List<ExperiencePage.ExperiencePageData.ExperienceVO> experienceVOList = new ArrayList<>();
    private CommonAdapter<ExperiencePage.ExperiencePageData.ExperienceVO> expeAdapter;
    /**
     * Set true when a request starts and false in either callback, so a load-more cannot start
     * while a request is pending.
     */
    private boolean isReqing = false;
    /**
     * Recomputed after each accepted page as loaded count below the server total; if the response
     * has no pagination it keeps its last value.
     */
    private boolean couldReqMore = true;
    /**
     * One-based page index; when it is 1 the next response replaces the list instead of appending.
     */
    private int pageNum = 1;
    /**
     * Category and department filters, replaced wholesale by the category event and sent with
     * every request.
     */
    private List<String> categoryId = new ArrayList<>();
    private List<String> deptCode = new ArrayList<>();
    /**
     * Set only by the search event and kept across refreshes, paging and category changes.
     */
    private String keyWord = "";
    private String sort = "1";
    List<String> secondIds = new ArrayList<>();
    List<String> deptIds = new ArrayList<>();
    /**
     * Read from the bundle in setData and sent with every request; it becomes null if the bundle
     * lacks the key.
     */
    String firstCategoryId = "";
    boolean isFirst;
    boolean isSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        assignViews(view);
        // Must follow assignViews because it uses load_refresh; initFooter builds the views that
        // setFooterContent attaches once the first response arrives.
        reqExperienceAdapter();
        initFooter();
        reqExperiencePage();
        initListener();
        // Guarded so a recreated view does not register twice; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    private void initFooter() {
        // Inflated with the list as parent only to resolve layout params; setFooterContent
        // attaches these views later.
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, load_refresh, false);
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, load_refresh, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, load_refresh, false);
        tv_nocontent = heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = heardNoSearchView.findViewById(R.id.tv_no_seach);
    }


    private void initListener() {
        load_refresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling stops at the bottom, at most one request at a
                // time and only while the server reports more items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(load_refresh)) {
                        if (couldReqMore && !isReqing) {
                            // Incremented before the request; onFailure decrements it so the next
                            // scroll retries the same page.
                            pageNum++;
                            reqExperiencePage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Subscribe
    public void onShowMessageEvent(SearchEventModel model) {
        String content = model.getContent();
        model.getType();
        pageNum = 1;
        isFirst = false;
        keyWord = content;
        isSearch = true;
        reqExperiencePage();
    }

    @Subscribe
    public void onShowMessageCategryEvent(ExperienceSelecModel model) {
        List<String> deptTitle = model.getDeptTitle();
        List<String> categoryTitle = model.getCategoryTitle();
        model.getIndex();
        pageNum = 1;
        isFirst = false;
        categoryId.clear();
        deptCode.clear();
        categoryId.addAll(categoryTitle);
        deptCode.addAll(deptTitle);
        isSearch = false;
        reqExperiencePage();
    }

    private void reqExperienceAdapter() {
        expeAdapter = new CommonAdapter<ExperiencePage.ExperiencePageData.ExperienceVO>(context, experienceVOList) {
            @Override
            protected int getResLayout(int itemType) {
                return R.layout.item_libary_home;
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position gives every row its own view type, though all types use
                // the same layout.
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                final ExperiencePage.ExperiencePageData.ExperienceVO experienceVO = experienceVOList.get(position);
                new ImageLoaderImpl().
                        loadImage(context, experienceVO.getCoverImgUrl(), new ImageLoaderOptions.Builder().
                                placeholder(R.drawable.pa_src_no_image_big).
                                thumbnail(0.1f).
                                roundCornerRadius(3).
                                error(R.drawable.pa_src_no_image_big).build()).
                        into((ImageView) holder.get(R.id.cir_cover));
                holder.setText(R.id.tv_name, experienceVO.getTitle());
                holder.setText(R.id.tv_duction, experienceVO.getIntroduction());
                // Counts pass through PaTextUtil.getFormatTotal and are appended to the label;
                // String.format gets no arguments here.
                holder.setText(R.id.tv_follow, String.format("赞同" + PaTextUtil.getFormatTotal(experienceVO.getLikeTotal())));
                holder.setText(R.id.tv_discuss, String.format("评论" + PaTextUtil.getFormatTotal(experienceVO.getPostTotal())));
                holder.setText(R.id.tv_browse, String.format(context.getResources().getString(R.string.tv_browse_count), PaTextUtil.getFormatTotal(experienceVO.getViewTotal())));
                holder.get(R.id.tv_type).setVisibility(View.GONE);
                holder.setText(R.id.tv_type, "经验");
                // The like label is selected when the flag equals "Y"; the flag must be non-null
                // or binding throws.
                holder.get(R.id.tv_follow).setSelected(experienceVO.getIsLiked().equals("Y"));

                holder.get(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewExpDetailActivity.class);
                        // The bound position goes to the detail screen and comes back in
                        // onActivityResult to find the row to update.
                        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                        intent.putExtra("EXTRA_NEW_EXP_ID", experienceVO.getExperienceId());
                        startActivityForResult(intent, NewExpDetailActivity.REFRESHRESULTCODE);
                    }
                });
                holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqFollow(position);
                    }
                });
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(context);
        load_refresh.setLayoutManager(manager);
        load_refresh.setAdapter(expeAdapter);
        // Pull to refresh reloads from page 1 with the current keyword and filters.
        load_refresh.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                isFirst = false;
                reqExperiencePage();
            }
        });
    }

    /**
     * Sends a like request for the row at position; on an accepted response with a result object
     * it stores the server's like total, flips the local liked flag and shows the reward dialog,
     * then redraws that row. Nothing happens when the list is empty.
     */
    private void reqFollow(final int position) {
        if (experienceVOList.size() > 0) {
            final ExperiencePage.ExperiencePageData.ExperienceVO vo = experienceVOList.get(position);
            HttpManager.getInstance().api22_likeExperience(vo.getExperienceId(), new HttpCallback<RewardBeansInterResponse>() {
                @Override
                public void onSuccess(final RewardBeansInterResponse result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((BaseActivity) context).isOKWithKuBaResponse(result, true) && result != null) {
                                if (result.getResultObject() != null) {
                                    vo.setLikeTotal(result.getResultObject().getLikeTotal());
                                    vo.setIsLiked(vo.getIsLiked().equals("Y") ? "N" : "Y");
                                    ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans()).show(((BaseActivity) context).getSupportFragmentManager(), "expLike");
                                }
                                // The row is found again by identity because the list may have
                                // been reloaded during the request; if the item is gone, no row is
                                // redrawn.
                                int index = experienceVOList.indexOf(vo);
                                if (index >= 0) expeAdapter.notifyItemChanged(index);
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

    /**
     * Reports a search access with the given keyword and category; the response is ignored.
     */
    private void bannerAccessKuBa(String keyword, String thirdCategoryId) {
        LibaryBarReqUtils.reqAccessKuBa(
                keyword,
                "search",
                thirdCategoryId,
                "", new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                }
        );
    }

    private void reqExperiencePage() {
        isReqing = true;
        HttpManager.getInstance().api27_queryExperiencePage(pageNum, keyWord, "", firstCategoryId, categoryId, deptCode, new HttpCallback<ExperiencePage>() {
            @Override
            public void onSuccess(final ExperiencePage result) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load_refresh.onStopRefresh();
                        isReqing = false;
                        // A rejected or empty response leaves the list unchanged, but headers and
                        // footer are still rebuilt below.
                        if (((BaseActivity) context).isOKWithKuBaResponse(result, false) && result.getResultObject() != null && result.getResultObject().getList() != null) {
                            if (pageNum == 1) {
                                experienceVOList.clear();
                            }
                            experienceVOList.addAll(result.getResultObject().getList());
                            if(result.getResultObject().getPagination() != null) {
                                // Example: after two pages of 10 with total 25, 20 < 25 keeps
                                // paging on; after a third page of 5, 25 < 25 is false and paging
                                // stops.
                                couldReqMore = experienceVOList.size() < result.getResultObject().getPagination().total;
                            }
                        }
                        // All three extra views are removed first so that setFooterContent never
                        // adds one twice.
                        load_refresh.removeHeaderView(heardNoSearchView);
                        load_refresh.removeHeaderView(heardView);
                        load_refresh.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                // Undoes the scroll increment; page 1 is never decremented. These two fields are
                // reset on the callback thread, not the UI thread.
                if (pageNum > 1) pageNum--;
                isReqing = false;
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load_refresh.onStopRefresh();
                    }
                });
                showErrMsgOnUIThread(errMsg);
            }
        });
    }

    private void assignViews(View view) {
        load_refresh = (RefreshRecyclerView) view.findViewById(R.id.load_refresh);
    }

    @Override
    public void setData(Bundle data) {
        if (data != null) {
            firstCategoryId = data.getString(ExperienceActivity.PARENTID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void setFooterContent() {
        // A non-empty list gets the footer telling whether more can load; an empty list gets one
        // empty-state header, chosen by whether the last load came from a search.
        if (experienceVOList.size() > 0) {
            if (couldReqMore) {
                if (footerView != null) {
                    load_refresh.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView != null) {
                    load_refresh.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        } else {
            tv_nocontent.setText("暂无经验");
            tv_no_seach.setText("未找到相关经验");
            if (isSearch) {
                load_refresh.addHeaderView(heardNoSearchView);
            } else {
                load_refresh.addHeaderView(heardView);
            }
        }
        expeAdapter.notifyDataSetChanged();
    }

    /**
     * At the bottom when visible extent plus scroll offset reaches the total range, for example
     * extent 800 plus offset 1200 against range 2000.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail screen without result data leaves the row as it was.
        if (data == null) return;
        try {
            if (requestCode == NewExpDetailActivity.REFRESHRESULTCODE) {
                // Falls back to row 0 if the detail screen did not send a position.
                int refreshPosition = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                NewExpDetail.NewExpDetailBean newExpDetailBean = (NewExpDetail.NewExpDetailBean) data.getSerializableExtra(NewExpDetailActivity.NEXEXPDETIAL);
                if (experienceVOList.size() > 0 && expeAdapter != null && newExpDetailBean != null) {
                    // Any exception thrown while updating the row is caught below and ignored, so
                    // the list stays as it was.
                    ExperiencePage.ExperiencePageData.ExperienceVO model = experienceVOList.get(refreshPosition);
                    model.setLikeTotal(newExpDetailBean.likeTotal);
                    model.setPostTotal(newExpDetailBean.postTotal);
                    // The view count is raised by one locally for the visit just made; likes and
                    // comments come from the detail screen's data.
                    model.setViewTotal(model.getViewTotal() + 1);
                    model.setIsLiked(newExpDetailBean.isLiked.isYes() ? "Y" : "N");
                    expeAdapter.notifyItemChanged(refreshPosition);
                }
            }
        } catch (Exception e) {
        }
    }
}
