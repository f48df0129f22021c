/*
 * Builds and sends the POST requests that pull sync data for the current user from two configured
 * hosts. Construction resolves every endpoint once by joining the UserHost or PublicHost value
 * with a per-endpoint path from PAConfig, and caches the username from PMDataManager. Each method
 * then builds a JSON body from that username (except the message-hint and group-change methods)
 * plus its own paging or version keys, sets a JSON Content-Type header and sends it through a new
 * HttpBasicMethod. Versions, base user and third-party binding each have two forms: an async one
 * that reports to a listener on the given Handler, and a blocking one that returns the response.
 * The other methods are blocking only, and every method catches any exception, prints it, and in
 * blocking form returns null.
 */
package com.pingan.paimkit.plugins.syncdata.syncrequest.http;

import android.os.Handler;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.util.HashMap;

import org.json.JSONObject;
import com.pingan.core.im.http.action.HttpActionRequest;

public class SyncHttpManager {
	/**
	 * Captured once in the constructor and never refreshed afterwards; the request classes build a
	 * new manager for each page, so each page reads the username afresh.
	 */
	private String mUserName ;//用户名
	
	/**
	 * This and the endpoint fields below are assigned only by initSyncUrl and are not changed
	 * afterwards.
	 */
	private String mVersionsUrl ;//获取版本接口
	
	private String mSyncBaseUserUrl;//获取用户基本信息接口
	
	private String mThirdBindUrl;// 获取第三方绑定信息
	
	private String mFriendsUrl;// 好友列表URL
	
	private String mKeywordUrl;// 同步搜索关键字
	
	private String mGroupMemberUrl;// 同步群成员URL
	
	private String mGroupListUrl;// 群列表URL
	
	private String mSyncMsgHintUrl;//同步消息免打扰信息
	
	/**
	 * This field and the two attention URLs below are joined to PublicHost; every other endpoint
	 * in this class uses UserHost.
	 */
	private String mPublicAccountInfoUrl;// 公众号基本信息
	
	private String mAttentionPublicUrl;// 关注的公众号
	
	private String mSynGroupAllChangeInfoUrl;// 群组全量交易接口
	
	private String mNoAttentionPublicUrl;// 默认关注的公众号
	
	/**
	 * Both steps run on every construction, so each new manager re-reads PAConfig and the current
	 * username.
	 */
	public SyncHttpManager(){
		initSyncUrl();
		mUserName = PMDataManager.getInstance().getUsername();
	}
	
	
	/**
	 * 初始化同步请求URL
	 */
	private void initSyncUrl() {

		String userHost = PAConfig.getConfig("UserHost");
		String publicHost = PAConfig.getConfig("PublicHost");
		
		mVersionsUrl = userHost + PAConfig.getConfig("GetVersionsURL"); //get versions url;
		mSyncBaseUserUrl = userHost + PAConfig.getConfig("SyncBaseUserUrl");//get versions user detail url
		mThirdBindUrl = userHost + PAConfig.getConfig("SyncBaseSysrelativeUrl");// get third bind info
		mFriendsUrl = userHost + PAConfig.getConfig("SyncOfRosterUrl");// 获取好友列表
		mKeywordUrl = userHost + PAConfig.getConfig("SyncKeywordUrl");// 同步搜索关键字
		mGroupMemberUrl = userHost + PAConfig.getConfig("SyncGroupMemberUrl");// 获取群成员
		mGroupListUrl = userHost + PAConfig.getConfig("SyncGroupBaseinfoUrl");// 获取群列表
		mSyncMsgHintUrl = userHost + PAConfig.getConfig("syncMsgHintUrl");
		mPublicAccountInfoUrl = publicHost + PAConfig.getConfig("UpdatePublicInfoUrl");// 公众号基本信息
		mAttentionPublicUrl = publicHost + PAConfig.getConfig("UpdatePublicAttentionUrl");// 关注的公众号
		mSynGroupAllChangeInfoUrl = userHost + PAConfig.getConfig("SynGroupAllChangeInfo");// 群组全量交易接口
		mNoAttentionPublicUrl = publicHost + PAConfig.getConfig("SynDefaultPublicList");
	}
	
