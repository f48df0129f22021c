/*
 * Site service kinds with their numeric codes and url path names.
 */
package com.gensee.common;

/**
 * 站点服务类型：webcast（直播）为 0，training（培训）为 1
 */
public enum ServiceType {
	WEBCAST(0), TRAINING(1);

	private final int value;

	ServiceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** url 中的路径名 */
	public String getName() {
		return this == WEBCAST ? "webcast" : "training";
	}

	/**
	 * Any value other than 1, including unknown ones such as 5, maps to WEBCAST.
	 */
	public static ServiceType valueOf(int value) {
		return value == 1 ? TRAINING : WEBCAST;
	}
}
