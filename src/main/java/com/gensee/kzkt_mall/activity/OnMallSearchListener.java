/*
 * Callback for a search screen: one call runs the search, the other goes back.
 */
package com.gensee.kzkt_mall.activity;

public interface OnMallSearchListener {
    void onMallSearch();
    void onBack();
}
