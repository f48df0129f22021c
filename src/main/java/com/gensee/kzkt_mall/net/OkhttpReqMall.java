/*
 * Static request helpers for the mall endpoints. Each helper builds a String map that starts with
 * ReqMultiple.userId, adds its own paging, id or content values, and passes the map, the full URL
 * from getURL and a response class to the inherited execute, which reports to the given
 * IHttpProxyResp. Every helper except setAPI_120_MAll_Report also sends appType "android", and
 * api89CommdityAlbumList alone goes through execute2 with a JSON string. The API_* constants hold
 * the relative paths these calls use.
 */
package com.gensee.kzkt_mall.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_mall.bean.CommodityBannerListRsp;
import com.gensee.kzkt_mall.bean.CommodityBuyRecordListRsp;
import com.gensee.kzkt_mall.bean.CommodityDetailsRsp;
import com.gensee.kzkt_mall.bean.CommodityLastAddressResp;
import com.gensee.kzkt_mall.bean.CommodityListRsp;
import com.gensee.kzkt_mall.bean.MallColumnListRsp;
import com.gensee.kzkt_mall.bean.MallNoticeDetailResp;
import com.gensee.kzkt_mall.bean.MallNoticeListRsp;
import com.gensee.kzkt_mall.bean.PreferenceListRsp;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * com.gensee.kzkt_mall.net.OkhttpReqMall
 *
 */

//商城的接口请求

public class OkhttpReqMall extends OkHttpReq {

    /**
     * 商城封面图
     */
    public static final String API_85_COMMODITY_BANNER = "/webcast/skyclassroom/mall/commodityBanner";
    /**
     * 商城通知列表
     */
    public static final String API_86_COMMDITY_NOTICE_LIST = "/webcast/skyclassroom/notice/list";
    /**
     * 商城通知详情
     */
    public static final String API_87_COMMODITY_NOTICE_DETAILS = "/webcast/skyclassroom/notice/info";
    /**
     * 商城精选列表
     */
    public static final String API_88_COMMDITY_PREFERENCE_LIST = "/webcast/skyclassroom/mall/preferenceDetail";
    /**
     * 商城专辑列表
     */
    public static final String API_89_COMMDITY_ALBUM_LIST = "/webcast/skyclassroom/mall/columnDetail";
    /**
     * 商品详情
     */
    public static final String API_90_COMMDITY_DETAILS = "/webcast/skyclassroom/mall/commodityDetail";
    /**
     * 领取礼物
     */
    public static final String API_91_COMMDITY_BUY = "/webcast/skyclassroom/mall/commodityBuy";

    /**
     * 商城列表 礼物
     */
    public static final String API_92_COMMDITY_LIST = "/webcast/skyclassroom/mall/commodityList";
    /**
     * 商城兑换记录
     */
    public static final String API_93_COMMDITY_BUT_RECORD = "/webcast/skyclassroom/mall/myCommodityList";

    /**
     * 获取上次收货地址
     */

    public static final String API_107_Commodity_Last_Address = "/webcast/skyclassroom/mall/getAddress";


    /**
     * 商城访问记录
     */

    public static final String API_110_MAll_Report = "/webcast/skyclassroom/mall/visitLog";

    /**
     * 商城统计
     */
    public static final String API_120_MAll_Report = "/webcast/skyclassroom/access/fuba";


    //获取商城封面图
    public static void api85CommodityBanner(IHttpProxyResp respPoxy) {
        // Always asks for page 1 with up to 20 banners; callers cannot ask for other pages.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("pageNum", "1");
        params.put("pageSize", "20");
        execute(getURL(API_85_COMMODITY_BANNER), params, respPoxy, CommodityBannerListRsp.class, false);
    }

    //获取商城-通知列表
    public static void api86CommdityNoticeList(IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("pageNum", "1");
        // Fetches the notices as a single page of up to 100.
        params.put("pageSize", "100");
        execute(getURL(API_86_COMMDITY_NOTICE_LIST), params, respPoxy, MallNoticeListRsp.class, false);
    }

    //获取商城-通知详情
    public static void api87CommodityNoticeDetails(String noticeId, IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("noticeId", noticeId);
        execute(getURL(API_87_COMMODITY_NOTICE_DETAILS), params, respPoxy, MallNoticeDetailResp.class, false);
    }

