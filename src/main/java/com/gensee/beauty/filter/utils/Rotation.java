/*
 * Clockwise rotation steps with their degree values. fromInt first brings any angle into 0..359,
 * so -90 gives ROTATION_270 and 450 gives ROTATION_90. Anything that is not a right angle gives
 * NORMAL.
 */
package com.gensee.beauty.filter.utils;

/**
 * 画面旋转角度（顺时针）
 */
public enum Rotation {
	NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

	private final int degree;

	Rotation(int degree) {
		this.degree = degree;
	}

	public int asInt() {
		return degree;
	}

	public static Rotation fromInt(int degree) {
		switch (((degree % 360) + 360) % 360) {
		case 90:
			return ROTATION_90;
		case 180:
			return ROTATION_180;
		case 270:
			return ROTATION_270;
		default:
			return NORMAL;
		}
	}
}
