/*
 * Captures a snapshot of the phone and host app for the upload payload: model, an identifier,
 * orientation, battery, OS and app versions. Gson SerializedName annotations set the JSON keys.
 * fillInfo does all the gathering through private static helpers and must run before the getters,
 * which otherwise return null or 0. BatteryState is a small holder that lets getBatteryState
 * return status and level together.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressLint("NewApi")
public class SensorDevice {

	@SerializedName("model")
	private String model;

	@SerializedName("uniqueIdentifier")
	private String uniqueIdentifier;

	@SerializedName("orientation")
	private String orientation;

	@SerializedName("batteryState")
	private String batteryState;

	@SerializedName("batteryLevel")
	private double batteryLevel;

	@SerializedName("modelHardware")
	private String modelHardware;

	@SerializedName("osVersion")
	private String osVersion;

	@SerializedName("applicationName")
	private String applicationName;

	@SerializedName("applicationVersion")
	private String applicationVersion;

	/**
	 * The build number is serialized under the key "applicationId", not "applicationBuild".
	 */
	@SerializedName("applicationId")
	private int applicationBuild;

	@SerializedName("applicationIdentifier")
	private String applicationIdentifier;

	@SerializedName("sensorLibraryVersion")
	private String sensorLibraryVersion;

	/**
	 * Assigns every field, except that a failed package lookup leaves the application version as
	 * it was (null on a fresh object) and the build at 0.
	 */
	public void fillInfo(Context context){

		model = Build.MODEL;

		uniqueIdentifier = getUniqueIdentifier(context);

		orientation = getOrientation(context);

		// The local BatteryState variable shadows the field name, so the field is assigned through
		// this.
		BatteryState batteryState = getBatteryState(context);
		this.batteryState = batteryState.status;
		batteryLevel = batteryState.percents;

		modelHardware = Build.HARDWARE;
		osVersion = getAndroidVersion();

		// The identifier is the host package name with ".android" appended; for example,
		// com.example.app becomes com.example.app.android.
		applicationIdentifier = context.getPackageName()+".android";
		applicationName = Constants.APP_NAME;

		PackageInfo pInfo;
		// Both exceptions are only printed, and filling continues with the library version.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			applicationVersion = pInfo.versionName;
			applicationBuild = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		sensorLibraryVersion = Constants.LIBRARY_VERSION;
	}

	/**
	 * Any orientation other than portrait or landscape, such as undefined, yields the unknown
	 * label.
	 */
	private static String getOrientation(Context context){
		int orientation = context.getResources().getConfiguration().orientation;

		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				return Constants.ORIENTATION_PORTRATE;
			case Configuration.ORIENTATION_LANDSCAPE:
				return Constants.ORIENTATION_LANDSCAPE;
		}
		return Constants.ORIENTATION_UNKNOWN;
	}

	public String getApplicationIdentifier(){
		return this.applicationIdentifier;
	}

	public String getUniqueIdentifier(){
		return this.uniqueIdentifier;
	}

	public String getApplicationName(){
		return this.applicationName;
	}

	public String getApplicationVersion(){
		return this.applicationVersion;
	}

	public double getBatteryLevel(){
		return this.batteryLevel;
	}

	public String getBatteryState(){
		return this.batteryState;
	}

	public String getModel(){
		return this.model;
	}

	public String getModelHardware(){
		return this.modelHardware;
	}

	public String getOrientation(){
		return this.orientation;
	}

	public String getOsVersion(){
		return this.osVersion;
	}

	public String getSensorLibraryVersion(){
		return this.sensorLibraryVersion;
	}

	public int getApplicationBuild(){
		return this.applicationBuild;
	}

	@SuppressLint("NewApi")
	private static String  getAndroidVersion() {
		// Maps API levels 1 to 19 to release names. A level of 23, for instance, falls to the
		// default and yields "SDK_INT: 23".
		switch (Build.VERSION.SDK_INT) {
			case 1:
				return "1.0";

			case 2:
				return "1.1";

			case 3:
				return "1.5";
			case 4:
				return "1.6";

			case 5:
				return "2.0";
			case 6:
				return "2.0.1";

			case 7:
				return "2.1";
			case 8:
				return "2.2";

			case 9:
				return "2.3-2.3.2";
			case 10:
				return "2.3.3-2.3.4";
          
			case 11:
				return "3.0";
			case 12:
				return "3.1";
			case 13:
				return "3.2";
				
			case 14:
				return "4.0-4.0.2";
			case 15:
				return "4.0.3-4.0.4";

			case 16:
				return "4.1-4.1.1";
			case 17:
				return "4.2-4.2.2";

			case 18:
				return "4.3";
				
			case 19:
				return "4.4";

			default:
				return "SDK_INT: " + Build.VERSION.SDK_INT;
		}
	}

	@SuppressLint("NewApi")
	private static String getUniqueIdentifier(Context context){
		String androidId;

		// Above API level 8 the hardware serial is used; otherwise the secure Android ID is used.
		if(Build.VERSION.SDK_INT > 8)
			androidId = Build.SERIAL;
		else
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// An empty or "unknown" value falls back to the MAC address reported by the Wi-Fi
		// connection info.
		if (TextUtils.isEmpty(androidId) || TextUtils.equals("unknown", androidId)){
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			androidId = wifiInf.getMacAddress();
		}

		return androidId;
	}

	private static SensorDevice.BatteryState getBatteryState(final Context context) {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Passing a null receiver registers nothing and just returns the last sticky battery
		// broadcast, or null if there is none.
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		if (batteryStatus == null) {
			return new BatteryState(Constants.UNKNOWN, -1);
		}

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// The level is a fraction, not a percent: level 45 on scale 100 gives 0.45.
		float batteryPct = level / (float) scale;

		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		boolean isFull = status == BatteryManager.BATTERY_STATUS_FULL;

		// Only charging and full get their own labels. Every other status, including discharging,
		// not charging and a missing extra (-1), reports unplugged.
		if (isCharging) {
			return new BatteryState(Constants.PLUGED, batteryPct);
		} else if (isFull) {
			return new BatteryState(Constants.FULL, batteryPct);
		}
		return new BatteryState(Constants.UNPLUGED, batteryPct);
	}

	/**
	 * Holds a status label plus a level fraction; in this code only getBatteryState creates one,
	 * through the private constructor.
	 */
	static class BatteryState {
		public String status;
		public float percents;

		private BatteryState(String status, float percents) {
			this.status = status;
			this.percents = percents;
		}
	}

}
