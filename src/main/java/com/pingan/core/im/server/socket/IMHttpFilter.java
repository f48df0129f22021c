/*
 * Rewrites request URLs between a normal and a VIP host, and decides whether a failed HTTP action
 * should be resent after the login session expires. The VIP flag is read from shared preferences
 * on every call. onBeginFilter swaps the configured normal host for the VIP host before a request,
 * and onFinishFilter swaps it back afterwards. onRepeatFilter checks a response for certain server
 * codes. It compares the request's login session with the current one, then retries at once or
 * first logs in again with an access token.
 */
package com.pingan.core.im.server.socket;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.http.IMHttpTokenManager;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpFilterListener;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.SharedPreferencesUtil;

import org.json.JSONObject;

public class IMHttpFilter implements HttpFilterListener{

	private final String TAG = IMHttpFilter.class.getSimpleName();
	
	@Override
	public void onBeginFilter(HttpRequest req) {
		// The flag defaults to false when nothing is stored; the cast expects a Boolean under this
		// key.
		Boolean vipStatus = (Boolean)SharedPreferencesUtil.getValue(AppGlobal.getInstance().getApplicationContext(),"user_info_","key_isvip",false);
		if(vipStatus){
			//替换url
			String url = req.getUrl();
			String host = PAConfig.getConfig("UM_HOST");
			if(!Tools.isEmpty(url) && url.contains(host)){
				String newUrl = url.replace(host, PAConfig.getConfig("UM_HOST_VIP"));
				PALog.d("onUrlFilter", "newUrl:"+newUrl);
				req.setUrl(newUrl);
			}
		}
	}

	@Override
	public void onFinishFilter(HttpRequest req) {
		Boolean vipStatus = (Boolean)SharedPreferencesUtil.getValue(AppGlobal.getInstance().getApplicationContext(),"user_info_","key_isvip",false);
		if(vipStatus){
			//替换url
			String url = req.getUrl();
			// This reverses the begin step, so the request again holds the normal host and a later
			// onBeginFilter call can find and swap it.
			String host = PAConfig.getConfig("UM_HOST_VIP");
			if(!Tools.isEmpty(url) && url.contains(host)){
				String newUrl = url.replace(host, PAConfig.getConfig("UM_HOST"));
				PALog.d("onUrlFilter", "newUrl:"+newUrl);
				req.setUrl(newUrl);
			}
		}
	}
	
	@Override
	public boolean onRepeatFilter(HttpRequest req, HttpResponse httpResponse) {
		try {
			if (httpResponse instanceof HttpActionResponse) {
				// Only responses of this type with state code 0 are examined; everything else
				// falls through to return false.
				if (((HttpActionResponse) httpResponse).getStateCode() == 0) {
					Object responseData = ((HttpActionResponse) httpResponse).getResponseData();
					JSONObject jsonObject = null;
					
					// The body may arrive as raw text or already parsed; any other type leaves
					// jsonObject null and only logs a warning.
					if(responseData instanceof String){
						jsonObject = new JSONObject(responseData.toString());
					}else if(responseData instanceof JSONObject){
						jsonObject = (JSONObject) responseData;
					}
					
					PALog.w(TAG, "httpFrame  "+jsonObject);
					if(jsonObject != null){
						String code = jsonObject.optString("code");
						// Codes 611, 606 and 1111 are treated as an expired signature; any other
						// code falls through to return false.
						if("611".equals(code)|| "606".equals(code) || "1111".equals(code)){//签名过期
							PALog.w(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  loginSession超时    url:"+req.getUrl(),PALog.FILE_NAME_SESSION_AND_DEFAULT);
							
							LoginSession newSession = IMClientConfig.getInstance().getLoginSession();
							LoginSession oldSession = req.getLoginSession();

							PALog.i(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  请求使用LoginSession:"+oldSession+"  当前使用LoginSession"+newSession,
									PALog.FILE_NAME_SESSION_AND_DEFAULT);
							LoginSession updataLoginSession = null;
							if(newSession.isActive()){
								// A request session created before the current one, for example at
								// time 100 against 200, means another path has already renewed it,
								// so cookies are reset and the request is simply retried.
								if(oldSession.getCreateTime() < newSession.getCreateTime()){//已经重置了loginSession，只要告诉调用者，重试就可以了
									PALog.w(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  loginSession已经被其他方式重置   尝试重新请求",PALog.FILE_NAME_SESSION_AND_DEFAULT);
									AppGlobal.getInstance().resetHttpCookie();
									return true;
								}else{
									PALog.w(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  后端出Bug了?  loginSession依然活跃，却提示失效了",PALog.FILE_NAME_SESSION_AND_DEFAULT);
									updataLoginSession = IMHttpTokenManager.getInstance().loginWithAccesstoken(newSession.getCreateTime());
								}
							}else{//loginSession没有处于活跃状态
								// When the current session is inactive, or active but not newer
								// than the request's, a re-login is attempted with the current
								// session's creation time.
								updataLoginSession = IMHttpTokenManager.getInstance().loginWithAccesstoken(newSession.getCreateTime());
							}
							
							// A non-null session from the re-login means the request is resent;
							// null stops it.
							if(updataLoginSession != null){
								//重新登陆成功
								PALog.i(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  持续登陆成功  updataLoginSession:"+updataLoginSession+"   正在尝试重发",PALog.FILE_NAME_SESSION_AND_DEFAULT);
								return true;
							}else{
								//重新登陆失败
								PALog.w(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+ "  持续登陆失败",PALog.FILE_NAME_SESSION_AND_DEFAULT);
								return false;
							}
							
						
						}
					}else{
						PALog.w(TAG, "httpFrame  "+req.getClass().getSimpleName()+"  threadName:"+Thread.currentThread().getName()+"  url:"+req.getUrl()+"  返回的数据不是json格式  responseData："+responseData,PALog.FILE_NAME_SESSION_AND_DEFAULT);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as malformed JSON in the String case, is printed and ends in
			// false, so no retry happens.
			e.printStackTrace();
		}
		return false;
	}

}
