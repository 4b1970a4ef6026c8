package com.alvetia.lovehotel.model;

public class AboutModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private String Version;
        private String VersionName;
        private String Mobile;
        private String ServiceTel;
        private String UserAgreement;
        private String PrivacyPolicy;

        public String getVersion() {
            return Version;
        }

        public String getVersionName() {
            return VersionName;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getServiceTel() {
            return ServiceTel;
        }

        public String getUserAgreement() {
            return UserAgreement;
        }

        public String getPrivacyPolicy() {
            return PrivacyPolicy;
        }
    }
}
