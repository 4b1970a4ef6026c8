/*
 * Keeps a list of task entries with a type code, icon URL, title, description, experience and
 * money rewards, state, two IDs and creation and update times. Numeric type constants and
 * display-name strings are declared alongside, but the entries store Type as a plain int with no
 * check against them. toString prints the list and each entry.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * 任务墙实体类
 */
public class MyTaskModel extends Base {

    /**
     * Values 1 and 2 are separate codes from 1001 to 1003, so TYPE_DAY_SERVICE (1) and
     * TYPE_DAY_CUSTOMIZE (1001) never compare equal.
     */
    public static final int TYPE_DAY_SERVICE = 1;
    public static final int TYPE_TALENT_SERVICE = 2;
    public static final int TYPE_DAY_CUSTOMIZE = 1001;
    public static final int TYPE_TALENT_CUSTOMIZE = 1002;
    public static final int TYPE_OTHER_CUSTOMIZE = 1003;

    /**
     * Display names exist only for the three customize types, paired by their DAY, TALENT and
     * OTHER prefixes; the two service types have none here.
     */
    public static final String NAME_DAY_CUSTOMIZE = "每日任务";
    public static final String NAME_TALENT_CUSTOMIZE = "达人任务";
    public static final String NAME_OTHER_CUSTOMIZE = "其他任务";

    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "MyTaskModel{" +
          "Data=" + Data +
          '}';
    }

    public static class DataEntity {

        /**
         * Nothing restricts Type to the constants above, so a value such as 5 is stored and
         * printed unchanged.
         */
        private int Type;
        private String IconUrl;
        private String Title;
        private String Describe;
        private int TaskExperience;
        /**
         * TaskMoney is a String while TaskExperience is an int, the same split
         * MyLoginDayCountModel uses for money and experience.
         */
        private String TaskMoney;
        private int TaskState;
        /**
         * TaskID and ID are independent ints; setting one does not affect the other.
         */
        private int TaskID;
        private int ID;
        /**
         * Times are kept as Strings, so any comparison of them is textual unless they are parsed
         * first.
         */
        private String CreateTime;
        private String UpdateTime;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        public int getTaskExperience() {
            return TaskExperience;
        }

        public void setTaskExperience(int TaskExperience) {
            this.TaskExperience = TaskExperience;
        }

        public String getTaskMoney() {
            return TaskMoney;
        }

        public void setTaskMoney(String TaskMoney) {
            this.TaskMoney = TaskMoney;
        }

        public int getTaskState() {
            return TaskState;
        }

        public void setTaskState(int TaskState) {
            this.TaskState = TaskState;
        }

        public int getTaskID() {
            return TaskID;
        }

        public void setTaskID(int TaskID) {
            this.TaskID = TaskID;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        @Override
        public String toString() {
            // All eleven fields print in declaration order with strings quoted, e.g. Type=1001,
            // Title='x'.
            return "DataEntity{" +
              "Type=" + Type +
              ", IconUrl='" + IconUrl + '\'' +
              ", Title='" + Title + '\'' +
              ", Describe='" + Describe + '\'' +
              ", TaskExperience=" + TaskExperience +
              ", TaskMoney='" + TaskMoney + '\'' +
              ", TaskState=" + TaskState +
              ", TaskID=" + TaskID +
              ", ID=" + ID +
              ", CreateTime='" + CreateTime + '\'' +
              ", UpdateTime='" + UpdateTime + '\'' +
              '}';
        }
    }
}
