/*
 * Runs one third-party login request and turns its encrypted reply into a LoginInfoBean and
 * SyncBean, or into a LoginErrorBean, for the stored OnLoginListener. registerFromThird checks the
 * required fields, keeps the listener and starts the request with this object as the HTTP
 * callback. onHttpFinish then passes replies for the login URL to doFinishForRSALogin, which
 * decrypts and parses them and reports success or an error. logoutUser just forwards to the HTTP
 * manager and returns its response.
 */
package com.pingan.paimkit.module.login.processing;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.PMStringUtil;
import com.pingan.paimkit.module.datasysnc.bean.SyncBean;
import com.pingan.paimkit.module.login.bean.LoginErrorBean;
import com.pingan.paimkit.module.login.bean.LoginInfoBean;
import com.pingan.paimkit.module.login.http.LoginHttpManager;
import com.pingan.paimkit.module.login.http.desede.PM3DesCoder;
import com.pingan.paimkit.module.login.listener.OnLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProcessing implements HttpSimpleListener {


    private LoginHttpManager mHttpManager = new LoginHttpManager();
    /**
     * Set by registerFromThird before the request starts; the result handlers call it without a
     * null check.
     */
    private OnLoginListener mLoginListener;

    /**
     * 第三方登录
     */
    public boolean registerFromThird(String username, String password, String sourcesys, String thirdType, String thirdKey,
                                     String extra, OnLoginListener listener) {

        // Fails fast on an empty username, password, sourcesys or thirdKey, while thirdType and
        // extra may be empty; in that case no request is sent and the listener is not stored.
        if (PMStringUtil.StringsHasEmpty(username, password, sourcesys, thirdKey)) {
            return false;
        }
        // Stored before the request starts, so the reply handler already has it when onHttpFinish
        // fires.
        this.mLoginListener = listener;
        mHttpManager.loginOrRegisterByByte(username, password, sourcesys, thirdType, thirdKey, extra, this);
        return true;
    }

    @Override
    public void onHttpFinish(HttpResponse response) {
        // Replies for any other URL are ignored; only the login endpoint's URL routes to the
        // parser.
        if (mHttpManager.getLoginRSAByByte().equals(response.getHttpRequest().getUrl())) {
            doFinishForRSALogin(response);
        }
    }

    public HttpResponse logoutUser() {
        return mHttpManager.logoutUser();
    }

    private void doFinishForRSALogin(HttpResponse response) {
        HttpActionResponse mHttpActionResponse = (HttpActionResponse) response;
        // State code 0 means a body was received and 1 is treated as a network failure; any other
        // state code reports nothing to the listener.
        if (mHttpActionResponse.getStateCode() == 0) {
            String res = "";
            try {
                // The body arrives as raw bytes and is decrypted with a fixed key into a JSON
                // string.
                res = PM3DesCoder.decryptThreeDESECB(
                        (byte[]) mHttpActionResponse.getResponseData(), "PLACEHOLDER_3DES_KEY0000");

                PALog.i("LoginProcessing", "login: response length " + res.length());

            } catch (Exception e) {
                // On a decryption failure the raw bytes are passed back as text with error 10001,
                // and parsing is skipped.
                LoginErrorBean mLoginErrorBean = new LoginErrorBean(10001,
                        new String((byte[]) mHttpActionResponse.getResponseData()));
                PALog.i("LoginProcessing", "doFinishForRSALogin,解密异常：" + mLoginErrorBean.toString());
                mLoginListener.onLoginError(mLoginErrorBean);
                ThrowableExtension.printStackTrace(e);
                return;
            }

            try {

                JSONObject object = new JSONObject(res);
                String code = object.getString("code");
                // Example: {"code":"200","body":{...}} takes the success path, while
                // {"code":"500","message":"busy"} reports LoginErrorBean(10003, "500:busy").
                if ("200".equals(code)) {

                    JSONObject bodyJson = object.getJSONObject("body");

                    // un, at, et, ls and pull are required; if any is missing, JSONException is
                    // thrown and it becomes error 10002.
                    String username = bodyJson.getString("un");
                    String accesstoken = bodyJson.getString("at");
                    String expireTime = bodyJson.getString("et");
                    String token = bodyJson.getString("ls");
                    Boolean pull = bodyJson.getBoolean("pull");

                    //设备信息
                    String deviceId = bodyJson.optString("deviceId");
                    String deviceName = bodyJson.optString("deviceName");
                    String loginstate = bodyJson.optString("loginstate");


                    LoginInfoBean mLoginInfoBean = new LoginInfoBean(username, accesstoken, token, expireTime, pull);

                    // optString yields an empty string for absent device fields, so each setter
                    // runs only when the server sent a value.
                    if (!TextUtils.isEmpty(deviceId)) {
                        mLoginInfoBean.setLastDeviceId(deviceId);
                    }

                    if (!TextUtils.isEmpty(deviceName)) {
                        mLoginInfoBean.setLastDevice(deviceName);
                    }

                    if (!TextUtils.isEmpty(loginstate)) {
                        mLoginInfoBean.setLastLoginTime(loginstate);
                    }

                    // mapOfv and each of k1 to k10 must be present and readable as longs, or the
                    // whole login fails with 10002.
                    JSONObject versionsJson = bodyJson.getJSONObject("mapOfv");
                    SyncBean mSyncBean = new SyncBean();
                    mSyncBean.setK1(versionsJson.getLong("k1"));
                    mSyncBean.setK2(versionsJson.getLong("k2"));
                    mSyncBean.setK3(versionsJson.getLong("k3"));
                    mSyncBean.setK4(versionsJson.getLong("k4"));
                    mSyncBean.setK5(versionsJson.getLong("k5"));
                    mSyncBean.setK6(versionsJson.getLong("k6"));
                    mSyncBean.setK7(versionsJson.getLong("k7"));
                    mSyncBean.setK8(versionsJson.getLong("k8"));
                    mSyncBean.setK9(versionsJson.getLong("k9"));
                    mSyncBean.setK10(versionsJson.getLong("k10"));


                    mLoginListener.onLoginSuccess(mLoginInfoBean, mSyncBean);
                } else {
                    LoginErrorBean mLoginErrorBean = new LoginErrorBean(
                            10003, object.getString("code") + ":" + object.getString("message"));
                    PALog.v("login", mLoginErrorBean.toString());
                    mLoginListener.onLoginError(mLoginErrorBean);
                }
            } catch (JSONException e) {
                LoginErrorBean mLoginErrorBean = new LoginErrorBean(
                        10002, "解析数据失败");
                PALog.v("login", mLoginErrorBean.toString());
                mLoginListener.onLoginError(mLoginErrorBean);
            }
        } else if (mHttpActionResponse.getStateCode() == 1) {
            // Network failures use code 0 with a default message, which is replaced by the
            // response's error message when that is non-empty.
            LoginErrorBean mLoginErrorBean = new LoginErrorBean(0, "网络异常");
            if (!TextUtils.isEmpty(mHttpActionResponse.getErrorMsg())) {
                mLoginErrorBean.setErrorMassage(mHttpActionResponse.getErrorMsg());
            }
            PALog.v("login", mLoginErrorBean.toString());
            mLoginListener.onLoginError(mLoginErrorBean);
        }
    }
}
