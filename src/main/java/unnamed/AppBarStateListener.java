/*
 * Maps the app bar's vertical offset to three states and calls onStateChanged only when the state
 * changes, so subclasses get one callback per transition instead of one per scroll frame.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarlayout的滑动状态的监听
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum ScrollState {
        EXPANDED,   //展开
        COLLAPSED,  //折叠
        IDLE        //中间状态
    }

    /**
     * Starts as IDLE, so a first offset between the two ends raises no callback, but a first
     * offset of 0 reports EXPANDED.
     */
    private ScrollState currentState = ScrollState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 is fully expanded. An absolute offset at or past getTotalScrollRange is
        // fully collapsed, for example -300 with a range of 300. Anything between is IDLE.
        if (verticalOffset == 0) {
            //完全展开
            if(currentState != ScrollState.EXPANDED) {
                onStateChanged(appBarLayout, ScrollState.EXPANDED);
            }
            currentState = ScrollState.EXPANDED;
        }else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //完全折叠
            if (currentState != ScrollState.COLLAPSED) {
                onStateChanged(appBarLayout, ScrollState.COLLAPSED);
            }
            currentState = ScrollState.COLLAPSED;
        }else {
            if (currentState != ScrollState.IDLE) {
                onStateChanged(appBarLayout, ScrollState.IDLE);
            }
            currentState = ScrollState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);

}
