/*
 * Callback pair signalling the start and the end of a reading.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

public interface IReadingListener {

    public void startReading();
    public void stopReading();
}
