/*
 * Lets the user browse and search a paged list of departments and pick some of them, then hands
 * the picked ones back to the calling screen. Each request to API 125 is driven by the shared
 * fields type, deptName, deptID and pageNumber, which the refresh, drill-down, search, trail and
 * scroll handlers set before calling reqliveVisibleOrg. Each response replaces or extends
 * liveVisibleOrgResps and then copies selection marks onto the new rows from
 * liveVisibleSelectList. That list is seeded once from the launching intent. Tapping back or the
 * title's function button returns it with result code 1008.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.adapter.MechanismAdapter;
import com.gensee.kzkt_live.adapter.MechanismHeadAdapter;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_res.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the router path below; the caller gets the selection back under the extra
 * "liveVisibleSelectList".
 */
@Route(path = "/kzkt_live/Activity_VisibleMechanism")
public class VisibleMechanismActivity extends BaseActivity implements View.OnClickListener {

    private RefreshRecyclerView refresh_visible;

    /**
     * Rows currently shown; MechanismAdapter holds this same list, so it must be changed in place
     * and never reassigned.
     */
    private List<LiveVisibleOrgResp.DeptList> liveVisibleOrgResps = new ArrayList<>();
    /**
     * Picked departments, kept across pages, searches and drill-downs, and matched to rows by
     * deptId.
     */
    private List<LiveVisibleOrgResp.DeptList> liveVisibleSelectList = new ArrayList<>();//选中的
    /**
     * Drill-down trail shown in the horizontal header list; MechanismHeadAdapter shares this list,
     * and its item 0 is a header view rather than an entry.
     */
    private List<LiveVisibleOrgResp.DeptList> liveVisibleTitleList = new ArrayList<>();//头部title显示的
    private Context context;
    private MechanismAdapter mechanismAdapter;
    /**
     * couldReqMore guards paging: the scroll handler clears it before asking for the next page,
     * and only a response with a non-empty list sets it again.
     */
    private boolean isReqing = false, couldReqMore = true;
    /**
     * While false, a first-page response clears the old rows instead of appending to them.
     */
    private boolean isFirst;
    private EditText et_search;
    private TextView tv_function;
    private ImageButton ib_back;
    private MechanismHeadAdapter mechanismHeadAdapter;
    private RecyclerView recycle_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visible_mechanism);
        context = VisibleMechanismActivity.this;
        assignViews();
        setMechanismAdapter();
        // The first request goes out before the listeners exist; this is safe because its response
        // is handled on the UI thread, after onCreate returns.
        reqliveVisibleOrg(null);
        initListener();
        getIntentData();
    }

    private void initListener() {
        ib_back.setOnClickListener(this);
        tv_function.setOnClickListener(this);
        refresh_visible.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh reloads page 1 with the current type, name and department, so a
                // search or drill-down is kept.
                pageNumber = 1;
                isFirst = false;
                reqliveVisibleOrg(null);
            }
        });
        mechanismAdapter.setmOnItemClickLitener(new MechanismAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LiveVisibleOrgResp.DeptList deptList = liveVisibleOrgResps.get(position);
                int id = view.getId();
                // The select icon toggles the mark and syncs the picked list; tapping the name
                // opens that department, and passing the row extends the trail once its children
                // arrive.
                if (id == R.id.iv_select) {
                    deptList.setSelect(!deptList.isSelect());
                    addShowSelect(deptList);
                } else if (id == R.id.text_diff) {
                    deptID = deptList.getDeptId();
                    deptName = deptList.getDeptName();
                    isFirst = false;
                    pageNumber = 1;
                    type = 1;
                    reqliveVisibleOrg(deptList);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A request runs only when a key event comes with the action, and only on
                // ACTION_DOWN; the matching ACTION_UP is consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;

                        deptName = et_search.getText().toString();
                        isFirst = false;
                        pageNumber = 1;
                        // Search mode sends the typed name with an empty deptID, so results are
                        // not limited to the open department.
                        deptID = "";
                        type = 2;
                        reqliveVisibleOrg(null);
                    }
                }
                return false;
            }
        });
        mechanismHeadAdapter.setmOnItemClickLitener(new MechanismHeadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isFirst = false;
                pageNumber = 1;
                // Position 0 is the header view, which returns to the top level; other positions
                // are shifted by one to index the trail.
                if (position == 0) {
                    setContent();
                } else {
                    position = position - 1;
                    LiveVisibleOrgResp.DeptList deptList = liveVisibleTitleList.get(position);
                    // Drops every trail entry after the tapped one, e.g. trail [A,B,C] and a tap
                    // at position 2 picks B and leaves [A,B]. The request passes null, so B is not
                    // appended again.
                    for (int i = 0; i < liveVisibleTitleList.size(); i++) {
                        if (i > position) {
                            liveVisibleTitleList.remove(i);
                            i--;
                        }
                    }
                    mechanismHeadAdapter.notifyDataSetChanged();
                    type = 1;
                    deptName = deptList.getDeptName();
                    deptID = deptList.getDeptId();
                    reqliveVisibleOrg(null);
                }
            }
        });
        refresh_visible.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止状态
                    // Loads the next page only when scrolling has stopped at the very bottom and
                    // the last response said more rows exist.
                    if (isSlideToBottom(refresh_visible)) {
                        if (couldReqMore) {
                            couldReqMore = false;
                            pageNumber++;
                            reqliveVisibleOrg(null);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Resets to the top level: name and department are cleared and the trail is emptied and
     * hidden. isFirstTitle makes the next trail entry add the header view again.
     */
    private void setContent() {
        deptName = "";
        deptID = "";
        type = 1;
        reqliveVisibleOrg(null);
        liveVisibleTitleList.clear();
        isFirstTitle = true;
        recycle_head.setVisibility(View.GONE);
    }

    private boolean isFirstTitle = true;

    /**
     * Appends deptList unless the last trail entry has the same deptId, since only the final index
     * can add. Opening B from trail [A,B] leaves it unchanged, while opening A gives [A,B,A].
     * After an append the loop reaches the new entry, which matches, so nothing is added twice.
     */
    private void setHeadTitle(LiveVisibleOrgResp.DeptList deptList) {
        if (liveVisibleTitleList.size() > 0) {
            for (int i = 0; i < liveVisibleTitleList.size(); i++) {
                if (!liveVisibleTitleList.get(i).getDeptId().equals(deptList.getDeptId())) {
                    if (i == liveVisibleTitleList.size() - 1) {
                        liveVisibleTitleList.add(deptList);
                    }
                }
            }
        } else {
            liveVisibleTitleList.add(deptList);
        }
        if (liveVisibleTitleList.size() > 0) {
            if (isFirstTitle) {
                View header = View.inflate(context, R.layout.title_head_layout, null);
                mechanismHeadAdapter.addHeadView(header);
                isFirstTitle = false;
            }
            recycle_head.setVisibility(View.VISIBLE);
            mechanismHeadAdapter.notifyDataSetChanged();
            // Scrolls the trail to its newest entry, the last adapter item including the header.
            recycle_head.scrollToPosition(mechanismHeadAdapter.getItemCount() - 1);
        }
    }

    /**
     * Keeps the picked list in step with a toggled row: a deselected match is removed, and a
     * deptId not yet present is added at the end of the scan.
     */
    private void addShowSelect(LiveVisibleOrgResp.DeptList deptList) {
        if (liveVisibleSelectList.size() > 0) {
            for (int i = 0; i < liveVisibleSelectList.size(); i++) {
                // Entries are matched by deptId and not by object identity, because every response
                // brings new instances. A matching entry ends the loop, so nothing is added back.
                if (liveVisibleSelectList.get(i).getDeptId().equals(deptList.getDeptId())) {
                    if (!deptList.isSelect()) {
                        liveVisibleSelectList.remove(i);
                    }
                    break;
                } else {
                    if (i == liveVisibleSelectList.size() - 1) {
                        liveVisibleSelectList.add(deptList);
                    }
                }
            }
        } else {
            liveVisibleSelectList.add(deptList);
        }
        mechanismAdapter.notifyDataSetChanged();
    }


    private void assignViews() {
        TopTitle topTitle = findViewById(R.id.topTitle);
        // Shows the title bar with its function button, whose click returns the selection just
        // like back.
        topTitle.setView(true, "可见机构");
        ib_back = findViewById(R.id.ib_back);
        tv_function = findViewById(R.id.tv_function);
        refresh_visible = findViewById(R.id.refresh_visible);
        et_search = (EditText) findViewById(R.id.et_search);
        recycle_head = findViewById(R.id.recycle_head);
        recycle_head.setVisibility(View.GONE);

    }

    private void setMechanismAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        refresh_visible.setLayoutManager(linearLayoutManager);
        mechanismAdapter = new MechanismAdapter(context, liveVisibleOrgResps);
        refresh_visible.setAdapter(mechanismAdapter);
        //标题header
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        recycle_head.setLayoutManager(linearLayoutManager1);
        mechanismHeadAdapter = new MechanismHeadAdapter(context, liveVisibleTitleList);
        recycle_head.setAdapter(mechanismHeadAdapter);
    }

    /**
     * Request state read by reqliveVisibleOrg: pageNumber starts at 1; type 1 browses under
     * deptID, or the top level when it is empty, and type 2 searches by deptName.
     */
    int pageNumber = 1;
    String deptName = "";
    String deptID = "";
    int type = 1;

    /**
     * deptList is non-null only for a drill-down, and it enters the trail only if the response has
     * rows. The callback work runs through runOnUiThread because it touches views and adapter
     * lists.
     */
    private void reqliveVisibleOrg(LiveVisibleOrgResp.DeptList deptList) {
        isReqing = true;
        OkhttpReqLive.setAPI_125_liveVisibleOrg(type, deptName, deptID, pageNumber, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = true;
                        // The refresh indicator is stopped before the response is checked, so it
                        // also stops when the request fails.
                        refresh_visible.onStopRefresh();
                        if (checkRespons(respBase, true)) {
                            LiveVisibleOrgResp liveVisibleOrgResp = (LiveVisibleOrgResp) respBase.getResultData();
                            // An empty or missing list leaves the shown rows and couldReqMore
                            // unchanged.
                            if (liveVisibleOrgResp != null && liveVisibleOrgResp.getDeptList().size() > 0) {
                                if (!isFirst) {
                                    if (pageNumber == 1) {
                                        liveVisibleOrgResps.clear();
                                    }
                                }
                                liveVisibleOrgResps.addAll(liveVisibleOrgResp.getDeptList());
                                if (liveVisibleOrgResp.getDeptList().size() > 0 && deptList != null) {
                                    setHeadTitle(deptList);
                                }


                                // More pages exist while fewer rows are held than the total, e.g.
                                // 20 held of 25 keeps paging on, and 25 of 25 turns it off.
                                couldReqMore = !(liveVisibleOrgResps.size() >= liveVisibleOrgResp.getTotalCount());
                            }
                        }
                        // New rows arrive unmarked, so the intent selection and the picked list
                        // are applied again after every response, even a failed one.
                        getIntentData();
                        getSelectShowData();
                        mechanismAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Marks each shown row whose deptId matches a selected entry in the picked list. Both branches
     * do the same matching with the loops nested the other way round. Marks are only ever set,
     * never cleared here.
     */
    private void getSelectShowData() {
        if (liveVisibleSelectList.size() > 0 && liveVisibleOrgResps.size() > 0) {
            if (liveVisibleSelectList.size() >= liveVisibleOrgResps.size()) {

                for (int i = 0; i < liveVisibleSelectList.size(); i++) {
                    for (int j = 0; j < liveVisibleOrgResps.size(); j++) {
                        LiveVisibleOrgResp.DeptList deptList = liveVisibleSelectList.get(i);
                        LiveVisibleOrgResp.DeptList deptList1 = liveVisibleOrgResps.get(j);
                        if (deptList.getDeptId().equals(deptList1.getDeptId())) {
                            if (deptList.isSelect()) {
                                deptList1.setSelect(true);
                            }
                        }
                    }
                }
            } else if (liveVisibleSelectList.size() < liveVisibleOrgResps.size()) {

                for (int i = 0; i < liveVisibleOrgResps.size(); i++) {
                    for (int j = 0; j < liveVisibleSelectList.size(); j++) {
                        LiveVisibleOrgResp.DeptList deptList = liveVisibleOrgResps.get(i);
                        LiveVisibleOrgResp.DeptList deptList1 = liveVisibleSelectList.get(j);
                        if (deptList.getDeptId().equals(deptList1.getDeptId())) {
                            if (deptList1.isSelect()) {
                                deptList.setSelect(true);
                            }
                        }
                    }
                }
            }
        }
        mechanismAdapter.notifyDataSetChanged();
    }

    private boolean isAddFirst = false;

    /**
     * The intent list is merged into the picked list only once, guarded by isAddFirst, and every
     * entry is marked selected. Any exception, such as an extra of another type, is caught and
     * ignored.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                List<LiveVisibleOrgResp.DeptList> showLiveList = (List<LiveVisibleOrgResp.DeptList>) intent.getSerializableExtra("showLiveVisible");
                if (showLiveList != null && !isAddFirst) {
                    liveVisibleSelectList.addAll(showLiveList);
                    isAddFirst = true;
                    for (int i = 0; i < liveVisibleSelectList.size(); i++) {
                        liveVisibleSelectList.get(i).setSelect(true);
                    }
                }
                getSelectShowData();
                mechanismAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back || id == R.id.tv_function) {
            setShowspeaker();
        }
    }

    private int MECHANISMRESULTCODE = 1008;

    /**
     * The extra is put only when something is picked, so the caller must handle its absence. The
     * result code is 1008, not RESULT_OK.
     */
    private void setShowspeaker() {
        Intent intent = new Intent();
        if (liveVisibleSelectList.size() > 0) {
            intent.putExtra("liveVisibleSelectList", (Serializable) liveVisibleSelectList);
        }
        setResult(MECHANISMRESULTCODE, intent);
        finish();
    }

    /**
     * 判断列表是否滑动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // At the bottom when the visible extent plus the scroll offset reaches the full range,
        // e.g. 800 + 1200 >= 2000. A list too short to scroll also counts, since offset 0 plus an
        // extent equal to the range passes.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }
}
