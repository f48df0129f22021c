/*
 * Builds and sends the HTTP requests for the audio module: audio search, details, comments, likes,
 * publishing and editing, albums, columns and usage records. Every public method fills a fresh
 * string map of form fields and hands it, with the URL from getURL, a response bean class and the
 * caller's IHttpProxyResp callback, to the inherited execute or post_file. The methods share no
 * state of their own. They read the user id, the access token and the test flag from static fields
 * of ReqMultiple, so those must be set before any request is made.
 */
package com.gensee.voice.net;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.basebean.BaseRspBean2;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.String2;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.bean.CommitBean;
import com.gensee.kzkt_res.bean.PaPostLike;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.voice.bean.AlbumBannerListRsp;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.bean.AlbumCreateBean;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.bean.AlbumListRsp;
import com.gensee.voice.bean.AlbumListRspMy;
import com.gensee.voice.bean.AudioClassifyListRsp;
import com.gensee.voice.bean.AudioClassifyLv2ListRsp;
import com.gensee.voice.bean.AudioDetailsRsp;
import com.gensee.voice.bean.AudioListRsp;
import com.gensee.voice.bean.AudiosSubjectListRsp;
import com.gensee.voice.bean.ColumnListRsp;
import com.gensee.voice.bean.PaVoiceCommentList2Rsp;
import com.gensee.voice.bean.PaVoiceCommentListRsp;
import com.gensee.voice.bean.XMLY_UrlBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and the class keeps no per-request state. It inherits execute and the
 * map-of-lists post_file from OkHttpReq and adds a single-file post_file overload on top of them.
 * Results reach callers only through the IHttpProxyResp callback passed in, so no method here
 * returns a value.
 */
public class OkhttpReqVoice extends OkHttpReq {
    /**
     * These string keys hold their own names as values. They are public and not final, so any code
     * can reassign them.
     */
    public static String floatDiv = "floatDiv";
    public static String banner = "banner";
    public static String suggest = "suggest";
    public static String subject = "subject";
    public static String columnList = "columnList";
    public static String search = "search";
    public static String newList = "newList";
    public static String hotList = "hotList";
    /**
     * Each API_ constant is a path that getURL appends to the base address. Each path is
     * concatenated exactly as written, so a changed path changes the request URL with no other
     * adjustment.
     */
    public static final String API_VOICE_BANNER = "/webcast/skyclassroom/audiosHomeConfig";//语音首页配置
    public static final String API_VOICE_MY_PUBLISH = "/webcast/skyclassroom/getMyAudiosList";//我的音频列表
    public static final String API_VOICE_PUBLISH = "/webcast/skyclassroom/publishAudios";//音频发布
    public static final String API_VOICE_CLASS1 = "/webcast/skyclassroom/getAudiosClassifyLv1List";//查询音频一级分类
    public static final String API_VOICE_CLASS2 = "/webcast/skyclassroom/getAudiosClassifyLv2List";//查询音频二级分类

    public static final String API_VOICE_PLAY_CATEGORY = "/webcast/skyclassroom/getAudiosSubjectList";//查询音频主题列表(播放页分类)

    public static final String API_VOICE_delate = "/webcast/skyclassroom/delAudios";//音频删除
    public static final String API_VOICE_edit = "/webcast/skyclassroom/editAudios";//音频编辑
    public static final String API_VOICE_SEARCH = "/webcast/skyclassroom/queryAudiosByContent";//模糊搜索音频
    public static final String API_VOICE_DETAILS = "/webcast/skyclassroom/getAudiosDetail";//查询音频详情


    public static final String API_VOICE_UP_VOTE = "/webcast/skyclassroom/upvoteAudios";//即时点赞和取消点赞
    public static final String API_VOICE_PUBLISH_COMMENT = "/webcast/skyclassroom/publishAudiosComment";// 音频评论发布（含回复）
    public static final String API_VOICE_COMMENT_LIST = "/webcast/skyclassroom/getAudiosComment";//音频评论列表

