/*
 * Single-method callback that reports the position of a selected item.
 */
package com.gensee.librarybar.recyadapter;

public interface OnSelectItemClickListener {
    void onSelectItemClickListener(int position);
}
