/*
 * Shows a paged, pull-to-refresh list of examine entries, and on a tap asks the server whether the
 * entry may be opened before routing to its detail screen. The host pushes each page in through
 * setData(list, page). The adapter's convert asks the host listener for the next page once binding
 * nears the end, and the refresh creator asks it to reload from page one. currentPage,
 * couldReqMore and isReqing are shared by these paths so that only one page request is open at a
 * time. setData relies on onCreateView having already built commonAdapter and recyclerView.
 */
package com.gensee.kzkt_exam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ExemPeermissionDialog;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.bean.ExamInfoBean;
import com.gensee.kzkt_res.bean.ExamInfoRsp;
import com.gensee.kzkt_res.bean.ExeamVisableRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */
public class DetialExamListFragment extends BaseFragment {
    public static final String FM_TAG = "vod list fragment";
    /**
     * Typed as the interface nested in ExamListFragment, not the one declared at the bottom of
     * this class; the host gets its onMore and refresh calls through it.
     */
    private ExamListFragment.VodListFragmentListener vodListFragmentListener;
    private int exmaType;
    private View headView;
    private String type;

    public int getExmaType() {
        return exmaType;
    }

    public void setExmaType(int exmaType) {
        this.exmaType = exmaType;
    }

    @Override
    public void setData(Bundle bundle) {
    }

    private RefreshRecyclerView recyclerView;
    private CommonAdapter<ExeamVisableRsp.ExamineListBean> commonAdapter;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * convert reads rows from this list by position, and the same list is handed to the adapter
     * when it is built.
     */
    private List<ExeamVisableRsp.ExamineListBean> paList = new ArrayList<>();
    String fromAddress;

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * Set when convert asks for another page and cleared by setData; while it is true, binding
     * rows starts no further requests.
     */
    private boolean isReqing;

