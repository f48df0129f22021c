package com.gensee.kzkt_res.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 福利平台单点登录参数
 */
public class WelfareLoginRsp extends BaseRspBean {
}
