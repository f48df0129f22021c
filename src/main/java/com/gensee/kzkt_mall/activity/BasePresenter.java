/*
 * Marker interface with no methods, used as the bound for BaseView's presenter type.
 */
package com.gensee.kzkt_mall.activity;

public interface BasePresenter {
}
