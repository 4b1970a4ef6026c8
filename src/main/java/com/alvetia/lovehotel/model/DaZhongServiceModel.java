package com.alvetia.lovehotel.model;

import java.util.List;

/** 周边 (大众点评) 服务入口 */
public class DaZhongServiceModel extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String Name;
        private String Icon;
        private String Url;

        public String getName() {
            return Name;
        }

        public String getIcon() {
            return Icon;
        }

        public String getUrl() {
            return Url;
        }
    }
}
