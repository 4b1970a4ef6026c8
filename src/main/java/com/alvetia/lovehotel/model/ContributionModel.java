/*
 * Represents one contributor entry: user ID, name, avatar, sex, VIP and nobility codes, money, ID,
 * level, auth status, a mystery flag and two timestamps. It is Parcelable so it can travel inside
 * a Parcel. writeToParcel writes the 13 fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR is what readers of the parcel call to
 * rebuild it.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContributionModel implements Parcelable {

    private int UserID;
    private String UserName;
    private String Avatar;
    /**
     * Sex, IsVIP, NobilityLevel and AuthStatus are plain int codes; this class attaches no meaning
     * to their values.
     */
    private int Sex;
    private int IsVIP;
    private int NobilityLevel;
    /**
     * Money is an int, so it holds whole numbers only.
     */
    private int Money;
    private int ID;
    private int UserLevel;
    private int AuthStatus;
    /**
     * Accessed through isMystery and setMystery rather than accessors carrying the field's full
     * name.
     */
    private boolean IsMystery;
    private String CreateTime;
    private String UpdateTime;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public int getIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(int IsVIP) {
        this.IsVIP = IsVIP;
    }

    public int getNobilityLevel() {
        return NobilityLevel;
    }

    public void setNobilityLevel(int NobilityLevel) {
        this.NobilityLevel = NobilityLevel;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int Money) {
        this.Money = Money;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int UserLevel) {
        this.UserLevel = UserLevel;
    }

    public int getAuthStatus() {
        return AuthStatus;
    }

    public void setAuthStatus(int AuthStatus) {
        this.AuthStatus = AuthStatus;
    }

    public boolean isMystery() {
        return IsMystery;
    }

    public void setMystery(boolean mystery) {
        IsMystery = mystery;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format. The constructor below must read the same 13 values
        // in the same order, and inserting a field in only one place shifts every later read.
        dest.writeInt(this.UserID);
        dest.writeString(this.UserName);
        dest.writeString(this.Avatar);
        dest.writeInt(this.Sex);
        dest.writeInt(this.IsVIP);
        dest.writeInt(this.NobilityLevel);
        dest.writeInt(this.Money);
        dest.writeInt(this.ID);
        dest.writeInt(this.UserLevel);
        dest.writeInt(this.AuthStatus);
        // The boolean goes out as a single byte, 1 or 0.
        dest.writeByte(this.IsMystery ? (byte) 1 : (byte) 0);
        dest.writeString(this.CreateTime);
        dest.writeString(this.UpdateTime);
    }

    /**
     * Leaves every field at its default (0, false or null) for setters to fill afterwards.
     */
    public ContributionModel() {
    }

    protected ContributionModel(Parcel in) {
        this.UserID = in.readInt();
        this.UserName = in.readString();
        this.Avatar = in.readString();
        this.Sex = in.readInt();
        this.IsVIP = in.readInt();
        this.NobilityLevel = in.readInt();
        this.Money = in.readInt();
        this.ID = in.readInt();
        this.UserLevel = in.readInt();
        this.AuthStatus = in.readInt();
        // Any nonzero byte reads back as true.
        this.IsMystery = in.readByte() != 0;
        this.CreateTime = in.readString();
        this.UpdateTime = in.readString();
    }

    /**
     * Looked up by the platform under the name CREATOR; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<ContributionModel> CREATOR = new Creator<ContributionModel>() {
        @Override
        public ContributionModel createFromParcel(Parcel source) {
            return new ContributionModel(source);
        }

        @Override
        public ContributionModel[] newArray(int size) {
            return new ContributionModel[size];
        }
    };

    /**
     * String fields are quoted, so a null string prints as null between the quotes.
     */
    @Override
    public String toString() {
        return "ContributionModel{" +
                "UserID=" + UserID +
                ", UserName='" + UserName + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Sex=" + Sex +
                ", IsVIP=" + IsVIP +
                ", NobilityLevel=" + NobilityLevel +
                ", Money=" + Money +
                ", ID=" + ID +
                ", UserLevel=" + UserLevel +
                ", AuthStatus=" + AuthStatus +
                ", IsMystery=" + IsMystery +
                ", CreateTime='" + CreateTime + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                '}';
    }
}
