/*
 * Serializable set of eleven long values with getters and setters, all starting at 0, so an unset
 * one reads as 0.
 */
package com.pingan.paimkit.module.datasysnc.bean;

import java.io.Serializable;

/**
 * 登录返回的各类数据服务器版本 k1..k11（见 IMSyncVersion）
 */
public class SyncBean implements Serializable {

	/**
	 * Fixed at 1 so that serialized copies are not rejected for a class-version mismatch after
	 * compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive longs cannot be null, so a value absent from the source reads the same as an
	 * explicit 0; no method compares or orders the eleven values.
	 */
	private long k1;
	private long k2;
	private long k3;
	private long k4;
	private long k5;
	private long k6;
	private long k7;
	private long k8;
	private long k9;
	private long k10;
	private long k11;

	public long getK1() {
		return k1;
	}

	public void setK1(long k1) {
		this.k1 = k1;
	}

	public long getK2() {
		return k2;
	}

	public void setK2(long k2) {
		this.k2 = k2;
	}

	public long getK3() {
		return k3;
	}

	public void setK3(long k3) {
		this.k3 = k3;
	}

	public long getK4() {
		return k4;
	}

	public void setK4(long k4) {
		this.k4 = k4;
	}

	public long getK5() {
		return k5;
	}

	public void setK5(long k5) {
		this.k5 = k5;
	}

	public long getK6() {
		return k6;
	}

	public void setK6(long k6) {
		this.k6 = k6;
	}

	public long getK7() {
		return k7;
	}

	public void setK7(long k7) {
		this.k7 = k7;
	}

	public long getK8() {
		return k8;
	}

	public void setK8(long k8) {
		this.k8 = k8;
	}

	public long getK9() {
		return k9;
	}

	public void setK9(long k9) {
		this.k9 = k9;
	}

	public long getK10() {
		return k10;
	}

	public void setK10(long k10) {
		this.k10 = k10;
	}

	public long getK11() {
		return k11;
	}

	public void setK11(long k11) {
		this.k11 = k11;
	}

	@Override
	public String toString() {
		// Lists all eleven as name=value pairs in key order.
		return "SyncBean{" + "k1=" + k1 + ", " + "k2=" + k2 + ", " + "k3=" + k3 + ", " + "k4=" + k4 + ", " + "k5=" + k5 + ", " + "k6=" + k6 + ", " + "k7=" + k7 + ", " + "k8=" + k8 + ", " + "k9=" + k9 + ", " + "k10=" + k10 + ", " + "k11=" + k11 + "}";
	}
}
