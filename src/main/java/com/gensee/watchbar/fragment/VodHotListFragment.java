/*
 * Shows a paged, pull-to-refresh list of LiveBean courses and lets the user delete one. The host
 * feeds pages in through setData, and a total count decides whether more pages exist. Near-end
 * scrolling calls VodListFragmentListener.onMore with the next page, and pull-to-refresh calls
 * refresh; both expect a later setData. Each row is a GroupWatchItem whose source address is
 * chosen by type. A row click opens a delete dialog, and confirming it sends a server request that
 * removes the row on success.
 */
package com.gensee.watchbar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.DelLoveClumResp;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.DelLoveCloumDialog;
import com.gensee.watchbar.widget.GroupWatchItem;

import java.util.ArrayList;

public class VodHotListFragment extends BaseFragment {

    public static final String FM_TAG = "vod list fragment";
    public static final String FM_PARAM_VOD = "vodlistbean fragment";
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Passed to each row as its column id.
     */
    private String columnId;
    private String columnType;

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    private RefreshRecyclerView recyclerView;

    private ArrayList<LiveBean> paList = new ArrayList<>();
    boolean couldReqMore;
    private CommonAdapter<LiveBean> commonAdapter;
    /**
     * Page last applied or requested; setData overwrites it with the page the host reports.
     */
    int currentPage = 1;
    /**
     * Blocks further onMore calls from convert until setData delivers the answer.
     */
    private boolean isReqing;
    private VodListFragmentListener vodListFragmentListener;
    private View headView;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Chooses each row's source address in convert: 0 hot, 1 new, 2 column, 3 normal list; any
     * other value sets none.
     */
    private int type;

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * Page 1 replaces the rows and later pages append. More pages are assumed while the
     * accumulated rows are fewer than totalCount. With totalCount 45 and pages of 20, pages 1 and
     * 2 leave 40 rows so paging stays on, and page 3 adding 5 reaches 45 and turns it off.
     */
    public void setData(ArrayList<LiveBean> paList, int currentPageI, int totalCount) {
        LogUtils.d("totalCount" + totalCount + "currentPage" + currentPageI);
        this.currentPage = currentPageI;
        if (currentPage == 1) {
            this.paList.clear();
        }
        this.paList.addAll(paList);
        if (this.paList.size() < totalCount) {
            couldReqMore = true;
        } else {
            couldReqMore = false;
        }

        // View changes are posted to the RecyclerView's message queue. The catch swallows failures
        // of the post call itself, such as recyclerView still being null before onCreateView,
        // while the list update above has already happened.
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The empty header follows the accumulated list, not the page just received,
                    // and is inflated once and then reused.
                    if (VodHotListFragment.this.paList.size() == 0 ) {
                        if (headView == null) {
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_vod, recyclerView, false);
                        }
                        recyclerView.addHeaderView(headView);
                    } else {
                        recyclerView.removeHeaderView(headView);
                    }

                    commonAdapter.notifyDataSetChanged();
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {

        }
        // Cleared right away rather than inside the posted runnable, so paging can resume before
        // the adapter has been notified.
        isReqing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vod_list_wt, container, false);
        Context context = view.getContext();
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.rv_vod);


        commonAdapter = new CommonAdapter<LiveBean>(getContext(), paList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                if (!isReqing) {
                    // Binding any of the last ten rows while more pages exist and none is pending
                    // increments currentPage and asks for it. With 40 rows, binding position 30
                    // requests the next page.
                    if (position >= getItemCount() - 10 && couldReqMore) {
                        currentPage += 1;
                        if (null != vodListFragmentListener) {
                            isReqing = true;
                            vodListFragmentListener.onMore(currentPage);
                        }
                    }
                }
                LiveBean liveBean = paList.get(position);
                GroupWatchItem groupWatchItem = (GroupWatchItem) holder.get(R.id.mv_watch_item);
                groupWatchItem.setColumnId(columnId);
                if (type == 0) {
                    groupWatchItem.setFromAddress(OkhttpReqWatch.hotList);
                } else if (type == 1) {
                    groupWatchItem.setFromAddress(OkhttpReqWatch.newList);
                } else if (type == 2) {
                    groupWatchItem.setFromAddress(OkhttpReqWatch.columnList);
                } else if (type == 3) {
                    groupWatchItem.setFromAddress(OkhttpReqWatch.normalList);
                }
                groupWatchItem.setItem(liveBean, type, columnType);

                groupWatchItem.setmOnItemClickLitener(new GroupWatchItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // The dialog receives this row's position and hands it back to its
                        // listener, and only a click on the tv_joinexem view starts the delete.
                        // The listener is set through a static method, so each row click replaces
                        // the previous one.
                        DelLoveCloumDialog.showDelDialog((BaseActivity) context, position);
                        DelLoveCloumDialog.setmOnItemClickLitener(new DelLoveCloumDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                if (v.getId() == R.id.tv_joinexem) {
                                    reqDelLiveNoLoveCourse(position);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.view_holder_watch_item;
            }

            @Override
            protected int getItemType(int position) {
                // Every position is reported as its own item type.
                return position;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    // currentPage is reset only when a listener will answer, so the refreshed page
                    // arrives as page 1 and replaces the rows.
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }
            }
        });
        recyclerView.setFirstShowProgress(false);
        recyclerView.setAdapter(commonAdapter);
        return view;

    }

    /**
     * Captures the LiveBean before the request and removes that object on success. This way, rows
     * shifted by other changes during the request cannot cause a different row to be removed.
     */
    public void reqDelLiveNoLoveCourse(int poaition) {
        final LiveBean course = paList.get(poaition);
        OkhttpReqWatch.reqDelLiveNoLoveCourse(course.getLiveId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                final BaseActivity activity = (BaseActivity) getContext();
                // A null context means the fragment is no longer attached, and the response is
                // dropped.
                if (activity == null) {
                    return;
                }
                // The response is handled on the UI thread because it updates the list and the
                // adapter.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The row is removed only when checkRespons accepts the response and its
                        // result is a DelLoveClumResp with status true; any other outcome leaves
                        // the list unchanged.
                        if (activity.checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof DelLoveClumResp) {
                                DelLoveClumResp delLoveClumResp = (DelLoveClumResp) respBase.getResultData();
                                if (null != delLoveClumResp && delLoveClumResp.isStatus()) {
                                    ToastUtils.showLong("删除成功");
                                    paList.remove(course);
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    @Override
    public void setData(Bundle bundle) {

    }

    /**
     * Implemented by the host: refresh reloads from page 1, and onMore receives the page number to
     * fetch. The fragment expects each resulting page back through setData.
     */
    public interface VodListFragmentListener {
        void refresh();

        void onMore(int nextPage);
    }
}
