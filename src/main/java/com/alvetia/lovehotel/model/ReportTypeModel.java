/*
 * Holds the list of report categories in Data, each with an int ID, a ReportType code string and a
 * display name. There is no toString, so printing an entry shows only the default class name and
 * hash; Data is null until setData is called.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class ReportTypeModel extends Base{

    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private int ID;
        private String ReportType;
        private String ReportTypeName;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setReportType(String ReportType) {
            this.ReportType = ReportType;
        }

        public void setReportTypeName(String ReportTypeName) {
            this.ReportTypeName = ReportTypeName;
        }

        public int getID() {
            return ID;
        }

        public String getReportType() {
            return ReportType;
        }

        public String getReportTypeName() {
            return ReportTypeName;
        }
    }
}
