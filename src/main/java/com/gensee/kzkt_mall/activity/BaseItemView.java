/*
 * Base for item-level UI pieces that hold a binding but are not activities. It finds the host
 * through the context of the binding's root view and forwards progress dialogs, response checks
 * and finishing to it. Every forwarding method casts that context to BaseActivity, so the root
 * view must belong to one.
 */
package com.gensee.kzkt_mall.activity;

import android.app.Activity;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.inputmethod.InputMethodManager;

import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;

public abstract class BaseItemView<T extends ViewDataBinding> {
    protected T dataBinding;
    public BaseItemView(T bind) {
        dataBinding = bind;
    }
    public Context getContext(){
        // Every other instance method depends on this context. It is the context of the root view
        // the binding was created in.
        return dataBinding.getRoot().getContext();
    }

    public String getString(int id){
        return getContext().getResources().getString(id);
    }
    public void post(Runnable r) {
            dataBinding.getRoot().post(r);
    }

    public void showProgressDialog(String msg) {
        ((BaseActivity)getContext()).showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        ((BaseActivity)getContext()).dismissProgressDialog();
    }

    public boolean checkRespons(RespBase base, boolean finish) {
        return ((BaseActivity)getContext()).checkRespons(base, finish);
    }

    /**
     * The result is set to RESULT_OK before finish, so the calling screen always receives OK when
     * the host is closed this way.
     */
    public void finish() {
        ((BaseActivity)getContext()).setResult(Activity.RESULT_OK);
        ((BaseActivity)getContext()).finish();
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInputmethod(Context context) {
        // Nothing happens when no view has focus. The context passed in must be an Activity, or
        // the cast throws.
        if (((Activity)context).getCurrentFocus() != null) {
            ((InputMethodManager) ((Activity)context)
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(((Activity)context)
                                    .getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
