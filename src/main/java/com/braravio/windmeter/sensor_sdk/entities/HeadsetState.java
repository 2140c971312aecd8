/*
 * Carries a headset's plugged-in flag, microphone flag and name, and copies them into and out of
 * an Android Bundle. fillBundle and fromBundle use the same three private key strings, so only a
 * Bundle filled here reads back correctly.
 */
package com.braravio.windmeter.sensor_sdk.entities;

import android.os.Bundle;

public class HeadsetState {

    public HeadsetState() {
    }

    private boolean pluggedIn;
    private static final String PLUGGED_IN_KEY = "headset_state_plugged_in";

    public boolean isPluggedIn() {
        return pluggedIn;
    }

    public void setPluggedIn(boolean pluggedIn) {
        this.pluggedIn = pluggedIn;
    }

    private boolean hasMic;
    private static final String HAS_MIC_KEY = "headset_state_has_mic";

    public boolean hasMic() {
        return hasMic;
    }

    public void setHasMic(boolean hasMic) {
        this.hasMic = hasMic;
    }

    private String name;
    private static final String NAME_KEY = "headset_state_name";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param args args object to fill the data to transfer
     */
    public void fillBundle(Bundle args) {
        args.putBoolean(PLUGGED_IN_KEY, pluggedIn);
        args.putBoolean(HAS_MIC_KEY, hasMic);
        args.putString(NAME_KEY, name);
    }

    /**
     * @param args bundle to read the data from
     */
    public void fromBundle(Bundle args) {
        // A Bundle missing either flag key reads back false, and a missing name key reads back
        // null.
        pluggedIn = args.getBoolean(PLUGGED_IN_KEY, false);
        hasMic = args.getBoolean(HAS_MIC_KEY, false);
        name = args.getString(NAME_KEY);
    }
}
