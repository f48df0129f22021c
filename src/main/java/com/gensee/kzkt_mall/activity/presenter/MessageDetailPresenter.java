/*
 * Loads one mall notice by its id and passes its info to MessageDetailView. The constructor stores
 * the id and sends the request at once.
 */
package com.gensee.kzkt_mall.activity.presenter;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_mall.activity.BasePresenter;
import com.gensee.kzkt_mall.activity.view.MessageDetailView;
import com.gensee.kzkt_mall.bean.MallNoticeDetailResp;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;

public class MessageDetailPresenter implements BasePresenter {
    private MessageDetailView view;
    private String noticeId = "";

    public MessageDetailPresenter(MessageDetailView view, String noticeId) {
        this.view = view;
        this.view.setPresenter(this);
        // The id is stored as given, so a null extra from the activity reaches the request
        // unchanged.
        this.noticeId = noticeId;
        reqNetData();
    }

    public void reqNetData() {
        OkhttpReqMall.api87CommodityNoticeDetails(noticeId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // The reply is held for 500 ms before the UI work is posted through the view.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed check or a result of another type leaves the view empty.
                        if (!((BaseActivity)view.getContext()).checkRespons(respBase,true)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof MallNoticeDetailResp)) {
                            return;
                        }
                        MallNoticeDetailResp resp = (MallNoticeDetailResp) respBase.getResultData();
                        view.setNoticeBean(resp.getInfo());
                    }
                });
            }
        });
    }
    /**
     * Only replaces the id; call reqNetData afterwards to load the new notice.
     */
    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
