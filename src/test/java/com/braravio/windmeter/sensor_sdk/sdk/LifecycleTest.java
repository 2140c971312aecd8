package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: onPause and onResume. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void resumeWithGpsOffOffersTheLocationSettings() throws Exception {
        Rig rig = new Rig(1200);
        rig.location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        rig.sensor.onResume();
        assertNull("no dialog while not listening", ShadowAlertDialog.getLatestAlertDialog());

        rig.plug(1, 1);
        rig.sensor.onPause();
        rig.sensor.onResume();
        rig.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS status", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rig.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(rig.activity).getNextStartedActivity().getAction());
        rig.sensor.stopListener();
    }

    @Test
    public void afterPauseAndResumeTheHeadingFollowsTheSensorsAgain() throws Exception {
        Rig rig = new Rig(1200);
        rig.plug(1, 1);
        rig.face(Rig.FACING_EAST);
        rig.sensor.onPause();
        rig.face(Rig.FACING_NORTH);
        assertEquals("E", rig.fresh().getWindDirectionStringMagnetic());

        rig.sensor.onResume();
        rig.face(Rig.FACING_NORTH);
        assertEquals("N", rig.fresh().getWindDirectionStringMagnetic());
        rig.sensor.stopListener();
    }
}
