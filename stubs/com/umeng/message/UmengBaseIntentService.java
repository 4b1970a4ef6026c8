// Stand-in for Umeng Push com.umeng.message.UmengBaseIntentService: the push channel (Umeng/agoo
// servers, native libs) cannot be had here; an Intent delivered to the service reaches onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) onMessage(this, intent);
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
