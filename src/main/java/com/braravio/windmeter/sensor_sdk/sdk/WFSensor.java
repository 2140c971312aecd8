/*
 * Turns anemometer pulses into wind observations and pushes them to one OnValueChangedListener. A
 * single shared instance starts listening when a headset with microphone is plugged in: it plays a
 * looping tone at maximum music volume, registers for GPS and network fixes and for accelerometer
 * and magnetometer events, and starts AnemometerInterface with itself as receiver. Each
 * openClosedChangedWithValue call converts the value to RPM and wind speed, updates 3-sample and
 * mSamplePeriod-sample running averages, attaches heading, location and device data, and hands the
 * observation to the listener. The host Activity must forward onResume and onPause, and the latest
 * Activity passed to getInstance is used for dialogs and preferences.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;

import com.braravio.windmeter.sensor_sdk.entities.HeadsetState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WFSensor implements IHeadphonesStateListener, LocationListener,
		SensorEventListener {

	/**
	 * Sensor and location callbacks feed the orientation and location fields that fillLocationData
	 * reads when an observation is built.
	 */
	private SensorManager mSensorManager;
	private LocationManager mLocationManager;

	private AudioManager mAudioManager;
	private MediaPlayer mPlayer;
	/**
	 * Music stream volume saved by playTone and restored by stopTone.
	 */
	private int mDefaultVolume;

	private Location mLastLocation;
	/**
	 * Fix before mLastLocation, kept by onLocationChanged and returned by getLastLocation.
	 */
	private Location mPreviosLocation;

	private Sensor mAccelerometer;
	private Sensor mMagnetic;

	private float[] mLastAccelerometer = new float[3];
	private float[] mLastMagnetic = new float[3];
	/**
	 * Unused by the shown code; the rotation math uses mRotationMatrix and mRemappedMatrix.
	 */
	private float[] mR = new float[16];
	private float[] mI = new float[16];
	/**
	 * Azimuth, pitch and roll in radians from SensorManager.getOrientation; index 0 becomes the
	 * magnetic heading, and it stays all zeros until a rotation matrix has been computed.
	 */
	private float[] mLastOrientation = new float[3];

	private float[] mRotationMatrix = new float[16];
	private float[] mRemappedMatrix = new float[16];

	private Context mContext;
	/**
	 * Window size of the longer running average; the constructor makes it 15.
	 */
	private int mSamplePeriod;

	/**
	 * Guard so start and stop run their registrations only once per transition.
	 */
	private boolean mIsListening;
	public HeadsetState headsetState;

	private AnemometerInterface mAnemometerInterface;

	/**
	 * Sliding windows of recent RPM values, newest at index 0 and oldest at the end.
	 */
	private List<Double> mObsArray3s;
	private List<Double> mObsArrayXs;

	private int mProgressCounter;

	/**
	 * Rebuilt on every reading, so each listener call gets a new object.
	 */
	private AnemometerObservation mAnemometerObservation;
	private DeviceLocation mDeviceLocation;
	private SensorDevice mSensorDevice;

	private OnValueChangedListener mListener;

	/**
	 * Single shared instance created lazily by getInstance.
	 */
	private static WFSensor wfSensor;

	/**
	 * Private so instances come only from getInstance; the anemometer interface is configured
	 * here, but listening starts only in startListener.
	 */
	private WFSensor(Context context) {

		this.mContext = context;
		// The field is always 0 on a new object, so the period is always 15 here.
		if (mSamplePeriod == 0)
			mSamplePeriod = 15;

		mObsArray3s = new ArrayList<Double>();
		mObsArrayXs = new ArrayList<Double>();

		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);

		mSensorManager = (SensorManager) mContext
				.getSystemService(Activity.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		// Anemometer setup
		mAnemometerInterface = AnemometerInterface.getInstance();
		mAnemometerInterface.setSampleRate(SensorConfigData.DEFAULT_SAMPLE_RATE);
		mAnemometerInterface.setup();

		// on the application, so that the receiver outlives an Activity that is recreated
		mContext.getApplicationContext().registerReceiver(new HeadphonesReceiver(this),
				new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	/**
	 * Called on a headset plug-in with microphone; returns at once if already listening, so
	 * repeated plug events do not stack tones or registrations.
	 */
	public void startListener() {
		if (mIsListening) {
			return;
		}
		Log.d("startListener", "true");
		// The tone is started before the anemometer begins listening.
		playTone();

		mLocationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, this);
		mLocationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 0, this);
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		mSensorManager.registerListener(this, mMagnetic,
				SensorManager.SENSOR_DELAY_NORMAL);

		mAnemometerInterface.startListening(this);

		// Set last, so a startListener call that throws part way leaves the flag false.
		mIsListening = true;
	}

	/**
	 * Undoes startListener: stops the tone and restores volume, then stops the anemometer and
	 * drops location and sensor registrations.
	 */
	public void stopListener() {
		if (!mIsListening) {
			return;
		}

		stopTone();

		mAnemometerInterface.stopListening();
		mLocationManager.removeUpdates(this);
		mSensorManager.unregisterListener(this);
		mIsListening = false;
	}

	/**
	 * Play tone in max device's volume
	 */
	private void playTone() {
		// save default sound volume
		mDefaultVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Raises the music stream to its maximum so the tone plays at full strength; flag 0 shows
		// no volume UI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		// play tone
		try {
			// The asset must be stored uncompressed for openFd to work; an IOException here leaves
			// mPlayer null and listening still proceeds without a tone.
			AssetFileDescriptor afd = mContext.getAssets().openFd(
					"m16k60s.wav");
			mPlayer = new MediaPlayer();

			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Looping keeps the tone playing until stopTone.
			mPlayer.setLooping(true);
			mPlayer.setVolume(1, 1);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop tone and restore device's default volume
	 */
	private void stopTone() {
		// Null check covers a failed playTone, where no player was created.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// restore device's default volume
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mDefaultVolume, 0);
	}

	/*
	 * Headphones receiver
	 */
	@Override
	public void onHeadphonesStateChanged(HeadsetState state) {
		// Only a plugged-in headset with a microphone counts as the anemometer; any other state
		// stops listening.
		this.headsetState = state;

		if (state.isPluggedIn() && state.hasMic()) {
			startListener();
		} else {
			stopListener();
		}
	}

	/**
	 * Builds one observation per reading: 3.0 becomes 60 RPM, which calculateSpeed turns into
	 * speeds, then timestamp, time zone, location and device data are added before the listener is
	 * called.
	 */
	public void openClosedChangedWithValue(double newValue) {
		// convert metric value to RPM
		double currentRpm = rpmsFromOpenClose(newValue);

		if (mAnemometerObservation != null) {
			mAnemometerObservation = null;
		}
		mAnemometerObservation = new AnemometerObservation();

		calculateSpeed(currentRpm);

		mAnemometerObservation.setTimestamp(Utils.getUTCFormatDate(System.currentTimeMillis()));

		mAnemometerObservation.setTimezone(TimeZone.getDefault().getDisplayName());

		fillLocationData();
		fillDeviceInformationData();

		// The OK status is present only during the listener call; afterwards both fields are
		// nulled on the same object the listener received.
		mAnemometerObservation.setStatusCode(StatusCodes.OK.ordinal());
		mAnemometerObservation.setStatusMessage(StatusCodes.OK.toString());
		if (mListener != null) {

			mListener.onValueChanged(mAnemometerObservation);
		}
		mAnemometerObservation.setStatusMessage(null);
		mAnemometerObservation.setStatusCode(null);
	}

	/**
	 * Builds fresh SensorDevice data from the current context for every observation.
	 */
	private void fillDeviceInformationData() {
		if (mSensorDevice != null) {
			mSensorDevice = null;
		}
		mSensorDevice = new SensorDevice();
		mSensorDevice.fillInfo(mContext);
		mAnemometerObservation.setDeviceInformation(mSensorDevice);
	}

	/**
	 * Fills heading and location; both wind directions start at -1 and the true direction stays -1
	 * when no fix is known.
	 */
	private void fillLocationData() {
		if (mDeviceLocation != null) {
			mDeviceLocation = null;
		}
		mDeviceLocation = new DeviceLocation();

		// With no fix from the listener yet, falls back to the last known GPS location, then the
		// network one.
		if (mLastLocation == null)
			mLastLocation = mLocationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (mLastLocation == null)
			mLastLocation = mLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		mAnemometerObservation.setWindDirectionDegreesTrue(-1);
		mAnemometerObservation.setWindDirectionDegreesMagnetic(-1);

		if (mLastLocation != null) {
			mDeviceLocation.setLatitude(mLastLocation.getLatitude());
			mDeviceLocation.setLongitude(mLastLocation.getLongitude());
			mDeviceLocation.setSpeed(mLastLocation.getSpeed());
			mDeviceLocation.setAltitude(mLastLocation.getAltitude());
			mDeviceLocation.setHorizontalAccuracy(mLastLocation.getAccuracy());
			// The same accuracy value is used for horizontal and vertical accuracy.
			mDeviceLocation.setVerticalAccuracy(mLastLocation.getAccuracy());
		}
		// Azimuth in radians from (-π, π] is turned into degrees and wrapped: -1.5708 gives -90,
		// stored as 270.
		double direction = Math.toDegrees(mLastOrientation[0]);
		mDeviceLocation.setMagneticHeading((direction < 0.0) ? (360.0 + direction)
				: direction);

		mAnemometerObservation.setWindDirectionDegreesMagnetic(mDeviceLocation
				.getMagneticHeading());

		if (mLastLocation != null) {
			GeomagneticField geoField = new GeomagneticField(
					(float) mLastLocation.getLatitude(),
					(float) mLastLocation.getLongitude(),
					(float) mLastLocation.getAltitude(),
					System.currentTimeMillis());
			// Declination from the current fix and time is added to the unwrapped magnetic angle
			// before wrapping: -90 plus 10 gives -80, stored as 280.
			direction = direction + geoField.getDeclination();
			mDeviceLocation.setTrueHeading((direction < 0.0) ? (360.0 + direction)
					: direction);
			mAnemometerObservation.setWindDirectionDegreesTrue(mDeviceLocation
					.getTrueHeading());
		}

		// Heading accuracy and course are always reported as -1.
		mDeviceLocation.setHeadingAccuracy(-1.0);
		mDeviceLocation.setCourse(-1.0);

		mAnemometerObservation.setDeviceLocation(mDeviceLocation);

		// Direction strings are built from the degrees set above, so a missing fix yields the
		// string for -1 as true direction.
		mAnemometerObservation.setWindDirectionStringTrue(Utils.getDirectionString(mContext,
				mAnemometerObservation.getWindDirectionDegreesTrue()));
		mAnemometerObservation
				.setWindDirectionStringMagnetic(Utils.getDirectionString(
						mContext,
						mAnemometerObservation
								.getWindDirectionDegreesMagnetic()));

	}

	/**
	 * Returns the fix before the newest one; after the first fix both getters return the same
	 * location.
	 */
	public Location getLastLocation() {
		return mPreviosLocation;
	}

	public Location getCurrentLocation() {
		return mLastLocation;
	}

	/**
	 * Stores instant RPM and speed, then keeps two sliding averages; each window is averaged only
	 * once full.
	 */
	private void calculateSpeed(double currentRpm) {
		mAnemometerObservation.setRpm(currentRpm);
		mAnemometerObservation.setWindSpeed(rpms2Mps(currentRpm));

		// calculate 3s average
		if (mObsArray3s.size() < 3)
			mObsArray3s.add(0, mAnemometerObservation.getRpm());

		if (mObsArray3s.size() == 3) {
			double sum = 0;
			for (double n : mObsArray3s) {
				sum += n;
			}

			mAnemometerObservation.setRpm3s(sum / 3);
			mAnemometerObservation.setWindSpeed3s(rpms2Mps(mAnemometerObservation
					.getRpm3s()));

			mObsArray3s.remove(mObsArray3s.size() - 1); // drop oldest element
		}

		// calculate Xs average
		if (mObsArrayXs.size() < mSamplePeriod)
			mObsArrayXs.add(0, mAnemometerObservation.getRpm());

		if (mObsArrayXs.size() == mSamplePeriod) {
			double sum = 0;
			for (double n : mObsArrayXs) {
				sum += n;
			}

			mAnemometerObservation.setRpmXs(sum / mObsArrayXs.size());
			mAnemometerObservation
					.setWindSpeedXs(rpms2Mps(mAnemometerObservation.getRpmXs()));

			mObsArrayXs.remove(mObsArrayXs.size() - 1); // drop oldest element
		}

	}

	private String getUTCFormateDate(long time) {
		// readable date
		return Utils.getUTCFormatDate(time);
	}

	/**
	 * Covert RPM to Meter per second
	 * 
	 * @param rpms
	 *            revolutions per minute rotation speed
	 * @return Wind speed in Meter per second
	 */
	private double rpms2Mps(double rpms) {
		// Fallback calibration used when no configuration has been stored: type 2, a 0, b
		// 0.0010260951, c 0.8057632, d 60.
		float a = 0f, b = 0.0010260951f, c = 0.8057632f, d = 60f;
		int type = 2;

		SharedPreferences prefs = mContext.getSharedPreferences("prefs_SensorSDK",
				Context.MODE_PRIVATE);
		// Preferences are re-read on every conversion, so a finished WFConfig fetch takes effect
		// on the next reading.
		type = prefs.getInt(SensorConfigData.TYPE, type);
		a = prefs.getFloat(SensorConfigData.A, a);
		b = prefs.getFloat(SensorConfigData.B, b);
		c = prefs.getFloat(SensorConfigData.C, c);
		d = prefs.getFloat(SensorConfigData.D, d);

		// Readings below d give 0. With defaults, 100 RPM gives 0.0010260951·100 + 0.8057632 ≈
		// 0.908 m/s; type 2 is quadratic, any other type uses a·rpms^b.
		if (rpms < d) {
			return 0;

		} else if (type == 2)
			return a * Math.pow(rpms, 2) + b * rpms + c;
		else
			return a * Math.pow(rpms, b);
	}

	/**
	 * Covert open/close state to RPM
	 */
	private double rpmsFromOpenClose(double newValue) {
		// Fixed factor of 20: a value of 3.0 gives 60 RPM.
		return newValue * 20;
	}

	/**
	 * Fires on every time when anemometer value changes
	 * 
	 * @param listener
	 *            Your listener
	 */
	public void setOnValueChangedListener(OnValueChangedListener listener) {
		// Only one listener is kept; a new call replaces the previous one and null stops delivery.
		this.mListener = listener;
	}

	/**
	 * Should be called in onResume()
	 */
	public void onResume() {
		// Restores registrations only when a headset session is active, and first shows the
		// settings dialog when GPS is off.
		if (mIsListening) {

			if (!mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showGpsDialog();
			}
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 0, 0, this);
			mLocationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, this);
			mAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
			mSensorManager.registerListener(this, mMagnetic,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Should be called in onPause()
	 */
	public void onPause() {
		// Drops location and sensor updates only; the tone, the anemometer and mIsListening stay
		// as they are, so readings keep arriving while paused.
		mLocationManager.removeUpdates(this);
		mSensorManager.unregisterListener(this);
	}

	private void showGpsDialog() {
		// Needs mContext to be an Activity, which getInstance ensures; Yes opens location settings
		// and No only dismisses.
		AlertDialog alert = new AlertDialog.Builder(mContext)
				.setTitle(Constants.GPS_STAUS)
				.setMessage(Constants.GPS_NOT_CONNECTED)
				.setPositiveButton(Constants.YES,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								mContext.startActivity(intent);
							}
						})
				.setNegativeButton(Constants.NO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alert.show();
	}

	/*
	 * Location listener
	 * 
	 * @see android.location.LocationListener#onLocationChanged(android.location .Location)
	 */
	@Override
	public void onLocationChanged(Location location) {
		// The old latest fix becomes the previous one; on the first fix both fields hold the same
		// location.
		mPreviosLocation = mLastLocation;
		mLastLocation = location;
		if (mPreviosLocation == null) {
			mPreviosLocation = mLastLocation;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/*
	 * Accelerometer listeners
	 * 
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware .SensorEvent)
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Values are cloned because the event's array may be reused for later events.
		if (event.sensor == mAccelerometer)
			mLastAccelerometer = event.values.clone();
		if (event.sensor == mMagnetic)
			mLastMagnetic = event.values.clone();

		// The accelerometer array starts zero-filled, so getRotationMatrix can fail until real
		// samples arrive; in that case the last orientation is kept.
		if (mLastMagnetic != null && mAccelerometer != null) {
			if (SensorManager.getRotationMatrix(mRotationMatrix, null,
					mLastAccelerometer, mLastMagnetic)) {
				// Remapping X and Z gives an orientation for a device held upright rather than
				// lying flat.
				SensorManager.remapCoordinateSystem(mRotationMatrix,
						SensorManager.AXIS_X, SensorManager.AXIS_Z, mRemappedMatrix);
				SensorManager.getOrientation(mRemappedMatrix, mLastOrientation);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Creates the shared instance on first use and on every call swaps in the given Activity, so a
	 * recreated Activity is used for dialogs and settings.
	 */
	public static WFSensor getInstance(Activity activity) {
		if (wfSensor == null)
			wfSensor = new WFSensor(activity);
		// a recreated Activity takes the place of the old one for dialogs and settings
		wfSensor.mContext = activity;

		return wfSensor;
	}

	/**
	 * Fires on every error and passes the error text to the
	 * {@link OnValueChangedListener}.
	 */
	public void onError(String message) {
		// Errors are dropped when no listener is set.
		if (mListener != null) {
			mListener.onError(message);
		}
	}

	/**
	 * Interface definition for a callback to be invoked when anemometer value changes.
	 */
	public interface OnValueChangedListener {
		/**
		 * 
		 * @param observation
		 *            The current value of observation.
		 */
		void onValueChanged(AnemometerObservation observation);

		/**
		 * Receives the error text passed to WFSensor.onError.
		 */
		void onError(String err);
	}
}
