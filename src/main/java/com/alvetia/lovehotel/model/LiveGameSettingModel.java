package com.alvetia.lovehotel.model;

import java.util.ArrayList;

/** 直播间转盘游戏设置: 礼物、每次数量、转盘内容 */
public class LiveGameSettingModel {
    private LiveRoomAllViewModel.DataEntity.GiftListEntity Gif;
    private int Count;
    private ArrayList<LiveZhunPanModel.DataEntity> Contents;

    public LiveRoomAllViewModel.DataEntity.GiftListEntity getGif() {
        return Gif;
    }

    public void setGif(LiveRoomAllViewModel.DataEntity.GiftListEntity Gif) {
        this.Gif = Gif;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public ArrayList<LiveZhunPanModel.DataEntity> getContents() {
        return Contents;
    }

    public void setContents(ArrayList<LiveZhunPanModel.DataEntity> Contents) {
        this.Contents = Contents;
    }
}
