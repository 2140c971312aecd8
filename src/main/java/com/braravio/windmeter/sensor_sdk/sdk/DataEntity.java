/*
 * Assembles the upload payload: audio as Base64 text, a device snapshot, one observation entry per
 * recorded reading, and a summary built from the first reading. Gson SerializedName annotations
 * set the JSON keys.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DataEntity {

	@SerializedName("base64EncodeAudio")
	private String 				base64Audio;
	@SerializedName("deviceInformation")
	private SensorDevice 		deviceInfo;
	@SerializedName("observations")
	private List<AnemometerHolder> anemometerHolders;
	@SerializedName("summary")
	private SummaryData 		summaryData;

	/**
	 * Requires a non-empty records list, because the summary reads records.get(0) and an empty
	 * list throws IndexOutOfBoundsException.
	 */
	public DataEntity(Context context, String base64Audio, SensorDevice deviceInfo, ArrayList<RecordData> records, long summaryTimestamp, double windAvg, double windLull, double windGust){
		this.base64Audio = base64Audio;
		this.deviceInfo = deviceInfo;
		anemometerHolders = new ArrayList<AnemometerHolder>();

		// Every observation and the summary share the device's default time-zone ID, captured once
		// here.
		String timezone = TimeZone.getDefault().getID();

		for (RecordData rd : records) {
			anemometerHolders.add(new AnemometerHolder(new AnemometerData(rd, timezone), rd.getObservation().getDeviceLocation(),
					Utils.getUTCFormatDate(rd.getTimestamp()), timezone));
		}

		// SummaryData takes gust before lull, so the last two values are passed in the reverse of
		// this constructor's order.
		summaryData = new SummaryData(context, records.get(0), summaryTimestamp, timezone,
				windAvg, windGust, windLull);
	}

	public String getBase64Audio() {
		return base64Audio;
	}

	public SensorDevice getDeviceInfo() {
		return deviceInfo;
	}

	public List<AnemometerHolder> getAnemometerHolders() {
		return anemometerHolders;
	}

	public SummaryData getSummaryData() {
		return summaryData;
	}

	public void setBase64Audio(String base64Audio) {
		this.base64Audio = base64Audio;
	}

}
