/*
 * Shared constants: route paths of the form "/group/name", intent extra keys, string type and
 * module codes, int push-notification codes and page URLs. KzktInfo matches type strings against
 * caseLevel and liveLevel. Interface fields are implicitly public static final, so the explicit
 * modifiers on some lines change nothing. Several names share one value, so either name reads the
 * same extra or opens the same route.
 */
package com.gensee.kzkt_res;

import com.gensee.commonlib.net.ReqMultiple;

/**
 * 功能：路由地址
 */

public interface RoutePathInterface {

    /**
     * Holds the same value as Param_Exam_Type below, so either name reads the same extra.
     */
    public static final String Exam_Type = "exam type";
    public static final String Exam_Id = "exam id";
    public static final String Exam_Status = "exam status";

    /**
     * The codes are strings, so they must be compared as text with equals, not as numbers.
     * POSTDETIAL is the only single-digit code.
     */
    public static final String DIANLIV = "32";
    public static final String LIVE = "31";
    public static final String LIVEDETIAL = "11";
    public static final String LIVEDETIALZB = "12";
    public static final String VOICE = "22";
    public static final String VOICEDETIAL = "21";
    public static final String VIDEOHOME = "91";
    public static final String EXPERIENCE = "51";
    public static final String PRODUCT = "52";
    public static final String DISCUSSDETIA = "53";
    public static final String EXAMNATION = "81";
    public static final String QUESTUINNAIRE = "82";
    public static final String POSTDETIAL = "4";
    public static final String QUALIFY = "61";
    public static final String PASSLIST = "62";
    public static final String PK = "63";
    public static final String INVITEPK = "64";
    public static final String MALL = "71";
    public static final String MALLDETIAL = "72";



    public static final String PassImage = "PassImage";
    public static final String PassTitle = "PassTitle";

    public static final String webStartType = "webStartType";
    /**
     * 固定首页
     */
    public static final String KZKT_HOMEACTIVITY = "/kzkt/home";
    String HOMEREFRESH = "HomeRefresh";

    //课程列表
    String Activity_Live_List = "/watch/live_list";
    //课程详情
    String Activity_Live_Details = "/watch/live_details";
    /**
     * Shares the value intent_param_live_id with Activity_Live_Web_Param_LiveId, so the detail and
     * web screens read the same extra.
     */
    String Activity_Live_Details_PARAM_Live_Id = "intent_param_live_id";
    String Activity_Live_Details_PARAM_TYPE = "intent_param_type";
    String Activity_Live_Details_PARAM_TYPE_VOD = "intent_param_vod_type";
    //点播列表
    String Activity_Vod_List = "/watch/vod_list";
    //点播类型列表
    String Activity_VodCetagoryActivity = "/watch/VodCetagoryActivity";
    //搜索
    String Activity_Learn_Search = "/watch/Activity_LearnSearch";
    /**
     * Both names hold the same path and open the same route.
     */
    String Activity_LectureDetails = "/watch/lecturer_details";
    String Activity_lecturer_Details = "/watch/lecturer_details";
    String Activity_ColumnDetails = "/watch/Activity_ColumnDetails";
    String Activity_zhi = "/zhi/competition";     //达人赛
    String Activity_Macth_List = "/zhi/list";   //列表
    String Activity_Detial_Pass_List = "/zhi/pass_list";
    String Activity_Detial_Random = "/zhi/random_pk";
    String Activity_Qualifying = "/zhi/qualify_pk";
    String Activity_Detial_Invite = "/zhi/invite_pk";

    /**
     * Plain keys with no leading slash, unlike the route paths around them.
     */
    String Activity_Content_Rule = "Activity_Content_Rule";
    String Activity_Random_Codebean = "Activity_Random_Codebean";

    String Lib_Experience = "/libary_bar/experience_details";//idExperience
    String Lib_Experience_Params = "idExperience";//idExperience
    String Lib_Product = "/libary_bar/product_details";

    public static final String COMMODITY_ID = "COMMODITY_ID";
    String Activity_ZhiMa_Mall = "/mall/Activity_ZhiMa_Mall";//智码商城
    String Activity_Mall_GoodSeach = "/mall/Activity_Mall_GoodSeach";

