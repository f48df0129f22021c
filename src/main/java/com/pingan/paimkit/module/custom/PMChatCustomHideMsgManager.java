package com.pingan.paimkit.module.custom;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for custom hidden chat messages (content type 24).
 * <p>
 * @Description
 * Stores, queries and sends custom hidden messages and notifies registered listeners.
 */
public class PMChatCustomHideMsgManager {
	private List<ChatMessageCustomListener> customListeners;
	
    private PMChatCustomHideMsgManager() {
	}

    private static class CustomManager {
    	public static PMChatCustomHideMsgManager manager = new PMChatCustomHideMsgManager();
	}
    
    public static PMChatCustomHideMsgManager getInstance(){
    	return CustomManager.manager;
    }

	public void insertCustomHideMessage(ChatMessageCustomHide chatMessage) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		chatDealer.insertMessage(chatMessage);
	}

	public List<BaseChatMessage> insertCustomHideMessageList(List<ChatMessageCustomHide> msgList) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
        return chatDealer.insertMessageList(msgList);
	}

	public boolean deleteChatCustomHideMessage(String packetId) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.deleteChatMessage(packetId);
	}

	public boolean deleteChatCustomHideMessageByType(String contentType, String subType) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.deleteChatMessageByType(contentType, subType);
	}

	public boolean deleteAllChatCustomHideMessage() {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.deleteAllChatMessage();
	}

	public boolean deleteAllChatCustomHideMessageByUserName(String userName) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.deleteAllChatMessageByUserName(userName);
	}

	public boolean updateChatCustomHideMessage(ChatMessageCustomHide message) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.updateMessageAll(message);
	}

	public boolean updateChatCustomHideMessageStateByType(String userName, String msgSubType, String msgState) {
		return updateMessageStateByType(userName, String.valueOf(BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE), msgSubType, msgState);
	}

	private boolean updateMessageStateByType(String userName, String msgContentType, String msgSubType, String msgState) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
        return chatDealer.updateMessageStateByType(userName, msgContentType, msgSubType, msgState);
	}

	public boolean updateChatCustomHideMessageStateRead(List<String> idList) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.updateMessageStateRead(idList);
	}

    public boolean updateChatCustomHideMessageReadState(String msgPacketId,
                                                         int msgState) {
        ChatCustomProcessing chatDealer = new ChatCustomProcessing();
        return chatDealer.updateMessageReadState(msgPacketId, msgState);
    }
    
    public boolean setChatCustomHideMessageRead(String msgPacketId) {
        return updateChatCustomHideMessageReadState(msgPacketId, 2);
    }
    
    public boolean setChatCustomHideMessageUnRead(String msgPacketId) {
        return updateChatCustomHideMessageReadState(msgPacketId, 3);
    }
    
    public boolean updateChatCustomHideMessageReadState(String msgPacketId,
    		int msgState, long timestamp) {
    	ChatCustomProcessing chatDealer = new ChatCustomProcessing();
        return chatDealer.updateMessageReadState(msgPacketId, msgState, timestamp);
    }

	public BaseChatMessage getChatCustomHideMessageById(String packetId) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.getChatMessageById(packetId);
	}

	public List<BaseChatMessage> getChatCustomHideMessageList(String userName, String subType, String msgState,
			long msgCreateCST, int limit, boolean isSortAsc) {
	    ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		String mContentType = String.valueOf(BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE);
		return chatDealer.getChatMessageByType(userName, mContentType, subType, msgState, msgCreateCST, limit, isSortAsc);
	}

	public List<BaseChatMessage> getChatCustomHideMessageByType(String userName, String subType, long msgCreateCST, int limit, boolean isSortAsc) {
		return getChatCustomHideMessageList(userName, subType, "", msgCreateCST, limit, isSortAsc);
	}

	public List<BaseChatMessage> getAllChatCustomHidemMessage(String userName, long msgCreateCST, int limit, boolean isSortAsc) {
		return getChatCustomHideMessageList(userName, "", "", msgCreateCST, limit, isSortAsc);
	}

	public boolean isExistChatCustomHideMsg(String packetId) {
		ChatCustomProcessing chatDealer = new ChatCustomProcessing();
		return chatDealer.isExistMsg(packetId);
	}
	
	/**
     * Find out how many records in the database match msgContentType = /contentType/ , msgSubType = /msgSubType/ , msgState = /msgState/ , msgUserName = /userName/
     * @param userName User's ID
     * @return the number.
     */
    private int getMessageCnt(String userName, String contentType, String msgSubType, String msgState) {
        ChatCustomProcessing chatDealer = new ChatCustomProcessing();
        return chatDealer.getMessageCnt(userName, contentType, msgSubType, msgState);
    }
    
    private int getMessageCnt(String userName, String contentType, String msgSubType, String msgState, boolean msgNotify) {
    	ChatCustomProcessing chatDealer = new ChatCustomProcessing();
    	return chatDealer.getMessageCnt(userName, contentType, msgSubType, msgState, msgNotify);
    }
    
    public int getUnReadChatCustomHideMsgCnt(String userName) {
        return getUnReadChatCustomHideMsgCntByType(userName, "");//Empty the subType type
    }
    
    public int getUnReadChatCustomHideMsgCntByType(String userName, String msgSubTyep) {
        int msgState = 3;// unread
        int chatMessageCustomHide_Type = 24;
        return getMessageCnt(userName, String.valueOf(chatMessageCustomHide_Type), msgSubTyep, String.valueOf(msgState));
    }
    
    public int getUnReadChatCustomHideMsgCntByType(String userName, String msgSubType, boolean msgNotify) {
        int msgState = 3;
        int chatMessageCustomHide_Type = 24;
        return getMessageCnt(userName, String.valueOf(chatMessageCustomHide_Type), msgSubType, String.valueOf(msgState), msgNotify);
    }

	public void sendCustomMessageHide(String to,String message,String subType){
		PMChatBaseManager.getInstace().sendCustomChatMsgHide(to,message,subType);
	}

	/**handle messages.
	 *
	 * @param userName ：user name
	 * @param messageType :Message type: 0 received, 1 send success, 2 send failure
	 * @param packetId : The package identifier.
	 * @param message ;The message.
	 * @param isHide :Hide messages.
     */
	public void processingTheMessage(
			 String userName, int messageType, String packetId, BaseChatMessage message, boolean isHide){
		ChatMessageCustomHide messageBean = null;
		if(isChatCustomHideMsg(message)) {
			messageBean = (ChatMessageCustomHide)message;
		}
		switch(messageType){
			case 0:
				onReceivedCustomMsg(messageBean);
				break;
			case 1:
				onCustomHideMsgSendSuccess(messageBean,packetId);
				break;
			case 2:
				onCustomHideMsgSendFail(messageBean, packetId);
				break;
			default:
				break;
		}
	}

	/**
	 * Callbacks for custom hidden messages.
	 */
	public interface ChatMessageCustomListener {
		// The callback method that is called when	 message delivery succeeded.
		public void onSendCustomHideMsgSuccess(ChatMessageCustomHide chatMsg,
				String packetId);

		// The callback method that is called when message delivery failed.
		public void onSendCustomHideMsgFail(ChatMessageCustomHide chatMsg,
				String packetId);

		// The callback method that is called when a message is received.
		public void onReceiveCustomMsg(ChatMessageCustomHide chatMsg);

		// The callback method that is called when offline messages are received.
		public void onReceiveOfflineCustomMsg(List<ChatMessageCustomHide> messageList);
	}

	public void addChatMessageCustomListener(ChatMessageCustomListener listener) {
		if (customListeners == null) {
			customListeners = new ArrayList<ChatMessageCustomListener>();
		}
		customListeners.add(listener);
	}

	public void removeChatMessageCustomListener(ChatMessageCustomListener listener) {
		if (customListeners != null) {
			customListeners.remove(listener);
		}
	}
	/**
	 *The receipt of a message
	 */
	private void onReceivedCustomMsg (ChatMessageCustomHide chatMsg) {
		if (customListeners != null) {
			List<ChatMessageCustomListener> listeners = new ArrayList<ChatMessageCustomListener>(customListeners);
			int len = listeners.size();
			for (int i = 0; i < len; i++) {
				ChatMessageCustomListener listener = listeners.get(i);
				listener.onReceiveCustomMsg(chatMsg);
			}
		}
	}
	
	public void onReceivedOfflineCustomMsgList (List<ChatMessageCustomHide> messageList) {
		if (customListeners != null) {
			List<ChatMessageCustomListener> listeners = new ArrayList<ChatMessageCustomListener>(customListeners);
			int len = listeners.size();
			for (int i = 0; i < len; i++) {
				ChatMessageCustomListener listener = listeners.get(i);
				listener.onReceiveOfflineCustomMsg(messageList);
			}
		}
	}

	private void onCustomHideMsgSendFail(ChatMessageCustomHide chatMsg, String packetId) {
		if (customListeners != null) {
			int len = customListeners.size();
			for (int i = 0; i < len; i++) {
				ChatMessageCustomListener listener = customListeners.get(i);
				listener.onSendCustomHideMsgFail(chatMsg, packetId);
			}
		}
	}

	private void onCustomHideMsgSendSuccess(ChatMessageCustomHide chatMsg, String packetId) {
		if (customListeners != null) {
			int len = customListeners.size();
			for (int i = 0; i < len; i++) {
				ChatMessageCustomListener listener = customListeners.get(i);
				listener.onSendCustomHideMsgSuccess(chatMsg, packetId);
			}
		}
	}

	private boolean isChatCustomHideMsg (BaseChatMessage message) {
		if (message != null && (BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE == message.getMsgContentType())) {
			return true;
		}
		return false;
	}
}
