/*
 * Extends GSDocView so that each showPage call, after the parent has handled the page, tells one
 * optional listener whether that page's bitmap could be loaded.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;
import com.gensee.pdu.PduPage;

/**
 * 带页面打开通知的文档视图：页面图片就绪时 onPageOpenComplete（nFileId 为该页对象的 hashCode，
 * nFrameCount 为动画步数），图片读不出时 onPageOpenFileFailure
 */
public class GSDocViewEx extends GSDocView {
	private OnPageOpenListener onPageOpenListener;

	public GSDocViewEx(Context context) {
		super(context);
	}

	public GSDocViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageOpenListener(OnPageOpenListener l) {
		onPageOpenListener = l;
	}

	@Override
	public void showPage(PduPage page) {
		super.showPage(page);
		// A local copy keeps the listener from changing between the null check and the call.
		OnPageOpenListener l = onPageOpenListener;
		// Only a non-null, prepared page is reported; other pages produce no callback.
		if (null != l && null != page && page.isPrepare()) {
			if (null != page.loadBitmap()) {
				l.onPageOpenComplete(page.hashCode(), page.getAniCount());
			} else {
				l.onPageOpenFileFailure(page.hashCode());
			}
		}
	}

	public interface OnPageOpenListener {
		void onPageOpenComplete(int nFileId, int nFrameCount);

		void onPageOpenFileFailure(int nFileId);
	}
}
