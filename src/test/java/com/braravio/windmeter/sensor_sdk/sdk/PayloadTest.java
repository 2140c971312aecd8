/*
 * Checks the JSON that Gson makes from a DataEntity: the audio string as given, the device
 * information, one observation per RecordData with its own timestamp and location, and a summary.
 * The summary takes the wind values passed in and the calibration version from the stored
 * configuration. Its latitude, elevation and direction come from the first record, and its
 * timestamp comes from the entity's own time argument.
 */
package com.braravio.windmeter.sensor_sdk.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The upload payload. */
@RunWith(RobolectricTestRunner.class)
public class PayloadTest {

    /**
     * Builds a record with only an RPM, a true direction, and a location with a latitude and
     * altitude 12; the time becomes its timestamp.
     */
    private static RecordData record(double rpm, double latitude, double trueDirection, long time) {
        DeviceLocation where = new DeviceLocation();
        where.setLatitude(latitude);
        where.setAltitude(12);
        AnemometerObservation observation = new AnemometerObservation();
        observation.setRpm(rpm);
        observation.setWindDirectionDegreesTrue(trueDirection);
        observation.setDeviceLocation(where);
        return new RecordData(observation, time);
    }

    @Test
    public void dataEntitySerializesObservationsAndASummaryOfTheFirstRecord() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored version 3, expected back in the summary as calibrationVersion.
        context.getSharedPreferences("prefs_SensorSDK", Context.MODE_PRIVATE).edit()
                .putInt(SensorConfigData.VERSION, 3).commit();
        SensorDevice device = new SensorDevice();
        device.fillInfo(context);
        ArrayList<RecordData> records = new ArrayList<>();
        records.add(record(900, 48.85, 270, 1765792800000L));
        // One second after the first record, and different from it in every value the summary
        // uses, so the summary's choice of the first record can be seen.
        records.add(record(1200, 50.1, 90, 1765792801000L));

        // The three numbers come back as windAvg, windLull and windGust, in that order.
        DataEntity entity = new DataEntity(context, "UENN", device, records, 1765792802000L,
                4.5, 2.5, 7.5);
        JsonObject json = JsonParser.parseString(new Gson().toJson(entity)).getAsJsonObject();

        assertEquals("UENN", json.get("base64EncodeAudio").getAsString());
        assertEquals("SensorSDK",
                json.getAsJsonObject("deviceInformation").get("applicationName").getAsString());
        JsonArray observations = json.getAsJsonArray("observations");
        assertEquals(2, observations.size());
        JsonObject second = observations.get(1).getAsJsonObject();
        assertEquals(1200, second.getAsJsonObject("anemometer").get("rpm").getAsDouble(), 0);
        // The record time formatted in UTC with a +0000 offset.
        assertEquals("2025-12-15 10:00:01+0000", second.get("timestamp").getAsString());
        assertEquals(50.1, second.getAsJsonObject("deviceLocation").get("latitude").getAsDouble(), 0);

        JsonObject summary = json.getAsJsonObject("summary");
        assertEquals(4.5, summary.get("windAvg").getAsDouble(), 0);
        assertEquals(2.5, summary.get("windLull").getAsDouble(), 0);
        assertEquals(7.5, summary.get("windGust").getAsDouble(), 0);
        assertEquals(3, summary.get("calibrationVersion").getAsInt());
        // The latitude 48.85, the elevation 12 and the direction 270 all come from the first
        // record, not the second.
        assertEquals(48.85, summary.get("latitude").getAsDouble(), 0);
        assertEquals(12, summary.get("elevation").getAsDouble(), 0);
        assertEquals(270, summary.get("windDir").getAsDouble(), 0);
        // One second after the second record, so it is the entity's own time and not a record's.
        assertEquals("2025-12-15 10:00:02+0000", summary.get("timestamp").getAsString());
    }
}
