// Stand-in for Google UMP's debug settings (not served).
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private int debugGeography;
    private final List<String> testDeviceHashedIds = new ArrayList<>();

    /**
     * Only the disabled and EEA values are defined here. The real class also has a not-EEA
     * geography.
     */
    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    public List<String> getTestDeviceHashedIds() {
        return testDeviceHashedIds;
    }

    public static class Builder {
        private final ConsentDebugSettings settings = new ConsentDebugSettings();

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            settings.debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            settings.testDeviceHashedIds.add(id);
            return this;
        }

        public ConsentDebugSettings build() {
            return settings;
        }
    }
}
