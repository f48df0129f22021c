/*
 * Holds the mall screen's binding. setPresenter and setHeadLineViewData both have empty bodies, so
 * calling them changes nothing.
 */
package com.gensee.kzkt_mall.activity.view;

import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.presenter.HeadlinePresenter;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;

import java.util.List;

public class HeadlineView extends com.gensee.kzkt_mall.activity.BaseItemView<ActivityMallBinding> implements BaseView<HeadlinePresenter> {


    public HeadlineView(ActivityMallBinding mallBinding) {
        super(mallBinding);
    }

    @Override
    public void setPresenter(HeadlinePresenter presenter) {
    }

    public void setHeadLineViewData(List<String> data) {
    }
}
