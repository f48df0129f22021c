/*
 * Handles incoming one-to-one chat packets that carry the custom-hide marker, one at a time
 * through processPacket or in batches through processPacketList. A single packet is parsed into a
 * message. It is acknowledged and dropped if it came from the current user's own JID or is already
 * stored. Otherwise it is stored through the custom-hide manager, dispatched to the client and
 * acknowledged. For senders outside the public space, the recipient contact is looked up, and a
 * friend-acceptance text sets that contact's subscription to "3". The batch path keeps friendsMap
 * across calls as a contact cache, filled from the database or from asynchronous server queries.
 */
package com.pingan.paimkit.connect.processor.message;

import android.content.Context;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.ImData;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.CommonUtils;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.IMController;
import com.pingan.paimkit.connect.processor.MessagePacketAdapter;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;
import com.pingan.paimkit.module.contact.listener.FriendProcessListener;
import com.pingan.paimkit.module.contact.manager.PMContactManager;
import com.pingan.paimkit.module.custom.PMChatCustomHideMsgManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes accepted custom-hide packets into storage and client dispatch, and keeps contact
 * subscriptions in step with friend-acceptance messages.
 */
public class ChatMessageCustomProcessor extends MessagePacketProcessor {
	
	/**
	 * Created lazily on the first non-empty batch and kept for the life of the processor, keyed by
	 * recipient username. checkMsgSource reads it without a null check, so it must exist before
	 * that method runs.
	 */
	private ConcurrentHashMap<String, FriendsContact> friendsMap;
	
	public ChatMessageCustomProcessor() {
		
	}
	
	@Override
	public void setContext(Context context) {
		super.setContext(context);
		
	}

	@Override
	public boolean accept(PAPacket message) {
		boolean accept = super.accept(message);
		// All four checks must hold: the base accept, chat type, not a receipt, and the
		// custom-hide marker. ChatMessageProcessor applies the negated hide test.
		return accept&&isChatMessage(message)&&!isReciptMessage(message)&&isCustomHideMessage(message);
	}
	
	@Override
	public List<PAPacket> selectAcceptList(List<PAPacket> listPPacket) {
		// A null or empty input returns null, not an empty list, while a non-empty input with no
		// accepted packets returns an empty list.
		if (listPPacket!=null&&listPPacket.size()>0) {
			List<PAPacket> customPPacketList = new ArrayList<PAPacket>();
			for (PAPacket paPacket : listPPacket) {
				if (accept (paPacket)) {
					customPPacketList.add(paPacket);
				}
			}
			
			return customPPacketList;
		}
		return null;
	}
	
	/**
	 * 检测当前消息在本地是否已经存在
	 * @param baseChatMessage : 接收到的消息实体
	 * @return
	 */
	public boolean isExistMsg(BaseChatMessage baseChatMessage) {
		// Only messages whose content type is custom hide are looked up, by packet id; a null
		// message or any other type counts as not existing.
		boolean isExist = false;
		if (baseChatMessage == null)
			return isExist;
		// 24: custom hide message content type
		if (BaseChatMessage.MsgContentType.CONTENT_TYPE_CUSTOM_HIDE == baseChatMessage.getMsgContentType()) {
			isExist = PMChatCustomHideMsgManager.getInstance().isExistChatCustomHideMsg(baseChatMessage.getMsgPacketId());
		}
		return isExist;
	}

