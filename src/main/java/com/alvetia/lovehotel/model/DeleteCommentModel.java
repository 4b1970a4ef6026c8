/*
 * Wraps one DataEntity describing a comment record under Base: its dynamic ID, user ID, comment
 * IDs, text, a deleted flag and creation and update times. There is no logic beyond accessors.
 * toString on the wrapper prints the entry through the entry's own toString.
 */
package com.alvetia.lovehotel.model;

public class DeleteCommentModel extends Base {


    /**
     * Data : {"DynamicId":1193,"UserID":3054,"DynamicCommentID":1185,"Content":"111","Deleted":false,"ID":1186,"CreateTime":"2015-12-11 10:16:03","UpdateTime":null}
     */

    private DataEntity Data;

    /**
     * Stores the entry as given; getData returns null until this runs.
     */
    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "DeleteCommentModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Static nested, so it can be built without a DeleteCommentModel instance.
     */
    public static class DataEntity {
        /**
         * DynamicId : 1193
         * UserID : 3054
         * DynamicCommentID : 1185
         * Content : 111
         * Deleted : false
         * ID : 1186
         * CreateTime : 2015-12-11 10:16:03
         * UpdateTime : null
         */

        private int DynamicId;
        private int UserID;
        private int DynamicCommentID;
        private String Content;
        /**
         * Defaults to false when never set; read through isDeleted.
         */
        private boolean Deleted;
        /**
         * ID and DynamicCommentID are separate fields; the sample above gives them different
         * values, 1186 and 1185.
         */
        private int ID;
        private String CreateTime;
        /**
         * Typed as Object, and the sample only shows null for it. getUpdateTime returns Object, so
         * a caller needs a type check or cast before treating it as text.
         */
        private Object UpdateTime;

        public void setDynamicId(int DynamicId) {
            this.DynamicId = DynamicId;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setDynamicCommentID(int DynamicCommentID) {
            this.DynamicCommentID = DynamicCommentID;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setDeleted(boolean Deleted) {
            this.Deleted = Deleted;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setUpdateTime(Object UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getDynamicId() {
            return DynamicId;
        }

        public int getUserID() {
            return UserID;
        }

        public int getDynamicCommentID() {
            return DynamicCommentID;
        }

        public String getContent() {
            return Content;
        }

        public boolean isDeleted() {
            return Deleted;
        }

        public int getID() {
            return ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public Object getUpdateTime() {
            return UpdateTime;
        }

        @Override
        public String toString() {
            // UpdateTime is concatenated unquoted, unlike the String fields, so a null value
            // prints as plain null.
            return "DataEntity{" +
                    "DynamicId=" + DynamicId +
                    ", UserID=" + UserID +
                    ", DynamicCommentID=" + DynamicCommentID +
                    ", Content='" + Content + '\'' +
                    ", Deleted=" + Deleted +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime=" + UpdateTime +
                    '}';
        }
    }
}
