/*
 * Base for view controllers that wrap one root view, giving them view lookup, string resources,
 * activity launch and visibility toggling on that view. The constructor stores the root view and
 * then calls the subclass's initView with the optional data.
 */
package com.gensee.kzkt_res.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

public abstract class BaseCareItem extends Handler {
    private View rootView;

    public BaseCareItem(View rootView) {
        this(rootView, null);

    }

    public BaseCareItem(View rootView, Object data) {
        super();
        this.rootView = rootView;
        // initView runs before the subclass's own field initializers, and those initializers then
        // overwrite any initialized field it set, so subclasses should bind only fields without
        // initializers here.
        initView(data);
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected String getString(int id){
        return rootView.getContext().getResources().getString(id);
    }

    /** 跳转 */
    protected void startIntent(Class clz) {
        getContext().startActivity(new Intent(getContext(), clz));
    }

    protected Context getContext() {
        return rootView.getContext();
    }

    /** 控件的显示隐藏 */
    protected void show(boolean flag) {
        // Visibility is changed only when it differs; hiding uses GONE so the view takes no layout
        // space.
        if (flag) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (rootView.getVisibility() != View.GONE) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    protected View getRootView(){
        return rootView;
    }

    public abstract void initView(Object data);



}
