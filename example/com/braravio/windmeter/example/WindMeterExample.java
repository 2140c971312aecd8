/*
 * Runs a wind-meter app screen end to end inside Robolectric. A local HTTP server answers the
 * configuration download, and the microphone is fed a signal at the RPM given by the rpm system
 * property. A headset-plug broadcast and a GPS fix then start the measuring. WindActivity fetches
 * the configuration in onCreate, hands its lifecycle to the WFSensor singleton, and prints each
 * observation it is given. run() keeps the order the SDK needs: the server and audio source are
 * ready before the Activity is built, the plug-in and fix come after it, then a wait for readings,
 * an unplug and the teardown.
 */
package com.braravio.windmeter.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.braravio.windmeter.sensor_sdk.sdk.AnemometerObservation;
import com.braravio.windmeter.sensor_sdk.sdk.WFConfig;
import com.braravio.windmeter.sensor_sdk.sdk.WFSensor;
import com.braravio.windmeter.stubs.ConfigServer;
import com.braravio.windmeter.stubs.MeterSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The library's example, run with {@code mvn -q test -Dtest=WindMeterExample -Drpm=900}.
 * {@link WindActivity} is an app's screen that uses the SDK; {@link #run()} does the host's part:
 * Robolectric builds the Activity, the stand-ins in stubs/ play the configuration server and the
 * wind meter, and the headset plug and a location fix are handed in as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
public class WindMeterExample {

    /** An app's Activity: fetches the configuration, then prints each reading of the meter. */
    public static class WindActivity extends Activity implements WFSensor.OnValueChangedListener {

        /**
         * The shared WFSensor obtained in onCreate; onResume and onPause forward to it, so it must
         * be set before the Activity first resumes.
         */
        private WFSensor mSensor;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called before the sensor is created so the stored calibration is in place for the
            // first reading; with the executor set in run(), the download completes inside this
            // call.
            WFConfig.getAnoConfig(this);
            mSensor = WFSensor.getInstance(this);
            mSensor.setOnValueChangedListener(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mSensor.onResume();
        }

        @Override
        protected void onPause() {
            // The sensor is paused before the Activity's own pause, the reverse of the order in
            // onResume.
            mSensor.onPause();
            super.onPause();
        }

        @Override
        public void onValueChanged(AnemometerObservation o) {
            System.out.printf("%s  rpm %.0f  wind %.2f m/s  3 s average %.2f m/s  direction %s"
                            + " (magnetic %s)%n", o.getTimestamp(), o.getRpm(), o.getWindSpeed(),
                    o.getWindSpeed3s(), o.getWindDirectionStringTrue(),
                    o.getWindDirectionStringMagnetic());
        }

        @Override
        public void onError(String err) {
            System.out.println("error: " + err);
        }
    }

    @Test
    public void run() throws Exception {
        HttpServer server = ConfigServer.start("stubs/anemometer_config.json");
        try {
            // Without -Drpm the meter turns at 1200 RPM.
            double rpm = Double.parseDouble(System.getProperty("rpm", "1200"));
            ShadowAudioRecord.setSource(new MeterSignal(rpm));
            // Gives every media source a 60000 ms duration so the SDK's tone player can be
            // prepared.
            ShadowMediaPlayer.setMediaInfoProvider(
                    source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            // the configuration download finishes before the Activity goes on
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            System.out.println("wind meter at " + rpm + " rpm");

            ActivityController<WindActivity> app =
                    Robolectric.buildActivity(WindActivity.class).setup();
            Activity activity = app.get();

            // A state of 1 with microphone 1 is a headset with a microphone, which starts the
            // measuring; the receiver only runs when the main looper is idled below.
            activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                    .putExtra("state", 1).putExtra("microphone", 1));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.8584);
            fix.setLongitude(2.2945);
            fix.setAltitude(35);
            fix.setAccuracy(5);
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(fix);
            // Delivers the plug broadcast and the location fix that are queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();

            // Readings arrive about once per second of audio, so this leaves time for about four
            // to be printed.
            Thread.sleep(4500);

            // A state of 0 stops the measuring and the tone before the Activity is torn down.
            activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            shadowOf(Looper.getMainLooper()).idle();
            app.pause().stop().destroy();
        } finally {
            // Stopped in finally so the port is released even if a step above throws.
            server.stop(0);
        }
    }
}
