/*
 * Shows a paged list of departments from HttpManager's visible-department query, lets the user
 * tick departments into a selection, drill into a department's children with a horizontal
 * breadcrumb, or search by name, and returns the selection to the caller. Every request goes
 * through reqliveVisibleOrg, which reads the shared fields pageNumber, deptName and deptID at call
 * time, so each caller sets them first. Each successful response is merged into
 * liveVisibleOrgResps, then ticks from the intent and from the selection list are re-applied to
 * the fresh rows. The list's header and footer are rebuilt for the new state. Pressing back or the
 * function button hands the selection back through setResult and finishes.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.QueryVisibleDeptInfo;
import com.gensee.librarybar.recyadapter.MechanismHeadLibAdapter;
import com.gensee.librarybar.recyadapter.MechanismLibAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisibleMechanismLibActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_function;
    private MechanismLibAdapter mechanismAdapter;
    private MechanismHeadLibAdapter mechanismHeadAdapter;
    private RefreshRecyclerView refresh_visible;
    private EditText et_search;
    /**
     * Rows shown by the main list, passed by reference to MechanismLibAdapter, so changes here
     * appear after notifyDataSetChanged.
     */
    private List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> liveVisibleOrgResps = new ArrayList<>();
    /**
     * Departments the user has ticked, seeded once from the intent and returned as the result
     * extra.
     */
    private List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> liveVisibleSelectList = new ArrayList<>();
    /**
     * Breadcrumb trail of drilled-into departments, backing the horizontal header adapter.
     */
    private List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> liveVisibleTitleList = new ArrayList<>();
    private boolean isReqing = false;
    /**
     * Cleared while a page-load request is in flight so the scroll listener cannot fire a second
     * one, and recomputed from the total on success.
     */
    private boolean couldReqMore = true;
    int pageNumber = 1;
    private Context context;
    private boolean isFirst;
    private boolean isAddFirst;
    boolean isSearch;

    /**
     * Result code passed to setResult when the screen closes.
     */
    private int MECHANISMRESULTCODE = 1008;
    /**
     * deptName and deptID are the filters sent with every request; empty strings on both ask for
     * the top-level list.
     */
    String deptName="";
    String deptID="";
    private TextView tv_no_seach;
    private View heardNoSearchView;
    private View heardView;
    private View footerView;
    private TextView tv_morelibcontent;
    private TextView tv_nocontent;
    private boolean isFirstTitle=true;
    int type=1;
    private RecyclerView recycle_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visible_mechanism_lib);
        context = this;
        assignViews();
        setMechanismAdapter();
        reqliveVisibleOrg(null);
        initListener();
        initFooter();
        getIntentData();
    }

    /**
     * Inflates the empty-result header, the empty-search header and the load-more footer; this
     * must run before setFooterContent touches tv_nocontent, tv_no_seach or tv_morelibcontent.
     */
    private void initFooter() {
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, refresh_visible, false);
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, refresh_visible, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, refresh_visible, false);
        tv_nocontent = (TextView) heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = (TextView) footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = (TextView) heardNoSearchView.findViewById(R.id.tv_no_seach);
    }

    private void initListener() {
        ib_back.setOnClickListener(this);
        tv_function.setOnClickListener(this);
        refresh_visible.addRefreshViewCreator(new DefaultRefreshCreator(){
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh reloads page 1 with whatever deptName and deptID are currently
                // set, so a refresh after a drill-in stays inside that department.
                pageNumber = 1;
                isFirst = false;
                reqliveVisibleOrg(null);
            }
        });
        mechanismAdapter.setmOnItemClickLitener(new MechanismLibAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp = liveVisibleOrgResps.get(position);
                int id = view.getId();
                if (id == R.id.iv_select) {
                    // Ticking a row also overwrites deptID and deptName, so a later refresh or
                    // next-page load filters by the ticked department.
                    deptID = liveVisibleOrgResp.getDeptId();
                    deptName = liveVisibleOrgResp.getDeptName();
                    liveVisibleOrgResp.setSelect(!liveVisibleOrgResp.isSelect());
                    addShowSelect(liveVisibleOrgResp);
                } else if (id == R.id.text_diff) {
                    deptID =liveVisibleOrgResp.getDeptId();
                    // Drilling in clears the name filter and passes the row along, so setHeadTitle
                    // adds it to the breadcrumb once the response has children.
                    deptName ="";
                    isFirst = false;
                    pageNumber = 1;
                    type=1;
                    reqliveVisibleOrg(liveVisibleOrgResp);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // search only on key-down, swallow the other key actions
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && event != null) {
                    // A search action that arrives without a KeyEvent fails the outer test and
                    // falls through to return false without searching.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    deptName = et_search.getText().toString();
                    isFirst = false;
                    pageNumber = 1;
                    // Clearing deptID makes the search match by name across all departments rather
                    // than inside the current one.
                    deptID="";
                    type=2;
                    // isSearch is never reset in this class, so after the first search every empty
                    // result shows the no-search-result header.
                    isSearch=true;
                    reqliveVisibleOrg(null);
                }
                return false;
            }
        });
        mechanismHeadAdapter.setmOnItemClickLitener(new MechanismHeadLibAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                isFirst=false;
                pageNumber=1;
                // Position 0 is the header view that setHeadTitle adds to the adapter, so
                // breadcrumb entries start at position 1.
                if (position == 0) {//返回显示全部数据
                    setContent();
                } else {
                    position = position - 1;
                    QueryVisibleDeptInfo.VisibleDeptInfo.ListBean listBean = liveVisibleTitleList.get(position);
                    // Removes every entry after the tapped one; for example, with trail [A,B,C]
                    // and position 2, index 1 is B, C is removed, and B's children are requested.
                    for (int i = 0; i < liveVisibleTitleList.size(); i++) {
                        if (i > position) {
                            liveVisibleTitleList.remove(i);
                            i--;
                        }
                    }
                    mechanismHeadAdapter.notifyDataSetChanged();
                    type=1;
                    deptName="";
                    deptID = listBean.getDeptId();
                    // Passing null keeps the breadcrumb from gaining a duplicate entry for the
                    // department already at its end.
                    reqliveVisibleOrg(null);
                }
            }

        });
        refresh_visible.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(refresh_visible) && couldReqMore) {
                        if (!isReqing) {
                            // Setting couldReqMore false before the request stops repeated
                            // idle-at-bottom events from fetching the same next page again.
                            couldReqMore = false;
                            pageNumber++;
                            reqliveVisibleOrg(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns to the unfiltered top-level list and hides the breadcrumb; resetting isFirstTitle
     * lets the next drill-in add a header view again.
     */
    private void setContent() {
        deptName="";
        deptID="";
        type=1;
        reqliveVisibleOrg(null);
        liveVisibleTitleList.clear();
        isFirstTitle = true;
        recycle_head.setVisibility(View.GONE);
    }

    /**
     * Appends the department unless an entry with its deptId already exists: the append happens
     * only when the last index is reached without a match. For example, with trail [X] and new Y,
     * index 0 differs and is last, so Y is added, and the next pass matches Y and stops.
     */
    private void setHeadTitle(QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp) {
        if (liveVisibleTitleList.size() > 0) {
            for (int i = 0; i < liveVisibleTitleList.size(); i++) {
                if (liveVisibleTitleList.get(i).getDeptId().equals(liveVisibleOrgResp.getDeptId())) {
                } else {
                    if (i == liveVisibleTitleList.size() - 1) {
                            liveVisibleTitleList.add(liveVisibleOrgResp);
                    }
                }
            }
        } else {
            liveVisibleTitleList.add(liveVisibleOrgResp);
        }
        if (liveVisibleTitleList.size() > 0) {
            // The header view is added only once per trail, guarded by isFirstTitle.
            if (isFirstTitle) {
                View headerView = View.inflate(context, R.layout.title_headlib_layout, null);
                mechanismHeadAdapter.addHeadView(headerView);
                isFirstTitle = false;
            }
            recycle_head.setVisibility(View.VISIBLE);
            mechanismHeadAdapter.notifyDataSetChanged();
            // Scrolls the trail so the newest breadcrumb is visible.
            recycle_head.scrollToPosition(mechanismHeadAdapter.getItemCount() - 1);
        }
    }

    /**
     * Keeps the selection list in step with a row's toggled state: a matching deptId that is now
     * unselected is removed, and a row that reaches the last index without a match is appended.
     * For example, with [A,B] and C ticked, index 1 is last and differs, so C is added, and index
     * 2 then matches C, which is selected, so it stays.
     */
    private void addShowSelect(QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp) {
        if (liveVisibleSelectList.size() > 0) {
            for (int i = 0; i < liveVisibleSelectList.size(); i++) {
                if (liveVisibleSelectList.get(i).getDeptId().equals(liveVisibleOrgResp.getDeptId())) {
                    if (!liveVisibleOrgResp.isSelect()) {
                        liveVisibleSelectList.remove(i);
                        // Stepping i back compensates for the shift caused by remove so the next
                        // element is not skipped.
                        i--;
                    }
                } else {
                    if (i == liveVisibleSelectList.size() - 1) {
                            liveVisibleSelectList.add(liveVisibleOrgResp);

                    }
                }
            }
        } else {
            liveVisibleSelectList.add(liveVisibleOrgResp);
        }
        mechanismAdapter.notifyDataSetChanged();
    }


    private void assignViews() {
        TopTitle topTitle= (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true,"可见机构");
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_function = (TextView) findViewById(R.id.tv_function);
        refresh_visible = (RefreshRecyclerView) findViewById(R.id.refresh_visible);
        et_search = (EditText) findViewById(R.id.et_search);
        recycle_head = (RecyclerView) findViewById(R.id.recycle_head);
        recycle_head.setVisibility(View.GONE);
    }

    /**
     * 设置adapter
     */
    private void setMechanismAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refresh_visible.setLayoutManager(linearLayoutManager);
        mechanismAdapter = new MechanismLibAdapter(context, liveVisibleOrgResps);
        refresh_visible.setAdapter(mechanismAdapter);
        //header
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_head.setLayoutManager(linearLayoutManager1);
        mechanismHeadAdapter = new MechanismHeadLibAdapter(context, liveVisibleTitleList);
        recycle_head.setAdapter(mechanismHeadAdapter);
    }

    /**
     * On success, rows are replaced on page 1 or appended on later pages. The intent selection and
     * ticks are then re-applied, and the header and footer are rebuilt. The optional row is the
     * department just drilled into, used only for the breadcrumb.
     */
    private void reqliveVisibleOrg(final QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp) {
        isReqing = true;
        HttpManager.getInstance().api50_kbsDeptInfo_queryVisibleDeptInfo(pageNumber, deptName, deptID,new HttpCallback<QueryVisibleDeptInfo>() {
            @Override
            public void onSuccess(final QueryVisibleDeptInfo result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_visible.onStopRefresh();
                        isReqing = false;

                        // A failed result leaves the rows and couldReqMore as they were.
                        if (isOKWithKuBaResponse(result, false)) {
                            if (!isFirst) {
                                // Page 1 means a new query such as a refresh, drill-in or search,
                                // so old rows are dropped; later pages append.
                                if (pageNumber == 1) {
                                    liveVisibleOrgResps.clear();
                                }
                            }
                            liveVisibleOrgResps.addAll(result.getResultObject().getList());
                            if (result.getResultObject().getList().size() > 0) {
                                // The breadcrumb grows only when the drilled-into department
                                // returned children.
                                if (liveVisibleOrgResp != null) {
                                    setHeadTitle(liveVisibleOrgResp);
                                }
                            }
                            // More pages exist while fewer rows are held than the server's total;
                            // for example, with a total of 25, holding 20 gives true and holding
                            // 25 gives false.
                            couldReqMore = liveVisibleOrgResps.size() < result.getResultObject().getPagination().total;
                        }
                        getIntentData();
                        getSelectShowData();
                        // Any header and footer are removed before setFooterContent adds exactly
                        // one, so repeated responses do not stack them.
                        refresh_visible.removeHeaderView(heardView);
                        refresh_visible.removeHeaderView(heardNoSearchView);
                        refresh_visible.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_visible.onStopRefresh();
                        isReqing = false;
                        // A failed next-page load rolls pageNumber back and re-enables loading, so
                        // the next scroll to the bottom retries the same page.
                        if (pageNumber > 1) {
                            pageNumber--;
                            couldReqMore = true;
                        }
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    /**
     * A non-empty list gets a footer reading either load more or all loaded, depending on
     * couldReqMore; an empty list gets a header instead, chosen by isSearch.
     */
    private void setFooterContent() {
        if (liveVisibleOrgResps.size() > 0) {
            if (couldReqMore) {
                if (footerView != null) {
                    refresh_visible.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView != null) {
                    refresh_visible.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }

        } else {
            tv_nocontent.setText("暂无可见机构");
            tv_no_seach.setText("暂无可见机构");
            if (isSearch) {
                refresh_visible.addHeaderView(heardNoSearchView);
            }else{
                refresh_visible.addHeaderView(heardView);
            }
        }
        mechanismAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every displayed row whose deptId matches a ticked entry in the selection list. It only
     * ever sets isSelect to true, so clearing a row's tick relies on the row's own toggle. The
     * loop order is picked from the two list sizes, but both orders compare every pair.
     */
    private void getSelectShowData(){
        if (liveVisibleSelectList.size()>0&&liveVisibleOrgResps.size()>0){
            if (liveVisibleSelectList.size()>liveVisibleOrgResps.size()){
                for (int j=0;j<liveVisibleSelectList.size();j++){
                    for (int i=0;i<liveVisibleOrgResps.size();i++){
                        QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp_select=liveVisibleSelectList.get(j);
                        QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp=liveVisibleOrgResps.get(i);
                        if (liveVisibleOrgResp_select.getDeptId().equals(liveVisibleOrgResp.getDeptId())){
                            if (liveVisibleOrgResp_select.isSelect()) {
                                liveVisibleOrgResp.setSelect(true);
                            }
                        }
                    }
                }
            }else if (liveVisibleSelectList.size()<=liveVisibleOrgResps.size()){
                for (int j=0;j<liveVisibleOrgResps.size();j++){
                    for (int i=0;i<liveVisibleSelectList.size();i++){
                        QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp = liveVisibleOrgResps.get(j);
                        QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp_select = liveVisibleSelectList.get(i);
                        if (liveVisibleOrgResp.getDeptId().equals(liveVisibleOrgResp_select.getDeptId())){
                            if (liveVisibleOrgResp_select.isSelect()) {
                                liveVisibleOrgResp.setSelect(true);
                            }
                        }
                    }
                }
            }else if (liveVisibleSelectList.size()==liveVisibleOrgResps.size()){
                for (int j=0;j<liveVisibleSelectList.size();j++){
                    QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp = liveVisibleOrgResps.get(j);
                    QueryVisibleDeptInfo.VisibleDeptInfo.ListBean liveVisibleOrgResp_select = liveVisibleSelectList.get(j);
                    if (liveVisibleOrgResp.getDeptId().equals(liveVisibleOrgResp_select.getDeptId())){
                        if (liveVisibleOrgResp_select.isSelect()) {
                            liveVisibleOrgResp.setSelect(true);
                        }
                    }
                }
            }
        }
        mechanismAdapter.notifyDataSetChanged();
    }

    /**
     * Called from onCreate and after every successful response. isAddFirst ensures the intent's
     * preselected departments are added to the field only once. Ticks are still re-applied to each
     * new page. Any exception is swallowed.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // This local list shadows the field, so this.liveVisibleSelectList below refers to
                // the field.
                List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> liveVisibleSelectList = (List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean>) intent.getSerializableExtra("showLiveVisible");
                if (liveVisibleSelectList != null&&!isAddFirst) {
                    this.liveVisibleSelectList.addAll(liveVisibleSelectList);
                        isAddFirst=true;
                        // Entries from the intent are forced to selected so getSelectShowData
                        // ticks the matching rows.
                        for (int i=0;i<this.liveVisibleSelectList.size();i++){
                            this.liveVisibleSelectList.get(i).setSelect(true);
                        }
                }
                getSelectShowData();
                mechanismAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back || id == R.id.tv_function) {
            setShowVisible();
        }
    }

    private void setShowVisible() {
        Intent intent = new Intent();
        // When nothing is selected the extra is left out entirely, so the caller must handle its
        // absence.
        if(liveVisibleSelectList.size()>0) {
            intent.putExtra("liveVisibleSelectList", (Serializable) liveVisibleSelectList);
        }
        setResult(MECHANISMRESULTCODE,intent);
        finish();
    }

    /**
     * The list is at the bottom when the visible extent plus the scroll offset reaches the total
     * range; for example, with a range of 2000, an extent of 800 and an offset of 1200, the sum is
     * 2000, so it returns true. A null view returns false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())

            return true;
        return false;
    }

}
