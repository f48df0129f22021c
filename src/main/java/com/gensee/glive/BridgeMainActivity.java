/*
 * Turns the launch intent's extras into join parameters for a live or VOD session, records the
 * chosen session values in shared config singletons, then starts the matching player activity and
 * finishes itself. A serialized InitParam under GS_PARAMS_VOD takes precedence, then a JoinParams
 * under GS_PARAMS_LIVE; otherwise parameters are built from the individual extras, with
 * GS_PARAMS_IS_VOD choosing the target. Every path runs domain, live id and password through the
 * same JoinIntercept, and a decrypted password from GS_PARAMS_ENCRYPT_CODEPWD, when non-empty,
 * overrides any other password. The channel code decides the user-data tag and, for the default
 * channel, the SDK type and reward config. The upgrade listener callbacks exit the app.
 */
package com.gensee.glive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gensee.app.ConfigApp;
import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.ServiceType;
import com.gensee.commonlib.Common;
import com.gensee.core.GenseePlayConfig;
import com.gensee.core.JoinIntercept;
import com.gensee.core.RTLive;
import com.gensee.entity.InitParam;
import com.gensee.entity.JoinParams;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.manage.net.NetCommon;
import com.gensee.glive.vod.VodActivity;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.holder.versionupdate.VersionUpdate;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.StringUtil;
import com.gensee.webcast.R;

/**
 * Desc: 客户自定义首页,需要有Intent 数据传入
 * 1. 若传入 JoinParams或者InitParam类型的数据，直接登录,不需要输入框。
 * 2. 若使用单独的数据，直接登录
 * <p>
 * 跳转当前界面的示例代码:
 * Intent intent = new Intent(this, BridgeMainActivity.class);
 * <p>
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_LIVE_ID, liveId); // 直播ID
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_DOMAIN, domain); // 服务器域名
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_NUMBER, String.valueOf(number)); // 邀请码
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_NICKNAME, nickName); // 昵称
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_JOINCODE, joinPwd);// 加入口令
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_USERID, userId); // UserId
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_ACCOUNT, loginName);// 登录名称
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_LOGINCODEP, loginPwd);// 登录密码
 * <p>
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_IS_VOD, true); // 是否是点播
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_RECORD_ID, recordId); // RecordId 点播时必填
 * <p>
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_SERVICE_TYPE, true); // 培训类型时需要设定
 * <p>
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_LIVE, new JoinParams()); // 直播加入参数类
 * intent.putExtra(BridgeMainActivity.GS_PARAMS_VOD, new InitParam());// 点播初始化参数类
 * 注意：上面 GS_PARAMS_LIVE / GS_PARAMS_VOD 可以单独使用
 */

public class BridgeMainActivity extends BaseActivity implements UpgradeAppHoler.OngradeAppDownloadListener {
    /**
     * 渠道类型
     */
    public static final int QD_ZHI_MA = 1;
    public static final int QD_CHUANG_BAO = 2;
    public static final int QD_TUAN_E_BAO = 3;
    public static final int QD_HAO_HUO_BAN = 4;
    public static final int QD_CHE_YI_LI_PEI = 5;

    public static final String GS_LAST_VODELIVE = "GS_LAST_VODELIVE";

    public static final String GS_HAS_EXAMINE = "GS_HAS_EXAMINE";

    /**
     * 服务器地址对象
     * 类型 String
     */
    public static final String GS_PARAMS_DOMAIN = "GS_PARAMS_DOMAIN";

    /**
     * 直播ID
     * 类型 String
     */
    public static final String GS_PARAMS_LIVE_ID = "GS_PARAMS_LIVE_ID";

    /**
     * 邀请码
     * 类型 String
     */
    public static final String GS_PARAMS_NUMBER = "GS_PARAMS_NUMBER";

    /**
     * 昵称
     * 类型 String
     */
    public static final String GS_PARAMS_NICKNAME = "GS_GS_PARAMS_NICKNAME";

    /**
     * 加入口令
     * 类型 String
     */
    public static final String GS_PARAMS_JOINCODE = "GS_PARAMS_JOINCODE";

