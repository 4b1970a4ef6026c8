/*
 * Models a push notification in three nested layers: PushDataModel carries the message id, display
 * type, random_min and a BodyEntity. BodyEntity carries the visible ticker, title and text, the
 * builder id, the after_open value, the vibrate, lights and sound settings and a CustomEntity.
 * CustomEntity carries the app's own message record with sender, receiver, group, type and
 * related-item fields. Two sets of int codes are declared, one on the outer class and one on
 * CustomEntity. Nothing here compares a field against these codes or validates any value; every
 * field has a plain getter and setter with no checks.
 */
package com.alvetia.lovehotel.model;

import java.io.Serializable;

/**
 * Neither this class nor BodyEntity implements Serializable or overrides toString, so Java
 * serialization of either throws NotSerializableException and printing either gives the default
 * class-and-hash form; only the nested CustomEntity does both.
 */
public class PushDataModel {

    /**
     * A String, unlike the int codes below, so it must be compared with equals rather than ==,
     * which on strings compares references.
     */
    public final static String ASSISTANT_GROUP = "10";//好友小助手
    private String msg_id;
    private String display_type;
    private int random_min;
    /**
     * Null until setBody is called, and BodyEntity's custom is null until set too, so reading
     * body.getCustom() needs both nulls handled separately.
     */
    private BodyEntity body;

    /**
     * The outer codes are 1001, 1005, 1007 through 1028 and 1100, each used once; 1002 to 1004 and
     * 1006 are not defined here. A new code must take an unused number, since duplicate constants
     * would collide as switch labels, which the compiler rejects.
     */
    public final static int ORDINARYPUSH = 1001;//一般通知
    public final static int HEADERAUDITING = 1005;//头像审核
    public final static int PEOPLENEARBY = 1007;//附近的人
    public final static int HOTELLIST = 1008;//酒店列表
    public final static int HOTELDETAIL = 1009;//酒店详情
    public final static int USERHOMEPAGE = 1010;//他人主页
    public final static int DYNOMIC = 1011;//动态详情
    public final static int ACTIVYDETAIL = 1012;
    public final static int HOTELGROUPDETAIL = 1013;//酒店群组详情
    public final static int USEREDITPAGE = 1014;//编辑用户信息
    public final static int USERGROUP = 1015;//自己的群组

    public final static int MYHOMEPAGE = 1016;//自己的主页
    public final static int MYFOLLWPAGE = 1017;//自己的关注
    public final static int MYSERVERPAGE = 1018;//自己的增值服务
    //h5link
    public final static int TOH5 = 1019;
    /**
     * 1020 to 1028 follow TOH5 with no gaps, so this block spans ten consecutive codes starting at
     * 1019.
     */
    public final static int TO_RECHARGE = 1020;
    public final static int TO_NOBILITY = 1021;
    public final static int TO_VIP = 1022;
    public final static int TO_PROFIT = 1023;

    public final static int TO_LEVEL = 1024;
    public final static int TO_HOT = 1025;
    public final static int TO_GUILD = 1026;
    public final static int TO_ACCOUNT = 1027;
    public final static int TO_LIVE = 1028;

    //直播开始
    public final static int LIVE_NOTICE = 1100;

    /**
     * play_vibrate, play_lights, play_sound and after_open are strings, not booleans, so whatever
     * text was set is kept unchecked and any caller must interpret it itself.
     */
    public static class BodyEntity {

        private String ticker;
        private String title;
        private String text;
        private int builder_id;
        private String after_open;
        /**
         * Null until set; readers must check it before calling any CustomEntity getter.
         */
        private CustomEntity custom;
        private String play_vibrate;
        private String play_lights;
        private String play_sound;

