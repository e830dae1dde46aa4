// Stand-in for Vungle/Liftoff's privacy settings (not served): the flags it is given.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static Boolean ccpaStatus;
    private static Boolean coppaStatus;

    public static void setCCPAStatus(boolean value) { ccpaStatus = value; }
    public static Boolean getCCPAStatus() { return ccpaStatus; }
    public static void setCOPPAStatus(boolean value) { coppaStatus = value; }
    public static Boolean getCOPPAStatus() { return coppaStatus; }
}
