/*
 * Callback that fills a view holder with the values for one adapter position.
 */
package com.gensee.kzkt_mall.activity;

public interface OnViewHolderOperator {
    void initValue(int position);


}
