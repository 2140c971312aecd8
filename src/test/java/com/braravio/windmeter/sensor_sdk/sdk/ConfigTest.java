/*
 * Checks how WFConfig.getAnoConfig stores the downloaded configuration in the prefs_SensorSDK
 * preferences, and how those stored values turn an RPM into a wind speed. Each test builds a fresh
 * Rig, feeds 60 transitions a second straight into the sensor, and reads the wind speed of the
 * next observation. Type 2 is a quadratic with the stored coefficients and type 1 is a power law.
 * With no stored calibration a fixed linear default applies, and below D the speed is zero.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.braravio.windmeter.stubs.ConfigServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The remote configuration and the calibration that it stores. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private Rig rig;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        rig = new Rig(1200);
        // The same preferences file the SDK writes, so the tests can read the stored calibration
        // or seed it themselves.
        prefs = rig.activity.getSharedPreferences("prefs_SensorSDK", Context.MODE_PRIVATE);
        // the download runs at once on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The wind speed of a reading at 1200 RPM (60 open/close a second). */
    private double windSpeedAt1200() throws InterruptedException {
        // Bypasses the microphone: the value goes straight into the count that the next reading
        // turns into an RPM.
        rig.sensor.openClosedChangedWithValue(60);
        return rig.next().getWindSpeed();
    }

    @Test
    public void downloadStoresTheConfigurationAndItsCalibrationSetsTheWindSpeed() throws Exception {
        HttpServer server = ConfigServer.start("stubs/anemometer_config.json");
        try {
            // The executor override makes the download finish before this call returns, so the
            // server can be stopped right after.
            WFConfig.getAnoConfig(rig.activity);
        } finally {
            server.stop(0);
        }

        assertEquals("https://config.example/get-wind-meter",
                prefs.getString(SensorConfigData.GET_WIND_METER, null));
        assertEquals("https://config.example/support",
                prefs.getString(SensorConfigData.SUPPORT, null));
        assertEquals("and turn the volume up.",
                prefs.getString(SensorConfigData.NOT_CONNECTED_STRING_3, null));
        assertEquals(3, prefs.getInt(SensorConfigData.VERSION, 0));
        assertEquals(2, prefs.getInt(SensorConfigData.TYPE, 0));
        assertEquals(40f, prefs.getFloat(SensorConfigData.D, 0), 0);
        // Worked: 2e-7·1200² = 0.288 and 0.0011·1200 = 1.32; adding 0.7 gives 2.308 m/s.
        assertEquals(2e-7f * Math.pow(1200, 2) + 0.0011f * 1200.0 + 0.7f, windSpeedAt1200(), 1e-9);
    }

    @Test
    public void unreachableServerOrAPageThatIsNotJsonLeavesTheDefaultCalibration() throws Exception {
        // No server is running yet, so this first download fails to connect.
        WFConfig.getAnoConfig(rig.activity);
        // Serves a file that is not JSON, so the second download fails to parse.
        HttpServer server = ConfigServer.start("pom.xml");
        try {
            WFConfig.getAnoConfig(rig.activity);
        } finally {
            server.stop(0);
        }
        // Neither failure stores anything.
        assertFalse(prefs.contains(SensorConfigData.VERSION));
        // The default: 0.0010260951·1200 + 0.8057632 ≈ 2.037 m/s.
        assertEquals(0.0010260951f * 1200.0 + 0.8057632f, windSpeedAt1200(), 1e-9);
    }

    @Test
    public void otherTypesArePowerLawsAndBelowDTheSpeedIsZero() throws Exception {
        // Type 1 with A and B gives A·rpm^B, here 0.05·1200^0.9 ≈ 29.5 m/s.
        prefs.edit().putInt(SensorConfigData.TYPE, 1).putFloat(SensorConfigData.A, 0.05f)
                .putFloat(SensorConfigData.B, 0.9f).commit();
        assertEquals(0.05f * Math.pow(1200, 0.9f), windSpeedAt1200(), 1e-9);

        // With D at 1201, the 1200 RPM reading lies below the threshold, so the speed is exactly
        // 0.
        prefs.edit().putFloat(SensorConfigData.D, 1201).commit();
        assertEquals(0, windSpeedAt1200(), 0);
    }
}
