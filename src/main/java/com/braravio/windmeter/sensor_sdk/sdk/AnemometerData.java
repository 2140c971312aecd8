/*
 * Gson-serializable snapshot of one anemometer reading, with each field emitted under its
 * @SerializedName JSON key. The constructor copies rpm, speed and both direction values from the
 * RecordData's observation, and formats its timestamp with Utils.getUTCFormatDate.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.google.gson.annotations.SerializedName;

public class AnemometerData {
    @SerializedName("rpm")
    private double rpm;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("windDirectionDegreesMagnetic")
    private double windDirMagneticDegrees;

    @SerializedName("windDirectionDegreesTrue")
    private double windDirTrueDegrees;

    @SerializedName("windSpeed")
    private double windSpeed;

    /**
     * Both data and its getObservation() result must be non-null, since their methods are called
     * directly.
     */
    public AnemometerData(RecordData data, String timezone) {
        this.rpm = data.getObservation().getRpm();
        this.timestamp = Utils.getUTCFormatDate(data.getTimestamp());
        this.timezone = timezone;
        this.windDirMagneticDegrees = data.getObservation().getWindDirectionDegreesMagnetic();
        this.windDirTrueDegrees = data.getObservation().getWindDirectionDegreesTrue();
        this.windSpeed = data.getObservation().getWindSpeed();
    }
}