	/**
	 * 获取同步数据版本号
	 * @param httpListener
	 * @param handler
	 * @param args
	 */
	public void getVersions(HttpSimpleListener httpListener, Handler handler, Object... args){
		// The body is just {"username": <cached name>}; the call returns at once and the outcome
		// reaches httpListener through handler rather than through a return value.
		JSONObject jsonObj = new JSONObject() ;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			// RESULT_TYLE_NORMAL with DATA_TRANSFERS_TYPE_V2 is the pair every UserHost endpoint
			// here uses; the PublicHost endpoints use DATA_TRANSFERS_TYPE_NORMAL instead.
			HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", mVersionsUrl, headers, httpListener, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj, handler, args) ;
		}catch (Exception e) {
			// A JSONException from put or any failure from the send call is printed and dropped;
			// the caller gets no signal from this method.
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 获取同步数据版本号
	 * @param args
	 */
	public HttpResponse getVersions(Object... args){
		JSONObject jsonObj = new JSONObject() ;
		// Stays null if building or sending throws, so callers must null-check the returned
		// response.
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			// Same body, header and transfer settings as the async overload, but it blocks the
			// calling thread until a response is returned.
			res = HttpBasicMethod.Factory.create()
			.sendSyncHttpRequest("POST",
					mVersionsUrl,
					headers,
					HttpActionRequest.RESULT_TYLE_NORMAL,
					HttpActionRequest.DATA_TRANSFERS_TYPE_V2,
					jsonObj,
					args);
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		return res;
	}

	/**
	 * 请求用户基本信息详情
	 * @param httpListener 请求监听
	 * @param handler
	 * @param args 回调里面需要用的参数，自定义，这些参数会在回调函数里面返回
	 */
	public void syncBaseUser(HttpSimpleListener httpListener, Handler handler, Object... args) {
		// Same single-field body as getVersions, sent to the base-user endpoint.
		JSONObject jsonObj = new JSONObject() ;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", mSyncBaseUserUrl, headers, httpListener, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj,handler, args) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 请求用户基本信息详情
	 * @param args 请求附带的自定义参数
	 */
	public HttpResponse syncBaseUser( Object... args) {
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST",
					mSyncBaseUserUrl,
					headers,
					HttpActionRequest.RESULT_TYLE_NORMAL,
					HttpActionRequest.DATA_TRANSFERS_TYPE_V2,
					jsonObj,
					args);
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		return res;
	}
	
	/**
	 * 请求第三方绑定信息
	 * @param httpListener 请求监听
	 * @param handler
	 * @param args 回调里面需要用的参数，自定义，这些参数会在回调函数里面返回
	 */
	public void syncBaseSysrelative(HttpSimpleListener httpListener, Handler handler, Object... args) {
		// Same single-field body as getVersions, sent to the third-party binding endpoint.
		JSONObject jsonObj = new JSONObject() ;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", mThirdBindUrl, headers, httpListener, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj, handler, args) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 请求第三方绑定信息
	 * @param args 请求附带的自定义参数
	 */
	public HttpResponse syncBaseSysrelative(Object... args) {
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mThirdBindUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj,  args) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		return res;
	}
	
	/**
	 * 请求好友列表
	 * @param pc 批次号
	 * @param k3 好友列表增量同步上下文
	 * @return 好友列表
	 */
	public HttpResponse syncOfRoster(String pc, String k3, int pageNo, int pageSize){
		
		// Example: pc "1700", k3 "5", pageNo 2, pageSize 20 give
		// {"username":...,"k3":"5","pc":"1700","pageno":2,"pagesize":20}, with the paging values
		// as JSON numbers.
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			// With org.json, putting a null value removes the key, so a null k3 or pc is simply
			// absent from the body.
			jsonObj.put("k3", k3) ;
			jsonObj.put("pc", pc);
			jsonObj.put("pageno", pageNo);
			jsonObj.put("pagesize", pageSize);
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			// No extra args are passed; this is the blocking call with no callback context.
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mFriendsUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 同步群组成员
	 * @param pageNo 分页参数
	 * @param pageSize 分页大小
	 * @param k4 群增量同步上下文
	 */
	public HttpResponse syncGroupMember(int pageNo, int pageSize, String k4){
		
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			// Paging goes under lowercase pageno and pagesize as numbers, matching the roster
			// request.
			jsonObj.put("k4", k4) ;
			jsonObj.put("pageno", pageNo);
			jsonObj.put("pagesize", pageSize);
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mGroupMemberUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 同步群组列表
	 * @param k5 群列表增量同步上下文
	 * @param pageNo 分页参数
	 * @param pageSize 分页大小
	 */
	public HttpResponse syncGroupList(String k5, int pageNo, int pageSize){
		
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			jsonObj.put("k5", k5) ;
			// This endpoint receives camel-case pageNo and pageSize, unlike the lowercase keys
			// used by the other paged methods here.
			jsonObj.put("pageNo", pageNo);
			jsonObj.put("pageSize", pageSize);
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mGroupListUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 请求公众号基本信息
	 * @param pageSize 分页大小
	 * @param k6 增量同步上下文
	 */
	public HttpResponse syncPublicAccountInfo(int pageSize,String k6){
		
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			jsonObj.put("k6", k6) ;
			// The size is sent as a string, so 20 becomes "20"; the body has no page number, and
			// only k6 and the size vary between calls.
			jsonObj.put("pagesize", String.valueOf(pageSize));
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mPublicAccountInfoUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	* 关注的公众号
	* @param pageSize 分页大小
	* @param k7 公众号好友列表增量同步上下文
	*/
	public HttpResponse syncPublicAttention(int pageSize, String k7 ){
		
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			jsonObj.put("k7", k7) ;
			jsonObj.put("pagesize",  String.valueOf(pageSize));
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mAttentionPublicUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 获取默认关注的公众号
	 * @param pageSize 分页大小
	 * @param k7 版本号
	 * @return
	 */
	public HttpResponse syncDefaultAttention(int pageSize, String k7 ){
		
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			// The argument is sent under the key "version", not under its parameter's own name.
			jsonObj.put("version", k7) ;
			jsonObj.put("pagesize",  String.valueOf(pageSize));
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mNoAttentionPublicUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 同步最近搜索的关键字
	 * @param pageNo 分页大小
	 * @param pageSize 分页参数
	 * @param k8    关键字增量同步上下文
	 */
	public HttpResponse syncKeyWord(int pageNo , int pageSize ,String k8 ){
		
		// Both paging values go into the body as strings rather than numbers.
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("username", mUserName) ;
			jsonObj.put("k8", k8) ;
			jsonObj.put("pageno", String.valueOf(pageSize));
			jsonObj.put("pagesize", String.valueOf(pageNo));
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mKeywordUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 同步消息免打扰信息
	 * @param k9 消息免打扰增量同步上下文
	 * @param pageNo 分页参数
	 * @param pageSize 每页显示条数
	 */
	public HttpResponse syncMsgHint(String k9, int pageNo, int pageSize){
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			// The body holds only k9 and the two paging strings; no username key is added here.
			jsonObj.put("k9", k9) ;
			jsonObj.put("pageno", String.valueOf(pageNo));
			jsonObj.put("pagesize", String.valueOf(pageSize));
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;

			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mSyncMsgHintUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return res;
	}
	
	/**
	 * 群组全量交易接口
	 * @param k10 群组增量同步上下文
	 * @param pageNo 分页参数
	 * @param isEnd 是否最后一页
	 */
	public HttpResponse synGroupAllChangeInfo(String k10, int pageNo, boolean isEnd){
		JSONObject jsonObj = new JSONObject() ;
		HttpResponse res = null;
		try {
			jsonObj.put("k10", k10) ;
			jsonObj.put("pageno", String.valueOf(pageNo));
			// Stringified, so true is sent as "true" and false as "false".
			jsonObj.put("isEnd", isEnd + "");
			
			HashMap<String, Object> headers = new HashMap<String, Object>() ;
			headers.put("Content-Type", "application/json") ;
			
			res = HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", mSynGroupAllChangeInfoUrl, headers, HttpActionRequest.RESULT_TYLE_NORMAL , HttpActionRequest.DATA_TRANSFERS_TYPE_V2, jsonObj) ;
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		return res;
	}
}