    /**
     * UserId
     * 类型 Long
     */
    public static final String GS_PARAMS_USERID = "GS_PARAMS_USERID";

    /**
     * 登录名称
     * 类型 String
     */
    public static final String GS_PARAMS_ACCOUNT = "GS_PARAMS_ACCOUNT";

    /**
     * 登录密码
     * 类型 String
     */
    public static final String GS_PARAMS_LOGINCODEP = "GS_PARAMS_LOGINCODE";

    public static final String GS_PARAMS_SPEAKER_ID = "GS_PARAMS_SPEAKER_ID";

    public static final String GS_PARAMS_UM = "GS_PARAMS_UM";

    public static final String GS_PARAMS_SIGNTOKEN = "GS_PARAMS_SIGNTOKEN";

    public static final String GS_PARAMS_SUB_LIVE_ID = "GS_PARAMS_SUB_LIVE_ID";
    /**
     * 是否是直播 ， 此参数可以不传，可以根据 GS_PARAMS_IS_VOD判断是否是点播（true 点播，false直播）
     * 类型 boolean
     */
    public static final String GS_PARAMS_TYPE = "GS_PARAMS_TYPE";

    /**
     * 是否是点播
     * 类型 boolean
     */
    public static final String GS_PARAMS_IS_VOD = "GS_PARAMS_IS_VOD";

    /**
     * RecordId(点播时必填)
     * 类型 String
     */
    public static final String GS_PARAMS_RECORD_ID = "GS_PARAMS_RECORD_ID";

    public static final String GS_PARAMS_ST_USERID = "GS_PARAMS_ST_USERID";

    /**
     * 是否是培训类型（true：培训，false：默认）
     * 类型 boolean
     */
    public static final String GS_PARAMS_SERVICE_TYPE = "GS_PARAMS_SERVICE_TYPE";

    /**
     * 渠道码
     * {@link #QD_ZHI_MA}
     * {@link #QD_CHUANG_BAO}
     * {@link #QD_TUAN_E_BAO}
     * {@link #QD_HAO_HUO_BAN}
     * {@link #QD_CHE_YI_LI_PEI}
     * 类型 int
     */
    public static final String GS_PARAMS_QD = "GS_PARAMS_QD";

    public static final String GS_PARAMS_PUB_SCREEN_MODE = "GS_PARAMS_PUB_SCREEN_MODE";

    /**
     * 直播加入参数
     * 类型 JoinParams
     */
    public static final String GS_PARAMS_LIVE = "GS_PARAMS_LIVE";

    /**
     * 加入VOD的类型，初始化数据类
     * 类型 InitParam
     */
    public static final String GS_PARAMS_VOD = "GS_PARAMS_VOD";

    public static final String GS_PARAMS_COMMENTED = "GS_PARAMS_commented";

    public static final String GS_PARAMS_HARD_ENCODE = "GS_PARAMS_HARD_ENCODE";

    public static final String GS_PARAMS_SDK_TYPE = "GS_PARAMS_SDK_TYPE";

    public static final String GS_PARAMS_ENCRYPT_CODEPWD = "GS_PARAMS_ENCRYPT_CODEPWD";

    public static final String GS_PARAMS_ENCRYPT_URL = "GS_PARAMS_ENCRYPT_URL";

    public static final String GS_PARAMS_IS_HOST = "GS_PARAMS_IS_HOST";

    public static final String GS_PARAMS_LIVE_MODE = "GS_PARAMS_LIVE_MODE";

    public static final String GS_PARAMS_IS_HARD_ENCODE = "GS_PARAMS_IS_HARD_ENCODE";

    public static final String GS_PARAMS_PRODUCTION_URL = "GS_PARAMS_PRODUCTION_URL";

    public static final String GS_PARAMS_TE_MOBILE = "GS_PARAMS_TE_MOBILE";

    public static final String GS_PARAMS_REWARD_CONFIG = "GS_PARAMS_REWARD_CONFIG";
    /**
     * code 直播录屏直播
     * 从三方进入的接口
     */
    public static final int GS_PARAMS_SDK_TYPE_CBW = 1;

