/*
 * Response bean for the share-record save request, with success kept as the raw string.
 */
package com.gensee.sharelib.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

public class ShareSaveResBean extends BaseRspBean {
    public String success;
}
