// Stand-in for the Facebook SDK's FacebookSdk: its debug flag and logging behaviours.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * This only sets the flag here, whereas the Facebook SDK also loads its configuration, such as
     * the app id.
     */
    public static synchronized void sdkInitialize(android.content.Context context) {
        initialized = true;
    }
}
