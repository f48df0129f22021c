/*
 * Shows a paged list of knowledge items for the type and id given in the fragment arguments, and
 * lets the user follow or like each item. The first page loads only once the view exists and the
 * fragment is visible. Scrolling to the footer row asks for the page after nowPage. The
 * isRequesting flag and reqPageNum together stop overlapping or repeated page requests, and they
 * let late or stale responses be dropped. Results returned from detail screens patch the matching
 * row in place. The follow and like buttons call a different endpoint for each item type and
 * update the row from the server's count.
 */
package com.gensee.librarybar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.httputils.RouteUtils;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.KuBaKnowledgeResp;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.view.viewholder.LoadMoreFooterHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KuBaKnowledgeFragment extends BaseKnowledgeFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate and passed unchanged to every list request; both stay
     * null if no arguments were set.
     */
    private String type, id_2;
    private RecyclerView rvKnowledge;
    private MyKnowledgeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private View image_top;
    /**
     * The last page that loaded. The scroll listener asks for the page after it.
     */
    private int nowPage = 1;
    /**
     * Refreshed on every scroll event and compared against the footer position to decide whether
     * to load more.
     */
    private int lastVisibleItem;
    /**
     * setUserVisibleHint can run before onCreateView, so initData must wait until the RecyclerView
     * and adapter exist.
     */
    private boolean isInit;
    /**
     * Makes the automatic first load happen once; later reloads go through refreshData instead.
     */
    private boolean isFirstShow = true;
    /**
     * Prevents overlapping page requests. It is reset when the latest request ends and on refresh.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Page number of the latest request sent. It stays set after a success, so the scroll listener
     * cannot ask for the same page twice. endRequest sets it to 0, so a page that failed can be
     * asked for again.
     */
    private int reqPageNum;

    /**
     * The keys "type" and "id" must match the ones read back in onCreate.
     */
    public static KuBaKnowledgeFragment newInstance(String type, String id) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("id", id);
        KuBaKnowledgeFragment fragment = new KuBaKnowledgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            id_2 = bundle.getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kuba_knowledge, null);
        rvKnowledge = view.findViewById(R.id.rvKnowledge);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rvKnowledge.setLayoutManager(linearLayoutManager);
        adapter = new MyKnowledgeAdapter();
        image_top = view.findViewById(R.id.image_top);
        image_top.setOnClickListener(this);
        // Hidden at first and shown by the scroll listener only after the first row has scrolled
        // off screen.
        image_top.setVisibility(View.GONE);
        rvKnowledge.setAdapter(adapter);
        rvKnowledge.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int top = linearLayoutManager.findFirstVisibleItemPosition();
                // A first visible position of 1 or more means row 0 is no longer at the top, so
                // the back-to-top button is useful.
                if (top >= 1) {
                    image_top.setVisibility(View.VISIBLE);
                } else {
                    image_top.setVisibility(View.GONE);
                }
                // With 10 items, getItemCount is 11 and the footer sits at position 10, so a last
                // visible position of 10 gives 10 + 1 == 11 and page nowPage + 1 is requested.
                // onScrolled fires many times, and reqKuBaKnowledgeList drops the repeated calls.
                if (lastVisibleItem + 1 == adapter.getItemCount() && adapter.isHasMore()) {
                    reqKuBaKnowledgeList(nowPage + 1, type, id_2);
                }
            }
        });
        // Set before initData so that a fragment that is already visible loads its first page
        // right away.
        isInit = true;
        initData();

        return view;
    }

    @Override
    public void setData(Bundle bundle) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager-style host calls this when the page becomes visible. initData loads only if
        // the view is ready and nothing has loaded yet.
        initData();
    }

    public void initData() {
        if (!isInit) {
            return;
        }
        // Both checks are needed: visibility alone could run before the view exists, and
        // isFirstShow alone would load pages the user never opened.
        if (getUserVisibleHint() && isFirstShow) {
            isFirstShow = false;
            reqKuBaKnowledgeList(nowPage, type, id_2);
        }
    }

    @Override
    public void refreshData() {
        // Clears the flag so that a page request still in flight cannot block the refresh. The
        // older response is later dropped because its page no longer equals reqPageNum.
        isRequesting.set(false);
        reqKuBaKnowledgeList(1, type, id_2);
    }

    private void reqKuBaKnowledgeList(final int pageNum, String type, String id) {
        // Page 1 skips this check, so a refresh can always reload it. Example: if reqPageNum is 3
        // after loading page 3, the next scroll asks for 4, which is allowed.
        if (pageNum > 1) {//页码相同不请求
            if (pageNum == reqPageNum) {
                return;
            }
        }
        if (isRequesting.get()) {
            return;
        }
        // Raised before the call and cleared on the UI thread once the latest request ends, so
        // only one page request runs at a time.
        isRequesting.set(true);
        // Recorded before the network call so each callback can check whether it still belongs to
        // the latest request.
        reqPageNum = pageNum;
        HttpManager.getInstance().api6_queryIndex(pageNum + "", type, id, new HttpCallback<KuBaKnowledgeResp>() {
            @Override
            public void onSuccess(final KuBaKnowledgeResp result) {
                // The flag is cleared on the UI thread with the list update, and only by the latest
                // request, so a rejected response still frees the next request.
                final boolean ok = isOKWithKuBaResponse(result, false);
                Activity activity = getActivity();
                // With no activity there is no UI thread to post to, so the request is ended
                // without touching the list.
                if (activity == null) {
                    endRequest(pageNum);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale responses. Example: a refresh sets reqPageNum to 1 while a
                        // page 3 response is still pending; when it arrives, 3 != 1, so it is
                        // ignored and does not append old rows to the new list.
                        if (pageNum != reqPageNum) return;
                        if (!ok) {
                            endRequest(pageNum);
                            return;
                        }
                        isRequesting.set(false);
                        // nowPage moves forward only after a successful load, so a failed page is
                        // asked for again on the next scroll.
                        nowPage = pageNum;
                        // Page 1 replaces the list instead of appending, which is how a refresh
                        // swaps out the old rows.
                        if (pageNum == 1) {
                            adapter.clearDatas();
                        }
                        adapter.addDatas(result.resultObject.list,
                                result.resultObject.pagination.isHaveMoreData());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // Frees the flag, when this is still the latest request, before showing the error.
                endRequest(pageNum);
                showErrMsgOnUIThread(msg);
            }
        });
    }

    /**
     * Only the latest request may reset the state. A stale callback matches nothing and changes
     * nothing, so it cannot clear the flag of a newer request.
     */
    private void endRequest(int pageNum) {
        if (pageNum == reqPageNum) {
            reqPageNum = 0;
            isRequesting.set(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each detail screen returns the row position (0 if missing) plus an updated bean. The
        // row's counts and operated state are copied from that bean, and browseNum goes up by one
        // for the visit. Any exception thrown while patching, such as one from an out-of-range
        // position, is caught, and the list is left unchanged.
        if (data != null) {
            try {
                if (requestCode == NewExpDetailActivity.REFRESHRESULTCODE) {
                    int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);//获取详情返回的下标
                    NewExpDetail.NewExpDetailBean expDetailInfo = (NewExpDetail.NewExpDetailBean) data.getSerializableExtra(NewExpDetailActivity.NEXEXPDETIAL);
                    if (adapter.datas.size() > 0 && adapter != null && expDetailInfo != null) {
                        KuBaKnowledgeResp.KuBaKnowledgeBean dBean = adapter.datas.get(position);
                        dBean.focusNum = expDetailInfo.likeTotal;
                        dBean.operateNum = expDetailInfo.postTotal;
                        dBean.browseNum++;
                        // The detail bean gives a boolean-like value, while the row stores "Y" or
                        // "N" in operateStatus.
                        dBean.operateStatus = expDetailInfo.isLiked.isYes() ? "Y" : "N";
                        adapter.notifyItemChanged(position);
                    }
                }
                if (requestCode == SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE) {
                    // All three branches read the position with the NewExpDetailActivity key, so
                    // every detail screen must put it under that same key.
                    int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);//获取详情返回的下标
                    SpecialTopic.SpecialTopicBean topicDetilInfo = (SpecialTopic.SpecialTopicBean) data.getSerializableExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL);
                    if (adapter.datas.size() > 0 && adapter != null && topicDetilInfo != null) {
                        KuBaKnowledgeResp.KuBaKnowledgeBean dBean = adapter.datas.get(position);
                        dBean.focusNum = topicDetilInfo.focusNum;
                        dBean.operateNum = topicDetilInfo.followNum;
                        dBean.browseNum++;
                        dBean.operateStatus = topicDetilInfo.isFocus;
                        adapter.notifyItemChanged(position);
                    }
                }
                if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {
                    int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);//获取详情返回的下标
                    DiscussDetail.DiscussBean discussDetailInfo = (DiscussDetail.DiscussBean) data.getSerializableExtra(DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);
                    if (adapter.datas.size() > 0 && adapter != null && discussDetailInfo != null) {
                        KuBaKnowledgeResp.KuBaKnowledgeBean dBean = adapter.datas.get(position);
                        dBean.focusNum = discussDetailInfo.focusNum;
                        dBean.operateNum = discussDetailInfo.discussNum;
                        dBean.browseNum++;
                        dBean.operateStatus = discussDetailInfo.isFocus;
                        adapter.notifyItemChanged(position);
                    }
                }

            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls this list to the top, hides the button, and asks the kuBaFragment held by the
        // base class to scroll to its top as well.
        if (v == image_top) {
            rvKnowledge.scrollToPosition(0);
            image_top.setVisibility(View.GONE);
            kuBaFragment.scrollToTop();
        }
    }

    /**
     * Handles taps on a row's follow or like button. The view is disabled until the response
     * arrives, so a second tap cannot send a second toggle. On success, operateStatus is flipped
     * locally with PaTextUtil.reverseStr and the label shows the count from the server; on
     * failure, only the view is enabled again.
     */
    public class MyKnowledgeClickListener implements View.OnClickListener {
        KuBaKnowledgeResp.KuBaKnowledgeBean bean;
        int position;

        public MyKnowledgeClickListener(KuBaKnowledgeResp.KuBaKnowledgeBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {//点击关注
            v.setEnabled(false);
            // The item type picks the endpoint: topics use focus, discussions use follow, and
            // experiences use like.
            if (bean.isTopicType()) {//专题
                HttpManager.getInstance().api2_focusSpecialTopic(bean.id, new HttpCallback<SpecialFollow>() {
                    @Override
                    public void onSuccess(final SpecialFollow result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isOKWithKuBaResponse(result, true)) {

                                } else {
                                    // The label takes its count from the server response rather
                                    // than changing the old count by one locally, so it matches
                                    // the server.
                                    bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                    v.setSelected(bean.isOperated());
                                    ((TextView) v).setText("关注" + result.getResultObject().getFocusNum());
                                }

                                v.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        showErrMsgOnUIThread(msg);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        });
                    }
                });
            } else if (bean.isDiscussType()) {
                HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(bean.id, new HttpCallback<BaseIntegerResponse>() {
                    @Override
                    public void onSuccess(final BaseIntegerResponse result) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isOKWithKuBaResponse(result, true)) {

                                } else {
                                    bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                    v.setSelected(bean.isOperated());
                                    ((TextView) v).setText("关注" + result.resultObject);
                                }
                                v.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        showErrMsgOnUIThread(msg);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        });
                    }
                });
            } else if (bean.isExpType()) {
                HttpManager.getInstance().api22_likeExperience(bean.id, new HttpCallback<RewardBeansInterResponse>() {
                    @Override
                    public void onSuccess(final RewardBeansInterResponse result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Experience likes also need a result object, because both the
                                // like total and the reward beans shown in ScoreAnimDialog come
                                // from it.
                                if (!isOKWithKuBaResponse(result, true) || result.getResultObject() == null) {

                                } else {
                                    bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                    v.setSelected(bean.isOperated());
                                    ((TextView) v).setText("赞同" + result.getResultObject().getLikeTotal());
                                    ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans())
                                            .show(((BaseActivity) context).getSupportFragmentManager(), "expLike");
                                }
                                v.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        showErrMsgOnUIThread(msg);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Holds the rows plus one trailing footer row. datas stays null until the first non-empty page
     * arrives, so the list has no items and no footer before then.
     */
    private class MyKnowledgeAdapter extends RecyclerView.Adapter {
        private List<KuBaKnowledgeResp.KuBaKnowledgeBean> datas;
        private boolean hasMore = false;
        private int normalType = 0x1;
        private int footType = 0x2;

        /**
         * Empties the existing list but keeps the same list object, so addDatas appends to it.
         */
        public void clearDatas() {
            if (datas != null) {
                datas.clear();
            }
        }

        public void addDatas(List<KuBaKnowledgeResp.KuBaKnowledgeBean> addDatas, boolean hasMore) {
            // An empty or null page adds no rows, but hasMore is still updated and the list
            // redrawn, so the footer can switch to the all-loaded text.
            if (addDatas != null && addDatas.size() > 0) {
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                datas.addAll(addDatas);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the two view types from getItemViewType reach this method.
            if (viewType == normalType) {
                return new MyKnowledgeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kuba_knowledge, parent, false));
            } else if (viewType == footType) {
                return new LoadMoreFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_load_more_footer, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyKnowledgeHolder) {
                final KuBaKnowledgeResp.KuBaKnowledgeBean bean = datas.get(position);
                MyKnowledgeHolder knowledgeHolder = (MyKnowledgeHolder) holder;
                if (bean != null) {
                    // Experience items hide the type label; every other type shows it.
                    if (bean.isExpType()) {
                        knowledgeHolder.tv_type.setVisibility(View.GONE);
                    } else {

                        knowledgeHolder.tv_type.setVisibility(View.VISIBLE);
                    }
                    knowledgeHolder.tv_type.setText(bean.getTypeString());
                    knowledgeHolder.tv_name.setText(bean.name);
                    knowledgeHolder.tv_duction.setText(bean.introduction);
                    knowledgeHolder.tv_follow.setSelected(bean.isOperated());
                    knowledgeHolder.tv_follow.setText(bean.getFormatFocusNum());
                    // A new listener is made on each bind so it holds the bean and position of the
                    // row currently shown.
                    knowledgeHolder.tv_follow.setOnClickListener(new MyKnowledgeClickListener(bean, position));
                    knowledgeHolder.tv_discuss.setText(bean.getFormatOperateNum());
                    knowledgeHolder.tv_browse.setText(bean.getFormatBrowseNum());

                    new ImageLoaderImpl().loadImage(getContext(),
                            bean.thumbnailCoverUrl,
                            new ImageLoaderOptions.Builder().
                                    crossFade()
                                    .thumbnail(0.1f)
                                    .error(R.drawable.pa_src_no_image_big)
                                    .roundCornerRadius(3)
                                    .build())
                            .into(knowledgeHolder.cir_cover);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this fragment and the position so the detail screen's result
                            // reaches onActivityResult and can patch the right row.
                            RouteUtils.jumpToKnowledgeDetailActivity(context, bean.type, bean.id, position, KuBaKnowledgeFragment.this);

                        }
                    });
                }
            } else if (holder instanceof LoadMoreFooterHolder) {
                LoadMoreFooterHolder rFootHolder = (LoadMoreFooterHolder) holder;
                rFootHolder.tvFooter.setVisibility(View.VISIBLE);
                // With more data to load, the footer shows the load-more hint. With no more data,
                // it shows the all-loaded text, or hides itself if the list is empty.
                if (hasMore) {
                    if (datas.size() > 0) {
                        rFootHolder.tvFooter.setVisibility(View.VISIBLE);
                        rFootHolder.tvFooter.setText("上滑加载更多");
                    }

                } else {
                    if (datas.size() > 0) {
                        rFootHolder.tvFooter.setVisibility(View.VISIBLE);
                        rFootHolder.tvFooter.setText("已全部加载");
                    } else {
                        rFootHolder.tvFooter.setVisibility(View.GONE);
                    }
                }
            }


        }

        @Override
        public int getItemCount() {
            // One extra row is counted for the footer: 20 items give 21, with the footer at 20. A
            // null list gives 0, so no footer is drawn.
            return datas == null ? 0 : datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer, so getItemViewType and getItemCount must stay
            // in step.
            if (position == getItemCount() - 1) {
                return footType;
            } else {
                return normalType;
            }
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    /**
     * Looks up the item views once when the holder is made, so binding only sets their content.
     */
    private class MyKnowledgeHolder extends RecyclerView.ViewHolder {
        ImageView cir_cover;
        TextView tv_type;
        TextView tv_name;
        TextView tv_duction;
        TextView tv_follow;
        TextView tv_discuss;
        TextView tv_browse;


        public MyKnowledgeHolder(View itemView) {
            super(itemView);
            cir_cover = itemView.findViewById(R.id.cir_cover);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_duction = itemView.findViewById(R.id.tv_duction);
            tv_follow = itemView.findViewById(R.id.tv_follow);
            tv_discuss = itemView.findViewById(R.id.tv_discuss);
            tv_browse = itemView.findViewById(R.id.tv_browse);
        }
    }
}
