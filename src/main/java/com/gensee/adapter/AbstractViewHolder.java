/*
 * initView runs inside this constructor, before a subclass's field initializers, so a field
 * assigned in initView must not also have an initializer, or the initializer overwrites it.
 */
package com.gensee.adapter;

import android.view.View;

/**
 * 列表项视图持有者：创建时 initView 找控件，每次绑定时 initValue
 */
public abstract class AbstractViewHolder {

	public AbstractViewHolder(View view) {
		initView(view);
	}

	public abstract void initView(View view);

	public abstract void initValue(int position);
}
