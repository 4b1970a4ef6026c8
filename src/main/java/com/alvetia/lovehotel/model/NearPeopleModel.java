/*
 * Carries a list of nearby users, each a mutable bean of id, nickname, sex, age, avatar, distance,
 * last login time, coordinates and signature. It has only getters and setters, with no toString or
 * computed values.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class NearPeopleModel extends Base {

	/**
	 * Null until setData runs; getData returns this same list.
	 */
	private List<DataEntity> Data;

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public static class DataEntity {
		private int UserID;
		private String NickName;
		/**
		 * Sex and Age are ints that read 0 when never set.
		 */
		private int Sex;
		private int Age;
		private String Avatar;
		/**
		 * Distance here is a String, unlike the double in NearHotelModel, so numeric sorting or
		 * comparison needs parsing first; LoginTime is likewise text.
		 */
		private String Distance;
		private String LoginTime;
		private double Latitude;
		private double Longitude;
		private String Signature;

		public void setUserID(int UserID) {
			this.UserID = UserID;
		}

		public void setNickName(String NickName) {
			this.NickName = NickName;
		}

		public void setSex(int Sex) {
			this.Sex = Sex;
		}

		public void setAge(int Age) {
			this.Age = Age;
		}

		public void setAvatar(String Avatar) {
			this.Avatar = Avatar;
		}

		public void setDistance(String Distance) {
			this.Distance = Distance;
		}

		public void setLoginTime(String LoginTime) {
			this.LoginTime = LoginTime;
		}

		public void setLatitude(double Latitude) {
			this.Latitude = Latitude;
		}

		public void setLongitude(double Longitude) {
			this.Longitude = Longitude;
		}

		public void setSignature(String Signature) {
			this.Signature = Signature;
		}

		public int getUserID() {
			return UserID;
		}

		public String getNickName() {
			return NickName;
		}

		public int getSex() {
			return Sex;
		}

		public int getAge() {
			return Age;
		}

		public String getAvatar() {
			return Avatar;
		}

		public String getDistance() {
			return Distance;
		}

		public String getLoginTime() {
			return LoginTime;
		}

		public double getLatitude() {
			return Latitude;
		}

		public double getLongitude() {
			return Longitude;
		}

		public String getSignature() {
			return Signature;
		}
	}
}
