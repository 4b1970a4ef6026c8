package com.alvetia.lovehotel.model;

/** 支付宝下单结果: 订单号与支付参数 */
public class AliPayModel extends Base {
    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
    }
}
