/*
 * Implements a search screen with two tabs, audio results and album results, each shown by its own
 * list fragment in a ViewPager. Submitting the keyboard search action sends an audio search and an
 * album search with the same key, both starting at page 1. Each fragment asks for further pages
 * through its request listener, which either runs the matching request or hands back an empty list
 * when there is no key. Responses are moved onto the UI thread and passed to the fragment with
 * setData. The album tab also shows a filter bar, whose zone, price and rank choices are sent with
 * every album request.
 */
package com.gensee.voice.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.control.control.AudioObserve.AudioObserver;
import com.gensee.kzkt_res.control.control.AudioObserve.PaAudioObserverable;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumListRsp;
import com.gensee.voice.bean.AudioListRsp;
import com.gensee.voice.fragment.AlbumListFragment;
import com.gensee.voice.fragment.VoiceListFragment;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

/**
 * 搜索音频与专辑
 */
public class SearchVoiceActivity extends BaseVoiceActivity implements View.OnClickListener {

    private EditText etSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;
    private SlidingTabLayout tabLayout;
    private ViewPager vpVoice, vpFind;
    /**
     * The order matches the fragment list built in onCreate: index 0 is the audio tab and index 1
     * the album tab. getPageTitle reads titles by the same index.
     */
    private String[] titles = {"音频", "专辑"};
    private SlidingTabLayout slidingTab;
    private AlbumListFragment albumListFragment;
    private VoiceListFragment voiceListFragment;
    private VoiceViewPager findViewPager;
    private AudioObserver audioObserver;
    private boolean isReqing = false;
    private boolean couldReqMore = false;
    private int currentPage;
    private LinearLayout rootView;
    /**
     * Kept current by the text watcher on every keystroke, so page requests from the fragments use
     * the text as it stands now, even if it was never submitted.
     */
    private String searchKey;
    private View headViewNoComment;
    private String sZone;
    /**
     * For priceIndex and rankIndex, -1 means nothing has been chosen. reqSearchAlbumList sends
     * each index plus one, so an unset filter goes out as 0 and the first option goes out as 1.
     */
    private int zoneIndex = -1;
    private int priceIndex = -1;
    private int rankIndex = -1;
    private GroupCondition groupCondition;
    private int reqCount = 0;

    ArrayList<AudioBean> audioBeans;

    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    public static final int TYPE_ALL = 0;//综合搜索
    public static final int TYPE_LIVE = 1; //搜索直播
    public static final int TYPE_VOD = 2; //搜索点播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_voice);
        assignViews();

