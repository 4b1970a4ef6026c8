/*
 * Connects a ListView to the pull-to-refresh frame. The frame calls checkCanDoRefresh to decide
 * whether a pull may start and onRefreshBegin when it does. A pull is allowed when the list is not
 * visible, or when checkTop is on and the list is at its very top. When a listener is present,
 * onRefreshBegin also calls setisMoveDown(true) on a LoadMoreListView, then forwards to
 * ListRefreshListener.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.alvetia.lovehotel.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 给ListView添加下拉刷新功能
 *
 */
public class ListRefreshHandler implements PtrHandler {

    /**
     * The list whose scroll position decides whether a pull may start, and which is flagged on
     * refresh when it is a LoadMoreListView.
     */
    private ListView listView;
    private ListRefreshListener listener;

    /**
     * 是否检测资源已回到顶部
     */
    private boolean checkTop;

    /**
     *
     * @param listView    listView
     * @param listener    下拉刷新监听器
     * @param checkTop    在触发下拉刷新的时候，是否检测listview已处于顶部
     */
    public ListRefreshHandler(ListView listView, ListRefreshListener listener, boolean checkTop) {
        this.listView = listView;
        this.listener = listener;
        this.checkTop = checkTop;
    }


    /**
     * 默认checkTop为true
     * @param listView  listView
     * @param listener  下拉刷新监听器
     */
    public ListRefreshHandler(ListView listView, ListRefreshListener listener) {
        this.listView = listView;
        this.listener = listener;
        this.checkTop = true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With a null listener, neither the flag below nor any callback runs, though the frame
        // still starts refreshing.
        if(null != listener) {
            // The flag is set before the listener runs, so refresh code already sees it.
            if (listView instanceof LoadMoreListView){
                ((LoadMoreListView)listView).setisMoveDown(true);
            }
            listener.onRefresh(frame);
        }
    }

    /**
     * An INVISIBLE or GONE list lets the pull through. A visible list needs checkTop on and the
     * top reached.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
        if(listView.getVisibility() != View.VISIBLE) {
            return true;
        }

        if(checkTop) {
            return isAtTop(listView);
        } else {
            return false;
        }
    }


    /**
     * Returns true for an empty list, or when position 0 is the first visible item and its top is
     * exactly 0. A first row scrolled to top -15 gives false.
     */
    public boolean isAtTop(ListView listView) {

        // With no children the result stays true, because getChildAt(0) then returns null.
        boolean ret = listView.getChildCount() == 0;
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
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
        this.checkTop = checkTop;
    }


    public interface ListRefreshListener {
        void onRefresh(PtrFrameLayout frame);
    }
}
