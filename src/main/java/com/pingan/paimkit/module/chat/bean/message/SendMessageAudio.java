/*
 * Extends the audio message with two values fixed once in the constructor, plus public upload
 * flags, an upload file name and a partition string, all of which callers change while sending.
 */
package com.pingan.paimkit.module.chat.bean.message;

/**
 * 待发送的语音：text 为本地录音文件，msgId 在边录边传时保持不变，
 * 分片上传(isPageUpload)完成后的文件名即下载地址
 */
public class SendMessageAudio extends ChatMessageAudio {

	private final String msgId;
	private final String text;
	private String partitionStr;

	public boolean isPageUpload;
	public boolean isQiniuUpload;
	public String uploadFileName;

	public SendMessageAudio(String msgId, String text) {
		this.msgId = msgId;
		this.text = text;
	}

	public String getMsgId() {
		return msgId;
	}

	/** 本地录音文件路径 */
	public String getText() {
		return text;
	}

	/** 已上传分片的描述 */
	public String getPartitionStr() {
		return partitionStr;
	}

	public void setPartitionStr(String partitionStr) {
		this.partitionStr = partitionStr;
	}
}
