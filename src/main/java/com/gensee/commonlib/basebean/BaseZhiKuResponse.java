/*
 * Response base whose isOK is true only when resultCode is exactly "200"; a null code gives false.
 */
package com.gensee.commonlib.basebean;

public class BaseZhiKuResponse {
    public String resultCode;
    public String resultMsg;

    public boolean isOK() {
        return "200".equals(resultCode);
    }
}
