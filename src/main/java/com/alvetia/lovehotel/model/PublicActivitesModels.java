/*
 * Holds a list of DataEntity entries, each with a sort number, code, image string, type ID, name
 * and default title, beside what PublicActivitesModels inherits from Base. Every member is a plain
 * getter or setter, and no entry is checked or derived.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PublicActivitesModels extends Base {
    private List<DataEntity> Data;

    /**
     * Keeps the given list reference, not a copy; getData returns that same list, or null.
     */
    public void setData(List<DataEntity> data) {
        Data = data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * SortNO is only stored. The list is not ordered by it here, and an unset value reads as
         * 0.
         */
        private int SortNO;
        private String Code;
        private String Image;
        private int TypeID;
        private String Name;
        private String DefaultTitle;

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setDefaultTitle(String DefaultTitle) {
            this.DefaultTitle = DefaultTitle;
        }

        public void setSortNO(int SortNO) {
            this.SortNO = SortNO;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public int getTypeID() {
            return TypeID;
        }

        public String getName() {
            return Name;
        }

        public String getDefaultTitle() {
            return DefaultTitle;
        }

        public int getSortNO() {
            return SortNO;
        }

        public String getCode() {
            return Code;
        }

        public String getImage() {
            return Image;
        }
    }
}
