package com.alvetia.lovehotel.model;

/** 聊天里的分享消息内容 */
public class ChatShareModel {
    private int Id;
    private int Type;
    private String Desc;
    private String FromNickName;
    private String Image;
    private String Title;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setFromNickName(String FromNickName) {
        this.FromNickName = FromNickName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
