/*
 * Edits the signed-in user's profile and fetches it from the server. Nickname, signature, region
 * and sex updates write the value into the shared user object held by PMDataManager. They report
 * success to the SetUserListener at once, then send the request with this object as the HTTP
 * callback. onHttpFinish routes responses by request URL. Update responses save the in-memory user
 * to FriendsDao, and the profile fetch rebuilds the user from the response body, stores it in
 * memory and DB, and notifies both listeners. Photo upload, verification and custom-id queries use
 * their own callbacks; updateMoblePhone waits for its response and returns it.
 */
package com.pingan.paimkit.module.userset.processing;

import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.upload.HttpUploadResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.PATokenManager;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.userset.bean.InfoUpdateResultBean;
import com.pingan.paimkit.module.userset.http.UserSetHttpManager;
import com.pingan.paimkit.module.userset.listener.PMGetUserInfoListener;
import com.pingan.paimkit.module.userset.listener.QueryCustomIdListener;
import com.pingan.paimkit.module.userset.listener.SetHeadPhotoListener;
import com.pingan.paimkit.module.userset.listener.SetUserListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置个人信息逻辑处理
 */
public class UserSetProcessing implements HttpSimpleListener {

    private static final String TAG = "UserSetProcessing";

    /**
     * Shared by every request; its URL getters are what onHttpFinish compares against to tell
     * responses apart.
     */
    UserSetHttpManager mUserSetHttpManager;
    /**
     * Must be non-null for the update methods and a successful photo upload, which call it
     * unconditionally; only doGetUserInfoFinish checks it.
     */
    private SetUserListener mSetUserListener;
    /**
     * 接口回调，接收主动从服务器获取
     */
    private PMGetUserInfoListener mGetUserInfoListener;

    public UserSetProcessing(SetUserListener listener) {
        mUserSetHttpManager = new UserSetHttpManager();
        mSetUserListener = listener;
    }

    /**
     * 更新自己的昵称【name】
     *
     * @param nickname
     */
    public boolean updateNickName(String nickname) {
        //显示更新昵称((本地更新,直接回调更新昵称结果给界面显示))
        PMDataManager.getInstance().getUserInformation().setNickname(nickname);
        // The 200 result is issued before the request is sent, so it reflects only the in-memory
        // change; the server answer reaches doUserSetFinish, which writes the DB on code "200" but
        // sends no further callback.
        InfoUpdateResultBean nickNameUpdate = new InfoUpdateResultBean(200, "成功");
        mSetUserListener.onSetUserResult(SetUserListener.UserSetType.NICK_NAME, nickNameUpdate);
        mUserSetHttpManager.sendUserSetHttp(nickname, SetUserListener.UserSetType.NICK_NAME, this);
        // Returns false whatever happens; the outcome reaches callers only through the listeners.
        return false;
    }

