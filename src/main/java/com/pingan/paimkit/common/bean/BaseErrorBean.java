/*
 * Holds an error's code plus an optional message and payload. The constructors chain, so each one
 * sets its own field and delegates the rest.
 */
package com.pingan.paimkit.common.bean;

/**
 * 错误信息：错误码、说明和附带数据
 */
public class BaseErrorBean {

    private int errorCode;
    private String errorMassage;
    private Object errorData;

    public BaseErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    public BaseErrorBean(int errorCode, String errorMassage) {
        this(errorCode);
        this.errorMassage = errorMassage;
    }

    public BaseErrorBean(int errorCode, String errorMassage, Object errorData) {
        this(errorCode, errorMassage);
        this.errorData = errorData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMassage() {
        return errorMassage;
    }

    public void setErrorMassage(String errorMassage) {
        this.errorMassage = errorMassage;
    }

    public Object getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        // errorData is left out of the text form; for example, code 5 with no message prints
        // "errorCode:5 errorMassage:null".
        return "errorCode:" + errorCode + " errorMassage:" + errorMassage;
    }
}
