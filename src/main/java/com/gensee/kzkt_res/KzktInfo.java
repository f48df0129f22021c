/*
 * Holds static state for the whole process and maps anchor levels to drawables and labels. getUser
 * and getSensitiveWordsList answer from a static cache once it is filled. Otherwise they fetch
 * through OkhttpReqRes, store the result and then call the listener. The frame and medal helpers
 * turn levels 2 to 4 into drawable ids and return 0 for any other level. The getCaseOrLive methods
 * choose the case or live table by comparing a type string with RoutePathInterface.caseLevel and
 * liveLevel. getLevelString builds a Chinese role label from a level and a role type.
 */
package com.gensee.kzkt_res;

import android.text.TextUtils;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.bean.SensitiveWordListBean;
import com.gensee.kzkt_res.net.OkhttpReqRes;

import java.util.ArrayList;

public class KzktInfo {
    public static boolean commended;
    public static String receiveUserId;
    public static String currentWatchId;
    private static boolean currentWatchNeedComment;

    /**
     * Set by the first successful getUser. While it is non-null, getUser answers from it and sends
     * no request.
     */
    public static PaUser paUser;
    /**
     * getSensitiveWordsList resets this to an empty list before it fetches. A second call made
     * while the fetch is pending therefore sees an empty list and starts another request.
     */
    private static ArrayList<SensitiveWord> sensitiveWordsList;
    public static int isCXTop;

    public interface UserInfoListener {
        void onUser(PaUser paUser);
    }

    public interface SensitiveBacklistener {
        void sensitiveWord(ArrayList<SensitiveWord> sensitiveWordsList);
    }

