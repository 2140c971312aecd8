/*
 * Checks that ItemRecord and HeadsetState write every field into a Bundle with fillBundle and read
 * them back with fromBundle after the Bundle has been marshalled through a Parcel. It also checks
 * that missing keys give fixed defaults. The parcelled helper forces a real serialization, so a
 * value that only survives in the in-memory map would fail here.
 */
package com.braravio.windmeter.sensor_sdk.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records and headset states pass through a real Bundle and back. */
@RunWith(RobolectricTestRunner.class)
public class BundleRoundTripTest {

    /**
     * Writes the Bundle into a Parcel and reads a new Bundle back from it; without
     * setDataPosition(0) the read would start at the end of the written data.
     */
    private static Bundle parcelled(Bundle args) {
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void itemRecordKeepsEveryFieldThroughABundle() {
        // Arguments in order: speed, direction, lull, gust, time, latitude and longitude, as the
        // assertions below read them back.
        ItemRecord record = new ItemRecord(5.5f, 270f, 3.1f, 8.2f, 1765800000000L, 48.85f, 2.35f);
        record.setComment("gusty");
        record.setTimeZone("Europe/Paris");
        record.setApplicationIdentifier("app.android");
        record.setUniqueIdentifier("serial-1");
        record.setMobileObsId("obs-7");
        record.setPublic(false);
        record.setLink("link");
        record.setNarrative("calm then gusts");
        record.setReport_id(42);
        Bundle args = new Bundle();
        record.fillBundle(args);

        ItemRecord back = new ItemRecord();
        back.fromBundle(parcelled(args));

        // A delta of 0 demands the exact float back, which holds because each value is stored and
        // read as a float with no arithmetic in between.
        assertEquals(5.5f, back.getSpeed(), 0f);
        assertEquals(270f, back.getDirection(), 0f);
        assertEquals(3.1f, back.getLull(), 0f);
        assertEquals(8.2f, back.getGust(), 0f);
        assertEquals(1765800000000L, back.getTime());
        assertEquals(48.85f, back.getLatitude(), 0f);
        assertEquals(2.35f, back.getLongtitude(), 0f);
        assertEquals("gusty", back.getComment());
        assertEquals("Europe/Paris", back.getTimeZone());
        assertEquals("app.android", back.getApplicationIdentifier());
        assertEquals("serial-1", back.getUniqueIdentifier());
        assertEquals("obs-7", back.getMobileObsId());
        assertFalse(back.isPublic());
        assertEquals("link", back.getLink());
        assertEquals("calm then gusts", back.getNarrative());
        assertEquals(42, back.getReport_id());
    }

    @Test
    public void anEmptyBundleGivesAPublicRecordAndAnUnpluggedHeadset() {
        ItemRecord record = new ItemRecord();
        // Set to false first so the test can tell that fromBundle writes the default true instead
        // of leaving the field as it was.
        record.setPublic(false);
        record.fromBundle(new Bundle());
        assertTrue(record.isPublic());
        assertNull(record.getComment());

        HeadsetState state = new HeadsetState();
        // Likewise set to true first, so the false after fromBundle is shown to come from the
        // empty Bundle.
        state.setPluggedIn(true);
        state.fromBundle(new Bundle());
        assertFalse(state.isPluggedIn());
    }

    @Test
    public void headsetStateKeepsItsFieldsThroughABundle() {
        HeadsetState state = new HeadsetState();
        state.setPluggedIn(true);
        state.setHasMic(true);
        state.setName("Headset");
        Bundle args = new Bundle();
        state.fillBundle(args);

        HeadsetState back = new HeadsetState();
        back.fromBundle(parcelled(args));

        assertTrue(back.isPluggedIn());
        assertTrue(back.hasMic());
        assertEquals("Headset", back.getName());
    }
}
