/*
 * Lists the user's purchase records. It inflates the layout, wraps the binding in a MallMyView and
 * attaches a MallMyPresenter, whose constructor asks for the first page.
 */
package com.gensee.kzkt_mall.activity;

import android.databinding.DataBindingUtil;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.MallMyPresenter;
import com.gensee.kzkt_mall.activity.view.MallMyView;
import com.gensee.kzkt_mall.databinding.ActivityMallMyBinding;

/**
 * 我的商品
 */
public class MallMyActivity extends BaseDataBindingActivity<ActivityMallMyBinding> {
    @Override
    public ActivityMallMyBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_my);
    }

    @Override
    public void initView() {
        MallMyView view = new MallMyView(dataBinding);
        // The presenter is not kept here, because it registers itself with the view.
        new MallMyPresenter(view);
    }
}
