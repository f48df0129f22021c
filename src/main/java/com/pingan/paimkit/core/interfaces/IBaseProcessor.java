/*
 * Contract for a module processor. Its owning manager is set and cleared through register and
 * unRegister, and it joins or leaves the message bus through registerIM and unRegisterIM. While
 * joined, the bus calls the receive or notify method that matches each message's kind.
 * getModuleType tells which module the processor serves.
 */
package com.pingan.paimkit.core.interfaces;

import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.PackageEventMessage;
import com.pingan.paimkit.core.listerner.IBaseProcessorCallBack;

/**
 * 业务处理器：挂在消息总线(IBusManger)上，收发 PackageEventMessage，并回调所属 Manager
 */
public interface IBaseProcessor {

    /** 设置回调（所属 Manager） */
    void register(IBaseProcessorCallBack callBack);

    void unRegister();

    /** 注册到消息总线 */
    void registerIM();

    void unRegisterIM();

    /** 发送消息；kind 为 3 时同步等待并返回对方的应答消息，否则返回 null */
    MessageBean sendMessage(MessageBean message, int kind, int type);

    /** 总线投递的普通消息 */
    void receiveMessage(PackageEventMessage message);

    /** 总线投递的请求数据消息；处理了则把应答写回 message 并返回 true */
    boolean receiveDataMessage(PackageEventMessage message);

    /** 总线投递的通知消息 */
    void notifiMessage(PackageEventMessage message);

    /** 模块类型（BaseManager.MODULE_*） */
    int getModuleType();
}
