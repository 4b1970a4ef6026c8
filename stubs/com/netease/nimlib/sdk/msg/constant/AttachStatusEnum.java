// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.msg.constant.AttachStatusEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
