/*
 * Shows the discovery screen: a two-page ViewPager of FindListFragment instances, hot posts as
 * type 1 and new posts as type 2, kept in step with a sliding tab bar and with two text tabs whose
 * selected state and underline setInd switches. While building its views it also requests the
 * user's avatar and the unread message count for module "3". It listens on EventBus for
 * MessageCountModel events so a child's pull-to-refresh can reload that count. The first time the
 * fragment is shown it asks both children to load their first page.
 */
package com.gensee.pacx_kzkt.fragment.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.MessageCountRsp;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.librarybar.activity.MineActivity;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.find.SearchPostActivity;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    /**
     * Page titles indexed by position in getPageTitle and by the tab bar; the length must match
     * the two pages added in onCreateView.
     */
    private String[] titles = {"热门", "新鲜"};
    private ViewPager vpFind;
    private FindViewPager findViewPager;
    private TextView tvHot;
    private TextView tvHotLine;
    private TextView tvNew;
    private TextView tvNewLine;
    private LinearLayout llSearch;
    private CircleRectImage iv_headshot;
    /**
     * Kept as fields so onHiddenChanged can start their first load.
     */
    FindListFragment hotFindFragment;
    FindListFragment newFindFragment;
    private TextView tv_message_number;
    private LinearLayout rootView;
    private RelativeLayout relat_messag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Runs first because it fills the view fields used just below, and it also starts the
        // avatar and message-count requests.
        assignViews(view);
        llSearch = view.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        rootView.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        relat_messag.setOnClickListener(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        hotFindFragment = new FindListFragment();
        newFindFragment = new FindListFragment();
        // The type is set both directly and through the arguments; FindListFragment.initData reads
        // the arguments when its view is created and overwrites the value from setType, so the two
        // must agree.
        hotFindFragment.setType(1);
        newFindFragment.setType(2);
        Bundle bundle =new Bundle();
        Bundle bundle1 = new Bundle();
        bundle.putSerializable(FindListFragment.PARAN_TYPE,1);
        hotFindFragment.setArguments(bundle);
        bundle1.putSerializable(FindListFragment.PARAN_TYPE,2);
        newFindFragment.setArguments(bundle1);
        fragmentList.add(hotFindFragment);
        fragmentList.add(newFindFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        findViewPager = new FindViewPager(fragmentManager, fragmentList);
        vpFind.setAdapter(findViewPager);
        vpFind.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the text tabs in step with the visible page.
                setInd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = view.findViewById(R.id.sliding_tab);
        tabLayout.setViewPager(vpFind, titles);
        initData();
        // The check prevents a second registration when the view is rebuilt, since unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The hot and new tabs set the indicator at once and then move the pager, which, if the
        // page changes, fires onPageSelected and applies the same state again.
        if (v.getId() == R.id.tv_hot) {
            setInd(0);
            vpFind.setCurrentItem(0);
        } else if (v.getId() == R.id.tv_new) {
            setInd(1);
            vpFind.setCurrentItem(1);
        }else if(v.getId() == R.id.ll_search){
            Intent intent = new Intent(getActivity(), SearchPostActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.rootView){

        }else if(v.getId()==R.id.iv_headshot){
            Intent intent = new Intent(getActivity(), MineActivity.class);
            startActivity(intent);
        }else if(v.getId()==R.id.relat_messag){
            // Opens the interaction message screen by route, passing moduleId "3", the same module
            // whose count this fragment shows.
            ARouter.getInstance()
                    .build("/message/Activity_Interaction_Message")
                    .withString("moduleId", "3")
                    .navigation();
        }
    }

    /**
     * Position 0 selects the hot tab and shows its underline; any other position selects the new
     * tab.
     */
    private void setInd(int position) {
        if (position == 0) {
            tvHot.setSelected(true);
            tvNew.setSelected(false);
            tvHotLine.setVisibility(View.VISIBLE);
            tvNewLine.setVisibility(View.GONE);
        } else {
            tvHot.setSelected(false);
            tvNew.setSelected(true);
            tvHotLine.setVisibility(View.GONE);
            tvNewLine.setVisibility(View.VISIBLE);
        }
    }

    private void assignViews(View view) {
        rootView = view.findViewById(R.id.rootView);
        tvHot = view.findViewById(R.id.tv_hot);
        tvHotLine = view.findViewById(R.id.tv_hot_line);
        tvNew = view.findViewById(R.id.tv_new);
        tvNewLine = view.findViewById(R.id.tv_new_line);
        vpFind = view.findViewById(R.id.vp_find);
        iv_headshot=view.findViewById(R.id.iv_headshot);
        iv_headshot.setOnClickListener(this);
        relat_messag = view.findViewById(R.id.relat_messag);
        tv_message_number = view.findViewById(R.id.tv_message_number);
        reUserInfo();
        //请求消息数量
        reqMessageCount("3");
    }

    @Override
    public void setData(Bundle savedInstanceSate) {
    }

    /**
     * Only events for module "3" start a new count request; null events and other modules are
     * ignored.
     */
    @Subscribe
    public void onShowMessageCountEvent(MessageCountModel model){
        if(model!=null){//不为空请求消息接口
            String moduleId=model.getModel();
            //重新请求消息数量
            if("3".equals(moduleId)){
                reqMessageCount(moduleId);
            }
        }
    }

    /**
     * Requests the unread count for a module and updates the badge; context must be a
     * BaseActivity, because the callback casts it to reach the UI thread and to check the
     * response.
     */
    private void reqMessageCount(String moduleId){
        OkhttpReqRes.setAPI_136(moduleId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof MessageCountRsp) {
                                MessageCountRsp messageCountRsp = (MessageCountRsp) respBase.getResultData();
                                if(messageCountRsp!=null){
                                    // A count of 0 hides the whole message entry; otherwise the
                                    // count fills the R.string.message format, e.g. 5 becomes "5"
                                    // in its placeholder.
                                    if(messageCountRsp.getNumber()==0){
                                        relat_messag.setVisibility(View.GONE);
                                    }else{
                                        relat_messag.setVisibility(View.VISIBLE);
                                        tv_message_number.setText(String.format(context.getResources().getString(R.string.message),String.valueOf(messageCountRsp.getNumber())));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the user's avatar into the head image, with R.drawable.pa_icon_user_default as the
     * default image.
     */
    private void reUserInfo(){
        OkHttpReqKzkt.userInfo(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                ((BaseActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity)context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof PaUserRsp) {
                                PaUserRsp userBaseRsp = (PaUserRsp) respBase.getResultData();
                                PaUser paUser = userBaseRsp.getPersonalData();
                                //加载头像
                                ImageHelper imageHelper = new ImageHelper(getContext());
                                imageHelper.display(iv_headshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Pager adapter over a fixed list of fragments, taking each page title from the titles array
     * at the same position.
     */
    private class FindViewPager extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentArrayList;

        public FindViewPager(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !firstShow) {
            firstShow = true;
            hotFindFragment.onFatherShow();
            newFindFragment.onFatherShow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
    }

}
