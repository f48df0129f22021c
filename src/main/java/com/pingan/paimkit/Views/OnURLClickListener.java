/*
 * A single callback that receives the URL string of a clicked link.
 */
package com.pingan.paimkit.Views;

/**
 * UriTextView 中链接被点击
 */
public interface OnURLClickListener {
    void onURLClick(String url);
}
