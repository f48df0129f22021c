/*
 * Main screen with five bottom tabs. Each tab is backed by a fragment that is created the first
 * time it is selected and later shown or hidden by tag. onCreate sets up the tab bar, reports data
 * usage, may fetch a guide dialog, shows a floating chat view, requests unread counts and
 * registers with EventBus. Count responses are posted to the main thread to set tab badges. The
 * guide dialog calls back through onGuide to switch tabs, and onDestroy clears the login flags and
 * releases EventBus and the chat view.
 */
package com.gensee.pacx_kzkt.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kekt_push.bean.MessagePushCountResp;
import com.gensee.kekt_push.net.OkhttpReqPush;
import com.gensee.kekt_push.util.NotificationUtil;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_mall.activity.MallFragment;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.HomeGuideRsp;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.MsgCountRsp;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.activity.XiaoKuV1Activity;
import com.gensee.librarybar.activity.XiaoKuWelcomeActivity;
import com.gensee.librarybar.fragment.KuBaFragment;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.view.ChatView;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.fragment.MeFragment2;
import com.gensee.pacx_kzkt.fragment.welfare.WelfareFragment;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.NoticeDialog;
import com.gensee.voice.fragment.VoiceFragment;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.watchbar.fragment.WatchFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ARouter can open this screen by the path /kzkt/home.
 */
@Route(path = "/kzkt/home")
public class HomeActivity extends BaseActivity implements NoticeDialog.GuideDialogCallBack {

    /**
     * Intent extra. The string "1" makes onCreate fetch and show the guide dialog; any other
     * value, or no value, skips it.
     */
    public final static String INTENT_PAREM_NOTICE = "notice";

    /**
     * Fragment tags in the support FragmentManager. getTagByPosition maps tab positions to these
     * tags, so each tab's fragment is found and reused instead of being added again.
     */
    private final static String FM_HOME = "Home";
    private final static String FM_VOICE = "voice";
    private final static String FM_VIDEOLIB = "videolib";
    private final static String FM_LIBLARY = "liblary";
    private final static String FM_WELFARE = "welfare";
    private final static String FM_FIND = "find";
    private final static String FM_ME = "me";

    /**
     * Time of the previous back press, used for the two-press exit.
     */
    private long lastClickBackTime;

    private CommonTabLayout commonTabLayout;
    private FrameLayout container;
    private ChatView chatView;
    private int  tabSelectPosition;//记录底部菜单位置

