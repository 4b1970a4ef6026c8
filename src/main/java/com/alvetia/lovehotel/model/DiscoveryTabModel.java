/*
 * Describes the tabs of a discovery section as a list of entries, each with a title, a type, a
 * code, a URL key, a fixed flag, a sort number and a selection flag, as the sample response shows.
 * Values arrive through setters, and toString prints the whole list by calling each entry's
 * toString in list order.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * describe:发现栏目实体类
 */
public class DiscoveryTabModel extends Base {


    /**
     * Data : [{"Title":"哇玩","Type":"Video","Code":"Live/LiveConfig","URL":"H5GiftConfig","IsFixed":1,"SortNo":0,"isSelector":0},{"Title":"首页直播","Type":"Video","Code":"Live/LiveConfig","URL":"HindexZhBold","IsFixed":1,"SortNo":0,"isSelector":0},{"Title":"首页图文直播","Type":"Video","Code":"Live/LiveConfig","URL":"HindexRecommendTab","IsFixed":1,"SortNo":0,"isSelector":0},{"Title":"猜你喜欢","Type":"Video","Code":"Live/LiveConfig","URL":"HindexIEreference","IsFixed":1,"SortNo":0,"isSelector":0}]
     */
    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        /**
         * Title : 哇玩
         * Type : Video
         * Code : Live/LiveConfig
         * URL : H5GiftConfig
         * IsFixed : 1
         * SortNo : 0
         * isSelector : 0
         */

        private String Title;
        private String Type;
        private String Code;
        private String URL;
        /**
         * IsFixed and isSelector are ints holding 0 or 1 in the sample rather than booleans, so
         * they are tested with a comparison such as == 1; if never set, each stays at Java's
         * default of 0.
         */
        private int IsFixed;
        /**
         * SortNo is 0 for every entry in the sample, so ordering by it alone leaves those entries
         * tied.
         */
        private int SortNo;
        private int isSelector;

        /**
         * The field starts lowercase unlike its siblings, yet its accessor pair is still
         * getIsSelector and setIsSelector.
         */
        public int getIsSelector() {
            return isSelector;
        }

        public void setIsSelector(int isSelector) {
            this.isSelector = isSelector;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public void setIsFixed(int IsFixed) {
            this.IsFixed = IsFixed;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }

        public String getTitle() {
            return Title;
        }

        public String getType() {
            return Type;
        }

        public String getCode() {
            return Code;
        }

        public String getURL() {
            return URL;
        }

        public int getIsFixed() {
            return IsFixed;
        }

        public int getSortNo() {
            return SortNo;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "Title='" + Title + '\'' +
                    ", Type='" + Type + '\'' +
                    ", Code='" + Code + '\'' +
                    ", URL='" + URL + '\'' +
                    ", IsFixed=" + IsFixed +
                    ", SortNo=" + SortNo +
                    ", isSelector=" + isSelector +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DiscoveryTabModel{" +
                "Data=" + Data +
                '}';
    }
}
