/*
 * Builds a Rig at a given RPM, or at 0 with transition counts fed straight to its sensor, then
 * checks the readings it returns and where Utils.getDirectionString draws its sector edges.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the readings: what renderGoertzelCallback reads as 0, and the direction strings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void over4000HzReadsAsZero() throws Exception {
        // At 20 RPM per hertz, 100000 RPM is 5000 Hz, above the 4000 Hz limit.
        Rig rig = new Rig(100000); // 5000 Hz
        rig.plug(1, 1);
        assertEquals(0, rig.next().getRpm(), 0);
        rig.plug(0, 0);
    }

    @Test
    public void aSecondWithFewerThanThreeTransitionsReadsAsZero() throws Exception {
        Rig rig = new Rig(30); // 1.5 Hz: the second second of audio rises once and falls once
        rig.plug(1, 1);
        // The first reading is discarded so that the assertion lands on the second second.
        rig.next();
        assertEquals(0, rig.next().getRpm(), 0);
        rig.plug(0, 0);
    }

    @Test
    public void averagesSlideOverTheLastThreeAndTheLastFifteenReadings() throws Exception {
        Rig rig = new Rig(0);
        AnemometerObservation reading = null;
        for (int perSecond = 1; perSecond <= 16; perSecond++) {
            rig.sensor.openClosedChangedWithValue(perSecond);
            reading = rig.next();
        }
        // Sixteen readings of 20 to 320 RPM leave 280, 300 and 320 in the three-reading window, a
        // mean of 300; the fifteen-reading window holds 40 to 320, so the first reading has slid
        // out.
        assertEquals((14 + 15 + 16) * 20 / 3.0, reading.getRpm3s(), 1e-9);
        assertEquals(9 * 20, reading.getRpmXs(), 1e-9); // the mean of 2 to 16 a second
    }

    @Test
    public void directionStringsAtSectorEdgesAndOutsideTheCircle() {
        assertEquals("N", Utils.getDirectionString(null, 0));
        assertEquals("N", Utils.getDirectionString(null, 11.25));
        // Sectors are 22.5 degrees wide: N runs to 11.25 inclusive, and resumes at 348.75.
        assertEquals("NNE", Utils.getDirectionString(null, 11.26));
        assertEquals("E", Utils.getDirectionString(null, 90));
        assertEquals("SSW", Utils.getDirectionString(null, 191.26));
        assertEquals("NNW", Utils.getDirectionString(null, 348.74));
        assertEquals("N", Utils.getDirectionString(null, 348.75));
        assertEquals("N", Utils.getDirectionString(null, 360));
        // Values past either end of 0 to 360, and NaN, give N/A.
        assertEquals("N/A", Utils.getDirectionString(null, 360.01));
        assertEquals("N/A", Utils.getDirectionString(null, -0.01));
        assertEquals("N/A", Utils.getDirectionString(null, Double.NaN));
    }
}
