// Stand-in for AppLovin's SDK entry (not served): settings, init on the main looper, and an event service that keeps what it was sent.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final EventService eventService = new EventService();
    private boolean initialized;
    private AppLovinSdkInitializationConfiguration initializationConfiguration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public EventService getEventService() {
        return eventService;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return initializationConfiguration;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initializationConfiguration = config;
        configuration.countryCode = Locale.getDefault().getCountry();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    /**
     * This method does nothing in this stub, unlike the AppLovin SDK, which opens its mediation
     * debugger screen.
     */
    public void showMediationDebugger() {
    }

    public static class EventService {
        public final List<String> names = new ArrayList<>();
        public final List<Map<String, ?>> params = new ArrayList<>();

        public void trackEvent(String name) {
            trackEvent(name, new HashMap<String, String>());
        }

        /**
         * This only appends to the two public lists, whereas the AppLovin SDK sends the event to
         * its servers.
         */
        public void trackEvent(String name, Map<String, ?> parameters) {
            names.add(name);
            params.add(parameters);
        }
    }
}