        public String getTicker() {
            return ticker;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getBuilder_id() {
            return builder_id;
        }

        public void setBuilder_id(int builder_id) {
            this.builder_id = builder_id;
        }

        public String getAfter_open() {
            return after_open;
        }

        public void setAfter_open(String after_open) {
            this.after_open = after_open;
        }

        public CustomEntity getCustom() {
            return custom;
        }

        public void setCustom(CustomEntity custom) {
            this.custom = custom;
        }

        public String getPlay_vibrate() {
            return play_vibrate;
        }

        public void setPlay_vibrate(String play_vibrate) {
            this.play_vibrate = play_vibrate;
        }

        public String getPlay_lights() {
            return play_lights;
        }

        public void setPlay_lights(String play_lights) {
            this.play_lights = play_lights;
        }

        public String getPlay_sound() {
            return play_sound;
        }

        public void setPlay_sound(String play_sound) {
            this.play_sound = play_sound;
        }

        /**
         * The only class in this file that implements Serializable, so it can be written with
         * ObjectOutputStream or passed where a Serializable is required; every field is a String
         * or an int, so its contents serialize without extra handling.
         */
        public static class CustomEntity implements Serializable{

            /**
             * Codes are grouped roughly by hundreds, but not strictly. REWARD is 102 and shares
             * the 100 block with DYNAMIC and DYNAMICCOMMENT, while DYNAMICLIKE (701) and
             * ACTIVITYLIKE (700) sit together rather than with their groups. A range test such as
             * code / 100 == 1 would therefore treat 102 as a dynamic code and miss 701, since 701
             * / 100 = 7, so match the exact constants instead.
             */
            public final static int REWARD = 102;//所有icon直播间跳转
            //动态
            public final static int DYNAMIC = 100;//动态消息
            public final static int DYNAMICCOMMENT = 101;//动态评论
            public final static int DYNAMICLIKE = 701;//动态点赞
            //活动
            public final static int ACTIVITY = 200;//活动围观
            public final static int ACTIVITYEND = 201;//活动结束
            public final static int ACTIVITYCOMMENT = 202;//活动评论
            public final static int ACTIVITYFOCUS = 203;//活动关注
            public final static int ACTIVITYENROLL = 204;//活动报名状态
            public final static int ACTIVITYLIKE = 700;//活动点赞
            //商店
            public final static int SHOPORDER = 300;//商品交易订单
            public final static int DELIVERGOODS = 301;//发货通知
            //服务管家
            public final static int SERVICEORDER = 400;//服务状态-待审核
            public final static int SERVICESUBMIT = 401;//服务状态-已提交
            public final static int SERVICEPROCESS = 402;//服务状态-已解决
            public final static int SERVICECLOSE = 403;//服务状态-已关闭
            public final static int FANSFOCUS = 500;//粉丝
            public final static int FANSNEARBY = 501;//粉丝
            public final static int FOCUSNEARBY = 502;//关注
            //礼物房间左右滑
            public final static int MATCH_1006 = 1006;
            //预定成功
            public final static int BOOKHOTELSUCCESS = 600;

            public final static int H5 = 901;

            /**
             * ToAccount is a string while ToUserID and FromUserID are ints; an unset int id reads
             * 0, which cannot be told apart from an explicit 0.
             */
            private String ToAccount;
            private int ToUserID;
            private int FromUserID;
            private String MsgTitle;
            private String MsgContent;
            /**
             * Both times stay as strings that nothing here parses or orders, so sorting messages
             * by time needs them parsed first.
             */
            private String MsgAddTime;
            private String PushTime;
            private String FromUserAvatar;

            private String MsgImg;
            private String ToUserName;
            private String FromUserName;
            private String MsgRelatedContent;
            /**
             * An int, not a boolean, with no range enforced.
             */
            private int IsVIP;

            private int MsgID;//消息流水号
            private int MsgGroupID;//消息组
            private String MsgGroupName;//消息组名
            private String MsgGroupIcon;//消息图标
            private int MsgType;//消息类型
            private String MsgTypeName;//消息类型名称
            private String MsgRelatedID;//消息相关项目ID，依类型而 定，如为动态、活动ID，如为商城，则是订单ID
            private String MsgRelatedIDDesc;//消息相关项目ID的描述，如订单号等
            private String MsgRelatedParentID;//消息业务主ID，如回复动态，则为动态ID
            private String ParentIDDesc;//主业务ID描述，说明其相关性质

            public String getToAccount() {
                return ToAccount;
            }

            public void setToAccount(String ToAccount) {
                this.ToAccount = ToAccount;
            }

            public int getToUserID() {
                return ToUserID;
            }

            public void setToUserID(int ToUserID) {
                this.ToUserID = ToUserID;
            }

            public int getFromUserID() {
                return FromUserID;
            }

            public void setFromUserID(int FromUserID) {
                this.FromUserID = FromUserID;
            }

            public int getMsgID() {
                return MsgID;
            }

            public void setMsgID(int msgID) {
                MsgID = msgID;
            }

            public int getMsgGroupID() {
                return MsgGroupID;
            }

            public void setMsgGroupID(int msgGroupID) {
                MsgGroupID = msgGroupID;
            }

            public String getMsgGroupName() {
                return MsgGroupName;
            }

            public void setMsgGroupName(String msgGroupName) {
                MsgGroupName = msgGroupName;
            }

            public String getMsgGroupIcon() {
                return MsgGroupIcon;
            }

            public void setMsgGroupIcon(String msgGroupIcon) {
                MsgGroupIcon = msgGroupIcon;
            }

            public int getMsgType() {
                return MsgType;
            }

            public void setMsgType(int msgType) {
                MsgType = msgType;
            }

            public String getMsgTypeName() {
                return MsgTypeName;
            }

            public void setMsgTypeName(String msgTypeName) {
                MsgTypeName = msgTypeName;
            }

            public String getMsgRelatedID() {
                return MsgRelatedID;
            }

            public void setMsgRelatedID(String msgRelatedID) {
                MsgRelatedID = msgRelatedID;
            }

            public String getMsgRelatedIDDesc() {
                return MsgRelatedIDDesc;
            }

            public void setMsgRelatedIDDesc(String msgRelatedIDDesc) {
                MsgRelatedIDDesc = msgRelatedIDDesc;
            }

            public String getMsgRelatedParentID() {
                return MsgRelatedParentID;
            }

            public void setMsgRelatedParentID(String msgRelatedParentID) {
                MsgRelatedParentID = msgRelatedParentID;
            }

            public String getParentIDDesc() {
                return ParentIDDesc;
            }

            public void setParentIDDesc(String parentIDDesc) {
                ParentIDDesc = parentIDDesc;
            }

            public String getMsgTitle() {
                return MsgTitle;
            }

            public void setMsgTitle(String MsgTitle) {
                this.MsgTitle = MsgTitle;
            }

            public String getMsgContent() {
                return MsgContent;
            }

            public void setMsgContent(String MsgContent) {
                this.MsgContent = MsgContent;
            }

            public String getMsgAddTime() {
                return MsgAddTime;
            }

            public void setMsgAddTime(String MsgAddTime) {
                this.MsgAddTime = MsgAddTime;
            }

            public String getPushTime() {
                return PushTime;
            }

            public void setPushTime(String PushTime) {
                this.PushTime = PushTime;
            }

            public String getFromUserAvatar() {
                return FromUserAvatar;
            }

            public void setFromUserAvatar(String FromUserAvatar) {
                this.FromUserAvatar = FromUserAvatar;
            }

            public String getMsgImg() {
                return MsgImg;
            }

            public void setMsgImg(String msgImg) {
                MsgImg = msgImg;
            }

            public String getToUserName() {
                return ToUserName;
            }

            public void setToUserName(String toUserName) {
                ToUserName = toUserName;
            }

            public String getFromUserName() {
                return FromUserName;
            }

            public void setFromUserName(String fromUserName) {
                FromUserName = fromUserName;
            }

            public String getMsgRelatedContent() {
                return MsgRelatedContent;
            }

            public void setMsgRelatedContent(String msgRelatedContent) {
                MsgRelatedContent = msgRelatedContent;
            }

            public int getIsVIP() {
                return IsVIP;
            }

            public void setIsVIP(int isVIP) {
                IsVIP = isVIP;
            }

            /**
             * Prints every one of the 23 fields, message metadata first rather than in declaration
             * order; strings are single-quoted, so a null shows as 'null', and ints print bare.
             */
            @Override
            public String toString() {
                return "CustomEntity{" +
                        "MsgID=" + MsgID +
                        ", MsgGroupID=" + MsgGroupID +
                        ", MsgGroupName='" + MsgGroupName + '\'' +
                        ", MsgGroupIcon='" + MsgGroupIcon + '\'' +
                        ", MsgType=" + MsgType +
                        ", MsgTypeName='" + MsgTypeName + '\'' +
                        ", MsgRelatedID='" + MsgRelatedID + '\'' +
                        ", MsgRelatedIDDesc='" + MsgRelatedIDDesc + '\'' +
                        ", MsgRelatedParentID='" + MsgRelatedParentID + '\'' +
                        ", ParentIDDesc='" + ParentIDDesc + '\'' +
                        ", MsgTitle='" + MsgTitle + '\'' +
                        ", MsgContent='" + MsgContent + '\'' +
                        ", MsgAddTime='" + MsgAddTime + '\'' +
                        ", PushTime='" + PushTime + '\'' +
                        ", FromUserAvatar='" + FromUserAvatar + '\'' +
                        ", ToAccount='" + ToAccount + '\'' +
                        ", ToUserID=" + ToUserID +
                        ", FromUserID=" + FromUserID +
                        ", MsgImg='" + MsgImg + '\'' +
                        ", ToUserName='" + ToUserName + '\'' +
                        ", FromUserName='" + FromUserName + '\'' +
                        ", MsgRelatedContent='" + MsgRelatedContent + '\'' +
                        ", IsVIP=" + IsVIP +
                        '}';
            }
        }
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public int getRandom_min() {
        return random_min;
    }

    public void setRandom_min(int random_min) {
        this.random_min = random_min;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

}
