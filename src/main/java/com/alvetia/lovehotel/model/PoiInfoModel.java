package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.amap.api.maps2d.model.LatLng;

/** 聊天发送的位置 */
public class PoiInfoModel implements Parcelable {
    private String Name;
    private String Address;
    private String Img;
    private double Lat;
    private double Lng;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }

    public PoiInfoModel() {
    }

    protected PoiInfoModel(Parcel in) {
        Name = in.readString();
        Address = in.readString();
        Img = in.readString();
        Lat = in.readDouble();
        Lng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Address);
        dest.writeString(Img);
        dest.writeDouble(Lat);
        dest.writeDouble(Lng);
    }

    public static final Creator<PoiInfoModel> CREATOR = new Creator<PoiInfoModel>() {
        @Override
        public PoiInfoModel createFromParcel(Parcel source) {
            return new PoiInfoModel(source);
        }

        @Override
        public PoiInfoModel[] newArray(int size) {
            return new PoiInfoModel[size];
        }
    };

    public LatLng getLatLng() {
        return new LatLng(Lat, Lng);
    }

    public void setLatLng(LatLng latLng) {
        Lat = latLng.latitude;
        Lng = latLng.longitude;
    }
}
