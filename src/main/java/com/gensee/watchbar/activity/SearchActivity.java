/*
 * Runs a keyword search whose results appear in four tabs inside one outer RecyclerView driven by
 * SearchAdapter. Typing keeps searchKey current. A search key press, or a change to the adapter's
 * filter conditions, shows a progress dialog and requests video lists of types 1, 2 and 3, plus a
 * speaker search on the key press only. Each response is handled on the UI thread one second
 * later: it dismisses the dialog and, if accepted, fills the tab fragments and the lecturer list
 * held by the adapter. pagerChange tracks the visible tab, and onActivityResult applies results
 * returned from other screens.
 */
package com.gensee.watchbar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.ScreenInfoUtils;
import com.gensee.commonlib.widget.recycler.OutRecyclerView;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.adapter.SearchAdapter;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.bean.StarListResp;
import com.gensee.watchbar.fragment.AllSearchListFragment2;
import com.gensee.watchbar.fragment.LiveListFragment2;
import com.gensee.watchbar.fragment.PagerFragment;
import com.gensee.watchbar.fragment.VodListFragment2;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 PagerChangeListener 监听tab切换事件，用来更改currentFragment,
 * 实现 onClick 处理清除输入与取消按钮的点击 * @see SearchActivity#onClick(View)
 */
public class SearchActivity extends BaseWatchActivity implements SearchAdapter.PagerChangeListener, View.OnClickListener {

    private RecyclerView.Adapter delegateAdapter;

    /**
     * Tab titles, added in onCreate in the same order as fragments, so index i in each list refers
     * to the same tab.
     */
    private List<String> data = new ArrayList<>();
    private SearchAdapter mainAdapter;
    private LinearLayoutManager virtualLayoutManager;
    /**
     * The tab fragment currently shown. It starts at index 0 and is replaced by pagerChange.
     */
    private PagerFragment currentFragment;
    /**
     * Status bar height plus the 116 dp header, in pixels, computed once in onCreate.
     */
    private int yCriticalPoint;

    private OutRecyclerView recyclerView;
    private float downX, downY;

    /**
     * Filter indexes from the adapter's condition bar, where -1 means none chosen. rankIndex is
     * sent as rankIndex + 1, so before any selection the request carries 0.
     */
    private int priceIndex = -1;
    private int rankIndex = -1;

    private AllSearchListFragment2 allSearchListFragment;
    private LiveListFragment2 liveListFragment;
    private VodListFragment2 vodListFragment;
    private VodListFragment2 vodZbxListFragment;
    /**
     * 传递 StarListResp
     */
    public static int Result_More_lecture = 10022;

    /**
     * The four tab fragments, in the same order as the titles in data. pagerChange indexes into
     * this list.
     */
    private List<PagerFragment> fragments = new ArrayList<>();
    private EditText etSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;
    private RelativeLayout rootView;

    /**
     * Trimmed text of the search box, updated on every edit. When it is empty, both request
     * methods dismiss the dialog and return without calling the server.
     */
    private String searchKey;
    private boolean isSearching;
    /**
     * Zone chosen in the filter bar, sent unchanged with each video-list request. It stays null
     * until a selection is made.
     */
    private String sZone;
    /**
     * Lecturer rows shared with mainAdapter. Speaker responses and the more-lecturers result
     * replace the list, and follow results edit it in place.
     */
    ArrayList<LecturerInfo> lecturerInfos;

    public static int rvYPosition = -10000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        assignViews();

        data.add("全部");
        data.add("正在直播");
        data.add("直播回放");
        data.add("知识百科");

        // If the platform has no status_bar_height dimen, getIdentifier returns 0 and the height
        // stays 0.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        //密度
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        float density = dm.density;

        // Converts 116 dp to pixels, rounded to nearest. At density 3.0 this is (int)(348 + 0.5) =
        // 348, so with a 72 px status bar yCriticalPoint is 420.
        int headerHeight = (int) (116 * density + 0.5f);
        yCriticalPoint = statusBarHeight + headerHeight;

        allSearchListFragment = new AllSearchListFragment2();
        liveListFragment = new LiveListFragment2();
        vodListFragment = new VodListFragment2();
        vodZbxListFragment = new VodListFragment2();
        liveListFragment = new LiveListFragment2();
        fragments.add(allSearchListFragment);
        fragments.add(liveListFragment);
        fragments.add(vodListFragment);
        fragments.add(vodZbxListFragment);