    /**
     * Page 1 replaces the whole list, and any other page is appended. A page shorter than 20 rows
     * is taken as the last one: with pages of 20, 20 and 7 rows, couldReqMore stays true after
     * pages 1 and 2 and turns false after page 3, so no more onMore calls follow. The header and
     * refresh changes are posted to the recycler view so they run on its thread after the data has
     * changed.
     */
    public void setData(List<ExeamVisableRsp.ExamineListBean> list, int currentPage) {
        this.currentPage = currentPage;
        if (currentPage == 1) {
            paList.clear();
            // Tells the adapter at once that the old rows are gone, before the new page is
            // appended.
            commonAdapter.notifyDataSetChanged();
        }
        paList.addAll(list);
        // Compares the size of this page only, not the running total in paList.
        if (list.size() < 20) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty list after the update gets the no-result view as a header; it is
                    // inflated once and then reused.
                    if (paList.size() == 0) {
                        if (headView == null) {
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recyclerView, false);
                        }
                        recyclerView.addHeaderView(headView);

                    } else {
                        recyclerView.removeHeaderView(headView);
                    }
                    commonAdapter.notifyDataSetChanged();
                    // Ends the refresh state that a pull started in onRefreshing.
                    recyclerView.onStopRefresh();
                }
            });
        } catch (Exception e) {

        }
        // Cleared straight away rather than in the posted task, so the next bind may already ask
        // for the following page.
        isReqing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * False until the first page arrives, so no load-more request can start before the first
     * setData.
     */
    boolean couldReqMore;
    /**
     * Starts at 1, the same value a pull-to-refresh resets it to.
     */
    int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        view.getContext();
        recyclerView = view.findViewById(R.id.refreshRecyclerView);
        commonAdapter = new CommonAdapter<ExeamVisableRsp.ExamineListBean>(getContext(), paList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_exam;
            }

            @Override
            protected int getItemType(int position) {
                return 0;
            }


            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Load-more trigger: with 20 rows loaded, binding any position from 10 on (20 -
                // 10) while couldReqMore is true raises currentPage from 1 to 2 and calls
                // onMore(2). isReqing then blocks later binds until setData arrives.
                if (!isReqing) {
                    if (position >= getItemCount() - 10) {
                        if (couldReqMore) {
                            currentPage++;
                            if (vodListFragmentListener != null) {
                                isReqing = true;
                                vodListFragmentListener.onMore(currentPage);
                            }
                        }
                    }
                }

                final ExeamVisableRsp.ExamineListBean paVodParam = paList.get(position);
                holder.setText(R.id.tv_join_count, paVodParam.getUserNums() + "人已参与");
                holder.setText(R.id.tv_time, "截止时间：" + MyDateUtils.timeStamp2Date(paVodParam.getDateEnd(), "yyyy-MM-dd HH:mm"));
                holder.get(R.id.tv_join_status).setVisibility(paVodParam.getAttendNum() > 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_title, paVodParam.getExamineName());
                // Per the method comment below, type "0" is an exam, so only those rows get the
                // attend-count text.
                if ("0".equals(paVodParam.getExamineType())) {
                    holder.setText(R.id.tv_join_status, "已参与" + paVodParam.getAttendNum() + "次");
                }
                // Status codes "1", "2" and "3" mean not started, in progress and ended; any other
                // value leaves tv_status untouched.
                if (paVodParam.getStatus().equals("1")) {
                    holder.setText(R.id.tv_status, "未开始");
                } else if (paVodParam.getStatus().equals("2")) {
                    holder.setText(R.id.tv_status, "进行中");
                } else if (paVodParam.getStatus().equals("3")) {
                    holder.setText(R.id.tv_status, "已结束");
                }
                ImageHelper imageHelper = new ImageHelper(getContext());
                imageHelper.display((ImageView) holder.get(R.id.iv_cover), paVodParam.getExamineImage(), 0);

                // A tap does not open the detail screen directly; exeamVisable checks visibility
                // with the server first.
                holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exeamVisable(paVodParam);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    // The page is reset only when a listener exists, since only the listener can
                    // load page 1 again.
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
     * 点我要考（0：考试 ；1：问卷）
     * 141
     */
    private void exeamVisable(ExeamVisableRsp.ExamineListBean paVodParam) {

        // Sends request 141 with the row's type parsed to an int. The callback hops to the UI
        // thread through the hosting BaseActivity, so context must be one. Navigation happens only
        // when the response passes checkRespons, holds an ExamInfoRsp, and has a non-null examine
        // info. isVisible 1 opens the route, 0 shows the permission dialog, and any other value
        // does nothing.
        OkhttpReqRes.setAPI_141_Exam_Base_Info(Integer.parseInt(paVodParam.getExamineType()),
                paVodParam.getExamineId(), new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (((BaseActivity) context).checkRespons(respBase, true)) {

                                    if (respBase.getResultData() instanceof ExamInfoRsp) {
                                        ExamInfoRsp respData = (ExamInfoRsp) respBase.getResultData();
                                        if (respData != null) {
                                            ExamInfoBean examineInfoBean = respData.getExamineInfo();

                                            if (examineInfoBean != null) {

                                                int visible = examineInfoBean.getIsVisible();
                                                if (1 == visible) {

                                                    // The status extra comes from the server's examine
                                                    // info, not from the list row; the type and id come
                                                    // from the row.
                                                    ARouter.getInstance()
                                                            .build("/kzkt_exam/Activity_ExamInfo")
                                                            .withInt("exam type", Integer.parseInt(paVodParam.getExamineType()))
                                                            .withString("exam id", paVodParam.getExamineId())
                                                            .withInt("exam status", examineInfoBean.getStatus())
                                                            .navigation();

                                                } else if (visible == 0) {
                                                    ExemPeermissionDialog.showExemPeermissionDialog((BaseActivity) context);
                                                }
                                            }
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

    /**
     * The host must set this before refresh or load-more can do anything; both paths skip their
     * request when it is null.
     */
    public void setVodListFragmentListener(ExamListFragment.VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    public interface VodListFragmentListener {
        void onMore(int pager);

        void refresh();

    }


}
