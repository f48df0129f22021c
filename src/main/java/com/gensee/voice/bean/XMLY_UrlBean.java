/*
 * Response holding one play address, exposed only through getUrl, on top of BaseRspBean.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * ximalaya/getAudiosUrl 的结果：喜马拉雅音频的播放地址。
 */
public class XMLY_UrlBean extends BaseRspBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
