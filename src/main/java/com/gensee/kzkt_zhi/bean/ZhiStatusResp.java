/*
 * Adds nothing to BaseZhiBean from the common library; it only gives that type its own name.
 */
package com.gensee.kzkt_zhi.bean;

import com.gensee.commonlib.basebean.BaseZhiBean;

public class ZhiStatusResp extends BaseZhiBean{
}
