/*
 * Builds the parameters for the library and experience endpoints and hands them, together with a
 * response bean class to parse into and an IHttpProxyResp callback, to the request helpers
 * inherited from OkHttpReq. Most methods start from a fresh map carrying ReqMultiple.userId, often
 * with appType android and source ZHIMA, then add their own fields. They resolve the endpoint path
 * through getLibraryURL, except userInfo, which uses ReqMultiple.getURL. reqsaveExperience is the
 * one call that serializes its map to a JSON string with Gson and sends it through execute2, and
 * uploadImg sends a file through post_file. The paged calls share the pageSize field.
 */
package com.gensee.librarybar.httputils;

import android.text.TextUtils;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.librarybar.bean.ExperienceSaveListRsp;
import com.gensee.librarybar.bean.ExperienceTagsListRsp;
import com.gensee.librarybar.bean.LibaryBannerListRsp;
import com.gensee.librarybar.bean.LibaryCategoryListRsp;
import com.gensee.librarybar.bean.LibaryCommentListRsp;
import com.gensee.librarybar.bean.LibaryEstimeListRsp;
import com.gensee.librarybar.bean.LibaryExperDetiListRsp;
import com.gensee.librarybar.bean.LibaryNoticeListRsp;
import com.gensee.librarybar.bean.LibaryProductListRsp;
import com.gensee.librarybar.bean.LibaryRecoProListRsp;
import com.gensee.librarybar.bean.LibaryRecomProList;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.bean.LibaryShortDeptListRsp;
import com.gensee.librarybar.bean.ProductDetialTopBean;
import com.gensee.librarybar.bean.UpLoadImageResp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends OkHttpReq so that the inherited execute, execute2 and post_file helpers can be called
 * unqualified from the static methods below.
 */
public class LibaryBarReqUtils extends OkHttpReq {


    /**
     * 正式地址
     */
    public static final String SERVICE_LIBRARY_STABLE = "http://api.library.example/open/appsvr/property/webcast/contest/";
    /**
     * Page size for the paged list calls, stored as a String because their parameter maps hold
     * String values. Changing it affects every call that reads it.
     */
    private static String pageSize = "10";
    private static String API_INFORMATION = "/appsvr/property/information/newsList";
    private static String API_INFORMATION_DETAIL = "/appsvr/property/information/informationDetail";

    //用户信息
    public static final String API_USER = "/webcast/skyclassroom/getPersonalData";// 获取个人信息

    private static String API_LOOP_EXPERIENCE = "/appsvr/property/experienceStandard/loopExperience";
    private static String API_SPECIAL_EXPERIENCE = "/appsvr/property/experienceStandard/specialExperience";// 专题
    private static String API_RECOMMENDE_EXPERIENCE = "/appsvr/property/experienceStandard/recommendedExperience";// 精品体验分页列表
    private static String API_SEARCH_EXPERIENCELIST = "appsvr/property/experienceStandard/searchExperienceList";// 搜索列表
    private static String API_RECOMMEN_EXPERIENCE = "/appsvr/property/experienceStandard/commonExperience";

    private static String API_EXPERIENCE_DETAIL = "/appsvr/property/experienceStandard/experienceDetail";// 体验详情
    private static String API_EXPERIENCE_THEMEDETIAL = "/appsvr/property/experienceStandard/experienceThemeDetail";// 商品详情
    private static String API_EXPERIENCE_THEMEBYEXPERIENCES = "/appsvr/property/experienceStandard/experienceThemeByExperiences";// 相关体验列表

    private static String API_EXPERIENCE_ESTIMATE = "/appsvr/property/experienceStandard/experienceEstimate";// 体验评分
    private static String API_EXPERIENCE_STANDARD = "/appsvr/property/experienceStandard/likes";// 点赞


    private static String API_EXPERIENCE_COMMENT = "/appsvr/property/experienceStandard/experienceComment";// 评论
    private static String API_EXPERIENCE_CATEGORY = "/appsvr/property/experienceStandard/experienceCategory";// 分类
    private static String API_EXPERIENCE_COMMENTS = "/appsvr/property/experienceStandard/experienceComments";// 评论列表

    public static String API_LIBARY_BANNER_ONE = "/appsvr/property/experienceStandard/bannerList";//Banner

    private static String API_EXPERIENCE_SHORTDEPT = "/appsvr/property/experienceStandard/shortDept";// 简码

    private static String API_ACCESS_KUBA = "/appsvr/property/webcast/skyclassroom/access/kuba";// 库巴点击统计
    private static String API_EXPERIENCE_TAGS = "/appsvr/property/experienceStandard/experienceTags";


