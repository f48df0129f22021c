/*
 * Shows one paged, pull-to-refresh list of posts whose kind, 1 or 2, comes from the fragment
 * arguments. reqPostList fetches page currentPage + 1 and appends the result. Binding a row near
 * the end of the list asks for the next page, and refresh clears the list and restarts from page
 * 0. isReqing blocks overlapping load-more requests, and reqGeneration drops responses from
 * requests that a newer one has replaced; the first load waits until the parent calls
 * onFatherShow.
 */
package com.gensee.pacx_kzkt.fragment.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.find.PaPost;
import com.gensee.pacx_kzkt.bean.find.PostListBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.GroupPostItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FindListFragment extends BaseFragment {
    ArrayList<PaPost> postArray;
    RefreshRecyclerView recyclerView;
    CommonAdapter<PaPost> commonAdapter;

    private int type;
    /**
     * Zero-based page index; the server is asked for currentPage + 1.
     */
    private int currentPage = 0;
    private boolean isReqing = false;
    /**
     * Incremented by every request; a response is applied only if its id still equals this value.
     */
    private int reqGeneration = 0;
    /**
     * Set from the total count of the last good response; stops load-more once every post is held.
     */
    private boolean couldReqMore = true;
    int showCount;
    public static final String PARAN_TYPE = "param_type";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_list, container, false);
        recyclerView = view.findViewById(R.id.rv_find);
        postArray = new ArrayList<>();
        commonAdapter = new CommonAdapter<PaPost>(getActivity(), postArray) {
            @Override
            protected int getResLayout(int itemType) {
                return R.layout.view_find_item_holder;
            }

            @Override
            protected int getItemType(int position) {
                // Each position gets its own item type value, and every type maps to the same
                // layout.
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // load the next page when close to the end of the list
                if (!isReqing) {
                    if (position >= getItemCount() - 10) {
                        if (couldReqMore) {
                            currentPage++;
                            reqPostList();
                        }
                    }
                }

                PaPost paPost = postArray.get(position);
                GroupPostItem groupPostItem = (GroupPostItem) holder.get(R.id.groupPostItem);
                groupPostItem.setItem(paPost);
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                //查询消息
                EventBus.getDefault().post(new MessageCountModel("3"));
                currentPage = 0;
                reqPostList();
            }
        });
        initData();
        return view;
    }

    @Override
    public void setData(Bundle savedInstanceSate) {

    }

    private void initData() {
        Bundle bundle =getArguments();
        // Requires arguments holding PARAN_TYPE; the value replaces any type given through
        // setType.
        type= bundle.getInt(PARAN_TYPE);
    }

    public void setType(int type){
        this.type=type;
    }

    private void reqLikePost(boolean isAdd, String pid) {
        OkHttpReqKzkt.postLike(isAdd, pid, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
            }
        });
    }

    private void reqPostList() {
        isReqing = true;
        // Taking a new id makes any response still in flight for an earlier request stale.
        final int reqId = ++reqGeneration;
        //第一页刷新列表
        if (currentPage == 0 && recyclerView != null) {
            //清空并刷新全部
            postArray.clear();
            // The notify is posted to the view's queue so it runs on the UI thread after the list
            // has been cleared.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                }
            });

        }

        OkHttpReqKzkt.getPostList(type, currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale response returns before touching isReqing or the list, and the
                        // newer request clears the flag when it answers; e.g. a refresh during a
                        // page-2 load gets id 2, so the page-2 reply with id 1 is discarded.
                        if (reqId != reqGeneration) {
                            return;
                        }
                        isReqing = false;
                        recyclerView.onStopRefresh();
                        if (!((BaseActivity) context).checkRespons(respBase)) {
                            // On failure the page index steps back so the next trigger asks for
                            // the same page again; page 0 stays at 0.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                        } else {
                            if (respBase.getResultData() instanceof PostListBean) {
                                PostListBean postListBean = (PostListBean) respBase.getResultData();
                                postArray.addAll(postListBean.getPostsList());
                                // For example, 20 posts held out of a total of 45 keeps loading
                                // on, while 45 of 45 stops it.
                                couldReqMore = postArray.size() < postListBean.getTotalCount();
                                commonAdapter.notifyDataSetChanged();
                            } else {
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                return;
                            }
                        }
                    }
                });
            }
        });
    }

    public void onFatherShow() {
        // Loads the first page only once per fragment, guarded by the inherited firstShow flag.
        if (!firstShow) {
            reqPostList();
            firstShow = true;
        }
    }

}
