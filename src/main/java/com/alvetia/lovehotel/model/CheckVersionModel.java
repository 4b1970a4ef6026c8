/*
 * Carries the result of a version check: the Base-derived wrapper holds one nested DataEntity
 * whose fields describe a published build, such as its integer version code, display name, file
 * name and size, download path, release notes, checksum text and two update flags. No method
 * computes anything. Each getter returns exactly what its setter stored, so a field never set
 * stays null, 0 or false. Read the Data wrapper first, then the entry's fields.
 */
package com.alvetia.lovehotel.model;

public class CheckVersionModel extends Base {

    /**
     * Null until setData runs. getData hands it back unchecked, so a response without this entry
     * leaves callers reading null.
     */
    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    /**
     * Declared static so an entry can be built on its own, without an outer CheckVersionModel
     * instance.
     */
    public static class DataEntity {
        /**
         * Platform : AndroidClient
         * AppName : 父亲节女神排行榜
         * Version : 10001
         * VersionName : 1.0.1
         * FileName : QuNvshen.apk
         * FileSize : 6927052
         * Description : 1.修复App崩溃bug;2.修改延迟跳转;3.新增流量提醒
         * Md5 : 985644d30ba5fb3553b91e612d7e1eb4
         * IfOpenUpdate : true
         * PublishTime : 2017-06-15T12:54:44.803
         * PublishUserId : 5
         */

        private String Platform;
        private String AppName;
        /**
         * Integer build code, kept apart from the display string VersionName, so two releases can
         * be ordered by a plain int comparison instead of by parsing text such as 1.0.1.
         */
        private int Version;
        private String VersionName;
        private String FileName;
        /**
         * Held as an int, so the largest storable size is 2147483647; the sample value 6927052
         * fits easily.
         */
        private int FileSize;
        /**
         * Not listed in the sample above; like any unset String it reads back as null.
         */
        private String DownloadPath;
        private String Description;
        /**
         * Stored as text only; nothing in this class compares it against downloaded content.
         */
        private String Md5;
        /**
         * Read through isIfOpenUpdate. Like ForcedUpdate below, it defaults to false when never
         * set.
         */
        private boolean IfOpenUpdate;
        /**
         * Kept as the raw timestamp string, not parsed into a date type.
         */
        private String PublishTime;
        private int PublishUserId;
        private boolean ForcedUpdate;

        public boolean isForcedUpdate() {
            return ForcedUpdate;
        }

        /**
         * The parameter name differs from the field only by case, so the plain assignment writes
         * the field without needing this.
         */
        public void setForcedUpdate(boolean forcedUpdate) {
            ForcedUpdate = forcedUpdate;
        }

        public void setPlatform(String Platform) {
            this.Platform = Platform;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        public void setVersion(int Version) {
            this.Version = Version;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setFileSize(int FileSize) {
            this.FileSize = FileSize;
        }

        public void setDownloadPath(String DownloadPath) {
            this.DownloadPath = DownloadPath;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setMd5(String Md5) {
            this.Md5 = Md5;
        }

        public void setIfOpenUpdate(boolean IfOpenUpdate) {
            this.IfOpenUpdate = IfOpenUpdate;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public void setPublishUserId(int PublishUserId) {
            this.PublishUserId = PublishUserId;
        }

        public String getPlatform() {
            return Platform;
        }

        public String getAppName() {
            return AppName;
        }

        public int getVersion() {
            return Version;
        }

        public String getVersionName() {
            return VersionName;
        }

        public String getFileName() {
            return FileName;
        }

        public int getFileSize() {
            return FileSize;
        }

        public String getDownloadPath() {
            return DownloadPath;
        }

        public String getDescription() {
            return Description;
        }

        public String getMd5() {
            return Md5;
        }

        public boolean isIfOpenUpdate() {
            return IfOpenUpdate;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public int getPublishUserId() {
            return PublishUserId;
        }
    }
}
