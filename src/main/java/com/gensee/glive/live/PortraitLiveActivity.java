/*
 * Runs the portrait live-broadcast screen on top of BaseLiveActivity. onCreate registers a hongbao
 * callback, initView creates the upgrade holder, the QA callback and the PortraitLiveHolder, and
 * joinInitUI hands mHandler to RTLive. RTLive then delivers SDK events as numeric message codes,
 * which the handler forwards to the holder. Grabbed-hongbao notices become chat messages,
 * screen-share receive prompts go through PublishRecevierAsHolder, and pause, stop, resume and
 * destroy are forwarded to the holder. The exit paths call removeCache, and nExitStatus decides
 * whether onDestroy also runs exceptionExit.
 */
package com.gensee.glive.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.gensee.app.GLiveApplication;
import com.gensee.core.RTLive;
import com.gensee.db.PlayerChatDataBaseManager;
import com.gensee.holder.PortraitLiveHolder;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.as.PublishRecevierAsHolder;
import com.gensee.holder.chat.PortraitChatHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.holder.qa.impl.QaSimpleImpl;
import com.gensee.hongbao.GrabInfo;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

/**
 * C：直播竖屏
 */
public class PortraitLiveActivity extends BaseLiveActivity implements
        View.OnClickListener, UpgradeAppHoler.OngradeAppDownloadListener,
        HongbaoImpl.OnHongbaoGrabbedNotifyListener, PublishRecevierAsHolder.OnPublishReceiverAsListener {
    /**
     * 聊天holder对象
     */
    private PortraitChatHolder portraitChatHolder;

    /**
     * 视频部分holder对象
     */
    private PortraitLiveHolder portraitLiveHolder;

    /**
     * Supplied from outside through setChatImpl and possibly null, so removeCache and
     * onHongbaoGrabbedNotify check it before use.
     */
    private ChatImpl chatImpl;
    private QaSimpleImpl qaSimpleImpl;
    /**
     * 负责完成软件升级的过程
     */
    private UpgradeAppHoler mUpgradeAppHoler;
    private View rootView;
    /**
     * 接收他人屏幕共享的提示holder
     */
    private PublishRecevierAsHolder mPublishRecevierAsHolder;


    public PortraitChatHolder getPortraitChatHolder() {
        return portraitChatHolder;
    }

    public void setPortraitChatHolder(PortraitChatHolder portraitChatHolder) {
        this.portraitChatHolder = portraitChatHolder;
    }

    public ChatImpl getChatImpl() {
        return chatImpl;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.gs_activity_portrait_live;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on for the whole session; the flag is placed on the window before
        // super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        GenseeLog.i(TAG, "onCreate");
        // Registering a new instance with RTLive, with this activity as listener, is how grab
        // events reach onHongbaoGrabbedNotify.
        HongbaoImpl hongbaoImpl = new HongbaoImpl();
        RTLive.getIns().setHongbaoCallback(hongbaoImpl);
        hongbaoImpl.setOnHongbaoGrabbedNotifyListener(this);
    }

    /**
     * 重置 db
     */
    @Override
    protected void reCreateDatabase() {
        // Gives the MsgQueue singleton a new database manager bound to the application context
        // rather than to this activity.
        PlayerChatDataBaseManager dataBaseManager = new PlayerChatDataBaseManager(getApplicationContext());
        MsgQueue.getIns().initMsgDbHelper(dataBaseManager);
    }
    @Override
    protected void initStatusBar(){
    }
    public void setChatImpl(ChatImpl chatImpl) {
        this.chatImpl = chatImpl;
    }

    /**
     * The handler and the lifecycle methods use portraitLiveHolder without null checks, so they
     * depend on this method having created it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rootView = findViewById(R.id.relRoot);
        mUpgradeAppHoler = new UpgradeAppHoler(rootView, null);
        RTLive.getIns().setOnUpgradeListener(mUpgradeAppHoler);
        mUpgradeAppHoler.setOngradeAppDownloadListener(this);

        qaSimpleImpl = new QaSimpleImpl();
        RTLive.getIns().setQaCallBack(qaSimpleImpl);

        portraitLiveHolder = new PortraitLiveHolder(findViewById(R.id.portait_layout_root), null);
    }

    @Override
    protected void joinInitUI(RTLive rtlive) {
        super.joinInitUI(rtlive);
        rtlive.initResource(getApplicationContext(), mHandler);
        rtlive.getRtSdk().setDocCallback(null);
    }

    @Override
    public void onRoleHostDowngrade() {
        // The exit overlay is made visible before the base class handles the downgrade.
        relExit.setVisibility(View.VISIBLE);
        super.onRoleHostDowngrade();
    }

    @Override
    protected void onRoomJoinSuccess() {
        if (null != portraitLiveHolder) {
            portraitLiveHolder.onRoomJoinSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation first. Ending releases the session and brings the exit overlay to
        // the front, while continuing only dismisses the dialog.
        showErrMsg("", getString(R.string.gs_end_webcast), getString(R.string.gs_end),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        release();
                        relExit.setVisibility(View.VISIBLE);
                        relExit.bringToFront();
                    }
                }, getString(R.string.gs_continues), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }


    /**
     * Dispatches on the msg.what codes sent by RTLive. Codes 1006 expect a String, and 3002, 1000
     * and 1008 expect an Integer in msg.obj; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case 1006: // 房间标题
                    if (null != obj) {
                        String title = (String) obj;
                        portraitLiveHolder.updateTitle(title);
                    }
                    break;
                case 1007: // 房间发布状态
                    portraitLiveHolder.onRoomPublish(obj);
                    break;
                case 2003: // 摄像头开启
                    GenseeLog.i(TAG, "UIMsg.VIDEO_ON_CAMERA_OPEN");
                    portraitLiveHolder.onCameraOpen();
                    break;
                case 2002: // 摄像头关闭
                    GenseeLog.i(TAG, "UIMsg.VIDEO_ON_CAMERA_CLOSE");
                    portraitLiveHolder.onCameraClose();
                    break;
                case 3000: // 上麦
                    GenseeLog.i(TAG, "UIMsg.AUDIO_ON_AUDIO_MIC_OPEN");
                    portraitLiveHolder.onAudioOpen();
                    break;
                case 3001: // 下麦
                    GenseeLog.i(TAG, "UIMsg.AUDIO_ON_AUDIO_MIC_CLOSE");
                    portraitLiveHolder.onAudioClose();
                    break;
                case 3002: // 麦克风音量
                    portraitLiveHolder.showAudioLevel((Integer) obj);
                    break;
                // 房间加入成功
                case 1000:
                    GenseeLog.d(TAG, "UIMsg.publish UIMsg.ROOM_ON_ROOM_JOIN");
                    onRoomJoin((Integer) obj);
                    // 直播每加入一次直播就发一次日志
                    GenseeUtils.autoSendCrashLog(PortraitLiveActivity.this);
                    break;
                case 1008:
                    GenseeLog.d(TAG, "UIMsg.ROOM_ON_ROOM_LEAVE");
                    onRoomLeave((Integer) obj);
                    break;
                case 1009:
                    GenseeLog.d(TAG, "UIMsg.ROOM_ON_ROOM_RECONNENT");
                    portraitLiveHolder.onRoomReconnect();
                    break;
                case 6005: // 主持人降级
                    onRoleHostDowngrade();
                    break;

                case 8000: // 屏幕共享开始
                    portraitLiveHolder.onAsStart();
                    break;

                case 8001: // 屏幕共享结束
                    // Tears down in order: the holder's share view, any custom dialog, the receive
                    // prompt if it was ever created, and then the holder's receive status is set
                    // back to true.
                    portraitLiveHolder.onAsEnd();
                    cancelCustomDialog();
                    //结束receiver as
                    if (null != mPublishRecevierAsHolder)
                        mPublishRecevierAsHolder.show(false);
                    finishEndReceiverAs();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from both exit and onDestroy, so after a normal exit it runs a second time; chatImpl
     * is guarded, but portraitLiveHolder must be non-null.
     */
    private void removeCache() {
        if (chatImpl != null) {
            chatImpl.release();
        }
        portraitLiveHolder.showTime(false);
        GLiveApplication.getInstance().clearCameraAndMicStatus();
    }

    @Override
    protected void onDismissClick(String msg) {

    }

    @Override
    public void onClick(View v) {

    }



    @Override
    public void exit() {
        // 正常退出
        nExitStatus = 0;
        removeCache();
        super.exit();
    }

    @Override
    public void ongradeAppFailure() {
        // Releases the SDK through simpleImpl when present, puts RTLive into idle status, and then
        // takes the normal exit path.
        if (null != simpleImpl) {
            simpleImpl.getRtSdk().release(null);
        }
        RTLive.getIns().setIdleStatus();
        exit();
    }


    @Override
    public void onInstallApk() {
        // Ends the whole process once the APK install step is reached.
        killProcess();
    }
    @Override
    public void finishEndReceiverAs() {
        // Sets the holder's receive status to true, reversing the false set in showReceiverAs.
        if (null != portraitLiveHolder) {
            portraitLiveHolder.receiverAsStatus(true);
        }
    }

    @Override
    public void beginEndReceiverAs() {

    }

    @Override
    public void continueReceiverAs() {
    }

    @Override
    public void onHongbaoGrabbedNotify(String userId, GrabInfo grabInfo, int type) {
        // Builds the text "name, word, money". Type 3 uses the direct word and every other type
        // uses the grab word, so a grab of 5 becomes the name, the grab word and 5, separated by
        // spaces. The message is dropped if chatImpl is null.
        String msg = "";
        msg += grabInfo.getUserName() + " ";
        if (type == 3) {
            msg += getString(R.string.gs_hb_direct_word) + " ";
        } else {
            msg += getString(R.string.gs_hb_grab_word) + " ";
        }
        msg += grabInfo.getMoney();
        if (chatImpl != null) {
            chatImpl.addHongbaoMsg(msg);
        }
    }



    public void showReceiverAs() {
        // The prompt holder is created lazily, only once, and reused for later shares. Clicks are
        // disabled and the live holder's receive status is set to false before the prompt text is
        // shown.
        if (null == mPublishRecevierAsHolder) {
            mPublishRecevierAsHolder = new PublishRecevierAsHolder(findViewById(R.id.publish_as_receiver_layout), null);
            mPublishRecevierAsHolder.setOnPublishReceiverAsListener(this);
        }
        mPublishRecevierAsHolder.unEnabelClick();
        if (null != portraitLiveHolder) {
            portraitLiveHolder.receiverAsStatus(false);
        }
        mPublishRecevierAsHolder.showDialogByAS(getString(R.string.gs_as_other_begin));
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, then the holder and the caches; exceptionExit runs
        // only after an abnormal exit, where nExitStatus is 1.
        super.onDestroy();

        portraitLiveHolder.onDestroy();
        removeCache();
        // 异常退出
        if (nExitStatus == 1) {
            exceptionExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle step calls the base class before forwarding the event to the holder.
        portraitLiveHolder.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        portraitLiveHolder.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        portraitLiveHolder.onResume();
    }
}
