package com.alvetia.lovehotel.model;

/** 发送验证码所需的 appkey: Data 为字符串 */
public class APPKEYModel extends Base {
    private String Data;

    public String getData() {
        return Data;
    }
}
