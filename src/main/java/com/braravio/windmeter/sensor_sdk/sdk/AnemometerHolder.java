/*
 * Gson payload wrapping one AnemometerData under "anemometer" and a DeviceLocation under
 * "deviceLocation". It carries its own posting timestamp and timezone, separate from the
 * reading's.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.google.gson.annotations.SerializedName;

public class AnemometerHolder {

    @SerializedName("anemometer")
    private AnemometerData anemometerData;

    @SerializedName("deviceLocation")
    private DeviceLocation locationData;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("timezone")
    private String timezone;

    /**
     * The arguments are stored as given. A null one is left to Gson's handling of null fields.
     */
    public AnemometerHolder(AnemometerData data, DeviceLocation location, String postTimestamp, String postTimezone) {
        this.anemometerData = data;
        this.locationData = location;
        this.timestamp = postTimestamp;
        this.timezone = postTimezone;
    }
}
