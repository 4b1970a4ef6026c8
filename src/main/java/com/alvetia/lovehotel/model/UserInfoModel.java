/*
 * Holds a user profile payload as an outer wrapper that extends Base and carries a single nested
 * Data record. Data stores account, profile, membership, level, live and relationship values as
 * plain properties, each with its own getter and setter, and performs no validation or derived
 * calculation. Data implements Parcelable, so an instance can be flattened into an Android Parcel
 * by writeToParcel and rebuilt through CREATOR, which calls the Parcel constructor. Both methods
 * walk the same fields in the same order, and that shared order is the only format the parcel has.
 * Nested albums, footprints, honors and the tag object are written and read by their own
 * Parcelable types.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one field, the Data record, to whatever Base already carries; nothing here creates a Data,
 * so it stays null until setData is called or the object is filled from outside.
 */
public class UserInfoModel extends Base {

    /**
     * The field has the same name as the nested type. Java reads Data in a type position as the
     * nested class and in an expression position as this field, so the getter returns the field.
     */
    private Data Data;

    /**
     * Returns the stored reference itself, so changes made through it show up in this wrapper.
     */
    public Data getData() {
        return Data;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * A mutable bean whose default state has null strings and lists, zero ints and false booleans.
     * Every field takes part in toString, writeToParcel and the Parcel constructor, so a new field
     * has to be added to all three to survive a round trip.
     */
    public static class Data implements Parcelable {
        /**
         * 账号
         */
        private String Account;
        /**
         * 用户id
         */
        private String UserID;
        /**
         * Written and read as the third string slot in the parcel, right after UserID; moving it
         * changes the position of every later value.
         */
        private String Token;
        /**
         * 用户昵称
         */
        private String NickName;
        /**
         * 手机号
         */
        private String Mobile;
        /**
         * 密码
         */
        private String Password;
        /**
         * 年龄
         */
        private int Age;
        /**
         * 性别
         */
        private String Sex;
        /**
         * 所在地
         */
        private String Address;
        /**
         * 个性签名
         */
        private String Signature;
        private String Area;
        /**
         * 省
         */
        private String Province;
        /**
         * 市
         */
        private String City;
        private String Avatar;
        /**
         * 生日
         */
        private String Birthday;
        /**
         * 血型
         */
        private String BloodType;
        /**
         * 常驻地
         */
        private String FrequentPlace;
        /**
         * 工作
         */
        private String Occupation;
        /**
         * 爱好
         */
        private String Hobbies;
        /**
         * 隐身
         */
        private boolean Invisible;
        /**
         * 邮箱
         */
        private String Email;
        /**
         * 星座
         */
        private String Constellation;
        /**
         * Ints such as VipLevel go into the parcel with writeInt and come back with readInt,
         * keeping their value exactly.
         */
        private int VipLevel;
        private String VipLevelImg;
        private int AvatarType;
        /**
         * Two setters write this flag, setThirdLogin and setIsThirdLogin, with the same effect;
         * isThirdLogin reads it.
         */
        private boolean isThirdLogin;
        private int RelationType;
        /**
         * Like isThirdLogin, this flag has two setters, setLogin and setIsLogin, that both assign
         * it. In the parcel it takes one byte.
         */
        private boolean isLogin;
        /**
         * Declared as List, but after a parcel round trip it holds the ArrayList built by
         * createTypedArrayList. A null list stays null, because writeTypedList records a negative
         * count for null and createTypedArrayList returns null when it reads one.
         */
        private List<MineAlbumModel.DataEntity.PhotosEntity> Albums;


        private String MebId;
        private String MebName;
        private String MebTypeId;

        private String thriLoginAvatar;

        private String Provider;
        /**
         * AuthStatus : 审核中
         */
        private String AuthStatus;
        /**
         * Stored beside the text AuthStatus with its own setter; nothing in this class keeps the
         * two in step, so callers that change one must set the other themselves.
         */
        private int AuthStatusCode;
        /**
         * AttentionCount : 1
         */
        private int AttentionCount;
        /**
         * Footprint : string
         */
        private String Footprint;
        private String ShareH5;
        private String ShowH5;
        private String CommonPoint;
        /**
         * Like AuthStatus and AuthStatusCode, the text and code pair here are set independently
         * and kept in separate parcel slots.
         */
        private String CommonPointCode;

        /**
         * FrequentPlaceStr : 广东,深圳,南山区
         */
        private String FrequentPlaceStr;
        /**
         * Distance : < 1公里
         */
        private String Distance;
        /**
         * OnlineStatus : 忙 离 开 在线
         */
        private String OnlineStatus;

        /**
         * Declared as ArrayList, which matches what createTypedArrayList returns when the parcel
         * is read back.
         */
        private ArrayList<FootprintListModel.DataEntity> FootprintList;
        /**
         * A single nested object rather than a list; it is parcelled with writeParcelable, so its
         * class name travels with it.
         */
        private UserTagsListViewModel.TagListEntity TagList;

        private int DynamicCount;
        private int FollowCount;

        /**
         * UserLevel : 等级
         */
        private int UserLevel;
        /**
         * UserLevel, UserExperience, UserDiffer and NextLevel are stored as given; no arithmetic
         * here relates one to another.
         */
        private int UserExperience;
        private int UserDiffer;
        /**
         * Unlike the other money values, which are ints, this one is a String, so it uses a string
         * slot in the parcel.
         */
        private String UserMoney;

        private int NextLevel;
        private boolean isShowPoint;
        private String rank_time;
        private String OffTime;
        /**
         * Kept as an int rather than a boolean, and getIsVIP returns the raw number, so any
         * meaning of particular values is left to callers.
         */
        private int IsVIP;
        /**
         * VIPExpirationDay : 30
         */
        private int VIPExpirationDay;
        /**
         * Stored and parcelled separately from Token; setting one never touches the other.
         */
        private String IMToken;
        private int NobilityLevel;
        private int UserTicket;
        private int OfficialTicket;
        private int OfficialMoney;
        private int IsRealName;
        private int CanLive;
        private int LiveCode;
        private String PushUrl;
        private int UserSubMoney;
        private int PutMoney;
        private int NobilityExDay;
        /**
         * Rebuilt on read through ContributionModel.CREATOR; as with the other typed lists, null
         * stays null.
         */
        private ArrayList<ContributionModel> HonorList;
        /**
         * IsMystery, IsAdmin and IsStranger are the last three values in the parcel, each taking
         * one byte.
         */
        private boolean IsMystery;

        private boolean IsAdmin;
        private boolean IsStranger;

        public int getVIPExpirationDay() {
            return VIPExpirationDay;
        }

        public void setVIPExpirationDay(int VIPExpirationDay) {
            this.VIPExpirationDay = VIPExpirationDay;
        }

        /**
         * Returns the stored int unchanged; a zero means only that the field was never set or was
         * set to zero.
         */
        public int getIsVIP() {
            return IsVIP;
        }

        public void setIsVIP(int IsVIP) {
            this.IsVIP = IsVIP;
        }

        public String getOffTime() {
            return OffTime;
        }

        public void setOffTime(String OffTime) {
            this.OffTime = OffTime;
        }

        /**
         * Reads isShowPoint; the matching setter is setShowPoint, so the bean pair drops the is
         * prefix from the field name.
         */
        public boolean isShowPoint() {
            return isShowPoint;
        }

        public void setShowPoint(boolean showPoint) {
            isShowPoint = showPoint;
        }

        public String getRank_time() {
            return rank_time;
        }

        public void setRank_time(String rank_time) {
            this.rank_time = rank_time;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public int getUserExperience() {
            return UserExperience;
        }

        public void setUserExperience(int UserExperience) {
            this.UserExperience = UserExperience;
        }

        public int getUserDiffer() {
            return UserDiffer;
        }

        public void setUserDiffer(int UserDiffer) {
            this.UserDiffer = UserDiffer;
        }

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String UserMoney) {
            this.UserMoney = UserMoney;
        }

        public int getAuthStatusCode() {
            return AuthStatusCode;
        }

        public void setAuthStatusCode(int AuthStatusCode) {
            this.AuthStatusCode = AuthStatusCode;
        }

        public String getShowH5() {
            return ShowH5;
        }

        public void setShowH5(String ShowH5) {
            this.ShowH5 = ShowH5;
        }

        /**
         * Assigns the same field as setIsThirdLogin; either can be used.
         */
        public void setThirdLogin(boolean thirdLogin) {
            isThirdLogin = thirdLogin;
        }

        /**
         * Assigns the same field as setIsLogin.
         */
        public void setLogin(boolean login) {
            isLogin = login;
        }

        public String getAuthStatus() {
            return AuthStatus;
        }

        public void setAuthStatus(String AuthStatus) {
            this.AuthStatus = AuthStatus;
        }

        public int getAttentionCount() {
            return AttentionCount;
        }

        public void setAttentionCount(int AttentionCount) {
            this.AttentionCount = AttentionCount;
        }

        public String getFootprint() {
            return Footprint;
        }

        public void setFootprint(String Footprint) {
            this.Footprint = Footprint;
        }

        public String getShareH5() {
            return ShareH5;
        }

        public void setShareH5(String ShareH5) {
            this.ShareH5 = ShareH5;
        }

        public String getCommonPoint() {
            return CommonPoint;
        }

        public void setCommonPoint(String CommonPoint) {
            this.CommonPoint = CommonPoint;
        }

        public String getCommonPointCode() {
            return CommonPointCode;
        }

        public void setCommonPointCode(String CommonPointCode) {
            this.CommonPointCode = CommonPointCode;
        }

        public String getFrequentPlaceStr() {
            return FrequentPlaceStr;
        }

        public void setFrequentPlaceStr(String FrequentPlaceStr) {
            this.FrequentPlaceStr = FrequentPlaceStr;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
        }

        public String getOnlineStatus() {
            return OnlineStatus;
        }

        public void setOnlineStatus(String OnlineStatus) {
            this.OnlineStatus = OnlineStatus;
        }

        public String getProvider() {
            return Provider;
        }

        public void setProvider(String provider) {
            Provider = provider;
        }

        public String getThriLoginAvatar() {
            return thriLoginAvatar;
        }

        public void setThriLoginAvatar(String thriLoginAvatar) {
            this.thriLoginAvatar = thriLoginAvatar;
        }

        public String getMebId() {
            return MebId;
        }

        public void setMebId(String MebId) {
            this.MebId = MebId;
        }

        public String getMebName() {
            return MebName;
        }

        public void setMebName(String MebName) {
            this.MebName = MebName;
        }

        public String getMebTypeId() {
            return MebTypeId;
        }

        public void setMebTypeId(String MebTypeId) {
            this.MebTypeId = MebTypeId;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        /**
         * Setters in this block take the values exactly as given; null and empty strings are
         * stored without checks.
         */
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

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setSignature(String Signature) {
            this.Signature = Signature;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public void setAvatarType(int AvatarType) {
            this.AvatarType = AvatarType;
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

        public String getSex() {
            return Sex;
        }

        public String getAddress() {
            return Address;
        }

        public String getSignature() {
            return Signature;
        }

        public String getArea() {
            return Area;
        }

        public String getProvince() {
            return Province;
        }

        public String getCity() {
            return City;
        }

        public String getAvatar() {
            return Avatar;
        }

        public int getAvatarType() {
            return AvatarType;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public boolean isThirdLogin() {
            return isThirdLogin;
        }

        public void setIsThirdLogin(boolean thirdLogin) {
            isThirdLogin = thirdLogin;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public String getBloodType() {
            return BloodType;
        }

        public void setBloodType(String bloodType) {
            BloodType = bloodType;
        }

        public String getFrequentPlace() {
            return FrequentPlace;
        }

        public void setFrequentPlace(String frequentPlace) {
            FrequentPlace = frequentPlace;
        }

        public String getOccupation() {
            return Occupation;
        }

        public void setOccupation(String occupation) {
            Occupation = occupation;
        }

        public String getHobbies() {
            return Hobbies;
        }

        public void setHobbies(String hobbies) {
            Hobbies = hobbies;
        }

        /**
         * Returns the same field as isInvisible, so both getters always agree.
         */
        public boolean getInvisible() {
            return Invisible;
        }

        public void setInvisible(boolean invisible) {
            Invisible = invisible;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getConstellation() {
            return Constellation;
        }

        public void setConstellation(String constellation) {
            Constellation = constellation;
        }

        public int getVipLevel() {
            return VipLevel;
        }

        public void setVipLevel(int vipLevel) {
            VipLevel = vipLevel;
        }

        public String getVipLevelImg() {
            return VipLevelImg;
        }

        public void setVipLevelImg(String vipLevelImg) {
            VipLevelImg = vipLevelImg;
        }

        /**
         * A second reader for Invisible, identical to getInvisible.
         */
        public boolean isInvisible() {
            return Invisible;
        }

        /**
         * Returns the live list reference, not a copy made here, so callers that modify it change
         * this record.
         */
        public List<MineAlbumModel.DataEntity.PhotosEntity> getAlbums() {
            return Albums;
        }

        public void setAlbums(List<MineAlbumModel.DataEntity.PhotosEntity> albums) {
            Albums = albums;
        }

        public int getRelationType() {
            return RelationType;
        }

        public void setRelationType(int relationType) {
            RelationType = relationType;
        }

        public boolean isLogin() {
            return isLogin;
        }

        /**
         * Same effect as setLogin.
         */
        public void setIsLogin(boolean login) {
            isLogin = login;
        }

        public ArrayList<FootprintListModel.DataEntity> getFootprintList() {
            return FootprintList;
        }

        public void setFootprintList(ArrayList<FootprintListModel.DataEntity> footprintList) {
            FootprintList = footprintList;
        }

        public UserTagsListViewModel.TagListEntity getTagList() {
            return TagList;
        }

        public void setTagList(UserTagsListViewModel.TagListEntity tagList) {
            TagList = tagList;
        }

        public int getDynamicCount() {
            return DynamicCount;
        }

        public void setDynamicCount(int dynamicCount) {
            DynamicCount = dynamicCount;
        }

        public int getFollowCount() {
            return FollowCount;
        }

        public void setFollowCount(int followCount) {
            FollowCount = followCount;
        }

        public int getNextLevel() {
            return NextLevel;
        }

        public void setNextLevel(int nextLevel) {
            NextLevel = nextLevel;
        }

        public String getIMToken() {
            return IMToken;
        }

        public void setIMToken(String IMToken) {
            this.IMToken = IMToken;
        }

        public int getNobilityLevel() {
            return NobilityLevel;
        }

        public void setNobilityLevel(int nobilityLevel) {
            NobilityLevel = nobilityLevel;
        }

        public int getUserTicket() {
            return UserTicket;
        }

        public void setUserTicket(int userTicket) {
            UserTicket = userTicket;
        }

        public int getOfficialTicket() {
            return OfficialTicket;
        }

        public void setOfficialTicket(int officialTicket) {
            OfficialTicket = officialTicket;
        }

        public int getOfficialMoney() {
            return OfficialMoney;
        }

        public void setOfficialMoney(int officialMoney) {
            OfficialMoney = officialMoney;
        }

        public int getIsRealName() {
            return IsRealName;
        }

        public void setIsRealName(int isRealName) {
            IsRealName = isRealName;
        }

        public int getCanLive() {
            return CanLive;
        }

        public void setCanLive(int canLive) {
            CanLive = canLive;
        }

        public int getLiveCode() {
            return LiveCode;
        }

        public void setLiveCode(int liveCode) {
            LiveCode = liveCode;
        }

        public String getPushUrl() {
            return PushUrl;
        }

        public void setPushUrl(String pushUrl) {
            PushUrl = pushUrl;
        }

        public int getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(int userSubMoney) {
            UserSubMoney = userSubMoney;
        }

        public int getPutMoney() {
            return PutMoney;
        }

        public void setPutMoney(int putMoney) {
            PutMoney = putMoney;
        }

        /**
         * Returns the stored list itself; after unparcelling this is the list created from
         * ContributionModel.CREATOR.
         */
        public ArrayList<ContributionModel> getHonorList() {
            return HonorList;
        }

        public void setHonorList(ArrayList<ContributionModel> honorList) {
            HonorList = honorList;
        }

        public int getNobilityExDay() {
            return NobilityExDay;
        }

        public void setNobilityExDay(int nobilityExDay) {
            NobilityExDay = nobilityExDay;
        }

        public boolean isMystery() {
            return IsMystery;
        }

        public void setMystery(boolean mystery) {
            IsMystery = mystery;
        }

        public boolean isAdmin() {
            return IsAdmin;
        }

        public void setAdmin(boolean admin) {
            IsAdmin = admin;
        }

        public boolean isStranger() {
            return IsStranger;
        }

        public void setStranger(boolean stranger) {
            IsStranger = stranger;
        }

        /**
         * Builds one string from every field in declaration order. Strings are wrapped in single
         * quotes, nulls print as null, and the lists and TagList print through their own toString.
         * A new field is absent from this output until it is added here.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "Account='" + Account + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", Token='" + Token + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", Password='" + Password + '\'' +
                    ", Age=" + Age +
                    ", Sex='" + Sex + '\'' +
                    ", Address='" + Address + '\'' +
                    ", Signature='" + Signature + '\'' +
                    ", Area='" + Area + '\'' +
                    ", Province='" + Province + '\'' +
                    ", City='" + City + '\'' +
                    ", Avatar='" + Avatar + '\'' +
                    ", Birthday='" + Birthday + '\'' +
                    ", BloodType='" + BloodType + '\'' +
                    ", FrequentPlace='" + FrequentPlace + '\'' +
                    ", Occupation='" + Occupation + '\'' +
                    ", Hobbies='" + Hobbies + '\'' +
                    ", Invisible=" + Invisible +
                    ", Email='" + Email + '\'' +
                    ", Constellation='" + Constellation + '\'' +
                    ", VipLevel=" + VipLevel +
                    ", VipLevelImg='" + VipLevelImg + '\'' +
                    ", AvatarType=" + AvatarType +
                    ", isThirdLogin=" + isThirdLogin +
                    ", RelationType=" + RelationType +
                    ", isLogin=" + isLogin +
                    ", Albums=" + Albums +
                    ", MebId='" + MebId + '\'' +
                    ", MebName='" + MebName + '\'' +
                    ", MebTypeId='" + MebTypeId + '\'' +
                    ", thriLoginAvatar='" + thriLoginAvatar + '\'' +
                    ", Provider='" + Provider + '\'' +
                    ", AuthStatus='" + AuthStatus + '\'' +
                    ", AuthStatusCode=" + AuthStatusCode +
                    ", AttentionCount=" + AttentionCount +
                    ", Footprint='" + Footprint + '\'' +
                    ", ShareH5='" + ShareH5 + '\'' +
                    ", ShowH5='" + ShowH5 + '\'' +
                    ", CommonPoint='" + CommonPoint + '\'' +
                    ", CommonPointCode='" + CommonPointCode + '\'' +
                    ", FrequentPlaceStr='" + FrequentPlaceStr + '\'' +
                    ", Distance='" + Distance + '\'' +
                    ", OnlineStatus='" + OnlineStatus + '\'' +
                    ", FootprintList=" + FootprintList +
                    ", TagList=" + TagList +
                    ", DynamicCount=" + DynamicCount +
                    ", FollowCount=" + FollowCount +
                    ", UserLevel=" + UserLevel +
                    ", UserExperience=" + UserExperience +
                    ", UserDiffer=" + UserDiffer +
                    ", UserMoney='" + UserMoney + '\'' +
                    ", NextLevel=" + NextLevel +
                    ", isShowPoint=" + isShowPoint +
                    ", rank_time='" + rank_time + '\'' +
                    ", OffTime='" + OffTime + '\'' +
                    ", IsVIP=" + IsVIP +
                    ", VIPExpirationDay=" + VIPExpirationDay +
                    ", IMToken='" + IMToken + '\'' +
                    ", NobilityLevel=" + NobilityLevel +
                    ", UserTicket=" + UserTicket +
                    ", OfficialTicket=" + OfficialTicket +
                    ", OfficialMoney=" + OfficialMoney +
                    ", IsRealName=" + IsRealName +
                    ", CanLive=" + CanLive +
                    ", LiveCode=" + LiveCode +
                    ", PushUrl='" + PushUrl + '\'' +
                    ", UserSubMoney=" + UserSubMoney +
                    ", PutMoney=" + PutMoney +
                    ", HonorList=" + HonorList +
                    ", NobilityExDay=" + NobilityExDay +
                    ", IsMystery=" + IsMystery +
                    ", IsAdmin=" + IsAdmin +
                    ", IsStranger=" + IsStranger +
                    '}';
        }


        /**
         * Returns 0, so the CONTENTS_FILE_DESCRIPTOR bit is not set; none of the values written in
         * writeToParcel is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes every field in a fixed order that the Parcel constructor must read back exactly,
         * type for type. Strings use writeString, ints writeInt, booleans one byte, lists
         * writeTypedList and TagList writeParcelable. If the two sides ever differ in order or
         * type, every later read is shifted onto the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Account);
            dest.writeString(this.UserID);
            dest.writeString(this.Token);
            dest.writeString(this.NickName);
            dest.writeString(this.Mobile);
            dest.writeString(this.Password);
            dest.writeInt(this.Age);
            dest.writeString(this.Sex);
            dest.writeString(this.Address);
            dest.writeString(this.Signature);
            dest.writeString(this.Area);
            dest.writeString(this.Province);
            dest.writeString(this.City);
            dest.writeString(this.Avatar);
            dest.writeString(this.Birthday);
            dest.writeString(this.BloodType);
            dest.writeString(this.FrequentPlace);
            dest.writeString(this.Occupation);
            dest.writeString(this.Hobbies);
            // Booleans are written as one byte, 1 for true and 0 for false; for example, Invisible
            // true writes 1, and the constructor's readByte() != 0 turns it back into true.
            dest.writeByte(this.Invisible ? (byte) 1 : (byte) 0);
            dest.writeString(this.Email);
            dest.writeString(this.Constellation);
            dest.writeInt(this.VipLevel);
            dest.writeString(this.VipLevelImg);
            dest.writeInt(this.AvatarType);
            dest.writeByte(this.isThirdLogin ? (byte) 1 : (byte) 0);
            dest.writeInt(this.RelationType);
            dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
            // Writes the element count followed by each photo's own writeToParcel output; a null
            // list writes only a negative count.
            dest.writeTypedList(this.Albums);
            dest.writeString(this.MebId);
            dest.writeString(this.MebName);
            dest.writeString(this.MebTypeId);
            dest.writeString(this.thriLoginAvatar);
            dest.writeString(this.Provider);
            dest.writeString(this.AuthStatus);
            dest.writeInt(this.AuthStatusCode);
            dest.writeInt(this.AttentionCount);
            dest.writeString(this.Footprint);
            dest.writeString(this.ShareH5);
            dest.writeString(this.ShowH5);
            dest.writeString(this.CommonPoint);
            dest.writeString(this.CommonPointCode);
            dest.writeString(this.FrequentPlaceStr);
            dest.writeString(this.Distance);
            dest.writeString(this.OnlineStatus);
            dest.writeTypedList(this.FootprintList);
            // Records TagList's class name before its contents and passes the caller's flags
            // through; a null TagList is written as a null name.
            dest.writeParcelable(this.TagList, flags);
            dest.writeInt(this.DynamicCount);
            dest.writeInt(this.FollowCount);
            dest.writeInt(this.UserLevel);
            dest.writeInt(this.UserExperience);
            dest.writeInt(this.UserDiffer);
            dest.writeString(this.UserMoney);
            dest.writeInt(this.NextLevel);
            dest.writeByte(this.isShowPoint ? (byte) 1 : (byte) 0);
            dest.writeString(this.rank_time);
            dest.writeString(this.OffTime);
            dest.writeInt(this.IsVIP);
            dest.writeInt(this.VIPExpirationDay);
            dest.writeString(this.IMToken);
            dest.writeInt(this.NobilityLevel);
            dest.writeInt(this.UserTicket);
            dest.writeInt(this.OfficialTicket);
            dest.writeInt(this.OfficialMoney);
            dest.writeInt(this.IsRealName);
            dest.writeInt(this.CanLive);
            dest.writeInt(this.LiveCode);
            dest.writeString(this.PushUrl);
            dest.writeInt(this.UserSubMoney);
            dest.writeInt(this.PutMoney);
            dest.writeInt(this.NobilityExDay);
            // Same scheme as Albums and FootprintList: a count, then each ContributionModel, or a
            // negative count for null.
            dest.writeTypedList(this.HonorList);
            dest.writeByte(this.IsMystery ? (byte) 1 : (byte) 0);
            dest.writeByte(this.IsAdmin ? (byte) 1 : (byte) 0);
            dest.writeByte(this.IsStranger ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves every field at its default, so an instance built here parcels null strings and
         * lists, zeros and false values until its setters are called.
         */
        public Data() {
        }

        /**
         * Restores fields in the same order writeToParcel wrote them. It reads straight from the
         * parcel's current position, so it expects the parcel to hold exactly one Data record
         * written by writeToParcel.
         */
        protected Data(Parcel in) {
            this.Account = in.readString();
            this.UserID = in.readString();
            this.Token = in.readString();
            this.NickName = in.readString();
            this.Mobile = in.readString();
            this.Password = in.readString();
            this.Age = in.readInt();
            this.Sex = in.readString();
            this.Address = in.readString();
            this.Signature = in.readString();
            this.Area = in.readString();
            this.Province = in.readString();
            this.City = in.readString();
            this.Avatar = in.readString();
            this.Birthday = in.readString();
            this.BloodType = in.readString();
            this.FrequentPlace = in.readString();
            this.Occupation = in.readString();
            this.Hobbies = in.readString();
            // Any nonzero byte is read as true; writeToParcel only ever writes 1 or 0.
            this.Invisible = in.readByte() != 0;
            this.Email = in.readString();
            this.Constellation = in.readString();
            this.VipLevel = in.readInt();
            this.VipLevelImg = in.readString();
            this.AvatarType = in.readInt();
            this.isThirdLogin = in.readByte() != 0;
            this.RelationType = in.readInt();
            this.isLogin = in.readByte() != 0;
            // Uses the photo type's CREATOR to rebuild each element and returns an ArrayList, or
            // null if a null list was written.
            this.Albums = in.createTypedArrayList(MineAlbumModel.DataEntity.PhotosEntity.CREATOR);
            this.MebId = in.readString();
            this.MebName = in.readString();
            this.MebTypeId = in.readString();
            this.thriLoginAvatar = in.readString();
            this.Provider = in.readString();
            this.AuthStatus = in.readString();
            this.AuthStatusCode = in.readInt();
            this.AttentionCount = in.readInt();
            this.Footprint = in.readString();
            this.ShareH5 = in.readString();
            this.ShowH5 = in.readString();
            this.CommonPoint = in.readString();
            this.CommonPointCode = in.readString();
            this.FrequentPlaceStr = in.readString();
            this.Distance = in.readString();
            this.OnlineStatus = in.readString();
            // Rebuilt with FootprintListModel.DataEntity.CREATOR, matching the writeTypedList call
            // in writeToParcel.
            this.FootprintList = in.createTypedArrayList(FootprintListModel.DataEntity.CREATOR);
            // The class loader of TagListEntity is used to resolve the class name that
            // writeParcelable recorded; a null name written for a null TagList reads back as null.
            this.TagList = in.readParcelable(UserTagsListViewModel.TagListEntity.class.getClassLoader());
            this.DynamicCount = in.readInt();
            this.FollowCount = in.readInt();
            this.UserLevel = in.readInt();
            this.UserExperience = in.readInt();
            this.UserDiffer = in.readInt();
            this.UserMoney = in.readString();
            this.NextLevel = in.readInt();
            this.isShowPoint = in.readByte() != 0;
            this.rank_time = in.readString();
            this.OffTime = in.readString();
            this.IsVIP = in.readInt();
            this.VIPExpirationDay = in.readInt();
            this.IMToken = in.readString();
            this.NobilityLevel = in.readInt();
            this.UserTicket = in.readInt();
            this.OfficialTicket = in.readInt();
            this.OfficialMoney = in.readInt();
            this.IsRealName = in.readInt();
            this.CanLive = in.readInt();
            this.LiveCode = in.readInt();
            this.PushUrl = in.readString();
            this.UserSubMoney = in.readInt();
            this.PutMoney = in.readInt();
            this.NobilityExDay = in.readInt();
            // Must stay after NobilityExDay and before the three trailing boolean bytes to line up
            // with writeToParcel.
            this.HonorList = in.createTypedArrayList(ContributionModel.CREATOR);
            this.IsMystery = in.readByte() != 0;
            this.IsAdmin = in.readByte() != 0;
            this.IsStranger = in.readByte() != 0;
        }

        /**
         * Parcelable needs a public static final field named CREATOR; the framework and
         * createTypedArrayList callers use it to rebuild Data values.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which reads exactly the values
                // writeToParcel wrote.
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the framework fills
                // it.
                return new Data[size];
            }
        };

    }
}
