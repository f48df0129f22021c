/*
 * Contract for a view that is handed its presenter, which must be a BasePresenter subtype.
 */
package com.gensee.kzkt_mall.activity;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
