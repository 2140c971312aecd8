/*
 * Gson model of the phone's position and heading attached to an observation, serialized under the
 * fixed JSON keys named by each SerializedName. Every value is a primitive double, so a key
 * missing from parsed JSON leaves its field at 0.0, and a field that was never set is written as
 * 0.0. The SDK fills it through the setters, and readers such as the payload summary and the tests
 * use the getters for latitude, longitude, altitude, accuracies and headings.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the phone's position and heading at the time of a reading.
 */
public class DeviceLocation {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("speed")
    private double speed;

    @SerializedName("altitude")
    private double altitude;

    @SerializedName("horizontalAccuracy")
    private double horizontalAccuracy;

    @SerializedName("verticalAccuracy")
    private double verticalAccuracy;

    @SerializedName("magneticHeading")
    private double magneticHeading;

    /**
     * Holds the magnetic heading corrected to true north; the direction tests expect it to equal
     * the observation's true wind direction.
     */
    @SerializedName("trueHeading")
    private double trueHeading;

    @SerializedName("headingAccuracy")
    private double headingAccuracy;

    @SerializedName("course")
    private double course;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(double horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setVerticalAccuracy(double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public double getMagneticHeading() {
        return magneticHeading;
    }

    public void setMagneticHeading(double magneticHeading) {
        this.magneticHeading = magneticHeading;
    }

    public double getTrueHeading() {
        return trueHeading;
    }

    public void setTrueHeading(double trueHeading) {
        this.trueHeading = trueHeading;
    }

    public void setHeadingAccuracy(double headingAccuracy) {
        this.headingAccuracy = headingAccuracy;
    }

    public void setCourse(double course) {
        this.course = course;
    }
}
