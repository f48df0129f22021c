/*
 * Runs once when the process starts. onCreate saves the static instance and the screen metrics,
 * then initialises the libraries in a fixed order: common settings, chat environment, route groups
 * before ARouter.init, live SDK, player callbacks, logging, voice, push, share callbacks and Glide
 * components. The public metric fields are read only once here, so a later rotation does not
 * change them.
 */
package com.gensee.pacx_kzkt.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gensee.app.GLiveApplication;
import com.gensee.core.GenseePlayConfig;
import com.gensee.utils.GenseeLog;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kekt_push.receiver.MessageNotiUtils;
import com.gensee.kzkt_chat.util.ChatConfig;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.RoutePathInterface;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.kzkt_res.glideModule.MyResGlideModule;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.pacx_kzkt.widget.CommentDialog;
import com.gensee.sharelib.utils.ShareUtils;
import com.gensee.voice.VoiceModuleConfig;
import com.gensee.watchbar.http.utils.LiveExemDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：各模块的初始化(公共库、环境与 token、路由、直播 SDK、问答、听吧、推送、分享回调、Glide 组件)都在这里做，
 * 并保存屏幕尺寸和应用的 SharedPreferences("PaSp"，与 Common 的同一个文件)
 */
public class KzktApplication extends Application {
    /** 路由表根：arouter-compiler 按 AROUTER_MODULE_NAME=app 为本应用生成的，和 arouter-api 自带的(拦截器服务) */
    private static final String[] ROUTE_ROOTS = {"com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi"};

    /**
     * Set at the start of onCreate, and null until the Application has been created.
     */
    private static KzktApplication appInstance;

    public SharedPreferences appSharePreferences;
    /**
     * Width and height in pixels as reported at launch, in the orientation the app started in.
     */
    public int wPx;
    public int hPx;
    public float density;

    public static KzktApplication getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        appSharePreferences = getSharedPreferences("PaSp", Context.MODE_PRIVATE);
        wPx = getResources().getDisplayMetrics().widthPixels;
        hPx = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;

        // setEsg is called through getCommon, so initCommon has to come first.
        Common.initCommon(this);
        // 生产环境，显示网络提示；AES 默认秘钥的后半部分
        Common.getCommon().setEsg(false, true, "AES_KEY_PLACEHOLDER");
        // 正式环境的 access token(取到后发 AccessTokenRespEvent，登录页等它)；专家模式(isExpert)：
        // 答疑页才有在线专家、转人工按钮和咨询历史(isExpert=false 时只有工单)
        EnvironmentSet.setStg(false, true, true, true);
        ChatConfig.initChat(this, false);
        registerRoutes();
        ARouter.init(this);
        GLiveApplication.initGliveApplication(this);
        initPlayListeners();
        GenseeLog.initLog();
        VoiceModuleConfig.intModule(this);
        MessageNotiUtils.getInstance(this).initPush();
        initShare();
        Glide glide = Glide.get(this);
        // After Glide.get creates the singleton, the resource module's components are added to its
        // registry by hand.
        new MyResGlideModule().registerComponents(this, glide, glide.getRegistry());
    }

    /**
     * 没有 arouter-register 插件时 ARouter.init 只能扫描 dex 找路由表(这里没有 dex)：
     * 在 init 之前按根表把每个分组登记，init 之后的拦截器服务和各页面的路由就都能找到
     */
    private void registerRoutes() {
        // Each root is tried on its own. If one class is missing or fails, only that root is
        // skipped and logged, and the other one still registers.
        for (String root : ROUTE_ROOTS) {
            try {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(root).newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    // Each group class is created with its no-arg constructor and added under its
                    // group name.
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
                }
            } catch (Exception e) {
                LogUtils.e("registerRoutes " + root + ": " + e);
            }
        }
    }

    /**
     * 直播/回放：未评价的学员按返回先弹课程评价，评价后再按返回走播放页自己的退出；课程有考试时结束后弹考试提示
     */
    private void initPlayListeners() {
        GenseePlayConfig.setOnBackPressedListener(new GenseePlayConfig.OnBackPressedListener() {
            @Override
            public void onBackPressed(Context context) {
                // The static flag is checked on every back press. While it is false, each press
                // shows a new comment dialog and the player is not left.
                if (!KzktInfo.commended) {
                    new CommentDialog.Builder(context).create().show();
                } else {
                    // The context is cast to Activity, so this listener expects an Activity
                    // context.
                    GenseePlayConfig.setCommented(true);
                    ((Activity) context).onBackPressed();
                }
            }
        });
        GenseePlayConfig.setOnStopListener(new GenseePlayConfig.OnStopListener() {
            @Override
            public void onStop(Context context, boolean isAfterHasCourseExamine, String name, boolean isHas) {
                // The dialog appears only when the course has an exam afterwards, and name and
                // isHas are passed straight to it.
                if (isAfterHasCourseExamine) {
                    new LiveExemDialog.Builder(context).create(name, isHas).show();
                }
            }
        });
    }

    /**
     * 知库详情页的分享(专题 "7"、讨论 "12")走分享链接 targetPage 52/53
     */
    private void initShare() {
        ShareShow.getInstance().setDetialShare(new ShareShow.DetialShare() {
            @Override
            public void onShareEvent(String evenType, Context context, Serializable serializable) {
                // Sharing needs an Activity, and any other context is ignored.
                if (!(context instanceof Activity)) {
                    return;
                }
                // Only these two bean types are handled. For example, a topic with id 8 shares
                // shareUrlPath + "?targetPage=52&sourceId=8", and any other payload does nothing.
                if (serializable instanceof SpecialTopic.SpecialTopicBean) {
                    SpecialTopic.SpecialTopicBean bean = (SpecialTopic.SpecialTopicBean) serializable;
                    ShareUtils.showShare((Activity) context, evenType, RoutePathInterface.shareUrlPath + "?targetPage=52&sourceId=" + bean.id,
                            "", bean.name, bean.introduction, bean.thumbnailCoverUrl, bean.id);
                } else if (serializable instanceof DiscussDetail.DiscussBean) {
                    DiscussDetail.DiscussBean bean = (DiscussDetail.DiscussBean) serializable;
                    ShareUtils.showShare((Activity) context, evenType, RoutePathInterface.shareUrlPath + "?targetPage=53&sourceId=" + bean.id,
                            "", bean.name, bean.introduction, bean.thumbnailCoverUrl, bean.id);
                }
            }
        });
        ShareShow.getInstance().setOnShareWaySuccess(new ShareShow.OnShareWaySuccessListener() {
            @Override
            public void onShareWaySuccess(String shareMedia, int shareLevel, String shareId) {
                // A successful share is only logged, and nothing else reacts to it here.
                LogUtils.i("share ok: module " + shareMedia + ", way " + shareLevel + ", id " + shareId);
            }
        });
    }
}
