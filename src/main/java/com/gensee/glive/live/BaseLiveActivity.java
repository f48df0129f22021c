/*
 * Abstract base activity for a live-room screen. On creation it builds the layout, reads the
 * launch extras into fields and then takes one of two paths. If it was restored, or started
 * without a launch code, it re-logs in through a Join helper that later calls back join(String,
 * LoginResEntity). Otherwise it checks the network and joins directly through the RTLive
 * singleton. Subclasses supply the layout, onRoomJoinSuccess and onDismissClick. onRoomJoin and
 * onRoomLeave turn SDK result codes into dialogs or exits. Network changes, phone-state broadcasts
 * and background timeouts update the loading view or call release(), which leaves the room.
 */
package com.gensee.glive.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.RTLive;
import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.db.PlayerQaDataBaseManager;
import com.gensee.entity.JoinParams;
import com.gensee.entity.LoginResEntity;
import com.gensee.glive.BackgroundCountService;
import com.gensee.glive.ConnectionReceiver;
import com.gensee.glive.ImageBaseActivity;
import com.gensee.glive.PhoneStateReceiver;
import com.gensee.holder.LoadingViewHolder;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.join.Join;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.Danmaku;
import com.gensee.webcast.R;

/*
 * 直播基础类
 */
public abstract class BaseLiveActivity extends ImageBaseActivity implements Join.OnJoinListerner,
        BackgroundCountService.OnMaxStayTimeListener {
    /**
     * Bundle keys that onSaveInstanceState writes the start type and launch code under. onCreate
     * does not read them back; a restored activity goes through reLogin instead.
     */
    private static final String APP_START_TYPE = "APP_START_TYPE";
    private static final String APP_LANCHCODE = "APP_LANCHCODE";

    /**
     * Static, so it is shared by every instance. reJoinWeb sets it to the wall-clock milliseconds
     * at which the Join helper was started.
     */
    public static long liveInitTime;

    /**
     * 弹幕
     */
    protected Danmaku mDanmaku;
    /**
     * 关闭交互窗口
     */
    protected RelativeLayout relExit;
    /**
     * simple端的控制类
     */
    protected RTLive simpleImpl;
    /**
     * 切换pad标志
     */
    protected boolean bSwitchPad = false;

    protected int nExitStatus = 1;

    /**
     * 以下参数保存extra中数据
     */
    private String appStartType = "";
    /**
     * Filled from the launch intent in initData. join(String, LoginResEntity) replaces them, and
     * join() reads them to pick the join call.
     */
    private String lanchCode = "";// 传递进来的code
    private LoginResEntity loginResEntity = null;// 传递进来的内容
    protected static final int EXIT_EXCEPTION = 1;
    protected static final int EXIT_NORMAL = 0;
    private PhoneStateReceiver phoneStateReceiver;

    /**
     * Created only in reJoinWeb. join(String, LoginResEntity) does nothing while it is null, so
     * new join parameters are accepted only on the re-login path.
     */
    private Join mJoin;
    /**
     * Read from the "LIVE_ENTER_FLAG" extra in exit() and onRoleHostDowngrade(). onDestroy stops
     * the log service only while it is false.
     */
    protected boolean bEnterFlag = false;
    /**
     * Set to true in onRoleHostDowngrade just before the room is released.
     */
    private boolean bHostRoleDown = false;
    protected LoadingViewHolder mLoadingViewHolder;

    /**
     * Placeholder view behind the translucent status bar. It stays null below KitKat, which is why
     * the screen-flag methods check it.
     */
    private View rectView;
    /**
     * Needs setContentView to have run first, because it takes child 0 of the content frame. It
     * adds a black view as tall as the system status bar to the decor view. Setting
     * fitsSystemWindows on the root then pads the content below the bar.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int identifier = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            // Despite the name, this holds the pixel height of the status bar and becomes the
            // placeholder's height.
            int resourceId = getResources().getDimensionPixelSize(identifier);
            rectView= new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resourceId);
            rectView.setLayoutParams(params);
            rectView.setBackgroundColor(ContextCompat.getColor(this,R.color.gs_black));
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(rectView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: resources first, then layout, status bar, extras and views. The storage
        // check runs only after the UI exists, so its error dialog has a window to show in.
        super.onCreate(savedInstanceState);
        ResManager.getIns().init(this);
        setContentView(getLayoutResID());
        initStatusBar();
        initData();
        initView(savedInstanceState);
        // If the reported free space is under 300, an error dialog is shown and no join or
        // re-login is started.
        if (GenseeUtils.getSDFreeSize() < 300) {
            showErrDialog(getString(R.string.gs_gs_storage_space_full), getString(R.string.gs_i_known));
            return;
        }
        try {
            // A restored instance, or an intent without "APP_LUNACH_CODE", has no usable launch
            // state, so the room is re-entered through reLogin instead of joinCheckNetwork.
            if (savedInstanceState != null || getIntent().getSerializableExtra("APP_LUNACH_CODE") == null) {
                GenseeLog.d("BaseLiveActivity client api reLogin");
                reLogin();
                return;
            }
            joinCheckNetwork();
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
    }

    /**
     * 系统回收内存后重新恢复activity时，需要重新进行登入
     */
    private void reLogin() {
        // netStatus is the inherited network field and is updated here before anything else.
        // Status 4 re-joins at once and 5 only shows the no-network dialog. Any other status asks
        // first and re-joins when the button is clicked.
        netStatus = ConnectionReceiver.getNetType(this);
        if (netStatus == 4) {
            reJoinWeb();
        } else if (netStatus == 5) {
            showErrDialog(getString(R.string.gs_net_no_network), getString(R.string.gs_i_known));
        } else {
            showDialogByNet(getNetTip(netStatus), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reJoinWeb();
                }
            });
        }
    }

    private void reJoinWeb() {
        // If reading the params throws, an error is shown and the Join helper is still started
        // with null params.
        JoinParams joinParams = null;
        try {
            joinParams = (JoinParams) getIntent().getSerializableExtra("APP_JOIN_PARAMS");
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
        // The activity is the listener, so the helper reports back through join(String,
        // LoginResEntity), onError and the need* callbacks below.
        mJoin = new Join();
        mJoin.setOnJoinListener(this);
        mJoin.initWithGensee(joinParams, this, true);
        liveInitTime = System.currentTimeMillis();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // 读取客户端版本
        String appVersion = GenseeUtils.getVersionName(this);
        // Stores the client version name in shared preferences under "app.version".
        RTSharedPref.getIns().putString("app.version", appVersion);
        try {
            // Any exception here, for example a missing extras bundle, leaves the fields at their
            // defaults and shows the intent-parameter error. Note the intent key is
            // "APP_LUNACH_CODE", not APP_LANCHCODE.
            Bundle bundle = getIntent().getExtras();
            String code = (String) bundle.getSerializable("APP_LUNACH_CODE");
            String appType = bundle.getString("APP_START_TYPE");
            GenseeLog.d(TAG, "initData  appStartType = " + appType + " code = " + code);

            appStartType = appType;
            lanchCode = code;
            loginResEntity = (LoginResEntity) getIntent().getSerializableExtra("APP_LUNACH_ENTITY");
            simpleImpl = RTLive.getIns();
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
    }

    /**
     * Override point for subclasses. The layout must contain exit_rel, and the default loading
     * holder needs relRoot.
     */
    protected void initView(Bundle savedInstanceState) {
        relExit = (RelativeLayout) findViewById(R.id.exit_rel);
        mLoadingViewHolder = getLoadingViewHolder();
    }

    /**
     * Subclasses may return a holder built on a different root view.
     */
    protected LoadingViewHolder getLoadingViewHolder() {
        return new LoadingViewHolder(findViewById(R.id.relRoot), null);
    }

    // 获取界面布局
    protected abstract int getLayoutResID();

    @Override
    protected void joinCheckNetwork() {
        // Joining goes ahead only while the RTLive status is 1; otherwise the inherited network
        // check is skipped entirely.
        if (simpleImpl.getStatus() != 1) {
            return;
        }
        super.joinCheckNetwork();
    }


    /**
     * LOD开播时弹框
     *
     * @param liveodItem
     * @param dismissMsg
     */
    public void showDialogByLOD(final LiveodItem liveodItem, final String dismissMsg) {
        // The left button closes the dialog and passes dismissMsg to the subclass. The right
        // button stops the given LOD item by its id through the SDK.
        String tip = getString(R.string.gs_lod_is_on);
        String btnLeft = getString(R.string.gs_cancel);
        String btnRight = getString(R.string.gs_end);
        showErrMsg(null, tip, btnLeft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDismissClick(dismissMsg);
                    }
                }, btnRight,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RTLive.getIns().getRtSdk().lodStop(liveodItem.getId(), null);
                    }
                }, null);
    }

    /**
     * 关闭窗口
     *
     * @param dismissMsg
     */
    protected abstract void onDismissClick(String dismissMsg);

    /**
     * 加入初始化UI
     *
     * @param simple
     */
    protected void joinInitUI(RTLive simple) {
        // Default shows the loading bar before join() issues the join call; subclasses can
        // override.
        mLoadingViewHolder.showLinLoadPb();
    }

    /**
     * 加入直播
     */
    @Override
    protected void join() {
        // Re-fetches the singleton because reJoinWeb may have run after initData.
        simpleImpl = RTLive.getIns();
        joinInitUI(simpleImpl);
        if (simpleImpl.getStatus() != 1) {
            return;
        }
        // "APP_WEB_START" joins with the launch code. "APP_DESKTOP_START" uses the login entity
        // when one exists and otherwise passes the code as a parameter. Any other type joins
        // nothing, but getLiveInfo is still requested below.
        if ("APP_WEB_START".equals(appStartType)) {
            simpleImpl.joinWithLaunchCode(lanchCode);
        } else if ("APP_DESKTOP_START".equals(appStartType)) {
            if (loginResEntity != null) {
                simpleImpl.joinWithWebApi(loginResEntity);
            } else {
                simpleImpl.joinWithParam(lanchCode);
            }
        }
        simpleImpl.getRtSdk().getLiveInfo();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values are saved, but a restored instance still re-logs in, because onCreate sees a
        // non-null savedInstanceState.
        super.onSaveInstanceState(outState);
        outState.putString(APP_START_TYPE, appStartType);
        outState.putString(APP_LANCHCODE, lanchCode);
        outState.putSerializable("APP_LUNACH_ENTITY", loginResEntity);
    }


    @Override
    protected void onStop() {
        // While bSwitchPad is true the speaker stays open and the app is not marked as in the
        // background. This keeps a switch to the pad screen from looking like leaving the room.
        if (!bSwitchPad)
            RTLive.getIns().audioCloseSpeaker();

        RTLive.getIns().setAppBackGround(!bSwitchPad);
        super.onStop();
    }


    @Override
    protected void onResume() {
        // Undoes onStop: reopens the speaker, clears the background mark and asks for a video
        // refresh before the base resume runs.
        RTLive.getIns().audioOpenSpeaker();
        RTLive.getIns().setAppBackGround(false);
        RTLive.getIns().setRefreshVideo(true);
        super.onResume();
    }

    @Override
    protected void unRegisterReceiver() {
        GenseeLog.d(TAG, "unRegisterReceiver");
        super.unRegisterReceiver();
        // Nulling the field makes a second call a no-op and lets registerAppReceiver create a new
        // receiver later.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    /**
     * 应用广播接收者注册
     */
    @Override
    protected void registerAppReceiver() {
        GenseeLog.d(TAG, "registerAppReceiver");
        super.registerAppReceiver();
        // Registers only once per receiver lifetime. Phone-state changes are handed to the RTLive
        // singleton as the listener.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateReceiver.setOnPhoneStateListener(RTLive.getIns());
        }
    }

    /**
     * 网络切换
     */
    @Override
    public void onSwitchMobile(int status) {
        // Acts only when the status actually changes. netStatus is updated last, so
        // showLinLoadPbView still sees the old value. For example, moving from 5 to 4 without
        // reconnecting leaves the loading view as it is and cancels the open dialog. For status 4,
        // the status != 5 test is always true, so only the old value decides.
        if (status != netStatus) {
            if (status == 4) {
                showLinLoadPbView(status);
                if (status != 5 && netStatus != 4) {
                    cancelCustomDialog();
                }
            } else if (status == 5) {
                showLinLoadPbView(status);
            } else {
                showLinLoadPbView(status);
                // The dialog button has an empty handler; it only informs and starts no re-join.
                showDialogByNet(getNetTip(status), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            netStatus = status;
        }
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        // The enter flag is read before finish() so that onDestroy decides whether to stop the log
        // service with the current value.
        GLiveApplication.getInstance().release();
        RTLive.getIns().isHost();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.getSerializable("LIVE_ENTER_FLAG") != null) {
                bEnterFlag = (Boolean) extras.getSerializable("LIVE_ENTER_FLAG");
            }
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
        RTLive.getIns().getLiveStartedTime();
        finish();
    }

    /**
     * 释放内存
     */
    protected void release() {
        // Does nothing if initData never obtained the singleton. A host who is on the rostrum
        // first stops room recording and leaves with true; everyone else leaves with false.
        if (simpleImpl != null) {
            UserInfo userInfo = RTLive.getIns().getSelf();
            if (userInfo != null && userInfo.IsHost() && RTLive.getIns().isSelfOnRostrum()) {
                RTLive.getIns().roomRecord(State.S_STOPPED.getValue());
                simpleImpl.leave(true);
            } else {
                simpleImpl.leave(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 主持人下堂
     */
    public void onRoleHostDowngrade() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.getSerializable("LIVE_ENTER_FLAG") != null) {
                bEnterFlag = (Boolean) extras.getSerializable("LIVE_ENTER_FLAG");
            }
        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
        // The application-wide host-down mark is set only when the activity was not entered with
        // the enter flag. onRoomLeave code 8848 clears it again.
        if (!bEnterFlag && GLiveApplication.getInstance() != null) {
            GLiveApplication.getInstance().setHostRoleDown(true);
        }
        bHostRoleDown = true;
        release();
    }


    /**
     * 使用新的参数加入直播间
     */
    @Override
    public void join(final String lunachCode, final LoginResEntity entity) {
        // Called by the Join helper, possibly off the UI thread, so the work is posted to the UI
        // thread.
        if (mJoin != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lanchCode = lunachCode;
                    loginResEntity = entity;
                    try {
                        // The new code and entity are also written back into the intent, so a
                        // later re-login reads them instead of the stale launch values.
                        getIntent().putExtra("APP_LUNACH_ENTITY", entity);
                        getIntent().putExtra("APP_LUNACH_CODE", lunachCode);
                    } catch (Exception e) {
                        showErrMsg(getString(R.string.err_intent_param));
                    }
                    // join() still uses the appStartType read at creation to choose between the
                    // code and the entity.
                    join();
                }
            });
        }
    }

    /**
     * The re-login path does not prompt for login, nickname or watch word; these callbacks are
     * deliberately empty.
     */
    @Override
    public void needLogin(String liveId, String userId, int ctx, String name, String join,
                          boolean joinFail) {

    }

    @Override
    public void needNickName(String liveId, String userId, int ctx, String name, String join) {

    }

    @Override
    public void needWatchWord(String liveId, String userId, int ctx, String name, String join) {

    }

    /**
     * 加入直播间成功
     */
    protected abstract void onRoomJoinSuccess();

    @Override
    public void onError(int error) {


        // The error code is copied into a final local so the UI-thread runnable can use it.
        GenseeLog.e(TAG, "join onError errorCode:" + error);
        final int errorCode = error;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to an empty message when the application instance is null.
                showErrDialog(GLiveApplication.getInstance() != null ?
                        GLiveApplication.getInstance().getErrStr(errorCode) : "", getString(R.string.gs_i_known));
            }
        });
    }

    /**
     * @param userInfo
     * @return 发言优先级
     */
    public byte getDanmakuPriority(UserInfo userInfo) {
        // The first matching role wins: host 3, presenter 2, panelist 1, otherwise 0. A host who
        // is also presenter gets 3.
        byte priority = 0;
        if (userInfo.IsHost()) {
            priority = 3;
        } else if (userInfo.IsPresentor()) {
            priority = 2;
        } else if (userInfo.IsPanelist()) {
            priority = 1;
        }
        return priority;
    }


    /**
     * UI主模式写在这里赋值即可
     *
     * @return
     */
    public int getUIMode() {
        // Default UI mode is 0; subclasses override it to set their own mode.
        return 0;
    }

    /**
     * 获取进入的标记
     *
     * @return
     */
    @Override
    public boolean getLiveEnterFlag() {
        // The base class never reports an enter flag; subclasses override.
        return false;
    }


    public int getDialogUntilFinished() {
        // Narrows the remaining countdown milliseconds to int, for example 5000 right after the
        // guide starts.
        return (int) dialogUntilFinished;
    }

    /**
     * Written by the guide countdown timer on each tick; getDialogUntilFinished exposes it.
     */
    public long dialogUntilFinished;
    private String countDownMsg;

    /**
     * 第一次进入直播提示是否开启"硬编码"
     */
    public void showHardCodeFirstGuide() {
        //判断是否是第一次播放界面,如果是显示帮助小贴士,否则不显示
        if (GLiveSharePreferences.getIns().isFirstHardCodeGuide()) {
            // Shown only on the first run, and only while the pure-video hard-encode preference is
            // on (it defaults to true).
            if (GLiveSharePreferences.getIns().getBoolean("is.hard.encode.for.pure.video", true)) {
                countDownMsg = getString(R.string.gs_i_known);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrMsg("", getString(R.string.gs_pure_video_hard_encode_first), countDownMsg + " (5)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The confirm button starts disabled and grey, so the guide cannot be
                        // dismissed until the countdown ends.
                        getCustomDialogBuilder().setPositiveButtonEnable(false, getResources().getColor(R.color.gs_dialog_btn_text_gray));
                    }
                });

                // Five-second countdown with a one-second tick. Each tick relabels the button with
                // whole seconds left; 3980 ms, for example, shows "(3)". onFinish restores the
                // plain label and re-enables the button.
                dialogUntilFinished = 5 * 1000;
                new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        dialogUntilFinished = millisUntilFinished;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getCustomDialogBuilder() != null) {
                                    getCustomDialogBuilder().setPositiveButtonText(countDownMsg + " (" + millisUntilFinished / 1000 + ")");
                                }
                            }
                        });

                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCustomDialogBuilder().setPositiveButtonText(countDownMsg);
                                getCustomDialogBuilder().setPositiveButtonEnable(true, getResources().getColor(R.color.gs_dialog_btn_text1));
                            }

                        });
                    }
                }.start();
                // Marked as seen right after the timer starts, so the guide appears once even if
                // the activity goes away mid-countdown.
                GLiveSharePreferences.getIns().setNotFirstHardCodeGuide();
            }
        }
    }


    /**
     * 后台停留超时后释放
     */
    @Override
    public void onMaxBackgroudStayTime() {
        // Called when the background stay limit is reached; release() is posted to the UI thread,
        // which leaves the room.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });

    }

    /**
     * Empty on purpose, so the inherited binding does not run by default. onRoomJoin calls
     * super.bindService only for a host's initial join.
     */
    @Override
    protected void bindService() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!bEnterFlag) {
            stopLogService();
        }
    }

    /**
     * @param retCode 加入结果码
     */
    protected void onRoomJoin(int retCode) {
        // Code 0 registers the receivers, notifies the subclass and binds the service for an
        // initial host join. Each listed error code maps to a message. Any other code shows
        // nothing; for example, 8 shows the too-early message.
        int nMsgResId = 0;
        switch (retCode) {
            case 0:
                registerAppReceiver();
                onRoomJoinSuccess();
                //主播身份，绑定系统Service
                if (RTLive.getIns().isInitHostJoin()) {
                    super.bindService();
                }
                break;
            case 2:
                nMsgResId = R.string.gs_join_webcast_err_locked;
                break;
            case 8:
                // 直播开始时间错误
                nMsgResId = R.string.gs_join_webcast_err_too_early;
                break;
            case 3:
                // 主持人已经存在
                nMsgResId = R.string.gs_join_webcast_err_host;
                break;
            case 4:
                // 直播许可不足
                nMsgResId = R.string.gs_join_webcast_err_license;
                break;
            case 5:
                nMsgResId = R.string.gs_join_webcast_err_codec;
                break;
            case 7:
                nMsgResId = R.string.gs_join_webcast_err_ip;
                break;
            case -1:
                nMsgResId = R.string.gs_join_webcast_err_param;
                break;
            case 1011:
                nMsgResId = R.string.gs_join_panelist;
                break;

        }
        if (nMsgResId != 0) {
            showErrDialog(getString(nMsgResId), getString(R.string.gs_i_known));

        }
    }

    /**
     * 直播间离开
     *
     * @param code
     */
    protected void onRoomLeave(final int code) {
        // Receivers are always unregistered first, whatever the leave code. Code 0 hides the exit
        // panel and finishes via exit().
        unRegisterReceiver();
        if (code == 0) {
            relExit.setVisibility(View.GONE);
            exit();
        } else {
            int nMsgResId = 0;
            String leftStr = getString(R.string.gs_i_known);
            if (code == 1) {
                // 踢人
                nMsgResId = R.string.gs_leave_err_eject_tip;
            } else if (code == 2) {
                // 直播结束
                nMsgResId = R.string.gs_leave_webcast_err_timeup;
            } else if (code == 3) {
                nMsgResId = R.string.gs_leave_err_close_tip;
                leftStr = getString(R.string.gs_exit);
            } else if (code == 4) {
                nMsgResId = R.string.gs_leave_err_ip_deny;
            } else if (code == 8848) {
                nMsgResId = R.string.gs_host_role_change;
                GLiveApplication.getInstance().setHostRoleDown(false);
            } else {
                return;
            }

            // With the examine config set to "1", a host close (code 3) is handed to the stop
            // listener instead of a dialog, and only if a listener is registered.
            if ("1".equals(GenseePlayConfig.getIns().getHasExamine()) && code == 3 ) {
                if (GenseePlayConfig.getOnStopListener() != null) {
                    GenseePlayConfig.getOnStopListener().onStop(this, true, GenseePlayConfig.getIns().getLiveId(), GenseePlayConfig.getIns().isLiveOrVode());
                }
            } else {
                showErrDialog(getString(nMsgResId), leftStr);
            }
        }
    }


    protected void showLinLoadPbView(final int status) {
        showLinLoadPbView(status, false);
    }

    /**
     * For status 5, a joined room shows the loading bar when bTrue is set and otherwise hides the
     * holder. A room not yet joined shows the disconnected view. Any other status shows the bar
     * while reconnecting or when bTrue is set. Otherwise it hides only when the status equals the
     * stored netStatus, and in every other case it leaves the view unchanged.
     */
    private void showLinLoadPbView(final int status, final boolean bTrue) {
        GenseeLog.d(TAG, "showLinLoadPbView netStatus = " + status
                + " this.netStatus = " + netStatus + " bTrue = " + bTrue + " bReconnect = " + RTLive.getIns().isReconnecting() + " isJoin = " + RTLive.getIns().isJoin());
        if (status == 5) {
            if (RTLive.getIns().isJoin()) {
                if (bTrue) {
                    mLoadingViewHolder.showLinLoadPb();
                } else {
                    mLoadingViewHolder.show(false);
                }
            } else {
                mLoadingViewHolder.showLinLoadNetDisconnected();
            }
        } else {
            if (RTLive.getIns().isReconnecting() || bTrue) {
                mLoadingViewHolder.showLinLoadPb();
            } else if (netStatus == status) {
                mLoadingViewHolder.show(false);
            }
        }
    }

    protected void setLinLoadProLayoutParams(ViewGroup.LayoutParams ldp) {
        mLoadingViewHolder.setLinLoadProLayoutParams(ldp);
    }

    protected void bringToFront() {
        mLoadingViewHolder.bringToFront();
    }

    public void showLinLoadPbView(boolean bTrue) {
        // Re-evaluates the loading view against the current netStatus.
        showLinLoadPbView(netStatus, bTrue);
    }

    public void addDanmakuShowListener(Danmaku.OnShowDanmakuListener listener) {
        // mDanmaku is never assigned in this class; a subclass must set it before this is called.
        mDanmaku.addOnShowDanmakuListener(listener);
    }

    /**
     * 全屏
     */
    protected void setFullScreenFlag() {
        // In full screen the status-bar placeholder turns transparent, so it no longer shows as a
        // black band.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(rectView!=null&&rectView.getParent()!=null){
            rectView.setBackgroundColor(ContextCompat.getColor(this,R.color.gs_transparent));
        }
    }

    /**
     * 标准屏幕  原来屏幕:清除全屏标记
     */
    protected void setNormaScreenFlag() {
        // Restores the black placeholder when leaving full screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(rectView!=null&&rectView.getParent()!=null){
            rectView.setBackgroundColor(ContextCompat.getColor(this,R.color.gs_black));
        }
    }

    public boolean isNoNet() {
        // Status 5 is the value reLogin treats as no network.
        return netStatus == 5;
    }

    protected void reCreateDatabase() {
        // Builds fresh chat and Q&A database managers on the application context and hands them to
        // the MsgQueue and QaMsgQueue singletons.
        PlayerChatDataBaseManager playerChatDataBaseManager = new PlayerChatDataBaseManager(getApplicationContext());
        MsgQueue.getIns().initMsgDbHelper(playerChatDataBaseManager);
        PlayerQaDataBaseManager playerChatDataBase = new PlayerQaDataBaseManager(getApplicationContext());
        QaMsgQueue.getIns().initMsgDbHelper(playerChatDataBase);
    }


}