    /***
     * 安全设置-设置手机验证
     */
    public void setNeedVerify (final String needValidate, final String sign, final ResultListener listener) {
        // sign is passed before needValidate to the manager. Success needs an HttpActionResponse,
        // state 0 and JSON code 200; a missing code defaults to 0 and counts as an error.
        // onSuccess gets the raw response text, and listener must be non-null.
        mUserSetHttpManager.setNeedVerify(sign, needValidate, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse httpResponse) {
                if (httpResponse instanceof HttpActionResponse && httpResponse.getStateCode() == 0) {
                    try {
                        String responseStr = (String) ((HttpActionResponse) httpResponse).getResponseData();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject != null && 200 == jsonObject.optInt("code", 0)){
                            listener.onSuccess(responseStr);
                        }else{
                            listener.onError();
                        }
                    } catch (Exception e) {
                        listener.onError();
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }
        });
    }

    /***
     * 安全设置-查询手机验证
     */
    public void queryVerifyState (final ResultListener listener) {
        mUserSetHttpManager.queryVerifyState(new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse httpResponse) {
                if (httpResponse instanceof HttpActionResponse && httpResponse.getStateCode() == 0) {
                    try {
                        String responseStr = (String) ((HttpActionResponse) httpResponse).getResponseData();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject != null && 200 == jsonObject.optInt("code", 0)){
                            // body is read as a string and parsed again; if body is absent,
                            // optString gives "" and the parse throws, so onError is called.
                            JSONObject body = new JSONObject(jsonObject.optString("body"));
                            String needValidate = body.optString("needValidate");
                            listener.onSuccess(needValidate);
                        }else{
                            listener.onError();
                        }
                    } catch (Exception e) {
                        listener.onError();
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }
        });
    }

    /***
     * 更新签名
     *
     * @param nickname
     */
    public void updateSignature(String nickname) {
        //显示更新签名((本地更新))
        PMDataManager.getInstance().getUserInformation().setSignContent(nickname);
        // Same order as updateNickName: set in memory, report 200 to the listener, then send with
        // this as the callback.
        InfoUpdateResultBean result = new InfoUpdateResultBean(200, "成功");
        mSetUserListener.onSetUserResult(SetUserListener.UserSetType.SIGNATURE, result);
        mUserSetHttpManager.sendUserSetHttp(nickname, SetUserListener.UserSetType.SIGNATURE, this);
    }


    /**
     * 更新所在地信息
     *
     * @param nickname
     */
    public void updateRegion(String nickname) {
        //显示更新地区((本地更新))
        PMDataManager.getInstance().getUserInformation().setRegion(nickname);
        //通知显示更新地区结果
        InfoUpdateResultBean result = new InfoUpdateResultBean(200, "成功");
        // The region update follows the same report-first order, so the listener sees success
        // before the server replies.
        mSetUserListener.onSetUserResult(SetUserListener.UserSetType.REGION, result);
        mUserSetHttpManager.sendUserSetHttp(nickname, SetUserListener.UserSetType.REGION, this);
    }

    @Override
    public void onHttpFinish(HttpResponse httpResponse) {
        // Dispatch is by exact URL match; a response whose URL matches neither getter is ignored.
        // The ALBUMURL update sent from updteUserPhoto also lands in the first branch.
        String url = httpResponse.getHttpRequest().getUrl();
        if (mUserSetHttpManager.getUpdateThirdInfoUrl().equals(url)) {//个人信息操作
            doUserSetFinish(httpResponse);
        } else if (mUserSetHttpManager.getSyncBaseUserUrl().equals(url)) {//主动拉取自己的用户列表请求
            doGetUserInfoFinish(httpResponse);
        }
    }

    /**
     * 执行更新个人信息操作
     *
     * @param httpResponse
     */
    private void doUserSetFinish(HttpResponse httpResponse) {
        // Assumes every routed response is an HttpActionResponse; the request data carries the
        // UserSetType passed to sendUserSetHttp and is used only for logging.
        HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
        Object object = httpActionResponse.getHttpRequest().getData();
        SetUserListener.UserSetType type = null;
        if (object instanceof SetUserListener.UserSetType) {
            type = (SetUserListener.UserSetType) object;

            PALog.v(TAG, "更改一个用户信息成功：" + type.toString());
        }
        //是否更新成功
        if (httpActionResponse.getStateCode() == 0) {
            Object net_responseData = httpActionResponse.getResponseData();
            // Only a JSONObject payload is handled; any other payload type leaves the DB
            // untouched.
            if (net_responseData != null && net_responseData instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) net_responseData;
                try {
                    // getString throws JSONException when code is missing, which is caught and
                    // skips the write; org.json's getString turns a numeric 200 into "200", so
                    // both forms match.
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        //存本地DB
                        boolean writeDBR = new FriendsDao(PMDataManager.defaultDbHelper()).
                                updateFriendContact(PMDataManager.getInstance().getUserInformation());

                        if (null != type) {
                            PALog.v(TAG, "修改类型：" + type.toString() + "  存入DB结果：" + writeDBR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理主动向服务器请求个人信息的结果
     *
     * @param httpResponse
     */
    private void doGetUserInfoFinish(HttpResponse httpResponse) {
        HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
        boolean isSuccess = false;
        //是否更新成功
        if (httpActionResponse.getStateCode() == 0) {
            Object net_responseData = httpActionResponse.getResponseData();
            if (net_responseData != null && net_responseData instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) net_responseData;
                try {
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        // A missing body throws here; the exception is caught, isSuccess stays
                        // false, and the get listener receives 500.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                        //把个人信息改动存入本地供界面显示
                        FriendsContact friendsContact = new FriendsContact();
                        // Each missing field becomes "" (loginstate "-1"), so the rebuilt contact
                        // overwrites every profile field, not only those the server sent.
                        friendsContact.setImagePath(jsonObject1.optString("albumurl", ""));
                        friendsContact.setEmail(jsonObject1.optString("email", ""));
                        friendsContact.setHeartid(jsonObject1.optString("heartid", ""));
                        friendsContact.setMobilePhone(jsonObject1.optString("mobilephone", ""));
                        friendsContact.setNickname("" + jsonObject1.optString("name", ""));
                        friendsContact.setRemarkName(jsonObject1.optString("realname", ""));
                        friendsContact.setRegion(jsonObject1.optString("region", ""));
                        friendsContact.setSex(jsonObject1.optString("sex", ""));
                        friendsContact.setSignContent(jsonObject1.optString("signature", ""));
                        friendsContact.setUsername(jsonObject1.optString("username", ""));
                        friendsContact.setAuthInfo(jsonObject1.optString("authInfo", ""));
                        friendsContact.setAuthImgUrl(jsonObject1.optString("authImgUrl", ""));
                        // Group and subscription are fixed values rather than read from the
                        // response.
                        friendsContact.setContactGroup("self");
                        friendsContact.setSubscription(String.valueOf(-1));
                        friendsContact.setUserType(jsonObject1.optString("usertype", ""));
                        friendsContact.setAuthstatus(jsonObject1.optString("authstatus", ""));
                        friendsContact.setLoginstate(jsonObject1.optString("loginstate", "-1"));


                        // Order matters: memory is replaced first, then the DB row is updated or
                        // inserted, then the listeners read the new user.
                        isSuccess = true;
                        //保存到本地
                        PMDataManager.getInstance().updateUserInformation(friendsContact);
                        //存本地DB
                        FriendsDao dbSource = new FriendsDao(PMDataManager.defaultDbHelper());
                        dbSource.updateOrInsertFriendContact(friendsContact);

                        if (null != mSetUserListener) {
                            //显示获得的个人信息
                            InfoUpdateResultBean result = new InfoUpdateResultBean(200, "全都更新");
                            mSetUserListener.onSetUserResult(SetUserListener.UserSetType.ALL, result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Called on success and on failure whenever a listener is registered; on failure it gets
        // the previous in-memory user with code 500.
        if (null != mGetUserInfoListener) {
            if (isSuccess) {
                InfoUpdateResultBean result = new InfoUpdateResultBean(200, "全都更新");
                mGetUserInfoListener.getUserInfo(result, PMDataManager.getInstance().getUserInformation());
            } else {
                InfoUpdateResultBean result = new InfoUpdateResultBean(500, "服务器拉取失败");
                mGetUserInfoListener.getUserInfo(result, PMDataManager.getInstance().getUserInformation());
            }

        }
    }

    /**
     * 更新性别[sex]
     *
     * @param value
     */
    public void updateSex(String value) {
        //显示更新性别((本地更新))
        PMDataManager.getInstance().getUserInformation().setSex(value);
        InfoUpdateResultBean sexUpdate = new InfoUpdateResultBean(200, "成功");
        mSetUserListener.onSetUserResult(SetUserListener.UserSetType.SEX, sexUpdate);
        mUserSetHttpManager.sendUserSetHttp(value, SetUserListener.UserSetType.SEX, this);
    }

    /***
     * 从本地相册选择照片，向服务器上传
     *
     * @param textPath 头像在本地的路径
     * @param listener 更新头像时候的监听器
     */
    public void updteUserPhoto(String textPath, final SetHeadPhotoListener listener) {
        // The early-return and success paths call listener without a null check; only the failure
        // branch checks it.
        PALog.v(TAG, "updteUserPhoto:获取到上传的路径：" + textPath);
        //上传到七牛前需要token已初始化
        if (PATokenManager.getInstance() == null) {
            InfoUpdateResultBean bean = new InfoUpdateResultBean(500, "上传七牛的token未初始化");
            listener.OnUpdatePhotoFinish(bean);
            return;
        }
        mUserSetHttpManager.updateUserPhoto(textPath, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse httpResponse) {
                if (httpResponse.getStateCode() == 0) {
                    // A state-0 response that is not an HttpUploadResponse produces no callback to
                    // either listener.
                    if (httpResponse instanceof HttpUploadResponse) {
                        String valueText = ((HttpUploadResponse) httpResponse).getDownloadUrl();
                        PALog.v(TAG, "updteUserPhoto:获取到七牛的地址：" + valueText);

                        // The URL is set on the user object only if one exists, but the server
                        // update below is sent either way.
                        if (PMDataManager.getInstance().getUserInformation() != null)
                            PMDataManager.getInstance().getUserInformation().setImagePath(valueText);
                        //更新图像url到服务器
                        mUserSetHttpManager.sendUserSetHttp(valueText, SetUserListener.UserSetType.ALBUMURL, UserSetProcessing.this);

                        InfoUpdateResultBean updateResultBean = new InfoUpdateResultBean(200, "上传成功");
                        listener.OnUpdatePhotoFinish(updateResultBean);
                        mSetUserListener.onSetUserResult(SetUserListener.UserSetType.ALBUMURL, updateResultBean);
                    }
                } else {
                    if (listener != null) {
                        InfoUpdateResultBean updateResultBean = new InfoUpdateResultBean(500, "无网络或者服务器出现问题");
                        listener.OnUpdatePhotoFinish(updateResultBean);
                    }
                }
            }
        });
    }


    /**
     * 同步的方法修改手机号码
     *
     * @param phoneNum 手机号码
     * @return
     */
    public InfoUpdateResultBean updateMoblePhone(String phoneNum) {
        InfoUpdateResultBean result = null;
        // The response comes back as the return value, so this call waits for the request to
        // finish.
        HttpActionResponse httpActionResponse = (HttpActionResponse) mUserSetHttpManager.updateUserMoberlPhone(phoneNum);
        //是否更新成功
        if (httpActionResponse.getStateCode() == 0) {
            Object net_responseData = httpActionResponse.getResponseData();
            // With state 0 but a payload that is not a JSONObject, result stays null and null is
            // returned.
            if (net_responseData != null && net_responseData instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) net_responseData;
                try {
                    // A missing code reads as 0 and falls to the last branch. 608, 1001 and 1005
                    // get fixed messages, and any other code passes the server's "message"
                    // through.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //存入用户信息对象中
                        PMDataManager.getInstance().getUserInformation().setMobilePhone(phoneNum);
                        boolean writeDBR = new FriendsDao(PMDataManager.defaultDbHelper()).
                                updateFriendContact(PMDataManager.getInstance().getUserInformation());
                        if (writeDBR) {
                            PALog.v(TAG, "修改类型手机号： " + "存入DB成功");
                            result = new InfoUpdateResultBean(200, "成功");
                        } else {
                            PALog.v(TAG, "修改类型手机号：" + "存入DB失败");
                            result = new InfoUpdateResultBean(500, "存DB失败");
                        }


                    } else if (code == 608) {
                        //电话号码格式非法
                        result = new InfoUpdateResultBean(608, "电话号码格式非法, 不能绑定");
                    } else if (code == 1001) {
                        //电话号码已经被别的用户占用,不能再次绑定
                        result = new InfoUpdateResultBean(1001, "此号码已经被别人占用, 不能再次绑定");
                    } else if (code == 1005) {
                        //电话号码已被自己绑定
                        result = new InfoUpdateResultBean(1005, "此号码已经被自己绑定, 不能重复绑定");
                    } else {
                        result = new InfoUpdateResultBean(code, jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new InfoUpdateResultBean(500, "解析出现异常");
                }
            }
        } else {
            result = new InfoUpdateResultBean(500, "网络请求失败");
        }

        return result;
    }

    /***
     *  获取本人信息
     * @param listener
     */
    public void getUserInfoFromServer(PMGetUserInfoListener listener) {
        // Only the latest listener is kept; if several fetches overlap, each response is reported
        // to whichever listener was registered last.
        mGetUserInfoListener = listener;

        mUserSetHttpManager.sendGetUserInfo(this);
    }

    /**
     * An empty or null userName is rejected with 603 and no request is sent.
     */
    public void queryCustomIdByUserName(String userName, final QueryCustomIdListener listener) {
        if (TextUtils.isEmpty(userName)) {
            if (listener != null) {
                listener.onError(603, "param error,userName can not be bull");
            }
            return;
        }
        mUserSetHttpManager.queryCustomIdByUserName(userName, new HttpSimpleListener() {
            @Override
            public void onHttpFinish(HttpResponse httpResponse) {
                // With a null listener the request is still sent, but its result is dropped.
                if (listener == null) {
                    return;
                }

                if (httpResponse instanceof HttpActionResponse && httpResponse.getStateCode() == 0) {
                    // toString lets both a String and a JSONObject payload be parsed the same way.
                    String responseData = ((HttpActionResponse) httpResponse).getResponseData().toString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PALog.e(TAG, Log.getStackTraceString(e));
                        // A parse failure is reported as 602 with the exception message.
                        listener.onError(602, e.getMessage());
                        return;
                    }
                    int code = jsonObject.optInt("code", 0);
                    if (200 == code) {
                        JSONObject body = jsonObject.optJSONObject("body");
                        if (body != null) {
                            // With a body, the customID field is returned ("" if absent); without
                            // one, onSuccess receives the whole response JSON text instead.
                            listener.onSuccess(body.optString("customID"));
                        } else {
                            listener.onSuccess(jsonObject.toString());
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        listener.onError(code, message);
                    }
                } else {
                    String errorMsg = "server error";
                    // A transport failure or a response of another type is reported with its state
                    // code and a fixed "server error" message.
                    listener.onError(httpResponse.getStateCode(), errorMsg);
                }
            }
        });
    }
}
