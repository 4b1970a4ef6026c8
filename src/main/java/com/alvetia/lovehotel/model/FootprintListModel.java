/*
 * Carries a result code, a message and a list of entries, and lets the whole tree be written to
 * and rebuilt from an Android Parcel. The outer writeToParcel writes ResultCode, Message and Data
 * in that order, and the protected Parcel constructor reads them back in the same order. Each
 * DataEntity is flattened by its own writeToParcel when the list is written, and is rebuilt
 * through its own CREATOR when the list is read.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FootprintListModel implements Parcelable{
    public int ResultCode;
    public String Message;
    public ArrayList<DataEntity> Data;

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(ArrayList<DataEntity> Data) {
        this.Data = Data;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<DataEntity> getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "FootprintListModel{" +
                "ResultCode=" + ResultCode +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Returns 0 because neither this object nor its entries carry special content such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping any two
        // writes would make the reader assign each value to the wrong field.
        dest.writeInt(this.ResultCode);
        dest.writeString(this.Message);
        // writeList stores each element together with its type, which is how the reading side
        // knows to rebuild DataEntity objects through their CREATOR.
        dest.writeList(this.Data);
    }

    public FootprintListModel() {
    }

    protected FootprintListModel(Parcel in) {
        this.ResultCode = in.readInt();
        this.Message = in.readString();
        // A fresh empty list is created first because readList fills an existing list rather than
        // returning one, so Data is not null after unmarshalling.
        this.Data = new ArrayList<DataEntity>();
        // The class loader of DataEntity is passed so that the nested class named in the Parcel
        // can be found when each element is rebuilt.
        in.readList(this.Data, DataEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<FootprintListModel> CREATOR = new Parcelable.Creator<FootprintListModel>() {
        @Override
        public FootprintListModel createFromParcel(Parcel source) {
            return new FootprintListModel(source);
        }

        @Override
        public FootprintListModel[] newArray(int size) {
            return new FootprintListModel[size];
        }
    };

    /**
     * One entry of the list, with its own Parcel format of seven fields; its coordinates are kept
     * as strings, and nothing here parses or checks them.
     */
    public static class DataEntity implements Parcelable{
        @Override
        public String toString() {
            return "DataEntity{" +
                    "UserID=" + UserID +
                    ", HotelCode=" + HotelCode +
                    ", HotelName='" + HotelName + '\'' +
                    ", IsSelect=" + IsSelect +
                    ", Longitude='" + Longitude + '\'' +
                    ", Latitude='" + Latitude + '\'' +
                    ", Address='" + Address + '\'' +
                    '}';
        }

        private int UserID;
        private int HotelCode;
        private String HotelName;
        private boolean IsSelect;
        private String Longitude;
        private String Latitude;
        private String Address;

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public int getHotelCode() {
            return HotelCode;
        }

        public void setHotelCode(int hotelCode) {
            HotelCode = hotelCode;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String hotelName) {
            HotelName = hotelName;
        }

        public boolean isSelect() {
            return IsSelect;
        }

        public void setSelect(boolean select) {
            IsSelect = select;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields go out as two ints, one string, the flag, then three strings, and the protected
         * constructor reads them in exactly that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.UserID);
            dest.writeInt(this.HotelCode);
            dest.writeString(this.HotelName);
            // The flag travels as one byte, 1 for true and 0 for false, and the constructor turns
            // it back with a nonzero test, so any nonzero byte reads as true.
            dest.writeByte(this.IsSelect ? (byte) 1 : (byte) 0);
            dest.writeString(this.Longitude);
            dest.writeString(this.Latitude);
            dest.writeString(this.Address);
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            this.UserID = in.readInt();
            this.HotelCode = in.readInt();
            this.HotelName = in.readString();
            this.IsSelect = in.readByte() != 0;
            this.Longitude = in.readString();
            this.Latitude = in.readString();
            this.Address = in.readString();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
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
