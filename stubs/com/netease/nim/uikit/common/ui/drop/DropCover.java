// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.drop.DropCover:
// the overlay of the drag-to-clear unread bubble (no drag here).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DropCover extends View {
    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