    /**
     * Created in onCreate on the main thread, so runnables posted from network callbacks update
     * views there. It must exist before refreshMsgCount runs.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.activity_home);
        assignViews();
        // Runs after assignViews because it uses commonTabLayout.
        initData();
        OkHttpReqKzkt.updateDataUsage(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkRespons(respBase);
                        // The timestamp is saved after checkRespons, whatever that check returns.
                        Common.getCommon().getSp().edit().putLong("sp_data_up_time", System.currentTimeMillis()).apply();
                    }
                });
            }
        });
        // The outer try stops a failure here from ending onCreate with an exception. The inner try
        // around ChatView lets the message counts, EventBus registration and receiver setup still
        // run if the floating view cannot be shown.
        try {
            // 导入弹窗
            String isNotice = getIntent().getStringExtra(INTENT_PAREM_NOTICE);
            // Comparing from the literal keeps a missing (null) extra from throwing.
            if ("1".equals(isNotice)) {
                reqGuide();
            }

            try {
                chatView = new ChatView(this);
                chatView.show();
                chatView.setFloatClickListener(new ChatView.FloatClickListener() {
                    @Override
                    public void onFloatClick() {
                        ARouter.getInstance().build("/kzkt_chat/Activity_KUAnswer").navigation();
                    }
                });
            }catch (Exception e){
                LogUtils.e("show ChatView Exception:" + e);
                e.printStackTrace();
            }
            refreshMsgCount();
            // Registration enables the @Subscribe handlers below; onDestroy unregisters only if
            // this line was reached.
            EventBus.getDefault().register(this);

            initReceiver();
        }catch (Exception e){
            LogUtils.e("HomeActivity onCreate Exception:" + e);
            e.printStackTrace();
        }
    }



    //当天已访问过则直接进入小酷页面，否则进入欢迎页
    private void goXiaoKuMachine() {
        // The last visit time is stored per account under the account name plus "-PlayTime". With
        // no account name the check is skipped and the welcome page always opens.
        final String userName = Common.getString("sp_login_account", "");
        long accessTime = Common.getLong(userName + "-PlayTime", 0);
        boolean isAccess;
        if (!TextUtils.isEmpty(userName)){
            isAccess = FormatCurrentData.isToday(accessTime);
        }else {
            isAccess = false;
        }
        if (isAccess){
            startIntent(XiaoKuV1Activity.class);
        }else {
            // Only this branch writes the visit time; the direct branch leaves it unchanged.
            Common.putLong(userName + "-PlayTime", System.currentTimeMillis());
            startIntent(XiaoKuWelcomeActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so NotificationUtil.OpenNotificationSetting is called each time
        // the screen comes back to the front.
        showOpenNotify();
    }
    private void showOpenNotify() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only on API 19 and above; the next-step callback does nothing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    NotificationUtil.OpenNotificationSetting(HomeActivity.this, new NotificationUtil.OnNextLitener() {
                        @Override
                        public void onNext() {

                        }
                    });
                }
            }
        });
    }

    @Subscribe
    public void onShowMessageCountEvent(MessageCountModel countModel) {
        // Any non-null event requests both unread counts from the server again.
        if (countModel != null) {
            countModel.getModel();
            refreshMsgCount();
        }
    }

    @Subscribe
    public void onAccessTokenResp(EnvironmentSet.AccessTokenRespEvent event) {
        LogUtils.i("onAccessTokenResp!");
        reqUserInfo();
    }

    private void refreshMsgCount() {
        // Module 1 feeds the badge on tab 0, and module 2 the badge on tab 1.
        reqMsgCount(1);
        reqMsgCount(2);
    }

    private void assignViews() {
        container = (FrameLayout) findViewById(R.id.ll_container);
        commonTabLayout = (CommonTabLayout) findViewById(R.id.commonTabLayou);
        // The three arrays are read with the same index, so they must keep the same length and
        // order. Position i here is the position that getTagByPosition maps.
        String[] titles = {"看吧", "听吧", "互动", "福吧", "我的"};
        int[] mIconUnselectIds = {
                R.drawable.pa_icon_watch_club_default, R.drawable.pa_icon_voice_club_default,
                R.drawable.icon_libarybar_default, R.drawable.pa_icon_welfare, R.drawable.pa_icon_me_default};
        int[] mIconSelectIds = {
                R.drawable.pa_icon_watch_club, R.drawable.pa_icon_voice_club_chosen,
                R.drawable.icon_libarybar, R.drawable.pa_icon_welfare_chose, R.drawable.pa_icon_me_chosen};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Snapshot of the fragments added so far, taken before this transaction adds a new
                // one.
                List<Fragment> fragments = fragmentManager.getFragments();
                String tag = getTagByPosition(position);
                Fragment fm = fragmentManager.findFragmentByTag(tag);
                // On the first visit to a tab, every existing fragment is hidden and the new one
                // is added under its tag. Later visits show the tagged fragment and hide the rest.
                if (fm == null) {
                    fm = getFragmentByTag(tag);
                    for (int i=0;i<fragments.size();i++){
                        transaction.hide(fragments.get(i));
                    }
                    transaction.add(container.getId(), fm, tag);
                }else {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment child = fragments.get(i);
                        if (child == fm) {
                            transaction.show(child);
                        }else{
                            transaction.hide(child);
                        }
                    }
                }
                // Allows the commit even after the activity state has been saved, at the cost that
                // this change can be lost if that state is later restored.
                transaction.commitAllowingStateLoss();

                // lastBlock holds the 1-based number of the previous tab. For example, moving from
                // tab 2 (lastBlock 3) to tab 0 calls reqLearnTime first and then sets lastBlock to
                // 1.
                if (lastBlock >= 0) {
                    reqLearnTime();
                }
                lastBlock = position + 1;
                tabSelectPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private Fragment getFragmentByTag(String tag) {
        // Returns null for a tag it does not handle. The welfare tab uses MallFragment unless
        // KzktInfo.isCXTop is 1, in which case it uses WelfareFragment.
        Fragment fm = null;
        if (tag.equals(FM_HOME)) {
            fm = new WatchFragment();
        }else if (tag.equals(FM_VOICE)) {
            fm = new VoiceFragment();
        } else if (tag.equals(FM_LIBLARY)) {
            fm = new KuBaFragment();
        } else if (tag.equals(FM_ME)) {
            fm = new MeFragment2();
        } else if (tag.equals(FM_WELFARE)) {
            if (KzktInfo.isCXTop!=1){
                fm = new MallFragment();
            }else {
                fm = new WelfareFragment();
            }

        }
        return fm;
    }

    private String getTagByPosition(int position) {
        // Positions outside 0 to 4 fall back to the library tag.
        String tag = FM_LIBLARY;
        if (position == 0) {
            tag = FM_HOME;
        } else if (position == 1) {
            tag = FM_VOICE;
        } else if (position == 2) {
            tag = FM_LIBLARY;
        } else if (position == 3) {
            tag = FM_WELFARE;
        } else if (position == 4) {
            tag = FM_ME;
        }
        return tag;
    }

    @Override
    public int getSelectedTabPosition() {
        return tabSelectPosition;
    }

    private void initData() {
        reqUserInfo();
        // Starts on tab 2 (互动). lastBlock is set to 3, that tab's 1-based number, and startTime to
        // the current time.
        commonTabLayout.setCurrentTab(2);
        lastBlock = 3;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Closing the home screen clears both login flags in shared preferences.
        Common.getCommon().getSp().edit().putBoolean("sp_logined", false).apply();
        Common.getCommon().getSp().edit().putBoolean("IS_LOGINED",false).apply();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // chatView stays null if its creation failed or onCreate stopped before it.
        if (chatView!=null){
            chatView.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // Exit takes two presses less than 2000 ms apart. Presses at 0 and 1500 ms exit; presses
        // at 0 and 2500 ms only show the toast twice.
        if (current - lastClickBackTime < 2000) {
            finish();
        } else {
            Toast.makeText(getBaseContext(), R.string.home_notice_exit, Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, including the one that shows the toast.
        lastClickBackTime = current;
    }
    public void reqGuide(){
        // Checks the response and its type, loads the image at its URL as a bitmap, then builds
        // and shows NoticeDialog on the UI thread with this activity as its callback.
        OkHttpReqKzkt.setApi94DuideType(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                if (!checkRespons(respBase,false)){
                    return;
                }
                if (!(respBase.getResultData() instanceof HomeGuideRsp)) {
                    return;
                }
                final HomeGuideRsp recordListRsp = (HomeGuideRsp) respBase.getResultData();
                if (recordListRsp==null){
                    return;
                }
                ImageLoaderImpl imageLoader = new ImageLoaderImpl();
                imageLoader.loadImage(HomeActivity.this, recordListRsp.getUrl(), new ImageLoaderOptions.Builder().asBitmap().build()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (recordListRsp==null){
                                    return;
                                }
                                try {
                                    NoticeDialog noticeDialog = NoticeDialog.newInstance(recordListRsp, resource);
                                    // Shown under the tag "notice". Any exception from creating or
                                    // showing the dialog is logged and the dialog is skipped.
                                    noticeDialog.show(getSupportFragmentManager(), "notice");
                                    noticeDialog.setDialogCallBack(HomeActivity.this);
                                }catch (Exception e){
                                    LogUtils.e("show NoticeDialog Exception:" + e);
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    public void reqMsgCount(final int mudoleId){
        // The module id is sent as a string, and the response is posted to the main-thread handler
        // before it touches the tab bar.
        OkHttpReqKzkt.setAPI_136_Msg(mudoleId +"", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase,false)){
                            return;
                        }
                        if (!(respBase.getResultData() instanceof MsgCountRsp)) {
                            return;
                        }
                        MsgCountRsp msgCountRsp = (MsgCountRsp) respBase.getResultData();
                        // Module 1 sets tab 0, module 3 sets tab 3 and module 2 sets tab 1. A
                        // count of 0 hides the badge instead of showing 0.
                        if (mudoleId == 1){
                            if (msgCountRsp.getNumber()==0) {
                                commonTabLayout.hideMsg(0);
                            } else {
                                commonTabLayout.showMsg(0,msgCountRsp.getNumber());
                            }

                        }else if (mudoleId == 3){
                            if (msgCountRsp.getNumber()==0) {
                                commonTabLayout.hideMsg(3);
                            } else {
                                commonTabLayout.showMsg(3,msgCountRsp.getNumber());
                            }

                        }else if (mudoleId == 2){
                            if (msgCountRsp.getNumber()==0) {
                                commonTabLayout.hideMsg(1);
                            } else {
                                commonTabLayout.showMsg(1,msgCountRsp.getNumber());
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onGuide(String ID) {
        // ID must be non-null. "1-1" opens tab 0; "2" and "4-1" open tab 4; "3-1" opens tab 1 and
        // also sends a "floatDiv" voice record whose response is ignored. Other IDs do nothing.
        if (ID.equals("1-1")){
            // 导航看吧
            commonTabLayout.setCurrentTab(0);
        }else if (ID.equals("2")){
            //我的
            commonTabLayout.setCurrentTab(4);
        }else if (ID.equals("3-1")){
            // 听吧
            commonTabLayout.setCurrentTab(1);
            OkhttpReqVoice.setAPI_118_Voice_RECORD("floatDiv",
                    null, null, null, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase resp) {

                }
            });
        }else if (ID.equals("4-1")){
            //我的
            commonTabLayout.setCurrentTab(4);
        }
    }

    /**
     * 请求用户信息
     */
    private void reqUserInfo() {
        // Skips the request when a user is already cached in KzktInfo.paUser.
        if (KzktInfo.paUser != null) {
            return;
        }

        KzktInfo.getUser(null);
    }

    /**
     * 获取消息推送的总条数
     */
    private void reqMessagePushCount() {
        // Fetches the push message count and shows it on the floating chat view. Nothing happens
        // if the response fails the checks or chatView is null.
        OkhttpReqPush.reqGetPushMessages(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase,false)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof MessagePushCountResp)) {
                            return;
                        }
                        MessagePushCountResp messagePushResp = (MessagePushCountResp) respBase.getResultData();
                        if (messagePushResp==null||chatView==null){
                            return;
                        }
                        chatView.setPushNumber(messagePushResp.getCount());
                    }
                });

            }
        });
    }

}
