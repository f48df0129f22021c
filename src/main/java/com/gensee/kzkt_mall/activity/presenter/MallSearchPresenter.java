/*
 * Runs paged commodity searches for MallSearchView. setSearchKey stores a keyword and a column id.
 * When the column id is empty, reqNetData calls the keyword list api92CommdityList; otherwise it
 * calls the column album list api89CommdityAlbumList with both values. Both branches send the
 * zero-based page plus one and end the loading state before checking the reply. They then stamp
 * each commodity with the call time and add the list to the view.
 */
package com.gensee.kzkt_mall.activity.presenter;

import android.text.TextUtils;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.BaseReqPage;
import com.gensee.kzkt_mall.activity.view.MallSearchView;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.bean.CommodityListRsp;
import com.gensee.kzkt_mall.bean.MallColumnListRsp;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

public class MallSearchPresenter extends BaseReqPage implements BasePresenter{
    /**
     * The keyword and column both start empty, so a request made before setSearchKey searches the
     * plain list with an empty keyword.
     */
    private String searchKey = "";
    private MallSearchView view;
    private String columnId = "";

    @Override
    protected void clearData() {
        view.clearData();
    }

    @Override
    public void reqNetData(final int currentPage) {
        // TextUtils.isEmpty treats a null column id and an empty one alike, and both choose the
        // keyword list.
        if (TextUtils.isEmpty(columnId)){
            OkhttpReqMall.api92CommdityList(currentPage + 1, searchKey, new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase respBase) {
                    // Each reply waits 500 ms on the callback's thread before its UI work is
                    // posted.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the checks, so a failed reply still ends the loading
                            // state and the refresh.
                            setReqing(false);
                            view.onStopRefresh();
                            if (!((BaseActivity)view.getContext()).checkRespons(respBase,true)) {
                                return;
                            }
                            if (!(respBase.getResultData() instanceof CommodityListRsp)) {
                                return;
                            }
                            final CommodityListRsp rsp = (CommodityListRsp) respBase.getResultData();
                            // More pages need a full page of 10 and the goods loaded so far below
                            // totalCount; e.g. 10 items, currentPage 2, total 40 gives 30 < 40, true.
                            setCouldReqMore(rsp.getCommodityList().size() >= 10&&(currentPage+1)*10<rsp.getTotalCount());
                            for (CommodityBean commodityBean : rsp.getCommodityList()) {
                                commodityBean.setSysTime(rsp.getCallTime());
                            }
                            view.addCommodityList(rsp.getCommodityList());
                        }
                    });
                }
            });
        }else {
            OkhttpReqMall.api89CommdityAlbumList(currentPage + 1, searchKey,columnId, new IHttpProxyResp() {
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
                            setReqing(false);
                            view.onStopRefresh();
                            if (!((BaseActivity)view.getContext()).checkRespons(respBase,true)) {
                                return;
                            }
                            if (!(respBase.getResultData() instanceof MallColumnListRsp)) {
                                return;
                            }
                            final MallColumnListRsp rsp = (MallColumnListRsp) respBase.getResultData();
                            // Only the first column in the reply is read. If it has no commodity
                            // list, paging stops and nothing is added.
                            if (rsp.getList().get(0).getColumnCommodityList() == null){
                                setCouldReqMore(false);
                            }else {
                                // Same rule as the keyword branch. For example, 10 items with
                                // currentPage 0 and totalCount 10 gives 10 < 10, which is false,
                                // so paging stops.
                                setCouldReqMore(rsp.getList().get(0).getColumnCommodityList().size() >= 10
                                        &&(currentPage+1)*10<rsp.getTotalCount());
                            }
                            if (rsp.getList().get(0).getColumnCommodityList() == null){
                                return;
                            }
                            // Each commodity gets the reply's call time as its sysTime before it
                            // reaches the view.
                            for (CommodityBean commodityBean : rsp.getList().get(0).getColumnCommodityList()) {
                                commodityBean.setSysTime(rsp.getCallTime());
                            }
                            view.addCommodityList(rsp.getList().get(0).getColumnCommodityList());
                        }
                    });
                }
            });
        }

    }

    /**
     * Building the presenter sends no request, so nothing is loaded until a page is requested.
     */
    public MallSearchPresenter(MallSearchView view) {
        this.view = view;
        this.view.setPresenter(this);
    }
    /**
     * Both values are only stored, and they take effect on the next reqNetData call.
     */
    public void setSearchKey(String key,String columnId){
        this.searchKey = key;
        this.columnId = columnId;
    }
}
