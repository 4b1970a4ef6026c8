/*
 * Holds one Title and TypeCode pair in Data, both plain strings stored and returned unchanged;
 * Data stays null until setData is called, so callers of getData must check for null.
 */
package com.alvetia.lovehotel.model;

public class HomePageSettingModel extends Base {


    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {

        private String Title;
        private String TypeCode;

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setTypeCode(String TypeCode) {
            this.TypeCode = TypeCode;
        }

        public String getTitle() {
            return Title;
        }

        public String getTypeCode() {
            return TypeCode;
        }
    }
}
