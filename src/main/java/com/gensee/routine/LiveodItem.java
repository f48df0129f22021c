/*
 * Describes one insert-play media item. id, name and url can be set from Java. duration, position,
 * state and hasVideo have only getters here, so Java code cannot change them. toString lists every
 * field.
 */
package com.gensee.routine;

/**
 * 插播（点播视频插入直播）资源，由底层按字段名填充
 */
public class LiveodItem {
	private String id;
	private String name;
	private String url;
	/** 总时长，毫秒 */
	private int duration;
	/** 当前播放位置，毫秒 */
	private int position;
	/** 状态：IRTEvent.STATE_NONE/RUNNING/STOP/PAUSE */
	private byte state;
	private boolean hasVideo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDuration() {
		return duration;
	}

	public int getPosition() {
		return position;
	}

	public byte getState() {
		return state;
	}

	public boolean isHasVideo() {
		return hasVideo;
	}

	@Override
	public String toString() {
		return "LiveodItem [id=" + id + ", name=" + name + ", url=" + url + ", duration=" + duration + ", position="
				+ position + ", state=" + state + ", hasVideo=" + hasVideo + "]";
	}
}
