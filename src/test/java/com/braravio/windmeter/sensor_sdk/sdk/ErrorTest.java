/*
 * Replaces AudioRecord with a shadow whose startRecording and stop always throw. It checks that
 * each headset plug-in turns the failed start into one onError message for the app. The unplug in
 * between must not call stop on the recorder, since this shadow's stop throws.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.TimeUnit;

/** A recorder that can't start reaches the app's onError. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ErrorTest.UnstartableRecorder.class)
public class ErrorTest {

    /** The host's part: a phone whose microphone recorder can't start. */
    @Implements(AudioRecord.class)
    public static class UnstartableRecorder {
        @Implementation
        protected static int getMinBufferSize(int sampleRate, int channels, int format) {
            // A fixed positive size, so the failure comes from startRecording and not from the
            // buffer size.
            return 3584;
        }

        @Implementation
        protected void startRecording() {
            throw new IllegalStateException("startRecording() called on an uninitialized AudioRecord.");
        }

        @Implementation
        protected void stop() {
            throw new IllegalStateException("stop() called on an uninitialized AudioRecord.");
        }
    }

    @Test
    public void recorderThatCannotStartReachesOnErrorAtEachPlugIn() throws Exception {
        Rig rig = new Rig(1200);
        rig.plug(1, 1);
        // poll returns null when no error arrives within one second, which fails the assertion.
        assertEquals("Can't initialize AudioRecorder. Please try again",
                rig.errors.poll(1, TimeUnit.SECONDS));
        // the unplug leaves the recorder that never started alone, and the next plug-in tries again
        rig.plug(0, 0);
        // The second plug-in must try to start a recorder again and report the failure again.
        rig.plug(1, 1);
        assertEquals("Can't initialize AudioRecorder. Please try again",
                rig.errors.poll(1, TimeUnit.SECONDS));
        rig.sensor.stopListener();
    }
}
