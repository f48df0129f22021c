/*
 * Holds one HTTP reply. onResp stores the status code and, only on 200, passes the body to the
 * subclass's parseResultData, which sets respEntity in the ReqMultiple subclasses. Callers then
 * read getResultData, getHttpResultCode or isHttpResultOk.
 */
package com.gensee.glive.manage.service;

import com.gensee.glive.manage.entity.BaseEntity;

public abstract class RespBase {
    private static final String TAG = "RespBase";
    protected BaseEntity respEntity;
    private int httpResultCode;

    public void onResp(HttpResult result) {
        httpResultCode = result.getResult();
        // On any other code parseResultData is skipped, so respEntity keeps its earlier value,
        // which is null on a fresh instance.
        if (httpResultCode == 200) {
            String msg = result.getValue();
            parseResultData(msg);
        }
    }

    public abstract void parseResultData(String msg);

    protected void parseData(String msg, Class<?> cls) {
        respEntity = new BaseEntity();
    }

    public Object getResultData() {
        return respEntity;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }

    public void setHttpResultCode(int httpResultCode) {
        this.httpResultCode = httpResultCode;
    }

    public boolean isHttpResultOk() {
        return httpResultCode == 200;
    }

    @Override
    public String toString() {
        return "RespBase [httpResultCode=" + httpResultCode + "]";
    }
}
