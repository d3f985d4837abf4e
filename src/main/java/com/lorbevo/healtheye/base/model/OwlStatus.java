/*
 * Owl states keyed by an int value, looked up by value with UNKNOWN as the fallback.
 */
package com.lorbevo.healtheye.base.model;

public enum OwlStatus {
	DIZZY(0), TIRED(1), SMILE(2), FLAP(3), BLINK(4), UNKNOWN(5);
	public int value;

	private OwlStatus(int value) {
		this.value = value;
	}

	public static OwlStatus valueOf(int value) {
		for (OwlStatus os : OwlStatus.values()) {
			if (os.value == value) {
				return os;
			}
		}
		return UNKNOWN;
	}
}
