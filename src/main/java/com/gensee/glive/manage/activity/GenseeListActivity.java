/*
 * Shows a two-page course list, with live courses on page 0 and on-demand courses on page 1, in a
 * ViewPager whose tabs are the two header rows. onCreate builds a GenseePlayConfig from the
 * launching Intent. If that config is missing or checkValid reports a problem, it stops with an
 * error message; otherwise it wires the header and builds the pager. In APK mode on a fresh start
 * it also runs a background version check. Both fragments get the same config, and header taps and
 * page swipes stay in step through setCurrentItem and setTab. An upgrade that fails or starts
 * installing exits the app.
 */
package com.gensee.glive.manage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.app.ConfigApp;
import com.gensee.core.GenseePlayConfig;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.manage.fragment.live.LivingFragment;
import com.gensee.glive.manage.fragment.vod.VodFragment;
import com.gensee.glive.manage.view.TopBar;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.versionupdate.VersionUpdate;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.util.ArrayList;

/**
 * 课程列表界面包含直播和点播
 */
public class GenseeListActivity extends BaseActivity implements UpgradeAppHoler.OngradeAppDownloadListener {
    private TopBar topBar;
    private ViewPager mViewPager;
    private CustomPagerAdapter mAdapter;
    private ArrayList<Fragment> listFragment;
    private ArrayList<String> tabList;
    private VersionUpdate mVersionUpdate;

    private RelativeLayout rlLive;
    private RelativeLayout rlVod;
    private TextView tvLive;
    private TextView tvVod;
    private ImageView ivLiveBar;
    private ImageView ivVodBar;

    private LivingFragment mLivingFragment;
    private VodFragment mVodFragment;
    /**
     * Page indexes used by both the header click handler and setTab; they must match the order in
     * which initViewPage adds the fragments (live first, vod second).
     */
    private static int LIST_TYPE_LIVE = 0;
    private static int LIST_TYPE_VOD = 1;

    /**
     * Header rows only move the pager; the tab styling then follows from onPageSelected calling
     * setTab.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_live) {
                mViewPager.setCurrentItem(LIST_TYPE_LIVE);
            } else if (view.getId() == R.id.rl_vod) {
                mViewPager.setCurrentItem(LIST_TYPE_VOD);
            }
        }
    };

    /**
     * Called from onCreate and again from every initViewPage, so the empty event listener is
     * registered on the singleton each time. A Parcelable config under GENSEE_PLAY_CONFIG wins;
     * otherwise the shared singleton is filled from separate extras and returned. If reading the
     * Intent throws, an error message is shown and whatever config holds at that moment is
     * returned, which is null when the first read failed.
     */
    private GenseePlayConfig initGenseePlayConfig() {

        GenseePlayConfig config = null;

        GenseePlayConfig.getIns().setGsEventListener(new GenseePlayConfig.GSPAEventDelegage() {

            @Override
            public void onEvent(int eventId, String href, String username, String phone, String remark, Context context) {
            }
        });

        try {
            config = getIntent().getParcelableExtra(
                    "GENSEE_PLAY_CONFIG");

            if (config != null) {
                return config;
            }

            // 以下内容是通过零散字串获取的配置，如果直接获取config则不需要
            config = GenseePlayConfig.getIns();
            config.setSiteDomain(GenseeUtils.checkStr(getIntent().getStringExtra(
                    "GENSEE_DOMAIN")));

            config.setLoginAccount(getIntent().getStringExtra(
                    "GENSEE_LOGIN_ACCOUNT")); // 登录账号
            config.setLoginPassword(GenseeUtils.checkStr(getIntent()
                    .getStringExtra("GENSEE_LOGIN_CODE")));// 登录密码
            config.setNickName(GenseeUtils.checkStr(getIntent().getStringExtra(
                    "GENSEE_NICKNAME")));// 昵称

            // A missing service type becomes 0 here, and checkValid in onCreate judges it.
            config.setServiceType(getIntent().getIntExtra("GENSEE_SERVICETYPE",
                    0));  // 服务类型
            // The user id is applied only when positive, so an absent extra (read as 0) leaves any
            // id already set on the singleton untouched.
            long userId = getIntent().getLongExtra("GENSEE_USERID", 0);
            if (userId > 0) {
                config.setUserId(userId);
            }

        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }

        return config;
    }

    @Override
    public void ongradeAppFailure() {
        exitApp();
    }

