// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.drop.DropManager:
// keeps what init gives; the bubble is not draggable here.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

public class DropManager {
    private static final DropManager instance = new DropManager();
    private DropCover dropCover;
    private DropCover.IDropCompletedListener listener;

    public static DropManager getInstance() {
        return instance;
    }

    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        this.dropCover = dropCover;
        this.listener = listener;
    }
}