        currentFragment = fragments.get(0);
        int activityHeight = ScreenInfoUtils.getFullActivityHeight(getBaseContext());
        // The adapter gets the height left below the status bar and header, e.g. 2000 - 72 - 348 =
        // 1580 px for a 2000 px activity, together with the filter-bar callbacks.
        mainAdapter = new SearchAdapter(this, getSupportFragmentManager(), data, fragments, activityHeight - statusBarHeight - headerHeight, new GroupCondition.ConditionEvents() {
            @Override
            public void onSelect(String zone, int price, int rank) {
                sZone = zone;
                priceIndex = price;
                rankIndex = rank;

                // Choosing filters before typing a key only stores them, and the next search uses
                // the stored values.
                if (StringUtil.isEmpty(searchKey)) {
                    return;
                }

                showProgressDialog("搜索中...");
                isSearching = true;
                // A filter change re-runs the three video-list types from page 1 but not the
                // speaker search, so the lecturer list keeps its earlier results.
                reqSearch(1, 1);
                reqSearch(2, 1);
                reqSearch(3, 1);
            }

            @Override
            public void onMuneSelect() {
                //当下拉菜单出现时，将list跳转到底部；
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scrolls so that the adapter's last item sits at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(mainAdapter.getItemCount() - 1, 0);
            }
        });
        mainAdapter.setPagerChangeListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        virtualLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(mainAdapter);
        recyclerView.setNestedScrollingEnabled(true);
    }

    private void assignViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        etSearch = (EditText) findViewById(R.id.et_search);
        tbClearInput = (ImageButton) findViewById(R.id.tb_clear_input);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (OutRecyclerView) findViewById(R.id.rv_out);
        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search action that arrives without a KeyEvent returns false and starts
                // nothing. With a key event, only ACTION_DOWN starts the requests while both down
                // and up are consumed, so one Enter press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent == null) {
                        return false;
                    }
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        showProgressDialog("搜索中...");
                        isSearching = true;
                        // Types 1, 2 and 3 feed liveListFragment, vodListFragment and
                        // vodZbxListFragment respectively, each from page 1 (see reqSearch).
                        reqSearch(1, 1);
                        reqSearch(2, 1);
                        reqSearch(3, 1);
                        reqSearchSpeaker(1);
                    }
                    return true;
                }
                return false;
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // searchKey is trimmed but the clear button follows the raw text, so input of only
                // spaces shows the button while searchKey is empty.
                searchKey = charSequence.toString().trim();
                if (StringUtil.isEmpty(charSequence.toString())) {
                    tbClearInput.setVisibility(View.GONE);
                } else {
                    tbClearInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tb_clear_input) {

            tbClearInput.setVisibility(View.GONE);
            // Setting empty text fires onTextChanged, which also resets searchKey to empty.
            etSearch.setText("");

        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }



    public void adjustIntercept(boolean isTouch) {
        recyclerView.setNeedIntercept(isTouch);
    }

    /**
     * 切换fragment时，SearchAdapter进行调用，修改currentFragment
     */
    @Override
    public void pagerChange(int pos) {
        // pos must be 0 to 3 to match the four fragments added in onCreate.
        currentFragment = fragments.get(pos);
    }

    /**
     * type decides which fragments receive the page: 1 liveListFragment, 2 vodListFragment, 3
     * vodZbxListFragment, 0 all three. Only a negative type also rebuilds the lecturer list from
     * the response, and only a positive type updates the all-results tab.
     */
    private void reqSearch(final int type, final int pageNum) {
        if (StringUtil.isEmpty(searchKey)) {
            dismissProgressDialog();
            return;
        }

        if (type < 0 && lecturerInfos != null) {
            lecturerInfos.clear();
        }

        OkhttpReqWatch.api83VideoList(pageNum, sZone, (rankIndex + 1), searchKey, type + "", "", "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Each result is handled one second later on the UI thread. Every parallel request
                // dismisses the progress dialog, so the dialog closes with the first response
                // handled.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        boolean checkRespons = checkRespons(respBase, false);

                        if (checkRespons) {
                            // A response that passes checkRespons but carries no LiveListBean
                            // changes nothing and skips the adapter refresh.
                            if (!(respBase.getResultData() instanceof LiveListBean)) {
                                return;
                            }
                            LiveListBean liveListBean = (LiveListBean) respBase.getResultData();
                            ArrayList<PaLiveParam> paLiveParamList = liveListBean.getPage().getPageList();
                            // Copies each server speaker into a LecturerInfo field by field. A
                            // null speaker list returns here, before any tab is updated.
                            if (type < 0) {
                                ArrayList<LiveListBean.Speaker> speakerList = liveListBean.getSpeakerList();
                                if (speakerList == null) {
                                    return;
                                }

                                lecturerInfos = new ArrayList<>();
                                for (int i = 0; i < speakerList.size(); i++) {
                                    LecturerInfo lecturerInfo = new LecturerInfo();
                                    LiveListBean.Speaker speaker = speakerList.get(i);
                                    lecturerInfo.setHasFllow(speaker.getIsFollow());
                                    lecturerInfo.setDeptName(speaker.getSpeakerDept());
                                    lecturerInfo.setLecturerName(speaker.getSpeaker());
                                    lecturerInfo.setLecturerImgUrl(speaker.getHeadImgUrl());
                                    lecturerInfo.setLiveLevel(speaker.getLiveLevel());
                                    lecturerInfo.setLecturerId(speaker.getSpeakerUm());
                                    lecturerInfos.add(lecturerInfo);
                                }

                                mainAdapter.setLecturerInfos(lecturerInfos);

                            }

                            if (vodListFragment != null && (type == 2 || type == 0)) {
                                vodListFragment.setFromAddress(OkhttpReqWatch.search);
                                vodListFragment.setData(paLiveParamList, pageNum);
                            }

                            if (vodZbxListFragment != null && (type == 3 || type == 0)) {
                                vodZbxListFragment.setFromAddress(OkhttpReqWatch.search);
                                vodZbxListFragment.setData(paLiveParamList, pageNum);
                            }

                            if (liveListFragment != null && (type == 1 || type == 0)) {
                                liveListFragment.setFromAddress(OkhttpReqWatch.search);
                                liveListFragment.setData(paLiveParamList, pageNum);
                            }

                            // The all-results tab gets the list in the slot that matches type and
                            // null in the other two, along with pageNum and type. For example,
                            // type 2 on page 3 calls setData(null, list, null, 3, 2).
                            if (allSearchListFragment != null && type > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("param_type", liveListBean);
                                allSearchListFragment.setData(
                                        type == 1 ? paLiveParamList : null,
                                        type == 2 ? paLiveParamList : null,
                                        type == 3 ? paLiveParamList : null,
                                        pageNum, type);
                            }



                            // Redraws the whole outer list once the fragments have their data.
                            mainAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);

            }
        });
    }

    /**
     * Speaker-only search for the given page. Its response replaces lecturerInfos with a fresh
     * list built as in reqSearch, so earlier rows are dropped rather than appended, even for later
     * pages.
     */
    private void reqSearchSpeaker(int pageNum) {
        if (StringUtil.isEmpty(searchKey)) {
            dismissProgressDialog();
            return;
        }
        OkhttpReqWatch.setAPI_146_search_speaker(pageNum, searchKey, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        boolean checkRespons = checkRespons(respBase, false);

                        if (checkRespons) {
                            if (!(respBase.getResultData() instanceof LiveListBean)) {
                                return;
                            }
                            LiveListBean liveListBean = (LiveListBean) respBase.getResultData();

                            ArrayList<LiveListBean.Speaker> speakerList = liveListBean.getSpeakerList();
                            if (speakerList == null) {
                                return;
                            }

                            lecturerInfos = new ArrayList<>();
                            for (int i = 0; i < speakerList.size(); i++) {
                                LecturerInfo lecturerInfo = new LecturerInfo();
                                LiveListBean.Speaker speaker = speakerList.get(i);
                                lecturerInfo.setHasFllow(speaker.getIsFollow());
                                lecturerInfo.setDeptName(speaker.getSpeakerDept());
                                lecturerInfo.setLecturerName(speaker.getSpeaker());
                                lecturerInfo.setLecturerImgUrl(speaker.getHeadImgUrl());
                                lecturerInfo.setLiveLevel(speaker.getLiveLevel());
                                lecturerInfo.setLecturerId(speaker.getSpeakerUm());
                                lecturerInfos.add(lecturerInfo);
                            }
                            mainAdapter.setLecturerInfos(lecturerInfos);
                        }
                        // Runs whether or not checkRespons accepted the response, but not when the
                        // result is not a LiveListBean or has no speaker list.
                        mainAdapter.notifyDataSetChanged();
                    }
                }, 1000);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from either branch, such as a null lecturerInfos or a position past its end,
        // are swallowed and the result is ignored.
        try {
            if (data != null && requestCode == 1000) {
                // Request 1000 returns one lecturer's position and whether that lecturer is now
                // followed. A missing position defaults to 0 and a missing flag to unfollowed (0).
                int modelPosition = data.getIntExtra("intent_param_lecturer_position", 0);
                lecturerInfos.get(modelPosition).setHasFllow(data.getBooleanExtra("Result_Follow_Change", false) ? 1 : 0);
                mainAdapter.notifyItemChanged(modelPosition);
            }

            if (data != null && requestCode == Result_More_lecture) {
                StarListResp starListResp = (StarListResp) data.getSerializableExtra("param_ list");
                // The returned online star list replaces the lecturer list entirely, and only
                // adapter positions 0 and 1 are refreshed.
                lecturerInfos = starListResp.getOnlineStarList();
                mainAdapter.setLecturerInfos(lecturerInfos);
                mainAdapter.notifyItemRangeChanged(0, 2);
            }
        } catch (Exception e) {

        }
    }
}