    @Override
    public void onInstallApk() {
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gs_activity_list_layout);
        GenseePlayConfig config = initGenseePlayConfig();
        // Null only when reading the Intent threw, and that path has already shown its message.
        if (config == null) {
            return;
        }
        int ret = config.checkValid();
        // Codes 2 and 3 share the login message; any other non-zero code shows an empty message.
        if (ret != 0) {
            String msg = "";
            switch (ret) {
                case 1:// 域名错误
                    msg = getString(R.string.gs_error_domain);
                    break;
                case 2:// 账号错误
                    msg = getString(R.string.gs_error_login);
                    break;
                case 3:// 密码错误
                    msg = getString(R.string.gs_error_login);
                    break;
                case 4:// 类型错误
                    msg = getString(R.string.gs_service_type_err);
                    break;
            }
            showErrMsg(msg);
            return;
        }

        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setView(true, getString(R.string.gs_gensee_training_course));
        tabList = new ArrayList<>();
        tabList.add(getString(R.string.gs_gensee_living_list));
        tabList.add(getString(R.string.gs_gensee_vod_list));

        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        rlVod = (RelativeLayout) findViewById(R.id.rl_vod);
        rlLive.setOnClickListener(onClickListener);
        rlVod.setOnClickListener(onClickListener);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvVod = (TextView) findViewById(R.id.tv_vod);
        ivLiveBar = (ImageView) findViewById(R.id.iv_live_bar);
        ivVodBar = (ImageView) findViewById(R.id.iv_vod_bar);

        // Restored instances and non-APK builds skip the version check. Otherwise the check starts
        // on a background thread and the pager is still built at once, without waiting for the
        // result.
        if (null != savedInstanceState || !ConfigApp.APK_MODE) {
            initViewPage();
        } else {
            checkVersion();
            initViewPage();
        }

    }

    /**
     * Shows the loading indicator, then queries the version on a worker thread; the listener posts
     * to the UI thread before touching views. With an update available, an UpgradeAppHoler
     * anchored on the top bar reports back through ongradeAppFailure and onInstallApk, and both of
     * these exit the app. With no update, or after a failed check, initViewPage runs again and
     * rebuilds the fragments and the adapter.
     */
    private void checkVersion() {
        mVersionUpdate = new VersionUpdate();
        startLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String versionName = GenseeUtils.getVersionName(GenseeListActivity.this);
                mVersionUpdate.checkApkVersion(versionName,
                        new VersionUpdate.OnCheckVersionListener() {

                            @Override
                            public void onCheckVersionSuccess(final boolean isUpdate, String updateDescription) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (isUpdate) {
                                            new UpgradeAppHoler(findViewById(R.id.topbar), null)
                                                    .setOngradeAppDownloadListener(
                                                            GenseeListActivity.this);
                                            stopLoading();
                                        } else {
                                            stopLoading();
                                            initViewPage();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCheckVersionFailure() {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        initViewPage();
                                    }
                                });
                                stopLoading();
                            }
                        });
            }
        }).start();
    }

    /**
     * Re-reads the config so that each build hands both fragments the current Intent settings. The
     * adapter is created before listFragment is filled; this works because the pager asks for
     * items only after setAdapter below.
     */
    private void initViewPage() {
        GenseePlayConfig config = initGenseePlayConfig();
        // 查找控件
        mViewPager = (ViewPager) findViewById(R.id.list_viewPager);
        mAdapter = new CustomPagerAdapter(getSupportFragmentManager());

        // 实例化 fragment
        mLivingFragment = LivingFragment.newInstance(config);
        mVodFragment = VodFragment.newInstance(config);
        listFragment = new ArrayList<>();
        listFragment.add(mLivingFragment);
        listFragment.add(mVodFragment);

        mViewPager.setAdapter(mAdapter);

        // Only page selection is handled: setTab restyles the header. setTab is not called during
        // setup, so the header look before the first page change comes from the layout.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 marks the live header as active, and every other position marks the vod header.
     * The active tab shows its underline image, the title color and the larger selected text size;
     * the other hides its underline and gets the black4 color and the normal size. Sizes are set
     * in raw pixels because getDimensionPixelSize already converts the dimension.
     */
    private void setTab(int position) {
        if (position == LIST_TYPE_LIVE) {
            ivLiveBar.setVisibility(View.VISIBLE);
            ivVodBar.setVisibility(View.INVISIBLE);
            tvLive.setTextColor(getResources().getColor(R.color.gs_title_color));
            tvVod.setTextColor(getResources().getColor(R.color.gs_text_color_black4));
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gs_list_text_title_selectd));
            tvVod.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gs_list_text_title));
        } else {
            ivLiveBar.setVisibility(View.INVISIBLE);
            ivVodBar.setVisibility(View.VISIBLE);
            tvLive.setTextColor(getResources().getColor(R.color.gs_text_color_black4));
            tvVod.setTextColor(getResources().getColor(R.color.gs_title_color));
            tvVod.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.gs_list_text_title_selectd));
            tvLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gs_list_text_title));
        }
    }

    /**
     * Serves pages from listFragment and titles from tabList, so both lists must exist before the
     * pager asks for content and must have the same length.
     */
    private class CustomPagerAdapter extends FragmentPagerAdapter {
        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

}
