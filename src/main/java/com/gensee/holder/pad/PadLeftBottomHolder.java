/*
 * Holder for the pad's left-bottom area; it passes its arguments to BaseHolder and adds no views,
 * data or click handling.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.BaseHolder;

public class PadLeftBottomHolder extends BaseHolder{
	
	public PadLeftBottomHolder(View rootView, Object object) {
		super(rootView, object);
	}

    @Override
    protected void initComp(Object object) {

    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    public void onClick(View view) {

    }
}
