/*
 * Response giving the home guide image address and the key of the page opened when the image is
 * tapped.
 */
package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 首页引导图：图片地址与点击后跳转的页面（如 "1-2"）
 */
public class HomeGuideRsp extends BaseRspBean {
    private String url;
    private String toIndex;

    public String getUrl() {
        return url;
    }

    public String getToIndex() {
        return toIndex;
    }
}
