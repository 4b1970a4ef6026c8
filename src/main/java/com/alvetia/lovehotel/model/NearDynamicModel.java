/*
 * Carries a list of feed entries, plus constants for feed query modes, tag values and refresh
 * flags. Each DataEntity is a mutable bean holding post content, author, hotel and location
 * details, counters and per-viewer flags. It also holds nested lists: CommentModel.DataEntity for
 * comments and rewards, LikesEntity for likes and UserList for users. Nothing here computes or
 * validates values: every getter returns the field as last set, and unset fields keep Java
 * defaults (0, false, null). UserList is the only Parcelable type, and its Parcel constructor must
 * read fields in the same order that writeToParcel writes them.
 */
package com.alvetia.lovehotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NearDynamicModel extends Base {

	/**
	 * Query modes are plain ints rather than an enum, so any int compiles where one is expected.
	 * The three values 0, 1 and 101 must stay distinct so that comparisons against them can tell
	 * the modes apart.
	 */
	public static final int NEARBYDYNAMIC = 0;// 附近动态
	public static final int DYNAMICBYFOLLOW = 1;// 按关注查询动态
	public static final int PERSONALDYNAMIC = 101;//个人动态
	/**
	 * Text key for the nearby feed; FOCUSDYNAMIC below is a separate key, so the two values must
	 * never be the same.
	 */
	public static final String NEARDYNAMIC = "neardynamic";
	//动态标签
	public static final String HOTEL = "hotel";
	public static final String LIVE = "live";
	public static final String ACTIVITY = "activity";
	/**
	 * The value is "lookback", all lowercase with no separator, even though the constant name has
	 * one; compare against the constant, not a hand-typed literal.
	 */
	public static final String LOOK_BACK = "lookback";
	public static final String ALL = "all";
	/**
	 * 关注动态
	 */
	public static final String FOCUSDYNAMIC = "focusdynamic";
	/**
	 * 关注动态，刷新是否更新最新数据
	 */
	public static final String LOADDATA_NOW = "NowLoadData";
	/**
	 * Pairs with LOADDATA_NOW. The two values differ in case and prefix ("NowLoadData" versus
	 * "noNowLoadData"), and String.equals is case-sensitive, so a lowercased copy of either
	 * matches neither.
	 */
	public static final String NOLOADDATA_NOW= "noNowLoadData";
	/**
	 * Null until setData runs; getData returns this same list object, so a caller that edits it
	 * edits the model.
	 */
	private List<DataEntity> Data;

	public List<DataEntity> getData() {
		return Data;
	}

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	/**
	 * One feed entry. Several fields have two views that are kept apart: Distance and
	 * DistanceText, Join and JoinCount, Likes and DynamicLikeCount, Comments and CommentCount. A
	 * setter on one never updates its partner.
	 */
	public static class DataEntity {
		private int DynamicID;
		//是否为vip 0为不是
		private int IsVIP;
		private String Title;
		private String Content;
		/**
		 * Images is one String, not a list; nothing here splits it.
		 */
		private String Images;
		/**
		 * StartAt, EndAt and CreateDate are kept as text; no date parsing or ordering check
		 * happens here, so an EndAt earlier than StartAt is stored as given.
		 */
		private String StartAt;
		private String EndAt;
		private int LimitUserCount;
		private int CostType;
		private String CostTypeName;
		private String Status;
		private String TopLabel;
		private String CreateDate;
		private String TagType;
		private String PublishAccount;
		private int AuthStatus;
		private boolean IsUserLike;//是否点赞
		private boolean IsDynamicLike;//是否显示点赞数
		private int DynamicLikeCount;//点赞数
		//馈赠数量
		private boolean IsReward;
		/**
		 * Reward is an int and IsReward above is a boolean. Because setReward is overloaded,
		 * setReward(3) writes Reward while setReward(true) writes IsReward, and the argument type
		 * alone picks the field.
		 */
		private int Reward;
		private int Type;
		private String TypeName;
		private String HotelName;
		private double Latitude;
		private double Longitude;
		private double Distance;
		private String DistanceText;
		private String DynamicType;
		private int JoinCount;
		private int CommentCount;
		private String Address;
		private String BuildingName;
		private List<String> Join;
		/**
		 * IsJoin has two accessor pairs over this one field: isJoin/setJoin(boolean) and
		 * isIsJoin/setIsJoin. setJoin is also overloaded, and setJoin(List) writes Join instead.
		 */
		private boolean IsJoin;
		/**
		 * Comments and Rewards both hold CommentModel.DataEntity items, not the CommentsEntity
		 * type nested below; setComments and setRewards store the list passed in, not a copy.
		 */
		private ArrayList<CommentModel.DataEntity> Comments;
		private ArrayList<CommentModel.DataEntity> Rewards;
		private List<LikesEntity> Likes;
		//分享对应的url
		private String ShareUrl;
		//是否展开
		private boolean isExpand = false;
		/**
		 * Height is a plain int that stays 0 until setHeight is called; nothing in this class
		 * measures or derives it.
		 */
		private int Height;
		//打赏的还剩下的优惠券数量
		private int UserTicket;
		private int HotelCode;
		private int UserID;
		private String Avatar;
		private String NickName;

		private int ShareCount;//分享数
		private boolean IsComment;

		private int Sex;//性别
		private int UserLevel;//等级
		/**
		 * The field shares its name with the nested UserList class. Java keeps types and variables
		 * in separate namespaces, so ArrayList<UserList> names the type, while UserList in a
		 * method body names this field. Its accessors are getUserLists and setUserLists.
		 */
		private ArrayList<UserList> UserList;
		private boolean IsFocus;//是否关注
		private int FocusCount;//关注数

		public boolean isIsFocus() {
			return IsFocus;
		}

		public void setIsFocus(boolean isFocus) {
			IsFocus = isFocus;
		}

		public int getFocusCount() {
			return FocusCount;
		}

		public void setFocusCount(int focusCount) {
			FocusCount = focusCount;
		}

		public int getSex() {
			return Sex;
		}

		public void setSex(int sex) {
			Sex = sex;
		}

		public int getUserLevel() {
			return UserLevel;
		}

		public void setUserLevel(int userLevel) {
			UserLevel = userLevel;
		}

		public ArrayList<UserList> getUserLists() {
			return UserList;
		}

		public void setUserLists(ArrayList<UserList> userList) {
			UserList = userList;
		}

		/**
		 * isComment reads only the IsComment flag; it is not derived from CommentCount or from
		 * whether Comments is empty.
		 */
		public boolean isComment() {
			return IsComment;
		}

		public void setComment(boolean comment) {
			IsComment = comment;
		}

		public int getShareCount() {
			return ShareCount;
		}

		public void setShareCount(int shareCount) {
			ShareCount = shareCount;
		}

		public boolean isJoin() {
			return IsJoin;
		}

		public void setJoin(boolean join) {
			IsJoin = join;
		}

		public boolean isUserLike() {
			return IsUserLike;
		}

		public void setUserLike(boolean userLike) {
			IsUserLike = userLike;
		}

		public boolean isDynamicLike() {
			return IsDynamicLike;
		}

		public void setDynamicLike(boolean dynamicLike) {
			IsDynamicLike = dynamicLike;
		}

		public int getDynamicLikeCount() {
			return DynamicLikeCount;
		}

		public void setDynamicLikeCount(int dynamicLikeCount) {
			DynamicLikeCount = dynamicLikeCount;
		}

		public String getTagType() {
			return TagType;
		}

		public void setTagType(String tagType) {
			TagType = tagType;
		}

		public String getPublishAccount() {
			return PublishAccount;
		}

		public void setPublishAccount(String publishAccount) {
			PublishAccount = publishAccount;
		}

		public int getAuthStatus() {
			return AuthStatus;
		}

		public void setAuthStatus(int authStatus) {
			AuthStatus = authStatus;
		}

		public List<String> getJoin() {
			return Join;
		}

		public void setJoin(List<String> join) {
			Join = join;
		}

		public int getDynamicID() {
			return DynamicID;
		}

		public void setDynamicID(int DynamicID) {
			this.DynamicID = DynamicID;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String Content) {
			this.Content = Content;
		}

		public String getImages() {
			return Images;
		}

		public void setImages(String Images) {
			this.Images = Images;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public String getBuildingName() {
			return BuildingName;
		}

		public void setBuildingName(String BuildingName) {
			this.BuildingName = BuildingName;
		}

		public int getHotelCode() {
			return HotelCode;
		}

		public void setHotelCode(int HotelCode) {
			this.HotelCode = HotelCode;
		}

		public String getHotelName() {
			return HotelName;
		}

		public void setHotelName(String HotelName) {
			this.HotelName = HotelName;
		}

		public int getUserID() {
			return UserID;
		}

		public void setUserID(int UserID) {
			this.UserID = UserID;
		}

		public String getAvatar() {
			return Avatar;
		}

		public void setAvatar(String Avatar) {
			this.Avatar = Avatar;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String NickName) {
			this.NickName = NickName;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String CreateDate) {
			this.CreateDate = CreateDate;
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

		public int getLimitUserCount() {
			return LimitUserCount;
		}

		public void setLimitUserCount(int LimitUserCount) {
			this.LimitUserCount = LimitUserCount;
		}

		public int getCostType() {
			return CostType;
		}

		public void setCostType(int CostType) {
			this.CostType = CostType;
		}

		public String getCostTypeName() {
			return CostTypeName;
		}

		public void setCostTypeName(String CostTypeName) {
			this.CostTypeName = CostTypeName;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String Status) {
			this.Status = Status;
		}

		public int getType() {
			return Type;
		}

		public void setType(int Type) {
			this.Type = Type;
		}

		public String getTypeName() {
			return TypeName;
		}

		public void setTypeName(String TypeName) {
			this.TypeName = TypeName;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double Distance) {
			this.Distance = Distance;
		}

		public String getDistanceText() {
			return DistanceText;
		}

		public void setDistanceText(String DistanceText) {
			this.DistanceText = DistanceText;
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

		public String getDynamicType() {
			return DynamicType;
		}

		public void setDynamicType(String DynamicType) {
			this.DynamicType = DynamicType;
		}

		public int getJoinCount() {
			return JoinCount;
		}

		public void setJoinCount(int JoinCount) {
			this.JoinCount = JoinCount;
		}

		public int getCommentCount() {
			return CommentCount;
		}

		public void setCommentCount(int CommentCount) {
			this.CommentCount = CommentCount;
		}

		public boolean isIsJoin() {
			return IsJoin;
		}

		public void setIsJoin(boolean IsJoin) {
			this.IsJoin = IsJoin;
		}

		public String getShareUrl() {
			return ShareUrl;
		}

		public void setShareUrl(String ShareUrl) {
			this.ShareUrl = ShareUrl;
		}

		public ArrayList<CommentModel.DataEntity> getComments() {
			return Comments;
		}

		public void setComments(ArrayList<CommentModel.DataEntity> comments) {
			this.Comments = comments;
		}

		public ArrayList<CommentModel.DataEntity> getRewards() {
			return Rewards;
		}

		public void setRewards(ArrayList<CommentModel.DataEntity> rewards) {
			this.Rewards = rewards;
		}

		public List<LikesEntity> getLikes() {
			return Likes;
		}

		public void setLikes(List<LikesEntity> Likes) {
			this.Likes = Likes;
		}

		/**
		 * isExpand is the only field with an explicit initializer, false, which matches the
		 * default, so a freshly built entry reads as not expanded.
		 */
		public boolean isExpand() {
			return isExpand;
		}

		public void setExpand(boolean expand) {
			isExpand = expand;
		}

		public int getHeight() {
			return Height;
		}

		public void setHeight(int height) {
			Height = height;
		}

		public String getTopLabel() {
			return TopLabel;
		}

		public void setTopLabel(String topLabel) {
			TopLabel = topLabel;
		}

		public int getIsVIP() {
			return IsVIP;
		}

		public int getReward() {
			return Reward;
		}

		public void setReward(int reward) {
			Reward = reward;
		}

		public void setIsVIP(int isVIP) {
			IsVIP = isVIP;
		}

		public boolean isReward() {
			return IsReward;
		}

		public void setReward(boolean reward) {
			IsReward = reward;
		}

		/**
		 * UserTicket changes only through setUserTicket; no other method here adjusts it.
		 */
		public int getUserTicket() {
			return UserTicket;
		}

		public void setUserTicket(int userTicket) {
			UserTicket = userTicket;
		}

		@Override
		public String toString() {
			// Builds a debug string of most fields. Null Strings print as 'null' inside the
			// quotes, and list fields print through each element's own toString. IsFocus,
			// FocusCount, IsReward, Reward and UserTicket are not included, so they must be read
			// through their getters.
			return "DataEntity{" +
					"DynamicID=" + DynamicID +
					", Title='" + Title + '\'' +
					", Content='" + Content + '\'' +
					", Images='" + Images + '\'' +
					", Address='" + Address + '\'' +
					", BuildingName='" + BuildingName + '\'' +
					", HotelCode=" + HotelCode +
					", HotelName='" + HotelName + '\'' +
					", UserID=" + UserID +
					", Avatar='" + Avatar + '\'' +
					", NickName='" + NickName + '\'' +
					", CreateDate='" + CreateDate + '\'' +
					", StartAt='" + StartAt + '\'' +
					", EndAt='" + EndAt + '\'' +
					", LimitUserCount=" + LimitUserCount +
					", CostType=" + CostType +
					", CostTypeName='" + CostTypeName + '\'' +
					", Status='" + Status + '\'' +
					", Type=" + Type +
					", TypeName='" + TypeName + '\'' +
					", Distance=" + Distance +
					", DistanceText='" + DistanceText + '\'' +
					", Latitude=" + Latitude +
					", Longitude=" + Longitude +
					", DynamicType='" + DynamicType + '\'' +
					", JoinCount=" + JoinCount +
					", CommentCount=" + CommentCount +
					", IsJoin=" + IsJoin +
					", TopLabel='" + TopLabel + '\'' +
					", ShareUrl='" + ShareUrl + '\'' +
					", isExpand=" + isExpand +
					", Height=" + Height +
					", IsVIP=" + IsVIP +
					", Comments=" + Comments +
					", Rewards=" + Rewards +
					", Likes=" + Likes +
					", Join=" + Join +
					", AuthStatus=" + AuthStatus +
					", PublishAccount='" + PublishAccount + '\'' +
					", TagType='" + TagType + '\'' +
					", IsUserLike=" + IsUserLike +
					", IsDynamicLike=" + IsDynamicLike +
					", DynamicLikeCount=" + DynamicLikeCount +
					", ShareCount=" + ShareCount +
					", IsComment=" + IsComment +
					", UserLevel=" + UserLevel +
					", Sex=" + Sex +
					", UserList=" + UserList +
					'}';
		}

		/**
		 * A user reference of four String fields, including ID as text, that Android can pass
		 * through a Parcel, for example inside a Bundle.
		 */
		public static class UserList implements Parcelable {

			private String Account;
			private String NickName;
			private String Avatar;
			private String ID;

			/**
			 * The no-arg constructor leaves all four fields null; callers fill them through
			 * setters.
			 */
			public UserList() {
			}

			/**
			 * Reads Account, NickName, Avatar and ID in exactly the order writeToParcel writes
			 * them. A Parcel stores no field names, so swapping two reads would, for example, put
			 * the nickname into Account.
			 */
			protected UserList(Parcel in) {
				Account = in.readString();
				NickName = in.readString();
				Avatar = in.readString();
				ID = in.readString();
			}

			public String getAccount() {
				return Account;
			}

			public void setAccount(String Account) {
				this.Account = Account;
			}

			public String getNickName() {
				return NickName;
			}

			public void setNickName(String NickName) {
				this.NickName = NickName;
			}

			public String getAvatar() {
				return Avatar;
			}

			public void setAvatar(String Avatar) {
				this.Avatar = Avatar;
			}

			public String getID() {
				return ID;
			}

			public void setID(String ID) {
				this.ID = ID;
			}

			@Override
			public String toString() {
				return "UserList{" +
						"Account='" + Account + '\'' +
						", NickName='" + NickName + '\'' +
						", Avatar='" + Avatar + '\'' +
						", ID='" + ID + '\'' +
						'}';
			}

			@Override
			public int describeContents() {
				// 0 means the contents include no file descriptors, which holds because only
				// Strings are written.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// writeString accepts null and readString gives it back as null, so unset fields
				// survive the round trip as null.
				dest.writeString(Account);
				dest.writeString(NickName);
				dest.writeString(Avatar);
				dest.writeString(ID);
			}

			/**
			 * The Android framework finds this field by reflection under the exact name CREATOR,
			 * so it must stay public, static and named CREATOR.
			 */
			public static final Creator<UserList> CREATOR = new Creator<UserList>() {
				@Override
				public UserList createFromParcel(Parcel in) {
					return new UserList(in);
				}

				@Override
				public UserList[] newArray(int size) {
					// Returns an array of the requested size filled with nulls; the framework
					// fills the slots.
					return new UserList[size];
				}
			};
		}


		/**
		 * One like on an entry, recording the user and when it happened. It is a plain bean, not
		 * Parcelable, with CreateTime kept as text.
		 */
		public static class LikesEntity {

			private int ID;
			private String CreateTime;
			private int UserID;
			private String NickName;
			private String Avatar;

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

			public int getUserID() {
				return UserID;
			}

			public void setUserID(int UserID) {
				this.UserID = UserID;
			}

			public String getNickName() {
				return NickName;
			}

			public void setNickName(String NickName) {
				this.NickName = NickName;
			}

			public String getAvatar() {
				return Avatar;
			}

			public void setAvatar(String Avatar) {
				this.Avatar = Avatar;
			}

			@Override
			public String toString() {
				return "LikesEntity{" +
						"ID=" + ID +
						", CreateTime='" + CreateTime + '\'' +
						", UserID=" + UserID +
						", NickName='" + NickName + '\'' +
						", Avatar='" + Avatar + '\'' +
						'}';
			}
		}

		/**
		 * One comment with its author fields and a second set of Target user fields; IsComment
		 * here is separate from the entry-level IsComment above.
		 */
		public static class CommentsEntity {

			/**
			 * DynamicId, CommmentID and DynamicCommentID are three independent ints; none is
			 * derived from another, and the getter names keep the same spelling as the fields.
			 */
			private int DynamicId;
			private int CommmentID;
			private String Content;
			private int UserID;
			private String UserNickName;
			private String UserAvatar;
			private int DynamicCommentID;
			private String CreateDate;
			private int TargetUserID;
			private String TargetUserNickName;
			private String TargetUserAvatar;
			private boolean IsComment;

			public boolean isComment() {
				return IsComment;
			}

			public void setComment(boolean comment) {
				IsComment = comment;
			}

			public int getDynamicId() {
				return DynamicId;
			}

			public void setDynamicId(int DynamicId) {
				this.DynamicId = DynamicId;
			}

			public int getCommmentID() {
				return CommmentID;
			}

			public void setCommmentID(int CommmentID) {
				this.CommmentID = CommmentID;
			}

			public String getContent() {
				return Content;
			}

			public void setContent(String Content) {
				this.Content = Content;
			}

			public int getUserID() {
				return UserID;
			}

			public void setUserID(int UserID) {
				this.UserID = UserID;
			}

			public String getUserNickName() {
				return UserNickName;
			}

			public void setUserNickName(String UserNickName) {
				this.UserNickName = UserNickName;
			}

			public String getUserAvatar() {
				return UserAvatar;
			}

			public void setUserAvatar(String UserAvatar) {
				this.UserAvatar = UserAvatar;
			}

			public int getDynamicCommentID() {
				return DynamicCommentID;
			}

			public void setDynamicCommentID(int DynamicCommentID) {
				this.DynamicCommentID = DynamicCommentID;
			}

			public String getCreateDate() {
				return CreateDate;
			}

			public void setCreateDate(String CreateDate) {
				this.CreateDate = CreateDate;
			}

			public int getTargetUserID() {
				return TargetUserID;
			}

			public void setTargetUserID(int TargetUserID) {
				this.TargetUserID = TargetUserID;
			}

			public String getTargetUserNickName() {
				return TargetUserNickName;
			}

			public void setTargetUserNickName(String TargetUserNickName) {
				this.TargetUserNickName = TargetUserNickName;
			}

			public String getTargetUserAvatar() {
				return TargetUserAvatar;
			}

			public void setTargetUserAvatar(String TargetUserAvatar) {
				this.TargetUserAvatar = TargetUserAvatar;
			}

			@Override
			public String toString() {
				// Unlike the entry's toString above, this one prints all twelve fields.
				return "CommentsEntity{" +
						"DynamicId=" + DynamicId +
						", CommmentID=" + CommmentID +
						", Content='" + Content + '\'' +
						", UserID=" + UserID +
						", UserNickName='" + UserNickName + '\'' +
						", UserAvatar='" + UserAvatar + '\'' +
						", DynamicCommentID=" + DynamicCommentID +
						", CreateDate='" + CreateDate + '\'' +
						", TargetUserID=" + TargetUserID +
						", TargetUserNickName='" + TargetUserNickName + '\'' +
						", TargetUserAvatar='" + TargetUserAvatar + '\'' +
						", IsComment=" + IsComment +
						'}';
			}
		}
	}
}
