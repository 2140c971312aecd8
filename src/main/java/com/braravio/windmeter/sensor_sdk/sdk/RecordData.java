/*
 * Pairs one anemometer observation with its timestamp. DataEntity formats the timestamp through
 * Utils.getUTCFormatDate, which treats it as milliseconds since the epoch, and reads the
 * observation's device location.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.google.gson.annotations.SerializedName;

public class RecordData {

	@SerializedName("observation")
	private AnemometerObservation 	observation;
	@SerializedName("timestamp")
	private long 					timestamp;

	public RecordData(AnemometerObservation observation, long timestamp){
		this.observation = observation;
		this.timestamp = timestamp;
	}

	public AnemometerObservation getObservation() {
		return observation;
	}

	public void setObservation(AnemometerObservation observation) {
		this.observation = observation;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
