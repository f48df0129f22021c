/*
 * Plain serializable record of seventeen fields for one message, with a getter and setter for each
 * and no logic. Any coupling between fields, such as which paths matter for which contentType, is
 * left to callers.
 */
package com.pingan.paimkit.module.liveroom.bean;

import java.io.Serializable;

/**
 * 直播间的一条消息：发送者、内容、发送时间(毫秒字符串)及语音/图片的上传下载状态
 */
public class LiveChatBaseMessage implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies are not rejected for a class-version mismatch after
	 * compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	private String msgId;
	private String from;
	private String nickName;
	private String portrait;
	private String body;
	private int contentType;
	/**
	 * Kept as text, so comparing times needs parsing first; as strings, for example, 999 sorts
	 * after 1000.
	 */
	private String sendTime;
	private int msgProto;
	private int msgState;
	/**
	 * An int even though it is named like a flag, unlike the boolean isLoad; its values are not
	 * interpreted here.
	 */
	private int isUpload;
	/**
	 * Read through getIsLoad, while timeFlag uses isTimeFlag; both still pair with their setters
	 * by name.
	 */
	private boolean isLoad;
	private String localPath;
	private String urlPath;
	/**
	 * Both sizes are int, so values above Integer.MAX_VALUE cannot be held.
	 */
	private int totalTime;
	private int totalSize;
	/**
	 * Partition details are held as one string and are not parsed here.
	 */
	private String partitions;
	private boolean timeFlag;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getMsgProto() {
		return msgProto;
	}

	public void setMsgProto(int msgProto) {
		this.msgProto = msgProto;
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

	public boolean getIsLoad() {
		return isLoad;
	}

	public void setIsLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getPartitions() {
		return partitions;
	}

	public void setPartitions(String partitions) {
		this.partitions = partitions;
	}

	public boolean isTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag = timeFlag;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with null shown as the text null.
		return "LiveChatBaseMessage{" + "msgId=" + msgId + ", " + "from=" + from + ", " + "nickName=" + nickName + ", " + "portrait=" + portrait + ", " + "body=" + body + ", " + "contentType=" + contentType + ", " + "sendTime=" + sendTime + ", " + "msgProto=" + msgProto + ", " + "msgState=" + msgState + ", " + "isUpload=" + isUpload + ", " + "isLoad=" + isLoad + ", " + "localPath=" + localPath + ", " + "urlPath=" + urlPath + ", " + "totalTime=" + totalTime + ", " + "totalSize=" + totalSize + ", " + "partitions=" + partitions + ", " + "timeFlag=" + timeFlag + "}";
	}
}
