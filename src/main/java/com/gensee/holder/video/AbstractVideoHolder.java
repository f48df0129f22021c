/*
 * Base for video panels. On top of BaseHolder it sets the contract for showing and dismissing
 * floating buttons, switching between full and normal screen, and attaching a click listener.
 */
package com.gensee.holder.video;

import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.holder.BaseHolder;
import com.gensee.holder.IVDClickListener;

public abstract class AbstractVideoHolder extends BaseHolder {

	public AbstractVideoHolder(View rootView, Object obj) {
		super(rootView, obj);
	}

	public abstract void dismisssFloatBtns(); 
	
	public abstract void delayDismissFloatBtns(); 

	public abstract void showFullScreen();

	public abstract void showNormalScreen();

	public abstract void dismissOwnBtn();

	public abstract void continueShowBtn();

	public abstract void setVDListener(IVDClickListener ichat);

	/**
	 * The given params replace the root view's own, so they must fit a RelativeLayout parent.
	 */
	public void layout(RelativeLayout.LayoutParams lp) {
		rootView.setLayoutParams(lp);
	}

	public void showVideoFloatBtn(int type){}
}
