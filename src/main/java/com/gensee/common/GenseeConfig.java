/*
 * Process-wide settings read by the rest of the SDK. They are public static switches, a
 * back-camera default behind accessors, and one instance that holds the current login result until
 * clean() drops it.
 */
package com.gensee.common;

import com.gensee.entity.LoginResEntity;

/**
 * SDK 全局配置开关与本次登录结果
 */
public class GenseeConfig {

	public static final String SDK_VERSION = "3.6.1";

	/** 站点地址使用 https */
	public static boolean isTls = true;
	/** 点播强制 flv */
	public static boolean isForceFlv = false;
	/** 文档数据使用 png（关闭 swf 文档） */
	public static boolean isDocDataPng = false;
	/** 点播需要聊天记录 */
	public static boolean isNeedChatMsg = false;
	/** 先 web 登录再初始化（两步加入） */
	public static boolean isTwoStep = false;
	/** 加入后默认不开扬声器 */
	public static boolean isCloseSpeakerDefault = false;
	/** 默认打开后置摄像头 */
	private static boolean videoDefaultBackCamera = false;

	/**
	 * Created when the class loads, so getIns never returns null.
	 */
	private static final GenseeConfig ins = new GenseeConfig();

	private LoginResEntity loginResEntity;

	public static GenseeConfig getIns() {
		return ins;
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	/**
	 * Builds a user-agent string from a fixed prefix, SDK_VERSION and the device's Android release
	 * name.
	 */
	public static String getUA() {
		return "GenseeRtSDK/" + SDK_VERSION + " (Android " + android.os.Build.VERSION.RELEASE + ")";
	}

	public static boolean isVideoDefaultBackCamera() {
		return videoDefaultBackCamera;
	}

	public static void setVideoDefaultBackCamera(boolean back) {
		videoDefaultBackCamera = back;
	}

	public LoginResEntity getLoginResEntity() {
		return loginResEntity;
	}

	public void setLoginResEntity(LoginResEntity loginResEntity) {
		this.loginResEntity = loginResEntity;
	}

	/** 退出房间时清掉本次登录结果 */
	public void clean() {
		loginResEntity = null;
	}
}
