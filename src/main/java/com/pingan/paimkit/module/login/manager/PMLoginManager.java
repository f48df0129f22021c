/*
 * Coordinates login and logout as a lazily created singleton built on BaseManager. Both
 * loginFromThird variants hand the credentials to a new LoginProcessing. On success they store the
 * session in PAIMApi, refresh the user data, record the source system, broadcast a login event
 * carrying the sync versions and then tell the caller. Missing required fields are reported at
 * once with error 10000. The loginOut variants broadcast two logout events first and then send the
 * logout request on a background executor, while incoming event messages reach notifiMessage,
 * which forwards kicks to the listener set through setKickListener.
 */
package com.pingan.paimkit.module.login.manager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.BaseManager;
import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.datasysnc.bean.SyncBean;
import com.pingan.paimkit.module.login.bean.LoginErrorBean;
import com.pingan.paimkit.module.login.bean.LoginInfoBean;
import com.pingan.paimkit.module.login.listener.ILoginManagerListener;
import com.pingan.paimkit.module.login.listener.ILogoutManagerListener;
import com.pingan.paimkit.module.login.listener.LoginListener;
import com.pingan.paimkit.module.login.listener.OnKickListener;
import com.pingan.paimkit.module.login.listener.OnLoginListener;
import com.pingan.paimkit.module.login.processing.LoginProcessing;
import com.pingan.paimkit.module.login.processor.LoginProcessor;
import com.pingan.paimkit.module.userset.manager.PMUserSetManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理类
 */
public class PMLoginManager extends BaseManager {

    /**
     * Instance tag used both as the log tag and as the key that selects the background executor
     * for logout requests.
     */
    public final String TAG = PMLoginManager.class.getSimpleName();

    /**
     * Receives kick notifications; it may stay null, and then logoutByKick does nothing.
     */
    private OnKickListener mKickListener;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static PMLoginManager mLoginManager;

    /**
     * Synchronized so that concurrent first calls create only one manager; the LoginProcessor
     * wrapping the connect manager is built once, inside that first creation.
     */
    public static synchronized PMLoginManager getInstance() {
        if (mLoginManager == null) {
            IBaseProcessor ibp = new LoginProcessor(PAConnectManager.getInstace());
            mLoginManager = new PMLoginManager(ibp);
        }
        return mLoginManager;
    }

    private PMLoginManager(IBaseProcessor iBaseProcessor) {
        super(iBaseProcessor);
    }

    /**
     * 第三方登录
     * <p/>
     * 必填参数：account，token，sourcesys，thirdKey
     *
     * @param account
     * @param token
     * @param sourcesys
     * @param thirdType
     * @param thirdKey
     * @param listener
     */
    public void loginFromThird(String account, String token, String sourcesys, String thirdType, String thirdKey,
                               final ILoginManagerListener listener) {
        // A fresh LoginProcessing per call keeps this call's listener in its own field, so two
        // logins in flight do not overwrite each other's callback.
        LoginProcessing mLoginProcessing = new LoginProcessing();
        // Passes null for extra. registerFromThird returns false without sending anything when the
        // required-field check fails, and then none of the callbacks below run.
        boolean success = mLoginProcessing.registerFromThird(account, token, sourcesys, thirdType, thirdKey,
                null, new OnLoginListener() {

                    @Override
                    public void onLoginSuccess(LoginInfoBean mLoginInfoBean, SyncBean mSyncBean) {
                        // Stores the access token, session, encryption key, username and pull flag
                        // as the active session before the other steps in this callback.
                        PAIMApi.getInstance().loginSuccess(mLoginInfoBean.getAccesstoken(), mLoginInfoBean.getJsession(),
                                mLoginInfoBean.getEncryptkey(), mLoginInfoBean.getUsername(), mLoginInfoBean.isPull());
                        PMDataManager.getInstance().updateUserInformationByDB();
                        AppGlobal.getInstance().setSourceSys(sourcesys);
                        // Builds the user's jid from the bare username as a Friend-type id; it
                        // tags the event below.
                        String uid = JidManipulator.Factory.create().splitJointJid(
                                mLoginInfoBean.getUsername(), JidManipulator.UserType.Friend);
                        // Broadcasts the login event with the server's sync versions; the caller's
                        // listener is told only after the session, user data, source system and
                        // this event are all in place.
                        EventMessage message = new EventMessage(5, uid, mSyncBean);
                        sendNotifiMessage(message);
                        if (listener != null) {
                            // This listener type receives only the username; the last-device
                            // fields are passed only by the LoginListener overload.
                            listener.onLoginSuccess(mLoginInfoBean.getUsername());
                        }
                    }

                    @Override
                    public void onLoginError(LoginErrorBean mLoginErrorBean) {
                        if (listener != null) {
                            listener.onLoginError(mLoginErrorBean);
                        }
                    }
                });
        // 必填参数为空
        if (!success && listener != null) {
            // Only the synchronous validation failure lands here; server, decryption and network
            // failures arrive later through onLoginError above.
            listener.onLoginError(new LoginErrorBean(10000));
        }
    }

