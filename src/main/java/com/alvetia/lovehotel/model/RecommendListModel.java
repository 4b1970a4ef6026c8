/*
 * Holds a response whose Data is a list of entries, each pairing an image URL with an H5 URL and a
 * sort number. The list keeps the order it was set in; SortNo is only carried, never used to sort,
 * so any ordering by it is up to the caller.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class RecommendListModel extends Base {

    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }


    /**
     * Prints the list through each DataEntity's own toString, or Data=null if never set.
     */
    @Override
    public String toString() {
        return "RecommendListModel{" +
                "Data=" + Data +
                '}';
    }

    public static class DataEntity {
        private String ImgUrl;
        private String H5Url;
        private int SortNo;

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public String getH5Url() {
            return H5Url;
        }

        public int getSortNo() {
            return SortNo;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "ImgUrl='" + ImgUrl + '\'' +
                    ", H5Url='" + H5Url + '\'' +
                    ", SortNo=" + SortNo +
                    '}';
        }
    }
}
