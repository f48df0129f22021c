/*
 * Pages through the user's purchase records for MallMyView, keeping the paging state in
 * BaseReqPage. The constructor registers with the view and calls reqData(0). reqNetData turns the
 * zero-based page into the 1-based page sent to api93CommdityButRecord. In the Runnable it posts
 * through the view, it ends the loading state, adds the records and decides whether more can be
 * requested.
 */
package com.gensee.kzkt_mall.activity.presenter;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.BaseReqPage;
import com.gensee.kzkt_mall.activity.view.MallMyView;
import com.gensee.kzkt_mall.bean.CommodityBuyRecordListRsp;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

/**
 * 我的商品
 */

public class MallMyPresenter extends BaseReqPage implements BasePresenter {
    private MallMyView view;
    /**
     * Number of records received since the last reply to page 0; it is compared with totalCount to
     * decide whether paging goes on.
     */
    private int loadedCount;

    @Override
    protected void clearData() {
        view.clearData();
    }

    @Override
    public void reqNetData(final int currentPage) {
        // currentPage counts from zero here, so page 0 is sent as 1.
        OkhttpReqMall.api93CommdityButRecord(currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading state and refresh indicator are cleared before the checks,
                        // so a failed reply still ends them.
                        setReqing(false);
                        view.onStopRefresh();
                        if (!((BaseActivity)view.getContext()).checkRespons(respBase,true)){
                            return;
                        }
                        if (!(respBase.getResultData() instanceof CommodityBuyRecordListRsp)){
                            return;
                        }
                        CommodityBuyRecordListRsp rsp = (CommodityBuyRecordListRsp) respBase.getResultData();
                        // More is allowed only while this page is not empty and the records loaded so far
                        // are below totalCount; e.g. 10 records, totalCount 25, currentPage 0
                        // gives 10 < 25, so more.
                        if (currentPage == 0) {
                            // Page 0 starts the count again, so a reload does not add to the old
                            // total.
                            loadedCount = 0;
                        }
                        loadedCount += rsp.getMyCommodityList().size();
                        setCouldReqMore(rsp.getMyCommodityList().size()>0&&loadedCount<rsp.getTotalCount());
                        view.addRecordList(rsp.getMyCommodityList());
                    }
                });
            }
        });
    }

    public MallMyPresenter(MallMyView view) {
        this.view = view;
        this.view.setPresenter(this);
        reqData(0);
    }


}