    /**
     * 第三方登录
     * <p/>
     * 必填参数：account，token，sourcesys，thirdKey
     *
     * @param account
     * @param token
     * @param sourcesys
     * @param thirdType
     * @param thirdKey
     * @param extra
     * @param listener
     */
    public void loginFromThird(String account, String token, String sourcesys, String thirdType, String thirdKey,
                               String extra, final LoginListener listener) {
        LoginProcessing mLoginProcessing = new LoginProcessing();
        // Same flow as the ILoginManagerListener overload, but forwards extra with the request.
        boolean success = mLoginProcessing.registerFromThird(account, token, sourcesys, thirdType, thirdKey,
                extra, new OnLoginListener() {

                    @Override
                    public void onLoginSuccess(LoginInfoBean mLoginInfoBean, SyncBean mSyncBean) {
                        PAIMApi.getInstance().loginSuccess(mLoginInfoBean.getAccesstoken(), mLoginInfoBean.getJsession(),
                                mLoginInfoBean.getEncryptkey(), mLoginInfoBean.getUsername(), mLoginInfoBean.isPull());
                        PMDataManager.getInstance().updateUserInformationByDB();
                        AppGlobal.getInstance().setSourceSys(sourcesys);
                        String uid = JidManipulator.Factory.create().splitJointJid(
                                mLoginInfoBean.getUsername(), JidManipulator.UserType.Friend);
                        EventMessage message = new EventMessage(5, uid, mSyncBean);
                        sendNotifiMessage(message);
                        if (listener != null) {
                            // LoginProcessing sets the last-device fields only when the server
                            // returned non-empty values, so otherwise these hold whatever
                            // LoginInfoBean leaves unset.
                            listener.onLoginSuccess(
                                    mLoginInfoBean.getUsername(),
                                    mLoginInfoBean.getLastDeviceId(),
                                    mLoginInfoBean.getLastDevice(),
                                    mLoginInfoBean.getLastLoginTime());
                        }
                    }

                    @Override
                    public void onLoginError(LoginErrorBean mLoginErrorBean) {
                        if (listener != null) {
                            listener.onLoginError(mLoginErrorBean);
                        }
                    }
                });
        // 必填参数为空
        if (!success && listener != null) {
            listener.onLoginError(new LoginErrorBean(10000));
        }
    }


