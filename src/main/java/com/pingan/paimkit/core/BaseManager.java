/*
 * Base for module managers that talk to an IBaseProcessor. Outgoing beans are routed through
 * sendMessageExt with a kind (default, notify, message or send-receive) and a module type, and
 * incoming beans arrive through the private callback. The constructor registers that callback and
 * then the processor on the IM bus, so a manager built with a null processor receives nothing and
 * its sends return false or null. Incoming beans are split by data type in dispatchMessage and
 * passed to empty hook methods that subclasses override; receiveDataMessage is the hook that
 * answers send-receive requests.
 */
package com.pingan.paimkit.core;

import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.PackageEventMessage;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.bean.message.DefaultMessage;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.core.bean.message.SendReceiveMessage;
import com.pingan.paimkit.core.bean.message.StrMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.core.listerner.IBaseProcessorCallBack;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

public abstract class BaseManager {
    /**
     * 默认生产者消息
     */
    public static final int MODULE_DEFAULT = 0;

    private IBaseProcessor mProcessor;
    /**
     * Drops null beans and forwards the rest to the overridable receive, notify and data-answer
     * methods; a null request is answered with null.
     */
    private IBaseProcessorCallBack mCallBack = new IBaseProcessorCallBack() {

	@Override
	public void receiveMsg(MessageBean bean) {
	    if (bean != null) {
		receiveMessage(bean);
	    }
	}

	@Override
	public void notifiMsg(MessageBean bean) {
	    if (bean != null) {
		notifiMessage(bean);
	    }
	}

	@Override
	public SendReceiveMessage receiveDataMsg(SendReceiveMessage bean) {
	    if (bean != null) {
		return receiveDataMessage(bean);
	    }
	    return null;
	}
    };

    public BaseManager(IBaseProcessor pro) {
	mProcessor = pro;
	// The callback is registered first, so the manager is already wired to receive by the time the
	// processor is added to the bus.
	if (this.mProcessor != null) {
	    registerProcessor();
	    registerIM();
	}
    }

    /**
     * 注册Manager
     */
    protected void registerIM() {
	if (mProcessor != null) {
	    mProcessor.registerIM();
	}
    }

    protected void unRegisterIM() {
	if (mProcessor != null) {
	    mProcessor.unRegisterIM();
	}
    }

    /**
     * 注册IBaseProcessor
     */
    protected void registerProcessor() {
	if (mProcessor != null) {
	    mProcessor.register(mCallBack);
	}
    }

    /**
     * 注册IBaseProcessor
     * 
     * @param pro
     */
    protected void registerProcessor(IBaseProcessor pro) {
	// A null argument leaves the current processor and its registration in place.
	if (pro != null) {
	    pro.register(mCallBack);
	    mProcessor = pro;
	}
    }

    protected void unRegisterProcessor() {
	if (mProcessor != null) {
	    mProcessor.unRegister();
	}
    }
    /**
     * 发送消息到服务器
     */
	public void sendChatMessageToServer(BaseChatMessage msg){
		if(msg==null)
			return;
		// The chat message is wrapped in an event with id 1, addressed to its recipient, and sent
		// with the message kind and the default module type.
		EventMessage event = new EventMessage(1, msg.getMsgTo(), msg);
		sendMessage(event);
	}
    /**
     * 发送通知消息
     * 
     * @param message
     * @return
     */
    protected boolean sendNotifiMessage(MessageBean message) {
	return sendNotifiMessage(message, MODULE_DEFAULT);
    }

    /**
     * 发送通知消息
     * 
     * @param message
     * @param type
     * @return
     */
    protected boolean sendNotifiMessage(MessageBean message, int type) {
	return sendMessageExt(message, PackageEventMessage.PACKAGE_EVENT_NOTIFY, type);
    }

    /**
     * 发送默认消息
     * 
     * @param message
     * @return
     */
    protected boolean sendMessage(MessageBean message) {
	return sendMessage(message, MODULE_DEFAULT);
    }

    /**
     * 发送默认消息
     * 
     * @param message
     * @param type
     * @return
     */
    protected boolean sendMessage(MessageBean message, int type) {
	return sendMessageExt(message, PackageEventMessage.PACKAGE_EVENT_MESSAGE, type);
    }

    /**
     * 发送消息
     * 
     * @param message
     * @param type
     * @return
     */
    protected boolean sendMessageExt(MessageBean message, int type) {
	return sendMessageExt(message, PackageEventMessage.PACKAGE_EVENT_DEFAULT, type);
    }

