/*
 * Abstract base for view helpers that each wrap one root View. The constructor stores the root and
 * at once calls initView, and the protected helpers resolve views, strings, the Context and
 * activity launches through that root.
 */
package com.gensee.kzkt_mall.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

/**
 * 说明：基类
 */
public abstract class BaseCareItem extends Handler {
	private View rootView;

	public BaseCareItem(View root) {
		this(root, null);
	}

	public BaseCareItem(View root, Object object) {
		this.rootView = root;
		// initView runs inside this constructor, before the subclass's own field initializers; a
		// subclass field that has an initializer is reset after initView assigns it.
		initView(object);
	}

	public abstract void initView(Object object);

	protected View findViewById(int resId) {
		return rootView.findViewById(resId);
	}

	protected String getString(int resId) {
		return rootView.getContext().getResources().getString(resId);
	}

	protected void startIntent(Class cls) {
		Intent intent = new Intent(rootView.getContext(), cls);
		rootView.getContext().startActivity(intent);
	}

	protected Context getContext() {
		return rootView.getContext();
	}

	protected void show(boolean bs) {
		if (bs) {
			if (rootView.getVisibility() != View.VISIBLE)
				rootView.setVisibility(View.VISIBLE);
		} else {
			if (rootView.getVisibility() != View.GONE)
				rootView.setVisibility(View.GONE);
		}
	}

	protected View getRootView() {
		return rootView;
	}

}
