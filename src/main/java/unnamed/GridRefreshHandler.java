/*
 * Connects a GridView to the pull-to-refresh frame. The frame calls checkCanDoRefresh to decide
 * whether a pull may start, then calls onRefreshBegin, which forwards to the RefreshListener. A
 * pull is allowed when the grid is not visible, or when checkTop is on and the grid is scrolled to
 * its very top. With checkTop off, a visible grid never allows a pull.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 给GridView添加下拉刷新功能
 *
 */
public class GridRefreshHandler implements PtrHandler {

    /**
     * The grid whose scroll position decides whether a pull may start.
     */
    private GridView gridView;
    private RefreshListener listener;

    /**
     * 是否检测资源已回到顶部
     */
    private boolean checkTop;

    /**
     *
     * @param gridView    gridView
     * @param listener    下拉刷新监听器
     * @param checkTop    在触发下拉刷新的时候，是否检测gridview已处于顶部
     */
    public GridRefreshHandler(GridView gridView, RefreshListener listener, boolean checkTop) {
        // checkTop can be changed later through setCheckTop.
        this.gridView = gridView;
        this.listener = listener;
        this.checkTop = checkTop;
    }


    /**
     * 默认checkTop为true
     * @param gridView  gridView
     * @param listener  下拉刷新监听器
     */
    public GridRefreshHandler(GridView gridView, RefreshListener listener) {
        this.gridView = gridView;
        this.listener = listener;
        this.checkTop = true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With a null listener the refresh still begins, but no code is told about it.
        if(null != listener) {
            listener.onRefresh(frame);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
        // An INVISIBLE or GONE grid does not block the pull, so the top check is skipped.
        if(gridView.getVisibility() != View.VISIBLE) {
            return true;
        }

        if(checkTop) {
            return isAtTop(gridView);
        } else {
            return false;
        }
    }


    /**
     * Returns true for an empty grid. Otherwise the first item must be the first visible one with
     * its top at 0. A first child at top -20, or any first visible position above 0, gives false.
     */
    public boolean isAtTop(GridView gridView) {

        boolean ret = gridView.getChildCount() == 0;
        if (gridView.getFirstVisiblePosition() == 0) {
            final View topChildView = gridView.getChildAt(0);
            if (topChildView != null) {
                ret = topChildView.getTop() == 0;
            }
        }
        return ret;
    }

    /**
     * 设置是否检测资源顶部
     */
    public void setCheckTop(boolean checkTop) {
        // Takes effect on the frame's next checkCanDoRefresh call.
        this.checkTop = checkTop;
    }


    /**
     * Called once per refresh start, with the frame that began it.
     */
    public interface RefreshListener {
        void onRefresh(PtrFrameLayout frame);
    }
}
