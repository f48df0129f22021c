/*
 * Provides a base activity for other screens. It styles the status bar, launches activities,
 * reuses one progress dialog, shows a full-width message dialog, and checks server responses. The
 * response checkers read a RespBase's entity and result data, return false on failure, and can
 * show the error through the showErrMsg overloads. Every showErrMsg overload ends in the
 * nine-argument version. Only one message dialog is kept at a time: each new one dismisses the
 * previous one, and onDestroy dismisses the last. Token-related ret codes also fire a token
 * request whose response is ignored.
 */
package com.gensee.commonlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.BaseZhiBean;
import com.gensee.commonlib.dialog.CustomProgressDialog;
import com.gensee.commonlib.dialog.PaCustomDialog;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.StringUtil;

import java.util.HashMap;

/**
 * @类名： BaseActivity
 * @用法：activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, so the tag names the concrete screen rather
     * than BaseActivity.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * Holds the latest dialog built by showErrMsg and its builder. The builder is replaced on
     * every call and is null until the first one.
     */
    private PaCustomDialog customDialog;
    private PaCustomDialog.Builder builder;
    public PaCustomDialog.Builder getCustomDialogBuilder() {
        return builder;
    }
    /**
     * Created on first use and then reused for every later progress message.
     */
    private CustomProgressDialog progressDialog;
    private HashMap<Integer, String> errorMap;
    /**
     * Read during onCreate through setStatusBar. A subclass must change it before calling
     * super.onCreate for that first call to use it.
     */
    protected boolean useStatusBarColor = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.WHITE);
    }

    /**
     * On API 21+ sets the layout-stable flag and the bar colour. On API 19-20 it adds the
     * translucent-status flag instead. On API 23+, when useStatusBarColor is true,
     * setSystemUiVisibility is called again with only the light-status-bar flag. That call
     * replaces the earlier value rather than adding to it.
     */
    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (useStatusBarColor){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }

    }

    public void startIntent(Class<?> cls, Bundle myBundle) {

        Intent i = new Intent(this, cls);
        i.putExtras(myBundle);
        startActivity(i);
    }

    public void startIntent(Class<?> cls) {

        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    public void startLoading() {
        showProgressDialog("");
    }

    public void stopLoading() {
        dismissProgressDialog();
    }

    /**
     * Ids of 0 or below are ignored, so no dialog appears for them.
     */
    public void showProgressDialog(int msgId) {
        if (msgId > 0) {
            showProgressDialog(getString(msgId));
        }
    }

    /**
     * An existing dialog is dismissed and shown again with the new text. This keeps one instance
     * alive instead of stacking new dialogs.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new CustomProgressDialog(this, R.style.Com_Custom_Progress);
        }
        progressDialog.show(msg, false, null);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Passes "" as the first argument, so the given text becomes the dialog body and no title is
     * set.
     */
    public void showErrMsg(String msg) {
        showErrMsg("", msg);
    }

    /**
     * The first argument becomes the dialog title and the second becomes the body. The button only
     * dismisses. The cancel listener also finishes the activity, but only if the dialog gets
     * cancelled.
     */
    public void showErrMsg(String msg, String title) {
        showErrMsg(msg, title, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    public void showErrMsg(String msg, String title, String btnStr, DialogInterface.OnClickListener listener) {
        showErrMsg(msg, title, btnStr, listener, null);
    }

    public void showErrMsg(String msg, String title, String btnStr, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        showErrMsg(msg, title, btnStr, listener, null, null, cancelListener);
    }

    /**
     * Safe to call when no dialog exists; it only dismisses one that is currently showing.
     */
    public void cancelCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }
    /**
     * Passes 0 for both button colours and forwards to the full version.
     */
    public void showErrMsg(String msg, String title, String btnStr, DialogInterface.OnClickListener listener, String cancelTitle, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener dialogCancelListener) {
        showErrMsg(msg, title, btnStr, 0, listener, cancelTitle, 0, cancelListener, dialogCancelListener);
    }

    /**
     * Returns early while the activity is finishing, so no dialog is attached to a closing window.
     * The first parameter is used as the title only when it is non-empty; the second is always the
     * body. A negative button is added only for a non-empty cancelTitle.
     */
    public void showErrMsg(String msg, String title, String btnStr, int btnTextColor, DialogInterface.OnClickListener listener, String cancelTitle, int cancelTitleColor, DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener dialogCancelListener) {
        if (isFinishing()) {
            return;
        }
        cancelCustomDialog();
        builder = new PaCustomDialog.Builder(this);
        if (!"".equals(msg) && msg != null) {
            builder.setTitle(msg);
        }
        builder.setMessage(title);
        builder.setPositiveButtonText("");
        builder.setPositiveButtonTextColor(btnTextColor);
        builder.setPositiveButton(btnStr, listener);
        if (cancelTitle != null && !"".equals(cancelTitle)) {
            builder.setNegativeButtonTextColor(cancelTitleColor);
            builder.setNegativeButton(cancelTitle, cancelListener);
        }
        customDialog = builder.create();
        // Not cancelable, so the back key does not close it; only the buttons do.
        customDialog.setCancelable(false);
        if (dialogCancelListener != null) {
            customDialog.setOnCancelListener(dialogCancelListener);
        }
        customDialog.show();
        // The width is set after show(), and the dialog window is stretched to the full display
        // width.
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        customDialog.getWindow().setAttributes(p);     //设置生效

    }

    /**
     * Through the four-argument overload, the first argument becomes the body and the second
     * becomes the button label. For example, showCancelErrMsg("A", "B") shows body A with one
     * button labelled B that dismisses.
     */
    public void showCancelErrMsg(String msg, String title) {
        showErrMsg("", msg, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Same check, always showing errors.
     */
    public boolean checkRespons(RespBase result) {
        return checkRespons(result, true);
    }

    /**
     * The result depends only on the bean's status, not on checkRespons. A non-null bean with
     * status true returns true even if the envelope check failed. An error is shown only when the
     * envelope passes and the status is false. The bean's error text is used when its message is
     * empty.
     */
    public boolean checkRespForZhi(RespBase result, boolean showError) {
        BaseZhiBean baseZhiBean = (BaseZhiBean) result.getResultData();
        if (checkRespons(result, showError)) {
            if (baseZhiBean == null) {
                return false;
            }
            if (showError && !baseZhiBean.isStatus()) {
                String msg = StringUtil.isEmpty(baseZhiBean.getMessage()) ? baseZhiBean.getError() : baseZhiBean.getMessage();
                showErrMsg(msg);
            }
        }
        return baseZhiBean == null ? false : baseZhiBean.isStatus();
    }

    /**
     * Like the two-argument form, but the error dialog's "知道了" button runs the given listener.
     */
    public boolean checkRespForZhi(RespBase result, boolean showError, DialogInterface.OnClickListener listener) {
        BaseZhiBean baseZhiBean = (BaseZhiBean) result.getResultData();
        if (checkRespons(result, showError)) {
            if (showError && baseZhiBean != null && !baseZhiBean.isStatus()) {
                String msg = StringUtil.isEmpty(baseZhiBean.getMessage()) ? baseZhiBean.getError() : baseZhiBean.getMessage();
                showErrMsg("", msg, "知道了", listener);
            }
        }
        return baseZhiBean == null ? false : baseZhiBean.isStatus();
    }

    /**
     * Checks run in order. A null entity fails. Result codes -1001, -1002 and -1000 fail without
     * any dialog. A non-"0" ret fails with a message from the error map. A code other than CODE_OK
     * fails with message, or msg if message is empty. For example, ret "13012" requests a new
     * token, shows "已失效的access_token" if showError is true, and returns false.
     */
    public boolean checkRespons(RespBase result, boolean showError) {
        BaseRspBean baseRspBean = (BaseRspBean) result.getEntity();
        if (baseRspBean == null) {
            return false;
        }
        if (baseRspBean.getResultCode() == -1001) {

            return false;
        }
        if (baseRspBean.getResultCode() == -1002) {

            return false;
        }
        if (baseRspBean.getResultCode() == -1000) {

            return false;
        }

        if (baseRspBean.getRet() != null && !baseRspBean.getRet().equals("0")) {
            // token 相关错误时重新获取 token
            if (baseRspBean.getRet().equals("13003") || baseRspBean.getRet().equals("13012") || baseRspBean.getRet().equals("13007") || baseRspBean.getRet().equals("13005")) {
                // Fire-and-forget token request; the empty callback discards the response.
                ReqMultiple.getToken(null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                });
            }

            // ret must be numeric here or parseInt throws. An unmapped code yields a null message,
            // which is still passed to showErrMsg.
            int code = Integer.parseInt(baseRspBean.getRet());
            String errorMsg = createErrorMap().get(code);
            if (showError) {
                showErrMsg(errorMsg);
            }
            return false;
        }
        if (baseRspBean.getCode() != null && !baseRspBean.getCode().equals(RespBase.CODE_OK)) {
            String errorMsg = "";
            if (!StringUtil.isEmpty(baseRspBean.getMessage())) {
                errorMsg = baseRspBean.getMessage();
            } else {
                errorMsg = baseRspBean.getMsg();
            }
            if (showError) {
                showErrMsg(errorMsg);
            }
            return false;
        }
        return true;
    }

    /**
     * Built once per activity instance on first lookup. Keys are the numeric ret values.
     */
    private HashMap<Integer, String> createErrorMap() {
        if (errorMap == null) {
            errorMap = new HashMap<Integer, String>();
            errorMap.put(13000, "未知错误");
            errorMap.put(13001, "请求权限资源失败");
            errorMap.put(13002, "非法的access_token");
            errorMap.put(13003, "请求openapi资源失败");
            errorMap.put(13004, "您的应用没有可调用的open api资源");
            errorMap.put(13005, "access_token为空");
            errorMap.put(13006, "url地址受限");
            errorMap.put(13007, "access_token对应的环境不匹配");
            errorMap.put(13008, "请求open api遭遇未知错误");
            errorMap.put(13009, "无法与open api服务建立连接");
            errorMap.put(13010, "open api调用发生异常");
            errorMap.put(13011, "open api服务发生异常");
            errorMap.put(13012, "已失效的access_token");
            errorMap.put(13013, "连接池资源繁忙");
            errorMap.put(13014, "未知主机,open api服务网络链路不通");
            errorMap.put(13015, "连接拒绝,open api服务不可达");
            errorMap.put(13016, "open api服务响应超时");
            errorMap.put(13017, "SSL证书错误");
            errorMap.put(13018, "open api服务连接超时");
            errorMap.put(13019, "校验access_token失败");
            errorMap.put(13026, "请求资源忙");
        }
        return errorMap;
    }

    /**
     * 退出app
     */
    public void exitApp() {
        killProcess();
    }

    /**
     * Does not end the process in this code. It starts TmpActivity with NEW_TASK and CLEAR_TASK,
     * which removes the activities of the current task.
     */
    protected void killProcess() {
        Intent intent = new Intent(this, TmpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * These lifecycle overrides only delegate to super and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop and shows the toast only when MultipleUtils reports the app as
        // in the background.
        if (MultipleUtils.isBackground(getBaseContext())) {
            Toast.makeText(BaseActivity.this, "知码进入后台运行", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to a destroyed window.
        cancelCustomDialog();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }





}
