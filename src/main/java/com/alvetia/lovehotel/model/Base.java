package com.alvetia.lovehotel.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"ResultCode":1000,"Message":"..."}
 */
public class Base implements Serializable {
    public int ResultCode;
    public String Message;

    public int getResultCode() {
        return ResultCode;
    }

    public String getMessage() {
        return Message;
    }
}
