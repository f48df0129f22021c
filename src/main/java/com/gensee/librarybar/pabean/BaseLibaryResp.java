package com.gensee.librarybar.pabean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;

/**
 * 基本返回对象
 */

public class BaseLibaryResp extends BaseZhiKuResponse {
}
