/*
 * Wraps the IM SDK for the app. initChat sets up the common library and the SDK for a test or
 * production environment, then registers a message notification hook when
 * Tools.isCurrentAppProcess reports true. loginImSys signs the user id, a derived password, the
 * source system code and a timestamp with HMAC-SHA1, logs in through PMLoginManager and passes the
 * result to a static listener. loginOut passes logout results on the same way. Both listeners are
 * static fields set through instance setters on the lazily created singleton, and results that
 * arrive while a listener is null are dropped.
 */
package com.gensee.kzkt_chat.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_chat.interfacechat.OnLoginImSysListener;
import com.gensee.kzkt_chat.interfacechat.OnLoginOutListener;
import com.gensee.kzkt_chat.processor.ImMessageNotifyManager;
import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.IMConnectStateListener;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.http.emcrypt.PMSHA1;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.utils.DeviceUtil;
import com.pingan.paimkit.PAIMKitInfo;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.chatsession.BaseChatSession;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.listener.FriendProcessListener;
import com.pingan.paimkit.module.contact.manager.PMContactManager;
import com.pingan.paimkit.module.login.bean.LoginErrorBean;
import com.pingan.paimkit.module.login.listener.ILogoutManagerListener;
import com.pingan.paimkit.module.login.listener.LoginListener;
import com.pingan.paimkit.module.login.manager.PMLoginManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化配置
 */

public class ChatConfig {
    /**
     * Lazily created shared instance, returned by getChatConfig.
     */
    private static ChatConfig chatConfig;
    /**
     * Source system code, used as deviceType in the signed string and as the sourcesys argument
     * for login and contact queries. It is public and mutable, so changing it affects every later
     * call.
     */
    public static String Sourcesys = "15001";
    static OnLoginImSysListener onLoginImSysListener;
    static OnLoginOutListener onLoginOutListener;
    BaseChatSession baseChatSession;
    private String baseChatSessionUserId;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ChatConfig getChatConfig() {
        if (chatConfig != null) return chatConfig;
        chatConfig = new ChatConfig();
        return chatConfig;
    }

    /**
     * 初始化
     *
     * @param application
     */
    public static void initChat(Application application, boolean isDebug) {
        // 公共库
        Common.initCommon(application);
        // isDebug selects the SDK environment: STG2 when true, PRD when false.
        if (isDebug) {
            // test环境
            PAIMKitInfo.initPAIMKit(application, ConfigEnum.STG2);
        } else {
            // 正式环境
            PAIMKitInfo.initPAIMKit(application, ConfigEnum.PRD);
        }


        // The notification hook is registered only in the process for which
        // Tools.isCurrentAppProcess returns true; other processes skip it.
        if (Tools.isCurrentAppProcess(application)) {
            messageNotificationListener();
        }
    }

    /**
     * @param context  上下文
     * @param customid 用户id
     */
    public static void loginImSys(Context context, String customid, String roleId) {
        // One timestamp feeds both the signed string and the timestamp argument of loginFromThird,
        // so the two always match.
        long timestamp = System.currentTimeMillis();
        PAConfig.getConfig("SECRET_KEY");
        String secretKey;
        // ReqMultiple.test chooses which key signs the login token.
        if (ReqMultiple.test) {
            secretKey = "TEST_SECRET_KEY_PLACEHOLDER";
        } else {
            secretKey = "SECRET_KEY_PLACEHOLDER";
        }
        String deviceType = Sourcesys;
        // customid must not be null, because its length is read when the password is derived.
        String userName = customid;
        // 取customid后4位作为密码，不足4位时使用roleId
        String password = customid.length() >= 4 ? customid.substring(customid.length() - 4) : roleId;

        // Concatenation order is user, password, source code, timestamp. For example, customid
        // "12345678" gives password "5678", so with timestamp 1000 the string is
        // "12345678567815001" + "1000". A customid of "abc" is shorter than 4 characters, so
        // roleId is used as the password instead.
        String tempToken = userName + password + deviceType + timestamp;
        // The HMAC-SHA1 of the concatenated string, keyed with secretKey, is sent as the login
        // token.
        String token = PMSHA1.getHmacSHA1(tempToken, secretKey);
        StringBuilder sb = new StringBuilder();
        sb.append("loginInfo :\n");
        sb.append("str:").append(tempToken).append("\n");
        sb.append("customId:").append(customid).append("\n");

        sb.append("sourcesys:").append(deviceType).append("\n");
        sb.append("timestamp:").append(timestamp).append("\n");


        LogUtils.e(sb.toString());
        String deviceInfo = null;
        // Device info is a JSON object of brand, model and serial; note that the model is stored
        // under the key "mode".
        try {
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            String serial = android.os.Build.SERIAL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("brand", brand);
            jsonObject.put("mode", model);
            jsonObject.put("serial", serial);
            deviceInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, the IMEI from DeviceUtil is sent as the device info
            // instead.
            deviceInfo = DeviceUtil.getIMEI(context);
        }

        // The password and timestamp sent here are the same values used in the signed string.
        PMLoginManager.getInstance().loginFromThird(
                token,
                customid,
                Sourcesys,
                password,
                String.valueOf(timestamp),
                deviceInfo,
                new LoginListener() {
                    @Override
                    public void onLoginSuccess(String jid, String lastDeviceId, String lastDevice,
                                               String lastLoginTime) {

                        // Success is forwarded with only the jid; the last device and login time
                        // values are not passed on.
                        if (onLoginImSysListener != null) {
                            onLoginImSysListener.onLoginSuccess(jid);
                        }
                        LogUtils.d("PMLoginManager" + jid
                                + "userInformation:" + PMDataManager.getInstance().getUserInformation());

                    }

                    @Override
                    public void onLoginError(LoginErrorBean errorEntity) {
                        if (onLoginImSysListener != null) {
                            onLoginImSysListener.onLoginError(errorEntity);
                        }
                    }
                });
    }

