/*
 * Checks that AnemometerInterface copies the raw microphone samples to SensorSDK/debug.pcm on
 * external storage between startReading and stopReading while measuring runs. The file must hold
 * at least 44100 bytes of little-endian 16-bit samples, all at full scale, and must not grow after
 * the stop.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

/** The raw microphone samples written to SensorSDK/debug.pcm. */
@RunWith(RobolectricTestRunner.class)
public class DebugRecordingTest {

    @Test
    public void startReadingWritesTheRawSamplesUntilStopReading() throws Exception {
        // External storage must read as mounted for the file to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Rig rig = new Rig(1200);
        rig.plug(1, 1);
        // Waits for the first reading so the recorder is running before the copy starts.
        rig.next();
        AnemometerInterface anemometer = AnemometerInterface.getInstance();
        anemometer.startReading();
        // Waiting for a reading that starts after startReading leaves at least one reading's worth
        // of audio in the file.
        rig.fresh();
        anemometer.stopReading();

        File pcm = new File(Environment.getExternalStorageDirectory(), "SensorSDK/debug.pcm");
        byte[] bytes = Files.readAllBytes(pcm.toPath());
        assertTrue("written: " + bytes.length, bytes.length >= 44100);
        ShortBuffer samples = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        while (samples.hasRemaining()) {
            // Every sample is either +Short.MAX_VALUE or -Short.MAX_VALUE.
            assertEquals(Short.MAX_VALUE, Math.abs(samples.get()));
        }

        // A second stop after a pause must leave the length unchanged, which shows nothing was
        // appended after the first stop.
        Thread.sleep(600);
        anemometer.stopReading();
        assertEquals(bytes.length, pcm.length());
        rig.sensor.stopListener();
    }
}