    /**
     * 从code APK进入的接口
     */
    public static final int GS_PARAMS_SDK_TYPE_ZHI_MA = 2;

    /**
     * 默认接口
     */
    public static final int GS_PARAMS_SDK_TYPE_DEFAULT = 0;

    public static final int GS_REWARD_CONFIG_DISABLE = 0;

    public static final int GS_REWARD_CONFIG_CHUANG_BAO_WANG = 1;

    public static final int GS_REWARD_CONFIG_ZHI_MA = 2;

    public static final int GS_PARAMS_SDK_TYPE_VIP = 99;

    /**
     * Assigned only in checkVersion, where it runs the version check on a background thread.
     */
    private VersionUpdate mVersionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_main);

        // getData normally calls startActivity and finish, but finish does not return, so the mode
        // flag and the service start below still run afterwards in this same onCreate.
        getData();
        ConfigApp.APK_MODE = false;

        GLiveApplication.getInstance().startGensee();

    }

    /**
     * Any exception here, including a ClassCastException when a GS_PARAMS_VOD or GS_PARAMS_LIVE
     * extra holds another type, skips navigation and reaches the catch at the end, which only
     * shows an error message.
     */
    private void getData() {
        Intent getIntent = getIntent();
        try {
            InitParam vodParam = (InitParam) getIntent.getSerializableExtra(GS_PARAMS_VOD);
            JoinParams liveParam = (JoinParams) getIntent.getSerializableExtra(GS_PARAMS_LIVE);
            boolean commented = getIntent.getBooleanExtra(GS_PARAMS_COMMENTED, false);
            boolean lastVodeLive = getIntent.getBooleanExtra(GS_LAST_VODELIVE, false);
            String hasExamine = getIntent.getStringExtra(GS_HAS_EXAMINE);
            GenseePlayConfig.setCommented(commented);

            // The channel defaults to QD_ZHI_MA when the extra is absent, so callers that omit it
            // get that channel's SDK type handling and reward config.
            int qd = getIntent.getIntExtra(GS_PARAMS_QD, QD_ZHI_MA);
            String encryptUrl = getIntent.getStringExtra(GS_PARAMS_ENCRYPT_URL);
            String encryptPwd = getIntent.getStringExtra(GS_PARAMS_ENCRYPT_CODEPWD);
            String secretKey = getString(R.string.gs_secret_key);
            // The interceptor is built from the encrypted URL and the key from string resources,
            // and it rewrites domain, live id and password on every path below.
            JoinIntercept intercept = new JoinIntercept(encryptUrl, secretKey);
            // A non-empty decrypted password wins over any password carried in the parameters;
            // when it is empty each path falls back to the intercepted password it already has.
            String codePwd = GenseeUtils.decrypt(encryptPwd, secretKey);
            int rewardConfig = getIntent.getIntExtra(GS_PARAMS_REWARD_CONFIG, GS_REWARD_CONFIG_DISABLE);
            if (qd == QD_ZHI_MA) {
                int type = getIntent.getIntExtra(GS_PARAMS_SDK_TYPE, GS_PARAMS_SDK_TYPE_ZHI_MA);
                RTLive.getIns().setSdkType(type);
                // For this channel any GS_PARAMS_REWARD_CONFIG passed by the caller is discarded.
                // Example: qd absent and reward extra 1 gives reward config 2.
                rewardConfig = GS_REWARD_CONFIG_ZHI_MA;
            }
            RTLive.getIns().setRewardConfig(rewardConfig);
            GenseePlayConfig.getIns().setLastVodeLive(lastVodeLive);
            GenseePlayConfig.getIns().setHasExamine(hasExamine);
            String um = getIntent.getStringExtra(GS_PARAMS_UM);
            GenseePlayConfig.getIns().setUm(um);
            String speakerId = getIntent.getStringExtra(GS_PARAMS_SPEAKER_ID);
            GenseePlayConfig.getIns().setSpeakerId(speakerId);
            String st = getIntent.getStringExtra(GS_PARAMS_SIGNTOKEN);
            GenseePlayConfig.getIns().setToken(st);
            String subid = getIntent.getStringExtra(GS_PARAMS_SUB_LIVE_ID);
            GenseePlayConfig.getIns().setSubLiveId(subid);
            // Host launches use publish mode 3 and all others 0; the value is applied only to live
            // JoinParams, never to VOD parameters.
            int pubMode = getIntent.getBooleanExtra(GS_PARAMS_IS_HOST, false) ? 3 : 0;
            NetCommon.instance.init();
            if (pubMode == 3) {
                // The hard-encode preference defaults to true and is written only for host
                // launches, so a non-host launch leaves any earlier stored value in place.
                boolean hardEncode = getIntent.getBooleanExtra(GS_PARAMS_IS_HARD_ENCODE, true);
                GLiveSharePreferences.getIns().putBoolean("is.hard.encode.for.pure.video", hardEncode);
            }
            // VOD path for a caller-supplied InitParam: user data, domain and live id are
            // overwritten in place before the object is forwarded under "VOD_JOIN_PARAM".
            if (vodParam != null) {
                Intent intent = new Intent(this, VodActivity.class);


                vodParam.setUserData(getUserdata(qd));
                vodParam.setDomain(intercept.interceptDomain(vodParam.getDomain()));
                vodParam.setLiveId(intercept.interceptLiveId(vodParam.getLiveId()));
                String subLiveId = getIntent.getStringExtra(GS_PARAMS_SUB_LIVE_ID);
                GenseePlayConfig.getIns().setSubLiveId(subLiveId);

                // The stored "join id" is the live id after interception.
                GLiveSharePreferences.getIns().putString("join id", vodParam.getLiveId());
                if (!TextUtils.isEmpty(codePwd)) {
                    vodParam.setJoinPwd(codePwd);
                } else {
                    vodParam.setJoinPwd(intercept.interceptPwd(vodParam.getJoinPwd()));
                }

                // false marks the session as VOD in the shared config; the live path sets true.
                GenseePlayConfig.getIns().setLiveOrVode(false);
                GenseePlayConfig.getIns().setLiveId(intercept.interceptLiveId(vodParam.getLiveId()));
                GenseePlayConfig.getIns().setSiteDomain(vodParam.getDomain());
                GenseePlayConfig.getIns().setCurrentPwd(vodParam.getJoinPwd());
                intent.putExtra("VOD_JOIN_PARAM", vodParam);
                intent.putExtra(GS_PARAMS_QD, qd);
                intent.putExtra(GS_LAST_VODELIVE, lastVodeLive);
                startActivity(intent);
                finish();
            } else if (liveParam != null) {
                Intent intent = new Intent(this, LiveAcitivity.class);
                liveParam.setUserData(getUserdata(qd));
                liveParam.setDomain(intercept.interceptDomain(liveParam.getDomain()));
                liveParam.setLiveId(intercept.interceptLiveId(liveParam.getLiveId()));
                liveParam.setPubMode(pubMode);
                // When the live id is empty, the invitation number is stored as the join id
                // instead.
                GLiveSharePreferences.getIns().putString("join id", StringUtil.isEmpty(liveParam.getLiveId()) ? liveParam.getNumber() : liveParam.getLiveId());
                if (!TextUtils.isEmpty(codePwd)) {
                    liveParam.setPwd(codePwd);
                } else {
                    liveParam.setPwd(intercept.interceptPwd(liveParam.getPwd()));
                }
                GenseePlayConfig.getIns().setLiveOrVode(true);
                GenseePlayConfig.getIns().setLiveId(intercept.interceptLiveId(liveParam.getLiveId()));
                GenseePlayConfig.getIns().setSiteDomain(liveParam.getDomain());
                GenseePlayConfig.getIns().setCurrentPwd(liveParam.getPwd());
                intent.putExtra("APP_JOIN_PARAMS", liveParam);
                // The start-type marker travels with the join parameters to the live activity; the
                // VOD path does not set it.
                intent.putExtra("APP_START_TYPE", "APP_DESKTOP_START");
                startActivity(intent);
                finish();
            } else {
                // Fallback path: neither parameter object was supplied, so the join is assembled
                // from individual extras, any of which may be null.
                String liveId = getIntent.getStringExtra(GS_PARAMS_LIVE_ID);// 直播ID
                String domain = getIntent.getStringExtra(GS_PARAMS_DOMAIN); // 服务器
                String number = getIntent.getStringExtra(GS_PARAMS_NUMBER); // 邀请码
                String nickName = getIntent.getStringExtra(GS_PARAMS_NICKNAME); // 昵称
                String joinCode = getIntent.getStringExtra(GS_PARAMS_JOINCODE);// 加入口令
                // A missing user id becomes 0.
                long userId = getIntent.getLongExtra(GS_PARAMS_USERID, 0); // UserId
                String privoderAcount = getIntent.getStringExtra(GS_PARAMS_ACCOUNT);// 登录名称
                String loginAcountPwd = getIntent.getStringExtra(GS_PARAMS_LOGINCODEP);// 登录密码
                String recordId = getIntent.getStringExtra(GS_PARAMS_RECORD_ID);// RecordId(点播时必填))

                // Domain, live id and join code are intercepted once here and reused by the VOD
                // branch, the live branch and the shared config writes.
                String parsedDomain = intercept.interceptDomain(domain);
                String parsedLiveId = intercept.interceptLiveId(liveId);
                String parsedJoinPwd = intercept.interceptPwd(joinCode);

                Intent intent = null;
                boolean isVod = getIntent.getBooleanExtra(GS_PARAMS_IS_VOD, false);
                if (isVod) {

                    InitParam initParam = new InitParam();
                    initParam.setDomain(parsedDomain);
                    // The VOD id comes from GS_PARAMS_RECORD_ID, not GS_PARAMS_LIVE_ID, so a live
                    // id passed on this path is ignored for playback. Example: live id "L" and
                    // record id "R" give a VOD id of intercepted "R".
                    initParam.setLiveId(intercept.interceptLiveId(recordId));
                    initParam.setNumber(number);
                    initParam.setNickName(nickName);
                    // The password resolves the same way as in the live branch: decrypted password
                    // if non-empty, else the intercepted join code.
                    initParam.setVodPwd(!TextUtils.isEmpty(codePwd) ? codePwd : parsedJoinPwd);
                    initParam.setUserId(userId);
                    initParam.setLoginAccount(privoderAcount);
                    initParam.setLoginPwd(loginAcountPwd);
                    boolean serviceType = getIntent.getBooleanExtra(GS_PARAMS_SERVICE_TYPE, false);// 是否是培训类型,默认false
                    // The same boolean extra is mapped to an enum here and to the integer 1 or 0
                    // in the live branch.
                    initParam.setServiceType(!serviceType ? ServiceType.WEBCAST : ServiceType.TRAINING);
                    initParam.setUserData(getUserdata(qd));
                    intent = new Intent(this, VodActivity.class);
                    intent.putExtra("VOD_JOIN_PARAM", initParam);
                    // The raw, unintercepted record id is also forwarded alongside the parameter
                    // object.
                    intent.putExtra(GS_PARAMS_RECORD_ID, getIntent.getStringExtra(GS_PARAMS_RECORD_ID));// RecordId(点播时必填)
                    intent.putExtra(GS_PARAMS_QD, qd);
                } else {
                    JoinParams joinParams = new JoinParams();
                    joinParams.setDomain(parsedDomain);
                    joinParams.setLiveId(parsedLiveId);
                    joinParams.setNumber(number);
                    joinParams.setName(nickName);
                    joinParams.setPwd(!TextUtils.isEmpty(codePwd) ? codePwd : parsedJoinPwd);
                    joinParams.setUserId(userId);
                    joinParams.setLoginAccount(privoderAcount);
                    joinParams.setLoginPwd(loginAcountPwd);
                    boolean serviceType = getIntent.getBooleanExtra(GS_PARAMS_SERVICE_TYPE, false);// 是否是培训类型,默认false
                    joinParams.setAppServiceType(serviceType ? 1 : 0);
                    joinParams.setUserData(getUserdata(qd));
                    joinParams.setPubMode(pubMode);
                    // Join type 1 is set only when there is no invitation number but a live id
                    // exists; with a number present the default join type is kept.
                    if (TextUtils.isEmpty(number) && !TextUtils.isEmpty(parsedLiveId)){
                        joinParams.setJoinType(1);
                    }

                    intent = new Intent(this, LiveAcitivity.class);
                    intent.putExtra("APP_JOIN_PARAMS", joinParams);
                    intent.putExtra("APP_START_TYPE", "APP_DESKTOP_START");
                }

                // The live id recorded here matches what the target activity received: the
                // intercepted record id for VOD, the intercepted live id for live.
                GenseePlayConfig.getIns().setLiveOrVode(!isVod);
                GenseePlayConfig.getIns().setLiveId(isVod ? intercept.interceptLiveId(recordId) : parsedLiveId);
                GenseePlayConfig.getIns().setSiteDomain(parsedDomain);
                GenseePlayConfig.getIns().setCurrentPwd(!TextUtils.isEmpty(codePwd) ? codePwd : parsedJoinPwd);
                startActivity(intent);
                finish();
            }


        } catch (Exception e) {
            // The user sees a generic intent-parameter error and stays on this screen, since
            // startActivity and finish were not reached.
            showErrMsg(getString(R.string.err_intent_param));
        }
    }

    /**
     * Builds the "渠道=" user-data tag for a channel code; codes outside the five constants leave
     * the string empty. Example: qd 3 gives "渠道=PartnerC" and qd 9 gives "".
     */
    private String getUserdata(int qd) {
        String userData = "";
        switch (qd) {
            case QD_ZHI_MA:
                try {
                    boolean booIsHost = getIntent().getBooleanExtra(GS_PARAMS_IS_HOST, false);
                    // The host flag picks the "-T" suffix, and the login account from the common
                    // shared preferences is appended, defaulting to "nickname" when unset.
                    // Example: host true and account "abc" give "渠道=PartnerA-T,abc".
                    userData = "渠道=" + (booIsHost ? "PartnerA-T," : "PartnerA,") + Common.getCommon().getSp().getString("sp_login_account", "nickname");
                } catch (Exception e) {
                    // If reading the preference throws, this channel falls back to the same tag as
                    // QD_CHUANG_BAO.
                    userData = "渠道=" + "PartnerB";
                }
                break;
            case QD_CHUANG_BAO:
                userData = "渠道=" + "PartnerB";
                break;
            case QD_TUAN_E_BAO:
                userData = "渠道=" + "PartnerC";
                break;
            case QD_HAO_HUO_BAN:
                userData = "渠道=" + "PartnerD";
                break;
            case QD_CHE_YI_LI_PEI:
                userData = "渠道=" + "PartnerE";
                break;
        }
        return userData;

    }

    /**
     * Shows the loading indicator, then checks the current version name against the server on a
     * new thread; the listener results come back on that thread, so the success path posts to the
     * UI thread before touching views.
     */
    private void checkVersion() {
        mVersionUpdate = new VersionUpdate();
        startLoading();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mVersionUpdate.checkApkVersion(GenseeUtils.getVersionName(BridgeMainActivity.this)
                        , new VersionUpdate.OnCheckVersionListener() {

                            @Override
                            public void onCheckVersionSuccess(final boolean isUpdate, final String url) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isUpdate) {
                                            // The upgrade prompt is anchored to the topbar view,
                                            // and this activity is registered as its listener so a
                                            // failed download or a started install exits the app.
                                            UpgradeAppHoler upgradeAppHoler = new UpgradeAppHoler(findViewById(R.id.topbar), null);
                                            upgradeAppHoler.setOngradeAppDownloadListener(BridgeMainActivity.this);
                                            upgradeAppHoler.onUpgradeApp(url);
                                            stopLoading();
                                        } else {
                                            stopLoading();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCheckVersionFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                                // This call runs on the callback's thread; the posted runnable
                                // above is empty.
                                stopLoading();
                            }
                        });
            }
        });
        thread.start();
    }

    @Override
    public void ongradeAppFailure() {
        // A failed upgrade download ends the whole app instead of returning to this screen.
        exitApp();
    }

    @Override
    public void onInstallApk() {
        // Starting the APK install also exits the app.
        exitApp();
    }
}
