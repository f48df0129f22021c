/*
 * Loads one commodity's details and hands them to the view together with initType. The constructor
 * stores its arguments and sends the request at once, and reqNetData can be called again to
 * reload.
 */
package com.gensee.kzkt_mall.activity.presenter;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.view.GoodDetailsView;
import com.gensee.kzkt_mall.bean.CommodityDetailsRsp;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

public class GoodDetailsPresenter implements BasePresenter{
    private GoodDetailsView view;
    private String commodityId = "";
    /**
     * Passed unchanged to setCommodityDetail each time details are loaded.
     */
    private final String initType;

    public void reqNetData() {
        OkhttpReqMall.api90CommdityDetails(commodityId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // The reply is held for 500 ms on the callback's thread before the UI work is
                    // posted.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check or a result of an unexpected type leaves the view as it
                        // was.
                        if (!((BaseActivity)view.getContext()).checkRespons(respBase, true)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof CommodityDetailsRsp)) {
                            return;
                        }
                        CommodityDetailsRsp rsp = (CommodityDetailsRsp) respBase.getResultData();
                        view.setCommodityDetail(rsp.getCommodityDetail(),initType);
                    }
                });
            }
        });
    }

    public GoodDetailsPresenter(GoodDetailsView goodConvertView,String commodityId,String initType) {
        this.view = goodConvertView;
        this.view.setPresenter(this);
        // A null id becomes an empty string. The id must be set before reqNetData runs, because
        // the request reads it.
        this.commodityId = commodityId==null?"":commodityId;
        this.initType = initType;
        reqNetData();
    }
}
