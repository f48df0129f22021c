/*
 * Response wrapper whose result holds a single XiaoKuReplyBean.
 */
package com.gensee.librarybar.pabean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;

public class XiaoKuReplyRes extends BaseZhiKuResponse {

    public XiaoKuReplyBean resultObject;
}
