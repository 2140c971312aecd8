/*
 * Summary block of the upload payload. It combines the wind averages passed in with location,
 * accuracy and true-north wind direction copied from one record, a UTC timestamp string, and the
 * calibration version stored in SharedPreferences.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

public class SummaryData {

	@SerializedName("windAvg")
	private double windAvg;
	@SerializedName("windLull")
	private double windLull;
	@SerializedName("windGust")
	private double windGust;
	@SerializedName("timezone")
	private String timezone;
	@SerializedName("samplePeriod")
	private int samplePeriod;
	@SerializedName("windDir")
	private double windDir;
	@SerializedName("verticalAccuracy")
	private double vertAccuracy;
	@SerializedName("horizontalAccuracy")
	private double horizAccuracy;
	@SerializedName("elevation")
	private double elevation;
	@SerializedName("calibrationVersion")
	private int calibrationVersion;
	@SerializedName("timestamp")
	private String timestamp;
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;

	public SummaryData(Context context, RecordData record, long timestamp, String timezone, double windAvg, double windGust, double windLull){
		// Reads the private "prefs_SensorSDK" file; if the "version" key has never been stored,
		// calibrationVersion is 0.
		SharedPreferences preferences = context.getSharedPreferences("prefs_SensorSDK", Context.MODE_PRIVATE);

		calibrationVersion = preferences.getInt(SensorConfigData.VERSION, 0);
		// The record's observation and its device location must be non-null, since each of these
		// lines dereferences them.
		elevation = record.getObservation().getDeviceLocation().getAltitude();
		horizAccuracy = record.getObservation().getDeviceLocation().getHorizontalAccuracy();
		vertAccuracy = record.getObservation().getDeviceLocation().getVerticalAccuracy();
		latitude = record.getObservation().getDeviceLocation().getLatitude();
		longitude = record.getObservation().getDeviceLocation().getLongitude();
		// The long timestamp becomes text; for example, 0 becomes "1970-01-01 00:00:00+0000".
		this.timestamp = Utils.getUTCFormatDate(timestamp);
		this.timezone = timezone;
		this.windAvg = windAvg;
		windDir = record.getObservation().getWindDirectionDegreesTrue();
		this.windGust = windGust;
		this.windLull = windLull;
	}
}