	@Override
	protected boolean processPacket(PAPacket packet) {
	
		PALog.d(TAG, "processPacket, packet = " + packet.toXML());
		
		// The receipt is built from the raw packet before parsing, so every return path below can
		// send the same acknowledgement.
		final PAPacket receipt = createSendRecipt(packet);
		
        boolean mIsOfflineMessage = isOfflineNotify(packet);
		
		final BaseChatMessage msg = MessagePacketAdapter.Create.getAdapter().parseMessage(packet);

		msg.setoffLineMessage(mIsOfflineMessage);
		
		// Messages from the current user's own JID are acknowledged but neither stored nor
		// dispatched.
		if (PMDataManager.getInstance().getJid().equals(msg.getMsgFrom())) {
			IMController.sendReciptToIM(receipt);
			return true;
		}
		
        // A message already stored is acknowledged again without being stored or dispatched a
        // second time.
        if(isExistMsg(msg)) {
            IMController.sendReciptToIM(receipt);
            return true;
        }

		// Storage happens before the public-space check, so public-space messages are stored as
		// well. The cast requires the adapter to have produced a ChatMessageCustomHide for this
		// packet.
		PMChatCustomHideMsgManager.getInstance().insertCustomHideMessage((ChatMessageCustomHide)msg);
		
		// When the server part of the sender JID equals the public space name, the message is
		// dispatched and acknowledged with no contact lookup.
		if (PMDataManager.getInstance().getPublicSpaceName().equals(JidManipulator.Factory.create()
				.getServerName(msg.getMsgFrom()))) {
			
			IMController.sendChatMessage(msg);
			IMController.sendReciptToIM(receipt);
			return true;
			
			}
		
        // The contact lookup is keyed by the message's recipient username, not by the sender.
        FriendsContact userInfoFromDB = PMContactManager.getInstance().getUserInfoFromDB(msg.getToUsername());
        if(isAddFriendMsg(msg) && userInfoFromDB != null){
        	FriendsDao fd = new FriendsDao(PMDataManager.defaultDbHelper());
        	userInfoFromDB.setSubscription("3");
        	fd.updateOrInsertFriendContact(userInfoFromDB);
        	PAConnectManager.getInstace().notifyFriendChangedToClient(userInfoFromDB);
        }
        // With no local contact, dispatch waits for onQueryFinish of the server query. The receipt
        // below is sent without waiting, so the client can get the message after the
        // acknowledgement has gone out.
        if (userInfoFromDB == null) {
        	
        	PMContactManager.getInstance().getUserInfo(msg.getToUsername(), new FriendProcessListener() {
				
				@Override
				public void onQueryFinish(FriendsContact friendsContact) {
		
					PALog.e(TAG, "单聊普通消息，请求完成:msg,"+String.valueOf(msg)+", ----msgid----:" + msg.getMsgPacketId());
					IMController.sendChatMessage(msg);
				}
				
				@Override
				public void onQueryByMixFinish(List<FriendsContact> list) {
					
				}
				
				@Override
				public void onFinishFriend(int responseCode, ContactProcessResult result) {
					
				}
			});
        	
            
        }else{
        	PALog.e("commandMessage", "单聊聊普通消息,本地有该人信息,msg:" + msg + ", --------msg.getMsgPacketId():" + msg.getMsgPacketId());
        	IMController.sendChatMessage(msg);
        }
		
		// Reached by both contact branches, so the receipt is sent whether or not the server query
		// has finished.
		IMController.sendReciptToIM(receipt);
		return true;
	}

	@Override
	public PAPacket createSendRecipt(PAPacket packet) {

		ImData sImData = PMDataManager.getInstance();
		PAPacket receipt = new PAPacket("message");
		receipt.setPacketID(packet.getPacketID());
		receipt.addAttribute("from", packet.getAttribute("to"));
		receipt.addAttribute("to", sImData.getServerName());
		receipt.addAttribute("type",
				packet.getAttribute("type"));

		XmlItem body = new XmlItem("body");
		body.addAttribute("xmlns", "paic:msg:state");
		body.addChild(new XmlItem("state", "1"));
		body.addChild(new XmlItem ("touser", CommonUtils.getUsernameByJid(packet.getAttribute("to"))));
		body.addChild(new XmlItem("msgID", packet.getPacketID()));
		receipt.addChild(body);
		return receipt;
	}
	
	@Override
	protected boolean processPacketList(List<PAPacket> packetList) {
		// A null or empty list returns false; otherwise the method returns true even if every
		// packet fails to parse.
		if (packetList != null && packetList.size() != 0) {
			PALog.e(TAG, "收到批量报文，数量 " + packetList.size());
			// Created here because checkMsgSource, called in the loop, dereferences the map.
			if (friendsMap == null) {
				friendsMap = new ConcurrentHashMap<String, FriendsContact>();
			}
			ArrayList<BaseChatMessage> chatList = new ArrayList<BaseChatMessage>();
			ArrayList<ChatMessageCustomHide> customChatList = new ArrayList<ChatMessageCustomHide>();
			
			for (PAPacket pPacket : packetList) {
				// Packets that parsePacket turns into null are skipped and reach neither list.
				BaseChatMessage chatMessage =parsePacket(pPacket);
				if (null==chatMessage) {
					continue;
				}
				
				checkMsgSource(chatMessage);//检查消息的合法性
				chatList.add(chatMessage);
				// The same message goes into both lists; the cast requires every parsed packet
				// here to be a custom-hide message.
				customChatList.add((ChatMessageCustomHide)chatMessage);
			}
			
			// Order: the whole batch is stored, attachments are downloaded, the list goes to the
			// client, and then the offline-received hook runs; this method sends no receipts
			// itself.
			PMChatCustomHideMsgManager.getInstance().insertCustomHideMessageList(customChatList);//入库
			downloadMsgList(chatList);//主动下载附件
			PAConnectManager.getInstace().sendChatMessageListToClient(chatList);
			
			PMChatCustomHideMsgManager.getInstance().onReceivedOfflineCustomMsgList(customChatList);
			return true;
		}
		return false;
	}
	
