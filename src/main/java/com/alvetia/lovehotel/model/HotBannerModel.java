/*
 * Holds a list of banner records, each a flat set of strings and ints with matching getters and
 * setters. Nothing here validates, orders or transforms values; the list and every field come back
 * exactly as they were set.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class HotBannerModel extends Base {


    /**
     * Null until setData is called; getData returns this stored list itself, so changes made
     * through it reach this object.
     */
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity {

        private String Image;
        /**
         * Link and Image are plain strings; no URL format is checked here.
         */
        private String Link;
        private String Title;
        private String Content;
        /**
         * SortID is only stored; nothing here sorts the list by it, so entries keep the order in
         * which they were set.
         */
        private int SortID;
        /**
         * BizID and BizName are set separately, and nothing keeps them in step.
         */
        private int BizID;
        private String BizName;
        private String BannerChannel;
        /**
         * BannerApp is an int with BannerAppName kept beside it as a separate string; nothing here
         * keeps the two consistent.
         */
        private int BannerApp;
        private String BannerAppName;
        private String Template;
        /**
         * RelateID and RelateIDDesc are likewise independent, and RelateID reads 0 when never set.
         */
        private int RelateID;
        private String RelateIDDesc;
        /**
         * Atype is a free-form string; no set of allowed values is defined here.
         */
        private String Atype;
        private int ID;
        /**
         * CreateTime and UpdateTime are raw strings with no parsing.
         */
        private String CreateTime;
        private String UpdateTime;

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String Link) {
            this.Link = Link;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getSortID() {
            return SortID;
        }

        public void setSortID(int SortID) {
            this.SortID = SortID;
        }

        public int getBizID() {
            return BizID;
        }

        public void setBizID(int BizID) {
            this.BizID = BizID;
        }

        public String getBizName() {
            return BizName;
        }

        public void setBizName(String BizName) {
            this.BizName = BizName;
        }

        public String getBannerChannel() {
            return BannerChannel;
        }

        public void setBannerChannel(String BannerChannel) {
            this.BannerChannel = BannerChannel;
        }

        public int getBannerApp() {
            return BannerApp;
        }

        public void setBannerApp(int BannerApp) {
            this.BannerApp = BannerApp;
        }

        public String getBannerAppName() {
            return BannerAppName;
        }

        public void setBannerAppName(String BannerAppName) {
            this.BannerAppName = BannerAppName;
        }

        public String getTemplate() {
            return Template;
        }

        public void setTemplate(String Template) {
            this.Template = Template;
        }

        public int getRelateID() {
            return RelateID;
        }

        public void setRelateID(int RelateID) {
            this.RelateID = RelateID;
        }

        public String getRelateIDDesc() {
            return RelateIDDesc;
        }

        public void setRelateIDDesc(String RelateIDDesc) {
            this.RelateIDDesc = RelateIDDesc;
        }

        public String getAtype() {
            return Atype;
        }

        public void setAtype(String Atype) {
            this.Atype = Atype;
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

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

    }
}
