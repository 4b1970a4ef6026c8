// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.ui.drop.DropFake:
// the unread-count bubble, a plain text view.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DropFake extends TextView {
    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
