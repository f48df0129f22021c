/*
 * Parses scanned join links into a type, domain and number, starts the SDK's RtComp initialization
 * from JoinParams, and opens a live screen once the SDK reports a launch code. OnScanParseListener
 * receives the parse results. OnJoinListerner receives the login, watchword and nickname prompts,
 * the launch code and any error codes. initWithGensee stores joinParams, which login later reads
 * to build the share link, choose the activity and persist the params, so login must follow an
 * initWithGensee call on the same instance. The error helpers cast the given activity to
 * BaseActivity.
 */
package com.gensee.holder.join;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gensee.app.GLiveApplication;
import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.AccessResEntity;
import com.gensee.entity.InitParam;
import com.gensee.entity.JoinParams;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.RespWebcastInteract;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.ErrorActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.PortraitLiveActivity;
import com.gensee.glive.live.PureVideoLiveActivity;
import com.gensee.glive.manage.service.IHttpProxyResp;
import com.gensee.glive.manage.service.ReqMultiple;
import com.gensee.glive.manage.service.RespBase;
import com.gensee.net.AbsRtAction.ErrCode;
import com.gensee.net.RtComp;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.util.HashMap;
import java.util.Map;

public class Join implements RtComp.Callback {
	private OnJoinListerner onJoinListerner;
	public static final String WEBCAST_TYPE = "webcast";
	public static final String TRAINING_TYPE = "training";

	/**
	 * Set by either initWithGensee overload and read by onAccessResult and login; it stays null
	 * until one of those has run.
	 */
	private JoinParams joinParams;
	private OnScanParseListener iScanParse;

	public void setOnScanParseListener(OnScanParseListener iScanParse) {
		this.iScanParse = iScanParse;
	}

	public void setOnJoinListener(OnJoinListerner onJoinListerner) {
		this.onJoinListerner = onJoinListerner;
	}

	/**
	 * Sends the webcast lookup request by default.
	 */
	public void parseScanMessage(String msg) {
		parseScanMessage(msg, true);
	}

	/**
	 * 扫描二维码返回信息解析
	 * 
	 * @param msg
	 *            解析的信息
	 * @param sendReq
	 *            是否发送请求
	 */
	public void parseScanMessage(String msg, final boolean sendReq) {
		// Only these three path markers are recognized; any other text reports the webcast type
		// with an empty domain and number.
		if (msg.contains("/webcast/site/entry/")
				|| msg.contains("/training/site/r/")
				|| msg.contains("/training/site/s/")) {
			String temp = null;
			String temp2 = "";
			int length = msg.length();
			int index2 = length;
			// The default offset 7 skips a four-letter scheme plus "://"; with a parsed scheme the
			// offset is its length plus 3, so "https" gives 8.
			int startPoint = 7;
			String protocol = Uri.parse(msg).getScheme();
			if (protocol != null && protocol.length() > 0) {
				startPoint = protocol.length() + 3;
			}
			// The query string is cut off, so the host and path come only from the part before
			// '?'.
			int index = msg.indexOf('?');
			if (index >= 0) {
				index2 = index;
			}
			temp2 = msg.substring(startPoint, index2);
			temp = temp2.substring(0, temp2.indexOf("/"));
			// 去掉端口
			String[] temps = temp.split(":");
			if (temps != null && temps.length > 0) {
				temp = temps[0];
			}

			if (msg.contains("/webcast/site/entry/")) {
				// The number is the last path segment after its first '-', so "join-abc" gives
				// "abc"; with no '-', indexOf gives -1 and the whole segment is kept.
				String num = msg.substring(msg.lastIndexOf("/") + 1, length);
				num = num.substring(num.indexOf("-") + 1, num.length());

				if (sendReq) {
					Map<String, String> mapParams = new HashMap<String, String>();
					mapParams.put("type", "1");
					mapParams.put("configId", num);
					String domain;
					String[] temp1 = temp.split(":");
					if (temp1 != null && temp1.length > 0) {
						domain = temp1[0];
					} else {
						domain = temp;
					}

					mapParams.put("domain", domain);
					final String domainV = temp;
					// The config id is exchanged for the room number over HTTPS at the scanned
					// host; the number reported stays empty unless the HTTP code is 200 and the
					// result reports success.
					ReqMultiple
							.reqWebcastInteract("https://" + temp
									+ "/webcast/site/interact!webcast",
									mapParams, new IHttpProxyResp() {

										@Override
										public void onResp(RespBase t) {
											String number = "";
											RespWebcastInteract webcastInteract = (RespWebcastInteract) t
													.getResultData();
											if (t.getHttpResultCode() == 200
													&& webcastInteract.isValueResultSuccess()) {
												number = webcastInteract
														.getNumber();
											}
											if (iScanParse != null) {
												iScanParse.scanParse(WEBCAST_TYPE,
														domainV, number);
											}
										}
									});
				} else {// 不发送请求的处理方式
					// Without a request, the config id itself is reported as the number.
					if (iScanParse != null) {
						iScanParse.scanParse(WEBCAST_TYPE, temp, num);
					}
				}
			} else if (msg.contains("/training/site/r/")
					|| msg.contains("/training/site/s/")) {
				// Training links keep the whole last segment as the number, with no dash
				// stripping, so ".../training/site/s/12345" gives "12345".
				String num = msg.substring(msg.lastIndexOf("/") + 1, length);
				if (iScanParse != null) {
					iScanParse.scanParse(TRAINING_TYPE, temp, num);
				}
			}
		} else {
			if (iScanParse != null) {
				iScanParse.scanParse(WEBCAST_TYPE, "", "");
			}
		}
	}

