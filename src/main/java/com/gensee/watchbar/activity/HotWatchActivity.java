/*
 * Shows two tabbed lists of hot videos, one per list type (0 and 1), each held in its own
 * VodHotListFragment inside a ViewPager with a sliding tab strip. onCreate builds both fragments,
 * wires their refresh and load-more callbacks to reqAlbumList, selects the starting tab from an
 * intent extra and requests page 1 of both lists straight away. reqAlbumList calls the hot-list
 * API with a page number and type. It then posts the parsed LiveListResp back to the UI thread and
 * hands it to the fragment whose type matches.
 */
package com.gensee.watchbar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.fragment.VodHotListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class HotWatchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose int value picks the tab shown first, 0 for the first title and 1 for
     * the second.
     */
    public static String INTENT_PARAM_ALBUM_TYPE = "album type";

    /**
     * Tab titles, indexed by pager position in getPageTitle; their order must match fragmentList,
     * where index 0 is the type 0 list and index 1 the type 1 list.
     */
    private String[] titles = {"本周人气", "新鲜"};


    private ImageView ivBack;
    private SlidingTabLayout slidingTab;
    private ViewPager vpAlbum;
    private LinearLayout rootView;
    private VoiceViewPager findViewPager;
    //本周人气
    private VodHotListFragment albumListFragmentHot;
    //新鲜
    private VodHotListFragment albumListFragmentFresh;


    /**
     * Starting page index; onCreate overwrites it from the intent extra before calling
     * setCurrentItem.
     */
    private int albumType = 0;

    private void assignViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpAlbum = (ViewPager) findViewById(R.id.vpAlbum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_hot);
        assignViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          finish();
                                      }
                                  }
        );

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        albumListFragmentHot = new VodHotListFragment();
        albumListFragmentFresh = new VodHotListFragment();

        // These type codes are the same values passed to reqAlbumList and checked when a response
        // arrives, so each fragment only ever receives its own list.
        albumListFragmentHot.setType(0);
        albumListFragmentFresh.setType(1);

        // Refresh always reloads page 1, and onMore forwards the page number the fragment asks for
        // unchanged.
        albumListFragmentHot.setVodListFragmentListener(new VodHotListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqAlbumList(1, 0);
            }

            @Override
            public void onMore(int pageNo) {
                reqAlbumList(pageNo, 0);
            }
        });
        albumListFragmentFresh.setVodListFragmentListener(new VodHotListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqAlbumList(1, 1);
            }

            @Override
            public void onMore(int pageNo) {
                reqAlbumList(pageNo, 1);
            }
        });
        fragmentList.add(albumListFragmentHot);
        fragmentList.add(albumListFragmentFresh);

        FragmentManager fm = getSupportFragmentManager();
        // The adapter keeps a reference to fragmentList, so its count and page order come straight
        // from this list.
        findViewPager = new VoiceViewPager(fm, fragmentList);
        vpAlbum.setAdapter(findViewPager);

        vpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTab.setViewPager(vpAlbum, titles);
        try {
            // A missing extra defaults to 1, so the second tab is shown; if the read throws,
            // albumType keeps its initial 0.
            albumType = getIntent().getIntExtra(INTENT_PARAM_ALBUM_TYPE, 1);
        } catch (Exception e) {
        }
        vpAlbum.setCurrentItem(albumType);
        // Both lists are loaded at page 1 up front, whichever tab is selected.
        reqAlbumList(1, 0);
        reqAlbumList(1, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
        }
    }


    /**
     * Fixed pager adapter that returns the prebuilt fragments by position and takes its titles
     * from the activity's titles array.
     */
    private class VoiceViewPager extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentArrayList;

        public VoiceViewPager(FragmentManager fm, ArrayList<Fragment> array) {
            super(fm);
            this.fragmentArrayList = array;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentArrayList.get(i);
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

    private void reqAlbumList(final int pageno, final int type) {
        OkhttpReqWatch.setAPI_102_hotLis(pageno, type, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase rsp) {
                // The network callback is posted through the pager view so that the fragments are
                // updated on the main thread.
                vpAlbum.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(rsp, false)) {
                            // Any result that is not a LiveListResp is dropped without updating
                            // either list.
                            if (!(rsp.getResultData() instanceof LiveListResp)) {
                                return;
                            }
                            LiveListResp liveList = (LiveListResp) rsp.getResultData();
                            // The type captured by the request picks the target fragment, and
                            // types other than 0 and 1 are ignored.
                            if (type == 0) {
                                albumListFragmentHot.setData(liveList.getLiveList(), pageno, liveList.getTotalCount());
                            } else if (type == 1) {
                                albumListFragmentFresh.setData(liveList.getLiveList(), pageno, liveList.getTotalCount());
                            }
                        }
                    }
                });
            }
        });
    }

}
