/*
 * Holds a list of entries, each with a nickname, account and avatar. Unlike the other models, this
 * class does not extend Base and names its field with a lowercase list. ChatATModel.toString calls
 * List.toString, which calls each ListEntity's toString in turn.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class ChatATModel {
    /**
     * The list is stored and returned by reference and stays null until setList is called.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ChatATModel{" +
                "list=" + list +
                '}';
    }

    public static class ListEntity {

        private String NickName;
        private String Account;
        private String Avatar;

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        @Override
        public String toString() {
            return "ListEntity{" +
                    "NickName='" + NickName + '\'' +
                    ", Account='" + Account + '\'' +
                    ", Avatar='" + Avatar + '\'' +
                    '}';
        }
    }
}
