/*
 * Takes a search key typed by the user, sends one paged search request per content category, and
 * passes each response to the list fragment shown on the matching page of a pager. The launching
 * intent picks the mode. One mode has four pages: all, live, and two VodListFragment pages told
 * apart by vod type 2 and 3. The other modes have a single page and hide the other tab headers.
 * Fragment listeners, the filter bar and the keyboard search action all call reqSearch, which
 * reads the shared searchKey, sZone and rankIndex fields; setInd keeps the tab headers in step
 * with the pager.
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
 * In the four-page mode each page's position equals the TYPE_ constant of its category, so
 * onPageSelected and onClick can use positions and types interchangeably.
 */
public class SearchWatchActivity2 extends BaseActivity implements View.OnClickListener {
    private EditText etSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;
    private ViewPager vpSearchResult;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Filled in onCreate before the adapter is built; the adapter holds this same list, so the
     * order of adds decides the page order.
     */
    ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private SerachViewPager serachViewPager;
    private RelativeLayout rootView;
    private VodListFragment vodListFragment;
    private VodListFragment vodZbxListFragment;
    /**
     * 直播
     */
    private LiveListFragment liveListFragment2;
    /**
     * 全部
     */
    private AllSearchListFragment allSearchListFragment;
    private String[] tabString;
    private LiveListFragment.LiveListFragmentListener liveListFragmentListener;
    private VodListFragment.VodListFragmentListener vodListFragmentListener;
    private VodListFragment.VodListFragmentListener vodZbxListFragmentListener;
    private AllSearchListFragment.AllRefreshListener allListener;
    private GroupCondition groupCondition;
    private RelativeLayout llVod, llLive, llZbx, llAll;

    private TextView tvall, tvVod, tvLive, tvZbx;

    private TextView tvAllLine, tvVodLine, tvLiveLine, tvZbxLine;

    /**
     * These values serve as category codes that reqSearch sends as text, and in the four-page mode
     * also as pager positions.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_VOD_ZBX = 3;

    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    /**
     * Tab currently shown, overwritten by setInd and by page changes; the type parameter of
     * reqSearch is separate and names the category a request is for.
     */
    private int type = TYPE_ALL;

    private String sZone;
    /**
     * Stays -1 until the filter bar reports a choice through onSelect.
     */
    private int priceIndex = -1;
    /**
     * Sent as rankIndex + 1, so the default -1 goes out as 0 and the first rank option goes out as
     * 1.
     */
    private int rankIndex = -1;