    public static final String API_VOICE_COMMENT_UP_VOTE_ = "/webcast/skyclassroom/upvoteAudiosComment";//评论的点赞
    public static final String API_COMMENT_LIKE = "/webcast/skyclassroom/upvoteComment";//评论的点赞
    public static final String API_VOICE_COMMENT2_LIST = "/webcast/skyclassroom/getAudiosComment2";//音频二级评论列表
    public static final String API_VOICE_HOT = "/webcast/skyclassroom/queryAudiosByHot";//(热门)查询音频列表
    public static final String API_59_ALBUM_MY_LIST = "/webcast/skyclassroom/getMyAlbumList";//getMyAlbumList
    //专辑创建	addAlbum
    public static final String API_60_ALBUM_CREATE = "/webcast/skyclassroom/addAlbum";
    //专辑编辑	editAlbum
    public static final String API_61_ALBUM_EDIT = "/webcast/skyclassroom/editAlbum";
    //专辑删除	delAlbum
    public static final String API_62_ALBUM_DElATE = "/webcast/skyclassroom/delAlbum";
    //模糊搜索专辑	getAlbumList
    public static final String API_63_ALBUM_SEARCH = "/webcast/skyclassroom/getAlbumList";
    //查询音频专辑热搜列表	getAlbumHotList
    public static final String API_65_ALBUM_HOT_LIST = "/webcast/skyclassroom/getAlbumHotList";
    //专辑内的音频列表    queryAudiosByAlbumId
    public static final String API_67_ALBUM_DETAILS = "/webcast/skyclassroom/queryAudiosByAlbumId";
    public static final String API_68_ALBUM_BUY = "/webcast/skyclassroom/buyAlbum";//购买专辑
    public static final String API_23_AlBUM_LIST_BY_TOPIC = "/webcast/skyclassroom//queryAlbumListBySubjectId";//查询音频主题下的专辑列表
    //专辑详情
    public static final String API_71_ALBUM_DETAILS = "/webcast/skyclassroom/album/pageInfo";
    public static final String API_82_ALBUM_COMMENT1_COMMIT = "/webcast/skyclassroom/album/comment/upvote";//评论点赞
    public static final String API_74_ALBUM_COMMENT = "/webcast/skyclassroom/album/commentOneList";//评论列表


    //喜马拉雅音频地址获取接口getAudiosUrl
    public static final String AP70_XMLY_ADDRESS = "/webcast/skyclassroom/ximalaya/getAudiosUrl";
    public static final String API_118_Voice_RECORD = "/webcast/skyclassroom/access/tingba";//听吧模块使用记录
    public static final String API_130_Column_list = "/webcast/skyclassroom/audioColumn/queryColumnList";//查询音频专栏列表
    public static final String API_131_Album_list_By_ColumnId = "/webcast/skyclassroom/audioColumn/queryColumnAlbumsDetail";//根据音频专栏ID查询专辑列表

    /**
     * Builds a full request URL as base address + api path + "?access_token=" + token. For
     * API_VOICE_SEARCH that gives the base, then "/webcast/skyclassroom/queryAudiosByContent",
     * then "?access_token=" followed by the current ReqMultiple.token.
     */
    protected static String getURL(String api) {
        String url = "https://api.placeholder.example/open/appsvr/property";
        // ReqMultiple.test switches every request in this class to the second base address,
        // because all methods build their URL here.
        if (ReqMultiple.test)
            url = "http://test-api.placeholder.example:20080/open/appsvr/property";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        // The token is read at call time, so a token changed in ReqMultiple applies to the next
        // request without rebuilding anything. It is concatenated directly with no encoding step
        // here.
        stringBuilder.append(api + "?access_token=" + ReqMultiple.token);
        return stringBuilder.toString();
    }

    //模糊搜索音频
    public static void voiceSearch(String content, int page, IHttpProxyResp proxyResp) {
        // Like most list requests in this class it sends a fixed pageSize of "20". The int page
        // becomes pageNum by string concatenation, so page 3 is sent as "3".
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        param.put("content", content);
        // The response bean class and the callback are passed straight through. Any parsing and
        // callback dispatch happen in the inherited execute.
        execute(getURL(API_VOICE_SEARCH), param, proxyResp, AudioListRsp.class, false);
    }

    //获取播放页主题列表
    public static void voicePlayCategory(int page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        execute(getURL(API_VOICE_PLAY_CATEGORY), param, proxyResp, AudiosSubjectListRsp.class, false);

    }

