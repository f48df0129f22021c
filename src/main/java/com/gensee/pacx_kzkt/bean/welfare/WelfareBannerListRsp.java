package com.gensee.pacx_kzkt.bean.welfare;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * 福利首页配置(welfareHomeConfig)的返回；调用方只看结果码
 */
public class WelfareBannerListRsp extends BaseRspBean {
}
