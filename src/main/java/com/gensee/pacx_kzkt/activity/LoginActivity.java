/*
 * Login screen that allows sign-in only with an access token, a server captcha image and a ticked
 * agreement box. When a token already exists at creation, or an AccessTokenRespEvent arrives on
 * EventBus, it fetches version info, which may start an upgrade through UpgradeAppHoler, and a
 * captcha image. The login button checks the input, AES-encrypts the password and calls loginVer.
 * loginVer's UI-thread callback verifies the returned token, stores session data in shared
 * preferences, and then either returns a result to a web-start caller or opens HomeActivity. In
 * test builds a second button switches between two token URLs and fetches a new token.
 */
package com.gensee.pacx_kzkt.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.Image2;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.PermissionsUtil;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.commonlib.utils.encrytion.WebCastUtil;
import com.gensee.kekt_push.bean.MessageNotifyResp;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.RoutePathInterface;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.LoginRsp;
import com.gensee.pacx_kzkt.bean.ValidCodeRsp;
import com.gensee.pacx_kzkt.bean.VersionBean;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.holder.versionupdate.UpgradeAppHoler;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.StringUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the upgrade download callbacks, clicks on the agreement row, the checkbox and the
 * captcha refresh icon, and a text watcher that re-applies the button rule after edits.
 */
public class LoginActivity extends BaseActivity implements UpgradeAppHoler.OngradeAppDownloadListener, View.OnClickListener, TextWatcher {

    private EditText etAccount;
    private EditText etPwd;
    private Button btLoginCommit;
    private Button btChangeStg;
    private ProgressBar progressBar;
    /**
     * Token base URL used only by the test-environment switch. It is read once at construction
     * from "sp_stg" and defaults to the first test URL.
     */
    String url = Common.getCommon().getSp().getString("sp_stg", ReqMultiple.URL_TOEKN_TEST);
    private ImageView iv_changecode;
    private ImageView iv_validCode;
    private RelativeLayout re_agree;
    private ImageView iv_select;
    private EditText et_validCode;
    /**
     * Result code passed to setResult when returning to a web-start caller that has no push data.
     */
    private int WENSTARTREREQUESTCODE = 1024;
    /**
     * Set to true when a version request starts and never reset in this class. onCreate and
     * onAccessTokenResp check it, so between them they send at most one version request. Retries
     * from goToUpdate and the error dialog call getVersion directly.
     */
    private AtomicBoolean isGetingVersion = new AtomicBoolean(false);

