/*
 * Checks that a headset with a microphone starts measuring: a looping tone plays at the music
 * stream's maximum volume, and readings arrive once per second of audio. Unplugging, or plugging
 * in a headset without a microphone, stops the tone, gives back the user's volume and ends the
 * readings. It also checks the reading fields: the RPM, the wind speed from the default
 * calibration, the three-reading average that starts on the third reading, the UTC timestamp and
 * the OK status.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The headset plug starts and stops the measuring. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    /** rpms2Mps without a stored calibration: quadratic with a = 0. */
    private static double defaultWindSpeed(double rpm) {
        // Worked: at 1200 RPM this gives 0.0010260951·1200 + 0.8057632 ≈ 2.037 m/s.
        return 0f * rpm * rpm + 0.0010260951f * rpm + 0.8057632f;
    }

    @Test
    public void pluggedInMeterGivesReadingsAndUnplugStops() throws Exception {
        Rig rig = new Rig(1200);
        List<MediaPlayer> tones = new ArrayList<>();
        // Collects every MediaPlayer that is created, so the number of tones can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(player));
        AudioManager audio = (AudioManager) rig.activity.getSystemService(Context.AUDIO_SERVICE);
        // A volume below the maximum, so both the raise and the restore can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        rig.plug(1, 1);
        // Exactly one tone after the plug-in.
        assertEquals(1, tones.size());
        assertTrue(tones.get(0).isPlaying());
        assertTrue(tones.get(0).isLooping());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        AnemometerObservation first = rig.next();
        AnemometerObservation second = rig.next();
        AnemometerObservation third = rig.next();
        // each second of audio opens at its first sample, which counts as its first transition
        assertEquals(1200, first.getRpm(), 15);
        assertEquals(defaultWindSpeed(first.getRpm()), first.getWindSpeed(), 1e-9);
        // The 3-second values stay 0 until three readings exist.
        assertEquals(0, second.getRpm3s(), 0);
        double average = (first.getRpm() + second.getRpm() + third.getRpm()) / 3;
        // The third reading averages all three RPMs.
        assertEquals(average, third.getRpm3s(), 1e-9);
        assertEquals(defaultWindSpeed(average), third.getWindSpeed3s(), 1e-9);
        assertEquals(0, third.getRpmXs(), 0);

        // The Z pattern parses the +0000 offset, and the endsWith check below requires UTC.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
        long stamped = utc.parse(third.getTimestamp()).getTime();
        assertTrue(third.getTimestamp(), third.getTimestamp().endsWith("+0000"));
        assertTrue(third.getTimestamp(), Math.abs(System.currentTimeMillis() - stamped) < 5000);
        assertEquals(TimeZone.getDefault().getDisplayName(), third.getTimezone());
        assertEquals(Integer.valueOf(StatusCodes.OK.ordinal()), third.getStatusCode());
        assertEquals("OK", third.getStatusMessage());

        // After the unplug the tone stops, the volume goes back to 3, and no more readings arrive.
        rig.plug(0, 0);
        assertFalse(tones.get(0).isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        rig.assertQuiet();
    }

    @Test
    public void everyPlugInStartsAgainAndAHeadsetWithoutMicrophoneStops() throws Exception {
        Rig rig = new Rig(1200);
        AudioManager audio = (AudioManager) rig.activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        for (int i = 0; i < 10; i++) {
            rig.plug(1, 1);
            rig.next();
            // An even i sends an unplug and an odd i a headset without a microphone; both must
            // stop the measuring.
            rig.plug(i % 2, 0);
            assertEquals("stopped, volume given back", 3,
                    audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }

        rig.plug(1, 1);
        long start = System.nanoTime();
        rig.fresh();
        rig.next();
        // Within 3%, that is 36 RPM either side of 1200.
        assertEquals(1200, rig.next().getRpm(), 1200 * 0.03);
        // one reading a second of audio, from one reader
        assertTrue((System.nanoTime() - start) / 1e9 >= 1.8);
        rig.plug(0, 0);
        rig.assertQuiet();
    }
}
