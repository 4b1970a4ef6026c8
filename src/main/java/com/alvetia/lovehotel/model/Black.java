package com.alvetia.lovehotel.model;

import java.util.List;

/** 黑名单列表 */
public class Black extends Base {
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        private int ID;
        private int UserID;
        private String NickName;

        public int getID() {
            return ID;
        }

        public int getUserID() {
            return UserID;
        }

        public String getNickName() {
            return NickName;
        }
    }
}
