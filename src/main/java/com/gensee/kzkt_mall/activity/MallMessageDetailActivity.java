/*
 * Shows one mall notice. The notice id from the launching intent and a view wrapping the binding
 * are handed to a MessageDetailPresenter, which loads the notice and displays it.
 */
package com.gensee.kzkt_mall.activity;

import android.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.MessageDetailPresenter;
import com.gensee.kzkt_mall.activity.view.MessageDetailView;
import com.gensee.kzkt_mall.databinding.ActivityMallMessageDetailBinding;

/**
 * 消息详情
 */
@Route(path = "/mall/message_details")
public class MallMessageDetailActivity extends BaseDataBindingActivity<ActivityMallMessageDetailBinding> {
    @Override
    public ActivityMallMessageDetailBinding createViewDataBinding() {
        // The binding is stored in dataBinding as well as returned, so initView can use it.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_mall_message_detail);
        return dataBinding;
    }

    @Override
    public void initView() {
        // Any exception thrown while wiring up the screen is swallowed, and the screen is then
        // left without content.
        try {
            String noticeId = getIntent().getStringExtra("noticeId");
            MessageDetailView view = new MessageDetailView(dataBinding);
            new MessageDetailPresenter(view, noticeId);
        } catch (Exception e) {

        }
    }
}
