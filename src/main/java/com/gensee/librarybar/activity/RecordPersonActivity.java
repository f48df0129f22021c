/*
 * Shows a list of approvers for the categories passed in the launching Intent, lets the user mark
 * one and hands that user back to the caller. onCreate binds the views, builds an adapter over the
 * shared preApprovers list, installs pull-to-refresh and then reads the extras and sends the first
 * request. A successful reply refills the list with either the pre-approvers or the final
 * approvers, chosen by the isFirstPreapprocers extra, re-marks the user the caller passed in, and
 * redraws the header, footer and title. The title gets its confirm button only while the list has
 * rows, and confirming returns the marked user.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.ListApprovalChain;

import java.util.ArrayList;
import java.util.List;

public class RecordPersonActivity extends BaseActivity {
    private Context context;
    private RefreshRecyclerView recy_persion;
    private TopTitle topTitle;
    /**
     * The adapter holds this exact list, so responses clear and refill it in place rather than
     * replacing the reference.
     */
    List<ListApprovalChain.ListApprovalObject.UserInfo> preApprovers = new ArrayList<>();
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    private int pageNum = 1;
    private TextView tv_morelibcontent;
    private TextView tv_nocontent;
    private View footerView;
    private View heardView;
    private List<String> categroyList;
    private boolean isrecommend;
    private CommonAdapter<ListApprovalChain.ListApprovalObject.UserInfo> preApproverAdapter;
    /**
     * Filled only by the confirm handler; if no row is marked it keeps its previous value, which
     * is null unless set before.
     */
    private ListApprovalChain.ListApprovalObject.UserInfo userInfo;
    /**
     * Passed to setResult instead of RESULT_OK, so the caller's onActivityResult has to test for
     * this code.
     */
    int PREAPPROVERRESULECODE=1919;
    /**
     * The same key reads the caller's earlier choice from the launching Intent and carries the new
     * choice back in the result.
     */
    public static String PREAPPROCCERUSERINFO="preapprocers_userInfo";
    private boolean isFirstPreapprocers;
    /**
     * Read from the launching Intent to pick which approver list to show, and echoed back in the
     * result so the caller knows which slot the user fills.
     */
    public static String ISFIRSTPREAPPROCERS="isFirstPreapprocers";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_person);
        context = this;
        // assViews must run first because the adapter and the refresh listener attach to
        // recy_persion, and the request runs last because its callbacks use the adapter.
        assViews();
        setPersonAdapter();
        initListener();
        getPerData();
    }

    private void initFooter() {
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, recy_persion, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, recy_persion, false);
        tv_nocontent = heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = footerView.findViewById(R.id.tv_morelibcontent);
    }

    private void initListener() {
        recy_persion.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                reqPersion();

            }
        });
        // The empty-state view is inflated here; it is only attached by setFooterContent when a
        // response leaves the list empty.
        heardView = LayoutInflater.from(context).inflate(R.layout.item_record_noperson, recy_persion, false);


    }

    private void getPerData() {
        try {
            Intent intent = getIntent();
            // Without a "categryId" list no request is sent, so the list, header and confirm
            // button all stay empty; a failed cast is swallowed with the same result.
            categroyList = (List<String>) intent.getSerializableExtra("categryId");
            isrecommend = intent.getBooleanExtra("isrecommend", false);
            isFirstPreapprocers=intent.getBooleanExtra(ISFIRSTPREAPPROCERS,false);
            if (null != categroyList) {
                reqPersion();
            }
        } catch (Exception e) {

        }
    }

    private void reqPersion() {
        // The recommend flag is sent as "Y" or "N", and the literal "experience" always goes with
        // it.
        HttpManager.getInstance().api26_listApprovalChain(isrecommend ? "Y" : "N", "experience", categroyList, new HttpCallback<ListApprovalChain>() {
            @Override
            public void onSuccess(final ListApprovalChain result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshing is stopped first on both the success and the failure paths,
                        // so the indicator ends whatever the reply holds.
                        recy_persion.onStopRefresh();
                        if (null != result) {
                            if (isOKWithKuBaResponse(result, false)) {
                                if (null != result.getResultObject()) {
                                    // The list is cleared only when a result object exists; a
                                    // reply without one leaves the old rows in place.
                                    preApprovers.clear();
                                    if(isFirstPreapprocers){
                                        if(null!=result.getResultObject().getPreApprovers()){

                                            preApprovers.addAll( result.getResultObject().getPreApprovers());
                                        }
                                    }else {
                                        if(null!=result.getResultObject().getFinalApprovers()){

                                            preApprovers.addAll( result.getResultObject().getFinalApprovers());
                                        }
                                    }
                                    // The reply brings new objects, so the caller's earlier choice
                                    // is re-applied to them before the rows are drawn.
                                    getPreApproData();
                                }

                            }
                        }

                        // The header is removed on every success so that setFooterContent, which
                        // adds it back when the list is empty, never attaches it twice.
                        recy_persion.removeHeaderView(heardView);
                        setFooterContent();

                    }
                });


            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recy_persion.onStopRefresh();
                        showErrMsg(errMsg);
                    }
                });


            }
        });
    }

    private void setPersonAdapter() {
        preApproverAdapter = new CommonAdapter<ListApprovalChain.ListApprovalObject.UserInfo>(context, preApprovers) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                ListApprovalChain.ListApprovalObject.UserInfo userInfo = preApprovers.get(position);
                holder.setText(R.id.tv_name, userInfo.getUserName() + "(" + userInfo.getUserId() + ")");
                holder.setText(R.id.tv_duration, userInfo.getJobName());
                // Each row's marker mirrors the item's select flag, and a tap goes through
                // setSelectUser to keep the other rows consistent.
                holder.get(R.id.iv_select).setSelected(userInfo.isSelect());
                holder.get(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectUser(position);
                    }
                });

            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_record_persion;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_persion.setLayoutManager(linearLayoutManager);
        recy_persion.setAdapter(preApproverAdapter);

    }

    private void assViews() {
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        setTitleTop();
        recy_persion = findViewById(R.id.recy_persion);

    }

    /**
     * A tap toggles the tapped row and clears every other row. For example, with A marked and B
     * not, tapping B gives A off and B on, and tapping B again leaves nothing marked.
     */
    private void setSelectUser(int position) {
        if (preApprovers.size() > 0) {
            for (int i = 0; i < preApprovers.size(); i++) {
                if (position == i) {
                    preApprovers.get(i).setSelect(!preApprovers.get(i).isSelect());
                } else {
                    preApprovers.get(i).setSelect(false);
                }
            }
        }
        preApproverAdapter.notifyDataSetChanged();
    }


    /**
     * Runs after each successful reply: an empty list gets the no-person header, and the title is
     * rebuilt so the confirm button follows the list contents.
     */
    private void setFooterContent() {
        if (preApprovers.size() > 0) {
            if (couldReqMore) {
                if (footerView != null) {
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (null != footerView) {
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        } else {
            recy_persion.addHeaderView(heardView);
        }
        setTitleTop();
        preApproverAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the bottom when the visible extent plus the scroll offset reaches the total range;
     * for example, 800 + 1200 >= 2000 gives true.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void setTitleTop() {
        if (preApprovers.size() > 0) {
            // The confirm variant is installed only when there are rows; the else branch below
            // shows a bare title without a confirm action.
            topTitle.setView(true, "审批人员", R.string.ok, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    finish();
                }

                @Override
                public void rightButtonListener() {
                    if (preApprovers.size() > 0) {
                        // The last marked row wins; since setSelectUser keeps at most one row
                        // marked after a tap, this is normally the single selection.
                        for (int i = 0; i < preApprovers.size(); i++) {
                            if (preApprovers.get(i).isSelect()) {
                                userInfo=preApprovers.get(i);
                            }
                        }
                    }


                    Intent intent=new Intent();
                    intent.putExtra(PREAPPROCCERUSERINFO,userInfo);
                    intent.putExtra(ISFIRSTPREAPPROCERS,isFirstPreapprocers);
                    setResult(PREAPPROVERRESULECODE,intent);
                    finish();

                }
            }, true);
        } else {
            topTitle.setView(true, "审批人员");

        }

    }

    private void getPreApproData() {
        try {
            // Rows are matched on userId, so every row whose id equals the caller's user is marked
            // and all others are cleared; any exception, such as a null id, is swallowed and
            // leaves the marks set so far.
            ListApprovalChain.ListApprovalObject.UserInfo proApprover = (ListApprovalChain.ListApprovalObject.UserInfo) getIntent().getSerializableExtra(PREAPPROCCERUSERINFO);
            if (preApprovers.size() > 0) {
                if (null != proApprover) {
                    for (int i = 0; i < preApprovers.size(); i++) {
                        if (proApprover.getUserId().equals(preApprovers.get(i).getUserId())) {
                            preApprovers.get(i).setSelect(true);

                        } else {
                            preApprovers.get(i).setSelect(false);
                        }
                    }



                }
            }
        }catch (Exception e){

        }
    }


}