    String Activity_Mall_GoodDetial = "/mall/Activity_Mall_GoodDetial";
    String Activity_Mall_Message_Details = "/mall/message_details";

    String Activity_PostDetial = "/kzkt/Activity_PostDetial";
    /**
     * Differs from INTENT_PARAM_POST_ID below (intent_comment_ID) despite the similar name, so the
     * sending and reading sides must use the same constant.
     */
    String INTENT_PARAM_PostId = "intent_param_post_Id";
    String EXPERIENCETARGETTYPE = "EXPERIENCE";
    String DISCUSSIONETTYPE = "DISCUSSION";
    String TOPICTARGETTYPE = "TOPIC";
    /**
     * These string push codes 1 to 5 are a separate value set from the int notify codes 23 to 27
     * further down.
     */
    String pushVoice = "1";
    String pushCustomText = "4";
    String pushCustomLink = "5";
    String pushQuestionnaire = "2";
    String pushExamination = "3";

    String ISFOLLOWSPECAKER="isFollowSpecker";
    String ISHOME="isHome";
    String Param_Exam_InfoId = "Param_Exam_InfoId";
    String Param_Exam_InfoType = "Param_Exam_InfoType";
    String Param_Exam_Type = "exam type";
    String Activity_ExamList = "/kzkt_exam/Activity_ExamAndList";
    String Activity_ExamInfo = "/kzkt_exam/Activity_ExamInfo";
    String Activity_ExamAndQuestList = "/kzkt_exam/Activity_ExamAndQuestList";

    String Activity_MyEstablish_List = "/live/myEstablishList";
    String Activity_MyLecturer_Live = "/live/myLecturerList";

    //消息通知
    String Activity_Newsreel = "/push/Activity_Newsreel";
    //公共网页
    String Activity_PushWeb = "/push/Activity_PushWeb";
    /**
     * 消息互动
     */
    String Activity_Interaction_Message = "/message/Activity_Interaction_Message";

    //公共网页
    String Activity_Live_Web = "/watch/live_web";
    String Activity_Live_Web_Param_LiveId = "intent_param_live_id";
    String Activity_Live_Web_Param_Title = "intent_param_live_title";
    String Activity_Live_Web_Param_Type = "intent_param_live_type";
    String Activity_Live_Web_Param_VodId = "intent_param_vod_id";
    String Activity_Live_Web_Param_Url = "intent_param_live_url";
    //搜索
    String Activity_Watch_Search = "/watch/watch_search";
    String Activity_Watch_Search_PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";

    //讲师
    String Activity_lecturer_position = "intent_param_lecturer_position";
    /**
     * Holds the same value as Activity_LectureDetails_Param_Lecturer_Id on the next line.
     */
    String Activity_lecturer_ID = "intent_param_lecturer_id";
    String Activity_LectureDetails_Param_Lecturer_Id = "intent_param_lecturer_id";
    /**
     * Activity_VodCetagory_Param_Vod_Type holds the same "vod type" value.
     */
    String Activity_Vod_List_Param_Vod_Type = "vod type";//点播列表
    String Activity_Vod_List_PARAM_CLASSIFY1 = "classify1";
    String Activity_Vod_List_PARAM_CLASSIFY2 = "classify2";
    String Activity_VodCetagory_Param_Vod_Type = "vod type";//点播列表
    String moduleIdWatch="1";
    String moduleIdVoice="2";
    String moduleIdFind="3";
    String Activity_VisiblePopulation = "/kzkt_live/Activity_VisiblePopulation";
    //可见机构
    String Activity_VisibleMechanism = "/kzkt_live/Activity_VisibleMechanism";
    //问答发送
    String Activity_KUAnswer = "/kzkt_chat/Activity_KUAnswer";
    String Activity_Commen2List_Find = "/kzkt/Activity_Commen2List_Find";
    //音频详情列表
    String Voice_DetailsActivity = "/voice/voiceDetailsActivity";
    //音频专辑列表
    String VOICE_Album_Detials = "/voice/voiceAlbumDetials";
    /**
     * Kzkt_VoiceDetails_Param_INTENT_PARAM_COMMENT2 and INTENT_PARAM_POST_ID's voice counterpart
     * reuse these values, so the voice and generic comment lists read the same extras.
     */
    String INTENT_PARAM_COMMENT2 = "intent_comment2";
    String INTENT_PARAM_POST_ID = "intent_comment_ID";
    //互动页面 评论
    String Kzkt_Comment2List = "/kzkt/comment2List";
    /**
     * The value ends with a space, so a lookup matches only if it uses this constant, not a
     * retyped string.
     */
    String Kzkt_Comment2_Param_INTENT_PARAM_TOPIC = "intent_comment_topic ";
    String Kzkt_Comment2_Param_INTENT_PARAM_TYPE = "intent_comment_type";
    String Kzkt_Comment2_Param_INTENT_PARAM_WATCH_COMMENT1 = "intent_comment_album_comment";
    String Kzkt_Comment2_Param_INTENT_PARAM_RESULT10002 = "intent_comment_reshult10002";



