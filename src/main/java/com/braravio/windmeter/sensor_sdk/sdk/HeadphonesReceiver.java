/*
 * Turns headset plug broadcasts into a HeadsetState and hands it to the listener given at
 * construction.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braravio.windmeter.sensor_sdk.entities.HeadsetState;

public class HeadphonesReceiver extends BroadcastReceiver {

	private HeadsetState mLastState;
	private IHeadphonesStateListener mListener;

	public HeadphonesReceiver(IHeadphonesStateListener listener){
		// One state object is reused and mutated on every broadcast, so the listener always
		// receives the same instance.
		mLastState = new HeadsetState();
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle args = intent.getExtras();

		// Intents without extras are ignored. Absent int keys read as 0, so the headset counts as
		// unplugged and without a microphone.
		if(args != null){
			mLastState.setPluggedIn(args.getInt("state") == 1);
			mLastState.setHasMic(args.getInt("microphone") == 1);
			mLastState.setName(args.getString("name"));

			mListener.onHeadphonesStateChanged(mLastState);
		}
	}
}