        headViewNoComment = LayoutInflater.from(getBaseContext()).inflate(R.layout.view_no_search_result, rootView, false);
        // A filter choice stores the new zone, price and rank, then reloads the album list from
        // page 1. It only does this when the search field holds non-blank text.
        groupCondition.setConditionEvents(new GroupCondition.ConditionEvents() {
            @Override
            public void onSelect(String zone, int price, int rank) {
                sZone = zone;
                priceIndex = price;
                rankIndex = rank;
                if (!StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                    currentPage = 1;
                    reqSearchAlbumList(searchKey, currentPage);
                }
            }

            @Override
            public void onMuneSelect() {

            }
        });
        // The filter bar starts hidden because the audio tab is selected first. onPageSelected
        // shows it only on the album tab.
        groupCondition.showAll(false);
        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search starts only when a key event is delivered with the action. The event is
                // handled on ACTION_DOWN and true is returned for both down and up, so the
                // matching up event does not run the search a second time. When the event is null,
                // nothing is sent and false is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Counts every matching editor callback, whether down or up, and exists only
                    // for the log line below.
                    reqCount++;
                    LogUtils.e("editor:" + reqCount + " event = " + event);
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            String key = v.getText().toString();
                            if (!StringUtil.isEmpty(key)) {
                                searchKey = key;
                                currentPage = 1;
                                reqSearchVoiceList(searchKey, currentPage);
                                reqSearchAlbumList(searchKey, currentPage);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // HIDE_NOT_ALWAYS closes the keyboard unless it was forced open.
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        return true;
                    }

                }
                return false;
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString().trim();
                // Visibility is based on the untrimmed text. Typing only spaces shows the clear
                // button, yet searchKey becomes an empty string.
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


        InputMethodManager kb = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        kb.showSoftInput(etSearch, 0);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpVoice = (ViewPager) findViewById(R.id.vp_find);

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // FragmentPagerAdapter tags each fragment as "android:switcher:" plus the pager id plus
        // the position. Looking these tags up reuses the instances the FragmentManager restored
        // after recreation. The listeners and settings below are then attached to the fragments
        // that are actually on screen, not to new copies.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpVoice.getId() + ":1");
        albumListFragment = restored instanceof AlbumListFragment ? (AlbumListFragment) restored : new AlbumListFragment();
        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpVoice.getId() + ":0");
        voiceListFragment = restored instanceof VoiceListFragment ? (VoiceListFragment) restored : new VoiceListFragment();
        albumListFragment.setFromAddress(OkhttpReqVoice.search);
        voiceListFragment.setFromAddress(OkhttpReqVoice.search);
        voiceListFragment.setListType(VoiceListFragment.LIST_TYPE_SEARCH);

        voiceListFragment.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(int page) {
                // With no key, an empty list is handed to the fragment after 100 ms through
                // tvCancel's handler rather than sending a request.
                if (StringUtil.isEmpty(searchKey)) {
                    tvCancel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceListFragment.setData(new ArrayList<AudioBean>(), "5");
                        }
                    }, 100);
                } else {
                    reqSearchVoiceList(searchKey, page);
                }

            }
        });

        albumListFragment.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(final int page) {
                // Same empty-key rule as the audio tab, but the requested page is passed back with
                // the empty album list.
                if (StringUtil.isEmpty(searchKey)) {
                    tvCancel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            albumListFragment.setData(new ArrayList<AlbumBean>(), page);
                        }
                    }, 100);
                } else {
                    reqSearchAlbumList(searchKey, page);
                }

            }
        });

        fragmentArrayList.add(voiceListFragment);
        fragmentArrayList.add(albumListFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();

        findViewPager = new VoiceViewPager(fragmentManager, fragmentArrayList);
        vpVoice.setAdapter(findViewPager);
        // With only two pages, a limit of 1 keeps both fragments attached, so switching tabs does
        // not recreate either list.
        vpVoice.setOffscreenPageLimit(1);
        vpVoice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //滚动到专辑搜索时，条件筛选可用
                if (position == 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpVoice.getLayoutParams();
                    layoutParams.topMargin = (int) (33 * Common.density);
                    vpVoice.setLayoutParams(layoutParams);
                    groupCondition.showAll(true);
                    // Zone selection stays hidden even while the rest of the filter bar is shown.
                    groupCondition.showSelectZone(false);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpVoice.getLayoutParams();
                    layoutParams.topMargin = 0;
                    vpVoice.setLayoutParams(layoutParams);
                    groupCondition.showAll(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(vpVoice, titles);
    }

    /**
     * Serves the fragments from the list in its stored order, so the pager has two pages and page
     * titles come from titles by position.
     */
    private class VoiceViewPager extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList;

        public VoiceViewPager(@NonNull FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fragmentArrayList = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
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

    /**
     * Both slidingTab and vpFind look up the same ids that onCreate later uses for tabLayout and
     * vpVoice.
     */
    private void assignViews() {
        rootView = (LinearLayout) findViewById(R.id.rootView);
        etSearch = (EditText) findViewById(R.id.et_search);
        tbClearInput = (ImageButton) findViewById(R.id.tb_clear_input);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpFind = (ViewPager) findViewById(R.id.vp_find);
        groupCondition = (GroupCondition) findViewById(R.id.mv_group_condition);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tb_clear_input) {
            // Clearing the text fires the text watcher, which empties searchKey and hides this
            // button.
            etSearch.setText("");
        }
    }

    /**
     * Requests one page of audio results. The response callback hops onto the UI thread through
     * tvCancel.post before touching the fragment.
     */
    private void reqSearchVoiceList(final String searchKey, int page) {
        isReqing = true;
        if (page == 0)
            audioBeans.clear();
        OkhttpReqVoice.voiceSearch(searchKey, page, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                isReqing = false;
                tvCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only when checkRespons accepts the response, and its result is an
                        // AudioListRsp, does the audio list go to the fragment. Any other result
                        // is dropped without changing the list.
                        if (checkRespons(respBase, false)) {
                            //往Fragment中传递数据请用Fragment.setData(T )
                            Object object = respBase.getResultData();
                            if (!(object instanceof AudioListRsp)) {
                                return;
                            }
                            AudioListRsp audioListRsp = (AudioListRsp) object;
                            voiceListFragment.setData(audioListRsp.getAudiosList(), "5");
                        }
                    }
                });

            }
        });
    }

    /**
     * Sends the current zone, the shifted price and rank indexes, and the page as a string.
     * Because the filters are read from the fields at call time, a later filter change affects the
     * next page request too.
     */
    private void reqSearchAlbumList(String key, final int currentPage) {
        isReqing = true;
        OkhttpReqVoice.api63AlbumSearch(sZone, priceIndex + 1, rankIndex + 1, currentPage + "", key, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                isReqing = false;
                tvCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            //往Fragment中传递数据请用Fragment.setData(T )
                            Object object = respBase.getResultData();
                            if (!(object instanceof AlbumListRsp)) {
                                return;
                            }
                            AlbumListRsp albumListRsp = (AlbumListRsp) object;

                            // A response with a null album list leaves the fragment's current data
                            // untouched.
                            if (albumListRsp.getAlbumList() != null) {
                                albumListFragment.setData(albumListRsp.getAlbumList(), currentPage);
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen's observer from the shared audio observable so it receives no
        // callbacks after the activity is gone.
        PaAudioObserverable.getObserverable().removeObserver(audioObserver);
    }


}