    private static String API_SAVE_EXPERIENCE = "/appsvr/property/experienceStandard/saveExperience";// 保存体验分享
    private static String API_UPLOADIMG = "/appsvr/property/experienceStandard/uploadImg";// 上传图片

    /**
     * 获取需要请求的地址
     */
    public static String getLibraryURL(String api) {
        // Passes the relative endpoint path to ReqMultiple.getLibeURL. Every request in this class
        // except userInfo builds its URL through this method.
        return ReqMultiple.getLibeURL(api);
    }

    /**
     * 用户信息
     *
     * @param resp
     */
    public static void userInfo(IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        // Unlike the other calls, this one takes its URL from ReqMultiple.getURL and uses the
        // four-argument execute without the trailing boolean.
        execute(ReqMultiple.getURL(API_USER), params, resp, PaUserRsp.class);
    }

    /**
     * 获取相关体验列表
     *
     * @param num
     * @param idExperience
     * @param resp
     */
    public static void productDetialList(int num, String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("idExperience", idExperience);
        // pageNum is sent as the decimal string of num, and pageSize comes from the shared field,
        // so each page returns up to that many related experiences for idExperience.
        params.put("pageNum", num + "");
        params.put("pageSize", pageSize);
        execute(getLibraryURL(API_EXPERIENCE_THEMEBYEXPERIENCES), params, resp, LibaryRecomProList.class, true);
    }

    /**
     * 商品详情
     *
     * @param idExperience
     */
    public static void prodectDeaial(String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("source", "ZHIMA");
        params.put("idExperience", idExperience);
        // The detail reply is parsed into ProductDetialTopBean, while the related list for the
        // same idExperience comes from productDetialList.
        execute(getLibraryURL(API_EXPERIENCE_THEMEDETIAL), params, resp, ProductDetialTopBean.class, true);
    }

    /**
     * 点赞/踩
     */
    public static void experienceStanard(String type, String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("source", "ZHIMA");
        params.put("idExperience", idExperience);
        // type is forwarded unchanged as likeType. The reply is parsed as LibaryEstimeListRsp, the
        // same bean the comment and score calls use.
        params.put("likeType", type);


        execute(getLibraryURL(API_EXPERIENCE_STANDARD), params, resp, LibaryEstimeListRsp.class, true);
    }

    /**
     * 评论
     */
    public static void expComment(String content, String idExperience, String e, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("source", "ZHIMA");
        params.put("idExperience", idExperience);
        // The third argument e is sent under the key status. The comment text goes separately
        // under content.
        params.put("status", e);
        params.put("content", content);
        execute(getLibraryURL(API_EXPERIENCE_COMMENT), params, resp, LibaryEstimeListRsp.class, true);
    }

    /**
     * 评分
     *
     * @param idExperience
     */
    public static void experienceEstimate(String e, String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("source", "ZHIMA");
        params.put("idExperience", idExperience);
        // e is forwarded unchanged as the score value. No range or number check is done before
        // sending.
        params.put("score", e);
        execute(getLibraryURL(API_EXPERIENCE_ESTIMATE), params, resp, LibaryEstimeListRsp.class, true);
    }

    /**
     * 评论列表
     *
     * @param resp
     */
    public static void experienceComment(int num, String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("idExperience", idExperience);
        params.put("pageNum", num + "");
        params.put("pageSize", pageSize + "");
        execute(getLibraryURL(API_EXPERIENCE_COMMENTS), params, resp, LibaryCommentListRsp.class, true);
    }

    /**
     * 体验详情
     *
     * @param idExperience
     */
    public static void experienceDetial(String idExperience, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        // Unlike the neighbouring detail calls, no appType is sent here.
        params.put("source", "ZHIMA");
        params.put("idExperience", idExperience);
        execute(getLibraryURL(API_EXPERIENCE_DETAIL), params, resp, LibaryExperDetiListRsp.class, true);
    }

    /**
     * 精品商品详情跳转到另一个详情
     *
     * @param num
     * @param resp
     */
    public static void proeuctAndCommList(int num, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        // deptCode is always sent as an empty string and no pageSize key is added. Only the page
        // number varies between calls.
        params.put("deptCode", "");
        params.put("pageNum", num + "");
        execute(getLibraryURL(API_LOOP_EXPERIENCE), params, resp, LibaryRecoProListRsp.class, true);
    }


