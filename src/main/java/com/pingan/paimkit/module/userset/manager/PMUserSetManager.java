/*
 * Handles the logged-in user's profile. It checks edits locally, hands each one to a new
 * UserSetProcessing, and broadcasts successful changes to other modules. The manager passes itself
 * to every UserSetProcessing. onSetUserResult, its SetUserListener callback, sends a
 * CommandMessage with opcode 2 and the cached user information when the code is 200.
 * commandMessage tells the registered UserUpdateViewListener to refresh when an update concerns
 * the current user. Failed checks return code 500 with a message. updateNickName and
 * updateSignature set 200 right after the processing call, without reading its outcome.
 */
package com.pingan.paimkit.module.userset.manager;

import android.text.TextUtils;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.BaseProcessor;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.userset.bean.InfoUpdateResultBean;
import com.pingan.paimkit.module.userset.listener.PMGetUserInfoListener;
import com.pingan.paimkit.module.userset.listener.QueryCustomIdListener;
import com.pingan.paimkit.module.userset.listener.SetHeadPhotoListener;
import com.pingan.paimkit.module.userset.listener.SetUserListener;
import com.pingan.paimkit.module.userset.listener.UserUpdateViewListener;
import com.pingan.paimkit.module.userset.processing.UserSetProcessing;
import com.pingan.paimkit.plugins.emoji.EmojiParser;

public class PMUserSetManager extends BaseManager implements SetUserListener {
	private static final String TAG = PMUserSetManager.class.getSimpleName();
	private static PMUserSetManager mSetManager;
	private UserUpdateViewListener mUserUpdateViewListener;
	
	/**
	 * The whole method is synchronized, so every call takes the class lock, not just the first.
	 */
	public static synchronized PMUserSetManager getInstanct() {
		if (mSetManager == null) {
			mSetManager = new PMUserSetManager();
		}
		return mSetManager;
	}

	private PMUserSetManager() {
		super(new BaseProcessor(PAConnectManager.getInstace()));
	}


	public void getUserInformation(PMGetUserInfoListener userInfoListener) {
		// A cached profile is returned at once with code 200 and no server request; only when
		// nothing is cached is the profile fetched.
		FriendsContact userInformation = PMDataManager.getInstance().getUserInformation();
		if (userInformation != null) {
			userInfoListener.getUserInfo(new InfoUpdateResultBean(200, "从内存中获取"), userInformation);
			return;
		}
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.getUserInfoFromServer(userInfoListener);
	}
	
	public InfoUpdateResultBean updateNickName(String nickName) {
		InfoUpdateResultBean infoUpdateResultBean = new InfoUpdateResultBean();
		// Nickname checks run in order: empty, then '&' or space, then emoji. The first failure
		// returns 500 with its message and nothing is sent; for example, "a b" fails the second
		// check.
		if (TextUtils.isEmpty(nickName)) {
			infoUpdateResultBean.setmResultCode(500);
			infoUpdateResultBean.setMassage("昵称不能为空");
			return infoUpdateResultBean;
		}
		
		if (nickName.contains("&") || nickName.contains(" ")) {
			infoUpdateResultBean.setmResultCode(500);
			infoUpdateResultBean.setMassage("昵称中含有空格或者其他非法字符比如&");
			return infoUpdateResultBean;
		}
		if (EmojiParser.isEmojiFace(null, nickName)) {
			infoUpdateResultBean.setmResultCode(500);
			infoUpdateResultBean.setMassage("昵称中含有表情符号");
			return infoUpdateResultBean;
		}
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.updateNickName(nickName);
		infoUpdateResultBean.setmResultCode(200);
		return infoUpdateResultBean;
	}

	public void setNeedVerify(boolean isVerify, ResultListener listener){
		// true becomes "1" and false becomes "0" for the needValidate field.
		String value = isVerify ? "1" : "0";
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.setNeedVerify("needValidate", value, listener);
	}

	/**
	 * This overload sets a different field, expertSmsOneSwitch, and always sets it to "0";
	 * needValidate is left alone.
	 */
	public void setNeedVerify(ResultListener listener){
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.setNeedVerify("expertSmsOneSwitch", "0", listener);
	}

	public void queryVerifyState(ResultListener listener){
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.queryVerifyState(listener);
	}
	
	public void updateSex(String sex) {
		new UserSetProcessing(this).updateSex(sex);
	}
	
	public void updateRegion(String soure) {
		new UserSetProcessing(this).updateRegion(soure);
	}

	public InfoUpdateResultBean updateSignature(String soure) {
		InfoUpdateResultBean infoUpdateResultBean = new InfoUpdateResultBean();
		// Signatures get only the emoji check, so empty text is passed on to processing.
		if (EmojiParser.isEmojiFace(null, soure)) {
			infoUpdateResultBean.setmResultCode(500);
			infoUpdateResultBean.setMassage("暂时不支持个性签名中含有表情符号");
			return infoUpdateResultBean;
		}
		new UserSetProcessing(this).updateSignature(soure);
		infoUpdateResultBean.setmResultCode(200);
		return infoUpdateResultBean;
	}

	public InfoUpdateResultBean updateMoblePhone(String soure) {
		return new UserSetProcessing(this).updateMoblePhone(soure);
	}

	
	public void updateUserPhoto(String url, SetHeadPhotoListener setHeadPhotoListener) {
		// An empty url is reported through the listener at once with code 500, since this method
		// has no return value.
		if (TextUtils.isEmpty(url)) {
			InfoUpdateResultBean infoUpdateResultBean = new InfoUpdateResultBean(500, "参数错误");
			setHeadPhotoListener.OnUpdatePhotoFinish(infoUpdateResultBean);
			return;
		}
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.updteUserPhoto(url, setHeadPhotoListener);
	}

	@Override
	public void onSetUserResult(UserSetType userSetType, InfoUpdateResultBean infoUpdateResultBean) {
		// A null result is ignored, and any code other than 200 ends here without notifying other
		// modules.
		if (infoUpdateResultBean == null) {
				return;
		}
		if (infoUpdateResultBean.getmResultCode() == 200) {
			PALog.v(TAG, "发送了一个更新到其他模块，更新的信息："+userSetType.toString());
			sendNotifiMessage(new CommandMessage(2, PMDataManager.getInstance().getUserInformation()));
		}
	}

    @Override
    protected void commandMessage(int opCode, int code, Object result) {
        // Only FriendsContact results whose user name matches the logged-in user trigger a
        // refresh, and only when a listener is registered.
        if (result instanceof FriendsContact) {
            FriendsContact mFriendsContact = (FriendsContact)result;
            if (PMDataManager.getInstance().getUsername().equals(mFriendsContact.getUserName())) {
                if (mUserUpdateViewListener != null) {
                    mUserUpdateViewListener.updataUser(true);
                }
            }
        }
    }
    
    /**
     * Holds a single listener: setting a new one replaces the old one, and setting null stops
     * refresh callbacks.
     */
    public void setUserUpdateViewListener(UserUpdateViewListener mUserUpdateViewListener) {
        this.mUserUpdateViewListener = mUserUpdateViewListener;
    }

	public void queryCustomIdByUserName(String userName, QueryCustomIdListener idListener){
		UserSetProcessing userSetProcessing = new UserSetProcessing(this);
		userSetProcessing.queryCustomIdByUserName(userName, idListener);
	}
}
