package com.alvetia.lovehotel.model;

import java.io.Serializable;
import java.util.List;

/** 酒店智能服务列表 */
public class HotelServiceModel extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity implements Serializable {
        private int ID;
        private int TouchCount;
        private String Name;
        private String Image;

        public int getID() {
            return ID;
        }

        public int getTouchCount() {
            return TouchCount;
        }

        public void setTouchCount(int TouchCount) {
            this.TouchCount = TouchCount;
        }

        public String getName() {
            return Name;
        }

        public String getImage() {
            return Image;
        }
    }
}
