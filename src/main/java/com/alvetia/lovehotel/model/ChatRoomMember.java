/*
 * Carries a list of member profiles as an Android Parcelable. ChatRoomMember parcels only its Data
 * list and delegates each element to DataEntity. DataEntity's writeToParcel and its Parcel
 * constructor walk the same 26 fields in the same order. Each DataEntity holds a list of
 * AlbumsEntity, which is Serializable rather than Parcelable and travels through Parcel.writeList
 * and readList. The Parcelable contract requires each class to keep a public static field named
 * CREATOR, which is used to rebuild instances.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMember extends Base implements Parcelable {

    /**
     * Null until setData is called. writeTypedList writes a null list as a length of -1, and
     * createTypedArrayList turns that back into null, so null survives a round trip.
     */
    private List<DataEntity> Data;

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public List<DataEntity> getData() {
        return Data;
    }



    /**
     * Returns 0 because no field is a file descriptor; DataEntity does the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only Data is written. State inherited from Base is neither written here nor read back, so a
     * rebuilt instance holds only what the superclass constructor sets.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.Data);
    }

    /**
     * The no-arg constructor leaves Data null. The Parcel constructor is the only other way in.
     */
    public ChatRoomMember() {
    }

    /**
     * Must read exactly what writeToParcel wrote. createTypedArrayList rebuilds each element by
     * calling DataEntity.CREATOR.createFromParcel.
     */
    protected ChatRoomMember(Parcel in) {
        this.Data = in.createTypedArrayList(DataEntity.CREATOR);
    }

    /**
     * newArray only allocates an array of the requested size, with every slot null.
     */
    public static final Creator<ChatRoomMember> CREATOR = new Creator<ChatRoomMember>() {
        @Override
        public ChatRoomMember createFromParcel(Parcel source) {
            return new ChatRoomMember(source);
        }

        @Override
        public ChatRoomMember[] newArray(int size) {
            return new ChatRoomMember[size];
        }
    };

    /**
     * One member's profile. Strings go through writeString, so a null String comes back as null.
     * Int and boolean fields always come back as values, which are 0 or false when they were never
     * set.
     */
    public static class DataEntity implements Parcelable {

        private String UserID;
        private String Token;
        private String NickName;
        private String Mobile;
        private int Age;
        private int Sex;
        private String Address;
        private String Signature;
        private String Province;
        private String City;
        private String Area;
        private String Avatar;
        private int AvatarType;
        private String Birthday;
        private String BloodType;
        private int FrequentPlace;
        private String Occupation;
        private String Hobbies;
        private boolean Invisible;
        /**
         * Exposed as isAuthStatus and setAuthStatus, without the Is prefix the field carries.
         */
        private boolean IsAuthStatus;
        private String Email;
        private String Constellation;
        private int VipLevel;
        private String VipLevelImg;
        private List<AlbumsEntity> Albums;
        private String Account;

        public String getAccount() {
            return Account;
        }

        public void setAccount(String account) {
            Account = account;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setAge(int Age) {
            this.Age = Age;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setSignature(String Signature) {
            this.Signature = Signature;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public void setAvatarType(int AvatarType) {
            this.AvatarType = AvatarType;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public void setBloodType(String BloodType) {
            this.BloodType = BloodType;
        }

        public void setFrequentPlace(int FrequentPlace) {
            this.FrequentPlace = FrequentPlace;
        }

        public void setOccupation(String Occupation) {
            this.Occupation = Occupation;
        }

        public void setHobbies(String Hobbies) {
            this.Hobbies = Hobbies;
        }

        public void setInvisible(boolean Invisible) {
            this.Invisible = Invisible;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setConstellation(String Constellation) {
            this.Constellation = Constellation;
        }

        public void setVipLevel(int VipLevel) {
            this.VipLevel = VipLevel;
        }

        public void setVipLevelImg(String VipLevelImg) {
            this.VipLevelImg = VipLevelImg;
        }

        public void setAlbums(List<AlbumsEntity> Albums) {
            this.Albums = Albums;
        }

        public String getUserID() {
            return UserID;
        }

        public String getToken() {
            return Token;
        }

        public String getNickName() {
            return NickName;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getAge() {
            return Age;
        }

        public int getSex() {
            return Sex;
        }

        public String getAddress() {
            return Address;
        }

        public String getSignature() {
            return Signature;
        }

        public String getProvince() {
            return Province;
        }

        public String getCity() {
            return City;
        }

        public String getArea() {
            return Area;
        }

        public String getAvatar() {
            return Avatar;
        }

        public int getAvatarType() {
            return AvatarType;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getBloodType() {
            return BloodType;
        }

        public int getFrequentPlace() {
            return FrequentPlace;
        }

        public String getOccupation() {
            return Occupation;
        }

        public String getHobbies() {
            return Hobbies;
        }

        public boolean isInvisible() {
            return Invisible;
        }

        public String getEmail() {
            return Email;
        }

        public String getConstellation() {
            return Constellation;
        }

        public int getVipLevel() {
            return VipLevel;
        }

        public String getVipLevelImg() {
            return VipLevelImg;
        }

        public boolean isAuthStatus() {
            return IsAuthStatus;
        }

        public void setAuthStatus(boolean authStatus) {
            IsAuthStatus = authStatus;
        }

        public List<AlbumsEntity> getAlbums() {
            return Albums;
        }

        /**
         * Albums prints through each AlbumsEntity's own toString, so each album shows its ID and
         * both URLs.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "Account='" + Account + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", Token='" + Token + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", Age=" + Age +
                    ", Sex=" + Sex +
                    ", Address='" + Address + '\'' +
                    ", Signature='" + Signature + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", Area='" + Area + '\'' +
                    ", Avatar='" + Avatar + '\'' +
                    ", AvatarType=" + AvatarType +
                    ", Birthday='" + Birthday + '\'' +
                    ", BloodType='" + BloodType + '\'' +
                    ", FrequentPlace=" + FrequentPlace +
                    ", Occupation='" + Occupation + '\'' +
                    ", Hobbies='" + Hobbies + '\'' +
                    ", Invisible=" + Invisible +
                    ", IsAuthStatus=" + IsAuthStatus +
                    ", Email='" + Email + '\'' +
                    ", Constellation='" + Constellation + '\'' +
                    ", VipLevel=" + VipLevel +
                    ", VipLevelImg='" + VipLevelImg + '\'' +
                    ", Albums=" + Albums +
                    '}';
        }

        /**
         * Needed alongside the Parcel constructor, because declaring any constructor removes the
         * implicit no-arg one.
         */
        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel stores no field names, so this write order must be mirrored exactly by the Parcel
         * constructor. Swapping two writes of the same type silently swaps their values, and a
         * type mismatch shifts every later read. A new field needs a write here and a read at the
         * same position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.UserID);
            dest.writeString(this.Token);
            dest.writeString(this.NickName);
            dest.writeString(this.Mobile);
            dest.writeInt(this.Age);
            dest.writeInt(this.Sex);
            dest.writeString(this.Address);
            dest.writeString(this.Signature);
            dest.writeString(this.Province);
            dest.writeString(this.City);
            dest.writeString(this.Area);
            dest.writeString(this.Avatar);
            dest.writeInt(this.AvatarType);
            dest.writeString(this.Birthday);
            dest.writeString(this.BloodType);
            dest.writeInt(this.FrequentPlace);
            dest.writeString(this.Occupation);
            dest.writeString(this.Hobbies);
            // Each flag is written as byte 1 for true and byte 0 for false. The reader turns any
            // non-zero byte back into true.
            dest.writeByte(this.Invisible ? (byte) 1 : (byte) 0);
            dest.writeByte(this.IsAuthStatus ? (byte) 1 : (byte) 0);
            dest.writeString(this.Email);
            dest.writeString(this.Constellation);
            dest.writeInt(this.VipLevel);
            dest.writeString(this.VipLevelImg);
            // writeList writes the size and then each element through Parcel.writeValue. Because
            // AlbumsEntity is Serializable, each album goes through Java serialization. A null
            // list is written as -1.
            dest.writeList(this.Albums);
            dest.writeString(this.Account);
        }

        protected DataEntity(Parcel in) {
            this.UserID = in.readString();
            this.Token = in.readString();
            this.NickName = in.readString();
            this.Mobile = in.readString();
            this.Age = in.readInt();
            this.Sex = in.readInt();
            this.Address = in.readString();
            this.Signature = in.readString();
            this.Province = in.readString();
            this.City = in.readString();
            this.Area = in.readString();
            this.Avatar = in.readString();
            this.AvatarType = in.readInt();
            this.Birthday = in.readString();
            this.BloodType = in.readString();
            this.FrequentPlace = in.readInt();
            this.Occupation = in.readString();
            this.Hobbies = in.readString();
            this.Invisible = in.readByte() != 0;
            this.IsAuthStatus = in.readByte() != 0;
            this.Email = in.readString();
            this.Constellation = in.readString();
            this.VipLevel = in.readInt();
            this.VipLevelImg = in.readString();
            // A fresh list is created because readList appends into an existing list. When the
            // written size is -1, nothing is appended, so a null Albums comes back as an empty
            // list rather than null. The class loader lets each album be resolved as AlbumsEntity.
            this.Albums = new ArrayList<AlbumsEntity>();
            in.readList(this.Albums, AlbumsEntity.class.getClassLoader());
            // Account is read last because writeToParcel writes it last, after the album list.
            this.Account = in.readString();
        }

        /**
         * createTypedArrayList in ChatRoomMember calls this once for each member in the parcel.
         */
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

        /**
         * One album entry with an id and two URLs. It must stay Serializable because Albums is
         * parceled through writeList. With no declared serialVersionUID, any field change breaks
         * copies serialized earlier.
         */
        public static class AlbumsEntity implements java.io.Serializable {

            private int ID;
            private String NormalUrl;
            private String ThumbnailUrl;

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setNormalUrl(String NormalUrl) {
                this.NormalUrl = NormalUrl;
            }

            public void setThumbnailUrl(String ThumbnailUrl) {
                this.ThumbnailUrl = ThumbnailUrl;
            }

            public int getID() {
                return ID;
            }

            public String getNormalUrl() {
                return NormalUrl;
            }

            public String getThumbnailUrl() {
                return ThumbnailUrl;
            }

            @Override
            public String toString() {
                return "AlbumsEntity{" +
                        "ID=" + ID +
                        ", NormalUrl='" + NormalUrl + '\'' +
                        ", ThumbnailUrl='" + ThumbnailUrl + '\'' +
                        '}';
            }
        }
    }
}
