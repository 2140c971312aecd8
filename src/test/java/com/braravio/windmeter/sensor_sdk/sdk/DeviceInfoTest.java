/*
 * Checks the SensorDevice that fillInfo builds from the Context and the sticky battery broadcast,
 * both on a live reading and when called directly. The battery level is the level divided by the
 * scale. The status maps charging to "Plugged", full to "FULL" and discharging to "Unplugged".
 * With no broadcast the state is "UNKNOWN" and the level is -1.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device information on each reading. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Level 57 of scale 100, so the expected battery level is 57 / 100 = 0.57.
     */
    private static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void readingCarriesTheDeviceAndBatteryState() throws Exception {
        Rig rig = new Rig(1200);
        // Sent as sticky, so the intent is still held when the device information is filled for
        // the reading after the plug-in.
        rig.activity.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        rig.plug(1, 1);
        SensorDevice device = rig.next().getDeviceInformation();
        rig.sensor.stopListener();

        assertEquals(Build.MODEL, device.getModel());
        assertEquals(Build.HARDWARE, device.getModelHardware());
        assertNotNull(device.getUniqueIdentifier());
        // The default screen configuration is portrait.
        assertEquals("Portrait", device.getOrientation());
        assertEquals("Plugged", device.getBatteryState());
        assertEquals(0.57, device.getBatteryLevel(), 1e-6);
        assertEquals("SDK_INT: " + Build.VERSION.SDK_INT, device.getOsVersion());
        assertEquals("SensorSDK", device.getApplicationName());
        assertEquals("com.braravio.windmeter.sensor_sdk.android", device.getApplicationIdentifier());
        assertEquals("1.0", device.getSensorLibraryVersion());
    }

    @Test
    public void batteryStateFollowsTheBroadcast() {
        // No battery broadcast has been sent in this test yet, which gives the UNKNOWN state and a
        // level of -1.
        SensorDevice device = new SensorDevice();
        device.fillInfo(RuntimeEnvironment.getApplication());
        assertEquals("UNKNOWN", device.getBatteryState());
        assertEquals(-1, device.getBatteryLevel(), 0);

        RuntimeEnvironment.getApplication()
                .sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL));
        // Each fillInfo reads the latest sticky intent, so the state follows the last broadcast.
        device.fillInfo(RuntimeEnvironment.getApplication());
        assertEquals("FULL", device.getBatteryState());

        RuntimeEnvironment.getApplication()
                .sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        device.fillInfo(RuntimeEnvironment.getApplication());
        assertEquals("Unplugged", device.getBatteryState());
    }
}
