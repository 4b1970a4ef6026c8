package com.alvetia.lovehotel.model;

import java.util.List;

/** 提现记录 */
public class WithdrawalsRecordModel extends Base {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Amount;
        private String CashTime;
        private int State;

        public String getAmount() {
            return Amount;
        }

        public String getCashTime() {
            return CashTime;
        }

        public int getState() {
            return State;
        }
    }
}
