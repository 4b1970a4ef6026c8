/*
 * Holds one live room's data as a wrapper around a single DataEntity of plain fields, with a
 * getter and setter for each. It has no gift list, share data, focus flag, anchor name, live code,
 * notice or signature fields, unlike LiveRoomAllViewModel.DataEntity. Every setter stores its
 * argument as given, so unset values stay at Java defaults or null.
 */
package com.alvetia.lovehotel.model;

/**
 * 直播间信息
 */
public class LiveRoomModel extends Base {

    /**
     * The only state added to Base; it is null until setData is called, so getData can return
     * null.
     */
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Mutable holder with no validation. AddSortNo and RobotNum are declared as int here but as
     * String in LiveRoomAllViewModel.DataEntity, so copying a room between the two models needs an
     * explicit conversion for those two fields.
     */
    public static class DataEntity {
        private String Title;//房间名称
        private int Status;//房间状态
        private String Images;//房间封面图
        private int Sponsor;
        private String StartAt;
        private String EndAt;
        private String Content;
        private int Type;
        private boolean IsPublic;
        private String ATList;
        private boolean Deleted;
        private boolean IsTop;
        private String TopStartDate;
        private String TopEndDate;
        private String TopLabel;
        private int SortNo;
        /**
         * An int here, so it reads as 0 when never set.
         */
        private int AddSortNo;
        private int ShareCount;
        private String CID;
        private String HttpPullUrl;
        private String HlsPullUrl;
        private String RtmpPullUrl;
        private int Reward;//收益钻石数
        private int Ticket;
        private int LiveNum;//直播间人数
        /**
         * An int here, unlike the String RobotNum in LiveRoomAllViewModel.DataEntity.
         */
        private int RobotNum;//机器人数
        private int HistoryLiveNum;
        private int IMRoomID;
        private String ManagerList;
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
         * Uses a lowercase name, unlike the other fields; it reads as 0 until set.
         */
        private int liveDurationTime;

        public int getLiveDurationTime() {
            return liveDurationTime;
        }

        public void setLiveDurationTime(int liveDurationTime) {
            this.liveDurationTime = liveDurationTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public int getSponsor() {
            return Sponsor;
        }

        public void setSponsor(int Sponsor) {
            this.Sponsor = Sponsor;
        }

        public String getStartAt() {
            return StartAt;
        }

        public void setStartAt(String StartAt) {
            this.StartAt = StartAt;
        }

        public String getEndAt() {
            return EndAt;
        }

        public void setEndAt(String EndAt) {
            this.EndAt = EndAt;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        /**
         * Only this one accessor pair exists for IsPublic in this model, so isIsPublic-style calls
         * from the other model do not compile against this class.
         */
        public boolean isPublic() {
            return IsPublic;
        }

        /**
         * Stores the flag as given; with no call it stays false.
         */
        public void setPublic(boolean Public) {
            IsPublic = Public;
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
         * Only isTop/setTop reach this field here.
         */
        public boolean isTop() {
            return IsTop;
        }

        public void setTop(boolean Top) {
            IsTop = Top;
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

        /**
         * Returns an int, so a caller written against the String-typed getter in
         * LiveRoomAllViewModel.DataEntity must be changed to use it.
         */
        public int getAddSortNo() {
            return AddSortNo;
        }

        public void setAddSortNo(int AddSortNo) {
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

        /**
         * Returns an int count. It reads 0 both when unset and when the stored count is zero.
         */
        public int getRobotNum() {
            return RobotNum;
        }

        public void setRobotNum(int RobotNum) {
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
         * Only isGame/setGame reach this field here.
         */
        public boolean isGame() {
            return IsGame;
        }

        public void setGame(boolean Game) {
            IsGame = Game;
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

        @Override
        public String toString() {
            // String fields are quoted and the numeric AddSortNo and RobotNum are not; a null
            // string prints as 'null'. For example, Title "R" with RobotNum 3 yields
            // DataEntity{Title='R', ... RobotNum=3, ...
            return "DataEntity{" +
                    "Title='" + Title + '\'' +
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
                    ", AddSortNo=" + AddSortNo +
                    ", ShareCount=" + ShareCount +
                    ", CID='" + CID + '\'' +
                    ", HttpPullUrl='" + HttpPullUrl + '\'' +
                    ", HlsPullUrl='" + HlsPullUrl + '\'' +
                    ", RtmpPullUrl='" + RtmpPullUrl + '\'' +
                    ", Reward=" + Reward +
                    ", Ticket=" + Ticket +
                    ", LiveNum=" + LiveNum +
                    ", RobotNum=" + RobotNum +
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
                    ", liveDurationTime=" + liveDurationTime +
                    '}';
        }
    }
}
