/*
 * Shows the goods tied to one preference, passed in the intent, as a paged list with
 * pull-to-refresh. initView sets up a MallGoodsAdapter and requests page 1. Pull-to-refresh
 * requests page 1 again, and the adapter's load-more callback requests later pages. Each reply is
 * applied 100 ms later on the UI thread: page 1 clears the adapter, each commodity gets the call
 * time and the load-more flag is worked out again. A successful conversion reported to
 * onActivityResult reloads page 1.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.bean.PreferenceBean;
import com.gensee.kzkt_mall.bean.PreferenceListRsp;
import com.gensee.kzkt_mall.databinding.ActivityMallSpecialOddsBinding;
import com.gensee.kzkt_mall.net.OkhttpReqMall;

/**
 * 偏好界面
 */

public class MallSpecialOddsActivity extends BaseDataBindingActivity<ActivityMallSpecialOddsBinding> {
    /**
     * Intent extra key under which the PreferenceBean is passed in.
     */
    public static String INENT_PRE = "preference";
    private MallGoodsAdapter adapter;
    private PreferenceBean preferenceBean;

    @Override
    public ActivityMallSpecialOddsBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_special_odds);
    }

    @Override
    public void initView() {
        try {
            // A failed read or cast leaves preferenceBean null, which is handled just below.
            preferenceBean = (PreferenceBean) getIntent().getSerializableExtra(INENT_PRE);
        }catch (Exception e){

        }
        // Without a preference, nothing is set up and no request is sent, because the adapter and
        // every request need its id.
        if (preferenceBean == null) {
            return;
        }
        adapter = new MallGoodsAdapter();
        adapter.setFromAddress(OkhttpReqMall.preference);
        adapter.setPreferenceId(preferenceBean.getPreferenceId());
        dataBinding.mallIncludeGoodsLv.mallGoodsLv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        dataBinding.mallIncludeGoodsLv.mallGoodsLv.setAdapter(adapter);
        int ver_padding = getResources().getDimensionPixelSize(R.dimen.mall_special_ver);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(ver_padding);
        dataBinding.mallIncludeGoodsLv.mallGoodsLv.addItemDecoration(spacesItemDecoration);
        ((ActivityMallSpecialOddsBinding) dataBinding).mallIncludeGoodsLv.mallGoodsLv.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                // Refresh always starts again at page 1, and the reply to page 1 clears the
                // adapter.
                reqPrefrenceList(1);
                super.onRefreshing();
            }
        });
        dataBinding.setPreference(preferenceBean);
        ((ActivityMallSpecialOddsBinding) dataBinding).topTitle.setView(true, "");

    reqPrefrenceList(1);
        adapter.setLoadMorListener(new MallGoodsAdapter.OnMallGoodLoadMorListener() {
            @Override
            public void onLoadMore(int dataSize, int page) {
                // The second callback argument is divided by 10 and one is added, so a value of 20
                // requests page 3.
                reqPrefrenceList((page / 10) + 1);
            }
        });
    }

    /**
     * pageNum counts from 1, and only the reply to page 1 clears the adapter.
     */
    private void reqPrefrenceList(int pageNum) {
        // Stops the refresh indicator as soon as any request starts; page 1 stops it again when
        // its reply is applied.
        dataBinding.mallIncludeGoodsLv.mallGoodsLv.onStopRefresh();
        OkhttpReqMall.api88CommdityPreferenceList(pageNum, preferenceBean.getPreferenceId(), new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                // View.postDelayed runs the handling on the UI thread 100 ms later, where the
                // adapter and views may be changed.
                dataBinding.goodsCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing comes before the reply is checked, so a failed reply to page 1
                        // still leaves an empty list.
                        if (pageNum == 1) {
                            dataBinding.mallIncludeGoodsLv.mallGoodsLv.onStopRefresh();
                            adapter.clearData();
                        }
                        if (!checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof PreferenceListRsp)) {
                            return;
                        }

                        // Only the first preference in the reply is used. A null commodity list
                        // returns without changing the load-more flag.
                        if (((PreferenceBean) ((PreferenceListRsp) respBase.getResultData()).getList().get(0)).getRelatedCommodityList() == null) {
                            return;
                        }

                        // Each commodity gets the reply's call time as its sysTime.
                        for (CommodityBean commodityBean : ((PreferenceBean) ((PreferenceListRsp) respBase.getResultData()).getList().get(0)).getRelatedCommodityList()) {
                            commodityBean.setSysTime(((PreferenceListRsp) respBase.getResultData()).getCallTime());
                        }

                        // Load more stays on only when this page is full and the items loaded so far
                        // are fewer than the preference's total; e.g. 10 items with total 25 allows more, 7 items or
                        // total 10 does not.
                        adapter.setCouldLoadMore(
                                ((PreferenceBean) ((PreferenceListRsp) respBase.getResultData()).getList().get(0)).getRelatedCommodityList().size() < 10
                                        || (pageNum - 1) * 10 + ((PreferenceBean) ((PreferenceListRsp) respBase.getResultData()).getList().get(0)).getRelatedCommodityList().size() >= preferenceBean.getTotalNum() ?
                                        false : true);
                        adapter.setGoods(((PreferenceBean) ((PreferenceListRsp) respBase.getResultData()).getList().get(0)).getRelatedCommodityList());

                    }
                }, 100);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // GoodConvertPresenter puts RESULT_KEY_CONVERT as true in the result after a
            // successful buy, and page 1 is then reloaded. Any exception in this method is
            // swallowed.
            if (requestCode == MallGoodConvertActivity.RESULT_CONVERT) {
                if (data != null && data.getBooleanExtra(MallGoodConvertActivity.RESULT_KEY_CONVERT, false)) {
                    reqPrefrenceList(1);
                }

            }
        }catch (Exception e){

        }
    }
}