    //互动页面 评论
    String Kzkt_VoiceDetails_Comment2List = "/voice/voide_detail_scomment2List";
    String Kzkt_VoiceDetails_Param_INTENT_PARAM_COMMENT2 = "intent_comment2";
    String Kzkt_VoiceDetails_Param_INTENT_PARAM_POST_ID = "intent_comment_ID";

    //扫码
    String Kzkt_Scan = "/kzkt/scan";
    //启动编辑或者评论
    String Kzkt_Comment = "/kzkt/comment";
    String Kzkt_Comment_PARAM_INTENT_PARAM_TYPE = "intent_param_type";
    String Kzkt_Comment_PARAM_INTENT_PARAM_ID = "intent_param_id";
    String Kzkt_Comment_PARAM_INTENT_RECEIVEUSER_ID = "intent_receiveUserId_id";
    /**
     * The value contains a space, so the same applies: put and get must both use this constant.
     */
    String Kzkt_Comment_PARAM_INTENT_PARAM_RESULT = "intent_param_back result";

    String INTENT_COLUMN = "columnId";

    String StudyEmpId = "studyEmpId";
    //（videohome）
    String VIDEOHOMRefresh = "VideoHome";
    //（video关注）
    String VIDEOFollowRefresh="VideofFollow";
    String VIDEOHomeAndFollowRefresh="VideofHomeAndFollow";
    //    个人中心是否刷新
    String INDEXMYSELF = "indexMeyself";
    String StudyMobilePhone = "studyMobilePhone";
    String StudyLiveId = "studyLiveId";
    String QualifyingId="contestId";

    String INTENT_USERID="intent_userId";
    String inviteCode="code";
    /**
     * Chosen from ReqMultiple.test when the interface is initialized, not on each read. The value
     * ends in "isChoose=" so that a caller can append the flag.
     */
    String agreementUrl= ReqMultiple.test?"https://app-stg.example:10106/webCast_mobile/privacy.html?isChoose=":"https://app.example/webCast_mobile/privacy.html?isChoose=";
    String loginType="loginType";
    String shareUrlPath="https://app.example/sandtable/pgyer/minit.html";

    String moduleId="moduleId";
    String sourceId="sourceId";
    String pushId="pushId";

    String pushType="pushType";
    String pushWebUrl="pushWebUrl";
    /**
     * Int codes kept apart from the string push types above, so a comparison must use the matching
     * set.
     */
    int pushNotifyCustomLink=27;
    int pushNotifyCustomText=26;
    int pushNotifyExamination=25;
    int pushNotifyQuestionnaire=24;
    int pushNotifyVoice=23;
    String pushNotifyJump="pushNotifyJump";
    String messagePushList="messagePushList";
    String targetPage="targetPage";
    String expand="expand";

    /**
     * Compared case-insensitively by the KzktInfo getCaseOrLive methods, so "Case" or "LIVE" also
     * match.
     */
    String caseLevel = "case";
    String liveLevel = "live";


    String WEBSHARETYPE="WEB";
    String WECHATSHARETYPE="WECHAT";


    String Detial_Exeam_Experiencetype = "experience";
    /**
     * Has the same value "live" as liveLevel.
     */
    String Detial_Exeam_Livetype = "live";//直播

    String Activity_ZhiNiaoLiveWeb = "/watch/Activity_ZhiNiaoLiveWeb";
String ISZHINIAO_CONURSE="isZhiniao_Conurse";

}
