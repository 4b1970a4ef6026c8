package com.alvetia.lovehotel.model;

import java.util.List;

public class ArroundServiceModel extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String Title;
        private String ImgURL;
        private String URL;

        public String getTitle() {
            return Title;
        }

        public String getImgURL() {
            return ImgURL;
        }

        public String getURL() {
            return URL;
        }
    }
}
