/*
 * Turns a finished room login into the INI-style configuration text that the callback receives.
 * onLoginEnd, called by the base class, tags the log description with the SDK version and passes
 * converToIni's output to onInited, while errors are relayed through onErr. converToIni writes one
 * key=value line per setting, then an [IDC] section that lists each ping entry under numbered
 * keys.
 */
package com.gensee.net;

import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.MainIdc;
import com.gensee.entity.PingEntity;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.utils.upload.LogProperty;

import java.util.List;

/**
 * 组件请求处理
 * 
 * 
 */
public class RtComp extends AbsRoomSite {

	/**
	 * May be null or replaced through setCallback; both callbacks are skipped while it is null.
	 */
	private Callback mCallback;

	public RtComp(Context context, Callback callback) {
		super(context);
		this.mCallback = callback;
	}

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	@Override
	protected void onErr(int errCode) {
		if (mCallback != null) {
			mCallback.onErr(errCode);
		}
	}

	@Override
    protected void onLoginEnd(LoginResEntity res) {
		// Set before the callback check, so it happens even when there is no callback.
		LogProperty.getIns().setDefDesc(
				"RtSDK" + GenseeConfig.getSDKVersion());
		GenseeLog.d("AbsHttpAction", "onLoginEnd");
		if (mCallback != null) {
			String iniStr = converToIni(res);
			if ("".equals(iniStr)) {
				mCallback.onErr(ErrCode.ERR_SERVICE);
			} else {
				mCallback.onInited(iniStr);
			}

		}
	}

	/**
	 * Requires res.getMainIdc() to be non-null, because its fields are read without a check.
	 */
	private String converToIni(LoginResEntity res) {
		StringBuilder iniBuilder  = new StringBuilder();
		String bakAlbAddr = res.getAlbBakServer();
		String conId = res.getWebcastId();
		MainIdc mainIdc = res.getMainIdc();
		String bulletinExData = res.getUserData();
		// A missing user data value is written as an empty UserInfo entry.
		if (bulletinExData == null) {
			bulletinExData = "";
		}
		
		String uploadUrl = res.getUploadCtrlServerUrl();

		iniBuilder.append("ALBAddress=").append(res.getAlbServer());
		iniBuilder.append('\n');
		iniBuilder.append("ALBAddress2=").append(StringUtil.isEmpty(bakAlbAddr) ? "" : bakAlbAddr);
		iniBuilder.append('\n');
		iniBuilder.append("IPBelong=" + res.getIpowner());
		iniBuilder.append('\n');

		iniBuilder.append("ConfID=")
				.append(StringUtil.isEmpty(conId) ? "" : conId);
		iniBuilder.append('\n');
		iniBuilder.append("ServiceType=" + res.getServicetype());
		iniBuilder.append('\n');
		iniBuilder.append("GlobalUserID=" + res.getUserId());
		iniBuilder.append('\n');
		iniBuilder.append("OwnerSiteID=" + res.getSiteId() + "");
		iniBuilder.append('\n');
		iniBuilder.append("UserName=" + res.getNickName());
		iniBuilder.append('\n');
		iniBuilder.append("UserRole=" + res.getRole());
		iniBuilder.append('\n');
		// UserPri is always written as 0, and InvisibleUser and IsBranding below are written with
		// empty values.
		iniBuilder.append("UserPri=" + 0);
		iniBuilder.append('\n');
		iniBuilder.append("webApiUrl=" + res.getWebUrl() + "\n");
		// isTrue ignores case, so "TRUE" yields needPing=1.
		iniBuilder.append("needPing=" + (isTrue(res.getIsNeedVisitALB()) ? 1 : 0));
		iniBuilder.append('\n');
		iniBuilder.append("idcId=" + mainIdc.getId());
		iniBuilder.append('\n');
		iniBuilder.append("IDCId_Top=" + mainIdc.getCode());
		iniBuilder.append('\n');
		iniBuilder.append("UserInfo=" + bulletinExData);
		iniBuilder.append('\n');
		iniBuilder.append("eventUrl=" + res.getWebUrl());
		iniBuilder.append('\n');
		
		iniBuilder.append("InvisibleUser=");
		iniBuilder.append('\n');
		
		iniBuilder.append("IsBranding=");
		iniBuilder.append('\n');
		
		iniBuilder.append("UploadCtrlServerUrl=");
		iniBuilder.append(uploadUrl == null ? "" : uploadUrl);
		iniBuilder.append('\n');
		
		String diagnoseUploadUrl = mainIdc.getDiagnoseUploadUrl();
		// The DiagnoseUploadUrl line is written only when the IDC supplies one.
		if (diagnoseUploadUrl != null) {
			iniBuilder.append("DiagnoseUploadUrl=");
			iniBuilder.append(diagnoseUploadUrl);
			iniBuilder.append('\n');
		}
		
		
		// A servicetype of "0" maps to CastLine; any other value, including null, maps to
		// TrainLine.
		String classType = "0".equals(res.getServicetype()) ? "CastLine" : "TrainLine";
		if (classType != null) {
			iniBuilder.append("ClassType=");
			iniBuilder.append(classType);
			iniBuilder.append('\n');
		}

		// idcinfo
		iniBuilder.append("[IDC]");
		iniBuilder.append('\n');

		List<PingEntity> pingList = res.getPingArray();

		// Without a ping list the text ends right after the [IDC] header, with no count line.
		if (pingList == null) {
			return iniBuilder.toString();
		}
		String choosePriorNetwork = res.getChoosePriorNetwork();
		int size = pingList.size();
		iniBuilder.append(
				("pingRequired=" + ("true".equals(mainIdc.getPingRequired()) ? "1" : "0")));
		iniBuilder.append('\n');
		iniBuilder.append("count=" + size);
		iniBuilder.append('\n');
		iniBuilder.append("pingThreshold=" + mainIdc.getPingThreshold());
		iniBuilder.append('\n');

		// Keys are numbered from i + 1, and skipped null entries leave gaps: a list of three with
		// a null second entry writes url1 and url3 while count stays 3.
		for (int i = 0; i < size; i++) {
			PingEntity idcInfo = pingList.get(i);
			if (idcInfo == null) {
				continue;
			}
			String url = idcInfo.getPingUrl();
			String id = idcInfo.getCode();
			Object switchType = idcInfo.getSupported();
			String name = idcInfo.getDescription();
			iniBuilder.append("url").append(i + 1).append("=")
					.append((url == null || isTrue(choosePriorNetwork)? "" : url)).append("\n");
			iniBuilder.append("id").append(i + 1).append("=")
					.append((id == null ? "" : id)).append("\n");
			iniBuilder.append("type").append(i + 1).append("=")
					.append((switchType == null ? 3 : switchType)).append("\n");
			iniBuilder.append("name").append(i + 1).append("=").append(name)
					.append("\n");
		}

		return iniBuilder.toString();
	}
	
	
	private boolean isTrue(String b){
		if(StringUtil.isEmpty(b)){
			return false;
		}
		// Boolean.valueOf gives true only for "true", so values such as "1" or "yes" count as
		// false.
		return Boolean.valueOf(b.toLowerCase());
	}



	/**
	 * Extends ErrCode, which supplies onErr and error codes such as ERR_SERVICE.
	 */
	public interface Callback extends AbsRtAction.ErrCode {

		public void onInited(String ini);
	}

}
