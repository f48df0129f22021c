/*
 * Hosts the goods-conversion screen: it sets the layout through data binding, builds a
 * GoodConvertView with a GoodConvertPresenter around it, and gives the view the commodity id and
 * real price read from the launching intent's extras.
 */
package com.gensee.kzkt_mall.activity;

import android.databinding.DataBindingUtil;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.GoodConvertPresenter;
import com.gensee.kzkt_mall.activity.view.GoodConvertView;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodConvertBinding;

public class MallGoodConvertActivity extends BaseDataBindingActivity<ActivityMallGoodConvertBinding> {
    /**
     * Callers match requestCode against RESULT_CONVERT (10001) and read RESULT_KEY_CONVERT as a
     * boolean success flag.
     */
    public static int RESULT_CONVERT=10001;
    public static String RESULT_KEY_CONVERT="KEY_CONVERT";
    public static String COMMODITY_ID="COMMODITY_ID";
    public static String REALPRICE="REALPRICE";
    @Override
    public ActivityMallGoodConvertBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_good_convert);
    }

    @Override
    public void initView() {
        try {
            GoodConvertView goodConvertView = new GoodConvertView(dataBinding);
            new GoodConvertPresenter(goodConvertView);
            goodConvertView.setCommodityId(getIntent().getStringExtra(COMMODITY_ID));
            goodConvertView.setRealPrice(getIntent().getStringExtra(REALPRICE));
        }catch (Exception e){
            return;
        }
    }
}
