/*
 * Base for the screen sections: it holds the section's root view, looks up children and resources
 * through it, and toggles the section's visibility.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

public abstract class BaseCareItem extends Handler {
    private View rootView;

    public abstract void initView(Object obj);

    public BaseCareItem(View view) {
        this(view, null);
    }

    /**
     * initView runs here, before the subclass's own field initializers, so subclasses must not
     * give initializers to fields that initView sets.
     */
    public BaseCareItem(View view, Object obj){
        this.rootView = view;
        initView(obj);
    }

    protected View findViewById(int tab) {
        return rootView.findViewById(tab);
    }

    protected String getString(int res) {
        return rootView.getContext().getResources().getString(res);
    }

    protected void startIntent(Class clazz) {
        try {
            Intent intent = new Intent(rootView.getContext(), clazz);
            rootView.getContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    protected Context getContext() {
        return rootView.getContext();
    }


    /**
     * Only writes visibility when it differs: true means VISIBLE, and false means GONE.
     */
    protected void show(boolean show) {
        if (show) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
        }
    }

    protected View getRootView() {
        return rootView;
    }
}