	/**
	 * 初始化Gensee
	 * 
	 * @param joinParams
	 *            加入参数
	 * @param activity
	 */
	public void initWithGensee(JoinParams joinParams, Activity activity) {
		this.joinParams = joinParams;
		// A global SDK flag; only this overload sets it.
		GenseeConfig.isTwoStep = true;
		// Access results are routed in order: loginTag "1" asks for login and passes whether a
		// watchword is also needed; otherwise watchword "1" asks for the watchword; otherwise the
		// nickname is asked for. Each of these returns true, and a null entity falls back to the
		// base handling. The subject is saved to preferences first.
		RtComp rtComp = new RtComp(activity, this) {
			@Override
			protected boolean onAccessResult(AccessResEntity access) {
				if (access == null) {
					return super.onAccessResult(access);
				}
				String subject = access.getSubject();
				GLiveSharePreferences.getIns().putSubject(subject);
				if ("1".equals(access.getLoginTag())) {// 判断是否需要登录
					if (onJoinListerner != null) {
						onJoinListerner.needLogin(subject,
								Join.this.joinParams.getNumber(),
								Join.this.joinParams.getAppServiceType(),
								Join.this.joinParams.getDomain(),
								access.getWebcastId(),
								"1".equals(access.getWatchword()));
					}
					return true;
				} else {
					if ("1".equals(access.getWatchword())) {// 判断密码设置
						if (onJoinListerner != null) {
							onJoinListerner.needWatchWord(subject,
									Join.this.joinParams.getNumber(),
									Join.this.joinParams.getAppServiceType(),
									Join.this.joinParams.getDomain(),
									access.getWebcastId());
						}
						return true;
					} else {
						if ("1".equals(access.getWatchword())) {
							return super.onAccessResult(access);

						} else {
							if (onJoinListerner != null) {
								onJoinListerner.needNickName(subject,
										Join.this.joinParams.getNumber(),
										Join.this.joinParams.getAppServiceType(),
										Join.this.joinParams.getDomain(),
										access.getWebcastId());
							}
							return true;
						}
					}
				}
			}
		};

		InitParam init = new InitParam();
		init.setDomain(joinParams.getDomain());
		// joinType 0 joins by number; any other value joins by live id.
		if (joinParams.getJoinType() == 0) {
			init.setNumber(joinParams.getNumber());
		} else {
			init.setLiveId(joinParams.getLiveId());
		}

		init.setNickName(joinParams.getName());
		init.setJoinPwd(joinParams.getPwd());
		init.setLoginAccount(joinParams.getLoginAccount());
		init.setLoginPwd(joinParams.getLoginPwd());
		// appServiceType 0 maps to WEBCAST and any other value to TRAINING.
		init.setServiceType(joinParams.getAppServiceType() == 0 ? ServiceType.WEBCAST
				: ServiceType.TRAINING);
		init.setUserId(joinParams.getUserId());

		// pubMode 0 joins as attendee only; modes 1, 2 and any unknown value set host-join-only
		// instead.
		switch (joinParams.getPubMode()) {
		case 0://完整样式，观看
			rtComp.setbAttendeeOnly(true);
			rtComp.setHostJoinOnly(false);
			break;
		case 1://纯视频
		case 2://竖版视频直播
		default:
			rtComp.setbAttendeeOnly(false);
			rtComp.setHostJoinOnly(true);
			break;
		}
		rtComp.initWithGensee(init);
	}

