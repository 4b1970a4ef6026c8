// Stand-in for Umeng Share SDK 6.x com.umeng.socialize.ShareContent (only used as a field type).
package com.umeng.socialize;

public class ShareContent {
}