    public static void getSensitiveWordsList(SensitiveBacklistener sensitiveBacklistener) {
        // A null or empty list counts as unfilled. A non-empty list is passed to the listener
        // straight away, inside this call.
        if (sensitiveWordsList != null && sensitiveWordsList.size() != 0) {
            sensitiveBacklistener.sensitiveWord(sensitiveWordsList);
        } else {
            sensitiveWordsList = new ArrayList<>();
            OkhttpReqRes.checkSensitive(new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    // A response of any other type leaves the empty list in place and never
                    // reaches the listener, so the next call fetches again.
                    if (respBase.getResultData() instanceof SensitiveWordListBean) {
                        sensitiveWordsList = ((SensitiveWordListBean) respBase.getResultData()).getWordList();
                        sensitiveBacklistener.sensitiveWord(sensitiveWordsList);
                    }
                }
            });
        }
    }

    /**
     * Levels 2, 3 and 4 map to the three case frame drawables. Every other level, including 0, 1
     * and negative values, returns 0, meaning no drawable.
     */
    public static int getCaseFrameRes(int level) {
        if (level == 2) {
            return R.drawable.icon_case_middelprimary;
        } else if (level == 3) {
            return R.drawable.icon_case_middelmiddel;
        } else if (level == 4) {
            return R.drawable.icon_case_middelhigh;
        } else {
            return 0;
        }
    }

    /**
     * Same level table as getCaseFrameRes, but with the long case frame drawables; any other level
     * returns 0.
     */
    public static int getCaseFrameLongRes(int level) {
        if (level == 2) {
            return R.drawable.icon_case_primary;
        } else if (level == 3) {
            return R.drawable.icon_case_middel;
        } else if (level == 4) {
            return R.drawable.icon_case_high;
        } else {
            return 0;
        }
    }

    /**
     * Same level table with the small case medal drawables; any other level returns 0.
     */
    public static int getCaseMedalRes(int level) {
        if (level == 2) {
            return R.drawable.icon_case_smalprimary;
        } else if (level == 3) {
            return R.drawable.icon_case_smalmiddel;
        } else if (level == 4) {
            return R.drawable.icon_case_smalhigh;
        } else {
            return 0;
        }
    }

    /**
     * Live counterpart of getCaseFrameRes: levels 2 to 4 map to pa_icon_frame1 to pa_icon_frame3,
     * and any other level returns 0.
     */
    public static int getFrameRes(int level) {
        if (level == 2) {
            return R.drawable.pa_icon_frame1;
        } else if (level == 3) {
            return R.drawable.pa_icon_frame2;
        } else if (level == 4) {
            return R.drawable.pa_icon_frame3;
        } else {
            return 0;
        }
    }

    public static int getFrameLongRes(int level) {
        if (level == 2) {
            return R.drawable.pa_icon_frame1_long;
        } else if (level == 3) {
            return R.drawable.pa_icon_frame2_long;
        } else if (level == 4) {
            return R.drawable.pa_icon_frame3_long;
        } else {
            return 0;
        }
    }

    /**
     * Levels 2 to 4 map to the three live medal drawables; any other level returns 0.
     */
    public static int getMedalRes(int level) {
        if (level == 2) {
            return R.drawable.pa_icon_medal1;
        } else if (level == 3) {
            return R.drawable.pa_icon_medal2;
        } else if (level == 4) {
            return R.drawable.pa_icon_medal3;
        } else {
            return 0;
        }
    }

    /**
     * case 与live 之一~
     *
     * @param level
     * @param type  case 与live 之一~
     * @return
     */
    public static String getCaseOrLiveLevel(int level, int level2, String type) {
        // The case type labels level as a case sharer (role 2), and the live type labels level2 as
        // a remote lecturer (role 1). A null or unmatched type falls back to the case branch,
        // because equalsIgnoreCase returns false for null.
        if (RoutePathInterface.caseLevel.equalsIgnoreCase(type)) {
            return getLevelString(level, 2);
        } else if (RoutePathInterface.liveLevel.equalsIgnoreCase(type)) {
            return getLevelString(level2, 1);
        } else {
            return getLevelString(level, 2);
        }

    }

    /**
     * case 与live 之一~
     *
     * @param level
     * @param caseOrLive
     * @return
     */
    public static int getCaseOrLiveMedalRes(int level, int level2, String caseOrLive) {
        // For an unmatched type this uses the live medal table with level, not level2.
        if (RoutePathInterface.caseLevel.equalsIgnoreCase(caseOrLive)) {
            return getCaseMedalRes(level);
        } else if (RoutePathInterface.liveLevel.equalsIgnoreCase(caseOrLive)) {
            return getMedalRes(level2);

        } else {
            return getMedalRes(level);
        }
    }

    /**
     * case 与live 之一~
     *
     * @param level
     * @param caseOrLive
     * @return
     */
    public static int getCaseOrLiveFrameLongRes(int level, int level2, String caseOrLive) {
        // For an unmatched type this reads level2, whereas getCaseOrLiveFrameRes and
        // getCaseOrLiveMedalRes read level in that case.
        if (RoutePathInterface.caseLevel.equalsIgnoreCase(caseOrLive)) {
            return getCaseFrameLongRes(level);
        } else if (RoutePathInterface.liveLevel.equalsIgnoreCase(caseOrLive)) {
            return getFrameLongRes(level2);
        } else {
            return getFrameLongRes(level2);
        }
    }

    /**
     * case 与live 之一~
     *
     * @param level
     * @param caseOrLive
     * @return
     */
    public static int getCaseOrLiveFrameRes(int level, int level2, String caseOrLive) {
        // For an unmatched type this uses the live frame table with level.
        if (RoutePathInterface.caseLevel.equalsIgnoreCase(caseOrLive)) {
            return getCaseFrameRes(level);
        } else if (RoutePathInterface.liveLevel.equalsIgnoreCase(caseOrLive)) {
            return getFrameRes(level2);
        } else {
            return getFrameRes(level);
        }
    }

    /**
     * 显示主播认证文字
     *
     * @param level 0:未定级；1：普通；2：初级；3：中级；4：高级
     * @param type  1远程讲师 2案例分享人
     * @return
     */
    public static String getLevelString(int level, int type) {

        String levelString = "未定级";
        switch (level) {
            case 0:
                levelString = "未定级";
                break;
            case 1:
                levelString = "普通音频主播";
                break;
            case 2:
                levelString = "初级音频主播";
                break;
            case 3:
                levelString = "中级音频主播";
                break;
            case 4:
                levelString = "高级音频主播";
                break;
            default:
                levelString = "未定级";
                break;
        }


        StringBuilder builder = new StringBuilder();


        // Level 0 leaves the builder empty, so the method returns "" for every type, not 未定级.
        // Level 1 keeps the bare label, and higher levels get the 认证 prefix.
        switch (level) {
            case 0:
                break;
            case 1:
                builder.append(levelString);
                break;

            default:
                builder.append("认证");
                builder.append(levelString);
                break;
        }

        // The replace keeps only the grade prefix and puts the role in place of the rest. Level 1
        // keeps 2 chars, giving 普通远程讲师. Level 3 keeps 4, so 认证中级音频主播 becomes 认证中级远程讲师. A type
        // other than 1 or 2 returns the audio-anchor label unchanged.
        if (type == 1) {
            switch (level) {
                case 0:
                    break;
                case 1:
                    builder.replace(2, builder.toString().length(), "远程讲师");
                    break;
                default:
                    builder.replace(4, builder.toString().length(), "远程讲师");
                    break;
            }
        } else if (type == 2) {

            switch (level) {
                case 0:
                    break;
                case 1:
                    builder.replace(2, builder.toString().length(), "案例分享人");
                    break;
                default:
                    builder.replace(4, builder.toString().length(), "案例分享人");
                    break;
            }
        }

        return builder.toString();
    }


    /**
     * Gives the same result as getLevelString(level, 2). Level 0 gives "", level 1 gives 普通案例分享人
     * and level 4 gives 认证高级案例分享人.
     */
    public static String getCaseLevelString(int level) {

        String levelString = "未定级";
        switch (level) {
            case 0:
                levelString = "未定级";
                break;
            case 1:
                levelString = "普通音频主播";
                break;
            case 2:
                levelString = "初级音频主播";
                break;
            case 3:
                levelString = "中级音频主播";
                break;
            case 4:
                levelString = "高级音频主播";
                break;
            default:
                levelString = "未定级";
                break;
        }


        StringBuilder builder = new StringBuilder();


        switch (level) {
            case 0:
                break;
            case 1:
                builder.append(levelString);
                break;

            default:
                builder.append("认证");
                builder.append(levelString);
                break;
        }


        switch (level) {
            case 0:
                break;
            case 1:
                builder.replace(2, builder.toString().length(), "案例分享人");
                break;
            default:
                builder.replace(4, builder.toString().length(), "案例分享人");
                break;
        }


        return builder.toString();
    }

    public static void getUser(UserInfoListener userInfoListener) {
        // A cached profile is handed to the listener inside this call and no request is sent. A
        // null listener is allowed on both the cached path and the fetch path.
        if (paUser != null) {
            if (userInfoListener != null) {
                userInfoListener.onUser(paUser);
            }
            return;
        }
        OkhttpReqRes.userInfo(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // A null response, a response of the wrong type or a null user is logged or
                // dropped, and the listener is not called.
                if (respBase == null || !(respBase.getResultData() instanceof PaUserRsp)) {
                    LogUtils.w("GetUserInfo fail!");
                    return;
                }
                PaUser user = ((PaUserRsp) respBase.getResultData()).getPersonalData();
                if (user != null) {
                    // An empty nickname is replaced by the user id before caching, so both paUser
                    // and ReqMultiple.nickname fall back to that id.
                    if (TextUtils.isEmpty(user.getNickName())){
                        user.setNickName(ReqMultiple.userId);
                    }
                    // The cache and ReqMultiple's avatar and nickname fields are set before the
                    // listener runs, so code reached from the callback already sees them.
                    paUser = user;
                    ReqMultiple.avatarImgUrl=user.getAvatarImgUrl();
                    ReqMultiple.nickname=user.getNickName();
                    if (userInfoListener != null) {
                        userInfoListener.onUser(user);
                    }
                }
            }
        });
    }

}
