/*
 * Shows a paged, pull-to-refresh list of discussions, where each row can be followed or unfollowed
 * and opens a detail screen. onCreateView wires the list, then requests page 1. Pulling down
 * resets to page 1, and scrolling to the bottom while idle requests the next page; both go through
 * reqDiscuss. Results are merged into queryDiscussionList, which the adapter reads directly.
 * setFooterContent then shows either a load-more or all-loaded footer, or an empty-state header.
 * The detail screen returns updated counts through onActivityResult, which patches the row it was
 * opened from.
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

import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.QueryDiscussions;

import java.util.ArrayList;
import java.util.List;

public class NewDiscussFragment extends BaseFragment {

    private RefreshRecyclerView ref_newdicuss;
    private CommonAdapter<QueryDiscussions.QueryDiscuss.QueryDiscussion> discussAdapter;
    /**
     * Set while a page request is in flight, so the scroll listener does not start a second
     * request at the same time.
     */
    private boolean isReqing = false;
    /**
     * Recomputed after each successful page by comparing the loaded count with the server's total.
     */
    private boolean couldReqMore = true;
    /**
     * One-based page index sent to the server. Page 1 replaces the list; higher pages append to
     * it.
     */
    private int pageNum = 1;
    /**
     * Backing list shared by reference with the adapter, so changes to it show only after a notify
     * call.
     */
    List<QueryDiscussions.QueryDiscuss.QueryDiscussion> queryDiscussionList = new ArrayList<>();
    private View heardView;
    private TextView tv_nocontent;
    private View footerView;
    private TextView tv_morelibcontent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // assignViews must run first because the listener, adapter and footer setup all use
        // ref_newdicuss. The header and footer views must exist before the async reply reaches
        // setFooterContent.
        View view = inflater.inflate(R.layout.fragment_invia_my, container, false);
        assignViews(view);
        initListenrer();
        setDiscusAdapter();
        initFooter();
        reqDiscuss();
        return view;
    }

    private void initFooter() {
        // Both views are inflated once and reused. They are detached and re-attached after every
        // page load instead of being recreated.
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, ref_newdicuss, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, ref_newdicuss, false);
        tv_nocontent = (TextView) heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = (TextView) footerView.findViewById(R.id.tv_morelibcontent);
    }

    private void setDiscusAdapter() {
        discussAdapter = new CommonAdapter<QueryDiscussions.QueryDiscuss.QueryDiscussion>(context, queryDiscussionList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_libary_home;
            }

            @Override
            protected int getItemType(int position) {
                // Returns the position as the type, so every row reports a distinct type value.
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                final QueryDiscussions.QueryDiscuss.QueryDiscussion discuBean = queryDiscussionList.get(position);
                ImageLoaderImpl imgLoader = new ImageLoaderImpl();
                imgLoader.loadImage(context, discuBean.getThumbnailCoverUrl(), new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.pa_src_no_image_big)
                        .thumbnail(0.1f)
                        .roundCornerRadius(3)
                        .error(R.drawable.pa_src_no_image_big)
                        .build()).into((ImageView) holder.get(R.id.cir_cover));
                holder.setText(R.id.tv_type, "讨论");
                // The follow button shows as selected only when the server flag is exactly "Y".
                holder.get(R.id.tv_follow).setSelected(discuBean.getIsFocus().equals("Y"));
                holder.setText(R.id.tv_name, discuBean.getName());
                holder.setText(R.id.tv_duction, discuBean.getIntroduction());
                holder.setText(R.id.tv_follow, String.format(context.getResources().getString(R.string.tv_follow_count),PaTextUtil.getFormatTotal(discuBean.getFocusNum())));
                holder.setText(R.id.tv_discuss, String.format(context.getResources().getString(R.string.tv_discuss_count),PaTextUtil.getFormatTotal(discuBean.getDiscussNum())));
                holder.setText(R.id.tv_browse, String.format(context.getResources().getString(R.string.tv_browse_count),PaTextUtil.getFormatTotal(discuBean.getViewNum())));
                holder.get(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DiscussDetailActivity.class);
                        intent.putExtra("DISCUSS_ID",discuBean.getId());
                        // The row position travels to the detail screen and comes back in the
                        // result, so onActivityResult knows which row to patch.
                        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION,position);
                        startActivityForResult(intent,DiscussDetailActivity.DISCUSSDETIALREQUESTCODE);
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ref_newdicuss.setLayoutManager(linearLayoutManager);
        ref_newdicuss.setAdapter(discussAdapter);

    }

    /**
     * Toggles follow on the server, then flips the local flag and stores the new follower count
     * the server returned.
     */
    private void reqFollow(final int position) {
        if (queryDiscussionList.size() > 0) {
            String id = queryDiscussionList.get(position).getId();
            HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(id, new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(final BaseIntegerResponse result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true)) {
                                QueryDiscussions.QueryDiscuss.QueryDiscussion discuBean = queryDiscussionList.get(position);
                                discuBean.setFocusNum(result.resultObject);
                                // Flips locally rather than refetching: a "Y" row becomes "N" and
                                // any other value becomes "Y".
                                discuBean.setIsFocus(discuBean.getIsFocus().equals("Y") ? "N" : "Y");
                            }
                            // Runs even when the response is not OK, so the row redraws with its
                            // current data.
                            discussAdapter.notifyItemChanged(position);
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

    private void initListenrer() {
        ref_newdicuss.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh always restarts from page 1, so the success handler clears the
                // list before adding results.
                pageNum = 1;
                reqDiscuss();
            }
        });

        ref_newdicuss.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(ref_newdicuss) && couldReqMore && !isReqing) {
                    // 上拉加载
                    pageNum++;
                    reqDiscuss();
                }
            }
        });
    }

    private void reqDiscuss() {
        // This flag is cleared inside the success and failure callbacks on the UI thread.
        isReqing = true;
        HttpManager.getInstance().api36_queryDiscussions(pageNum, new HttpCallback<QueryDiscussions>() {
            @Override
            public void onSuccess(final QueryDiscussions result) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the pull-to-refresh indicator whether or not the response holds
                        // data.
                        ref_newdicuss.onStopRefresh();
                        isReqing = false;
                        if (result != null ) {
                            if (isOKWithKuBaResponse(result, false) && result.getResultObject() != null) {
                                if (null != result.getResultObject().getList()) {
                                    if ( pageNum == 1) {
                                        queryDiscussionList.clear();
                                    }
                                    // A null list leaves the current items untouched, even on page
                                    // 1.
                                    queryDiscussionList.addAll( result.getResultObject().getList());
                                }
                                if (null !=  result.getResultObject().getPagination()) {
                                    QueryDiscussions.QueryDiscuss.Pagebean pagebean =  result.getResultObject().getPagination();
                                    // For example, with a total of 25 and pages of 10: after 10
                                    // items 10<25 allows more, after 20 it still does, and after
                                    // 25 couldReqMore becomes false.
                                    couldReqMore =  queryDiscussionList.size() < pagebean.getTotal();
                                }
                            }
                        }
                        // Removes the header and footer before setFooterContent re-adds one of
                        // them, so repeated loads never attach a second copy.
                        ref_newdicuss.removeHeaderView(heardView);
                        ref_newdicuss.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ref_newdicuss.onStopRefresh();
                        isReqing = false;
                    }
                });
                // Called outside the runnable above; the helper's name says it moves itself to the
                // UI thread.
                showErrMsgOnUIThread(errMsg);
            }
        });
    }

    private void assignViews(View v) {
        ref_newdicuss = (RefreshRecyclerView) v.findViewById(R.id.ref_newdicuss);
    }

    @Override
    public void setData(Bundle data) {
    }

    /**
     * With items present, shows the footer, reading "swipe up to load more" or "all loaded"
     * depending on couldReqMore. With no items, shows the "no latest discussions" header instead.
     */
    private void setFooterContent() {
        if ( queryDiscussionList.size() > 0) {
            if (couldReqMore) {
                if (footerView != null) {
                    ref_newdicuss.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView != null) {
                    ref_newdicuss.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        } else {
            tv_nocontent.setText("暂无最新的" + "讨论");
            ref_newdicuss.addHeaderView(heardView);
        }
        // Needed because the list was changed in place by the success handler.
        discussAdapter.notifyDataSetChanged();
    }

    // 当前上滑是否到底部
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // Reports the bottom once the visible extent plus the scroll offset reaches the scroll
        // range. For example, range 2000, extent 800 and offset 1200 give 2000 >= 2000, which is
        // true.
        if (recyclerView == null)
            return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {
                    // Falls back to row 0 if the extra is absent.
                    int refreshPosition = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    DiscussDetail.DiscussBean discussBean = (DiscussDetail.DiscussBean) data.getSerializableExtra(DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);
                    // The list is patched only when the detail screen sent back a discussion bean.
                    if (queryDiscussionList.size() > 0 && discussAdapter != null && discussBean != null ) {
                        QueryDiscussions.QueryDiscuss.QueryDiscussion discuBean = queryDiscussionList.get(refreshPosition);
                        discuBean.setFocusNum(discussBean.focusNum);
                        // The view count is only raised locally, by one for the visit just made,
                        // since the returned bean supplies follow and discussion counts but its
                        // view count is not used.
                        discuBean.setViewNum(discuBean.getViewNum() + 1);
                        discuBean.setIsFocus(discussBean.isFocus);
                        discuBean.setDiscussNum(discussBean.discussNum);
                        // Redraws just the one row instead of reloading the page. Any exception in
                        // this block, such as a position outside the list, is caught and ignored.
                        discussAdapter.notifyItemChanged(refreshPosition);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
