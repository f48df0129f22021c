/*
 * Tablet question-and-answer list, behaving as QaHolder with only a constructor added.
 */
package com.gensee.holder.pad;

import android.view.View;

import com.gensee.holder.qa.QaHolder;

/**
 * 平板右下方的问答列表。
 */
public class PadQaHolder extends QaHolder {

    public PadQaHolder(View rootView, Object obj) {
        super(rootView, obj);
    }
}
