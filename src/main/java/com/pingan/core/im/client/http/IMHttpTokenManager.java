package com.pingan.core.im.client.http;

import android.content.Context;
import android.content.Intent;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.server.PAIMRemoteService;

import org.json.JSONObject;

public class IMHttpTokenManager {
	private final String TAG = IMHttpTokenManager.class.getSimpleName();
	private LoginSession mResultLoginSession;
	private volatile Object mLokeObject;
	public static IMHttpTokenManager mInstance;
	
	public static IMHttpTokenManager getInstance(){
		if(mInstance==null)
			mInstance=new IMHttpTokenManager();
		
		return mInstance;
	}
	
	
	private IMHttpTokenManager(){
	
	}
	
	/**
	 * 持续登陆
	 * @param sessionCreateTime http请求发出时，本地保存的session生成时间，判断当前session和请求时的session生成时间长短，已确定是否需要持续登陆
	 * @return
	 */
	public synchronized LoginSession loginWithAccesstoken(long sessionCreateTime){
		mResultLoginSession=null;
		
		if(IMClientConfig.getInstance().getLoginSession().getCreateTime()<=sessionCreateTime){
			//当前session创建时间不晚于请求时的创建时间，说明session未更新过
			PALog.d(TAG, "httpFrame  threadName:"+Thread.currentThread().getName()+" 正在持续登录", "txt_session");
			
			Object lokeObject=new Object();
			mLokeObject=lokeObject;
			synchronized (lokeObject) {
				requestLoginAccesstoken(AppGlobal.getInstance().getApplicationContext());
				
				// 程序加锁
				semaphoreLoke();
			}
			PALog.d(TAG, "httpFrame  threadName:"+Thread.currentThread().getName()+" 持续登陆返回结果："+mResultLoginSession, "txt_session");
		}else{
			PALog.d(TAG, "httpFrame  threadName:"+Thread.currentThread().getName()+" LoginSession已经更新无需持续登陆", "txt_session");
			mResultLoginSession=IMClientConfig.getInstance().getLoginSession();
		}
		
		return mResultLoginSession;
	}
	
	private void semaphoreLoke(){
		try {
			synchronized (mLokeObject) {
				mLokeObject.wait();//形成信号量 开启一个阻塞线程
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void semaphoreRelease(){
		synchronized (mLokeObject) {
			//唤醒 wait 继续执行代码 和 锁定状态对称的一个状态
			mLokeObject.notify();
			mLokeObject=null;
		}
	}
	
	private void requestLoginAccesstoken(Context context){
		
		//请求结果通过onIMConnectState异步返回
		Intent intent=getIMRemoteServiceIntent(context);
		intent.putExtra("type", 5);
		context.startService(intent);
	}
	
	private Intent getIMRemoteServiceIntent(Context context){
		Intent intent= new Intent(context, PAIMRemoteService.class);
		intent.setAction("action.com.pingan.core.im.client.push.PAIMRemoteService." + context.getApplicationInfo().packageName);
		return intent;
	}
	
	private Object mLokeObjectForSyn=new Object();
	
	/**
	 * 持续登陆结果
	 * 
	 * @param mIMConnectState
	 */
	public void onIMConnectState(IMConnectState mIMConnectState) {
		synchronized (mLokeObjectForSyn) { // 锁定线程
			if (mLokeObject == null) { // 没有等待中的持续登陆请求
				return;
			}

			if (mIMConnectState.getType() == 9) {
				PALog
						.d(TAG, "httpFrame  threadName:"
								+ Thread.currentThread().getName()
								+ "  onIMConnectState 持续登陆成功",
								PALog.FILE_NAME_SESSION_AND_DEFAULT);
				try {
					String response = mIMConnectState.getMsg();

					JSONObject jObj = new JSONObject(response);
					int code = jObj.optInt("code", 0);

					if (code == 200) {

						JSONObject jsonObject = jObj.optJSONObject("body");
						String ls = jsonObject.optString("ls");
						if (ls != null && ls.length() > 0) {
							mResultLoginSession = new LoginSession(
									ls,
									System.currentTimeMillis(),
									System.currentTimeMillis());
							IMClientConfig.getInstance().setLoginsession(
									mResultLoginSession);
							//重置HTTPCOOKIE
							AppGlobal.getInstance().resetHttpCookie();

							PALog
									.d(
											TAG,
											"httpFrame  threadName:"
													+ Thread.currentThread()
															.getName()
													+ "  onIMConnectState LoginSession重置成功",
											PALog.FILE_NAME_SESSION_AND_DEFAULT);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// 唤醒阻塞的线程
				semaphoreRelease();
			} else if (mIMConnectState.getType() == 10) {
				PALog
						.d(TAG, "httpFrame  threadName:"
								+ Thread.currentThread().getName()
								+ "  onIMConnectState 持续登陆失败  ",
								PALog.FILE_NAME_SESSION_AND_DEFAULT);
				// 唤醒阻塞的线程
				semaphoreRelease();
			}
		}

	}
	
}
