/*
 * Sets up a goods list screen: the included RefreshRecyclerView gets a wrap-content linear layout,
 * a MallGoodsAdapter, item spacing taken from the mall_special_ver dimension, and a
 * pull-to-refresh creator.
 */
package com.gensee.kzkt_mall.activity;

import android.databinding.DataBindingUtil;

import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodsBinding;

public class MallGoodsActivity extends BaseDataBindingActivity<ActivityMallGoodsBinding> {
    private MallGoodsAdapter adapter;

    @Override
    public ActivityMallGoodsBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_goods);
    }

    @Override
    public void initView() {
        adapter = new MallGoodsAdapter();
        RefreshRecyclerView lv = dataBinding.mallLvIncludeLayout.mallGoodsLv;
        lv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        lv.setAdapter(adapter);
        int padding = getResources().getDimensionPixelSize(R.dimen.mall_special_ver);
        lv.addItemDecoration(new SpacesItemDecoration(padding));
        // The refresh callback runs only the default creator behaviour; no request is made here.
        lv.addRefreshViewCreator(new DefaultRefreshCreator(){
            @Override
            public void onRefreshing() {
                super.onRefreshing();

            }
        });
    }
}