    //音频主题下的专辑列表
    public static void api23GetAlbumListByTopic(String deptId, int topic, int orderBy, String voiceId, int pageNum,
                                                IHttpProxyResp proxyResp) {
        // Builds the album list for one subject. The subject id comes from the voiceId argument
        // and is sent as subjectId.
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "20");
        param.put("subjectId", voiceId);
        // deptId is sent whenever it is non-null, an empty string included. The search in
        // api63AlbumSearch instead skips empty values through StringUtil.isEmpty.
        if (deptId != null) {
            param.put("deptId", deptId);
        }

        // Only positive values are sent. topic 0 leaves isFree out of the request, while topic 2
        // sends isFree "2"; orderBy follows the same rule below.
        if (topic > 0) {
            param.put("isFree", "" + topic);
        }

        if (orderBy > 0) {
            param.put("orderBy", "" + orderBy);
        }
        execute(getURL(API_23_AlBUM_LIST_BY_TOPIC), param, proxyResp, AlbumListRsp.class, false);
    }

    //查询音频详情
    public static void voiceDetails(String voiceID, String id, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Both audiosId and albumId are put into the map as given, even when either one is null.
        param.put("audiosId", voiceID);
        param.put("albumId", id);
        execute(getURL(API_VOICE_DETAILS), param, proxyResp, AudioDetailsRsp.class, false);
    }


    //音频评论列表
    public static void voiceCommmentList(String voiceID, int page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        param.put("audiosId", voiceID);
        execute(getURL(API_VOICE_COMMENT_LIST), param, proxyResp, PaVoiceCommentListRsp.class, false);
    }

    //音频点赞 取消点赞
    public static void voiceLike(String voiceID, int like, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The like flag is sent as the int's text, so 1 becomes "1" and 0 becomes "0". commentLike
        // builds the same field from a boolean instead.
        param.put("operate", like + "");
        param.put("audiosId", voiceID);
        execute(getURL(API_VOICE_UP_VOTE), param, proxyResp, BaseRewardScoreBean.class, false);
    }

    //音频评论点赞 取消点赞
    public static void voiceCommentLike(String voiceID, String commentId, int like, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("operate", like + "");
        param.put("audiosId", voiceID);
        // The comment like needs both ids, audiosId for the audio and commentId for the comment
        // being liked.
        param.put("commentId", commentId);
        execute(getURL(API_VOICE_COMMENT_UP_VOTE_), param, proxyResp, PaPostLike.class, false);
    }


    //音频评论发布
    public static void voicePublishCommnet(String voiceId, String commentId, String content, IHttpProxyResp proxyResp) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", ReqMultiple.userId);
        map.put("appType", "android");
        map.put("audiosId", voiceId);
        // A null commentId keeps the key out of the request entirely instead of sending it with a
        // null value. Any non-null id, even an empty one, is sent.
        if (commentId != null) {
            map.put("commentId", commentId);
        }
        map.put("content", content);
        execute(getURL(API_VOICE_PUBLISH_COMMENT), map, proxyResp, BaseRewardScoreBean.class, false);
    }


    //音频发布
    public static void voiceUpload1(AudioBean audioBean, String audiosKey, IHttpProxyResp ProxyResp) {

        // Unlike most requests here, this map carries no appType field. It is sent as a multipart
        // post through post_file rather than through execute.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("audiosTypeId", audioBean.getAudiosType());
        // Only the title passes through String2.transference before it is sent; voiceEdit sends
        // its title untransformed.
        param.put("audiosTitle", String2.transference(audioBean.getAudiosTitle()));
        // The duration is sent as the text of whatever getAudiosTime returns.
        param.put("audiosTotalTime", audioBean.getAudiosTime() + "");
        param.put("audiosKey", audiosKey);
        param.put("albumId", audioBean.getAlbumId());
        // audioShowType is always "1" here and in voiceEdit.
        param.put("audioShowType", "1");

        // The server takes the last "a" off the description again.
        param.put("audiosDesc", audioBean.getAudiosDesc() + "a");
        // Because file stays null, post_file submits an empty file list under the "audiosImg" key
        // instead of an image.
        File file = null;

        post_file(getURL(API_VOICE_PUBLISH), param, "audiosImg", file, CommitBean.class, ProxyResp);
    }

    //上传单个文件，文件为空时该字段提交空列表
    protected static void post_file(String url, HashMap<String, String> fileKey2filePath, String fileKey, File filePath, Class<?> clazz,
                                    IHttpProxyResp proxyResp) {
        // Adapts one optional file to the map-of-lists form that the inherited post_file takes.
        // The field name fileKey maps to a list of at most one file.
        HashMap<String, List<File>> params = new HashMap<String, List<File>>();
        List<File> filelist = new ArrayList<File>();
        // With a null file the list stays empty but is still put in the map, so the field name is
        // present with no files.
        if (filePath != null) {
            filelist.add(filePath);
        }
        params.put(fileKey, filelist);
        // The log line prints the url, the form fields and the file map, and the url includes the
        // access token.
        LogUtils.i("okHttpReqVoice post_file start! url:" + url + ",param:" + fileKey2filePath + ",fileMap:" + params);
        // This calls the inherited overload, which takes the file map, so the call does not loop
        // back into this method.
        post_file(url, fileKey2filePath, params, clazz, proxyResp);
    }

    //音频二级评论列表
    public static void voiceComment2(String voiceID, String commentId, int page, IHttpProxyResp proxyResp) {
        // This request sends no userId. The parent comment id goes under the key audiosCommentId,
        // not commentId.
        HashMap<String, String> param = new HashMap<>();
        param.put("appType", "android");
        param.put("audiosCommentId", commentId);
        param.put("pageNum", page + "");
        param.put("audiosId", voiceID);
        param.put("pageSize", "20");
        execute(getURL(API_VOICE_COMMENT2_LIST), param, proxyResp, PaVoiceCommentList2Rsp.class, false);
    }


    //热门音频
    public static void voiceHotList(int page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        execute(getURL(API_VOICE_HOT), param, proxyResp, AudioListRsp.class, false);
    }

    //资源平台评论点赞
    public static void commentLike(boolean isLike, String postId, String commentId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The boolean becomes operate "1" for a like and "0" for an unlike. The post id is sent
        // under the key postsId.
        param.put("operate", (isLike ? "1" : "0"));
        param.put("postsId", postId);
        param.put("commentId", commentId);
        execute(getURL(API_COMMENT_LIKE), param, proxyResp, PaPostLike.class, false);
    }

    //首页配置
    public static void voiceConfig(int id, IHttpProxyResp proxyResp) {
        // Only appType and userId are sent to the home-config endpoint.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appType", "android");
        param.put("userId", ReqMultiple.userId);
        execute(getURL(API_VOICE_BANNER), param, proxyResp, AlbumBannerListRsp.class, false);
    }


    //我的音频
    public static void voiceMyPubLish(int page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        execute(getURL(API_VOICE_MY_PUBLISH), param, proxyResp, AudioListRsp.class, false);
    }

    //查询音频一级分类
    public static void voiceCategory(IHttpProxyResp proxyResp) {
        // Needs no arguments besides the callback, because userId and appType come from fixed
        // sources.
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        execute(getURL(API_VOICE_CLASS1), param, proxyResp, AudioClassifyListRsp.class, false);
    }

    //查询音频二级分类
    public static void voiceCategory2(String audioType, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The first-level category id passed as audioType is sent under the key lv1Id.
        param.put("lv1Id", audioType);
        execute(getURL(API_VOICE_CLASS2), param, proxyResp, AudioClassifyLv2ListRsp.class, false);
    }

    //音频删除
    public static void voiceDelate(String audioID, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("audiosId", audioID);
        // The two delete requests, this one and api_62_ALBUM_DElATE, both pass BaseRspBean1 as the
        // response class.
        execute(getURL(API_VOICE_delate), param, proxyResp, BaseRspBean1.class, false);
    }

    //音频编辑
    public static void voiceEdit(AudioBean audioBean, String audiosKey, IHttpProxyResp ProxyResp) {
        // Compared with voiceUpload1, this map has no appType, no audiosDesc and an untransformed
        // title, and it adds audiosId to name the audio being edited.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("audiosTitle", audioBean.getAudiosTitle());
        param.put("audiosTotalTime", audioBean.getAudiosTime() + "");
        param.put("audiosKey", audiosKey);

        param.put("audioShowType", "1");

        param.put("audiosId", audioBean.getAudiosId());
        param.put("albumId", audioBean.getAlbumId());
        File file = null;

        // The file is always null here as well, so "audiosImg" goes out as an empty list and the
        // response class is BaseRspBean2.
        post_file(getURL(API_VOICE_edit), param, "audiosImg", file, BaseRspBean2.class, ProxyResp);
    }

    //我的专辑
    public static void api59AlbumMyList(String page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // page is already a String here, so concatenation leaves it unchanged. A null page is sent
        // as the text "null".
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        execute(getURL(API_59_ALBUM_MY_LIST), param, proxyResp, AlbumListRspMy.class, false);
    }

    //专辑创建
    public static void api60AlbumCreate(AlbumCreateBean albumBean, File file, IHttpProxyResp ProxyResp) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Prefixing "" turns a null album name into the text "null". The other bean values are put
        // in raw and may be null in the map.
        param.put("albumName", "" + albumBean.getAlbumName());//专辑名字
        param.put("albumClassifyId", albumBean.getAlbumClassifyId());//专辑分类id
        param.put("albumDesc", albumBean.getAlbumDesc());//专辑描述
        param.put("audibility", albumBean.getAlbumAudibility());

        // The key is spelled "ablumScore" and the server receives it exactly as written.
        param.put("ablumScore", albumBean.getAblumScore());

        // The cover file may be null, in which case "albumImg" is sent as an empty list through
        // the single-file post_file.
        post_file(getURL(API_60_ALBUM_CREATE), param, "albumImg", file, BaseRspBean2.class, ProxyResp);
    }


    //专辑编辑	editAlbum
    public static void api61AlbumEdit(AlbumCreateBean albumCreateBean, File file, IHttpProxyResp ProxyResp) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The edit request carries the same fields as create, plus albumId to name the album being
        // changed.
        param.put("albumId", albumCreateBean.getAlbumId());
        param.put("albumName", "" + albumCreateBean.getAlbumName());//专辑名字
        param.put("albumClassifyId", albumCreateBean.getAlbumClassifyId());//专辑分类id
        param.put("albumDesc", albumCreateBean.getAlbumDesc());//专辑描述

        param.put("audibility", albumCreateBean.getAlbumAudibility());

        param.put("ablumScore", albumCreateBean.getAblumScore());

        post_file(getURL(API_61_ALBUM_EDIT), param, "albumImg", file, BaseRspBean2.class, ProxyResp);
    }


    //专辑删除	delAlbum
    public static void api_62_ALBUM_DElATE(String albumId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("albumId", albumId);
        execute(getURL(API_62_ALBUM_DElATE), param, proxyResp, BaseRspBean1.class, false);
    }

    //模糊搜索专辑	getAlbumList
    public static void api63AlbumSearch(String deptId, int topic, int orderBy, String page, String content, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The String page is concatenated as-is, so a null page becomes "null".
        param.put("pageNum", "" + page + "");
        param.put("pageSize", "20");
        param.put("content", content);
        // Empty and null department ids are both left out here, unlike api23GetAlbumListByTopic,
        // which only checks for null.
        if (!StringUtil.isEmpty(deptId)) {
            param.put("deptId", "" + deptId);
        }
        if (topic > 0) {
            param.put("isFree", "" + topic);
        }

        if (orderBy > 0) {
            param.put("orderBy", "" + orderBy);
        }
        execute(getURL(API_63_ALBUM_SEARCH), param, proxyResp, AlbumListRsp.class, false);
    }


    //查询音频专辑热搜列表	getAlbumHotList
    public static void api65AlbumHotList(int pageNum, int type, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "20");
        // type is always sent, including 0, with no positive-only check like the one applied to
        // orderBy elsewhere.
        param.put("type", type + "");
        execute(getURL(API_65_ALBUM_HOT_LIST), param, proxyResp, AlbumListRsp.class, false);
    }

    //专辑内的音频列表    queryAudiosByAlbumId
    public static void api67AlbumDetails(String albumId, int page, String orderBy, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        param.put("albumId", albumId);
        // orderBy is a String here and is always put, even when null. Other list methods take an
        // int and send it only when positive.
        param.put("orderBy", orderBy);
        execute(getURL(API_67_ALBUM_DETAILS), param, proxyResp, AudioListRsp.class, false);
    }

    //购买专辑接口	buyAlbum
    public static void api68AlbumBuy(String albumId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Concatenating with "" makes a null albumId arrive as "null" instead of a missing value.
        param.put("albumId", "" + albumId);
        execute(getURL(API_68_ALBUM_BUY), param, proxyResp, AlbumBuyBean.class, false);
    }

    //喜马拉雅音频地址获取接口getAudiosUrl
    public static void api70XMLY_Address(String voiceId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // The audio id is sent under audiosId to fetch a playable address, and the result is
        // passed as an XMLY_UrlBean.
        param.put("audiosId", "" + voiceId);
        execute(getURL(AP70_XMLY_ADDRESS), param, proxyResp, XMLY_UrlBean.class, false);
    }

    //专辑详情
    public static void api71AlbumDetails(String voiceId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        // Despite the parameter name, the value is sent as albumId.
        param.put("albumId", "" + voiceId);
        execute(getURL(API_71_ALBUM_DETAILS), param, proxyResp, AlbumDetailsBean.class, false);
    }

    //专辑评论列表
    public static void setApi74AlbumComment(String voiceId, int pageNum, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", pageNum + "");
        // Album comments use a page size of 10, while the other list requests here use 20.
        param.put("pageSize", "10");
        param.put("albumId", "" + voiceId);
        execute(getURL(API_74_ALBUM_COMMENT), param, proxyResp, AlbumCommentListRsp.class, false);
    }

    public static void api82AlbumComment1Commit(String voiceId, String commentId, boolean operate, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("albumId", "" + voiceId);
        param.put("commentId", "" + commentId);
        // The boolean becomes operate "1" or "0". The albumId and commentId values are prefixed
        // with "", so null ids become "null".
        param.put("operate", "" + (operate ? 1 : 0));
        execute(getURL(API_82_ALBUM_COMMENT1_COMMIT), param, proxyResp, PaPostLike.class, false);
    }

    //听吧模块使用记录，空的可选参数不提交
    public static void setAPI_118_Voice_RECORD(String module, String audiosId, String subjectId, String albumId, IHttpProxyResp proxyResp) {
        // Passing "" as columnId means setAPI_118_Voice_RECORD2 leaves the column field out.
        setAPI_118_Voice_RECORD2(module, audiosId, subjectId, albumId, "", proxyResp);

    }

    /**
     * Sends a usage record. Only userId and module are always present, and each of the four ids is
     * added only when StringUtil.isEmpty rejects it as empty.
     */
    public static void setAPI_118_Voice_RECORD2(String module, String audiosId, String subjectId, String albumId, String columnId, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        // userId is upper-cased here and in setAPI_130_Column_list but not elsewhere, and the call
        // needs ReqMultiple.userId to be non-null. No appType is sent.
        param.put("userId", ReqMultiple.userId.toUpperCase());
        // module is always sent, and a null module arrives as "null".
        param.put("module", "" + module);
        // For example, audiosId "12" with the other ids null or "" gives a record holding only
        // userId, module and audiosId.
        if (!StringUtil.isEmpty(audiosId)) {
            param.put("audiosId", "" + audiosId);
        }
        if (!StringUtil.isEmpty(subjectId)) {
            param.put("subjectId", "" + subjectId);
        }
        if (!StringUtil.isEmpty(albumId)) {
            param.put("albumId", "" + albumId);
        }
        if (!StringUtil.isEmpty(columnId)) {
            param.put("columnId", "" + columnId);
        }
        // The record is sent through execute like the lookups, and the callback receives a
        // BaseRspBean.
        execute(getURL(API_118_Voice_RECORD), param, proxyResp, BaseRspBean.class, false);
    }

    public static void setAPI_130_Column_list(int pageNum, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        // As with the usage record, the user id is upper-cased and no appType is sent; only the
        // page fields follow.
        param.put("userId", ReqMultiple.userId.toUpperCase());
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        execute(getURL(API_130_Column_list), param, proxyResp, ColumnListRsp.class, false);
    }

    /**
     * This mirrors api23GetAlbumListByTopic, with columnId from id in place of subjectId. deptId
     * is sent when non-null, and isFree and orderBy are sent only when positive.
     */
    public static void setAPI_131_Album_list_By_ColumnId(String deptId, int topic, int orderBy, String id, int page, IHttpProxyResp proxyResp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", ReqMultiple.userId);
        param.put("appType", "android");
        param.put("pageNum", page + "");
        param.put("pageSize", "20");
        param.put("columnId", id);
        if (deptId != null) {
            param.put("deptId", deptId);
        }

        if (topic > 0) {
            param.put("isFree", "" + topic);
        }

        if (orderBy > 0) {
            param.put("orderBy", "" + orderBy);
        }
        execute(getURL(API_131_Album_list_By_ColumnId), param, proxyResp, AlbumListRsp.class, false);
    }
}
