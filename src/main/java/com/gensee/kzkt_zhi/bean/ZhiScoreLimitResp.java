package com.gensee.kzkt_zhi.bean;

import com.gensee.commonlib.basebean.BaseZhiBean;

/**
 * Whether the user has reached the 码豆 limit of contests (status true) before one starts.
 */
public class ZhiScoreLimitResp extends BaseZhiBean {
}
