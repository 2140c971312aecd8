/*
 * Holds one wind observation (speed, direction, lull, gust, time and position) plus descriptive
 * and identifying text, and moves it through an Android Bundle. fillBundle writes all sixteen
 * fields under the private key constants declared before it, and fromBundle reads the same keys
 * back. The key strings are the only link between the two methods, so changing one breaks reading
 * of Bundles written with the old value. Put and get order do not matter, since every value is
 * looked up by key.
 */
package com.braravio.windmeter.sensor_sdk.entities;

import android.os.Bundle;

public class ItemRecord {

    private float speed;
    private float direction;
    private float lull;
    private float gust;
    private long time;
    /**
     * Starts empty rather than null, but fromBundle replaces it with null when the Bundle has no
     * comment key.
     */
    private String comment = "";
    private float latitude;
    private float longtitude;
    private String timeZone;
    private String applicationIdentifier;
    private String uniqueIdentifier;
    /**
     * Same as comment: empty at construction, null after fromBundle if its key is absent.
     */
    private String mobileObsId = "";
    /**
     * Records are public by default, and fromBundle keeps that default when the key is missing.
     */
    private boolean isPublic = true;
    private String link;
    private String narrative;
    private int report_id;

    public ItemRecord() {
    }

    /**
     * Sets only the numeric and position fields. The text fields keep their initial values:
     * comment and mobileObsId are empty, the others null, and isPublic is true.
     */
    public ItemRecord(float speed, float direction, float lull, float gust, long time,
                      float latitude, float longtitude) {
        this.speed = speed;
        this.direction = direction;
        this.lull = lull;
        this.gust = gust;
        this.time = time;
        this.latitude = latitude;
        this.longtitude = longtitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(float longtitude) {
        this.longtitude = longtitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getLull() {
        return lull;
    }

    public void setLull(float lull) {
        this.lull = lull;
    }

    public float getGust() {
        return gust;
    }

    public void setGust(float gust) {
        this.gust = gust;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public void setApplicationIdentifier(String applicationIdentifier) {
        this.applicationIdentifier = applicationIdentifier;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getMobileObsId() {
        return mobileObsId;
    }

    public void setMobileObsId(String mobileObsId) {
        this.mobileObsId = mobileObsId;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    /**
     * These strings are the Bundle keys shared by fillBundle and fromBundle. Each field has its
     * own key, so none overwrites another in the same Bundle.
     */
    private static final String SPEED_KEY = "speed_key";
    private static final String DIRECTION_KEY = "direction_key";
    private static final String LULL_KEY = "lull_key";
    private static final String GUST_KEY = "gust_key";
    private static final String TIME_KEY = "time_key";
    private static final String TIME_ZONE_KEY = "time_zone_key";
    private static final String LATITUDE_KEY = "latitude_key";
    private static final String LONGTITUDE_KEY = "longtitude_key";
    private static final String COMMENT_KEY = "comment_key";
    private static final String APPLICATION_IDENTIFIER_KEY = "app_identidier";
    private static final String UNIQUE_IDENTIFIER_KEY = "unique_identidier";
    private static final String MOBILE_OBS_ID_KEY = "mobile_obs_id";
    private static final String IS_PUBLIC_KEY = "is_public_key";
    private static final String LINK_KEY = "link_key";
    private static final String REPORT_ID_KEY = "report_id_key";
    private static final String NARRATIVE_KEY = "narrative_key";

    /**
     * fill a bundle with basic record data
     *
     * @param args bundle to fill
     */
    public void fillBundle(Bundle args) {
        // Writes every field, null strings included. A Bundle filled here and passed to fromBundle
        // rebuilds an equal record.
        args.putFloat(SPEED_KEY, speed);
        args.putFloat(DIRECTION_KEY, direction);
        args.putFloat(LULL_KEY, lull);
        args.putFloat(GUST_KEY, gust);
        args.putLong(TIME_KEY, time);
        args.putFloat(LATITUDE_KEY, latitude);
        args.putFloat(LONGTITUDE_KEY, longtitude);
        args.putString(COMMENT_KEY, comment);
        args.putString(TIME_ZONE_KEY, timeZone);
        args.putString(APPLICATION_IDENTIFIER_KEY, applicationIdentifier);
        args.putString(UNIQUE_IDENTIFIER_KEY, uniqueIdentifier);
        args.putString(MOBILE_OBS_ID_KEY, mobileObsId);
        args.putBoolean(IS_PUBLIC_KEY, isPublic);
        args.putString(LINK_KEY, link);
        args.putString(NARRATIVE_KEY, narrative);
        args.putInt(REPORT_ID_KEY, report_id);
    }

    /**
     * fill record data from the bundle
     *
     * @param args bundle to read from
     */
    public void fromBundle(Bundle args) {
        // Each missing numeric key reads back as 0.
        speed = args.getFloat(SPEED_KEY, 0);
        // The one-argument getFloat also returns 0 for a missing key, so direction behaves like
        // the other floats.
        direction = args.getFloat(DIRECTION_KEY);
        lull = args.getFloat(LULL_KEY, 0);
        gust = args.getFloat(GUST_KEY, 0);
        time = args.getLong(TIME_KEY, 0);
        latitude = args.getFloat(LATITUDE_KEY, 0);
        longtitude = args.getFloat(LONGTITUDE_KEY, 0);
        comment = args.getString(COMMENT_KEY);
        timeZone = args.getString(TIME_ZONE_KEY);
        applicationIdentifier = args.getString(APPLICATION_IDENTIFIER_KEY);
        uniqueIdentifier = args.getString(UNIQUE_IDENTIFIER_KEY);
        mobileObsId = args.getString(MOBILE_OBS_ID_KEY);
        // The default of true matches the field initializer, so a Bundle without this key reads as
        // public.
        isPublic = args.getBoolean(IS_PUBLIC_KEY, true);
        link = args.getString(LINK_KEY);
        narrative = args.getString(NARRATIVE_KEY);
        // A missing report id reads back as 0.
        report_id = args.getInt(REPORT_ID_KEY);
    }
}
