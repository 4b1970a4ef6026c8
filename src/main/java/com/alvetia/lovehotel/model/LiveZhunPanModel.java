package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/** 礼物转盘各格 (Location 从 1 起, Content 为内容) */
public class LiveZhunPanModel {
    private ArrayList<DataEntity> Data;

    public ArrayList<DataEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<DataEntity> Data) {
        this.Data = Data;
    }

    public static class DataEntity implements Parcelable {
        private String Location;
        private String Content;

        public void setLocation(String Location) {
            this.Location = Location;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            Location = in.readString();
            Content = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Location);
            dest.writeString(Content);
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
