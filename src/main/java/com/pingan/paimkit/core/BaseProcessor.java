/*
 * Bridges a manager's callback and an IBusManger. Outgoing MessageBeans are packed into
 * PackageEventMessages by defaultMessageProcessor and sent on the bus, and incoming packages are
 * unpacked by defaultPackageProcessor and handed to the registered callback. The no-argument
 * constructor uses the PAConnectManager singleton as the bus. Send-receive traffic works through
 * the shared package object: receiveDataMessage on the receiving side writes its reply into the
 * package, which sendReceiveMessage reads after the bus send returns. Subclasses can filter
 * incoming packages through accept and add conversions for other data types through
 * toPackageMessage and toMessageBean, both of which return null here.
 */
package com.pingan.paimkit.core;

import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.core.bean.MessageBean;
import com.pingan.paimkit.core.bean.PackageEventMessage;
import com.pingan.paimkit.core.bean.message.CommandMessage;
import com.pingan.paimkit.core.bean.message.DefaultMessage;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.core.bean.message.SendReceiveMessage;
import com.pingan.paimkit.core.bean.message.StrMessage;
import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.core.interfaces.IBusManger;
import com.pingan.paimkit.core.listerner.IBaseProcessorCallBack;

/**
 * implement of IBaseProcessor
 */
public class BaseProcessor implements IBaseProcessor {
	private IBaseProcessorCallBack mCallBack;
	protected IBusManger mBusManger;

	public BaseProcessor() {
		mBusManger = PAConnectManager.getInstace();
	}

	public BaseProcessor(IBusManger busManger) {
		mBusManger = busManger;
	}

	@Override
	public void register(IBaseProcessorCallBack callBack) {
		// Only the first callback is kept; later calls are ignored until unRegister clears it.
		if (mCallBack == null) {
			mCallBack = callBack;
		}
	}

	@Override
	public void unRegister() {
		if (mCallBack != null) {
			mCallBack = null;
		}
	}

	@Override
	public void registerIM() {
		if (mBusManger != null) {
			mBusManger.register(this);
		}
	}

	@Override
	public void unRegisterIM() {
		if (mBusManger != null) {
			mBusManger.unregister(this);
		}
	}

	@Override
	public MessageBean sendMessage(MessageBean message, int kind, int type) {
		if (mBusManger != null) {
			// Send-receive requests return the reply bean; all other kinds return null after
			// sending, as does the whole call when there is no bus.
			if (kind == PackageEventMessage.PACKAGE_EVENT_SEND_RECEIVE) {
				return sendReceiveMessage(message, type);
			}
			PackageEventMessage mPackageMessage = defaultMessageProcessor(message, kind, type);
			mBusManger.sendMessage(mPackageMessage);
		}
		return null;
	}

	private MessageBean sendReceiveMessage(MessageBean message, int type) {
		// Only type 4 request messages are sent this way. The reply is read back from the same package
		// object after sending. Data type 5 means a receiver filled it in, as receiveDataMessage
		// does.
		if (message != null && message.getType() == MessageBean.MESSAGE_DATA_SEND_PACKAGE) {
			PackageEventMessage mPackageMessage = defaultMessageProcessor(message, PackageEventMessage.PACKAGE_EVENT_SEND_RECEIVE, type);
			mBusManger.sendMessage(mPackageMessage);
			if (mPackageMessage.getDataType() == MessageBean.MESSAGE_DATA_RECEIVE_PACKAGE) {
				return defaultPackageProcessor(mPackageMessage);
			}
		}
		return null;
	}

	@Override
	public void receiveMessage(PackageEventMessage message) {
		// Nothing is delivered before register or after unRegister; a package whose data converts
		// to no bean passes null to the callback, which BaseManager's callback then drops.
		if (mCallBack != null && message != null && accept(message)) {
			MessageBean messageBean = defaultPackageProcessor(message);
			mCallBack.receiveMsg(messageBean);
		}
	}

