/*
 * Holds one live room's data as a plain mutable object tree: the outer object wraps a single
 * DataEntity, which holds an ArrayList of GiftListEntity items and one ShareDTO. Every getter
 * returns its field directly and every setter assigns its argument with no checks or copies, so
 * callers share the same list and nested objects. GiftListEntity alone implements Parcelable,
 * writing and reading its sixteen values in one fixed order so a gift can be placed in an Intent
 * or Bundle and rebuilt later. The toString methods nest, so printing the outer object prints
 * every room field, each gift and the share data.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 房间所有信息
 */
public class LiveRoomAllViewModel extends Base {

    /**
     * The only state this class adds to Base; it stays null until setData is called, and getData
     * then returns null, so callers must check it before reading room fields.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        // Concatenation calls DataEntity.toString, and a null Data prints as "Data=null" instead
        // of throwing.
        return "LiveRoomAllViewModel{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Mutable holder for the room fields, with no constructor logic and no validation in any
     * setter. Unset primitives read as their Java defaults (int 0, boolean false, double 0.0), and
     * unset strings and objects read as null, so a 0 or false cannot be told apart from a value
     * that was never set.
     */
    public static class DataEntity {
        private int UserTotleTiket;
        private String Title;//标题
        private int Status;//状态
        private String Images;//roomLivePic
        private int Sponsor;//用户id
        private String StartAt;
        private String EndAt;
        private String Content;
        private int Type;
        /**
         * Two accessor pairs reach this one field: isPublic/setPublic and isIsPublic/setIsPublic.
         * A write through either setter is seen by both getters.
         */
        private boolean IsPublic;
        private String ATList;
        private boolean Deleted;
        /**
         * Shared in the same way by isTop/setTop and isIsTop/setIsTop.
         */
        private boolean IsTop;//能否置顶
        private String TopStartDate;
        private String TopEndDate;
        private String TopLabel;
        private int SortNo;
        private String AddSortNo;
        private int ShareCount;
        private String CID;
        private String HttpPullUrl;
        private String HlsPullUrl;
        private String RtmpPullUrl;
        private int Reward;
        private int Ticket;
        private int LiveNum;
        /**
         * Declared as a String here, unlike the numeric counters around it, so any arithmetic on
         * it needs parsing first.
         */
        private String RobotNum;
        private int HistoryLiveNum;
        private int IMRoomID;//im房间号
        private String ManagerList;
        /**
         * Shared in the same way by isGame/setGame and isIsGame/setIsGame.
         */
        private boolean IsGame;
        private String GameSetting;
        private String LookBackLiveUrl;
        private int HotelID;
        private String HotelName;
        private double Latitude;
        private double Longitude;
        private int ID;
        private String CreateTime;
        private String UpdateTime;
        /**
         * Keeps whatever list reference is set, including null; nothing here creates an empty list
         * by default.
         */
        private ArrayList<GiftListEntity> GiftList;
        private int GetAnchorTiket;
        private String AnchorName;
        private int LiveCode;//直播状态码

