/*
 * Plain holder for one broadcast message in on-demand playback: its id, content, sender name and
 * time, with no logic of its own.
 */
package com.gensee.entity;

/**
 * 点播中的广播消息
 */
public class BroadCastMsg {
	private String id;
	private String content;
	private String sender;
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
