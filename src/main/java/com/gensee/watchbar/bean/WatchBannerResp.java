/*
 * List response wrapping bannerList of WatchBannerBean entries. The getter returns the stored
 * list, so callers share it with this response.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

public class WatchBannerResp extends BaseListRsp {
    private ArrayList<WatchBannerBean> bannerList;

    public ArrayList<WatchBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<WatchBannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
