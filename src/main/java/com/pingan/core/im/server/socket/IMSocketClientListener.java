/*
 * Defines the callbacks a socket client reports to: connection and login progress come as a Type
 * code paired with a State code, each received packet is handed over on its own, and each send
 * outcome comes with its packet and a Type code.
 */
package com.pingan.core.im.server.socket;

import com.pingan.core.im.protocol.packet.IBaseIMProtocolPacket;

import java.io.IOException;

public interface IMSocketClientListener {

    /**
     * Socket类型
     */
    interface Type {
        int SOCKET_CREATE = 1;               // 创建连接
        int SOCKET_CREATE_SUCCESSFUL = 2;    // 创建连接成功
        int SOCKET_CREATE_FAIL = 3;          // 创建连接失败
        int LOGINSESSION_LOGIN = 4;          // 登录验证
        int LOGINSESSION_SUCCESSFUL = 5;     // 登录验证成功
        int LOGINSESSION_FAIL = 6;           // 登录验证失败
        int IMPROTOCOL_SEND_FAIL = 7;        // 发送报文失败
        int IMPROTOCOL_SEND_SUCCESS = 8;     // 发送报文成功
        int SOCKET_DISCONNECT_BY_SERVER = 9; //服务器断开连接
        int ONIMPROTOCOL_PARSE_ERROR = 10;   //监听失败，解析协议异常
    }

    /**
     * Socket状态
     */
    interface State {
        /**
         * State codes are 0, 1 and 5 with no values between them, so compare against the named
         * constants rather than a range.
         */
        int DEF = 0;                    // 默认
        int FAIL_TIMEOUT = 1;           // 连接超时
        int FAIL_LOGINSESSION_UNAVAILABLE = 5;  // 会话无效
    }

    /**
     * 当连接相关状态
     */
    void onIMSocketClientState(int type, int state);

    /**
     * 当消息被接收
     */
    void onIMProtocolReceive(IBaseIMProtocolPacket ipp) throws IOException;

    /**
     * 当消息被发送
     */
    void onIMProtocolSendState(IBaseIMProtocolPacket ipp, int type);
}
