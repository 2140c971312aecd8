/*
 * Drop-in replacements for android.util.Log that print only while SensorConfigData.DEBUG is true.
 * Because that flag is public and non-final, flipping it at runtime turns output on or off.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

public class Log {
	
	public static void d(String TAG, String message){
    	if(SensorConfigData.DEBUG)
    		android.util.Log.d(TAG, message);
    }
    
    public static void i(String TAG, String message){
    	if(SensorConfigData.DEBUG)
    		android.util.Log.i(TAG, message);
    }
    
    public static void w(String TAG, String message){
    	if(SensorConfigData.DEBUG)
    		android.util.Log.w(TAG, message);
    }
    
    public static void e(String TAG, String message){
    	if(SensorConfigData.DEBUG)
    		android.util.Log.e(TAG, message);
    }

}
