package com.alvetia.lovehotel.model;

import java.util.List;

/** 开播提醒设置 */
public class LiveNoticeModel extends Base {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private boolean ParentIsInform;
        private List<UserInformBean> UserInform;

        public boolean isParentIsInform() {
            return ParentIsInform;
        }

        public List<UserInformBean> getUserInform() {
            return UserInform;
        }

        public static class UserInformBean {
            private int UserID;
            private int Sex;
            private int UserLevel;
            private int AuthStatus;
            private String NickName;
            private String Avatar;
            private boolean IsInform;

            public int getUserID() {
                return UserID;
            }

            public int getSex() {
                return Sex;
            }

            public int getUserLevel() {
                return UserLevel;
            }

            public int getAuthStatus() {
                return AuthStatus;
            }

            public String getNickName() {
                return NickName;
            }

            public String getAvatar() {
                return Avatar;
            }

            public boolean isIsInform() {
                return IsInform;
            }

            public void setIsInform(boolean IsInform) {
                this.IsInform = IsInform;
            }
        }
    }
}
