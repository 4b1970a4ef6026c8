// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.Config (global switches).
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
    public static boolean OpenEditor = true;
}
