package com.alvetia.lovehotel.model;

/**
 * 消息实体类
 */

public class MsgModel {
}
