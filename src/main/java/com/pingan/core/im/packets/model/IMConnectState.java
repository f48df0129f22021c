/*
 * Holds the outcome of an IM connection attempt: a type, a code, a message, and begin and end
 * wall-clock stamps for three phases (socket creation, login session and access-token login). Each
 * set...Begin and set...End method records System.currentTimeMillis() at the moment it is called.
 * A caller marks a phase by calling Begin before it and End after it, and the matching get...Time
 * method returns the difference. The object can cross process boundaries as a Parcelable or be
 * Java-serialized.
 */
package com.pingan.core.im.packets.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * IM 连接状态
 *
 */
public class IMConnectState implements Parcelable, Serializable {	

	private static final long serialVersionUID = 6530202714373074534L;

	private int type;
	
	private int code;
	
	private long createSocketTimeStampBegin;
	
	private long createSocketTimeStampEnd;
	
	private long loginSessionBegin;
	
	private long loginSessionEnd;

	private long loginAccesstokenBegin;
	
	private long loginAccesstokenEnd;
	
	private String msg;
	
    public void setType(int type) {
		this.type = type;
	}
    
    public int  getType() {
		return type;
	}
    
    public void setCode(int code) {
		this.code = code;
	}
    
    public int getCode() {
		return code;
	}
    
    public void setCreateSocketTimeStampBegin() {
		this.createSocketTimeStampBegin = System.currentTimeMillis();
	}
	
	public long getCreateSocketTimeStampBegin() {
		return createSocketTimeStampBegin;
	}

	public void setCreateSocketTimeStampEnd() {
		this.createSocketTimeStampEnd = System.currentTimeMillis();
	}

	public long getCreateSocketTimeStampEnd() {
		return createSocketTimeStampEnd;
	}
	
	/**
	 * Returns End minus Begin, clamped at 0: if only Begin was set, say to 1000, the difference is
	 * 0 - 1000, so 0 is returned instead of a negative duration.
	 */
	public long getCreateSocketTime(){
		long createSocketTime = createSocketTimeStampEnd - createSocketTimeStampBegin;
		if (createSocketTime < 0) {
			return 0;
		}
		
		return createSocketTime;
	}
	
	public void setLoginSessionBegin() {
		this.loginSessionBegin = System.currentTimeMillis();
	}

	public long getLoginSessionBegin() {
		return loginSessionBegin;
	}

	public void setLoginSessionEnd() {
		this.loginSessionEnd = System.currentTimeMillis();
	}

	public long getLoginSessionEnd() {
		return loginSessionEnd;
	}

	/**
	 * Uses the same clamping as the socket time, so a session end recorded before its begin also
	 * yields 0.
	 */
	public long getLoginSessionTime(){
		long loginSessionTime = loginSessionEnd - loginSessionBegin;
		if (loginSessionTime < 0) {
			return 0;
		}
		
		return loginSessionTime;
	}

	public void setLoginAccesstokenBegin() {
		this.loginAccesstokenBegin = System.currentTimeMillis();
	}

	public long getLoginAccesstokenBegin() {
		return loginAccesstokenBegin;
	}

	public void setLoginAccesstokenEnd() {
		this.loginAccesstokenEnd = System.currentTimeMillis();
	}

	public long getLoginAccesstokenEnd() {
		return loginAccesstokenEnd;
	}
	
	public long getLoginAccesstokenTime(){
		long loginAccesstokenTime = loginAccesstokenEnd - loginAccesstokenBegin;
		if (loginAccesstokenTime < 0) {
			return 0;
		}
		return loginAccesstokenTime;
	}
	
	/**
	 * Rebuilds instances through the Parcel constructor when Android unparcels them.
	 */
	public static final Parcelable.Creator<IMConnectState> CREATOR = new Parcelable.Creator<IMConnectState>() {

		public IMConnectState createFromParcel(Parcel source) {
			return new IMConnectState(source);
		}

		public IMConnectState[] newArray(int size) {
			return new IMConnectState[size];
		}
	};
	
	/**
	 * Leaves type, code and every stamp at 0, and msg null.
	 */
	public IMConnectState(){}
	
	public IMConnectState(Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: two ints, six longs, then the
	 * string. Changing one side without the other misaligns every later field.
	 */
	public void readFromParcel(Parcel source) {
		type = source.readInt();
		code = source.readInt();
		createSocketTimeStampBegin = source.readLong();
		createSocketTimeStampEnd = source.readLong();
		loginSessionBegin =source.readLong();
		loginSessionEnd = source.readLong();
		loginAccesstokenBegin = source.readLong();
		loginAccesstokenEnd = source.readLong();
		msg = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(code);
		dest.writeLong(createSocketTimeStampBegin);
		dest.writeLong(createSocketTimeStampEnd);
		dest.writeLong(loginSessionBegin);
		dest.writeLong(loginSessionEnd);
		dest.writeLong(loginAccesstokenBegin);
		dest.writeLong(loginAccesstokenEnd);
		dest.writeString(msg);
	}
	
	@Override
	public String toString() {
		// The message is left out of this text.
		return "IMConnectState [type=" + type + ", code=" + code + ", createSocketTimeStampBegin=" + createSocketTimeStampBegin + ", createSocketTimeStampEnd=" + createSocketTimeStampEnd + ", loginSessionBegin=" + loginSessionBegin + ", loginSessionEnd=" + loginSessionEnd + ", loginAccesstokenBegin=" + loginAccesstokenBegin + ", loginAccesstokenEnd=" + loginAccesstokenEnd + "]";
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