    /**
     * Trimmed copy of the search box, refreshed on every edit; reqSearch sends nothing while it is
     * empty.
     */
    String searchKey;
    private int reqCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        assignViews();
        tvall.setSelected(true);//默认选择全部
        // Each category listener turns its fragment's refresh into page 1 and its load-more into
        // the requested page of its own category code (1 live, 2 vod type 2, 3 vod type 3).
        liveListFragmentListener = new LiveListFragment.LiveListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(1, 1);
            }

            @Override
            public void onMore(int pageNum) {
                reqSearch(1, pageNum);
            }
        };
        vodListFragmentListener = new VodListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(2, 1);
            }

            @Override
            public void onMore(int pageNum) {
                reqSearch(2, pageNum);
            }
        };
        vodZbxListFragmentListener = new VodListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqSearch(3, 1);
            }

            @Override
            public void onMore(int pageNum) {
                reqSearch(3, pageNum);
            }
        };
        // The all page refreshes every category at page 1 and ignores the index argument, but
        // load-more only asks for further pages of categories 2 and 3, so live results on that
        // page stay at page 1.
        allListener = new AllSearchListFragment.AllRefreshListener() {
            @Override
            public void onRefresh(int index) {
                reqSearch(1, 1);
                reqSearch(2, 1);
                reqSearch(3, 1);
            }

            @Override
            public void onMore(int pageNum) {
                reqSearch(2, pageNum);
                reqSearch(3, pageNum);
            }
        };
        // Rank positions 0 to 2 reach the server as 1 to 3 once reqSearch adds one.
        groupCondition.setRank(new String[]{"评分从高到低", "播放量从高到低", "最新发布"});
        groupCondition.showPirceCodition(false);
        groupCondition.setConditionEvents(new GroupCondition.ConditionEvents() {
            @Override
            public void onSelect(String zone, int priceIndex, int rankIndex) {
                sZone = zone;
                SearchWatchActivity2.this.priceIndex = priceIndex;
                SearchWatchActivity2.this.rankIndex = rankIndex;
                // Checks the box text directly; reqSearch then checks searchKey, which holds the
                // same trimmed text, and refetches page 1 of every category with the new filters.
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


        FragmentManager manager = getSupportFragmentManager();

        Intent intent = getIntent();
        // A missing extra yields 0, and a thrown exception leaves the field at TYPE_ALL, so both
        // cases give the four-page mode.
        try {
            type = intent.getIntExtra(PARAM_SEARCH_TYPE, 0);
        } catch (Exception e) {
        }

        // The order of adds below puts the pages at positions 0 to 3, matching TYPE_ALL to
        // TYPE_VOD_ZBX; vod types 2 and 3 separate the two VodListFragment instances.
        if (type == TYPE_ALL) {
            vodListFragment = new VodListFragment();
            vodListFragment.setFromAddress(OkhttpReqWatch.search);
            vodZbxListFragment = new VodListFragment();
            liveListFragment2 = new LiveListFragment();
            liveListFragment2.setFromAddress(OkhttpReqWatch.search);
            allSearchListFragment = new AllSearchListFragment();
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
            // This fragment gets no from-address here; reqSearch sets one on it when the first
            // response arrives.
            vodZbxListFragment = new VodListFragment();
            vodZbxListFragment.setVodType(3);
            fragmentArrayList.add(vodZbxListFragment);
            llAll.setVisibility(View.GONE);
            llLive.setVisibility(View.GONE);
            llVod.setVisibility(View.GONE);
            setInd(3);
            vodZbxListFragment.setVodListFragmentListener(vodZbxListFragmentListener);
        }
        serachViewPager = new SerachViewPager(manager, fragmentArrayList);
        vpSearchResult.setAdapter(serachViewPager);
        vpSearchResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setInd already stores the position in type, so the next line repeats that
                // assignment.
                setInd(position);
                type = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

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
                // Returns unhandled for any action that is neither an IME search nor an Enter key
                // event.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;

                }
                // A search action that arrives without a KeyEvent is returned unhandled here, so
                // only actions that carry a key event start a search.
                if (event == null) {
                    return false;
                }


                // The search runs only on key down, but true is also returned for the key up. Each
                // search asks for page 1 of all three categories, whatever tab is showing.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    reqSearch(1, 1);
                    reqSearch(2, 1);
                    reqSearch(3, 1);
                }
                return true;
            }
        });
        // Asks for the soft keyboard on the search box as soon as the views are bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button's visibility follows the untrimmed text. For example, "  "
                // shows the button while searchKey becomes "", so reqSearch would send nothing.
                searchKey = s.toString().trim();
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

    /**
     * The type parameter is the category code (1 to 3 from every caller here) and hides the field
     * of the same name. Each call shows the progress dialog and sends one request; the reply is
     * handled 1000 ms later through tvCancel, which dismisses the dialog and hands the page list
     * to the fragments.
     */
    private void reqSearch(final int type, final int pageNum) {
        if (StringUtil.isEmpty(searchKey)) {
            return;
        }
        showProgressDialog("搜索中...");
        // The arguments are the page number, the zone from the filter bar, the rank plus one, the
        // key, the category as text and two empty strings.
        OkhttpReqWatch.api83VideoList(pageNum, sZone, rankIndex + 1, searchKey, type + "", "", "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting through a view runs the fragment updates on the main thread; the 1000 ms
                // delay keeps the dialog up for at least a second after the reply.
                tvCancel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (checkRespons(respBase)) {
                            // Any other result type leaves every fragment unchanged, though the
                            // dialog is already dismissed.
                            if (!(respBase.getResultData() instanceof LiveListBean)) {
                                return;
                            }
                            LiveListBean liveListBean = (LiveListBean) respBase.getResultData();
                            ArrayList<PaLiveParam> liveList = liveListBean.getPage().getPageList();
                            // Each list fragment only takes replies for its own category, and a
                            // type of 0 would match all three. Fragments that the current mode did
                            // not create are null, so in a single-category mode only that page
                            // receives data.
                            if (vodListFragment != null && (type == TYPE_VOD || type == TYPE_ALL)) {
                                vodListFragment.setFromAddress(OkhttpReqWatch.search);
                                vodListFragment.setData(liveList, pageNum);
                            }
                            if (vodZbxListFragment != null && (type == TYPE_VOD_ZBX || type == TYPE_ALL)) {
                                vodZbxListFragment.setFromAddress(OkhttpReqWatch.search);
                                vodZbxListFragment.setData(liveList, pageNum);
                            }
                            if (liveListFragment2 != null && (type == TYPE_LIVE || type == TYPE_ALL)) {
                                liveListFragment2.setFromAddress(OkhttpReqWatch.search);
                                liveListFragment2.setData(liveList, pageNum);
                            }
                            if (allSearchListFragment != null) {
                                Bundle liveBundle = new Bundle();
                                liveBundle.putSerializable("param_type", liveListBean);
                                // The all-page fragment gets the list in the slot for the reply's
                                // category and null in the other two. For example, a category 2
                                // reply arrives as (null, list, null, page, 2).
                                allSearchListFragment.setData(type == TYPE_LIVE ? liveList : null,
                                        type == TYPE_VOD ? liveList : null,
                                        type == TYPE_VOD_ZBX ? liveList : null, pageNum, type);

                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header ids map to pages 0 to 3, the same order in which the fragments were added in the
        // four-page mode.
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
            // Emptying the text also fires onTextChanged, which sets searchKey to "" and hides the
            // button again.
            tbClearInput.setVisibility(View.GONE);
            etSearch.setText("");
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Highlights one header and shows its underline while clearing the others; a value outside 0
     * to 3 only updates the field. The parameter hides the field, so the field is set through
     * this.type.
     */
    private void setInd(int type) {
        this.type = type;
        if (type == TYPE_ALL) {
            tvall.setSelected(true);
            tvLive.setSelected(false);
            tvVod.setSelected(false);
            tvZbx.setSelected(false);
            tvZbxLine.setVisibility(View.GONE);
            tvAllLine.setVisibility(View.VISIBLE);
            tvLiveLine.setVisibility(View.GONE);
            tvVodLine.setVisibility(View.GONE);
        } else if (type == TYPE_LIVE) {
            tvall.setSelected(false);
            tvLive.setSelected(true);
            tvVod.setSelected(false);
            tvAllLine.setVisibility(View.GONE);
            tvLiveLine.setVisibility(View.VISIBLE);
            tvVodLine.setVisibility(View.GONE);
            tvZbx.setSelected(false);
            tvZbxLine.setVisibility(View.GONE);
        } else if (type == TYPE_VOD) {
            tvall.setSelected(false);
            tvLive.setSelected(false);
            tvVod.setSelected(true);
            tvAllLine.setVisibility(View.GONE);
            tvLiveLine.setVisibility(View.GONE);
            tvVodLine.setVisibility(View.VISIBLE);
            tvZbx.setSelected(false);
            tvZbxLine.setVisibility(View.GONE);
        } else if (type == TYPE_VOD_ZBX) {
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
     * Pages come straight from the list that onCreate filled, so the page count is four in the all
     * mode and one otherwise.
     */
    private class SerachViewPager extends FragmentPagerAdapter {
        String[] titles = new String[]{"热门", "新鲜"};
        ArrayList<Fragment> fragmentArrayList;

        public SerachViewPager(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
            super(fm);
            this.fragmentArrayList = fragmentArrayList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment object already created in onCreate, so the fields that
            // reqSearch fills are the ones this adapter shows.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
