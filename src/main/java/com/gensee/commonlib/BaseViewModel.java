/*
 * Base ViewModel that provides a main-thread Handler and a reference to an Activity.
 */
package com.gensee.commonlib;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.gensee.commonlib.utils.MultipleUtils;

/**
 * ViewModel 基类：handler 把网络回调切回主线程，modelActivity 为创建时在前台的页面(用于 checkRespons 等)
 */
public class BaseViewModel extends AndroidViewModel {

    /**
     * Bound to the main looper, so work posted from network threads runs on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected Activity modelActivity;

    public void setModelActivity(Activity modelActivity) {
        this.modelActivity = modelActivity;
    }

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // Defaults to whatever MultipleUtils.getTopActivity returns at construction, and
        // setModelActivity can replace it.
        modelActivity = MultipleUtils.getTopActivity();
    }
}
