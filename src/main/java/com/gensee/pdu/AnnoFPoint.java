/*
 * One annotation point as a pair of 16-bit page-image coordinates.
 */
package com.gensee.pdu;

/**
 * 标注上的一个点（页面图片坐标）
 */
public class AnnoFPoint {
	public short x;
	public short y;

	public AnnoFPoint() {
	}

	public AnnoFPoint(short x, short y) {
		this.x = x;
		this.y = y;
	}

	public short getX() {
		return x;
	}

	public short getY() {
		return y;
	}
}
