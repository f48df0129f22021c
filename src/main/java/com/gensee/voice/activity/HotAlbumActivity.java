/*
 * Shows two album lists in swipeable tabs, weekly popular and newest, each an AlbumListFragment
 * fed by the hot-list API with type 1 or 2. Each fragment asks for pages through its listener;
 * reqAlbumList fetches the page and posts the result to the UI thread, where it goes to the
 * fragment matching the type. Fragments are looked up by the pager adapter's tag before new ones
 * are made, so a recreated activity reuses them. The intent can choose the starting tab.
 */
package com.gensee.voice.activity;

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
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumListRsp;
import com.gensee.voice.fragment.AlbumListFragment;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

public class HotAlbumActivity extends BaseVoiceActivity implements View.OnClickListener {
    private VoiceViewPager findViewPager;
    private SlidingTabLayout slidingTab;
    private ViewPager vpAlbum;
    private AlbumListFragment albumListFragmentHot;
    private AlbumListFragment albumListFragmentFresh;
    /**
     * Tab titles, indexed by pager position, in the same order as the fragment list.
     */
    private String[] titles = {"本周人气", "新鲜"};
    public static String INTENT_PARAM_ALBUM_TYPE = "album type";
    /**
     * 1 selects the first tab and 2 the second; the pager index is albumType minus 1.
     */
    private int albumType = 1;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_hot);
        assignViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // Needs assignViews to have run first, because the lookup tag uses vpAlbum's id.
        albumListFragmentHot = findOrCreateFragment(0);
        albumListFragmentFresh = findOrCreateFragment(1);
        // Each fragment gets its source and the type that reqAlbumList sends for it; the two must
        // stay aligned.
        albumListFragmentHot.setFromAddress(OkhttpReqVoice.hotList);
        albumListFragmentFresh.setFromAddress(OkhttpReqVoice.newList);
        albumListFragmentHot.setType(1);
        albumListFragmentFresh.setType(2);
        albumListFragmentHot.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(int page) {
                reqAlbumList(page, 1);
            }
        });
        albumListFragmentFresh.setFragmentReqListener(new AlbumListFragment.FragmentReqListener() {
            @Override
            public void onReq(int page) {
                reqAlbumList(page, 2);
            }
        });
        fragmentArrayList.add(albumListFragmentHot);
        fragmentArrayList.add(albumListFragmentFresh);

        FragmentManager fragmentManager = getSupportFragmentManager();
        findViewPager = new VoiceViewPager(fragmentManager, fragmentArrayList);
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
            // A missing extra keeps type 1, the first tab; 2 opens the fresh tab at index 1.
            albumType = getIntent().getIntExtra(INTENT_PARAM_ALBUM_TYPE, 1);
            vpAlbum.setCurrentItem(albumType - 1);
        } catch (Exception ie) {
        }
    }

    /**
     * FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager id>:<position>;
     * after recreation the manager restores them under these tags, so reusing them keeps the
     * listeners set here attached to the fragments actually shown.
     */
    private AlbumListFragment findOrCreateFragment(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpAlbum.getId() + ":" + position);
        return fragment instanceof AlbumListFragment ? (AlbumListFragment) fragment : new AlbumListFragment();
    }

    private LinearLayout rootView;

    private void assignViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        vpAlbum = (ViewPager) findViewById(R.id.vpAlbum);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Serves the given fragments in order, with titles from the same index; getCount follows the
     * list size, so titles needs at least as many entries.
     */
    private class VoiceViewPager extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList;

        public VoiceViewPager(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
            super(fm);
            this.fragmentArrayList = fragmentArrayList;
        }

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
     * The type chooses both the API list and the receiving fragment; any other type is fetched but
     * not delivered. Example: page 2 of type 2 ends in albumListFragmentFresh.setData(list, 2).
     */
    private void reqAlbumList(final int page, final int type) {
        OkhttpReqVoice.api65AlbumHotList(page, type, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to the pager runs the update on the UI thread.
                vpAlbum.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check or an unexpected result type leaves the fragment
                        // unchanged.
                        if (!checkRespons(respBase,false))
                            return;
                        if (!(respBase.getResultData() instanceof AlbumListRsp))
                            return;
                        AlbumListRsp albumListRsp = (AlbumListRsp) respBase.getResultData();
                        if (type == 1) {
                            albumListFragmentHot.setData(albumListRsp.getAlbumList(),page);
                        } else if (type == 2) {
                            albumListFragmentFresh.setData(albumListRsp.getAlbumList(),page);
                        }
                    }
                });
            }
        });
    }
}
