/*
 * Builds and sends the app's HTTP requests as static one-shot calls. Most methods fill a HashMap
 * of string form parameters, often with the shared ReqMultiple.userId, and pass it to the
 * inherited execute. Along with the form they pass an endpoint path resolved by getURL, a response
 * bean class and the caller's IHttpProxyResp, which receives a RespBase. One exposure-statistics
 * method instead serialises a bean to JSON and sends it through execute2. reqMessagRecord wraps
 * setAPI_139 and, on success, posts a MessageCountModel event on the UI thread. userInfoLive also
 * flips the shared ReqMultiple.isChangeUserid flag, so call order relative to other requests
 * matters.
 */
package com.gensee.kzkt_res.net;

import android.app.Activity;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.bean.ExamInfoRsp;
import com.gensee.kzkt_res.bean.ExeamVisableRsp;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.ExposureCommitBean;
import com.gensee.kzkt_res.bean.IobsRsp;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.MessageCountRsp;
import com.gensee.kzkt_res.bean.PaUserRsp;
import com.gensee.kzkt_res.bean.RewardGiftListRsp;
import com.gensee.kzkt_res.bean.SensitiveWordListBean;
import com.gensee.kzkt_res.bean.VoiceBuyResp;
import com.gensee.kzkt_res.bean.voice.Album64ScoreRsp;
import com.google.gson.Gson;
import com.fenrenix.push.PushManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OkhttpReqRes extends OkHttpReq {

	/**
	 * Endpoint paths only; getURL prefixes them with the base address. The same path is reused by
	 * both setAPI_122 methods.
	 */
	static final String API_122_Action_Personal = "/webcast/skyclassroom/access/personal";
	static final String API_175_QueryRelatedExamineList = "/webcast/skyclassroom/examine/queryRelatedExamineList";
	public static final String API_43_IOBS_SIGN = "/webcast/skyclassroom/getIobsToken" ;// 上传签名
	static final String API_180_MessagePushRelate = "/webcast/skyclassroom/messagePush/relate";// 关联个推和用户id
	public static final String API_49_WATCH_ACTION = "/webcast/skyclassroom/scoreAction";// 积分活动
	public static final String API_64_ALBUM_CODE_LIMIT = "/webcast/skyclassroom/getAlbumScoreUpper" ;// 播放码个数限制
	public static final String API_14_SENSITIVE = "/webcast/skyclassroom/getSensitive" ;// 敏感词接口
	public static final String InfoPush = "InfoPush";
	public static final String API_USER = "/webcast/skyclassroom/getPersonalData" ;
	public static final String API_118_Voice_RECORD = "/webcast/skyclassroom/access/tingba";
	public static final String API_123_Reward = "/webcast/skyclassroom/mall/reward" ;
	public static final String API_125_RewardGiftList = "/webcast/skyclassroom/mall/queryGiftList" ;
	public static final String API_136_MessageCount = "/webcast/skyclassroom/messageInteraction/messageCount" ;
	public static final String API_139_MessagRecord = "/webcast/skyclassroom/messageInteraction/MessagRecord" ;
	public static final String API_141_Exam_Base_Info = "/webcast/skyclassroom/examine/queryExamineInfo" ;// 作业考试基础信息
	public static final String API_162_Learn_Time = "/webcast/skyclassroom/buryingPoint/learnTime" ; // 听讲视频学习时长API_162_Learn_Time
	/**
	 * Shared by setAPI_1662_Home_Show_Time, which posts a JSON body, and
	 * setAPI_166_Home_Show_Time, which posts form fields.
	 */
	public static final String API_166_Home_Show_Time = "/webcast/skyclassroom/buryingPoint/exposureMessage" ;//曝光量和点击量统计接口


	/**
	 * 获取敏感词列表
	 */
	public static void checkSensitive(IHttpProxyResp httpProxyResp){

		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("appType", "android");

		// The only parameter is appType; no user id is sent, so this can run before login data is
		// set.
		execute(getURL(API_14_SENSITIVE),paraMap,httpProxyResp, SensitiveWordListBean.class,false);
	}

	/**
	 * 获取上传签名
	 */
	public static void iobsToken(String fileKey, IHttpProxyResp httpProxyResp){

		Common.getCommon().getSp().getString("sp_token2", "");

		// The bucket comes from the same ReqMultiple.getBucket that PaFileHolder.upload uses, so
		// the signed token matches the bucket the file is uploaded to.
		String bucket = ReqMultiple.getBucket();
		HashMap<String,String> paraMap = new HashMap<>();

		paraMap.put("bucket",bucket);
		paraMap.put("fileKey",fileKey);

		execute(OkhttpReqRes.getURL(API_43_IOBS_SIGN),paraMap,httpProxyResp,IobsRsp.class,false);
	}


	/**
	 * 查询个人信息
	 *
	 * @param respCallback
	 */
	public static void userInfo(IHttpProxyResp respCallback) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// ReqMultiple.userId is read at call time, so it must already hold the logged-in user.
		paraMap.put("userId", ReqMultiple.userId);
		paraMap.put("appType", "android");
		execute(ReqMultiple.getURL(API_USER), paraMap, respCallback, PaUserRsp.class,false);
	}

	/**
	 * 积分活动
	 *
	 * @param actionId
	 */
	public static void api49WatchAction(String actionId,int actionType, IHttpProxyResp respCallback) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		// The int is turned into text by concatenation, e.g. 2 becomes "2".
		paraMap.put("actionType", actionType + "");
		paraMap.put("actionId", actionId);

		execute(OkhttpReqRes.getURL(API_49_WATCH_ACTION), paraMap, respCallback, BaseRewardScoreBean.class, false);
	}

	public static void setAPI_118_Voice_RECORD(String type, String audioId, String amount, String albumId, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();
		// Unlike other requests, the user id is upper-cased here; a null ReqMultiple.userId throws
		// NullPointerException before any request is made.
		paraMap.put("userId", ReqMultiple.userId.toUpperCase());
		paraMap.put("module", type + "");
		// Concatenating with "" turns a null audioId or albumId into the text "null" rather than
		// leaving the field out.
		paraMap.put("audiosId", audioId + "");
		paraMap.put("albumId", albumId + "");

		execute(OkhttpReqRes.getURL(API_118_Voice_RECORD), paraMap, httpProxyResp, BaseRspBean.class,false);
	}

	/**
	 *  播放码个数限制
	 *
	 * @param httpProxyResp
	 */
	public static void api64AlbumCodeLimit(IHttpProxyResp httpProxyResp){
		HashMap<String ,String> paraMap = new HashMap<String ,String>();
		paraMap.put("userId",ReqMultiple.userId);
		paraMap.put("appType","android");
		execute(OkhttpReqRes.getURL(API_64_ALBUM_CODE_LIMIT), paraMap, httpProxyResp, Album64ScoreRsp.class,false);
	}

	public static void setAPI_123_Reward(String speakerId, String courseId, int type, String commodityId,int score, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		// score is sent as realPrice.
		paraMap.put("speakerId", speakerId);
		paraMap.put("courseId", courseId);
		paraMap.put("type", type + "");
		paraMap.put("commodityId", commodityId);
		paraMap.put("realPrice", score + "");

		execute(OkhttpReqRes.getURL(API_123_Reward), paraMap, httpProxyResp, VoiceBuyResp.class,false);
	}

	public static void setAPI_125(IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);

		execute(OkhttpReqRes.getURL(API_125_RewardGiftList), paraMap, httpProxyResp, RewardGiftListRsp.class,false);
	}


	public static void setAPI_136(String moduleId, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		paraMap.put("moduleId", moduleId);
		// This request also carries ReqMultiple.token2 and uses the execute overload without the
		// trailing boolean.
		paraMap.put("token", ReqMultiple.token2);

		execute(OkhttpReqRes.getURL(API_136_MessageCount), paraMap, httpProxyResp, MessageCountRsp.class);
	}


	public static void setAPI_139(String receiveUserId, String targetId, final String moduleId, String parentId, String objectId, final String actionType, IHttpProxyResp httpProxyResp) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		paraMap.put("receiveUserId", receiveUserId);
		paraMap.put("moduleId", moduleId);
		paraMap.put("actionType", actionType);


		// The target id is sent under a module-specific name: moduleId "1" gives liveId, "2" gives
		// albumId, "3" gives postsId; any other module sends no target field.
		if ("1".equals(moduleId)) {
			paraMap.put("liveId", targetId);
		} else if ("2".equals(moduleId)) {
			paraMap.put("albumId", targetId);
		}else if ("3".equals(moduleId)) {
			paraMap.put("postsId", targetId);
		}

		//1.点赞  2.评论
		if ("1".equals(actionType)) {
			paraMap.put("commodityId", objectId);
		} else if ("2".equals(actionType)) {
			if (!"".equals(objectId)) {
				paraMap.put("commentId", objectId);
			}
		} else if ("3".equals(actionType)) {
			if (!"".equals(parentId)) {
				paraMap.put("commentParentId", parentId);
			}
			paraMap.put("commentId", objectId);
		}

		execute(OkhttpReqRes.getURL(API_139_MessagRecord), paraMap, httpProxyResp, BaseRspBean.class);
	}

	/**
	 * Note the argument order differs from setAPI_139: here moduleId comes last, and it is
	 * forwarded into setAPI_139's third position.
	 */
	public static void reqMessagRecord(final Activity activity, String receiveUserId, String targetId, String parentId, String objectId, String actionType, final String moduleId) {
		setAPI_139(receiveUserId, targetId, moduleId, parentId, objectId, actionType, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {
				// The callback may arrive off the main thread, so the event is posted from the
				// activity's UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a BaseRspBean result triggers the event, so failed requests leave
						// message counts untouched.
						if (respBase.getResultData() instanceof BaseRspBean) {
							EventBus.getDefault().post(new MessageCountModel(moduleId));
						}
					}
				});
			}
		});
	}


	/**
	 * 听讲视频学习时长
	 * @param httpProxyResp
	 */
	public static void setAPI_162_Learn_Time(int albumId, int audioId, long startTime, long endTime, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();
		// The album id is sent as source and the audio id as block; both timestamps go as decimal
		// strings of the longs given.
		paraMap.put("source", albumId + "");
		paraMap.put("block", audioId + "");
		paraMap.put("startTime", startTime + "");
		paraMap.put("endTime", endTime + "");

		execute(OkhttpReqRes.getURL(API_162_Learn_Time), paraMap, httpProxyResp, BaseRspBean.class);
	}


	/**
	 * 曝光统计
	 * @param mBeans
	 * @param httpProxyResp
	 */
	public static void setAPI_1662_Home_Show_Time(ArrayList<ExposureBean> mBeans, boolean isReyclerBeans, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();

		ExposureCommitBean exposureCommitBean = new ExposureCommitBean();
		// Recommendation fields are copied from the first bean only for recycler beans with a
		// non-empty list; otherwise they stay unset.
		if (isReyclerBeans && mBeans != null && mBeans.size() > 0) {
			exposureCommitBean.setRecommendedTitle(mBeans.get(0).getRecommendedTitle());
			exposureCommitBean.setRecommended(mBeans.get(0).getRecommended());
		}
		exposureCommitBean.setAppBuryingPointdtoList(mBeans);
		exposureCommitBean.setAppType("android");
		exposureCommitBean.setHappenTime(System.currentTimeMillis());
		// sign marks the origin: 1 for recycler beans, 2 for everything else.
		exposureCommitBean.setSign(isReyclerBeans ? 1 : 2);
		exposureCommitBean.setUserId(ReqMultiple.userId);
		exposureCommitBean.setUm(ReqMultiple.userId);

		exposureCommitBean.setExposureType((mBeans == null || mBeans.isEmpty() ? 3 : mBeans.get(0).getExposureType()));// 没有曝光数据时上报类型为3

		// The whole bean, list included, becomes one JSON string that execute2 sends as the body
		// instead of form parameters.
		String content = new Gson().toJson(exposureCommitBean);

		execute2(OkhttpReqRes.getURL(API_166_Home_Show_Time), content, httpProxyResp, BaseRspBean.class);
	}



	/**
	 * 曝光统计
	 * @param recommendedTitle
	 * @param exposureType  上报类型
	 * @param httpProxyResp
	 */
	public static void setAPI_166_Home_Show_Time(String recommendedTitle, int exposureType, IHttpProxyResp httpProxyResp) {

		HashMap<String, String> paraMap = new HashMap<String, String>();


		paraMap.put("um", ReqMultiple.userId);
		// happenTime is System.currentTimeMillis() as text, e.g. "1700000000000".
		paraMap.put("happenTime", System.currentTimeMillis() + "");
		paraMap.put("exposureType", exposureType + "");


		// recommendedTitle is added only when non-empty, so null and "" both leave the field out.
		if(!StringUtil.isEmpty(recommendedTitle)){
			paraMap.put("recommendedTitle", recommendedTitle+"");
		}

		execute(OkhttpReqRes.getURL(API_166_Home_Show_Time), paraMap, httpProxyResp, BaseRspBean.class);
	}


	/**
	 * 作业考试基础信息
	 *
	 * @param type
	 * @param examineId
	 * @param respCallback
	 */
	public static void setAPI_141_Exam_Base_Info(int type, String examineId,

			IHttpProxyResp respCallback) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("type", type + "");
		paraMap.put("examineId", examineId);
		execute(OkhttpReqRes.getURL(API_141_Exam_Base_Info), paraMap, respCallback, ExamInfoRsp.class,false);
	}

	/**
	 * 获取相关的作业考试列表
	 *
	 *
	 * @param infoId       类型id
	 * @param pageNum      页数
	 * @param type         类型
	 * @param callback
	 */
	public static void reqQueryRelatedExamineList(String infoId, int pageNum, String type,
			IHttpProxyResp callback) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("infoId", infoId);
		param.put("pageNum", String.valueOf(pageNum));
		// Page size is fixed at 10; pageNum is passed through unchanged, so callers pick the
		// paging base.
		param.put("pageSize", String.valueOf(10));
		param.put("type", type);

		execute(OkhttpReqRes.getURL(API_175_QueryRelatedExamineList), param, callback,
				ExeamVisableRsp.class,false);
	}

	/**
	 * 关联设备id和个推id
	 *
	 */
	public static void reqMessagePush(IHttpProxyResp respCallback){
		HashMap<String, String> param = new HashMap<>();
		// deviceId is the push client id for the application context, linking this device's push
		// registration to the logged-in session.
		param.put("deviceId", PushManager.getPushId(Common.getCommon().getApplication()));
		// This is one of the few calls that passes true as the last argument of execute.
		execute(OkhttpReqRes.getURL(API_180_MessagePushRelate), param, respCallback,
				BaseRspBean.class,true);
	}

	/**
	 * 上报播放课程活动
	 *
	 * @param module
	 */
	public static void setAPI_122_Action_Personal(String module) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		paraMap.put("module", module);

		// Fire and forget: the empty callback discards the response, including failures.
		execute(OkhttpReqRes.getURL(API_122_Action_Personal), paraMap, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {

			}
		}, BaseRspBean.class);
	}

	public static void setAPI_122_Action_Personal_push(String module, String infoPushId) {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", ReqMultiple.userId);
		paraMap.put("module", module);
		// Same report as setAPI_122_Action_Personal, plus infoPushId to tie the action to a pushed
		// message.
		paraMap.put("infoPushId", infoPushId);

		execute(OkhttpReqRes.getURL(API_122_Action_Personal), paraMap, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {

			}
		}, BaseRspBean.class);
	}


	/**
	 * 查询个人信息
	 *
	 * @param respCallback
	 */
	public static void userInfoLive(String userIdLive, IHttpProxyResp respCallback) {
		// The flag is set before the request and is not reset here. Unlike userInfo, the user id
		// comes from the argument rather than ReqMultiple.userId.
		ReqMultiple.isChangeUserid = true;
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("userId", userIdLive);
		paraMap.put("appType", "android");
		execute(ReqMultiple.getURL(API_USER), paraMap, respCallback, PaUserRsp.class,false);
	}



}
