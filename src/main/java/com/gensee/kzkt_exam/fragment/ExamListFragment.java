/*
 * Shows a paged, pull-to-refresh list of ExamBean rows for one exam type, and opens
 * ExamInfoActivity directly on a tap. Paging works as a handshake: convert calls onMore with the
 * next page number once binding comes within ten rows of the end, and the host answers with
 * setData(list, page). currentPage, couldReqMore and isReqing are shared by these paths. exmaType,
 * set by the host, chooses the join-count text, the type extra, and whether the 122 action reports
 * "examine" or "question".
 */
package com.gensee.kzkt_exam.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_exam.R;
import com.gensee.kzkt_exam.activity.ExamInfoActivity;
import com.gensee.kzkt_exam.bean.ExamBean;
import com.gensee.kzkt_exam.net.OkhttpReqExam;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;

import java.util.ArrayList;

/**
 * 考试列表
 */
public class ExamListFragment extends BaseFragment {
    public static final String FM_TAG = "vod list fragment";
    /**
     * Declared as the interface at the bottom of this class, which DetialExamListFragment also
     * uses for its own listener.
     */
    private VodListFragmentListener vodListFragmentListener;
    /**
     * 0 means exams; any other value is reported as "question" when an entry is opened.
     */
    private int exmaType;
    private View headView;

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
    private CommonAdapter<ExamBean> commonAdapter;

    /**
     * convert reads rows from this list by position, and the same list is given to the adapter.
     */
    private ArrayList<ExamBean> paList = new ArrayList<>();
    String fromAddress;

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    private boolean isReqing;

    /**
     * Page 1 replaces the list and later pages append. A page of fewer than 20 rows ends
     * load-more: pages of 20 then 12 rows leave couldReqMore false after the second one. isReqing
     * is cleared here so the next page can be requested.
     */
    public void setData(ArrayList<ExamBean> list, int currentPage) {
        this.currentPage = currentPage;
        if (currentPage == 1) {
            paList.clear();
            commonAdapter.notifyDataSetChanged();
        }
        paList.addAll(list);
        if (list.size() < 20) {
            couldReqMore = false;
        } else {
            couldReqMore = true;
        }
        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The no-result header is inflated on first need, then added or removed each
                    // time the list goes empty or not.
                    if (paList.size() == 0) {
                        if (headView == null) {
                            headView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recyclerView, false);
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
        isReqing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    boolean couldReqMore;
    int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        view.getContext();
        recyclerView = view.findViewById(R.id.refreshRecyclerView);
        commonAdapter = new CommonAdapter<ExamBean>(getContext(), paList) {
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

                // A bind within the last ten rows (position 30 or more when 40 rows are loaded)
                // asks for currentPage + 1, but only if the last page was full and no request is
                // pending.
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

                final ExamBean paVodParam = paList.get(position);
                holder.setText(R.id.tv_join_count, paVodParam.getUserNums() + "人已参与");
                holder.setText(R.id.tv_time, "截止时间：" + MyDateUtils.timeStamp2Date(paVodParam.getDateEnd(), "yyyy-MM-dd HH:mm"));
                holder.get(R.id.tv_join_status).setVisibility(paVodParam.getAttendNum() > 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_title, paVodParam.getExamineName());
                // Here the choice depends on the fragment's exmaType, so every row in the list
                // gets the same treatment.
                if (exmaType == 0) {
                    holder.setText(R.id.tv_join_status, "已参与" + paVodParam.getAttendNum() + "次");
                }
                // getStatus is an int here: 1 means not started, 2 in progress and 3 ended; other
                // values leave tv_status as it was.
                if (paVodParam.getStatus() == 1) {
                    holder.setText(R.id.tv_status, "未开始");
                } else if (paVodParam.getStatus() == 2) {
                    holder.setText(R.id.tv_status, "进行中");
                } else if (paVodParam.getStatus() == 3) {
                    holder.setText(R.id.tv_status, "已结束");
                }
                // A new loader is built for each bind; it draws the cover round and
                // center-cropped.
                ImageLoaderImpl imageLoader = new ImageLoaderImpl();
                imageLoader.loadRoundCenterCropImage(getContext(), paVodParam.getExamineImage(), (ImageView) holder.get(R.id.iv_cover));
                holder.get(R.id.rl_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extra keys match those on the route that DetialExamListFragment
                        // builds; the status here comes from the list row.
                        Intent i = new Intent(getContext(), ExamInfoActivity.class);
                        i.putExtra("exam type", exmaType);
                        i.putExtra("exam id", paVodParam.getExamineId());
                        i.putExtra("exam status", paVodParam.getStatus());
                        // The action report is called without a callback, and the screen starts
                        // straight after it.
                        OkhttpReqExam.setAPI_122_Action_Personal(exmaType == 0 ? "examine" : "question", paVodParam.getExamineId());
                        startActivity(i);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                // A pull resets paging to page 1 and asks the host to reload, and the answer comes
                // back through setData.
                super.onRefreshing();
                if (vodListFragmentListener != null) {
                    currentPage = 1;
                    vodListFragmentListener.refresh();
                }
            }
        });
        recyclerView.setFirstShowProgress(false);

        recyclerView.setAdapter(commonAdapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Without a listener, both pull-to-refresh and load-more make no request.
     */
    public void setVodListFragmentListener(VodListFragmentListener vodListFragmentListener) {
        this.vodListFragmentListener = vodListFragmentListener;
    }

    /**
     * onMore receives the page number to load and refresh asks for page 1 again; the host answers
     * both through setData.
     */
    public interface VodListFragmentListener {
        void onMore(int pager);

        void refresh();

    }
}
