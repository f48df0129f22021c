/*
 * Laser-pointer annotation holding a single point; GSDocView draws it as a red dot.
 */
package com.gensee.pdu;

/**
 * 激光笔（指针）位置
 */
public class AnnoPointer extends AbsAnno {
	private AnnoFPoint point;

	public AnnoPointer() {
		type = TYPE_POINTER;
	}

	public AnnoFPoint getPoint() {
		return point;
	}

	public void setPoint(AnnoFPoint point) {
		this.point = point;
	}
}
