/*
 * Holds a user ID and an avatar, both as Strings, with getters, setters and a toString.
 */
package com.alvetia.lovehotel.model;

public class PulishDynamicReminModel {
    private String UserID;
    private String Avater;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    @Override
    public String toString() {
        // Both values are quoted, so an unset avatar prints as 'null', as in
        // PulishDynamicReminModel{UserID='5', Avater='null'}.
        return "PulishDynamicReminModel{" +
                "UserID='" + UserID + '\'' +
                ", Avater='" + Avater + '\'' +
                '}';
    }
}
