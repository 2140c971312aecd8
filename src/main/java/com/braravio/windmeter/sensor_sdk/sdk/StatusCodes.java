/*
 * Result codes whose toString returns the readable message instead of the constant name; for
 * example, NOT_LISTENING prints "Listener not active".
 */
package com.braravio.windmeter.sensor_sdk.sdk;

public enum StatusCodes {
	OK("OK"),
	ANEMOMETER_NOT_CONNECTED("Anemometer not connected"),
	NOT_LISTENING("Listener not active"),
	UNKNOWN_ERROR("Unknown error");

	private String key;

	StatusCodes(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
