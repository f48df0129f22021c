/*
 * Defines the login module's error codes, 10000 to 10003, and an error type that carries one of
 * them; each constructor passes its code, optional message and optional data straight to
 * BaseErrorBean.
 */
package com.pingan.paimkit.module.login.bean;

import com.pingan.paimkit.common.bean.BaseErrorBean;

/**
 * 登录SDK自定义响应异常的错误码
 */
public class LoginErrorBean extends BaseErrorBean {
    public static final int NECESSARY_PARAM_IS_NULL = 10000;
    public static final int TOKEN_IS_ERROR          = 10001;
    public static final int PARSE_DATA_ERROR        = 10002;
    public static final int SERVER_ERROR            = 10003;

    public LoginErrorBean(int errorCode, String errorMsg, Object errorData){
        super(errorCode , errorMsg , errorData);
    }
    public LoginErrorBean(int errorCode){
        super(errorCode);
    }
    public LoginErrorBean(int errorCode, String errorMsg){
        super(errorCode , errorMsg);
    }

}
