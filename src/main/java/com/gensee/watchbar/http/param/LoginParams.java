/*
 * Request body with username, password, grant type and refresh token.
 */
package com.gensee.watchbar.http.param;

/**
 * 登录 / 刷新令牌的请求体
 */
public class LoginParams {
    private String username;
    private String password;
    private String grant_type;
    private String refresh_token;
}
