// Stand-in for AMap's com.amap.api.services.help.Inputtips (AMap search SDK, which asks AMap's
// servers): input tips are the places of the stand-in's place data (AMapData) whose name or
// address holds the keyword, within the query's city. Answers on the main thread with 0 (success),
// the code of the SDK the app was written against.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (AMapData.Place p : AMapData.search(query.keyword, "", query.city)) {
            tips.add(new Tip(p.name));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 0);
                }
            }
        });
    }
}