	/**
	 * 检查消息的合法性
	 * @param chatMessage
	 */
	private void checkMsgSource(BaseChatMessage chatMessage) {
		// Never drops or rejects a message: its only effects are filling the contact cache and
		// possibly updating a contact's subscription.
		if (chatMessage==null) {
			return;
		}
		
		if (PMDataManager.getInstance().getJid().equals(chatMessage.getMsgFrom())) {//自发自收消息,
			return;
		}
		
		if (PMDataManager.getInstance().getPublicSpaceName().equals(JidManipulator.Factory.create()
				.getServerName(chatMessage.getMsgFrom()))) {//公众空间发过来的消息
			return ;
		}
		
		String username = chatMessage.getToUsername();
		// A cached contact is reused. Otherwise a database hit is cached and applied. A miss
		// starts an asynchronous server query whose result is cached for later messages, so the
		// current message gets no subscription update.
		if (friendsMap.containsKey(username)) {
			setFriendBothIfNeed(chatMessage, friendsMap.get(username));
		}else {
			FriendsContact userInfoFromDB = PMContactManager.getInstance().getUserInfoFromDB(username);
			if (userInfoFromDB!=null) {
				friendsMap.put(username, userInfoFromDB);
				setFriendBothIfNeed(chatMessage, userInfoFromDB);
			}else {
				getFriendInfo(username);
			}
		}
	}
	
	/**
	 * Writes the contact back with subscription "3" when the message is a friend-acceptance text,
	 * but, unlike the single-packet path, does not notify the client.
	 */
	private void setFriendBothIfNeed(BaseChatMessage chatMsg, FriendsContact friend){
		if (chatMsg==null || friend==null) {
			return ;
		}
		if (isAddFriendMsg(chatMsg)&&friend!=null){
			friend.setSubscription(String.valueOf(3));
			FriendsDao fd = new FriendsDao(PMDataManager.defaultDbHelper());
			fd.updateOrInsertFriendContact(friend);
		}
	}
	
	/**
	 * A successful query with a non-null contact is cached under the name, and a finish callback
	 * with response code 7 removes any cached entry for it.
	 */
	private void getFriendInfo( final String friendName){
		
		PMContactManager.getInstance().getUserInfo(friendName, new FriendProcessListener() {
			
			@Override
			public void onQueryFinish(FriendsContact friendsContact) {
				if (friendsContact!=null) {
					friendsMap.put(friendName, friendsContact);
				}
			}
			
			@Override
			public void onQueryByMixFinish(List<FriendsContact> list) {
				
			}

			@Override
			public void onFinishFriend(int responseCode, ContactProcessResult result) {
				//如果请求失败,当前用户不是你的好友
				if (7==responseCode) {
					friendsMap.remove(friendName);
				}
			}
		});
	}
	
	/**
	 * 是否发送的添加或通过好友消息
	 * @param chatMsg
	 * @return
	 */
	private boolean isAddFriendMsg(BaseChatMessage chatMsg) {
		// Only ChatMessageText instances can match; their content must contain one of two fixed
		// phrases about a friend request being passed or a friend being added.
		if (chatMsg==null) {
			return false;
		}
		if (chatMsg instanceof ChatMessageText) {
			String msgContent= ((ChatMessageText)chatMsg).getMsgContent().toString();
			if (msgContent.contains("我通过了你的好友验证请求")||msgContent.contains("你已添加了")) {
				return true;
			}
		}
		return false;
	}
}