    /**
     * 设置是否进行登录验证
     *
     * @param needVerify
     */
    public void setNeedVerify(boolean needVerify) {
        // Both result callbacks are empty, so the outcome of the setting request is discarded and
        // the caller gets no feedback.
        PMUserSetManager.getInstanct().setNeedVerify(needVerify, new ResultListener() {

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /****************************************************************************
     ************************************退出********************************
     */

    public void loginOut() {
        // Reads the current jid before any logout step so that both events carry the user being
        // logged out.
        final String uid = PMDataManager.getInstance().getJid();
        //发出登出状态监听
        onLogoutBefore(uid);
        // Both logout events are sent synchronously before the server request starts, so receivers
        // see the logout whatever the request's outcome.
        onLogoutAfter(uid);

        // The request runs on the executor keyed by TAG, off the caller's thread; this overload
        // only logs the result.
        ThreadPools.getExecutor(TAG).execute(new Runnable() {

            @Override
            public void run() {
                LoginProcessing mLoginProcessing = new LoginProcessing();
                HttpResponse response = mLoginProcessing.logoutUser();
                if (response instanceof HttpActionResponse) {
                    HttpActionResponse mHttpActionResponse = (HttpActionResponse) response;
                    Object object = mHttpActionResponse.getResponseData();
                    if (object instanceof JSONObject) {
                        JSONObject mJSONObject = (JSONObject) object;
                        try {
                            // getString throws when code is missing, which falls to the catch
                            // below; only the string "200" counts as success.
                            String code = mJSONObject.getString("code");
                            if ("200".equals(code)) {
                                PALog.i("logout", "logout success");
                            } else {
                                PALog.i("logout", "logout fail" + code);
                            }
                        } catch (JSONException e) {
                            PALog.e("logout", e.getStackTrace().toString());
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }


    /**
     * 注销
     *
     * @param listener
     */
    public void loginOut(final ILogoutManagerListener listener) {

        final String uid = PMDataManager.getInstance().getJid();
        //发出登出状态监听
        onLogoutBefore(uid);
        onLogoutAfter(uid);

        // Runs on the TAG executor, so the listener's callbacks arrive on that worker thread, not
        // on the caller's.
        ThreadPools.getExecutor(TAG).execute(new Runnable() {

            @Override
            public void run() {
                LoginProcessing mLoginProcessing = new LoginProcessing();
                HttpResponse response = mLoginProcessing.logoutUser();
                // The listener is called only when the response is an HttpActionResponse; any
                // other response produces no callback.
                if (response instanceof HttpActionResponse) {

                    HttpActionResponse mHttpActionResponse = (HttpActionResponse) response;
                    Object object = mHttpActionResponse.getResponseData();
                    if (object instanceof JSONObject) {
                        JSONObject mJSONObject = (JSONObject) object;
                        try {
                            String code = mJSONObject.getString("code");
                            if ("200".equals(code)) {
                                PALog.i("logout", "logout success");
                                if (listener != null) {
                                    // Reads the username when the reply arrives, after both logout
                                    // events were already sent.
                                    listener.onLogoutSuccess(PMDataManager.getInstance().getUsername());
                                }
                            } else {
                                // The server's code becomes the error code; for example, a reply
                                // code of "401" yields LoginErrorBean(401).
                                LoginErrorBean mLoginErrorBean = new LoginErrorBean(Integer.valueOf(code));
                                if (listener != null) {
                                    listener.onLogoutError(mLoginErrorBean);
                                }
                                PALog.i("logout", "logout fail" + code);
                            }
                        } catch (JSONException e) {
                            PALog.e("logout", e.getStackTrace().toString());
                            ThrowableExtension.printStackTrace(e);
                            if (listener != null) {
                                // A reply without a code is reported as 10003 with the parser's
                                // message.
                                listener.onLogoutError(new LoginErrorBean(10003, e.getMessage()));
                            }
                        }
                    } else {
                        // A body that is not a JSONObject is also reported as 10003, using the
                        // response's error message.
                        if (listener != null) {
                            listener.onLogoutError(new LoginErrorBean(
                                    10003, mHttpActionResponse.getErrorMsg()));
                            PALog.i(TAG, "logout fail,msg = " + mHttpActionResponse.getErrorMsg());
                        }
                    }
                }
            }
        });
    }

    public void setKickListener(OnKickListener listener) {
        this.mKickListener = listener;
    }


    /**
     * Reports the kick to the registered listener with true and a fixed message.
     */
    private void logoutByKick() {
        if (mKickListener != null) {
            mKickListener.onLogoutResult(true, "被踢了");
        }
    }

    /**
     * Broadcast with null data, so even if it comes back through notifiMessage it cannot trigger
     * the kick callback.
     */
    private void onLogoutBefore(String uid) {
        EventMessage message = new EventMessage(7, uid, null);
        sendNotifiMessage(message);
    }

    /**
     * Second logout event, sent right after the first with the same jid and no data.
     */
    private void onLogoutAfter(String uid) {
        EventMessage message = new EventMessage(8, uid, null);
        sendNotifiMessage(message);
    }

    @Override
    protected void notifiMessage(MessageBean msg) {
        // Only data events are inspected; the cast below relies on MESSAGE_DATA_EVENT messages
        // being EventMessage instances.
        if (msg.getType() == MessageBean.MESSAGE_DATA_EVENT) {
            EventMessage message = (EventMessage) msg;
            if (message.getEventType() == EventMessage.EVENT_LOGOUT_BEFORE) {
                // A logout-before event counts as a kick only when it carries data; events from
                // onLogoutBefore have null data and are ignored.
                if (message.getData() != null) {
                    logoutByKick();
                }
            }
        }
    }

}
