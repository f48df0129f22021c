/*
 * Drives the goods conversion form. commit sends the order with the delivery details through
 * api91CommdityBuy, and getlastAddress fetches the last address used so the form can be filled in.
 * Both callbacks post their UI work through the view and cast the view's context to BaseActivity,
 * so that context must be a BaseActivity. A successful order ends the activity with RESULT_CONVERT
 * and a true RESULT_KEY_CONVERT extra, which MallSpecialOddsActivity reads to reload its list.
 */
package com.gensee.kzkt_mall.activity.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.MallGoodConvertActivity;
import com.gensee.kzkt_mall.activity.view.GoodConvertView;
import com.gensee.kzkt_mall.bean.CommodityLastAddressResp;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

public class GoodConvertPresenter implements BasePresenter {
    private GoodConvertView view;

    /**
     * The presenter registers itself with the view when it is built, and no request is sent until
     * one of its methods is called.
     */
    public GoodConvertPresenter(GoodConvertView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public void commit(String commodityId, String address, String addressee, String phone, String mobile) {
        view.showProgressDialog("提交中...");
        OkhttpReqMall.api91CommdityBuy(commodityId, address, addressee, phone, mobile, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The dialog is dismissed before any check, so it closes whether the order
                // succeeded or failed.
                view.dismissProgressDialog();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the check fails, the activity stays open and no result is set.
                        if (!((BaseActivity) view.getContext()).checkRespons(respBase, true)) {
                            return;
                        }
                        ((BaseActivity) view.getContext()).showErrMsg("", "兑换成功！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result is set only after the user taps the button on the
                                // success dialog, and the activity then finishes.
                                Intent intent = new Intent();
                                intent.putExtra(MallGoodConvertActivity.RESULT_KEY_CONVERT, true);
                                ((BaseActivity) view.getContext()).setResult(MallGoodConvertActivity.RESULT_CONVERT, intent);
                                ((BaseActivity) view.getContext()).finish();
                            }
                        });

                    }
                });
            }
        });

    }

    public void getlastAddress() {
        OkhttpReqMall.setAPI_107_Commodity_Last_Address(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity's check and the view's check must both pass, each called
                        // with false, before the address is used. Any failure leaves the fields as
                        // they were.
                        if (!((BaseActivity) view.getContext()).checkRespons(respBase, false)) {
                            return;
                        }
                        if (!view.checkRespons(respBase, false)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof CommodityLastAddressResp)) {
                            return;
                        }
                        CommodityLastAddressResp resp = (CommodityLastAddressResp) respBase.getResultData();
                        view.setLastAddress(resp.getAddress(),resp.getAddressee(),resp.getPhone());
                    }
                });
            }
        });
    }
}
