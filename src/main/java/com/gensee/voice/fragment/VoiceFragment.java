/*
 * A tabbed voice screen: three child fragments for listening, recording and the user's albums sit
 * in a ViewPager whose tab strip takes its labels from titles by position. When its view is
 * created it builds the pager and wires the search bar and avatar clicks to launch activities. It
 * also asks KzktInfo for the current user so the avatar can be filled in once that answer arrives.
 * A static album list lets other code share one AlbumBean list through this class without holding
 * a fragment instance.
 */
package com.gensee.voice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.SearchVoiceActivity;
import com.gensee.voice.bean.AlbumBean;

import java.util.ArrayList;

public class VoiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Process-wide and shared by every VoiceFragment; it is null until setAlbumBeans is called,
     * and the getter hands back the stored reference itself.
     */
    private static ArrayList<AlbumBean> albumBeansStatic;

    public static ArrayList<AlbumBean> getAlbumBeans() {
        return albumBeansStatic;
    }

    public static void setAlbumBeans(ArrayList<AlbumBean> albumBeans) {
        VoiceFragment.albumBeansStatic = albumBeans;
    }

    private SlidingTabLayout tabLayout;
    /**
     * Read by getPageTitle by index, so it needs one entry for each fragment in the pager, in the
     * same order as fragmentArrayList.
     */
    private String[] titles = {"听我想听", "说我想说", "我的专辑"};
    private ViewPager vpVoice;
    private VoiceViewPager findViewPager;
    private LinearLayout rootView;
    private LinearLayout llSearch;
    private CircleRectImage iv_headshot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);

        assignViews(view);

        llSearch = view.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        vpVoice = view.findViewById(R.id.vp_find);

        final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

        VoicePlayFragment playFragment = new VoicePlayFragment();
        VoiceRecordFragment recordFragment = new VoiceRecordFragment();
        AlbumMyFragment myFragment = new AlbumMyFragment();

        fragmentArrayList.add(playFragment);
        fragmentArrayList.add(recordFragment);
        fragmentArrayList.add(myFragment);

        // The child fragment manager ties the pages' lifecycle to this fragment instead of to the
        // hosting activity.
        FragmentManager childFragmentManager = getChildFragmentManager();
        findViewPager = new VoiceViewPager(childFragmentManager, fragmentArrayList);
        vpVoice.setAdapter(findViewPager);
        // With three pages, a limit of two keeps every page alive while swiping, so none is torn
        // down and rebuilt when the user moves between tabs.
        vpVoice.setOffscreenPageLimit(2);
        vpVoice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        tabLayout = view.findViewById(R.id.sliding_tab);
        tabLayout.setViewPager(vpVoice, titles);

        iv_headshot = view.findViewById(R.id.iv_headshot);
        iv_headshot.setOnClickListener(this);

        reqUserInfo();
        initData();
        return view;
    }

    private void reqUserInfo() {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(final PaUser paUser) {
                // Posting through llSearch runs the avatar update on the UI thread, whatever
                // thread delivers the callback; a null user leaves the avatar untouched.
                llSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paUser != null) {
                            new ImageHelper(getContext()).display(iv_headshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);

                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(getContext(), SearchVoiceActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.iv_headshot) {
            // The headshot opens its screen through an implicit intent: any activity declaring
            // this action with the default category receives it, and no class is named here.
            Intent intent = new Intent();
            intent.setAction("android.andyidea.mineactivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
    }

    private void assignViews(View view) {

    }

    private void initData() {

    }

    @Override
    public void setData(Bundle data) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //fragment可⻅：true  不可⻅：false
        if (isVisibleToUser) {
            // firstShow is inherited and never reset in this class, so the log line runs only on
            // the first visible hint.
            if (!firstShow) {
                LogUtils.e("setUserVisibleHint");
                //第一次可见时执行，之后将firstShow设为true，不再重复执行
                firstShow = true;
            }
        }
    }

    /**
     * Hands out the pre-built fragment instances by position; FragmentPagerAdapter calls getItem
     * only when its manager does not already hold a fragment for that position.
     */
    private class VoiceViewPager extends FragmentPagerAdapter {

        VoiceViewPager(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
            super(fm);
            this.fragmentArrayList = fragmentArrayList;
        }

        ArrayList<Fragment> fragmentArrayList;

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

}
