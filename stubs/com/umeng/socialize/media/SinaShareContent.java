// Stand-in for Umeng Share SDK com.umeng.socialize.media.SinaShareContent (only used as a field type).
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

public class SinaShareContent extends ShareContent {
}
