package com.gensee.kzkt_mall.activity.presenter;

import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.view.HeadlineView;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline strip of the mall home. It sends no request: getTestData hands the view fixed lines.
 */
public class HeadlinePresenter implements BasePresenter {
    private HeadlineView view;

    public HeadlinePresenter(HeadlineView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void getTestData() {
        List<String> data = new ArrayList<>();
        data.add("码豆商城上新啦");
        data.add("兑换商品请填写正确的收货地址");
        view.setHeadLineViewData(data);
    }
}
