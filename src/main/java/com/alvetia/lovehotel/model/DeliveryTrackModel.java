/*
 * Holds one shipment's tracking result: an order number, an express number and title, and a list
 * of tracking steps, each a time and a description text. DataEntity and ExpressEntity are
 * non-static inner classes, so an ExpressEntity can only be created through a DataEntity, which in
 * turn needs an enclosing DeliveryTrackModel instance.
 */
package com.alvetia.lovehotel.model;

import java.util.List;

/**
 * describe:物流轨迹实体类
 */
public class DeliveryTrackModel extends Base {


    private DataEntity Data;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public DataEntity getData() {
        return Data;
    }

    public class DataEntity {

        private String OrderNo;
        private String ExpressNo;
        private String ExpressTitle;
        private List<ExpressEntity> Express;

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setExpressNo(String ExpressNo) {
            this.ExpressNo = ExpressNo;
        }

        public void setExpressTitle(String ExpressTitle) {
            this.ExpressTitle = ExpressTitle;
        }

        public void setExpress(List<ExpressEntity> Express) {
            this.Express = Express;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getExpressNo() {
            return ExpressNo;
        }

        public String getExpressTitle() {
            return ExpressTitle;
        }

        public List<ExpressEntity> getExpress() {
            return Express;
        }

        /**
         * The time is kept as text in year-month-day hour:minute:second form, as the sample shows,
         * so sorting or comparing steps by time as dates needs parsing with that pattern first.
         */
        public class ExpressEntity {
            /**
             * time : 2017-12-22 16:14:33
             * context : 包裹放置成功,收件人： 已扫描【代收点】驿站 ，您的包裹已经代为签收!
             */

            private String time;
            private String context;

            public void setTime(String time) {
                this.time = time;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
