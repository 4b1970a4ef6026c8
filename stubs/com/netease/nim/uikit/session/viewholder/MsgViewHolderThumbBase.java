// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase:
// only the thumbnail size rule.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class MsgViewHolderThumbBase {
    public static int getImageMaxEdge() {
        return (int) (165.0 / 320.0 * ScreenUtil.screenWidth);
    }
}
