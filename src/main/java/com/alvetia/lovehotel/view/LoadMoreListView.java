/*
 * A list with a footer that fetches more rows when scrolled to the bottom. init inflates the
 * footer's loading and failure sections and registers this view as the real scroll listener. Any
 * listener the caller sets is stored and forwarded to. onScroll fires onLoadMore when the last
 * item shows during a non-idle downward scroll and no load is pending. Completion goes through
 * onLoadMoreComplete or setLoadResult, which clear the pending flag and either hide the footer or
 * show a retry section on failure.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class LoadMoreListView extends ListView implements
        View.OnTouchListener, AbsListView.OnScrollListener{
    private static final String TAG = "LoadMoreListView";

    private RelativeLayout footerView;
    private LinearLayout loadLayout,failLayout;
    private TextView loadText,failText;
    private ProgressBar progressBar;

    /**
     * Updated in onScrollStateChanged; an idle state blocks automatic loading, so landing at the
     * end by layout alone does nothing.
     */
    private int scrollState;
    /**
     * Set false by a failed load, which blocks scroll-triggered loading until setisMoveDown or
     * onTouch sets it again.
     */
    private boolean moveDown = true;
    /**
     * Guards against duplicate onLoadMore calls until a result or reset arrives.
     */
    private boolean loading = false;

    /**
     * Receives forwarded callbacks, since the superclass listener slot holds this view.
     */
    private OnScrollListener scrollListener;
    private OnLoadMoreListener loadMoreListener;

    private LayoutInflater inflater;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list supplies layout params without attaching the footer; addFooterView adds it.
        footerView = (RelativeLayout) inflater.inflate(R.layout.view_load_more, this, false);
        loadLayout = (LinearLayout) footerView.findViewById(R.id.ll_load);
        loadText = (TextView) footerView.findViewById(R.id.textView2);
        failText = (TextView) footerView.findViewById(R.id.tv_load_faile);
        failLayout = (LinearLayout) footerView.findViewById(R.id.ll_load_faile);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        addFooterView(footerView);
        // Goes to the superclass directly, because the local override would only save the
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadListener) {
        loadMoreListener = loadListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null) {
            // The whole content, including the footer, is visible, so no scroll can reach further
            // and the loading indicator is hidden.
            if (visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
                loadText.setVisibility(View.GONE);
            } else{
                boolean loadMore =
                        firstVisibleItem + visibleItemCount >= totalItemCount;
                if(!loading && loadMore && scrollState != SCROLL_STATE_IDLE && moveDown) {
                    loadLayout.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadText.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onScroll");
                    loading = true;
                    loadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
            // Repaints every child once the scroll stops.
            view.invalidateViews();
        }
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Public entry that skips the scroll conditions; it does nothing without a load-more listener.
     */
    public void loadMore() {
        Log.d(TAG, "onLoadMore");
        if (loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void resetLoadState(){
        loading = false;
        loadLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);
    }

    /** 加载更多结束：true 成功，false 失败或没有更多 */
    public void onLoadMoreComplete(boolean success) {
        // false also stops automatic loading until moveDown is set again.
        setLoadResult(success);
    }

    /**
     * true hides every footer part. false shows only the failure section, clears moveDown and
     * wires that section to retry the load.
     */
    public void setLoadResult(boolean flag){
        loading = false;
        if(flag){
            loadLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            loadText.setVisibility(View.GONE);
        } else{
            loadLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadText.setVisibility(View.GONE);
            moveDown = false;
            // A fresh click listener is attached on every failure, replacing the last one.
            failLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores further taps while a retry is in flight.
                    if(!loading){
                        loading = true;
                        loadLayout.setVisibility(View.VISIBLE);
                        failLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        loadText.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onScroll");
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * Consumes all events. A move clears the pending flag, and moveDown follows whether the
     * pointer y in the touched view's coordinates is above zero.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                int y=(int)event.getY();
                loading = false;
                if(y>0){
                    moveDown = true;
                }else{
                    moveDown = false;
                }
                break;
        }
        return true;
    }

    public void setmLabLoadFailText(String msg){
        failText.setText(msg);
    }
    /**
     * colorId is a color resource id looked up through the supplied context.
     */
    public void setLoadFailTextColor(Context mContext ,int colorId){
        this.failText.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    public  TextView getmLabLoadFail(){
        return failText;
    }

    public void setisMoveDown(boolean b) {
        moveDown = b;
    }

    /**
     * Takes a background resource id for the loading section.
     */
    public void setLoadViewBg(int bg){
        loadLayout.setBackgroundResource(bg);
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
