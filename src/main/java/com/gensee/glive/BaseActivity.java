/*
 * Base for the app's screens. It adds each instance to the shared activity stack on creation and
 * removes it on finish. It keeps at most one progress dialog and one custom error dialog per
 * activity and closes both on destroy. All showErrMsg overloads funnel into the nine-argument
 * version, which fills in the defaults. It also has helpers to start activities, start and stop
 * the log service, and leave the app.
 */
package com.gensee.glive;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.gensee.app.ActivityManager;
import com.gensee.app.GLiveApplication;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.view.CustomDialog;
import com.gensee.view.CustomProgressDialog;
import com.gensee.webcast.R;

public class BaseActivity extends AppCompatActivity {

    private CustomProgressDialog progressDialog;
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();
    private Intent serviceIntent;
    private CustomDialog customDialog;

    public CustomDialog.Builder getCustomDialogBuilder() {
        return builder;
    }

    /**
     * The builder last used by showErrMsg; it is null until the first error dialog is shown.
     */
    private CustomDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here but popped only in finish(), so an activity destroyed without finish() is
        // not popped by this class.
        ActivityManager.getIns().push(this);
        GenseeLog.i(TAG, "onCreate: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress and error dialogs so they do not outlive the activity window.
        dismissProgressDialog();
        cancelCustomDialog();
        GenseeLog.i(TAG, "onDestroy: ");
    }

    @Override
    public void finish() {
        ActivityManager.getIns().pop(this);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 启动intent
     *
     * @param cls
     * @param bundle
     */
    public void startIntent(Class<?> cls, Bundle bundle) {
        // Any failure to start the activity is swallowed, and the current screen stays.
        try {
            Intent intent = new Intent(this, cls);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void startIntent(Class<?> cls) {
        try {
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 开始Loading
     */
    public void startLoading() {
        showProgressDialog("");
    }

    /**
     * 结束loading
     */
    public void stopLoading() {
        dismissProgressDialog();
    }

    /**
     * 显示等待对话框
     *
     * @param resId
     */
    public void showProgressDialog(int resId) {
        // Resource ids of 0 or below show nothing.
        if (resId > 0) {
            showProgressDialog(getString(resId));
        }
    }

    /**
     * 显示等待对话框
     *
     * @param msg 等待对话框内容
     */
    public void showProgressDialog(String msg) {
        // One dialog instance is reused per activity; a visible one is dismissed before it is
        // shown again with the new message.
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new CustomProgressDialog(this,
                    R.style.gs_Custom_Progress);
        }
        progressDialog.show(msg, false, null);
    }

    /**
     * 取消等待对话框
     */
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrMsg(String tittle, String msg) {
        // Default error dialog with a single gs_sure button; pressing it or cancelling the dialog
        // dismisses it and finishes this activity.
        showErrMsg(tittle, msg, getString(R.string.gs_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });

    }

    public void showErrMsg(String tittle, String msg, String sureName, DialogInterface.OnClickListener listener) {
        // Adds no cancel listener.
        showErrMsg(tittle, msg, sureName, listener, null);
    }

    public void showErrMsg(String tittle, String msg, String sureName, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        // Adds no negative button.
        showErrMsg(tittle, msg, sureName, listener, null, null, cancelListener);
    }

    public void cancelCustomDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * 展示错误提示框
     *
     * @param tittle                    标题
     * @param msg                       内容
     * @param sureName                  确定按钮名字
     * @param listener                  确定点击事件
     * @param negativeButton            取消按钮名称
     * @param listenerNegativeButton    取消点击事件
     * @param cancelListener            取消监听
     */
    public void showErrMsg(String tittle, String msg, String sureName, DialogInterface.OnClickListener listener, String negativeButton, DialogInterface.OnClickListener listenerNegativeButton, DialogInterface.OnCancelListener cancelListener) {
        showErrMsg(tittle, msg, sureName, 0, listener, negativeButton, 0, listenerNegativeButton, cancelListener);
    }

    /**
     * 展示错误提示框
     *
     * @param tittle                         标题
     * @param msg                            内容
     * @param sureName                       确定按钮名字
     * @param sureButtonColor                确定字体颜色
     * @param listener                       确定点击事件
     * @param negativeButton                 取消按钮名称
     * @param negativeButtonColor            取消字体颜色
     * @param listenerNegativeButton         取消点击事件
     * @param cancelListener                 取消监听
     */
    public void showErrMsg(String tittle, String msg, String sureName, int sureButtonColor, DialogInterface.OnClickListener listener, String negativeButton, int negativeButtonColor, DialogInterface.OnClickListener listenerNegativeButton, DialogInterface.OnCancelListener cancelListener) {
        // A finishing activity shows no dialog.
        if (isFinishing()) {
            return;
        }
        // Closes any earlier error dialog, so only one is visible at a time.
        cancelCustomDialog();
        builder = new CustomDialog.Builder(this);
        // A null or empty title leaves the builder's own title setting unchanged.
        if (!"".equals(tittle) && tittle != null) {
            builder.setTitle(tittle);
        }
        builder.setMessage(msg);
        builder.setPositiveButtonText("");
        builder.setPositiveButtonTextColor(sureButtonColor);
        builder.setPositiveButton(sureName, listener);
        // The negative button is added only when a non-empty name is given.
        if (negativeButton != null && !"".equals(negativeButton)) {
            builder.setNegativeButtonTextColor(negativeButtonColor);
            builder.setNegativeButton(negativeButton, listenerNegativeButton);
        }
        customDialog = builder.create();
        // The back key and outside touches cannot cancel it, so cancelListener runs only if code
        // cancels the dialog.
        customDialog.setCancelable(false);
        if(cancelListener != null){
            customDialog.setOnCancelListener(cancelListener);
        }
        customDialog.show();

        // After the dialog is shown, its window is stretched to the full display width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        customDialog.getWindow().setAttributes(lp);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets a visible dialog adjust itself to the new configuration.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.onConfigChanged(this);
        }
    }

    public void showErrMsg(String msg) {
        // The empty title takes the no-title branch, and closing the dialog finishes the activity.
        showErrMsg("", msg);
    }

    public void showCancelErrMsg(String msg, String sureName) {
        // Unlike showErrMsg(String), pressing the button only dismisses the dialog and the
        // activity stays open.
        showErrMsg("", msg, sureName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void exitApp() {
        killProcess();
    }

    protected void killProcess() {
        // Clears the tracked activities and releases application state. It then launches
        // TmpActivity with NEW_TASK | CLEAR_TASK, which empties the existing task. Errors are
        // swallowed.
        try {
            ActivityManager.getIns().killProcess();
            if (GLiveApplication.getInstance() != null) {
                GLiveApplication.release();
            }
            Intent intent = new Intent(this, TmpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Ends the process directly: kills its own pid and exits the VM, so no code after these calls
     * runs.
     */
    protected void exceptionExit() {
        ActivityManager.getIns().killProcess();
        GLiveApplication.release();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    protected void startLogService() {
        try {
            // Keeps the intent so that stopLogService stops the same service; if the start never
            // ran, the stop does nothing.
            serviceIntent = new Intent(this, LogCatService.class);
            startService(serviceIntent);
        } catch (Exception e) {
        }
    }

    protected void stopLogService() {
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the app has gone to the background, a short toast says it keeps running.
        if(GenseeUtils.isBackground(getBaseContext())){
            Toast.makeText(this, R.string.gs_background_running, Toast.LENGTH_SHORT).show();

        }
    }
}
