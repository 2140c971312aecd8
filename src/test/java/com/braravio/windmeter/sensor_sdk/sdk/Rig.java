/*
 * Builds a fresh host around the SDK for each test. It stops any recorder and reader thread left
 * from an earlier test and clears the WFSensor singleton. It feeds a signal at the given RPM to
 * the microphone, gives media players a duration, and adds an accelerometer and a magnetometer
 * before WFSensor is created. Tests then drive it: plug sends headset broadcasts, face sends
 * orientation events, and the location shadow sends fixes, with idle letting the main looper
 * deliver the broadcasts and fixes. Readings and errors are added to queues from the SDK's
 * threads, and next, fresh and assertQuiet wait on them with timeouts.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;

import com.braravio.windmeter.stubs.MeterSignal;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for the tests: a new Activity on a phone with an accelerometer and a
 * magnetometer, the tone's media info, the meter stand-in on the microphone, and a listener that
 * keeps a copy of each reading as WFSensor hands it on.
 */
class Rig implements WFSensor.OnValueChangedListener {

    /** Phone upright, its camera toward magnetic east, then toward magnetic north. */
    static final float[][] FACING_EAST = {{0, 9.81f, 0}, {-20, -40, 0}};
    /**
     * The first row holds the accelerometer values and the second the magnetic field; the gravity
     * row is the same as in FACING_EAST.
     */
    static final float[][] FACING_NORTH = {{0, 9.81f, 0}, {0, -40, -20}};

    /**
     * Used only to make deep copies of observations.
     */
    private static final Gson GSON = new Gson();

    /**
     * A thread-safe queue, because readings are added from the SDK's thread and taken on the test
     * thread.
     */
    final BlockingQueue<AnemometerObservation> readings = new LinkedBlockingQueue<>();
    final BlockingQueue<String> errors = new LinkedBlockingQueue<>();
    final Activity activity;
    final ShadowLocationManager location;
    final WFSensor sensor;
    private final ShadowSensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    Rig(double rpm) throws Exception {
        // The recorder and its reader thread outlive a test that failed or just stopped: end them.
        AnemometerInterface.getInstance().stopListening();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AudioRecorder Thread")) {
                // Waits up to two seconds for each leftover reader thread to end; a thread still
                // running after that is left running.
                thread.join(2000);
            }
        }
        // WFSensor is a singleton that outlives a test in the sandbox: each test starts a new one.
        Field instance = WFSensor.class.getDeclaredField("wfSensor");
        instance.setAccessible(true);
        instance.set(null, null);
        // Gives each media source a 60000 ms duration so the tone player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowAudioRecord.setSource(new MeterSignal(rpm));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Added to the shadow so that face can send events from these two sensors.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        sensor = WFSensor.getInstance(activity);
        sensor.setOnValueChangedListener(this);
    }

    /**
     * A state of 1 plugs a headset in and 0 unplugs it; a microphone of 1 says the headset has
     * one. Idling runs the receiver before this returns.
     */
    void plug(int state, int microphone) {
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", state).putExtra("microphone", microphone));
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the accelerometer event first, then the magnetic field event.
     */
    void face(float[][] accelerometerAndMagnetic) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(accelerometerAndMagnetic[0]).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(accelerometerAndMagnetic[1]).build());
    }

    AnemometerObservation next() throws InterruptedException {
        // Five seconds covers several one-second readings; null means none came, which fails the
        // test.
        AnemometerObservation reading = readings.poll(5, TimeUnit.SECONDS);
        assertNotNull("no reading within 5 s", reading);
        return reading;
    }

    /** The next reading that starts after this call. */
    AnemometerObservation fresh() throws InterruptedException {
        readings.clear();
        return next();
    }

    void assertQuiet() throws InterruptedException {
        // Lets a reading already under way land before the queue is cleared; after that, nothing
        // may arrive for 1.5 s.
        Thread.sleep(300);
        readings.clear();
        assertNull("a reading came after the stop", readings.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Override
    public void onValueChanged(AnemometerObservation observation) {
        // WFSensor clears the status once the listener returns: keep a copy as it was handed on.
        readings.add(GSON.fromJson(GSON.toJson(observation), AnemometerObservation.class));
    }

    @Override
    public void onError(String err) {
        errors.add(err);
    }
}
