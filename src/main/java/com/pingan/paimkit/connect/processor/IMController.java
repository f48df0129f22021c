/*
 * Static entry points that connect chat sending, login and logout to the IM API and the connect
 * manager. sendChatMessageToIM builds a packet from a chat message, sends it, and reports success,
 * failure or timeout back to the client through sendChatStatus2Client, taking the server time from
 * the receipt when one is present. initPacketProcessor registers the incoming packet processors
 * and the error listeners with the processor manager, then hooks that manager into the IM API as a
 * packet listener.
 */
package com.pingan.paimkit.connect.processor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.app.packets.packets.PacketProcessorManager;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.server.socket.IMClientMessagePush;
import com.pingan.core.im.utils.TimeUtils;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.util.FileKitUtil;
import com.pingan.paimkit.connect.PAConnectManager;
import com.pingan.paimkit.connect.processor.addfriend.NewFriendApplyProcessor;
import com.pingan.paimkit.connect.processor.addfriend.NewFriendProcessor;
import com.pingan.paimkit.connect.processor.listener.FriendJoinBlackListener;
import com.pingan.paimkit.connect.processor.listener.GroupBannedListener;
import com.pingan.paimkit.connect.processor.listener.GroupKickedListener;
import com.pingan.paimkit.connect.processor.listener.SendErrorListener;
import com.pingan.paimkit.connect.processor.listener.UserKickListener;
import com.pingan.paimkit.connect.processor.message.BannedMessageProcessor;
import com.pingan.paimkit.connect.processor.message.BillingMessageProcessor;
import com.pingan.paimkit.connect.processor.message.ChatMessageCustomProcessor;
import com.pingan.paimkit.connect.processor.message.ChatMessageProcessor;
import com.pingan.paimkit.connect.processor.message.Face2FaceGroupNotifyProcessor;
import com.pingan.paimkit.connect.processor.message.GroupChatMessageCustomProcessor;
import com.pingan.paimkit.connect.processor.message.GroupChatMessageProcessor;
import com.pingan.paimkit.connect.processor.message.GroupManagerOperationProcessor;
import com.pingan.paimkit.connect.processor.message.JoinRoomMessageProcessor;
import com.pingan.paimkit.connect.processor.message.LeaveRoomMessageProcessor;
import com.pingan.paimkit.connect.processor.message.LiveNewMsgProcessor;
import com.pingan.paimkit.connect.processor.message.PublicMenuPushPacketProcessor;
import com.pingan.paimkit.connect.processor.message.ReciptMessageProcessor;
import com.pingan.paimkit.connect.processor.message.ThirdPartMessageProcessor;
import com.pingan.paimkit.connect.processor.message.UpdateRoomMessageProcessor;
import com.pingan.paimkit.core.bean.message.EventMessage;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

public class IMController {
	
	/**
	 * Hands the message to the connect manager for the client side and returns that call's result.
	 */
	public static boolean sendChatMessage(BaseChatMessage chatMessage){
		return PAConnectManager.getInstace().sendChatMessageToClient(chatMessage);
	}
	
	/**
	 * 发送离线数据
	 * @param chatMessage
	 * @return
	 */
	public static boolean sendOfflineChatMessage(BaseChatMessage chatMessage){
		return PAConnectManager.getInstace().sendOfflineChatMsgToClient(chatMessage);
	}
	
	/**
	 * isUpdate is passed unchanged to the connect manager's overload.
	 */
	public static boolean sendChatMessage(BaseChatMessage chatMessage,boolean isUpdate){
		return PAConnectManager.getInstace().sendChatMessageToClient(chatMessage,isUpdate);
	}
	
	/**
	 * 向imserver发送回执包（已在推送队列中的包则只移除，不再发送）
	 * @param msg
	 *         收发状态包
	 */
	public static void sendReciptToIM(PAPacket msg){
		// Only a packet not found in the push queue is sent, and it is sent asynchronously, so
		// this method returns before the server sees it.
		if(!IMClientMessagePush.getInstance().removePushPacket(msg.getPacketID())){
			PAIMApi.getInstance().sendPacketAsyn(msg);
		}
	}
	
	public static boolean sendChatMessageToIM(BaseChatMessage mBaseChatMessage){
		// A null message returns false without reporting any status to the client.
		if(mBaseChatMessage==null){
			return false;
		}
		// A null packet from the adapter is reported as a failure using only the packet ID.
		PAPacket mTempPacket=MessagePacketAdapter.Create.getAdapter().buildPacket(mBaseChatMessage);
        if(mTempPacket==null){
        	PAConnectManager.getInstace().sendChatStatus2Client(EventMessage.EVENT_MSG_FAILURE, mBaseChatMessage.getMsgTo(), mBaseChatMessage.getMsgPacketId());
        	return false;
        }
        // The reply packet is used as the delivery result; a null reply is reported as a timeout
        // together with the whole message.
        PAPacket reciptPacket=PAIMApi.getInstance().sendPacket(mTempPacket);
        if(reciptPacket==null){//如果状态为空，说明消息直接跟丢了
        	PAConnectManager.getInstace().sendChatStatus2Client(EventMessage.EVENT_MSG_TIMEOUT,mBaseChatMessage.getMsgTo(), mBaseChatMessage);
        }else{
        	// Only a reply whose body is in the paic:msg:state namespace counts as delivered, and
        	// any other reply is reported as a failure.
        	if(isReciptMessage(reciptPacket)){
        		String serverTime = reciptPacket.getProperty("createCST");
                /**
				 * 如果serverTime为空或者消息类型为自定义消息，不更新本地消息的serverTime
				 * */
				if (!TextUtils.isEmpty(serverTime)) {
	                // A non-numeric createCST makes parseLong throw NumberFormatException out of
	                // this method before any status is sent.
	                long newServerTime = Long.parseLong(serverTime);
					// Content type 2 keeps its local creation time, but the global server time is
					// still updated.
					if (mBaseChatMessage.getMsgContentType() != 2) {
						mBaseChatMessage.setMsgCreateCST(newServerTime);
					}
					TimeUtils.updateServerTime(newServerTime);
				}
				PAConnectManager.getInstace().sendChatStatus2Client(EventMessage.EVENT_MSG_SUCCESS, mBaseChatMessage.getMsgTo(), mBaseChatMessage);	
        	}else{
        		PAConnectManager.getInstace().sendChatStatus2Client(EventMessage.EVENT_MSG_FAILURE, mBaseChatMessage.getMsgTo(), mBaseChatMessage);
        	}
        }
		// True means the send was attempted, not that it succeeded; the outcome reaches the client
		// only as a status event.
		return true;
	}
	
