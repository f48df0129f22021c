/*
 * Limits input length by weight, where characters below 128 count 1 and all others count 2, up to
 * mMaxLen (default 20). filter first weighs the existing text minus the span being replaced,
 * rejecting all input if that alone exceeds the limit. It then keeps the longest prefix of source
 * that fits. Example: 9 wide characters (18) plus "abc" gives 19, 20, then 21, so "ab" is
 * returned.
 */
package com.gensee.pacx_kzkt.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class NameFilter implements InputFilter {

    private int mMaxLen = 20;

    public NameFilter() {
    }

    public NameFilter(int maxLen) {
        mMaxLen = maxLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        int dIndex = 0;
        int count = 0;
        while (count <= mMaxLen && dIndex < dest.length()) {
            char c = dest.charAt(dIndex++);
            // Because dIndex was already incremented, this skips characters at indices dstart up
            // to but not including dend, the span the edit replaces.
            if (dIndex > dstart && dIndex <= dend) {
                continue;
            }
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > mMaxLen) {
            return "";
        }

        int sIndex = 0;
        while (count <= mMaxLen && sIndex < source.length()) {
            char c = source.charAt(sIndex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }

        if (count > mMaxLen) {
            sIndex--;
        }

        return source.subSequence(0, sIndex);
    }

}
