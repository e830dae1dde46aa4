// Stand-in for Moloco's privacy settings (not served): the settings it is given.
package com.moloco.sdk.publisher.privacy;

public class MolocoPrivacy {
    private static PrivacySettings settings;

    public static void setPrivacy(PrivacySettings value) { settings = value; }
    public static PrivacySettings getPrivacy() { return settings; }

    public static class PrivacySettings {
        public final Boolean isUserConsent;
        public final Boolean isAgeRestrictedUser;
        public final Boolean isDoNotSell;

        public PrivacySettings(Boolean isUserConsent, Boolean isAgeRestrictedUser, Boolean isDoNotSell) {
            this.isUserConsent = isUserConsent;
            this.isAgeRestrictedUser = isAgeRestrictedUser;
            this.isDoNotSell = isDoNotSell;
        }
    }
}
