/*
 * Serializable holder describing one on-demand recording: its id, subject, length, loop flag and
 * play address.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 点播对象（VodSite.getVodObject 的结果）
 */
public class VodObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String vodId;
	private String vodSubject;
	/**
	 * duration is a long and loop a boolean; they are 0 and false until set, and no unit
	 * conversion happens here.
	 */
	private long duration;
	private boolean loop;
	private String playUrl;

	public String getVodId() {
		return vodId;
	}

	public void setVodId(String vodId) {
		this.vodId = vodId;
	}

	public String getVodSubject() {
		return vodSubject;
	}

	public void setVodSubject(String vodSubject) {
		this.vodSubject = vodSubject;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
