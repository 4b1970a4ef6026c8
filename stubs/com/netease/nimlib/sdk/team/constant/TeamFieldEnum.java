// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.team.constant.TeamFieldEnum (in-memory IM stand-in).
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON, Introduce, Announcement, Extension
}