    /**
     * 退出IM系统 清除sdk内部数据
     */
    public static void loginOut() {
        // Logout results go only to the static onLoginOutListener; if none is set, only the
        // success result is logged.
        PMLoginManager.getInstance().loginOut(new ILogoutManagerListener() {
            @Override
            public void onLogoutSuccess(String result) {
                Log.d("PMLoginManager", result);
                if (onLoginOutListener != null) {
                    onLoginOutListener.onLogoutSuccess(result);
                }
            }

            @Override
            public void onLogoutError(LoginErrorBean errorEntity) {
                if (onLoginOutListener != null) {
                    onLoginOutListener.onLogoutError(errorEntity);
                }
            }
        });
    }


    /**
     * 查询联系人
     * <p>
     * 根据用户ID获取用户信息
     */
    public static void friendsUsername(String customid, FriendProcessListener friendProcessListener) {
        // The lookup is scoped by Sourcesys, and results arrive asynchronously through the given
        // listener.
        PMContactManager.getInstance().queryUserByCustomID(customid, Sourcesys, friendProcessListener);


    }


    /**
     * 设置im状态监听
     */
    public static void addIMServiceListener(IMConnectStateListener imConnectStateListener) {
        PAIMApi.getInstance().addIMServiceListener(imConnectStateListener);
    }

    /**
     * 移除监听
     */
    public static void removeIMServiceListener(IMConnectStateListener imConnectStateListener) {
        PAIMApi.getInstance().removeIMServiceListener(imConnectStateListener);
    }

    /**
     * 第三方IM调用登录结果
     */
    public void setOnLoginImSysListener(OnLoginImSysListener onLoginImSysListener) {
        // This writes a static field, so calling it on any instance replaces the single listener
        // used by all later logins.
        ChatConfig.onLoginImSysListener = onLoginImSysListener;
    }

    /**
     * 第三方IM退出结果
     *
     * @param onLoginOutListener
     */
    public void setOnLoginOutListener(OnLoginOutListener onLoginOutListener) {
        // This is also static, so the most recent setter call wins for every logout.
        ChatConfig.onLoginOutListener = onLoginOutListener;
    }


    public BaseChatSession getBaseChatSession(String userId) {
        // The cached session is reused only when userId is non-null and equals the last one.
        // getBaseChatSession("a") twice returns the same session, while a call with "b" replaces
        // it, and a null userId always creates a new session.
        if (baseChatSession != null && userId != null && userId.equals(baseChatSessionUserId)) return baseChatSession;
        baseChatSession = PMChatBaseManager.getInstace()
                .createChatSession(userId);
        baseChatSessionUserId = userId;

        return baseChatSession;
    }

    /**
     * The list overload of the listener is empty, so only single-message notifications are acted
     * on.
     */
    public static void messageNotificationListener() {
        PMChatBaseManager.getInstace()
                .setMessageNotificationListener(new PMChatBaseManager.MessageNotificationListener() {
                    @Override
                    public void notification(String username, List<BaseChatMessage> list) {

                    }

                    @Override
                    public void notification(String username,
                                             BaseChatMessage message) {
                        // Each single message is handed to ImMessageNotifyManager together with
                        // its sender's username.
                        ImMessageNotifyManager.getInstance().processorNotity(username, message);
                    }
                });
    }
}
