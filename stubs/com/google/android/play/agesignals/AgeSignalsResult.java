// Stand-in for Google Play Age Signals' result: the user's status code, age range, approval date and install id.
package com.google.android.play.agesignals;

public class AgeSignalsResult {
    private final Integer userStatus;
    private final Integer ageLower;
    private final Integer ageUpper;
    private final String mostRecentApprovalDate;
    private final String installId;

    public AgeSignalsResult(Integer userStatus, Integer ageLower, Integer ageUpper,
                            String mostRecentApprovalDate, String installId) {
        this.userStatus = userStatus;
        this.ageLower = ageLower;
        this.ageUpper = ageUpper;
        this.mostRecentApprovalDate = mostRecentApprovalDate;
        this.installId = installId;
    }

    public Integer userStatus() {
        return userStatus;
    }

    public Integer ageLower() {
        return ageLower;
    }

    public Integer ageUpper() {
        return ageUpper;
    }

    public String mostRecentApprovalDate() {
        return mostRecentApprovalDate;
    }

    public String installId() {
        return installId;
    }
}
