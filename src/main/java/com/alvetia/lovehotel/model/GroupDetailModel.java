/*
 * Carries one Data record on top of Base with summary, description, title and location text, an
 * avatar string, a people count, an id and two timestamps kept as strings. Everything is stored as
 * given through plain accessors.
 */
package com.alvetia.lovehotel.model;

public class GroupDetailModel extends Base {

    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private String Summary;
        /**
         * The fields and accessors keep the spellings Descption and Avtar as they stand, so
         * getDescption and getAvtar are the names to call.
         */
        private String Descption;
        private String Avtar;
        private String Location;
        private String Title;
        /**
         * PeopleCount is a stored number, not counted from any list, so it changes only through
         * setPeopleCount.
         */
        private int PeopleCount;
        private int ID;
        /**
         * CreateTime and UpdateTime are strings with no format check, so nothing here orders or
         * compares them as times.
         */
        private String CreateTime;
        private String UpdateTime;

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public String getDescption() {
            return Descption;
        }

        public void setDescption(String Descption) {
            this.Descption = Descption;
        }

        public String getAvtar() {
            return Avtar;
        }

        public void setAvtar(String Avtar) {
            this.Avtar = Avtar;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String Location) {
            this.Location = Location;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getPeopleCount() {
            return PeopleCount;
        }

        public void setPeopleCount(int PeopleCount) {
            this.PeopleCount = PeopleCount;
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
