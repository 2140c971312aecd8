/*
 * Holds the debug switch, audio recording constants, and a configuration object split into URL,
 * calibration and text groups. The instance fields have no setters or initialisers here, so they
 * stay null until populated from outside, for example by a reflective JSON reader. The public key
 * strings match those groups' field names. VERSION also serves as the SharedPreferences key that
 * SummaryData reads the calibration version from.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

public class SensorConfigData {

	/**
	 * Gates every method of the package Log wrapper; it is mutable, so callers can switch logging
	 * at runtime.
	 */
	public static boolean DEBUG = false;

	/** Sample rate for audio recording (Hertz). */
	public static final int DEFAULT_SAMPLE_RATE = 44100;

	/** Maximum frames to process at a time. */
	public static final int MAX_FRAMES = DEFAULT_SAMPLE_RATE;

	/**
	 * Key names equal to the Urls field names, in the same order.
	 */
	public static String GET_WIND_METER = "getWindMeter";
	public static String PREMIUM_PARTNERS = "premiumPartners";
	public static String DEVELOPER_INQUIRY = "developerInquiry";
	public static String BECOME_RETAILER = "becomeRetailer";
	public static String SUPPORT = "support";

	/**
	 * Key names equal to the Calibration field names.
	 */
	public static String VERSION = "version";
	public static String TYPE = "type";
	public static String A = "a";
	public static String B = "b";
	public static String C = "c";
	public static String D = "d";

	/**
	 * Key names equal to the three Text field names.
	 */
	public static String NOT_CONNECTED_STRING_1 = "notConnectedLine1";
	public static String NOT_CONNECTED_STRING_2 = "notConnectedLine2";
	public static String NOT_CONNECTED_STRING_3 = "notConnectedLine3";

	/**
	 * These stay null unless filled externally, so callers of the getters must handle null groups.
	 */
	private Urls urls;
	private Calibration calibration;
	private Text text;

	public Urls getUrls() {
		return urls;
	}

	public Calibration getCalibration() {
		return calibration;
	}

	public Text getText() {
		return text;
	}

	public static class Urls {
		private String getWindMeter;
		private String premiumPartners;
		private String developerInquiry;
		private String becomeRetailer;
		private String support;

		public String getGetWindMeter() {
			return getWindMeter;
		}
		public String getPremiumPartners() {
			return premiumPartners;
		}
		public String getDeveloperInquiry() {
			return developerInquiry;
		}
		public String getBecomeRetailer() {
			return becomeRetailer;
		}
		public String getSupport() {
			return support;
		}
	}

	/**
	 * All fields are primitives, so any value not supplied stays 0.
	 */
	public static class Calibration {
		private int version;
		private int type;
		private double a;
		private double b;
		private double c;
		private double d;

		public int getVersion() {
			return version;
		}
		public int getType() {
			return type;
		}
		public double getA() {
			return a;
		}
		public double getB() {
			return b;
		}
		public double getC() {
			return c;
		}
		public double getD() {
			return d;
		}
	}

	public static class Text {
		private String notConnectedLine1;
		private String notConnectedLine2;
		private String notConnectedLine3;

		public String getNotConnectedLine1() {
			return notConnectedLine1;
		}
		public String getNotConnectedLine2() {
			return notConnectedLine2;
		}
		public String getNotConnectedLine3() {
			return notConnectedLine3;
		}
	}

}
