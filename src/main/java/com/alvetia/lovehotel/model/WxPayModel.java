package com.alvetia.lovehotel.model;

/** 微信下单结果: 订单号与支付参数 */
public class WxPayModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private String OrderNo;
        private String PayModel;

        public String getOrderNo() {
            return OrderNo;
        }

        public String getPayModel() {
            return PayModel;
        }
    }
}
