/*
 * Implemented by the manager that owns a processor: plain and notification messages return
 * nothing, while a data request returns the reply to send back.
 */
package com.pingan.paimkit.core.listerner;

import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.message.SendReceiveMessage;

/**
 * 处理器回调所属 Manager
 */
public interface IBaseProcessorCallBack {

    void receiveMsg(MessageBean bean);

    void notifiMsg(MessageBean bean);

    /** 请求数据消息，返回应答 */
    SendReceiveMessage receiveDataMsg(SendReceiveMessage bean);
}
