/*
 * Reply holding an access token and a refresh token as strings.
 */
package com.gensee.watchbar.http.result;

/**
 * 登录返回的令牌
 */
public class LoginResult {
    private String access_token;
    private String refresh_token;
}
