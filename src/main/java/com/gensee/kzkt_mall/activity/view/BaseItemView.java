/*
 * Wraps a data-binding object so that a screen piece can reach its host activity through the
 * binding's root view. The dialog, response-check and finish helpers cast that context to
 * BaseActivity, so they work only when the root view belongs to a BaseActivity.
 */
package com.gensee.kzkt_mall.activity.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.inputmethod.InputMethodManager;

import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;

public abstract class BaseItemView<T extends ViewDataBinding> {

    protected T dataBinding;

    public BaseItemView(T dataBinding) {
        this.dataBinding = dataBinding;
    }

    public Context getContext() {
        return dataBinding.getRoot().getContext();
    }

    public String getString(int resLd) {
        return getContext().getResources().getString(resLd);
    }

    public void post(Runnable runnable) {
        dataBinding.getRoot().post(runnable);
    }

    public void showProgressDialog(String msg) {
        ((BaseActivity) getContext()).showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        ((BaseActivity) getContext()).dismissProgressDialog();
    }

    public boolean checkRespons(RespBase respBase, boolean showErrMsg) {
        return ((BaseActivity) getContext()).checkRespons(respBase, showErrMsg);
    }

    /**
     * Sets RESULT_OK before finishing, so a caller that started this screen for a result receives
     * success.
     */
    public void finish() {
        ((BaseActivity) getContext()).setResult(Activity.RESULT_OK);
        ((BaseActivity) getContext()).finish();
    }

    /**
     * The context must be an Activity. Nothing is hidden when no view has focus, because the
     * window token comes from the focused view.
     */
    public static void hideSoftInputmethod(Context context) {
        Activity activity = ((Activity) context);
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
