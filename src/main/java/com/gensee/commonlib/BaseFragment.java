/*
 * Base class for fragments that keep the attaching Context and their root view for lookups, and
 * receive page data through setData.
 */
package com.gensee.commonlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * fragment 基类：context 为所在 Activity，view 缓存 onCreateView 建好的根布局，
 * firstShow 记录是否已首次可见；页面数据由 setData 传入
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = this.getClass().getSimpleName();

    protected Context context;
    protected View view;
    protected boolean firstShow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public abstract void setData(Bundle bundle);

    /**
     * view must be set, normally in onCreateView, before this is called, or it throws
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
