// Stand-in for Unity LevelPlay's entry (not served): the consent and metadata it is given.
package com.unity3d.mediation;

import java.util.HashMap;
import java.util.Map;

public class LevelPlay {
    public static final Map<String, String> metaData = new HashMap<>();
    private static Boolean consent;

    public static void setConsent(boolean value) { consent = value; }
    public static Boolean getConsent() { return consent; }
    public static void setMetaData(String key, String value) { metaData.put(key, value); }
}
