// Stand-in for Umeng Share SDK com.umeng.socialize.media.WBShareCallBackActivity (Weibo's callback screen).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
