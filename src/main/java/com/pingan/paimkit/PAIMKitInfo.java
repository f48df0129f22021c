/*
 * Sets up the IM kit's environment from a Context. It picks a test or regular IP setting from
 * properties, initializes PAConfig, logging and the HTTP connector, and then, only in the app's
 * own process as Tools.isCurrentAppProcess decides, runs SDK setup and creates the chat, contact,
 * conversation and data-sync manager singletons. The two initPAIMKit overloads differ only in
 * where the ConfigEnum comes from: the default properties, or the caller.
 */
package com.pingan.paimkit;

import android.content.Context;

import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.util.ApplicationUtil;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.core.im.utils.PropertiesUtil;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.manager.PMContactManager;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;
import com.pingan.paimkit.module.datasysnc.manager.DataSyncManager;

import java.util.Properties;

public class PAIMKitInfo {

    /**
     * Prefix joined to the build version to make the name passed to ApplicationUtil.init, e.g.
     * "PAIMKIT_1.0.0".
     */
    public final static String PAIMKIT_NAME = "PAIMKIT";
    /**
     * Constant false, so isDebug always returns false.
     */
    public final static boolean IS_DEBUG = false;

    public static final String TAG = "PAIMKitInfo";

    /**
     * setting PAIMKit Envirnment.
     * @param context
     */
    public static void initPAIMKit(Context context){
        // This overload reads the ConfigEnum from the default properties; the other takes it from
        // the caller.
        ConfigEnum configEnum = PropertiesUtil.getDefalutConfig(context);

        boolean isTestIP = false;
        // Only the value 1 selects the test IP; any other value keeps the regular one.
        if (PropertiesUtil.getDefalutIPConfig(context) == 1) {
            isTestIP = true;
        }
        // The IP choice is set before PAConfig.init runs.
        PAConfig.setConfigPocket(isTestIP);
        PAConfig.init(context, configEnum);
        PALog.initLog(context);
        HttpConnector.init(context);

        //推送服务等SDK所需的数据服务SDK初始化 同时只在主进程初始化
        if(Tools.isCurrentAppProcess(context)){
            // Other processes get config, logging and HTTP set up, but no SDK setup and no manager
            // singletons.
            initBySdk(context);
            //初始化聊天管理类
            PMChatBaseManager.getInstace();
            //初始化联系人管理类
            PMContactManager.getInstance();
            //初始化会话管理类
            PMConversationManager.getInstance();
            // 初始化后台数据同步同步操作相关内容
            DataSyncManager.getInstace();
        }
    }
    
    /**
     * Set PAIMKit Envirnment.
     * @param context
     */
    public static void initPAIMKit(Context context, ConfigEnum configEnum){

        boolean isTestIP = false;
        // Same IP selection as the other overload: only 1 means the test IP.
        if (PropertiesUtil.getDefalutIPConfig(context) == 1) {
            isTestIP = true;
        }
        PAConfig.setConfigPocket(isTestIP);
        PAConfig.init(context, configEnum);
        PALog.initLog(context);
        HttpConnector.init(context);

        //推送服务等SDK所需的数据服务SDK初始化 同时只在主进程初始化
        if(Tools.isCurrentAppProcess(context)){

            initBySdk(context);

            //初始化聊天管理类
            PMChatBaseManager.getInstace();
            //初始化联系人管理类
            PMContactManager.getInstance();
            //初始化会话管理类
            PMConversationManager.getInstance();
            // 初始化后台数据同步同步操作相关内容
            DataSyncManager.getInstace();

        }
        
    }

    /**
     * init SDK
     * @param context
     */
    private static void initBySdk(Context context) {
        // A build.version of "2.3.1" gives "PAIMKIT_2.3.1"; if the property is absent, the result
        // is "PAIMKIT_1.0.0".
        String versionName = PAIMKitInfo.PAIMKIT_NAME + "_" + PAIMKitInfo.getVersion(context);
        PALog.d(TAG, "initSdk versionName:" + versionName);
        ApplicationUtil.init(versionName);
        // The connect and token managers start after ApplicationUtil has received the version
        // name.
        PAConnectManager.getInstace().init(context);
        PATokenManager.init(context);
    }

    public static String getVersion(Context context){
        Properties property = PropertiesUtil.getDefaultProperties(context);
        // Falls back to "1.0.0" both when the properties can't be loaded (null) and when they lack
        // build.version.
        if(property != null){
            if(property.getProperty("build.version") != null){
                return property.getProperty("build.version");
            }
        }
        return "1.0.0";
    }

    public static boolean isDebug() {
        return IS_DEBUG;
    }
}