    /**
     * 发送消息
     * 
     * @param message
     * @param kind
     * @param type
     * @return
     */
    protected boolean sendMessageExt(MessageBean message, int kind, int type) {
	// Returns true as soon as a processor exists; the result does not report whether the bus
	// delivered the message.
	if (mProcessor != null) {
	    mProcessor.sendMessage(message, kind, type);
	    return true;
	}
	return false;
    }

    /**
     * 发送对象，并获取返回的对象
     * 
     * @param data
     * @param type
     * @return
     */
    protected Object sendMessage(Object data, int type) {
	if (data != null && mProcessor != null) {
	    // The request carries an index id, and a reply counts only if it is a receive-package bean
	    // with that same id; otherwise null is returned. With BaseProcessor as the processor, the
	    // reply is written into the same package during the bus send, so this call is synchronous.
	    SendReceiveMessage message = new SendReceiveMessage(0, true, data);
	    int index = message.getIndexID();
	    MessageBean messageBean = mProcessor.sendMessage(message, PackageEventMessage.PACKAGE_EVENT_SEND_RECEIVE, type);
	    if (messageBean != null && messageBean instanceof SendReceiveMessage) {
		SendReceiveMessage resultMessage = (SendReceiveMessage) messageBean;
		if (resultMessage.getType() == MessageBean.MESSAGE_DATA_RECEIVE_PACKAGE && index == resultMessage.getIndexID()) {
		    return resultMessage.getDataObject();
		}
	    }
	}
	return null;
    }

    /**
     * 接受消息
     * 
     * @param message
     */
    protected void receiveMessage(MessageBean message) {
	// Type 1 marks the receive path and type 2, used by notifiMessage, marks the notification
	// path, so the hooks can tell the two apart.
	dispatchMessage(message, 1);
    }

    /**
     * 接受到通知消息
     * 
     * @param message
     */
    protected void notifiMessage(MessageBean message) {
	dispatchMessage(message, 2);
    }

    private void dispatchMessage(MessageBean message, int type) {
	int mType = message.getType();
	// Each case casts to the class matching the data type, so a bean whose type and class disagree
	// throws ClassCastException; unknown types are ignored.
	switch (mType) {
	case MessageBean.MESSAGE_DATA_DEFAULT: {
	    DefaultMessage messageBean = (DefaultMessage) message;
	    defaultMessage(type, messageBean.getObject());
	}
	    break;
	case MessageBean.MESSAGE_DATA_COMMAND: {
	    CommandMessage messageBean = (CommandMessage) message;
	    Object update = messageBean.getmUpdate();
	    // The four-argument commandMessage is used only when the update field holds a Boolean;
	    // otherwise the three-argument overload is called.
	    if (update != null && update instanceof Boolean) {
		boolean isUpdate = ((Boolean) update).booleanValue();
		commandMessage(type, messageBean.getCommandType(), messageBean.getDataObject(), isUpdate);
	    } else {
		commandMessage(type, messageBean.getCommandType(), messageBean.getDataObject());
	    }
	}
	    break;
	case MessageBean.MESSAGE_DATA_STR: {
	    StrMessage messageBean = (StrMessage) message;
	    stringMessage(type, messageBean.getString());
	}
	    break;
	case MessageBean.MESSAGE_DATA_EVENT: {
	    EventMessage messageBean = (EventMessage) message;
	    eventMessage(type, messageBean.getEventID(), messageBean.getEventType(), messageBean.getToJID(),
		    messageBean.getData(), messageBean.ismIsUpdate());
	}
	    break;
	default:
	    break;
	}
    }

    /**
     * By default a send-receive request is answered with null; a subclass overrides this to return
     * a reply bean.
     */
    protected SendReceiveMessage receiveDataMessage(SendReceiveMessage message) {

	return null;
    }

    /**
     * The hooks below do nothing by default, so any message type a subclass does not override is
     * dropped without effect.
     */
    protected void eventMessage(int type, int eventID, int eventType, String toJID, Object data, boolean isUpdate) {

    }

    protected void stringMessage(int type, String string) {

    }

    protected void defaultMessage(int type, Object object) {

    }

    protected void commandMessage(int type, int commandType, Object object, boolean isUpdate) {

    }

    protected void commandMessage(int type, int commandType, Object object) {

    }
}
