package com.wellevex.nosdk.agesignal.amazon;

/**
 * Immutable holder for one provider row. Any field may be null when the provider lacks that column
 * or value.
 */
public class AmazonUserData {

    private final String responseStatus;
    private final String userStatus;
    private final Integer ageLower;
    private final Integer ageUpper;
    private final String userId;
    private final String mostRecentApprovalDate;

    public AmazonUserData(String responseStatus, String userStatus, Integer ageLower,
                          Integer ageUpper, String userId, String mostRecentApprovalDate) {
        this.responseStatus = responseStatus;
        this.userStatus = userStatus;
        this.ageLower = ageLower;
        this.ageUpper = ageUpper;
        this.userId = userId;
        this.mostRecentApprovalDate = mostRecentApprovalDate;
    }

    /**
     * Null means no age was reported, not age 0.
     */
    public Integer getAgeLower() {
        return ageLower;
    }

    public Integer getAgeUpper() {
        return ageUpper;
    }

    public String getMostRecentApprovalDate() {
        return mostRecentApprovalDate;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "responseStatus='" + responseStatus + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", ageLower=" + ageLower +
                ", ageUpper=" + ageUpper +
                ", userId='" + userId + '\'' +
                ", mostRecentApprovalDate='" + mostRecentApprovalDate + '\'' +
                '}';
    }

}
