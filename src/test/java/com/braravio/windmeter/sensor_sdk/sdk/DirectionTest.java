/*
 * Checks that each observation carries the latest location fix and a wind direction taken from the
 * phone's heading. The direction is given both as magnetic and as corrected to true north with the
 * declination at the fix. Before any fix the true direction is -1 and "N/A"; after a fix, true
 * equals magnetic plus the declination.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Direction and location on each reading. */
@RunWith(RobolectricTestRunner.class)
public class DirectionTest {

    /**
     * Builds a GPS fix at the given point with altitude 20 and accuracy 8.
     */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(20);
        fix.setAccuracy(8);
        return fix;
    }

    @Test
    public void readingsCarryTheFixAndTheMagneticAndTrueHeadings() throws Exception {
        Rig rig = new Rig(1200);
        rig.plug(1, 1);
        AnemometerObservation noFix = rig.next();
        assertEquals(-1, noFix.getWindDirectionDegreesTrue(), 0);
        assertEquals("N/A", noFix.getWindDirectionStringTrue());

        // Nuuk, where the declination is strongly west
        Location nuuk = fix(64.18, -51.72);
        // The heading comes from these sensor events; the fix is only delivered by the main looper
        // idle that follows.
        rig.face(Rig.FACING_EAST);
        rig.location.simulateLocation(nuuk);
        rig.idle();
        // Takes a reading that starts after both, so it uses this heading and this fix.
        AnemometerObservation reading = rig.fresh();

        assertEquals(90, reading.getWindDirectionDegreesMagnetic(), 0.5);
        assertEquals("E", reading.getWindDirectionStringMagnetic());
        // Computed at the current time, close to the time the reading used, within the 0.01
        // tolerance below.
        float declination = new GeomagneticField(64.18f, -51.72f, 20, System.currentTimeMillis())
                .getDeclination();
        double trueHeading = reading.getWindDirectionDegreesMagnetic() + declination;
        assertEquals(trueHeading, reading.getWindDirectionDegreesTrue(), 0.01);
        assertEquals(Utils.getDirectionString(null, trueHeading), reading.getWindDirectionStringTrue());
        // With a west (negative) declination, the true direction falls below 90 and lands in the
        // ENE sector.
        assertEquals("ENE", reading.getWindDirectionStringTrue());

        DeviceLocation where = reading.getDeviceLocation();
        assertEquals(64.18, where.getLatitude(), 1e-9);
        assertEquals(-51.72, where.getLongitude(), 1e-9);
        assertEquals(20, where.getAltitude(), 1e-9);
        assertEquals(8, where.getHorizontalAccuracy(), 1e-6);
        assertEquals(trueHeading, where.getTrueHeading(), 0.01);

        Location later = fix(64.2, -51.7);
        rig.location.simulateLocation(later);
        rig.idle();
        // The newer fix becomes the current location, and the previous one becomes the last
        // location.
        assertEquals(64.2, rig.sensor.getCurrentLocation().getLatitude(), 1e-9);
        assertEquals(64.18, rig.sensor.getLastLocation().getLatitude(), 1e-9);
        rig.sensor.stopListener();
    }
}