	/**
	 * 初始化Gensee，带用户数据
	 * 
	 * @param joinParams
	 *            加入参数
	 * @param activity
	 * @param userData
	 */
	public void initWithGensee(JoinParams joinParams, Activity activity,
			boolean userData) {
		// Same setup as the other overload, but it keeps the base RtComp access handling, leaves
		// isTwoStep as it is and passes the user data into InitParam.
		this.joinParams = joinParams;
		RtComp rtComp = new RtComp(activity, this);

		InitParam init = new InitParam();
		init.setDomain(joinParams.getDomain());
		if (joinParams.getJoinType() == 0) {
			init.setNumber(joinParams.getNumber());
		} else {
			init.setLiveId(joinParams.getLiveId());
		}

		init.setNickName(joinParams.getName());
		init.setJoinPwd(joinParams.getPwd());
		init.setLoginAccount(joinParams.getLoginAccount());
		init.setLoginPwd(joinParams.getLoginPwd());
		init.setServiceType(joinParams.getAppServiceType() == 0 ? ServiceType.WEBCAST
				: ServiceType.TRAINING);
		init.setUserId(joinParams.getUserId());
		init.setUserData(joinParams.getUserData());
		GenseeLog.i("joinParams.getUserData:" + joinParams.getUserData());

		switch (joinParams.getPubMode()) {
		case 0://完整样式，观看
			rtComp.setbAttendeeOnly(true);
			rtComp.setHostJoinOnly(false);
			break;
		case 1://纯视频
		case 2://竖版视频直播
		default:
			rtComp.setbAttendeeOnly(false);
			rtComp.setHostJoinOnly(true);
			break;
		}
		rtComp.initWithGensee(init);
	}

	@Override
	public void onInited(String lunchCode) {
		if (onJoinListerner != null) {
			onJoinListerner.join(lunchCode, null);
		}
	}

	@Override
	public void onErr(int errorCode) {
		if (onJoinListerner != null) {
			onJoinListerner.onError(errorCode);
		}
	}

	public void login(Activity activity, String lunchCode, LoginResEntity login) {
		login(activity, lunchCode, login, true);
	}

