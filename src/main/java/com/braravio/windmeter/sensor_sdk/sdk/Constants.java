/*
 * Fixed label strings shared across the package. They cover the orientation and battery labels
 * written into SensorDevice, the sixteen compass-point names and the "N/A" fallback returned by
 * Utils.getDirectionString, and unit, dialog and north-reference labels.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

class Constants {

	final static String APP_NAME = "SensorSDK";

	final static String LIBRARY_VERSION 	= "1.0";

	/**
	 * Returned by SensorDevice.getOrientation for portrait, landscape, and any other configuration
	 * value.
	 */
	final static String ORIENTATION_PORTRATE 	= "Portrait";
	final static String ORIENTATION_LANDSCAPE 	= "Landscape";
	final static String ORIENTATION_UNKNOWN 	= "Unknown";

	/**
	 * Battery status labels chosen by SensorDevice.getBatteryState: charging maps to PLUGED, full
	 * maps to FULL, and every other status maps to UNPLUGED.
	 */
	final static String PLUGED 	= "Plugged";
	final static String UNPLUGED 	= "Unplugged";
	final static String FULL 	= "FULL";

	final static String GPS_STAUS 			= "GPS status";
	final static String GPS_NOT_CONNECTED 	= "GPS It seems that GPS doesn't enabled yet. Do you want to enable it now?";

	final static String YES 	= "Yees";
	final static String NO 	= "No";

	//Direction indicators
	final static String N   = "N";
	final static String NNE = "NNE";
	final static String NE  = "NE";
	final static String ENE = "ENE";
	final static String E   = "E";
	final static String ESE = "ESE";
	final static String SE  = "SE";
	final static String SSE = "SSE";
	final static String S   = "S";
	final static String SSW = "SSW";
	final static String SW  = "SW";
	final static String WSW = "WSW";
	final static String W   = "W";
	final static String WNW = "WNW";
	final static String NW  = "NW";
	final static String NNW = "NNW";

	final static String NOT_AVAILIBLE = "N/A";

	final static String MPH = "MPH";
	final static String KTS = "KTS";
	final static String KPH = "KPH";
	final static String MPS = "MPS";
	final static String BFT = "BFT";

	/**
	 * Battery status used when no battery broadcast is available; it is paired with a level of -1.
	 */
	final static String UNKNOWN = "UNKNOWN";

	// Compass
	final static String MAGNETIC_NORTH   = "Magnetic North";
	final static String MAGNETIC = "Magnetic North";
	final static String TRUE_NORTH   = "True North";

	final static String TRUE_N   = "TRUE";
}
