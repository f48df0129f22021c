/*
 * A response whose resultObject is a single string, null until set, read and written through the
 * accessors.
 */
package com.gensee.librarybar.pabean;

public class StringTokenObject extends BaseLibaryResp {
    String resultObject;

    public String getResultObject() {
        return resultObject;
    }

    public void setResultObject(String resultObject) {
        this.resultObject = resultObject;
    }

}
