/*
 * Gson-mapped anemometer observation, with every field tied to a JSON key by @SerializedName. Gson
 * fills the private fields through reflection and uses the implicit no-argument constructor. So
 * Java field names can change freely, but the annotation strings are the JSON contract. It nests a
 * DeviceLocation and a SensorDevice, carries direction both as degrees and as strings in true and
 * magnetic forms, and ends with a status code and message. AnemometerData reads rpm, wind speed
 * and both degree directions from it.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.google.gson.annotations.SerializedName;

public class AnemometerObservation {

    /**
     * The primitive doubles read 0.0 when their JSON key is absent, so a missing value cannot be
     * told apart from a real zero.
     */
    @SerializedName("rpm")
    private double rpm;

    @SerializedName("windSpeed")
    private double windSpeed;

    /**
     * rpm3s and rpmXs are stored as received and are never derived from rpm here. The same holds
     * for windSpeed3s and windSpeedXs.
     */
    @SerializedName("rpm3s")
    private double rpm3s;

    @SerializedName("rpmXs")
    private double rpmXs;

    @SerializedName("windSpeed3s")
    private double windSpeed3s;

    @SerializedName("windSpeedXs")
    private double windSpeedXs;

    /**
     * The degree fields are doubles, and their string forms follow below as separate, independent
     * fields. Nothing in this class keeps the two forms consistent.
     */
    @SerializedName("windDirectionDegreesTrue")
    private double windDirectionDegreesTrue;

    @SerializedName("windDirectionDegreesMagnetic")
    private double windDirectionDegreesMagnetic;

    @SerializedName("windDirectionStringTrue")
    private String windDirectionStringTrue;

    @SerializedName("windDirectionStringMagnetic")
    private String windDirectionStringMagnetic;

    /**
     * The timestamp is kept as the raw JSON string and is not parsed here.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("timezone")
    private String timezone;

    /**
     * A nested JSON object, mapped onto DeviceLocation. It stays null when absent.
     */
    @SerializedName("deviceLocation")
    private DeviceLocation deviceLocation;

    /**
     * A nested JSON object under "deviceInformation", mapped onto SensorDevice.
     */
    @SerializedName("deviceInformation")
    private SensorDevice deviceInformation;

    /**
     * The boxed Integer lets an absent status be null rather than 0.
     */
    @SerializedName("statusCode")
    private Integer statusCode;

    @SerializedName("statusMessage")
    private String statusMessage;

    public double getRpm() {
        return rpm;
    }

    public void setRpm(double mRpm) {
        this.rpm = mRpm;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getRpm3s() {
        return rpm3s;
    }

    public void setRpm3s(double mRpm3s) {
        this.rpm3s = mRpm3s;
    }

    public double getRpmXs() {
        return rpmXs;
    }

    public void setRpmXs(double mRpmXs) {
        this.rpmXs = mRpmXs;
    }

    public double getWindSpeed3s() {
        return windSpeed3s;
    }

    public void setWindSpeed3s(double windSpeed3s) {
        this.windSpeed3s = windSpeed3s;
    }

    public double getWindSpeedXs() {
        return windSpeedXs;
    }

    public void setWindSpeedXs(double windSpeedXs) {
        this.windSpeedXs = windSpeedXs;
    }

    public double getWindDirectionDegreesTrue() {
        return windDirectionDegreesTrue;
    }

    public void setWindDirectionDegreesTrue(double windDirectionDegreesTrue) {
        this.windDirectionDegreesTrue = windDirectionDegreesTrue;
    }

    public double getWindDirectionDegreesMagnetic() {
        return windDirectionDegreesMagnetic;
    }

    public void setWindDirectionDegreesMagnetic(double windDirectionDegreesMagnetic) {
        this.windDirectionDegreesMagnetic = windDirectionDegreesMagnetic;
    }

    public String getWindDirectionStringTrue() {
        return windDirectionStringTrue;
    }

    public void setWindDirectionStringTrue(String windDirectionStringTrue) {
        this.windDirectionStringTrue = windDirectionStringTrue;
    }

    public String getWindDirectionStringMagnetic() {
        return windDirectionStringMagnetic;
    }

    public void setWindDirectionStringMagnetic(String windDirectionStringMagnetic) {
        this.windDirectionStringMagnetic = windDirectionStringMagnetic;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String mTimestamp) {
        this.timestamp = mTimestamp;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String mTimezone) {
        this.timezone = mTimezone;
    }

    /**
     * Can return null, so callers must check it before unboxing to int.
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer mStatusCode) {
        this.statusCode = mStatusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String mStatusMessage) {
        this.statusMessage = mStatusMessage;
    }

    /**
     * Can return null when the JSON carried no "deviceLocation".
     */
    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    /**
     * Can return null when the JSON carried no "deviceInformation".
     */
    public SensorDevice getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(SensorDevice deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
