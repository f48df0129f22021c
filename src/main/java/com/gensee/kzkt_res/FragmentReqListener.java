/*
 * Single-method callback that hands an integer request code to whatever implements it.
 */
package com.gensee.kzkt_res;

public interface FragmentReqListener {
     void onReq(int reqcode);
}
