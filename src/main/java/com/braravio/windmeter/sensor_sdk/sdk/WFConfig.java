/*
 * Downloads a JSON configuration once, off the main thread, and stores its link, calibration and
 * message sections in the private "prefs_SensorSDK" preferences file. The body is read line by
 * line, parsed with Gson into SensorConfigData, and each section that is present is written with
 * its own commit. WFSensor.rpms2Mps reads the calibration keys from the same file, so a successful
 * fetch changes how later RPM readings become wind speed. Network or parse failures are only
 * printed and leave earlier stored values as they were.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WFConfig {
	/**
	 * Passed to execute() below and read back inside the task as strings[0].
	 */
	private final static String CONFIG_URL = "https://config.example/anemometer_config.json";

	public static void getAnoConfig(final Context context) {

		// Fire-and-forget: nothing is returned to the caller and no callback signals when the
		// preferences have been updated.
		new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... strings) {

				// A new client is built per call and its connection manager is shut down in the
				// finally block, whether the request succeeds or throws.
				final DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response;
				try {
					response = client.execute(new HttpGet(strings[0]));

					// Any status other than 200 skips parsing entirely, with no retry.
					if (response != null
							&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						StringBuilder strBuilder = new StringBuilder();
						InputStream in = response.getEntity().getContent();
						BufferedReader bufReader = new BufferedReader(
								new InputStreamReader(in));
						String line;
						// readLine drops line terminators, so the lines are joined without
						// separators; newlines between JSON tokens are only whitespace, so parsing
						// still works.
						while ((line = bufReader.readLine()) != null) {
							strBuilder.append(line);
						}
						String responseString = strBuilder.toString();
						// Gson returns null for an empty body, which the null check below handles;
						// malformed JSON throws JsonParseException, caught below.
						SensorConfigData config = new Gson().fromJson(
								responseString, SensorConfigData.class);

						if (config != null) {
							SharedPreferences pref = context
									.getSharedPreferences(
											"prefs_SensorSDK",
											Context.MODE_PRIVATE);
							// Each section is checked and committed on its own, so a response
							// missing one section leaves that section's previously stored values
							// untouched.
							if (config.getUrls() != null) {
								pref.edit()
										.putString(
												SensorConfigData.GET_WIND_METER,
												config.getUrls()
														.getGetWindMeter())
										.putString(
												SensorConfigData.PREMIUM_PARTNERS,
												config.getUrls()
														.getPremiumPartners())
										.putString(
												SensorConfigData.DEVELOPER_INQUIRY,
												config.getUrls()
														.getDeveloperInquiry())
										.putString(
												SensorConfigData.BECOME_RETAILER,
												config.getUrls()
														.getBecomeRetailer())
										.putString(
												SensorConfigData.SUPPORT,
												config.getUrls().getSupport())
										.commit();
							}

							if (config.getCalibration() != null) {
								// SharedPreferences has no double setter, so the calibration
								// coefficients are narrowed to float here and read back as floats
								// by rpms2Mps.
								pref.edit()
										.putInt(SensorConfigData.VERSION,
												config.getCalibration()
														.getVersion())
										.putInt(SensorConfigData.TYPE,
												config.getCalibration()
														.getType())
										.putFloat(SensorConfigData.A,
												(float) config
														.getCalibration()
														.getA())
										.putFloat(SensorConfigData.B,
												(float) config
														.getCalibration()
														.getB())
										.putFloat(SensorConfigData.C,
												(float) config
														.getCalibration()
														.getC())
										.putFloat(SensorConfigData.D,
												(float) config
														.getCalibration()
														.getD())
										.commit();
							}

							if (config.getText() != null) {
								pref.edit()
										.putString(
												SensorConfigData.NOT_CONNECTED_STRING_1,
												config.getText()
														.getNotConnectedLine1())
										.putString(
												SensorConfigData.NOT_CONNECTED_STRING_2,
												config.getText()
														.getNotConnectedLine2())
										.putString(
												SensorConfigData.NOT_CONNECTED_STRING_3,
												config.getText()
														.getNotConnectedLine3())
										.commit();
							}
						}
					}
				} catch (IOException | JsonParseException e) {
					// Failures are only printed; the caller is not told, and the values from the
					// last successful fetch stay in effect.
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}

				return null;
			}
		}.execute(CONFIG_URL);
	}
}