	@Override
	public boolean receiveDataMessage(PackageEventMessage message) {
		if (mCallBack != null && message != null && accept(message)) {
			MessageBean messageBean = defaultPackageProcessor(message);
			if (messageBean != null && messageBean instanceof SendReceiveMessage) {
				SendReceiveMessage income = (SendReceiveMessage) messageBean;
				// Only requests are answered. The package becomes a reply in place: its data type
				// switches to receive-package and its data becomes the callback's answer, which
				// may be null. Returning true tells the bus the request was handled.
				if (income.getType() == MessageBean.MESSAGE_DATA_SEND_PACKAGE) {
					SendReceiveMessage outcome = mCallBack.receiveDataMsg(income);
					message.setDataType(MessageBean.MESSAGE_DATA_RECEIVE_PACKAGE);
					message.setData(outcome);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void notifiMessage(PackageEventMessage message) {
		if (mCallBack != null && message != null && accept(message)) {
			MessageBean messageBean = defaultPackageProcessor(message);
			mCallBack.notifiMsg(messageBean);
		}
	}

	@Override
	public int getModuleType() {
		return BaseManager.MODULE_DEFAULT;
	}

	protected PackageEventMessage toPackageMessage(MessageBean messageBean, int kind, int type) {
		return null;
	}

	protected MessageBean toMessageBean(PackageEventMessage packageMessage) {
		return null;
	}

	protected MessageBean defaultPackageProcessor(PackageEventMessage packageMessage) {
		int dataType = packageMessage.getDataType();
		Object data = packageMessage.getData();
		MessageBean messageBean = null;
		// Command, send/receive and event data are already beans and pass through unchanged, while
		// string and plain data are rewrapped in StrMessage or DefaultMessage. A type/class
		// mismatch or null data falls back to toMessageBean, which returns null here.
		if (dataType == MessageBean.MESSAGE_DATA_COMMAND) {
			if (data != null && data instanceof CommandMessage) {
				messageBean = ((CommandMessage) data);
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_STR) {
			if (data != null && data instanceof String) {
				String first = (String) data;
				messageBean = new StrMessage(first);
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_DEFAULT) {
			if (data != null) {
				messageBean = new DefaultMessage(data);
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_SEND_PACKAGE || dataType == MessageBean.MESSAGE_DATA_RECEIVE_PACKAGE) {
			if (data != null && data instanceof SendReceiveMessage) {
				messageBean = (SendReceiveMessage) data;
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_EVENT) {
			if (data != null && data instanceof EventMessage) {
				messageBean = (EventMessage) data;
			}
		}

		if (messageBean == null) {
			messageBean = toMessageBean(packageMessage);
		}

		return messageBean;
	}

	protected PackageEventMessage defaultMessageProcessor(MessageBean message, int kind, int type) {
		if (message == null) {
			return null;
		}
		// This is the reverse of defaultPackageProcessor: strings and default objects are
		// unwrapped so the package carries the raw value, while the other types carry the bean
		// itself. A receive-package bean matches no branch here and gets a package only from
		// toPackageMessage.
		PackageEventMessage packageMessage = null;
		int dataType = message.getType();
		//命令类型
		if (dataType == MessageBean.MESSAGE_DATA_COMMAND) {
			packageMessage = new PackageEventMessage(kind, type, dataType, message);
		} else if (dataType == MessageBean.MESSAGE_DATA_STR) {
			if (message instanceof StrMessage) {
				StrMessage strMessage = (StrMessage) message;
				packageMessage = new PackageEventMessage(kind, type, dataType, strMessage.getString());
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_DEFAULT) {
			if (message instanceof DefaultMessage) {
				DefaultMessage defaultMessage = (DefaultMessage) message;
				packageMessage = new PackageEventMessage(kind, type, dataType, defaultMessage.getObject());
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_SEND_PACKAGE) {
			if (message instanceof SendReceiveMessage) {
				packageMessage = new PackageEventMessage(kind, type, dataType, message);
			}
		} else if (dataType == MessageBean.MESSAGE_DATA_EVENT) {
			if (message instanceof EventMessage) {
				packageMessage = new PackageEventMessage(kind, type, dataType, message);
			}
		}

		if (packageMessage == null) {
			packageMessage = toPackageMessage(message, kind, type);
		}

		return packageMessage;
	}

	/**
	 * Every package is accepted by default; a subclass can narrow this to make receiveMessage,
	 * receiveDataMessage and notifiMessage ignore packages.
	 */
	protected boolean accept(PackageEventMessage message) {
		return true;
	}
}
