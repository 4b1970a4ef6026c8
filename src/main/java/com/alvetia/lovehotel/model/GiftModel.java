/*
 * Plain holder for one gift record, with fields describing the sender, the gift and how it is
 * displayed. It has no behaviour beyond getters, setters and toString, does not extend Base, and
 * stores every value exactly as given.
 */
package com.alvetia.lovehotel.model;

/**
 * 礼物model
 */
public class GiftModel {
    private int giftID;// 礼物ID
    private String userId;//赠送人id
    private String userAvatar;//赠送人头像
    private String name;//赠送人昵称
    /**
     * num has no range check, so zero or negative values are kept as set; nothing here combines it
     * with times.
     */
    private int num;
    /**
     * giftType is a bare int with no constants for its kinds in this class, so nothing here checks
     * that a value is one of them.
     */
    private int giftType;//：普通礼物：部分打赏：全部打赏
    private int times;//礼物倍数
    private String giftImage;// 礼物图片
    private String giftName;//礼物名称
    /**
     * generateId has no default and stays null until setGenerateId is called.
     */
    private String generateId;//生成的FlashID，标志只展示一场完整的生命周期动画
    private int nobility_leve;//等级
    private boolean isNobility;//是否是贵族
    private boolean IsVip;//是否是VIP
    private boolean IsAdmin;//是否是房管
    private int UserLevel;//供自定义房间角色Level

    /**
     * The flag accessors use the boolean naming pattern: isAdmin, isVip and isNobility read
     * IsAdmin, IsVip and isNobility, and each setter drops the "is" prefix.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public boolean isVip() {
        return IsVip;
    }

    public void setVip(boolean vip) {
        IsVip = vip;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    public boolean isNobility() {
        return isNobility;
    }

    public void setNobility(boolean nobility) {
        isNobility = nobility;
    }

    public int getNobility_leve() {
        return nobility_leve;
    }

    public void setNobility_leve(int nobility_leve) {
        this.nobility_leve = nobility_leve;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGenerateId() {
        return generateId;
    }

    public void setGenerateId(String generateId) {
        this.generateId = generateId;
    }

    /**
     * Prints all fifteen fields in declaration order; string fields are quoted, so an unset one
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "GiftModel{" +
                "giftID=" + giftID +
                ", userId='" + userId + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", giftType=" + giftType +
                ", times=" + times +
                ", giftImage='" + giftImage + '\'' +
                ", giftName='" + giftName + '\'' +
                ", generateId='" + generateId + '\'' +
                ", nobility_leve=" + nobility_leve +
                ", isNobility=" + isNobility +
                ", IsVip=" + IsVip +
                ", IsAdmin=" + IsAdmin +
                ", UserLevel=" + UserLevel +
                '}';
    }
}