    /**
     * 获取最新体验分类
     *
     * @param resp
     */
    public static void specialExperience(String isFiltr, int num, String dept, String search, String sort, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("deptCode", dept);
        params.put("keyWord", search);
        params.put("sort", sort);
        params.put("pageSize", pageSize);
        params.put("pageNum", num + "");
        // The key is isFiliter. It is added only when isFiltr is neither null nor empty, which
        // TextUtils.isEmpty checks together, so by default the key is absent.
        if (!TextUtils.isEmpty(isFiltr)) params.put("isFiliter", isFiltr);
        execute(getLibraryURL(API_SPECIAL_EXPERIENCE), params, resp, LibaryProductListRsp.class, true);
    }

    /**
     * 获取最新体验分类
     *
     * @param num
     * @param resp
     */
    public static void specialArrayExperience(int num, String[] dept, String search, String sort, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", ReqMultiple.userId);
        params.put("deptCode", dept + "");
        params.put("keyWord", search);
        params.put("sort", sort);
        params.put("pageSize", pageSize);
        params.put("pageNum", num + "");
        // This call shares the endpoint and response bean with specialExperience but never sends
        // an isFiliter key.
        execute(getLibraryURL(API_SPECIAL_EXPERIENCE), params, resp, LibaryProductListRsp.class, true);
    }


    /**
     * 精品分类体验
     *
     * @param num
     * @param resp
     */
    public static void recommendedExperienceList(String isFiltr, int num, String categroyId, String dept, String search, String sort, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("categoryId", categroyId);
        params.put("deptCode", dept);
        params.put("keyWord", search);
        params.put("sort", sort);
        params.put("pageNum", num + "");
        if (!TextUtils.isEmpty(isFiltr)) params.put("isFiliter", isFiltr);
        // This call posts to the commonExperience endpoint and sends no pageSize.
        // recommendedExperience sends the same parameters plus pageSize to the
        // recommendedExperience endpoint.
        execute(getLibraryURL(API_RECOMMEN_EXPERIENCE), params, resp, LibaryRecommendListRsp.class, true);
    }

