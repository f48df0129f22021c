/*
 * Entry points through which a host app configures the chat module. They write environment flags,
 * user details and tokens into static fields of ReqMultiple, store the chosen token URL in shared
 * preferences, and keep status bar colours in static fields. setStg also requests a token and
 * announces each response with an AccessTokenRespEvent on the default EventBus.
 */
package com.gensee.kzkt_chat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_chat.activity.KUAnswerActivity;
import com.gensee.kzkt_chat.processor.MessageNotification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description： 内部操作
 */

public class EnvironmentSet {

    /**
     * Set only through setBackColor.
     */
    public static boolean aarMode;
    //状态栏颜色(默認為白色)
    public static int StarBarColor = Color.WHITE;
    //状态栏字体颜色(默認為黑色)
    public static int StarBarTextColor = Color.BLACK;

    public static void setStg(boolean isStg, boolean stg1, boolean isExpert, boolean isArtificial) {
        LogUtils.d("EnvironmentSet setStg() called with: test = [" + isStg + "], stg1 = [" + stg1 + "], isExpert = [" + isExpert + "], isArtificial = [" + isArtificial + "]");
        ReqMultiple.test = isStg;
        ReqMultiple.isExpert = isExpert;
        ReqMultiple.isArtificial = isArtificial;
        if (isStg) {
            if (stg1) {
                // When isStg is true, stg1 chooses between the two test URLs; otherwise the
                // URL_TOEKN constant is stored. commit writes synchronously, so the value is
                // stored before getToken is called.
                Common.getCommon().getSp().edit().putString("sp_stg", ReqMultiple.URL_TOEKN_TEST).commit();
            } else {
                Common.getCommon().getSp().edit().putString("sp_stg", ReqMultiple.URL_TOEKN_TEST2).commit();
            }
        } else {
            Common.getCommon().getSp().edit().putString("sp_stg", ReqMultiple.URL_TOEKN).commit();
        }
        ReqMultiple.getToken(null, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // The event carries no data and is posted on every response, whatever its content.
                EventBus.getDefault().post(new AccessTokenRespEvent());
            }
        });
    }

    public static void setUserInfo(String userId, String token, String token2, String avatarImgUrl, String nickname, String deptID, List<String> industry) {
        // userId is upper-cased, so a null userId throws. Null or empty tokens leave the stored
        // ones in place, and a null industry list keeps the current one.
        ReqMultiple.userId = userId.toUpperCase();
        ReqMultiple.deptID = deptID;
        ReqMultiple.nickname = nickname;
        ReqMultiple.avatarImgUrl = avatarImgUrl;
        if (industry != null) {
            ReqMultiple.industry.clear();
            ReqMultiple.industry.addAll(industry);
        }
        if (token != null && !"".equals(token)) {
            ReqMultiple.token = token;
        }
        if (token2 != null && !"".equals(token2)) {
            ReqMultiple.token2 = token2;
        }
    }

    public static void setBackColor(boolean isBack) {
        aarMode = isBack;
    }

    public static void joinChatExpert(Context context) {
        context.startActivity(new Intent(context, KUAnswerActivity.class));
    }

    public static void setIndustry(List<String> industry) {
        // Unlike setUserInfo, this expects a non-null list.
        ReqMultiple.industry.clear();
        ReqMultiple.industry.addAll(industry);
    }

    public static int getMessageUnRead(Context context) {
        MessageNotification messageNotification = MessageNotification.getInstance(context);
        return messageNotification.noticeCount;
    }

    public static void clearUserLoginInfo() {
        ChatConfig.loginOut();
    }

    public static void setStatusBarcolor(int color,int textColor) {
        StarBarColor = color;
        StarBarTextColor = textColor;
    }

    /**
     * Empty marker type for EventBus subscribers.
     */
    public static class AccessTokenRespEvent {

    }
}
