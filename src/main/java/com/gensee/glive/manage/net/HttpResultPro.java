/*
 * Plain holder for one HTTP reply, filled through setters; resultCode is 0 and resultValue is null
 * until they are set.
 */
package com.gensee.glive.manage.net;

/**
 * One HTTP reply: status code and body text.
 */
public class HttpResultPro {
    private int resultCode;
    private String resultValue;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    @Override
    public String toString() {
        // Both fields go into the text as they are, so an unset body prints as null.
        return "HttpResultPro [resultCode=" + resultCode + ", resultValue=" + resultValue + "]";
    }
}
