/*
 * Shows a paged, pull-to-refresh list of special topics, filtered by a first-level category id, a
 * keyword, and department and category lists. Every load goes through reqTopic. It runs on view
 * creation, on pull-to-refresh, on EventBus search or filter events, and when scrolling stops at
 * the bottom, and each trigger sets pageNum first. A response is applied on the UI thread only if
 * it belongs to the latest request, after which the empty-state header or load-more footer is
 * rebuilt. Rows open a detail screen for result and write the returned counts back into the same
 * row, while the follow label toggles focus through its own request.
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
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.ExperienceActivity;
import com.gensee.librarybar.activity.InvitatPersionActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.bean.ExperienceSelecModel;
import com.gensee.librarybar.bean.LibaryProductListRsp;
import com.gensee.librarybar.bean.SearchEventModel;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.QuerySpecialTopics;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductRecommFragment extends BaseFragment {
    private List<LibaryProductListRsp.DataBean.PageListBean> pageRecommList = new ArrayList<>();
    private List<QuerySpecialTopics.QuerySpecial.SpecialTopic> specialTopicList = new ArrayList<>();
    private CommonAdapter<LibaryProductListRsp.DataBean.PageListBean> commonAdapter;
    private CommonAdapter<QuerySpecialTopics.QuerySpecial.SpecialTopic> specialTopicAdapter;
    private RefreshRecyclerView load_refresh;
    /**
     * True from the moment reqTopic starts until the latest request answers; the scroll listener
     * won't start another page while it is set.
     */
    private boolean isReqing = false;
    /**
     * Incremented by every reqTopic call; each callback compares its captured copy with it and
     * drops the response if a newer request has started since.
     */
    private int reqSeq = 0;
    /**
     * Recomputed from the pagination total after each successful page; once false, reaching the
     * bottom no longer loads and the footer says everything is loaded.
     */
    private boolean couldReqMore = true;
    /**
     * One-based page index sent to the server; reset to 1 by refresh and by the search and filter
     * events, raised by the scroll listener and lowered again if that page fails.
     */
    private int pageNum = 1;
    private List<String> deptCode = new ArrayList<>();
    private List<String> categoryId = new ArrayList<>();
    private String keyWord = "";
    private String sort = "1";

    private List<String> secondCategoryIds = new ArrayList<>();
    private List<String> deptIds = new ArrayList<>();
    //一级分类标识
    String firstCategoryId = "";
    boolean isFirst;
    private View footerView;
    private TextView tv_morelibcontent;
    private View heardView;
    private TextView tv_nocontent;
    private View heardNoSearchView;
    private TextView tv_no_seach;
    /**
     * Records whether the latest reload came from a search event, so an empty result shows the
     * no-search-result header instead of the plain empty header.
     */
    boolean isSearch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, parent, false);
        // assignViews must run first, because setTopicAdapter and initFooter both use
        // load_refresh.
        assignViews(view);
        setTopicAdapter();
        initFooter();
        reqTopic();//请求专题接口即可
        initListenr();
        // The isRegistered check keeps a recreated view from registering the fragment twice; it is
        // unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void setData(Bundle bundle) {
        // Without a bundle firstCategoryId stays empty; otherwise it takes the PARENTID value,
        // null if that key is absent, and it is sent with every topic query.
        if(bundle!=null){
            firstCategoryId =bundle.getString(ExperienceActivity.PARENTID);
        }
    }

    /**
     * A search event replaces the keyword and restarts from page 1; department and category
     * filters set by earlier filter events are kept.
     */
    @Subscribe
    public void onShowMessageEvent(SearchEventModel model) {
        String key = model.getContent();
        model.getType();
        pageNum = 1;
        isFirst = false;
        keyWord = key;
        isSearch = true;
        reqTopic();
    }

    /**
     * A filter event replaces both filter lists with the event's lists and reloads page 1; the
     * keyword is kept, but isSearch is cleared so an empty result shows the plain empty header.
     */
    @Subscribe
    public void onShowMessageCategryEvent(ExperienceSelecModel model) {
        List<String> departList = model.getDeptTitle();
        List<String> categryIds = model.getCategoryTitle();
        model.getIndex();
        pageNum = 1;
        isFirst = false;
        deptCode.clear();
        categoryId.clear();
        deptCode.addAll(departList);
        categoryId.addAll(categryIds);
        isSearch = false;
        reqTopic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs after reqTopic has removed all three decoration views, so at most one is added back:
     * the footer when the list has rows, otherwise the empty header matching isSearch. Example: 10
     * rows held of a total of 25 gives the swipe-up-to-load-more text, and 25 of 25 gives the
     * all-loaded text.
     */
    private void setFooterContent() {
        if (specialTopicList.size() > 0) {
            if (couldReqMore) {
                if (footerView!=null){
                    load_refresh.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView!=null) {
                    load_refresh.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        } else {
            tv_nocontent.setText("暂无专题");
            tv_no_seach.setText("未找到相关专题");
            if (isSearch){
                load_refresh.addHeaderView(heardNoSearchView);
            }else {
                load_refresh.addHeaderView(heardView);
            }
        }
        // Notifies the adapter even when nothing was added, so a cleared page-1 list is redrawn.
        specialTopicAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates with load_refresh as parent but unattached, so the views get the list's layout
     * params and appear only once setFooterContent adds them.
     */
    private void initFooter() {
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, load_refresh, false);
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, load_refresh, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, load_refresh, false);
        tv_nocontent = heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = heardNoSearchView.findViewById(R.id.tv_no_seach);
    }


    private void setTopicAdapter() {

        // Binds each row from specialTopicList, which reqTopic fills and which the follow and
        // detail-result paths edit in place.
        specialTopicAdapter = new CommonAdapter<QuerySpecialTopics.QuerySpecial.SpecialTopic>(context, specialTopicList) {
            @Override
            protected int getItemType(int position) {
                // Each position reports its own value as the item type.
                return position;
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_libary_home;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                final QuerySpecialTopics.QuerySpecial.SpecialTopic specialTopic = specialTopicList.get(position);
                // Loads the cover with a low-resolution thumbnail pass first, using the no-image
                // drawable as both placeholder and error image.
                new ImageLoaderImpl().loadImage(context, specialTopic.getThumbnailCoverUrl(), new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.pa_src_no_image_big).thumbnail(0.1f)
                        .roundCornerRadius(3)
                        .error(R.drawable.pa_src_no_image_big).build()).into((ImageView) holder.get(R.id.cir_cover));
                holder.setText(R.id.tv_name, specialTopic.getName());
                holder.setText(R.id.tv_duction, specialTopic.getIntroduction());
                holder.setText(R.id.tv_follow, String.format(context.getResources().getString(R.string.tv_follow_count),
                        PaTextUtil.getFormatTotal(specialTopic.getFocusNum())));
                holder.setText(R.id.tv_discuss, String.format("跟帖" + PaTextUtil.getFormatTotal(specialTopic.getFollowNum())));
                holder.setText(R.id.tv_browse, String.format(context.getResources().getString(R.string.tv_browse_count),
                        PaTextUtil.getFormatTotal(specialTopic.getBrowseNum())));
                holder.setText(R.id.tv_type, "专题");
                // The follow label is selected only when isFocus is exactly "Y"; any other value
                // leaves it unselected.
                holder.get(R.id.tv_follow).setSelected(specialTopic.getIsFocus().equals("Y"));

                holder.get(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position along so onActivityResult can update the same
                        // row when the detail screen returns data.
                        Intent intent = new Intent(context, SpecialTopicDetailActivity.class);
                        intent.putExtra("TOPIC_ID", specialTopic.getId());
                        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                        intent.putExtra(InvitatPersionActivity.TYPEINVIATE, InvitatPersionActivity.TYPETOPIC);
                        startActivityForResult(intent, SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE);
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
        LinearLayoutManager recommLayoutManger = new LinearLayoutManager(context);
        load_refresh.setLayoutManager(recommLayoutManger);
        load_refresh.setAdapter(specialTopicAdapter);
        // Pull-to-refresh reloads page 1 with the current keyword and filters.
        load_refresh.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                isFirst = false;
                reqTopic();
            }
        });
    }

    /**
     * Sends a focus request for the row at position; an accepted answer flips the row's isFocus
     * and replaces its focus count. Nothing is sent when the list is empty.
     */
    private void reqFollow(final int position) {
        if (specialTopicList.size() > 0) {
            final QuerySpecialTopics.QuerySpecial.SpecialTopic specialTopic = specialTopicList.get(position);
            HttpManager httpManager = HttpManager.getInstance();
            httpManager.api2_focusSpecialTopic(specialTopic.getId(),
                    new HttpCallback<SpecialFollow>() {
                        @Override
                        public void onSuccess(SpecialFollow oriData) {
                            final SpecialFollow data = oriData;
                            BaseActivity activity = (BaseActivity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isSuc = ((BaseActivity) context).isOKWithKuBaResponse(data, true);
                                    if (isSuc) {
                                        QuerySpecialTopics.QuerySpecial.SpecialTopic specialTopic =
                                                specialTopicList.get(position);
                                        if (data.getResultObject() != null) {
                                            specialTopic.setFocusNum(data.getResultObject().getFocusNum());
                                            // The new state is a local flip of the old one, while
                                            // the count comes from the response: "Y" becomes "N",
                                            // and any other value becomes "Y".
                                            specialTopic.setIsFocus(specialTopic.getIsFocus().equals("Y") ? "N" : "Y");
                                        }
                                    }
                                    // Redraws the row whether or not the response was accepted.
                                    specialTopicAdapter.notifyItemChanged(position);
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
     * Loads the next page when scrolling stops at the bottom of the list.
     */
    private void initListenr() {
        load_refresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isBottom = isSlideToBottom(load_refresh);
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so loading waits until a fling
                // ends; couldReqMore and isReqing stop requests past the last page or while one is
                // running.
                if (newState == 0 && isBottom) {
                    if (couldReqMore && !isReqing) {
                        pageNum++;
                        reqTopic();
                    }
                }

            }
        });
    }

    /**
     * Sends an access record for the given remark and item id, with empty strings as the first and
     * fourth arguments; the response is ignored.
     */
    private void bannerAccessKuBa(String eventRmark, String itemId) {
        LibaryBarReqUtils.reqAccessKuBa("", eventRmark, itemId, "", new IHttpProxyResp() {
            @Override
            public void onResp(RespBase resp) {

            }
        });
    }

    /**
     * Queries the current pageNum with the keyword, firstCategoryId, category list and department
     * list, so callers must set pageNum before calling.
     */
    private void reqTopic() {
        isReqing = true;
        // Captured per request so a slower earlier response cannot overwrite the list of a later
        // one, such as a filter change made while page 3 is loading.
        final int seq = ++reqSeq;
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.api5_querySpecialTopics(pageNum, keyWord, firstCategoryId, categoryId, "", deptCode, new HttpCallback<QuerySpecialTopics>() {
            @Override
            public void onSuccess(QuerySpecialTopics oriData) {
                final QuerySpecialTopics data = oriData;
                BaseActivity activity = (BaseActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stale responses return before touching any state; isReqing stays true
                        // until the newer request answers.
                        if (seq != reqSeq) {
                            return;
                        }
                        load_refresh.onStopRefresh();
                        isReqing = false;
                        LogUtils.d(String.valueOf(data));
                        if (data != null && isOKWithKuBaResponse(data, false)) {
                            if (data.getResultObject() != null) {
                                // Page 1 replaces the list and later pages append to it.
                                if (pageNum == 1) {
                                    specialTopicList.clear();
                                }
                                specialTopicList.addAll(data.getResultObject().getList());
                                if (data.getResultObject().getPagination() != null) {
                                    // Example: a total of 25 with 20 rows held gives true; after a
                                    // further page of 5 the size equals 25 and it becomes false.
                                    // Without pagination data the previous value stays.
                                    couldReqMore = specialTopicList.size() < data.getResultObject().getPagination().getTotal();
                                }
                            }
                        }
                        // All decoration views are removed first because setFooterContent adds one
                        // without checking, and repeated loads would otherwise stack headers or
                        // footers.
                        load_refresh.removeHeaderView(heardView);
                        load_refresh.removeHeaderView(heardNoSearchView);
                        load_refresh.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                showErrMsgOnUIThread(errMsg);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) {
                            return;
                        }
                        load_refresh.onStopRefresh();
                        isReqing = false;
                        // Undoes the scroll listener's increment so the same page is requested
                        // next time; page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }
        });
    }


    private void assignViews(View view) {
        load_refresh = view.findViewById(R.id.load_refresh);
    }

    /**
     * The list counts as at the bottom when the visible extent plus the scroll offset reaches the
     * full range. Example: range 2000, extent 800 and offset 1200 sum to 2000, so it returns true;
     * a null view returns false.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Copies the counts and focus state returned by the topic detail screen into the row that
     * opened it, then redraws that row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (requestCode == SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE) {
                    // A missing position extra falls back to 0, the first row.
                    int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    SpecialTopic.SpecialTopicBean detail = (SpecialTopic.SpecialTopicBean) data.getSerializableExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL);
                    if (specialTopicList.size() > 0 && specialTopicAdapter != null && detail != null) {
                        QuerySpecialTopics.QuerySpecial.SpecialTopic previewDetail = specialTopicList.get(position);
                        previewDetail.setFocusNum(detail.focusNum);
                        // The browse count is raised locally by one for the visit instead of being
                        // read from the returned detail.
                        previewDetail.setBrowseNum(previewDetail.getBrowseNum()+1);
                        previewDetail.setFollowNum(detail.followNum);
                        previewDetail.setIsFocus(detail.isFocus);
                        specialTopicAdapter.notifyItemChanged(position);
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
