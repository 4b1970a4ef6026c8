/*
 * Wraps a single guest record rather than a list. The record holds guest, chain and folio ids,
 * name, document number, sex, birthday, mobile and member id, and only the nested DataEntity
 * declares Serializable.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;

public class PMSGuestInfoModel extends Base {

	private DataEntity Data;

	public void setData(DataEntity Data) {
		this.Data = Data;
	}

	public DataEntity getData() {
		return Data;
	}

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
	 * removing members changes it, and bytes written before the change then fail to read back.
	 */
	public static class DataEntity implements Serializable {

		private int GuestID;
		private int ChainID;
		private int FolioID;
		private String Name;
		/**
		 * DocNo, Birthday and Mobile are plain text with no format checks.
		 */
		private String DocNo;
		private int Sex;
		private String Birthday;
		private String Mobile;
		private int MebID;

		public void setGuestID(int GuestID) {
			this.GuestID = GuestID;
		}

		public void setChainID(int ChainID) {
			this.ChainID = ChainID;
		}

		public void setFolioID(int FolioID) {
			this.FolioID = FolioID;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public void setDocNo(String DocNo) {
			this.DocNo = DocNo;
		}

		public void setSex(int Sex) {
			this.Sex = Sex;
		}

		public void setBirthday(String Birthday) {
			this.Birthday = Birthday;
		}

		public void setMobile(String Mobile) {
			this.Mobile = Mobile;
		}

		public void setMebID(int MebID) {
			this.MebID = MebID;
		}

		public int getGuestID() {
			return GuestID;
		}

		public int getChainID() {
			return ChainID;
		}

		public int getFolioID() {
			return FolioID;
		}

		public String getName() {
			return Name;
		}

		public String getDocNo() {
			return DocNo;
		}

		public int getSex() {
			return Sex;
		}

		public String getBirthday() {
			return Birthday;
		}

		public String getMobile() {
			return Mobile;
		}

		public int getMebID() {
			return MebID;
		}
	}
}
