/*
 * Holds the editable profile of one user as flat fields, with getters, setters and a toString that
 * prints every field. Unlike the other models it does not extend Base. SelectTagIDs, Footprints
 * and FrequentPlace each pack several values into one String in the formats their comments give.
 * The class stores them as given and never splits or checks them.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

public class UserEditModel {

    /**
     * 用户个人标签（多个,分隔）
     */
    private String SelectTagIDs;
    /**
     * JSON数据格式：
     * <p>
     * [{"Title":"投稿标题","Description":"描述","Url":"http://img.example/1.jpg","PostTime":"投稿时间","Action":"1 红包 2 阅读 3点赞","Money":"如果Action=1这代表这次投稿领取红包金额，如果Action=2或3这里值一直为0."}]
     */

    private String Footprints;
    /**
     * "[地点名](经度,纬度);[地点名](经度,纬度)"
     */
    private String FrequentPlace;

    /**
     * Int fields such as UserID and Sex read 0 when never set, so a 0 taken from here cannot be
     * told apart from an untouched field.
     */
    private int UserID;
    private String NickName;
    private int Sex;
    private String Address;
    private String Signature;
    private String Province;
    private String City;
    private String Area;
    private String Birthday;
    private String Occupation;
    private String Hobbies;
    private String Constellation;
    /**
     * A null list and an empty list are different values here; toString prints them as null and,
     * for a standard empty list, as [].
     */
    private List<String> AlbumnPaths;

    public String getSelectTagIDs() {
        return SelectTagIDs;
    }

    /**
     * Parameter and field differ only in the case of the first letter, so the bare SelectTagIDs is
     * the field; every setter in this class relies on that, and giving a parameter the field's
     * exact name would make it assign to itself.
     */
    public void setSelectTagIDs(String selectTagIDs) {
        SelectTagIDs = selectTagIDs;
    }

    public String getFootprints() {
        return Footprints;
    }

    public void setFootprints(String footprints) {
        Footprints = footprints;
    }

    public String getFrequentPlace() {
        return FrequentPlace;
    }

    /**
     * A value with two places follows the form in the field comment: two bracketed names, each
     * followed by a parenthesised longitude and latitude pair, joined by a semicolon; this setter
     * does not check that form.
     */
    public void setFrequentPlace(String frequentPlace) {
        FrequentPlace = frequentPlace;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getHobbies() {
        return Hobbies;
    }

    public void setHobbies(String hobbies) {
        Hobbies = hobbies;
    }

    public String getConstellation() {
        return Constellation;
    }

    public void setConstellation(String constellation) {
        Constellation = constellation;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes paths changes
     * this model.
     */
    public List<String> getAlbumnPaths() {
        return AlbumnPaths;
    }

    public void setAlbumnPaths(List<String> albumnPaths) {
        AlbumnPaths = albumnPaths;
    }

    /**
     * The output is wrapped in braces, but keys are unquoted and strings are single-quoted without
     * escaping, so it is not valid JSON; a null string prints as 'null', the same as the text
     * null.
     */
    @Override
    public String toString() {
        return "{" +
                "SelectTagIDs='" + SelectTagIDs + '\'' +
                ", Footprints='" + Footprints + '\'' +
                ", FrequentPlace='" + FrequentPlace + '\'' +
                ", UserID=" + UserID +
                ", NickName='" + NickName + '\'' +
                ", Sex=" + Sex +
                ", Address='" + Address + '\'' +
                ", Signature='" + Signature + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", Area='" + Area + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Occupation='" + Occupation + '\'' +
                ", Hobbies='" + Hobbies + '\'' +
                ", Constellation='" + Constellation + '\'' +
                ", AlbumnPaths=" + AlbumnPaths +
                '}';
    }
}
