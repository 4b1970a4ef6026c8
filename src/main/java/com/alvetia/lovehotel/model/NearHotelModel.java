/*
 * Carries a list of hotel entries. Each is a mutable bean with identifiers, name, address, an
 * image string, coordinates, distance in two forms, two people counts, a chain id, city and
 * district, and an activities flag. No value is computed or checked here; unset fields keep Java
 * defaults, and toString prints all fourteen fields.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class NearHotelModel extends Base {

	/**
	 * Null until setData runs; the getter returns the same list object, not a copy.
	 */
	private List<DataEntity> Data;

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public static class DataEntity {

		private int HotelID;
		private String HotelName;
		private String Address;
		/**
		 * HotelImgs is one String, not a list; nothing here splits it.
		 */
		private String HotelImgs;
		/**
		 * Distance is a double and DistanceTag is text; setting one leaves the other unchanged.
		 */
		private double Distance;
		/**
		 * PeopleNum and NearPeopleNum are separate ints; neither is computed from the other.
		 */
		private int PeopleNum;
		/**
		 * Longitude and Latitude are doubles that default to 0.0, which is itself a valid
		 * coordinate. An unset pair therefore cannot be told apart by value from a real point at
		 * 0,0.
		 */
		private double Longitude;
		private double Latitude;
		private int PMSChainID;
		//市
		private String City;
		//区
		private String District;
		private String DistanceTag;
		private int NearPeopleNum;
		private boolean IsActivities;

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getDistrict() {
			return District;
		}

		public void setDistrict(String district) {
			District = district;
		}

		public String getDistanceTag() {
			return DistanceTag;
		}

		public void setDistanceTag(String distanceTag) {
			DistanceTag = distanceTag;
		}

		public int getNearPeopleNum() {
			return NearPeopleNum;
		}

		public void setNearPeopleNum(int nearPeopleNum) {
			NearPeopleNum = nearPeopleNum;
		}

		public boolean isActivities() {
			return IsActivities;
		}

		public void setActivities(boolean activities) {
			IsActivities = activities;
		}

		public void setHotelID(int HotelID) {
			this.HotelID = HotelID;
		}

		public void setHotelName(String HotelName) {
			this.HotelName = HotelName;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public void setHotelImgs(String HotelImgs) {
			this.HotelImgs = HotelImgs;
		}

		public void setDistance(double Distance) {
			this.Distance = Distance;
		}

		public void setPeopleNum(int PeopleNum) {
			this.PeopleNum = PeopleNum;
		}

		public void setLongitude(double Longitude) {
			this.Longitude = Longitude;
		}

		public void setLatitude(double Latitude) {
			this.Latitude = Latitude;
		}

		public int getHotelID() {
			return HotelID;
		}

		public String getHotelName() {
			return HotelName;
		}

		public String getAddress() {
			return Address;
		}

		public String getHotelImgs() {
			return HotelImgs;
		}

		public double getDistance() {
			return Distance;
		}

		public int getPeopleNum() {
			return PeopleNum;
		}

		public double getLongitude() {
			return Longitude;
		}

		public double getLatitude() {
			return Latitude;
		}

		public int getPMSChainID() {
			return PMSChainID;
		}

		public void setPMSChainID(int PMSChainID) {
			this.PMSChainID = PMSChainID;
		}

		@Override
		public String toString() {
			return "DataEntity{" +
					"HotelID=" + HotelID +
					", HotelName='" + HotelName + '\'' +
					", Address='" + Address + '\'' +
					", HotelImgs='" + HotelImgs + '\'' +
					", Distance=" + Distance +
					", PeopleNum=" + PeopleNum +
					", Longitude=" + Longitude +
					", Latitude=" + Latitude +
					", PMSChainID=" + PMSChainID +
					", City='" + City + '\'' +
					", District='" + District + '\'' +
					", DistanceTag='" + DistanceTag + '\'' +
					", NearPeopleNum=" + NearPeopleNum +
					", IsActivities=" + IsActivities +
					'}';
		}
	}
}
