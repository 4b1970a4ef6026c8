package com.alvetia.lovehotel.model;

import java.util.List;

/** 酒店房态 */
public class HotelRoomInfor extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private String HotelName;
        private String Address;
        private List<String> Images;
        private List<StatusEntity> Status;

        public String getHotelName() {
            return HotelName;
        }

        public String getAddress() {
            return Address;
        }

        public List<String> getImages() {
            return Images;
        }

        public List<StatusEntity> getStatus() {
            return Status;
        }

        public static class StatusEntity {
            private int RoomTypeID;
            private String RoomTypeName;
            private double RoomRate;
            private String Remark;
            private int RoomCount;

            public int getRoomTypeID() {
                return RoomTypeID;
            }

            public String getRoomTypeName() {
                return RoomTypeName;
            }

            public double getRoomRate() {
                return RoomRate;
            }

            public String getRemark() {
                return Remark;
            }

            public int getRoomCount() {
                return RoomCount;
            }
        }
    }
}