    //获取商城-精选列表
    public static void api88CommdityPreferenceList(int pageNum,String id,IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("pageNum", pageNum+"");
        // pageSize and preferenceId are sent only when an id is given; with a null id only userId,
        // appType and pageNum go out.
        if (id != null) {
            params.put("preferenceId", id);
            params.put("pageSize", "10");
        }
        execute(getURL(API_88_COMMDITY_PREFERENCE_LIST), params, respPoxy, PreferenceListRsp.class, false);
    }

    //获取商城-专辑列表
    public static void api89CommdityAlbumList(int pageNum, String content,String id,IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        // Unlike the other helpers, this one also sends ReqMultiple.token2.
        params.put("token", ReqMultiple.token2);
        params.put("appType", "android");
        params.put("pageNum", pageNum + "");
        if(id!=null){
            params.put("pageSize","10");
            params.put("columnId", id);
        }
        // content, like pageSize and columnId, is added only when id is non-null, so search text
        // passed with a null id is not sent.
        if(id!=null){
            params.put("content", content);
        }

        // The map is turned into a JSON object with Gson, every value a string (e.g.
        // "pageNum":"2"), and sent through execute2 instead of execute.
        String json= new Gson().toJson(params);
        execute2(getURL(API_89_COMMDITY_ALBUM_LIST), json, respPoxy, MallColumnListRsp.class);
    }



    //商城访问记录
    public static void setAPI_110_MAll_Report(IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        // Sends only the user id and app type and parses the reply as a plain BaseRspBean.
        execute(getURL(API_110_MAll_Report), params, respPoxy, BaseRspBean.class, false);
    }


    //商城兑换记录
    public static void api93CommdityButRecord(int pageNum, IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        // pageNum becomes a string by concatenation, e.g. 3 gives "3"; the page size is fixed at
        // 20.
        params.put("pageNum", pageNum+"");
        params.put("pageSize", "20");
        execute(getURL(API_93_COMMDITY_BUT_RECORD), params, respPoxy, CommodityBuyRecordListRsp.class, false);
    }

    //商城列表
    public static void api92CommdityList(int pageNum,String commodityName, IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("pageNum", pageNum+"");
        params.put("pageSize", "10");
        // The search text goes out under the key "content", with a fixed page size of 10.
        params.put("content", commodityName);
        execute(getURL(API_92_COMMDITY_LIST), params, respPoxy, CommodityListRsp.class, false);
    }
    //获取上次收货地址
    public static void setAPI_107_Commodity_Last_Address(IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");

        execute(getURL(API_107_Commodity_Last_Address), params, respPoxy, CommodityLastAddressResp.class, false);
    }

    //商品详情
    public static void api90CommdityDetails(String commodityId, IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("commodityId", commodityId);
        execute(getURL(API_90_COMMDITY_DETAILS), params, respPoxy, CommodityDetailsRsp.class, false);
    }


    //购买(兑换)商品
    public static void api91CommdityBuy(String commodityId,String name,String phone, String address,String commodityName, IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", ReqMultiple.userId);
        params.put("appType", "android");
        params.put("commodityId", commodityId);//商品id
        params.put("addressee", name);//收件人姓名
        params.put("phoneNo", phone);//收货电话
        params.put("address", address);//地址

        // Parsed as BaseRspBean, like the visit-log and statistics calls.
        execute(getURL(API_91_COMMDITY_BUY), params, respPoxy, BaseRspBean.class, false);
    }

    //统计接口
    public static void setAPI_120_MAll_Report(String module, int manuId,String preferenceId,String columnId,String commodityId,IHttpProxyResp respPoxy) {
        HashMap<String, String> params = new HashMap<>();
        // The statistics call sends the user id in upper case and no appType. The optional ids are
        // added only when StringUtil.isEmpty returns false for them.
        params.put("userId", ReqMultiple.userId.toUpperCase());
        params.put("module", module+"");//模块名称
        // manuId is turned into a decimal string before the check, e.g. 7 becomes "7".
        if (!StringUtil.isEmpty(manuId+"")) {
            params.put("menuId", manuId+"");
        }
        if (!StringUtil.isEmpty(preferenceId)) {
            params.put("preferenceId", preferenceId+"");
        }
        if (!StringUtil.isEmpty(columnId)) {
            params.put("columnId", columnId+"");
        }
        if (!StringUtil.isEmpty(commodityId)) {
            params.put("commodityId", commodityId+"");
        }
        execute(getURL(API_120_MAll_Report), params, respPoxy, BaseRspBean.class, false);
    }

    public static String banner = "banner";
    public static String notice = "notice";
    public static String preference = "preference";
    public static String columnList = "columnList";
    public static String search = "search";


}
