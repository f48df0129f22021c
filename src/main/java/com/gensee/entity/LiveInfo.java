/*
 * Plain serializable holder of three text fields about a live session; LoginResEntity extends it,
 * so a login result carries these texts too.
 */
package com.gensee.entity;

import java.io.Serializable;

/**
 * 直播详情：日程、讲师介绍、简介
 */
public class LiveInfo implements Serializable {
	/**
	 * Fixed stream version for serialized instances of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String scheduleInfo;
	private String speakerInfo;
	private String description;

	public String getScheduleInfo() {
		return scheduleInfo;
	}

	public void setScheduleInfo(String scheduleInfo) {
		this.scheduleInfo = scheduleInfo;
	}

	public String getSpeakerInfo() {
		return speakerInfo;
	}

	public void setSpeakerInfo(String speakerInfo) {
		this.speakerInfo = speakerInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
