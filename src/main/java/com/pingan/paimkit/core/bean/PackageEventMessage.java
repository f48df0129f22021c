/*
 * Mutable holder for one package event: an event kind from the PACKAGE_EVENT_* constants, a module
 * type, a data type and an untyped payload. Event and module types are fixed at construction,
 * while the data type and payload can be replaced later through the setters. toString joins all
 * four values for logging.
 */
package com.pingan.paimkit.core.bean;

public class PackageEventMessage {

	/**
	 * event type default
	 */
	public static final int PACKAGE_EVENT_DEFAULT = 0;
	/**
	 * event type message
	 */
	public static final int PACKAGE_EVENT_MESSAGE = 1;

	/**
	 * event type notify
	 */
	public static final int PACKAGE_EVENT_NOTIFY = 2;
	/**
	 * event type send or receive message
	 */
	public static final int PACKAGE_EVENT_SEND_RECEIVE = 3;

	/**
	 * Event type
	 */
	private int mEventType;

	/**
	 * modul
	 */
	private int mModuleType;
	/**
	 * data type
	 */
	private int mDataType;

	/**
	 * message response data
	 */
	private Object mData;

	public PackageEventMessage(int eventType, int moduleType, int dataType,
			Object data) {
		this.mData = data;
		this.mEventType = eventType;
		this.mModuleType = moduleType;
		mDataType = dataType;
	}

	public Object getData() {
		return mData;
	}

	public int getEventType() {
		return mEventType;
	}

	public void setDataType(int type) {
		mDataType = type;
	}

	public void setData(Object data) {
		this.mData = data;
	}

	public int getModuleType() {
		return mModuleType;
	}

	public int getDataType() {
		return this.mDataType;
	}

	@Override
	public String toString() {
		// The payload is joined by string concatenation, so a null payload prints as "null".
		return "eventType = " + mEventType + ",moduleType = " + mModuleType
				+ ",dataType = " + mDataType + ",data = " + mData;
	}

}
