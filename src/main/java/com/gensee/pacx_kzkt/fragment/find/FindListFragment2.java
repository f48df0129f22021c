/*
 * Shows a paged, pull-to-refresh list of PaPost items whose pages are fetched by the host rather
 * than by the fragment itself. The host registers a RefreshListener, which is asked for a 0-based
 * page number: page 0 on pull-to-refresh, and the next page whenever a row within the last ten is
 * bound. The host answers by passing a PostListBean to setData in a Bundle. setData runs on the
 * list's UI queue, replaces the list on page 0 and appends otherwise, swaps in an empty-state
 * header chosen by fmType when nothing is loaded, and works out whether more pages remain.
 */
package com.gensee.pacx_kzkt.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.find.PaPost;
import com.gensee.pacx_kzkt.bean.find.PostListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.GroupPostItem;

import java.util.ArrayList;

public class FindListFragment2 extends BaseFragment {

    public final static String PARAN_TYPE = "param_type";
    public final static String FM_TYPE_POST_SEARCH = "search";
    public final static String FM_TYPE_MY_COMMENT = "myComment";
    public final static String FM_TYPE_COLLECT = "myCOLLECT";
    /**
     * Chooses which empty-state layout is inflated and must equal one of the three FM_TYPE
     * constants; with any other value no header view is created.
     */
    private String fmType;
    private int type;
    /**
     * 0-based page index last requested; while it is 0 the next setData replaces the list instead
     * of appending to it.
     */
    private int currentPage = 0;
    /**
     * Set when a load-more request is sent and cleared in setData, so binding more rows in the
     * last-ten window sends no duplicate requests.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;

    RefreshRecyclerView recyclerView;
    ArrayList<PaPost> postArray;
    CommonAdapter<PaPost> commonAdapter;

    /**
     * Inflated once, on the first empty result, then reused; it is removed as soon as any post is
     * present.
     */
    private View headViewNoComment;
    /**
     * Only read in onCreateView, so setForbitRefresh has an effect only when called before the
     * view is created.
     */
    private boolean forbidRefresh;

    @Override
    public void setData(final Bundle bundle) {

        // Before onCreateView has run there is no list to fill, so the page is dropped.
        if (recyclerView == null) {
            return;
        }
        // Posting to the view runs the update on the UI thread, so setData may be called from a
        // network callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                // The bundle must carry a PostListBean under PARAN_TYPE.
                PostListBean postListBean = (PostListBean) bundle.getSerializable(PARAN_TYPE);

                // Page 0 comes from the first load or a pull-to-refresh, so earlier rows are
                // discarded before the new ones are added.
                if (currentPage == 0) {
                    postArray.clear();
                    commonAdapter.notifyDataSetChanged();
                }
                postArray.addAll(postListBean.getPostsList());


                if (postArray.size() > 0) {

                    recyclerView.removeHeaderView(headViewNoComment);

                } else {

                    if (headViewNoComment == null) {

                        if (fmType.equals(FM_TYPE_MY_COMMENT)) {
                            headViewNoComment = LayoutInflater.from(context).inflate(R.layout.view_no_comment, recyclerView, false);
                        }
                        else if (fmType.equals(FM_TYPE_POST_SEARCH)) {
                            headViewNoComment = LayoutInflater.from(getContext()).inflate(R.layout.view_no_search_result, recyclerView, false);
                        }
                        else if (fmType.equals(FM_TYPE_COLLECT)) {
                            headViewNoComment = LayoutInflater.from(getContext()).inflate(R.layout.view_no_my_collect, recyclerView, false);
                        }

                    }
                    recyclerView.addHeaderView(headViewNoComment);
                }


                commonAdapter.notifyDataSetChanged();
                recyclerView.onStopRefresh();

                isReqing = false;
                couldReqMore = true;
                // Example: with totalCount 25, pages of 10 and 10 leave 20 rows and more can be
                // requested; after a final page of 5 the list holds 25, couldReqMore turns false
                // and binding stops asking for pages.
                if (postArray.size() >= postListBean.getTotalCount()) {
                    couldReqMore = false;
                }
            }
        });

    }

    public interface RefreshListener {
        void onRefresh(int pageNo);
    }

    private RefreshListener refreshListener;

    public void setFmType(String fmType) {
        this.fmType = fmType;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public FindListFragment2() {
    }

    public void setForbitRefresh(boolean forbiteRefresh) {
        this.forbidRefresh = forbiteRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        recyclerView = view.findViewById(R.id.rv_find);
        postArray = new ArrayList<>();
        commonAdapter = new CommonAdapter<PaPost>(getActivity(), postArray) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Prefetch example: with 30 rows, binding position 20 or later (30 - 10) sets
                // isReqing, advances currentPage and asks the listener for that page.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    // 滑动到最后10个item的时候开始请求数据
                    isReqing = true;
                    currentPage++;
                    if (refreshListener != null) {
                        refreshListener.onRefresh(currentPage);
                    }
                }


                final PaPost paPost = postArray.get(position);
                final GroupPostItem item = holder.get(R.id.groupPostItem);
                item.setItem(paPost);
            }

            @Override
            protected int getItemType(int position) {
                // Every position reports its own item type.
                return position;
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_find_item_holder;
            }
        };

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);

        // Pull-to-refresh restarts paging at page 0, so the next setData replaces the list.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage = 0;
                if (refreshListener != null) {
                    refreshListener.onRefresh(currentPage);
                }
            }
        });


        // With refresh forbidden, any running refresh indicator is stopped straight away.
        if (forbidRefresh) {
            recyclerView.forbidRefresh(true);
            recyclerView.onStopRefresh();
        }

        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
    }

    private void reqLikePost(boolean isLike, String postId) {

        // Sends a like or unlike for postId; the response is ignored.
        OkHttpReqKzkt.postLike(isLike, postId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Sets the inherited firstShow flag the first time the fragment becomes visible; nothing
        // here clears it again.
        if (isVisibleToUser && !firstShow) {
            firstShow = true;
        }
    }
}