	/**
	 * 初始化完成后的调用
	 * 
	 * @param activity
	 * @param lunchCode
	 * @param login
	 * @param isStart
	 *            是否启动直播界面
	 */
	public void login(Activity activity, String lunchCode, LoginResEntity login, boolean isStart) {
	    
		String shareurl = "";
		// Service type 0 builds a webcast entry link from the conference id, and 1 builds a
		// training link from the number; other types leave it empty, and nothing is stored.
		if (joinParams.getAppServiceType() == 0) {
			String confid = "";
			if (lunchCode != null) {
				// The conference id is the text after "ConfID=" up to the next newline, so
				// "ConfID=778899\nX" gives "778899"; the launch code must have a newline after the
				// value.
				confid = lunchCode.substring(lunchCode.indexOf("ConfID=")
						+ "ConfID=".length());
				confid = confid.substring(0, confid.indexOf('\n'));
			} else if (login != null) {
				// With no launch code, the id comes from the login entity instead.
				confid = login.getWebcastId();
			}
			shareurl = String.format("https://%s/webcast/site/entry/join-%s",
					joinParams.getDomain(), confid);
		} else if (joinParams.getAppServiceType() == 1) {
			shareurl = String.format("https://%s/training/site/s/%s",
					joinParams.getDomain(), joinParams.getNumber());
		}

		if (!"".equals(shareurl)) {
			GLiveSharePreferences.getIns().putShareAddr(shareurl);
		}
		if (isStart) {
    		// pubMode 1 opens the pure video screen, 2 the portrait screen, and any other value
    		// the full live screen, matching the modes set up in initWithGensee.
    		int pubMode = joinParams.getPubMode();
    		Intent i = new Intent();
    		i.setClass(activity, 
    		        pubMode == 1 ? PureVideoLiveActivity.class : 
    		            pubMode == 2 ? PortraitLiveActivity.class : LiveAcitivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("APP_START_TYPE", "APP_DESKTOP_START");
    		bundle.putSerializable("APP_LUNACH_CODE", lunchCode);
    		bundle.putSerializable("APP_LUNACH_ENTITY", login);
    		bundle.putSerializable("APP_JOIN_PARAMS", joinParams);
    		bundle.putSerializable("LIVE_ENTER_FLAG", getLiveEnterFlag());
    		i.putExtras(bundle);
    		activity.startActivity(i);
    		
    		// Join params are persisted only when a live screen is actually started.
    		saveLoginParams();
		}
	}

	/**
	 * 获取直播进入标记
	 * @return
	 */
	private boolean getLiveEnterFlag(){
	    // Reports false when no listener is set.
	    return onJoinListerner != null && onJoinListerner.getLiveEnterFlag();
	}
	
	/**
	 * 存储登录参数
	 */
	private void saveLoginParams()  {
		GLiveSharePreferences.getIns().putJoinParams(joinParams);
	}
	
	/**
	 * 显示错误信息
	 * 
	 * @param errorCode
	 */
	public void showErrMsg(final Activity activity, int errorCode) {
		// A third-party authority error replaces the current screen with the error activity; any
		// other code shows a dialog with the application's error text, which is empty when there
		// is no application instance.
		if (errorCode == ErrCode.ERR_THIRD_CERTIFICATION_AUTHORITY) {
			String msg = activity.getString(R.string.gs_join_webcast_err_third_auth);
			startErrActivity(activity, msg);
		}else{
			String msg = GLiveApplication.getInstance() != null ? GLiveApplication
					.getInstance().getErrStr(errorCode) : "";
					((BaseActivity) activity).showCancelErrMsg(msg, activity.getResources()
							.getString(R.string.gs_i_known));
		}
	}

	/**
	 * Starts the error screen and finishes the calling activity.
	 */
	private void startErrActivity(Activity activity, String msg) {
		Intent intent = new Intent(activity,ErrorActivity.class);
		intent.putExtra("glive.err.act.intent.msg", msg);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * 显示错误信息
	 * 
	 * @param errorCode
	 * @param clickListener
	 */
	public void showErrMsg(final Activity activity, int errorCode,
			DialogInterface.OnClickListener clickListener) {
		// Code 5 opens the error screen with an empty message; other codes follow the
		// single-argument overload, but the dialog uses the caller's click listener.
		if (errorCode == 5) {
			startErrActivity(activity, "");
		}else if (errorCode == ErrCode.ERR_THIRD_CERTIFICATION_AUTHORITY) {
			String msg = activity.getString(R.string.gs_join_webcast_err_third_auth);
			startErrActivity(activity, msg);
		}else{
			((BaseActivity) activity).showErrMsg("", GLiveApplication
					.getInstance() != null ? GLiveApplication.getInstance()
							.getErrStr(errorCode) : "", activity.getResources().getString(
									R.string.gs_i_known), clickListener);	
		}
	}

	/**
	 * 登录的回调
	 * 
	 */
	public interface OnJoinListerner {
		void needLogin(String subject, String number, int appServiceType, String domain,
				String webcasetId, boolean isNeedWatchword);

		void needWatchWord(String subject, String number, int appServiceType, String domain,
				String webcasetId);

		void needNickName(String subject, String number, int appServiceType, String domain,
				String webcasetId);

		void join(String lunchCode, LoginResEntity login);

		void onError(int errorCode);
		
		/**
		 * Its value is passed to the live screen as the LIVE_ENTER_FLAG extra.
		 */
		boolean getLiveEnterFlag();
	}

	/**
	 * app从二维码跳转时的解析回调
	 * 
	 */
	public interface OnScanParseListener {
		/**
		 * type is WEBCAST_TYPE or TRAINING_TYPE; domain and number are empty when the link is not
		 * recognized, and the number is empty when the webcast lookup fails.
		 */
		void scanParse(String type, String domain, String number);
	}
}