        /**
         * These accessors appear above the Signature field's declaration, which Java allows
         * because field order inside a class does not limit where methods may use it.
         */
        public String getSignature() {
            return Signature;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        /**
         * Defaults to false until setFocused is called.
         */
        private boolean IsFocused;

        /**
         * Null until setShareDTO is called; toString then prints "shareDTO=null".
         */
        private ShareDTO shareDTO;
        private int liveDurationTime;

        private String LiveNotice;//公告

        private String Signature;

        public String getLiveNotice() {
            return LiveNotice;
        }

        public void setLiveNotice(String liveNotice) {
            LiveNotice = liveNotice;
        }

        public int getLiveDurationTime() {
            return liveDurationTime;
        }

        public void setLiveDurationTime(int liveDurationTime) {
            this.liveDurationTime = liveDurationTime;
        }

        public ShareDTO getShareDTO() {
            return shareDTO;
        }

        public void setShareDTO(ShareDTO shareDTO) {
            this.shareDTO = shareDTO;
        }

        public boolean isFocused() {
            return IsFocused;
        }

        public void setFocused(boolean focused) {
            IsFocused = focused;
        }

        public int getLiveCode() {
            return LiveCode;
        }

        public void setLiveCode(int liveCode) {
            LiveCode = liveCode;
        }

        /**
         * Reads the same field as isIsPublic.
         */
        public boolean isPublic() {
            return IsPublic;
        }

        /**
         * Writes the same field as setIsPublic. For example, setPublic(true) followed by
         * isIsPublic() returns true.
         */
        public void setPublic(boolean aPublic) {
            IsPublic = aPublic;
        }

        /**
         * Reads the same field as isIsTop.
         */
        public boolean isTop() {

            return IsTop;
        }

        /**
         * Writes the same field as setIsTop, so the last call through either setter wins.
         */
        public void setTop(boolean top) {
            IsTop = top;
        }

        /**
         * Reads the same field as isIsGame.
         */
        public boolean isGame() {
            return IsGame;
        }

        /**
         * Writes the same field as setIsGame, so the last call through either setter wins.
         */
        public void setGame(boolean game) {
            IsGame = game;
        }

        public int getGetAnchorTiket() {
            return GetAnchorTiket;
        }

        public void setGetAnchorTiket(int getAnchorTiket) {
            GetAnchorTiket = getAnchorTiket;
        }

        public String getAnchorName() {
            return AnchorName;
        }

        public void setAnchorName(String anchorName) {
            AnchorName = anchorName;
        }

        public int getUserTotleTiket() {
            return UserTotleTiket;
        }

        public void setUserTotleTiket(int userTotleTiket) {
            UserTotleTiket = userTotleTiket;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String images) {
            Images = images;
        }

        public int getSponsor() {
            return Sponsor;
        }

        public void setSponsor(int sponsor) {
            Sponsor = sponsor;
        }

        public String getStartAt() {
            return StartAt;
        }

        public void setStartAt(String startAt) {
            StartAt = startAt;
        }

        public String getEndAt() {
            return EndAt;
        }

        public void setEndAt(String endAt) {
            EndAt = endAt;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        /**
         * Duplicate getter for IsPublic, returning exactly what isPublic returns.
         */
        public boolean isIsPublic() {
            return IsPublic;
        }

        /**
         * Duplicate setter for IsPublic. It overwrites any value stored through setPublic.
         */
        public void setIsPublic(boolean IsPublic) {
            this.IsPublic = IsPublic;
        }

        public String getATList() {
            return ATList;
        }

        public void setATList(String ATList) {
            this.ATList = ATList;
        }

        public boolean isDeleted() {
            return Deleted;
        }

        public void setDeleted(boolean Deleted) {
            this.Deleted = Deleted;
        }

        /**
         * Duplicate getter for IsTop, returning exactly what isTop returns.
         */
        public boolean isIsTop() {
            return IsTop;
        }

        /**
         * Duplicate setter for IsTop. It overwrites any value stored through setTop.
         */
        public void setIsTop(boolean IsTop) {
            this.IsTop = IsTop;
        }

        public String getTopStartDate() {
            return TopStartDate;
        }

        public void setTopStartDate(String TopStartDate) {
            this.TopStartDate = TopStartDate;
        }

        public String getTopEndDate() {
            return TopEndDate;
        }

        public void setTopEndDate(String TopEndDate) {
            this.TopEndDate = TopEndDate;
        }

        public String getTopLabel() {
            return TopLabel;
        }

        public void setTopLabel(String TopLabel) {
            this.TopLabel = TopLabel;
        }

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }

        public String getAddSortNo() {
            return AddSortNo;
        }

        public void setAddSortNo(String AddSortNo) {
            this.AddSortNo = AddSortNo;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int ShareCount) {
            this.ShareCount = ShareCount;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getHttpPullUrl() {
            return HttpPullUrl;
        }

        public void setHttpPullUrl(String HttpPullUrl) {
            this.HttpPullUrl = HttpPullUrl;
        }

        public String getHlsPullUrl() {
            return HlsPullUrl;
        }

        public void setHlsPullUrl(String HlsPullUrl) {
            this.HlsPullUrl = HlsPullUrl;
        }

        public String getRtmpPullUrl() {
            return RtmpPullUrl;
        }

        public void setRtmpPullUrl(String RtmpPullUrl) {
            this.RtmpPullUrl = RtmpPullUrl;
        }

        public int getReward() {
            return Reward;
        }

        public void setReward(int Reward) {
            this.Reward = Reward;
        }

        public int getTicket() {
            return Ticket;
        }

        public void setTicket(int Ticket) {
            this.Ticket = Ticket;
        }

        public int getLiveNum() {
            return LiveNum;
        }

        public void setLiveNum(int LiveNum) {
            this.LiveNum = LiveNum;
        }

        public String getRobotNum() {
            return RobotNum;
        }

        public void setRobotNum(String RobotNum) {
            this.RobotNum = RobotNum;
        }

        public int getHistoryLiveNum() {
            return HistoryLiveNum;
        }

        public void setHistoryLiveNum(int HistoryLiveNum) {
            this.HistoryLiveNum = HistoryLiveNum;
        }

        public int getIMRoomID() {
            return IMRoomID;
        }

        public void setIMRoomID(int IMRoomID) {
            this.IMRoomID = IMRoomID;
        }

        public String getManagerList() {
            return ManagerList;
        }

        public void setManagerList(String ManagerList) {
            this.ManagerList = ManagerList;
        }

        /**
         * Duplicate getter for IsGame, returning exactly what isGame returns.
         */
        public boolean isIsGame() {
            return IsGame;
        }

        /**
         * Duplicate setter for IsGame. It overwrites any value stored through setGame.
         */
        public void setIsGame(boolean IsGame) {
            this.IsGame = IsGame;
        }

        public String getGameSetting() {
            return GameSetting;
        }

        public void setGameSetting(String GameSetting) {
            this.GameSetting = GameSetting;
        }

        public String getLookBackLiveUrl() {
            return LookBackLiveUrl;
        }

        public void setLookBackLiveUrl(String LookBackLiveUrl) {
            this.LookBackLiveUrl = LookBackLiveUrl;
        }

        public int getHotelID() {
            return HotelID;
        }

        public void setHotelID(int HotelID) {
            this.HotelID = HotelID;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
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

        public ArrayList<GiftListEntity> getGiftList() {
            // Returns the stored list itself, not a copy, so adding, removing or changing the
            // selection of items through the result changes this entity. It returns null if no
            // list was set.
            return GiftList;
        }

        public void setGiftList(ArrayList<GiftListEntity> GiftList) {
            // Stores the caller's list reference without copying, so later changes the caller
            // makes to that list show up here.
            this.GiftList = GiftList;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numbers and booleans are not; a null
            // string prints as 'null' inside the quotes. GiftList is printed by ArrayList, which
            // calls each GiftListEntity.toString in turn. For example, Title "A" and Status 2
            // start the output as DataEntity{UserTotleTiket=0, Title='A', Status=2, ...
            return "DataEntity{" +
                    "UserTotleTiket=" + UserTotleTiket +
                    ", Title='" + Title + '\'' +
                    ", Status=" + Status +
                    ", Images='" + Images + '\'' +
                    ", Sponsor=" + Sponsor +
                    ", StartAt='" + StartAt + '\'' +
                    ", EndAt='" + EndAt + '\'' +
                    ", Content='" + Content + '\'' +
                    ", Type=" + Type +
                    ", IsPublic=" + IsPublic +
                    ", ATList='" + ATList + '\'' +
                    ", Deleted=" + Deleted +
                    ", IsTop=" + IsTop +
                    ", TopStartDate='" + TopStartDate + '\'' +
                    ", TopEndDate='" + TopEndDate + '\'' +
                    ", TopLabel='" + TopLabel + '\'' +
                    ", SortNo=" + SortNo +
                    ", AddSortNo='" + AddSortNo + '\'' +
                    ", ShareCount=" + ShareCount +
                    ", CID='" + CID + '\'' +
                    ", HttpPullUrl='" + HttpPullUrl + '\'' +
                    ", HlsPullUrl='" + HlsPullUrl + '\'' +
                    ", RtmpPullUrl='" + RtmpPullUrl + '\'' +
                    ", Reward=" + Reward +
                    ", Ticket=" + Ticket +
                    ", LiveNum=" + LiveNum +
                    ", RobotNum='" + RobotNum + '\'' +
                    ", HistoryLiveNum=" + HistoryLiveNum +
                    ", IMRoomID=" + IMRoomID +
                    ", ManagerList='" + ManagerList + '\'' +
                    ", IsGame=" + IsGame +
                    ", GameSetting='" + GameSetting + '\'' +
                    ", LookBackLiveUrl='" + LookBackLiveUrl + '\'' +
                    ", HotelID=" + HotelID +
                    ", HotelName='" + HotelName + '\'' +
                    ", Latitude=" + Latitude +
                    ", Longitude=" + Longitude +
                    ", ID=" + ID +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    ", GiftList=" + GiftList +
                    ", GetAnchorTiket=" + GetAnchorTiket +
                    ", AnchorName='" + AnchorName + '\'' +
                    ", LiveCode=" + LiveCode +
                    ", IsFocused=" + IsFocused +
                    ", shareDTO=" + shareDTO +
                    ", liveDurationTime=" + liveDurationTime +
                    ", LiveNotice='" + LiveNotice + '\'' +
                    ", Signature='" + Signature + '\'' +
                    '}';
        }

        /**
         * A gift entry that can travel in a Parcel. The Parcel carries only values in sequence,
         * with no field names, so the write order in writeToParcel and the read order in the
         * constructor must stay identical.
         */
        public static class GiftListEntity implements Parcelable {
            private String GiftTypeName;
            private String GiftEffectName;
            private String GiftName;
            private int GiftPrice;//花费
            private int GiftType;
            private String GiftImage;
            private String GiftEffect;//礼物特效动画 图片地址
            private int Experience;
            private int Sort;
            private int Flag;
            private String Remark;
            private int ToUserExperience;
            private int ID;
            private String CreateTime;
            private String UpdateTime;
            /**
             * Unlike the other fields, this one uses a lowercase name. It is still written to the
             * Parcel as one byte, so a selection made before parcelling survives the round trip.
             */
            private boolean isSelected;

            /**
             * Reads the sixteen values in the exact order writeToParcel wrote them. If a string
             * read were swapped with an int read, every later field would be read from the wrong
             * position and the result would be wrong or the read would fail.
             */
            protected GiftListEntity(Parcel in) {
                GiftTypeName = in.readString();
                GiftEffectName = in.readString();
                GiftName = in.readString();
                GiftPrice = in.readInt();
                GiftType = in.readInt();
                GiftImage = in.readString();
                GiftEffect = in.readString();
                Experience = in.readInt();
                Sort = in.readInt();
                Flag = in.readInt();
                Remark = in.readString();
                ToUserExperience = in.readInt();
                ID = in.readInt();
                CreateTime = in.readString();
                UpdateTime = in.readString();
                // Any nonzero byte is read as true. writeToParcel writes 1 for true and 0 for
                // false, so true maps to 1, and 1 != 0 gives back true.
                isSelected = in.readByte() != 0;
            }

            /**
             * Android requires a public static CREATOR on a Parcelable so it can rebuild
             * instances. Here it only forwards to the protected Parcel constructor.
             */
            public static final Creator<GiftListEntity> CREATOR = new Creator<GiftListEntity>() {
                @Override
                public GiftListEntity createFromParcel(Parcel in) {
                    return new GiftListEntity(in);
                }

                @Override
                public GiftListEntity[] newArray(int size) {
                    // Returns an array of the requested size with every slot null; Android fills
                    // the slots afterwards.
                    return new GiftListEntity[size];
                }
            };

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getGiftTypeName() {
                return GiftTypeName;
            }

            public void setGiftTypeName(String GiftTypeName) {
                this.GiftTypeName = GiftTypeName;
            }

            public String getGiftEffectName() {
                return GiftEffectName;
            }

            public void setGiftEffectName(String GiftEffectName) {
                this.GiftEffectName = GiftEffectName;
            }

            public String getGiftName() {
                return GiftName;
            }

            public void setGiftName(String GiftName) {
                this.GiftName = GiftName;
            }

            public int getGiftPrice() {
                return GiftPrice;
            }

            public void setGiftPrice(int GiftPrice) {
                this.GiftPrice = GiftPrice;
            }

            public int getGiftType() {
                return GiftType;
            }

            public void setGiftType(int GiftType) {
                this.GiftType = GiftType;
            }

            public String getGiftImage() {
                return GiftImage;
            }

            public void setGiftImage(String GiftImage) {
                this.GiftImage = GiftImage;
            }

            public String getGiftEffect() {
                return GiftEffect;
            }

            public void setGiftEffect(String GiftEffect) {
                this.GiftEffect = GiftEffect;
            }

            public int getExperience() {
                return Experience;
            }

            public void setExperience(int Experience) {
                this.Experience = Experience;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int Flag) {
                this.Flag = Flag;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getToUserExperience() {
                return ToUserExperience;
            }

            public void setToUserExperience(int ToUserExperience) {
                this.ToUserExperience = ToUserExperience;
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

            @Override
            public String toString() {
                // Lists all sixteen fields, isSelected included, in the same style as
                // DataEntity.toString.
                return "GiftListEntity{" +
                        "GiftTypeName='" + GiftTypeName + '\'' +
                        ", GiftEffectName='" + GiftEffectName + '\'' +
                        ", GiftName='" + GiftName + '\'' +
                        ", GiftPrice=" + GiftPrice +
                        ", GiftType=" + GiftType +
                        ", GiftImage='" + GiftImage + '\'' +
                        ", GiftEffect='" + GiftEffect + '\'' +
                        ", Experience=" + Experience +
                        ", Sort=" + Sort +
                        ", Flag=" + Flag +
                        ", Remark='" + Remark + '\'' +
                        ", ToUserExperience=" + ToUserExperience +
                        ", ID=" + ID +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", UpdateTime='" + UpdateTime + '\'' +
                        ", isSelected=" + isSelected +
                        '}';
            }

            @Override
            public int describeContents() {
                // Zero means the Parcel holds no file descriptors or other special objects for
                // this gift.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order of these writes is the Parcel format. Any field added, removed or
                // moved here must be changed at the same position in the Parcel constructor.
                dest.writeString(GiftTypeName);
                dest.writeString(GiftEffectName);
                dest.writeString(GiftName);
                dest.writeInt(GiftPrice);
                dest.writeInt(GiftType);
                dest.writeString(GiftImage);
                dest.writeString(GiftEffect);
                dest.writeInt(Experience);
                dest.writeInt(Sort);
                dest.writeInt(Flag);
                dest.writeString(Remark);
                dest.writeInt(ToUserExperience);
                dest.writeInt(ID);
                dest.writeString(CreateTime);
                dest.writeString(UpdateTime);
                // The boolean is stored as one byte, 1 for true and 0 for false, because it is
                // read back with a nonzero check.
                dest.writeByte((byte) (isSelected ? 1 : 0));
            }
        }

        /**
         * Holds four share strings (title, content, image, url) with lowercase field names, unlike
         * the rest of the model. It is not Parcelable and has no checks, so every field may be
         * null.
         */
        public static class ShareDTO {

            private String title;
            private String content;
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Prints each of the four strings in single quotes, showing 'null' for unset ones.
                return "ShareDTO{" +
                        "title='" + title + '\'' +
                        ", content='" + content + '\'' +
                        ", image='" + image + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
