package com.gensee.media;

/**
 * 点播倍速，getValue 即在 values() 中的序号
 */
public enum PlaySpeed {
	/**
	 * Speeds from normal to double in quarter steps; reordering or inserting constants shifts
	 * every getValue result.
	 */
	SPEED_NORMAL(1.0f), SPEED_125(1.25f), SPEED_150(1.5f), SPEED_175(1.75f), SPEED_200(2.0f);

	private final float rate;

	PlaySpeed(float rate) {
		this.rate = rate;
	}

	public int getValue() {
		return ordinal();
	}

	public float getRate() {
		return rate;
	}
}
