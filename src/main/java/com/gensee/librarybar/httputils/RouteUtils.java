/*
 * Navigation helpers: they resolve fragments and screens through ARouter paths and start the
 * library's detail activities. jumpToKnowledgeDetailActivity maps a share type code "1", "2" or
 * "3" to a detail activity, started for a result from the given fragment. jumpScene maps a scene's
 * type text to a route along with the extras that route needs. A type that matches nothing starts
 * no screen.
 */
package com.gensee.librarybar.httputils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.bean.SceneBean;

public class RouteUtils {
    /* 代表专题*/
    public final static String SPECIAL_TOPIC = "1";
    /* 分享的是协同*/
    public final static String DISCUSS = "2";
    /*分享的是经验分享*/
    public final static String EXPERIENCE = "3";

    public static final String Libary_Bar_Fragment = "/libary_bar/libary";
    public static final String Ku_Ba_Fragment = "/libary_bar/kuba";
    public static final String Fragment_Mine_Libary = "/kzkt/myfragment";//我的

    //场景类型字段
    public static String sceneTypeVode = "回放";
    /**
     * These are the labels jumpScene matches against SceneBean.type. sceneTypeLive, sceneTypeVode,
     * sceneTypeLiveVideo, sceneTypeExperience and sceneTypeZhiniao match as substrings, while
     * sceneTypeLearn and sceneTypeLove match only exactly.
     */
    public static String sceneTypeLive = "直播";
    public static String sceneTypeLiveVideo = "视频";
    public static String sceneTypeLove = "猜你喜欢";
    public static String sceneTypeZhiniao = "知鸟";
    public static String sceneTypeExperience = "经验";
    public static String sceneTypeLearn = "学习任务";

    /**
     * 获取库吧的Fragment
     *
     * @return
     */
    public static Fragment getLibaryBarFragment() {
        // On a fragment route, navigation() returns the fragment instance, hence the cast.
        return (Fragment) ARouter.getInstance().build(Ku_Ba_Fragment).navigation();
    }

    /**
     * 获取我的界面
     *
     * @return
     */
    public static Fragment getMineFragment() {
        return (Fragment) ARouter.getInstance().build(Fragment_Mine_Libary).navigation();
    }

    /**
     * 按类型跳转到详情
     * 1: 专题分享                 传 topicId
     * 2: 协同分享                 传 discussId
     * 3: 经验分享                 传 experId
     *
     * @param context
     * @param type
     * @param id
     * @param position
     * @param baseFragment
     */

    public static void jumpToKnowledgeDetailActivity(Context context, String type, String id, int position, BaseFragment baseFragment) {
        // The list position is added for every type, and each id goes under a different extra key.
        // The result returns to baseFragment, which must be non-null; context only supplies the
        // package for setClass. If type matches none of the three codes, the intent is built but
        // never started.
        Intent intent = new Intent();
        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
        if (SPECIAL_TOPIC.equals(type)) {
            intent.putExtra("TOPIC_ID", id);
            intent.setClass(context, SpecialTopicDetailActivity.class);
            baseFragment.startActivityForResult(intent, SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE);
        } else if (DISCUSS.equals(type)) {
            intent.putExtra("DISCUSS_ID", id);
            intent.setClass(context, DiscussDetailActivity.class);
            baseFragment.startActivityForResult(intent, DiscussDetailActivity.DISCUSSDETIALREQUESTCODE);
        } else if (EXPERIENCE.equals(type)) {
            intent.putExtra("EXTRA_NEW_EXP_ID", id);
            intent.setClass(context, NewExpDetailActivity.class);
            baseFragment.startActivityForResult(intent, NewExpDetailActivity.REFRESHRESULTCODE);
        }
    }

    /**
     * 场景列表跳转
     * 直播/回放/视频    intent_param_type     Int     1: 直播;  2: 回放/视频
     * 经验             EXTRA_NEW_EXP_ID      String     经验id
     * 学习任务         无
     * 知鸟课程         取当前用户信息后跳转
     * @param sceneBean
     */
    public static void jumpScene(SceneBean sceneBean) {
        // A null sceneBean produces only this log line.
        LogUtils.i("jumpScene sceneBean:" + sceneBean);
        if (sceneBean != null) {
            String id = sceneBean.id;
            // The checks run in order and the first match wins, so a type containing both the live
            // and the replay label opens as live with intent_param_type 1. Replay and video both
            // pass 2 to the same route. type must be non-null. The experience route also sets
            // ISSTUDYEXP to true. The Zhiniao branch navigates from inside KzktInfo.getUser's
            // callback, passing the user's employee id and mobile phone along with the id.
            if (sceneBean.type.contains(sceneTypeLive)) {
                //直播
                ARouter.getInstance().build("/watch/live_details")
                        .withInt("intent_param_type", 1)
                        .withString("intent_param_live_id", id)
                        .navigation();
            } else if (sceneBean.type.contains(sceneTypeVode)) {
                //回放
                ARouter.getInstance().build("/watch/live_details")
                        .withInt("intent_param_type", 2)
                        .withString("intent_param_live_id", id)
                        .navigation();
            } else if (sceneBean.type.contains(sceneTypeLiveVideo)) {
                //视频
                ARouter.getInstance().build("/watch/live_details")
                        .withInt("intent_param_type", 2)
                        .withString("intent_param_live_id", id)
                        .navigation();
            } else if (sceneBean.type.contains(sceneTypeExperience)) {
                //经验
                ARouter.getInstance().build("/libary_bar/experience_details")
                        .withString("EXTRA_NEW_EXP_ID", id)
                        .withBoolean(NewExpDetailActivity.ISSTUDYEXP, true)
                        .navigation();
            } else if (sceneBean.type.contains(sceneTypeZhiniao)) {
                //知鸟课程
                KzktInfo.getUser((PaUser paUser) -> ARouter.getInstance().build("/watch/Activity_ZhiNiaoLiveWeb")
                        .withBoolean("isZhiniao_Conurse", true)
                        .withString("studyEmpId", paUser.getEmpId())
                        .withString("studyMobilePhone", paUser.getMobilePhone())
                        .withString("studyLiveId", id)
                        .navigation());
            } else if (sceneBean.type.equals(sceneTypeLearn)) {
                //学习任务
                ARouter.getInstance().build("/watch/Activity_LearnSearch").navigation();
            } else if (sceneBean.type.equals(sceneTypeLove)) {
                //猜你喜欢
                ARouter.getInstance().build("/watch/Activity_ColumnDetails")
                        .withString("intent_param_voice_category_columntype", "LoveColumn_Type").navigation();
            }
        }
    }

}
