/*
 * Only registers itself with a SpecialOddsView and keeps that reference; it sends no requests.
 */
package com.gensee.kzkt_mall.activity.presenter;

import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.view.SpecialOddsView;

public class SpecialOddsPresenter implements BasePresenter {
    private SpecialOddsView view;

    public SpecialOddsPresenter(SpecialOddsView view) {
        this.view = view;
        view.setPresenter(this);

    }
}
