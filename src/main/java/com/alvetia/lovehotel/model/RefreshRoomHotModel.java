/*
 * Holds a single DataBean of live room figures: a sort position, a history live count, a live
 * duration, an images string and a ticket count. Values are stored and returned unchanged; ints
 * read 0 and Images reads null when never set.
 */
package com.alvetia.lovehotel.model;

public class RefreshRoomHotModel extends Base {

    /**
     * Null until setData is called, so callers must check it before reading any DataBean value.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int SortNo;
        private int HistoryLiveNum;
        /**
         * Unlike its siblings this field name starts in lower case, while its getter and setter
         * use the capitalised LiveDurationTime form.
         */
        private int liveDurationTime;
        private String Images;
        private int Ticket;

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }

        public int getHistoryLiveNum() {
            return HistoryLiveNum;
        }

        public void setHistoryLiveNum(int HistoryLiveNum) {
            this.HistoryLiveNum = HistoryLiveNum;
        }

        public int getLiveDurationTime() {
            return liveDurationTime;
        }

        public void setLiveDurationTime(int liveDurationTime) {
            this.liveDurationTime = liveDurationTime;
        }

        public String getImages() {
            return Images;
        }

        public void setImages(String Images) {
            this.Images = Images;
        }

        public int getTicket() {
            return Ticket;
        }

        public void setTicket(int Ticket) {
            this.Ticket = Ticket;
        }

        /**
         * Prints all five fields, quoting only Images, so a null Images shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "SortNo=" + SortNo +
                    ", HistoryLiveNum=" + HistoryLiveNum +
                    ", liveDurationTime=" + liveDurationTime +
                    ", Images='" + Images + '\'' +
                    ", Ticket=" + Ticket +
                    '}';
        }
    }
}
