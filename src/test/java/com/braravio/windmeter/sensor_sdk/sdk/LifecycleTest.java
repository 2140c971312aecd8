/*
 * Checks WFSensor.onPause and onResume. A resume with GPS off offers the location settings only
 * while listening. The dialog is shown on the Activity last passed to getInstance, not the one the
 * sensor was made with. After a pause the heading events no longer change readings, and after a
 * resume both heading events and network fixes are followed again.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** WFSensor.onPause and onResume. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void resumeWithGpsOffOffersTheLocationSettingsOnTheRecreatedActivity() throws Exception {
        Rig rig = new Rig(1200);
        // A second Activity, as after a recreation; getInstance called with it returns the same
        // singleton.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(rig.sensor, WFSensor.getInstance(recreated));
        rig.location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        rig.sensor.onResume();
        // Not listening yet, because no headset has been plugged in.
        assertNull("no dialog while not listening", ShadowAlertDialog.getLatestAlertDialog());

        rig.plug(1, 1);
        // Pausing and then resuming while listening, with GPS still off, brings up the dialog.
        rig.sensor.onPause();
        rig.sensor.onResume();
        // Lets the dialog, shown from work posted to the main looper, appear.
        rig.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS status", shadowOf(dialog).getTitle().toString());
        Context shownOn = dialog.getContext();
        // The dialog's context may wrap the Activity in one or more ContextWrappers, so unwrap
        // until the Activity is reached.
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame(recreated, shownOn);
        // The positive button starts the location source settings from the recreated Activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rig.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(recreated).getNextStartedActivity().getAction());
        rig.sensor.stopListener();
    }

    @Test
    public void afterPauseAndResumeTheHeadingAndNetworkFixesFollowAgain() throws Exception {
        Rig rig = new Rig(1200);
        rig.plug(1, 1);
        rig.location.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        rig.idle();
        rig.face(Rig.FACING_EAST);
        // Pausing stops the heading updates, so the north events that follow are not used and the
        // reading stays east.
        rig.sensor.onPause();
        rig.face(Rig.FACING_NORTH);
        assertEquals("E", rig.fresh().getWindDirectionStringMagnetic());

        rig.sensor.onResume();
        // After the resume, the same north events are used again.
        rig.face(Rig.FACING_NORTH);
        assertEquals("N", rig.fresh().getWindDirectionStringMagnetic());
        // A network fix is accepted as current after the resume.
        rig.location.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        rig.idle();
        assertEquals(LocationManager.NETWORK_PROVIDER, rig.sensor.getCurrentLocation().getProvider());
        rig.sensor.stopListener();
    }
}
