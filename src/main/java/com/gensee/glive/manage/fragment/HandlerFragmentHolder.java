/*
 * BaseHolder subclass whose initComp, initData and onClick do nothing. BaseFragmentHolder wraps
 * its root view in it and forwards messages and parameter checks to it.
 */
package com.gensee.glive.manage.fragment;

import android.view.View;

import com.gensee.holder.BaseHolder;

public class HandlerFragmentHolder extends BaseHolder {
    public HandlerFragmentHolder(View root, Object param) {
        super(root, param);
    }

    @Override
    protected void initComp(Object param) {

    }

    @Override
    protected void initData(Object param) {

    }

    @Override
    public void onClick(View view) {

    }

}
