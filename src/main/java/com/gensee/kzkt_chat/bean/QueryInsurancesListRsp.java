package com.gensee.kzkt_chat.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

/**
 * Response class of reqQueryInsurancesList (查询保单). No caller reads its content, so it carries
 * only the common fields.
 */
public class QueryInsurancesListRsp extends BaseRspBean {
}
