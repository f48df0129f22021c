/*
 * Abstract base for chat message beans that holds the envelope of a message: packet id, direction,
 * sender and receiver, creation time, state, and the upload and display flags. The message body is
 * left to subclasses through encode, decode and getShowContent. Each subclass passes its
 * content-type code to the constructor, and initValue fills most of the envelope in one call.
 * Equality and hashing use only msgPacketId, while ordering uses only msgCreateCST, so two
 * messages with the same time compare as 0 without being equal. The direction in msgProto decides
 * whether msgTo or msgFrom counts as the peer JID in the group, public-space and username lookups.
 */
package com.pingan.paimkit.module.chat.bean.message;

import android.support.annotation.NonNull;

import com.pingan.core.im.parser.JidManipulator;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.io.Serializable;

public abstract class BaseChatMessage implements Serializable,Cloneable,Comparable<BaseChatMessage>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Numeric id that, unlike msgPacketId, takes no part in equals, hashCode or compareTo.
	 */
	private int _id;
	/** 消息序列号，本地生成，唯一**/
	protected String msgPacketId;
	/** 消息协议：发送或者接收 **/
	protected int msgProto;
	/** 消息发送方 **/
	protected String msgFrom;
	/** 消息接收方**/
	protected String msgTo;
	/** 群消息传递消息创者人ID **/
	protected String msgMemberId;
	/** 消息内容类型：文本，图片，音频，文件等**/
	protected int mContentType;
	/** 消息创建日期 **/
	protected long msgCreateCST;
	/** 消息状态 **/
	protected int msgState;
	/** 是否上传 **/
	protected int isUpload;
	/** 是否展示 **/
	private int isDisplay;
    /** 是否是离线消息*/
	private boolean offLineMessage;

	private boolean notify;//是否震动
	private String subType;//消息子类型

	/**是否需要在消息流中显示时间**/
	private boolean timeFlag;

	/**
	 * Each subclass fixes its content type here, but setmContentType can still change it later.
	 */
	public BaseChatMessage(int contentType){
		this.mContentType = contentType;
	}
	
	/**
	 * Sets eight envelope fields in one call. It leaves msgMemberId, mContentType, isUpload,
	 * offLineMessage, notify, subType and timeFlag untouched, so those keep their defaults unless
	 * set separately.
	 */
	public void initValue(int _id,String msgPacketId,int msgProto,String msgFrom,String msgTo,long createCST,int msgState,int isDisplay){
		this._id = _id;			
		this.msgPacketId = msgPacketId;		
		this.msgProto = msgProto; 
		this.msgFrom = msgFrom;		
		this.msgTo = msgTo;			
		this.msgCreateCST = createCST;	
		this.msgState = msgState;	
		this.isDisplay=isDisplay;
	}
	
	public int get_Id() {
		return _id;
	}

	public void set_Id(int id) {
		this._id = id;
	}

	public String getMsgPacketId() {
		return msgPacketId;
	}

	public void setMsgPacketId(String msgPacketId) {
		this.msgPacketId = msgPacketId;
	}
	
	public int getMsgProto() {
		return msgProto;
	}

	public void setMsgProto(int msgProto) {
		this.msgProto = msgProto;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgTo() {
		return msgTo;
	}

	public void setMsgTo(String msgTo) {
		this.msgTo = msgTo;
	}
	
	public String getMsgMemberId() {
		return msgMemberId;
	}

	public void setMsgMemberId(String msgMemberId) {
		this.msgMemberId = msgMemberId;
	}
	/**消息内容类型**/
	public int getMsgContentType() {
		return mContentType;
	}
	/**消息内容类型**/
	public void setmContentType(int mContentType) {
		this.mContentType = mContentType;
	}

	
	public long getMsgCreateCST() {
		return msgCreateCST;
	}

	public void setMsgCreateCST(long msgCreateCST) {
		this.msgCreateCST = msgCreateCST;
	}
	
	public int getMsgState() {
		return msgState;
	}

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}
	
	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	
	public int getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}

	//是否是离线消息
	public boolean isoffLineMessage() {
		return offLineMessage;
	}

	//设置是否是离线消息
	public void setoffLineMessage(boolean offLineMessage) {
		this.offLineMessage = offLineMessage;
	}

	/* 是否是发送消息*/
	public boolean isSendMessage(){
			// Both checks compare against the MsgProto codes, so any msgProto other than 0 or 1
			// makes isSendMessage and isReceiveMessage both false.
			return msgProto == MsgProto.PROTO_SEND;
		}
	/* 是否是接收消息*/
	public boolean isReceiveMessage(){
			return msgProto == MsgProto.PROTO_RECEIVE;
		}

	public boolean isNotify() {
		return notify;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the packet id, which keeps hashCode consistent with equals. Example: a null
		// id gives 31 * 1 + 0 = 31.
		result = prime * result + ((msgPacketId == null) ? 0 : msgPacketId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two BaseChatMessage subclasses with the same packet id are equal, even when they
		// have different content types, and two messages with null ids are also equal.
		if(obj!=null&&(obj instanceof BaseChatMessage)){
			BaseChatMessage msg = (BaseChatMessage) obj;

			if (msgPacketId == null) {
				return msg.getMsgPacketId() == null;
			}
			return msgPacketId.equals(msg.getMsgPacketId());
		}else{
			return false;
		}
	}

        /**
         * Codes are not declared in numeric order (9 comes before 8), there are gaps at 11 and 15
         * to 19, and the two negative values mark unknown and notice messages.
         */
        public interface MsgContentType{
        	public final int CONTENT_TYPE_TEXT 	  		= 0;//文本消息
        	public final int CONTENT_TYPE_IMAGE   		= 1;//图片消息
        	public final int CONTENT_TYPE_AUDIO   		= 2;//语音消息
        	public final int CONTENT_TYPE_VIDEO   		= 3;//视频消息
        	public final int CONTENT_TYPE_LOCATION 		= 4;//位置消息
        	public final int CONTENT_TYPE_VCARD   		= 5;//名片消息
        	public final int CONTENT_TYPE_TIETU   		= 6;//贴图消息
        	public final int CONTENT_TYPE_LINK    		= 7;//连接
        	public final int CONTENT_TYPE_HYPERLINK     = 9;//超链消息
        	public final int CONTENT_TYPE_MENU_EVENT	= 8;//菜单点击事件
        	public final int CONTENT_TYPE_WEBVIEW		= 10;//webview消息
            public final int CONTENT_TYPE_UNKNOW        = -2;//未知类型消息
            public final int CONTENT_TYPE_NOTICE        = -1;//提示

			public final int CONTENT_TYPE_TEMPLATE	    = 12;//模板消息
			public final int CONTENT_TYPE_SLINK 	 	= 13;//短链消息
			public final int CONTENT_TYPE_FORWARDSLINK 	= 14;//转发短链消息

            public final int CONTENT_TYPE_EXTEND        = 20;//协议扩展消息
            public final int CONTENT_TYPE_VOIP	 	= 21;//IP电话消息
            public final int CONTENT_TYPE_CALL_LOG 	= 22;//通话模块
			public final int CONTENT_TYPE_BILLING		= 23;
            public final int CONTENT_TYPE_CUSTOM_HIDE        = 24;//custom 隐藏消息
			public final int CONTENT_TYPE_CUSTOM        = 25;//custom 消息

        }

        public interface MsgProto{
        	public final int PROTO_SEND	 = 0;//消息发送
        	public final int PROTO_RECEIVE = 1;//消息接收
        }  
        
        public interface MsgState{
        	public final int MSG_STATE_FAILED 			= -1;//消息发送失败
        	public final int MSG_STATE_SENDING			= 0;//消息发送中
        	public final int MSG_STATE_SEND_SUCCESSFUL   	= 1;//消息发送成功
        	public final int MSG_STATE_READ 			= 2;//消息已读
        	public final int MSG_STATE_UNREAD           =3; //消息未读
        } 
        public interface MsgDisplay{
        	public final int DISPLAY_NO	 		= -1;//消息不显示
        	public final int DISPLAY_NORMAL		= 0;//消息显示
        	public final int DISPLAY_YES		= 1;
        }
        
		/**
		 * 是否属于群消息
		 */
		public boolean isGroupChat(){

			// The peer is msgTo for sent messages and msgFrom for everything else. The message
			// counts as a group message when the server part of that JID equals the conference
			// host held by PMDataManager.
			String jid = isSendMessage() ? msgTo : msgFrom;
			String serverName = JidManipulator.Factory.create().getServerName(jid);
			if(PMDataManager.getInstance().getConferenceHost().equals(serverName)){
				return true;
			}
			return false;
		}

		/**
		 * 是否是公共空间消息
		 */
		public boolean isPublicChat(){
			// Uses the same peer-JID rule as isGroupChat, but compares the server part with the
			// public space name from PMDataManager.
			String jid = isSendMessage() ? msgTo : msgFrom;
			String serverName = JidManipulator.Factory.create().getServerName(jid);
			if(PMDataManager.getInstance().getPublicSpaceName().equals(serverName)){
				return true;
			}
			return false;
		}

        /**
		 * 获取<b>[消息接收方]</b>的<b>[用户名]</b>
		 * 
		 * @return <b>[消息接收方]</b>的<b>[用户名]</b>
		 */
		public String getToUsername(){
			// Returns the username of the conversation peer: the receiver for sent messages, and
			// the sender in msgFrom for received ones.
			String jid = isSendMessage() ? msgTo : msgFrom;
			return JidManipulator.Factory.create().getUsername(jid);
		}
        /**
		 * 获取<b>[消息发送方]</b>的<b>[用户名]</b>
		 * 
		 * @return <b>[消息发送方]</b>的<b>[用户名]</b>
		 */
		public String getSendUsername(){
			// For a received group message, msgFrom is a JID on the conference host, so the
			// username comes from msgMemberId, the member who wrote it. Sent messages and
			// one-to-one received messages use msgFrom.
			String jid = isSendMessage() ? msgFrom : (isGroupChat() ? msgMemberId : msgFrom);
			return JidManipulator.Factory.create().getUsername(jid);
		}
		/**
		 * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException.
		 */
		public void setTimeFlag(Boolean flag) {
			this.timeFlag = flag;
		}

		public boolean isTimeFlag() {
			return timeFlag;
		}

		/**
		 * encode turns the subclass fields into a body string, and decode reads such a string back
		 * into them. The subclasses shown mostly use JSON and handle failure by returning null or
		 * printing the stack trace rather than throwing.
		 */
		public abstract String encode();
        public abstract void decode(String msgContent);
        
        /**
    	 * 获取消息的展现内容用于消息列表显示
    	 * @return  消息的展现内容
    	 */
    	public abstract String getShowContent();

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies every field of the runtime object, including subclass fields. The
		// cast only narrows the static type; the declared return type is still Object.
		return (BaseChatMessage)super.clone();
	}

	/**
	 * Sorting ascending puts older messages first. Equal times give 0.
	 */
	@Override
	public int compareTo(@NonNull BaseChatMessage msg) {
        // Example: a message created at 2000 compared with one created at 1000 gives a difference
        // of 1000, so the result is 1. At 1000 against 2000 the difference is negative, so the
        // result is -1.
        if(getMsgCreateCST() == msg.getMsgCreateCST()){
               return 0;
        }
        if(getMsgCreateCST() - msg.getMsgCreateCST() >= 0){
               return 1;
        }else{
               return -1;
        }
	}
}
