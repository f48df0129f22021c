/*
 * Binds the main mall layout as the view for its presenter; it only keeps the presenter handed to
 * setPresenter and adds no behavior of its own.
 */
package com.gensee.kzkt_mall.activity.view;

import com.gensee.kzkt_mall.activity.BaseItemView;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.presenter.SpecialOddsPresenter;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;

public class SpecialOddsView extends BaseItemView<ActivityMallBinding> implements BaseView<SpecialOddsPresenter>  {
    private SpecialOddsPresenter mPresenter;
    public SpecialOddsView(ActivityMallBinding binding) {
        super(binding);
    }

    @Override
    public void setPresenter(SpecialOddsPresenter presenter) {
            this.mPresenter=presenter;
    }
}
