/*
 * Callback that receives the updated headset state from HeadphonesReceiver.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import com.braravio.windmeter.sensor_sdk.entities.HeadsetState;

public interface IHeadphonesStateListener {
	public void onHeadphonesStateChanged(HeadsetState state);
}
