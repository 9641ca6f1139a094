// Stand-in for the Citrus payment SDK (com.citrus.sdk.classes.MemberInfo): the wallet profile
// found for a mobile number, null when there is none.
package com.citrus.sdk.classes;

public class MemberInfo {
    private final Profile profileByMobile;

    public MemberInfo(Profile profileByMobile) {
        this.profileByMobile = profileByMobile;
    }

    public Profile getProfileByMobile() {
        return profileByMobile;
    }

    public static class Profile {
        private final String emailId;
        private final boolean mobileVerified;

        public Profile(String emailId, boolean mobileVerified) {
            this.emailId = emailId;
            this.mobileVerified = mobileVerified;
        }

        public String getEmailId() {
            return emailId;
        }

        public boolean isMobileVerified() {
            return mobileVerified;
        }
    }
}