	/**
	 * Gives false when there is no body child or its namespace is any other value.
	 */
	public static boolean isReciptMessage(PAPacket packet) {
        boolean isRecipt = false;
        XmlItem bodyItem = packet.getChild("body");
        if (bodyItem != null && TextUtils.equals("paic:msg:state", bodyItem.getNamespace())) {
            isRecipt = true;
        }
        return isRecipt;
    }
	
	public static void loginIM(){
		// Uses the context and username that PMDataManager holds at the time of the call, so it
		// belongs after those are set.
		FileKitUtil.initAppStoragePath(PMDataManager.getInstance().getContext());
    	FileKitUtil.initLoginStoragePath(PMDataManager.getInstance().getUsername());
	}
	
	public static void sendingLogoutClient(){
		String jid=PMDataManager.getInstance().getJid();
		// Sends event 7 and then event 8 for the current JID, both with mode 2, in that order.
		EventMessage mEventMessage= new EventMessage(7,jid,"TT");
    	PAConnectManager.getInstace().sendClient(mEventMessage,2);
    	EventMessage mLogoutEventMessage= new EventMessage(8,jid,"TT");
    	PAConnectManager.getInstace().sendClient(mLogoutEventMessage,2);
	}
	
	public static void LogoutIM(){
		// The access token is removed before the disconnect request, and the local login is
		// cleared before the service stops.
		PAIMApi.getInstance().removeAccessToken();
		PAIMApi.getInstance().requestDisconnect();
		PMDataManager.getInstance().exitLogin();
		PAIMApi.getInstance().stopService();
	}
	
	 public static void initPacketProcessor(Context mContext,Handler mIMAPIHandler) {
		PacketProcessorManager manager = PacketProcessorManager.getInstance();
		manager.setHandler(mIMAPIHandler);
		// ErrorPacketProcessor is registered before the listeners at the end are bound to it by
		// class.
		manager.addPacketProcessor(ErrorPacketProcessor.class,mContext);
    	//单聊消息接受处理
		manager.addPacketProcessor(ChatMessageProcessor.class, mContext);
		//群聊消息接受处理
		manager.addPacketProcessor(GroupChatMessageProcessor.class, mContext);
		
		manager.addPacketProcessor(ReciptMessageProcessor.class, mContext);
		
		manager.addPacketProcessor(JoinRoomMessageProcessor.class, mContext);
		
        manager.addPacketProcessor(LeaveRoomMessageProcessor.class, mContext);	
        
        manager.addPacketProcessor(UpdateRoomMessageProcessor.class, mContext);	
        
        manager.addPacketProcessor(NewFriendProcessor.class, mContext);	
        
        manager.addPacketProcessor(PublicMenuPushPacketProcessor.class, mContext);	
		
        manager.addPacketProcessor(ThirdPartMessageProcessor.class, mContext);
        
        manager.addPacketProcessor(LiveNewMsgProcessor.class, mContext);
        
        manager.addPacketProcessor(NewFriendApplyProcessor.class, mContext);	
        
        manager.addPacketProcessor(BillingMessageProcessor.class, mContext);
        
        manager.addPacketProcessor(GroupManagerOperationProcessor.class, mContext);//群管理员操作消息接受处理
        
        manager.addPacketProcessor(Face2FaceGroupNotifyProcessor.class, mContext);
        
        manager.addPacketProcessor(ChatMessageCustomProcessor.class, mContext);//自定义类型消息接收处理
        
        manager.addPacketProcessor(GroupChatMessageCustomProcessor.class, mContext);//自定义类型消息接收处理
        
        manager.addPacketProcessor(BannedMessageProcessor.class, mContext);//用户被禁言
        
		// Five listeners are bound to ErrorPacketProcessor, and its handler casts each one to
		// ErrorPacketProcessorListener and calls all of them for every error packet.
		manager.bindPacketProcessorListener(ErrorPacketProcessor.class, new GroupKickedListener());

		manager.bindPacketProcessorListener(ErrorPacketProcessor.class, new GroupBannedListener());

		manager.bindPacketProcessorListener(ErrorPacketProcessor.class, new UserKickListener());

		manager.bindPacketProcessorListener(ErrorPacketProcessor.class, new SendErrorListener());
		
		manager.bindPacketProcessorListener(ErrorPacketProcessor.class, new FriendJoinBlackListener());//好友加入黑名单

		// Done last, so incoming packets reach a manager that already has all its processors and
		// listeners; the manager is passed for both arguments.
		PAIMApi.getInstance().addPacketListener(manager, manager);

	}

}
