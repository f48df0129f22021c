/*
 * A search screen for live and on-demand video lists: a keyword search sends one paged request per
 * content kind (live, VOD type 2 and VOD type 3) through OkhttpReqWatch.api83VideoList, and each
 * response's page list goes to whichever list fragments exist for that kind. The launch intent's
 * PARAM_SEARCH_TYPE chooses between a four-page pager (a combined page plus one per kind) and a
 * single page with the other tabs hidden. Fragments ask for refreshes and further pages through
 * listener objects built in onCreate, and the condition widget re-runs the search with a new zone
 * and rank. searchKey, sZone and rankIndex are shared state read by every request, and type
 * follows the highlighted tab.
 */
package com.gensee.watchbar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.fragment.AllSearchListFragment;
import com.gensee.watchbar.fragment.LiveListFragment;
import com.gensee.watchbar.fragment.VodListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * instead of by class.
 */
@Route(path = "/watch/watch_search")
public class SearchWatchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCancel, tvall, tvLive, tvVod, tvZbx;
    private TextView tvAllLine, tvLiveLine, tvVodLine, tvZbxLine;
    private EditText etSearch;
    private ImageButton tbClearInput;
    private RelativeLayout rootView;

    private ViewPager vpSearchResult;
    private VodListFragment vodListFragment, vodZbxListFragment;
    private LiveListFragment liveListFragment2;
    private AllSearchListFragment allSearchListFragment;
    /**
     * Each listener is bound to one fragment and turns that fragment's refresh and paging
     * callbacks into reqSearch calls for one fixed type.
     */
    private VodListFragment.VodListFragmentListener vodListFragmentListener, vodZbxListFragmentListener;
    private LiveListFragment.LiveListFragmentListener liveListFragmentListener;
    private AllSearchListFragment.AllRefreshListener allListener;

    private SerachViewPager serachViewPager;

    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private String[] tabString;
    private SlidingTabLayout slidingTabLayout;
    private GroupCondition groupCondition;
    private RelativeLayout llAll, llLive, llVod, llZbx;
    /**
     * Zone chosen in the condition widget; it stays null until onSelect runs and is passed to the
     * request as is.
     */
    private String sZone;
    /**
     * Index of the highlighted tab, written by setInd and by page changes; in the four-page layout
     * the pager position equals the matching TYPE_ constant.
     */
    private int type = 0;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_VOD_ZBX = 3;
    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";

    /**
     * Set from the condition widget and sent as rankIndex + 1, so the initial -1 goes out as 0.
     */
    private int priceIndex = -1;
    private int rankIndex = -1;
    private int reqCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        assignViews();
        tvall.setSelected(true);

        // Refresh always reloads page 1; onMore forwards the page number the fragment asks for.
        liveListFragmentListener = new LiveListFragment.LiveListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(TYPE_LIVE, 1);
            }

            @Override
            public void onMore(int page) {
                reqSearch(TYPE_LIVE, page);
            }
        };

        vodListFragmentListener = new VodListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(TYPE_VOD, 1);
            }

            @Override
            public void onMore(int page) {
                reqSearch(TYPE_VOD, page);
            }
        };

        vodZbxListFragmentListener = new VodListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(TYPE_VOD_ZBX, 1);
            }

            @Override
            public void onMore(int page) {
                reqSearch(TYPE_VOD_ZBX, page);
            }
        };

        // The combined page refreshes all three kinds at page 1, but loading more asks only the
        // two VOD kinds for the given count, so the live list does not page from here.
        allListener = new AllSearchListFragment.AllRefreshListener() {
            @Override
            public void onRefresh(int count) {
                reqSearch(TYPE_LIVE, 1);
                reqSearch(TYPE_VOD, 1);
                reqSearch(TYPE_VOD_ZBX, 1);
            }

            @Override
            public void onMore(int count) {
                reqSearch(TYPE_VOD, count);
                reqSearch(TYPE_VOD_ZBX, count);
            }
        };

        // Sort labels shown in the widget: rating high to low, play count high to low, newest
        // first.
        String[] rankShow = new String[]{"评分从高到低", "播放量从高到低", "最新发布"};
        groupCondition.setRank(rankShow);
        // The price condition is hidden, so priceIndex is stored from onSelect but never sent with
        // a request.
        groupCondition.showPirceCodition(false);
        groupCondition.setConditionEvents(new GroupCondition.ConditionEvents() {
            @Override
            public void onSelect(String zone, int price, int rank) {
                sZone = zone;
                priceIndex = price;
                rankIndex = rank;
                // A new condition only triggers a search when the box holds non-blank text;
                // reqSearch checks searchKey as well.
                if (!StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                    reqSearch(TYPE_LIVE, 1);
                    reqSearch(TYPE_VOD, 1);
                    reqSearch(TYPE_VOD_ZBX, 1);
                }
            }

            @Override
            public void onMuneSelect() {
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        try {
            // A missing extra falls back to 0 (TYPE_ALL); a value matching no TYPE_ constant adds
            // no fragment, leaving the pager empty.
            type = intent.getIntExtra(PARAM_SEARCH_TYPE, 0);
        } catch (Exception e) {
        }
        // Pages are added in TYPE_ order (all, live, VOD, VOD type 3), so a tab index, a pager
        // position and a request type all share the same number.
        if (type == TYPE_ALL) {
            vodListFragment = new VodListFragment();
            vodListFragment.setFromAddress(OkhttpReqWatch.search);
            vodZbxListFragment = new VodListFragment();
            liveListFragment2 = new LiveListFragment();
            liveListFragment2.setFromAddress(OkhttpReqWatch.search);
            allSearchListFragment = new AllSearchListFragment();
            // setVodType separates the two VOD lists; reqSearch sets the type-3 list's address on
            // each response, since it gets none here.
            vodListFragment.setVodType(2);
            vodZbxListFragment.setVodType(3);
            liveListFragment2.setShowFirstProgress(false);
            liveListFragment2.setForbitRefresh(true);
            fragmentArrayList.add(allSearchListFragment);
            fragmentArrayList.add(liveListFragment2);
            fragmentArrayList.add(vodListFragment);
            fragmentArrayList.add(vodZbxListFragment);

            vodListFragment.setVodListFragmentListener(vodListFragmentListener);
            vodZbxListFragment.setVodListFragmentListener(vodZbxListFragmentListener);

            liveListFragment2.setliveListFragmentListener(liveListFragmentListener);
            allSearchListFragment.setRefreshListener(allListener);
        } else if (type == TYPE_LIVE) {
            // In single-type modes the other tab containers are hidden and setInd highlights the
            // one left, while the pager holds only this fragment at position 0.
            liveListFragment2 = new LiveListFragment();
            liveListFragment2.setFromAddress(OkhttpReqWatch.search);
            fragmentArrayList.add(liveListFragment2);
            liveListFragment2.setShowFirstProgress(false);
            liveListFragment2.setForbitRefresh(true);

            llVod.setVisibility(View.GONE);
            llZbx.setVisibility(View.GONE);
            llAll.setVisibility(View.GONE);
            setInd(1);
            liveListFragment2.setliveListFragmentListener(liveListFragmentListener);

        } else if (type == TYPE_VOD) {
            vodListFragment = new VodListFragment();
            vodListFragment.setFromAddress(OkhttpReqWatch.search);
            vodListFragment.setVodType(2);
            fragmentArrayList.add(vodListFragment);
            llAll.setVisibility(View.GONE);
            llLive.setVisibility(View.GONE);
            llZbx.setVisibility(View.GONE);
            setInd(2);
            vodListFragment.setVodListFragmentListener(vodListFragmentListener);
        } else if (type == TYPE_VOD_ZBX) {
            vodZbxListFragment = new VodListFragment();
            vodZbxListFragment.setVodType(3);
            fragmentArrayList.add(vodZbxListFragment);
            llAll.setVisibility(View.GONE);
            llLive.setVisibility(View.GONE);
            llVod.setVisibility(View.GONE);
            setInd(3);
            vodZbxListFragment.setVodListFragmentListener(vodZbxListFragmentListener);
        }

        // The adapter reads the shared fragmentArrayList, so the list must be filled before this
        // line.
        serachViewPager = new SerachViewPager(fragmentManager, fragmentArrayList);
        vpSearchResult.setAdapter(serachViewPager);
        vpSearchResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setInd(position);
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Looks up every view, wires the clicks, handles the keyboard search key and clear-button
     * visibility, and opens the soft keyboard on the search box.
     */
    private void assignViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        etSearch = (EditText) findViewById(R.id.et_search);
        tbClearInput = (ImageButton) findViewById(R.id.tb_clear_input);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvall = (TextView) findViewById(R.id.tv_all);
        tvAllLine = (TextView) findViewById(R.id.tv_all_line);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvLiveLine = (TextView) findViewById(R.id.tv_live_line);
        tvVod = (TextView) findViewById(R.id.tv_vod);
        tvVodLine = (TextView) findViewById(R.id.tv_vod_line);
        tvZbx = (TextView) findViewById(R.id.tv_zxb);
        tvZbxLine = (TextView) findViewById(R.id.tv_zxb_line);
        vpSearchResult = (ViewPager) findViewById(R.id.vp_search_result);

        llAll = (RelativeLayout) findViewById(R.id.rl_all);
        llLive = (RelativeLayout) findViewById(R.id.rl_live);
        llVod = (RelativeLayout) findViewById(R.id.rl_vod);
        llZbx = (RelativeLayout) findViewById(R.id.rl_zbx);

        groupCondition = (GroupCondition) findViewById(R.id.mv_group_condition);

        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);

        tvVod.setOnClickListener(this);
        tvLive.setOnClickListener(this);
        tvall.setOnClickListener(this);
        tvZbx.setOnClickListener(this);

        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches either the IME search action or an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // A search runs only when a key event is attached, and only on its down
                    // action; both down and up are consumed, and a call with a null event falls
                    // through to false.
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            reqSearch(TYPE_LIVE, 1);
                            reqSearch(TYPE_VOD, 1);
                            reqSearch(TYPE_VOD_ZBX, 1);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchKey is kept trimmed on every edit, so reqSearch sees the current keyword
                // without reading the EditText.
                searchKey = s.toString().trim();
                // The clear button shows only while the box holds text, spaces included, since the
                // untrimmed text is tested here.
                if (StringUtil.isEmpty(s.toString())) {
                    tbClearInput.setVisibility(View.GONE);
                } else {
                    tbClearInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    String searchKey;

    /**
     * The parameter type hides the field of the same name, so the response routing uses the
     * requested kind, not the selected tab; a blank searchKey returns at once, before any dialog
     * or request.
     */
    private void reqSearch(final int type, final int pageNum) {
        if (StringUtil.isEmpty(searchKey)) {
            return;
        }
        showProgressDialog("搜索中...");
        // The request sends the page number, zone, rankIndex + 1, the keyword and the type as a
        // decimal string ("1", "2" or "3"), with two empty arguments.
        OkhttpReqWatch.api83VideoList(pageNum,
                sZone,
                rankIndex + 1,
                searchKey,
                type + "",
                "",
                "",
                new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        // The result is handled one second later in a Runnable posted to a view,
                        // which runs on the UI thread, where the dialog and fragments are touched.
                        tvCancel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // If checkRespons rejects the response, or the payload is not a
                                // LiveListBean, nothing reaches any fragment.
                                if (!checkRespons(respBase, false)) {
                                    return;
                                }

                                if (!(respBase.getResultData() instanceof LiveListBean)) {
                                    return;
                                }
                                LiveListBean data = (LiveListBean) respBase.getResultData();
                                ArrayList<PaLiveParam> liveParam = data.getPage().getPageList();

                                // Each list fragment gets the page only when it exists in this
                                // layout and the request kind matches; every shown caller passes
                                // 1, 2 or 3, so each response reaches one typed list.
                                if (vodListFragment != null && (type == TYPE_VOD || type == TYPE_ALL)) {
                                    // The address is set again before each setData, which also
                                    // covers the type-3 VOD list created without one.
                                    vodListFragment.setFromAddress(OkhttpReqWatch.search);
                                    vodListFragment.setData(liveParam,
                                            pageNum);
                                }

                                if (vodZbxListFragment != null && (type == TYPE_VOD_ZBX || type == TYPE_ALL)) {
                                    vodZbxListFragment.setFromAddress(OkhttpReqWatch.search);
                                    vodZbxListFragment.setData(liveParam,
                                            pageNum);
                                }

                                if (liveListFragment2 != null && (type == TYPE_LIVE || type == TYPE_ALL)) {
                                    liveListFragment2.setFromAddress(OkhttpReqWatch.search);
                                    liveListFragment2.setData(liveParam,
                                            pageNum);
                                }

                                // The combined page gets the list in the slot for the request's
                                // kind and null in the other two, along with the page number and
                                // kind, so it can tell which section to update.
                                if (allSearchListFragment != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("param_type", data);
                                    allSearchListFragment.setData(
                                            type == TYPE_LIVE ? liveParam : null,
                                            type == TYPE_VOD ? liveParam : null,
                                            type == TYPE_VOD_ZBX ? liveParam : null,
                                            pageNum,
                                            type);
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Tab ids map to the same indexes as the pager pages; in single-type layouts only the matching
     * tab is visible to click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all) {
            setInd(0);
            vpSearchResult.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_live) {
            setInd(1);
            vpSearchResult.setCurrentItem(1);
        } else if (v.getId() == R.id.tv_vod) {
            setInd(2);
            vpSearchResult.setCurrentItem(2);
        } else if (v.getId() == R.id.tv_zxb) {
            setInd(3);
            vpSearchResult.setCurrentItem(3);
        } else if (v.getId() == R.id.tb_clear_input) {
            // Clearing the text also runs onTextChanged, which empties searchKey, so later
            // searches stop until new text is typed.
            tbClearInput.setVisibility(View.GONE);
            etSearch.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel closes the screen without clearing any state.
            finish();
        }
    }

    /**
     * Records the index in type, then sets the selected state and underline for exactly one of the
     * four tabs; an index outside 0 to 3 changes only type.
     */
    private void setInd(int ind) {
        type = ind;
        if (ind == 0) {
            tvall.setSelected(true);
            tvLive.setSelected(false);
            tvVod.setSelected(false);
            tvZbx.setSelected(false);

            tvZbxLine.setVisibility(View.GONE);
            tvAllLine.setVisibility(View.VISIBLE);
            tvLiveLine.setVisibility(View.GONE);
            tvVodLine.setVisibility(View.GONE);
        } else if (ind == 1) {
            tvall.setSelected(false);
            tvLive.setSelected(true);
            tvVod.setSelected(false);

            tvAllLine.setVisibility(View.GONE);
            tvLiveLine.setVisibility(View.VISIBLE);
            tvVodLine.setVisibility(View.GONE);
            tvZbx.setSelected(false);
            tvZbxLine.setVisibility(View.GONE);
        } else if (ind == 2) {
            tvall.setSelected(false);
            tvLive.setSelected(false);
            tvVod.setSelected(true);

            tvAllLine.setVisibility(View.GONE);
            tvLiveLine.setVisibility(View.GONE);
            tvVodLine.setVisibility(View.VISIBLE);
            tvZbx.setSelected(false);
            tvZbxLine.setVisibility(View.GONE);
        } else if (ind == 3) {
            tvall.setSelected(false);
            tvLive.setSelected(false);
            tvVod.setSelected(false);

            tvAllLine.setVisibility(View.GONE);
            tvLiveLine.setVisibility(View.GONE);
            tvVodLine.setVisibility(View.GONE);
            tvZbx.setSelected(true);
            tvZbxLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages come straight from the given list by position, and the page count is the list size, so
     * one to four pages depending on the launch mode.
     */
    private class SerachViewPager extends FragmentPagerAdapter {

        ArrayList<Fragment> content;
        String[] titles = {"热门", "新鲜"
        };

        public SerachViewPager(FragmentManager fm, ArrayList<Fragment> content) {
            super(fm);
            this.content = content;
        }

        @Override
        public Fragment getItem(int position) {
            return content.get(position);
        }

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
