package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 直播讲堂地址
 */
public class ZbxUrlResp extends BaseRspBean {
}
