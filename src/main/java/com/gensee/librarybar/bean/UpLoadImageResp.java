/*
 * List response that adds one downloadImgUrl string, which its getter and setter return and store
 * unchanged.
 */
package com.gensee.librarybar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

public class UpLoadImageResp extends BaseListRsp{

    String downloadImgUrl;

    public String getDownloadImgUrl() {
        return downloadImgUrl;
    }

    public void setDownloadImgUrl(String downloadImgUrl) {
        this.downloadImgUrl = downloadImgUrl;
    }
}
