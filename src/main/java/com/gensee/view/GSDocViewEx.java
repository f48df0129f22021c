package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;
import com.gensee.pdu.PduPage;

/**
 * 带页面打开通知的文档视图：页面图片就绪时 onPageOpenComplete，读不出图片时 onPageOpenFileFailure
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
		OnPageOpenListener l = onPageOpenListener;
		if (null != l && null != page) {
			if (page.isPrepare() && null != page.loadBitmap()) {
				l.onPageOpenComplete(page.getPageId(), page.getAniStep());
			} else if (page.isPrepare()) {
				l.onPageOpenFileFailure(page.getPageId());
			}
		}
	}

	public interface OnPageOpenListener {
		void onPageOpenComplete(int nFileId, int nFrameCount);

		void onPageOpenFileFailure(int nFileId);
	}
}
