package com.alvetia.lovehotel.model;

/** 礼物数量选项 */
public class LiveGiftNumsModel {
    private int GiftNums;
    private int Type;
    private String GiftNumsName;

    public int getGiftNums() {
        return GiftNums;
    }

    public void setGiftNums(int GiftNums) {
        this.GiftNums = GiftNums;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getGiftNumsName() {
        return GiftNumsName;
    }

    public void setGiftNumsName(String GiftNumsName) {
        this.GiftNumsName = GiftNumsName;
    }
}
