/*
 * An AutoScrollTextView whose constructors both set scrollTimes to 0 after the parent is built, so
 * 0 replaces whatever the parent constructor left there.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语音回复提示：一直循环滚动，直到 close
 */
public class QaScrollTextView extends AutoScrollTextView {

	public QaScrollTextView(Context context) {
		super(context);
		scrollTimes = 0;
	}

	public QaScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollTimes = 0;
	}
}