    /**
     * Last version info received. It stays null until a response passes checkRespons and carries a
     * VersionBean.
     */
    VersionBean versionBean;
    boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests storage, camera, audio and phone-state permissions before the layout is
        // inflated.
        PermissionsUtil.checkPermissionPA(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE});
        setContentView(R.layout.activity_login);
        assignViews();
        // Version and captcha requests need a token. If none exists yet, onAccessTokenResp
        // triggers both once the token arrives.
        if (!TextUtils.isEmpty(ReqMultiple.token) && !isGetingVersion.get()) {
            getVersion();
        }

        if (!TextUtils.isEmpty(ReqMultiple.token)) {
            reqValidCode();
        }
        // Registered only after assignViews, because the event handler leads to callbacks that
        // touch the captcha views and the progress bar.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        etAccount.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        et_validCode.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Unlike onCreate, this always requests a new captcha, because a new token has just been
     * issued.
     */
    @Subscribe
    public void onAccessTokenResp(EnvironmentSet.AccessTokenRespEvent event) {
        LogUtils.i("onAccessTokenResp!");
        if (!isGetingVersion.get()) {
            getVersion();
        }
        reqValidCode();
    }

    /**
     * Marks a version request as in flight and switches to the UI thread before touching views. If
     * the response passes checkRespons and holds a VersionBean, it is stored and goToUpdate("")
     * decides whether to upgrade. Any other result type is ignored.
     */
    private void getVersion() {
        isGetingVersion.set(true);
        OkHttpReqKzkt.getVersionInfo(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase)) {
                            if (!(respBase.getResultData() instanceof VersionBean)) {
                                return;
                            }
                            versionBean = (VersionBean) respBase.getResultData();
                            if (versionBean != null) {
                                goToUpdate("");
                            } else {
                                showErrMsg("", "获取版本信息出错！", "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry from the error dialog, which bypasses the
                                        // isGetingVersion flag.
                                        getVersion();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the server versionId with the installed version name by exact string equality, so
     * any difference starts an upgrade, not only a newer server version. For example, server
     * "2.1.0" against installed "2.0.9" upgrades, and so does server "2.0.9" against installed
     * "2.1.0". isUpdate()==1 forces the upgrade. msg is handed to the holder for display. A null
     * versionBean triggers a new fetch, while a bean with an empty id does nothing.
     */
    private void goToUpdate(String msg) {
        if (versionBean != null && !StringUtil.isEmpty(versionBean.getVersionId())) {
            if (!versionBean.getVersionId().equals(GenseeUtils.getVersionName(LoginActivity.this))) {
                // The holder is given the same progress bar that the login state uses.
                UpgradeAppHoler holer = new UpgradeAppHoler(progressBar, null);
                holer.setOngradeAppDownloadListener(LoginActivity.this);
                holer.setForceUpdate(versionBean.isUpdate() == 1);
                holer.setMsg(msg);
                holer.onUpgradeApp(versionBean.getDownloadurl());
            }
        } else if (versionBean == null) {
            getVersion();
        }
    }

    /**
     * Reward text from the last login response. When it is non-empty, navigation after login waits
     * 2 s so that ScoreAnimDialog stays visible.
     */
    String rewardScore;

    private void assignViews() {
        re_agree = (RelativeLayout) findViewById(R.id.re_agree);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_changecode = (ImageView) findViewById(R.id.iv_changecode);
        iv_validCode = (ImageView) findViewById(R.id.iv_validCode);
        et_validCode = (EditText) findViewById(R.id.et_validCode);

        etAccount = (EditText) findViewById(R.id.et_account);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btLoginCommit = (Button) findViewById(R.id.bt_login_commit);
        btChangeStg = (Button) findViewById(R.id.bt_stg);
        progressBar = (ProgressBar) findViewById(R.id.iv_progress);
        progressBar.setVisibility(View.GONE);

        // The account is prefilled from preferences. The click handler removes "sp_login_code", so
        // after any login attempt the password field starts empty next time.
        etAccount.setText(Common.getCommon().getSp().getString("sp_login_account", ""));
        etPwd.setText(Common.getCommon().getSp().getString("sp_login_code", ""));
        btLoginCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = etAccount.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                String validCode = et_validCode.getText().toString().trim();
                // Checks run in order: empty account or password, then empty captcha, then an
                // unticked agreement box. The last one returns silently, because setEnableLogin
                // normally keeps the button disabled in that state.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    showErrMsg("账号或密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(validCode)) {
                    showErrMsg("验证码为空");
                    return;
                }
                if (!iv_select.isSelected()) {
                    return;
                }
                // The account is saved before the request is sent. apply() writes asynchronously.
                Common.getCommon().getSp().edit().putString("sp_login_account", account).remove("sp_login_code").apply();
                // The account is upper-cased here and later checked against the returned token by
                // WebCastUtil.checkToken. For example, "ab123" becomes "AB123".
                ReqMultiple.userId = account.toUpperCase();
                // The AES key is a string resource joined with a fixed suffix. Only the encrypted
                // password is passed to loginVer.
                String oaKey = getResources().getString(R.string.release_aes_key1) + "AES_KEY_SUFFIX_PLACEHOLDER";
                String accountEncry = AesAndMd5.encryptWithoutRandom(pwd, oaKey);
                loginVer(account, accountEncry, validCode);
                // Shows loading and disables the button. loginVer's callback reverses this through
                // stopLoading and, on failure, updateLoginBtnStatus(false).
                startLoading();
                updateLoginBtnStatus(true);
            }
        });

        if (ReqMultiple.test) {
            btChangeStg.setVisibility(View.VISIBLE);
            if (url.equals(ReqMultiple.URL_TOEKN_TEST)) {
                btChangeStg.setText("切换为stg2 ，当前stg1");
            } else {
                btChangeStg.setText("切换为stg1 ，当前stg2");
            }
            btChangeStg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                    // The new URL is written synchronously with commit, and the local url is then
                    // flipped the same way, so the label and the stored value agree. Example: url
                    // is TEST, so TEST2 is stored, url becomes TEST2 and the label shows the
                    // current stg2.
                    Common.getCommon().getSp().edit().putString("sp_stg", url.equals(ReqMultiple.URL_TOEKN_TEST) ? ReqMultiple.URL_TOEKN_TEST2 : ReqMultiple.URL_TOEKN_TEST).commit();
                    url = url.equals(ReqMultiple.URL_TOEKN_TEST) ? ReqMultiple.URL_TOEKN_TEST2 : ReqMultiple.URL_TOEKN_TEST;
                    if (url.equals(ReqMultiple.URL_TOEKN_TEST)) {
                        btChangeStg.setText("切换为stg2 ，当前stg1");
                    } else {
                        btChangeStg.setText("切换为stg1 ，当前stg2");
                    }
                    // Both buttons stay disabled until the token callback runs. The callback
                    // restores them whatever the response was; the login button goes through
                    // setEnableLogin, so it still obeys the checkbox.
                    resetBtStatus(false);
                    ReqMultiple.getToken(null, new IHttpProxyResp() {
                        @Override
                        public void onResp(RespBase respBase) {
                            // Posting to the view moves the UI work onto the main thread.
                            btChangeStg.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopLoading();
                                    setEnableLogin();
                                    btChangeStg.setEnabled(true);
                                    reqValidCode();
                                }
                            });
                        }
                    });
                }
            });
        }
        iv_changecode.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        re_agree.setOnClickListener(this);
        // Restores the saved agreement state before applying the button rule.
        boolean sp_agreement = Common.getCommon().getSp().getBoolean("sp_agreement", false);
        iv_select.setSelected(sp_agreement);
        setEnableLogin();
    }

    /**
     * The captcha arrives as a comma-separated string, and the part after the first comma is
     * decoded from base64 into a bitmap. For example, "prefix,XYZ" decodes "XYZ". With fewer than
     * two parts the previous image stays.
     */
    private void reqValidCode() {
        OkHttpReqKzkt.setAPI_188_ValidCode(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabled first, even on failure, because tapping the icon disables it
                        // until this response arrives.
                        iv_changecode.setEnabled(true);
                        if (checkRespons(respBase)) {
                            if (!(respBase.getResultData() instanceof ValidCodeRsp)) {
                                return;
                            }
                            ValidCodeRsp validCodeRsp = (ValidCodeRsp) respBase.getResultData();
                            if (validCodeRsp != null && !TextUtils.isEmpty(validCodeRsp.getValidCode())) {
                                String[] baseCode = validCodeRsp.getValidCode().split(",");
                                if (baseCode.length >= 2) {
                                    String imgCode = baseCode[1];
                                    iv_validCode.setImageBitmap(Image2.base64ToBitmap(imgCode, true));
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Sends the encrypted login and handles the result on the UI thread. On success it validates
     * the token, stores the session and calls loginSuccess. On failure it restores the button and
     * may fetch a new captcha.
     */
    private void loginVer(String account, String pwd, String vCode) {
        OkHttpReqKzkt.loginVerify(account, pwd, vCode, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        if (checkRespons(respBase)) {
                            // A "version too low" message starts the upgrade path, passing that
                            // message, instead of treating the response as a login.
                            if ("当前版本过低，请升级".equals(((BaseRspBean) respBase.getResultData()).getMessage())) {
                                goToUpdate("当前版本过低，请升级");
                                updateLoginBtnStatus(false);
                                return;
                            }
                            LoginRsp rsp = null;
                            String token = null;
                            // A result that is not a LoginRsp, a token that fails checkToken
                            // against the upper-cased userId, or any exception all show the same
                            // failure message and re-enable the button.
                            try {
                                if (!(respBase.getResultData() instanceof LoginRsp)) {
                                    showErrMsg("登录验证失败！");
                                    updateLoginBtnStatus(false);
                                    return;
                                }
                                rsp = (LoginRsp) respBase.getResultData();
                                token = rsp.getToken();
                                rewardScore = rsp.getRewardBeans();
                                LogUtils.e("rewardScore:" + rewardScore);
                                if (!WebCastUtil.checkToken(ReqMultiple.userId, token)) {
                                    showErrMsg("登录验证失败！");
                                    updateLoginBtnStatus(false);
                                    return;
                                }
                                // The reward dialog is shown before the session is stored.
                                // loginSuccess delays navigation so the dialog can be seen.
                                ScoreAnimDialog.newInstance(rewardScore).show(getSupportFragmentManager(), "Login");
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrMsg("登录验证失败！");
                                updateLoginBtnStatus(false);
                                return;
                            }
                            // After validation, the token ("sp_token2"), the department code and
                            // the logged-in flag are saved. The request layer is re-initialised,
                            // and a push-message request is sent whose response is ignored.
                            KzktInfo.isCXTop = rsp.getIsCXTop();
                            Common.getCommon().getSp().edit().putString("sp_token2", token).apply();
                            Common.getCommon().getSp().edit().putString("sp_dep", rsp.getDeptCode()).apply();
                            Common.getCommon().getSp().edit().putBoolean("IS_LOGINED", true).apply();
                            ReqMultiple.initReq();
                            OkhttpReqRes.reqMessagePush(new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                            // The cached user is cleared before KzktInfo.getUser is called for the
                            // new account.
                            KzktInfo.paUser = null;
                            KzktInfo.getUser(null);
                            loginSuccess(rsp.getNoticeStatus());
                        } else {
                            updateLoginBtnStatus(false);
                            if (respBase.getResultData() instanceof BaseRspBean) {
                                BaseRspBean baseRspBean = (BaseRspBean) respBase.getResultData();
                                // Only this exact captcha-expired message triggers a new captcha
                                // image, so the user can retry. Other failures keep the current
                                // image.
                                if (baseRspBean != null && "验证码过期或输入不正确!".equals(baseRspBean.getMessage())) {
                                    reqValidCode();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * true disables the button, shows the "logging" text and the progress bar. false re-enables
     * the button regardless of the checkbox.
     */
    private void updateLoginBtnStatus(boolean logging) {
        btLoginCommit.setEnabled(!logging);
        btLoginCommit.setText(logging ? R.string.pa_logging : R.string.pa_login);
        progressBar.setVisibility(logging ? View.VISIBLE : View.GONE);
    }

    /**
     * Waits 0 ms, or 2000 ms when rewardScore is non-empty, then finishes in every branch. Callers
     * that started with loginType "webStartType" get a result: push data under
     * PushNotifyActivity's code, or else targetPage, sourceId and expand under code 1024. Any
     * other caller is sent to HomeActivity with the notice status.
     */
    private void loginSuccess(final String noticeStatus) {
        btLoginCommit.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("webStartType".equals(getIntent().getStringExtra("loginType"))) {
                        if ("pushType".equals(getIntent().getStringExtra("pushType"))) {
                            Intent intent = new Intent();
                            intent.putExtra("pushType", "pushType");
                            intent.putExtra("messagePushList", (MessageNotifyResp) getIntent().getSerializableExtra("messagePushList"));
                            setResult(PushNotifyActivity.WENSTARTREQUESTCODE, intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("targetPage", getIntent().getStringExtra("targetPage"));
                            intent.putExtra("sourceId", getIntent().getStringExtra("sourceId"));
                            intent.putExtra("expand", getIntent().getStringExtra("expand"));
                            setResult(WENSTARTREREQUESTCODE, intent);
                        }
                    } else {
                        Intent toHome = new Intent(LoginActivity.this, HomeActivity.class);
                        toHome.putExtra("notice", noticeStatus);
                        startActivity(toHome);
                    }
                    finish();
                } catch (Exception e) {
                }
            }
        }, StringUtil.isEmpty(rewardScore) ? 0 : 2 * 1000);

    }

    private void resetBtStatus(boolean enable) {
        btLoginCommit.setEnabled(enable);
        btChangeStg.setEnabled(enable);
    }

    /**
     * The token is cleared synchronously before exiting, so the stored session does not carry over
     * to the next launch.
     */
    @Override
    public void ongradeAppFailure() {
        Common.getCommon().getSp().edit().putString("sp_token2", "").commit();
        exitApp();
    }

    @Override
    public void onInstallApk() {
        // Clears the token before the new APK installs, so the updated app starts without this
        // session.
        Common.getCommon().getSp().edit().putString("sp_token2", "").commit();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_agree:
                Intent intent = new Intent(this, AgreementActivity.class);
                // Appends "1" or "0" to the agreement URL from the stored flag; for example, a
                // ticked box gives agreementUrl + "1". The outcome returns in onActivityResult.
                intent.putExtra(AgreementActivity.AGREEMENTURL, RoutePathInterface.agreementUrl
                        + (Common.getCommon().getSp().getBoolean("sp_agreement", false) ? 1 : 0));
                startActivityForResult(intent, AgreementActivity.AGREEMENT_REQUESTCODE);
                break;
            case R.id.iv_select:
                // Toggles the box, persists it with commit, and re-applies the button rule.
                iv_select.setSelected(!iv_select.isSelected());
                Common.getCommon().getSp().edit().putBoolean("sp_agreement", iv_select.isSelected()).commit();
                setEnableLogin();
                break;
            case R.id.iv_changecode:
                // Disabled until reqValidCode's response re-enables it, so repeated taps do not
                // stack requests.
                iv_changecode.setEnabled(false);
                reqValidCode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data != null) {
                // Only the agreement screen's result is handled, and only when data is present;
                // the result code is not checked. A missing extra leaves the box unticked.
                if (requestCode == AgreementActivity.AGREEMENT_REQUESTCODE) {
                    boolean sp_agreement = data.getBooleanExtra("sp_agreement", false);
                    iv_select.setSelected(sp_agreement);
                    setEnableLogin();
                }
            }
        } catch (Exception e) {
            LogUtils.d("onActivityResult" + e.toString());
        }

    }


    /**
     * Only the agreement checkbox decides here. Empty fields are rejected later, in the click
     * handler.
     */
    public void setEnableLogin() {
        if (!iv_select.isSelected()) {
            btLoginCommit.setEnabled(false);
        } else {
            btLoginCommit.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-applies the checkbox rule after a watched field changes.
        setEnableLogin();
    }
}
