/*
 * Carries one Data record on top of Base with two balances held as strings, not numbers, so any
 * arithmetic on them needs parsing first. Data is null until set, and there is no toString
 * override.
 */
package com.alvetia.lovehotel.model;

public class GetMoneyModel extends Base {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String UserMoney;
        private String UserSubMoney;

        public String getUserMoney() {
            return UserMoney;
        }

        public void setUserMoney(String UserMoney) {
            this.UserMoney = UserMoney;
        }

        public String getUserSubMoney() {
            return UserSubMoney;
        }

        public void setUserSubMoney(String UserSubMoney) {
            this.UserSubMoney = UserSubMoney;
        }
    }
}
