/*
 * Dispatch returns nothing; a processor that answers a data message writes its reply into that
 * same message object.
 */
package com.pingan.paimkit.core.interfaces;

import com.pingan.paimkit.core.bean.PackageEventMessage;

/**
 * 消息总线：登记处理器，把消息分发给已登记的处理器
 */
public interface IBusManger {

    void register(IBaseProcessor processor);

    void unregister(IBaseProcessor processor);

    void sendMessage(PackageEventMessage message);
}
