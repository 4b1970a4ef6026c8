/*
 * Holds one submitted feedback message: a user ID, text content, an untyped reply, a content type
 * number, an ID and creation and update times, with toString printing all seven fields.
 */
package com.alvetia.lovehotel.model;

/**
 * Describe:提交反馈
 */
public class FeedbackChatModel extends Base {


    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {

        private int UserID;
        private String Content;
        /**
         * Reply and UpdateTime are typed Object, so they accept whatever value is set, including
         * null; a caller must check the runtime type, for example instanceof String, before
         * treating either as text.
         */
        private Object Reply;
        /**
         * ContentType is a plain int with no constants defined here, defaulting to 0 when never
         * set.
         */
        private int ContentType;
        private int ID;
        private String CreateTime;
        private Object UpdateTime;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public Object getReply() {
            return Reply;
        }

        public void setReply(Object Reply) {
            this.Reply = Reply;
        }

        public int getContentType() {
            return ContentType;
        }

        public void setContentType(int ContentType) {
            this.ContentType = ContentType;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public Object getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(Object UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        /**
         * Object fields print through their own toString, and a null Reply or UpdateTime prints as
         * the word null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "UserID=" + UserID +
                    ", Content='" + Content + '\'' +
                    ", Reply=" + Reply +
                    ", ContentType=" + ContentType +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime=" + UpdateTime +
                    '}';
        }
    }


}
