/*
 * Shared error contract: the interface constants pair codes 101, 102 and 103 with fixed messages
 * for network, parsing and server failures, and errors are reported through onExecuteError(code,
 * msg).
 */
package com.pingan.paimkit.module.liveroom.listener;

/**
 * 用于外部接口返回调用类
 */

public interface BaseListener {

    static int ERROR_CODE_NETWORK_ERROR = 101;
    static String ERROR_MESSAGE_NETWORK_ERROR = "network error! ";

    static int ERROR_CODE_PARSER_EXCEPTION = 102;
    static String ERROR_MESSAGE_PARSER_EXCEPTION = "parser data exception! ";

    static int ERROR_CODE_SERVER_ERROR = 103;
    static String ERROR_MESSAGE_SERVER_ERROR = "server error!";

    void onExecuteError(int code, String msg);
}