    /**
     * 精品分类体验
     *
     * @param num
     * @param resp
     */
    public static void recommendedExperience(String isFiltr, int num, String categroyId, String dept, String search, String sort, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("categoryId", categroyId);
        params.put("deptCode", dept);
        params.put("keyWord", search);
        params.put("sort", sort);

        params.put("pageNum", num + "");
        params.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(isFiltr)) params.put("isFiliter", isFiltr);
        // The parameters match recommendedExperienceList, with pageSize added. Both parse into
        // LibaryRecommendListRsp.
        execute(getLibraryURL(API_RECOMMENDE_EXPERIENCE), params, resp, LibaryRecommendListRsp.class, true);
    }


    /**
     * 列表 通知
     *
     * @param resp
     */
    public static void information(IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        execute(getLibraryURL(API_INFORMATION), params, resp, LibaryNoticeListRsp.class, true);
    }

    /**
     * 列表 banner1/2
     *
     * @param resp
     */
    public static void libaryBanner(String type, IHttpProxyResp resp) {
        // The department code is the value stored under sp_dep in the common preferences, or an
        // empty string when nothing is stored there. It is read on each call, so later changes to
        // it apply to the next request.
        String dept = Common.getCommon().getSp().getString("sp_dep","");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("bannerType", type);
        String URL = getLibraryURL(API_LIBARY_BANNER_ONE);
        params.put("deptCode", dept);
        execute(URL, params, resp, LibaryBannerListRsp.class, true);
    }

    /**
     * 详情 通知
     *
     * @param resp
     */
    public static void notiveDetial(String idInfo, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("idInfo", idInfo);

        // The detail reply is parsed into the same LibaryNoticeListRsp bean as the notice list
        // returned by information.
        execute(getLibraryURL(API_INFORMATION_DETAIL), params, resp, LibaryNoticeListRsp.class, true);
    }


    /**
     * 获取分类
     * @param id
     * @param resp
     */
    public static void experienceCategory(String id, String dept, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("parentId", id);
        params.put("deptCode", dept);
        params.put("sort", "1");
        // sort is fixed at 1 here and in experienceShortDept. id becomes parentId, so callers
        // choose which level of categories is returned.
        execute(getLibraryURL(API_EXPERIENCE_CATEGORY), params, resp, LibaryCategoryListRsp.class, true);
    }

    /**
     * 短码
     *
     * @param resp
     */
    public static void experienceShortDept(IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("sort", "1");
        execute(getLibraryURL(API_EXPERIENCE_SHORTDEPT), params, resp, LibaryShortDeptListRsp.class, true);
    }


    /**
     * 庫巴用戶的不一样点击
     *
     * @param id
     * @param resp
     */
    public static void reqAccessKuBa(String source, String module, String id, String subjectId, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", ReqMultiple.userId);
        params.put("module", module);

        // The first chain maps a source and module pair to id keys. Its branches are checked in
        // order, so the banner modules are matched before any later branch. For example, source
        // experience with module banner1 sends experienceId and subjectId, while source subject
        // with module banner2 sends only subjectId. A pair that matches no branch adds nothing
        // here.
        if (("banner1".equals(module) || "banner2".equals(module)) && "experience".equals(source)) {
            params.put("experienceId", id);
            params.put("subjectId", subjectId);
        } else if (("banner1".equals(module) || "banner2".equals(module)) && "subject".equals(source)) {
            params.put("subjectId", id);
        } else if (("banner1".equals(module) || "banner2".equals(module)) && "contestId".equals(source)) {
            params.put("contestId", id);
        } else if ("experience".equals(source) && "subject".equals(module)) {
            params.put("experienceId", id);
            params.put("subjectId", subjectId);
        } else if ("experience".equals(source) && "search".equals(module)) {
            params.put("experienceId", id);
        } else if ("subject".equals(source) && "search".equals(module)) {
            params.put("subjectId", id);
        } else if ("experience".equals(module)) {
            params.put("experienceId", id);
        } else if ("subject".equals(module)) {
            params.put("subjectId", id);
        } else if ("news".equals(module)) {
            params.put("newsId", id);
        }
        // This second chain runs whatever the first chain matched, so one call can add keys from
        // both. Both chains put the same id, so a repeated key just gets the same value again. For
        // example, module search with source recommend matches nothing above and sends
        // experienceId here.
        if ("experience".equals(source) && "fresh".equals(module)) {
            params.put("experienceId", id);
        } else if ("recommend".equals(module)) {
            params.put("experienceId", id);
        } else if ("subject".equals(source) && "fresh".equals(module)) {
            params.put("subjectId", id);
        } else if ("special".equals(module)) {
            params.put("subjectId", id);
        } else if ("search".equals(module) && "recommend".equals(source)) {
            params.put("experienceId", id);
        } else if ("search".equals(module) && "fresh".equals(source)) {
            params.put("experienceId", id);
        } else if ("search".equals(module) && "special".equals(source)) {
            params.put("subjectId", id);
        }


        // This is the only execute call in this class that passes false as the last argument, and
        // its reply is parsed into the plain BaseRspBean.
        execute(getLibraryURL(API_ACCESS_KUBA), params, resp, BaseRspBean.class, false);
    }


    /**
     * 请求，发布分享
     *
     * @param resp
     */
    public static void reqexperienceTags(IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map, without even a userId.
        execute(getLibraryURL(API_EXPERIENCE_TAGS), params, resp, ExperienceTagsListRsp.class, true);
    }

    /**
     * 发布保存体验
     *
     * @param resp
     */
    public static void reqsaveExperience(String title, String categroyid, String categroyid2, String categroyid3, String content, List<ExperienceSaveListRsp> list, String tag, IHttpProxyResp resp) {
        // The map holds Objects so that steps can carry the list itself. The user id goes under
        // umUser here rather than userId.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("umUser", ReqMultiple.userId);
        params.put("categoryId", categroyid);
        params.put("categorySecondId", categroyid2);
        params.put("categoryThirdId", categroyid3);
        params.put("content", content);
        params.put("title", title);
        Type listType = new TypeToken<List<ExperienceSaveListRsp>>() {
        }.getType();
        String jsonString = new Gson().toJson(list, listType);
        // The list object is put into the map, so when the whole map is converted below, Gson
        // writes the steps as a nested JSON array.
        params.put("steps", list);

        params.put("tag", tag);

        // The whole map is sent as a single JSON string through execute2 instead of as separate
        // form parameters.
        execute2(LibaryBarReqUtils.getLibraryURL(API_SAVE_EXPERIENCE), new Gson().toJson(params), resp, BaseRspBean.class);

    }

    /**
     * 上传图片
     * @param url
     * @param resp
     */
    public static void uploadImg(String url, IHttpProxyResp resp) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The path becomes the single File in the list sent under the field name uploadImgUrl,
        // alongside an empty parameter map.
        File file = new File(url);
        HashMap<String, List<File>> files = new HashMap<>();
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        files.put("uploadImgUrl",fileList);

        // post_file takes the bean class before the callback, which is the reverse of execute's
        // argument order.
        post_file(getLibraryURL(API_UPLOADIMG), params, files, UpLoadImageResp.class, resp);
    }

}
