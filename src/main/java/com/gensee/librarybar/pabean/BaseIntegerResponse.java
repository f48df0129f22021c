/*
 * Wraps a response whose result is a single int and returns it as display text through
 * PaTextUtil.getFormatTotal.
 */
package com.gensee.librarybar.pabean;

import com.gensee.commonlib.basebean.BaseZhiKuResponse;
import com.gensee.librarybar.httputils.PaTextUtil;

public class BaseIntegerResponse extends BaseZhiKuResponse {

    public int resultObject;

    public String getFormatTotal() {
        return PaTextUtil.getFormatTotal(resultObject);
    }
}
