/*
 * Carries a list of transaction lines. Each is a mutable bean with chain, folio, transaction, item
 * and sub-item ids, room number, count, debit and credit amounts, item names and creation time.
 * Nothing is totalled or checked here.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class PMSOrderModel extends Base {

	private List<DataEntity> Data;

	public void setData(List<DataEntity> Data) {
		this.Data = Data;
	}

	public List<DataEntity> getData() {
		return Data;
	}

	public static class DataEntity {

		private int TransID;
		private int ChainID;
		private int FolioID;
		/**
		 * ItemID and SubItemID sit beside ItemName and SubItemName, but names are not looked up
		 * from ids here, so each is set on its own.
		 */
		private int ItemID;
		private int SubItemID;
		private String RoomNo;
		private int Count;
		/**
		 * Debit and Credit are separate doubles, and nothing here nets them. Doubles carry binary
		 * rounding, so adding 0.1 and 0.2 gives 0.30000000000000004; sums should be rounded before
		 * display or comparison.
		 */
		private double Debit;
		private double Credit;
		private String ItemName;
		private String SubItemName;
		/**
		 * CreateTime is kept as text with no parsing.
		 */
		private String CreateTime;

		public void setTransID(int TransID) {
			this.TransID = TransID;
		}

		public void setChainID(int ChainID) {
			this.ChainID = ChainID;
		}

		public void setFolioID(int FolioID) {
			this.FolioID = FolioID;
		}

		public void setItemID(int ItemID) {
			this.ItemID = ItemID;
		}

		public void setSubItemID(int SubItemID) {
			this.SubItemID = SubItemID;
		}

		public void setRoomNo(String RoomNo) {
			this.RoomNo = RoomNo;
		}

		public void setCount(int Count) {
			this.Count = Count;
		}

		public void setDebit(double Debit) {
			this.Debit = Debit;
		}

		public void setCredit(double Credit) {
			this.Credit = Credit;
		}

		public void setItemName(String ItemName) {
			this.ItemName = ItemName;
		}

		public void setSubItemName(String SubItemName) {
			this.SubItemName = SubItemName;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public int getTransID() {
			return TransID;
		}

		public int getChainID() {
			return ChainID;
		}

		public int getFolioID() {
			return FolioID;
		}

		public int getItemID() {
			return ItemID;
		}

		public int getSubItemID() {
			return SubItemID;
		}

		public String getRoomNo() {
			return RoomNo;
		}

		public int getCount() {
			return Count;
		}

		public double getDebit() {
			return Debit;
		}

		public double getCredit() {
			return Credit;
		}

		public String getItemName() {
			return ItemName;
		}

		public String getSubItemName() {
			return SubItemName;
		}

		public String getCreateTime() {
			return CreateTime;
		}
	}
}
