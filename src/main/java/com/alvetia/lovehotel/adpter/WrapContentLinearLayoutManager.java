package com.alvetia.lovehotel.adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 聊天/动态列表用的 LinearLayoutManager（列表高度随内容）
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
