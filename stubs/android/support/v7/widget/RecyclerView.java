// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served): keeps one bound
// view holder per adapter item (no recycling), creates and rebinds them at the next layout after a
// setAdapter or notify (as Android does), lets the LayoutManager measure and place them, and scrolls
// its content (drag, scrollToPosition) telling its scroll listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator;
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private OnScrollListener mScrollListener;
    /** The bound holders, one per adapter position; child i is holder i's itemView. */
    final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    final State mState = new State();
    private boolean mHasFixedSize;
    private boolean mBindPending;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** Content scroll along the layout manager's axis (applied with View.scrollTo). */
    int mScroll;
    int mContentExtent;
    private int mPendingScrollPosition = NO_POSITION;
    private boolean mLaidOut;
    /** Whether the content was scrolled to its end at the last layout or scroll. */
    private boolean mAtEnd;
    private final int mTouchSlop;
    private float mLastX, mLastY, mDownX, mDownY;
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebind();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        dropHolders();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mScroll = 0;
        rebind();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.mRecyclerView = this;
        }
        rebind();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (mLaidOut) {
            applyPendingScroll();
        }
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder vh : mHolders) {
            if (vh.itemView == child) {
                return vh;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder vh = getChildViewHolder(child);
        return vh != null ? vh.mPosition : NO_POSITION;
    }

    private ArrayList<OnScrollListener> scrollListeners() {
        ArrayList<OnScrollListener> all = new ArrayList<OnScrollListener>();
        if (mScrollListener != null) {
            all.add(mScrollListener);
        }
        all.addAll(mScrollListeners);
        return all;
    }

    void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            for (OnScrollListener l : scrollListeners()) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    boolean vertical() {
        return mLayout == null || mLayout.canScrollVertically();
    }

    int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int scrollRange() {
        return Math.max(0, mContentExtent - viewport());
    }

    /** Scrolls the content by delta pixels along the axis (clamped); returns the distance moved. */
    int scrollContentBy(int delta) {
        int to = Math.max(0, Math.min(mScroll + delta, scrollRange()));
        int moved = to - mScroll;
        if (moved != 0) {
            mScroll = to;
            mAtEnd = to >= scrollRange();
            applyScroll();
            for (OnScrollListener l : scrollListeners()) {
                l.onScrolled(this, vertical() ? 0 : moved, vertical() ? moved : 0);
            }
        }
        return moved;
    }

    private void applyScroll() {
        if (vertical()) {
            scrollTo(0, mScroll);
        } else {
            scrollTo(mScroll, 0);
        }
    }

    private void applyPendingScroll() {
        int pos = mPendingScrollPosition;
        mPendingScrollPosition = NO_POSITION;
        if (pos < 0 || pos >= mHolders.size()) {
            return;
        }
        View v = mHolders.get(pos).itemView;
        boolean vert = vertical();
        int start = (vert ? v.getTop() - getPaddingTop() : v.getLeft() - getPaddingLeft());
        int end = (vert ? v.getBottom() - getPaddingTop() : v.getRight() - getPaddingLeft());
        if (start < mScroll) {
            scrollContentBy(start - mScroll);
        } else if (end > mScroll + viewport()) {
            scrollContentBy(Math.min(start, end - viewport()) - mScroll);
        }
    }

    /** Asks for a layout, at which the holders are created/rebound (see bindPending). */
    void rebind() {
        mBindPending = true;
        requestLayout();
        invalidate();
    }

    /** Creates/rebinds a holder for every adapter item, reusing the old holders of the same view type. */
    private void bindPending() {
        while (mBindPending) {
            mBindPending = false;
            bindAll();
        }
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        mState.mItemCount = count;
        ArrayList<ViewHolder> old = new ArrayList<ViewHolder>(mHolders);
        ArrayList<ViewHolder> fresh = new ArrayList<ViewHolder>();
        mHolders.clear();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder vh = null;
            if (i < old.size() && old.get(i) != null && old.get(i).mItemViewType == type) {
                vh = old.get(i);
                old.set(i, null);
            } else {
                for (int j = 0; j < old.size() && vh == null; j++) {
                    if (old.get(j) != null && old.get(j).mItemViewType == type) {
                        vh = old.get(j);
                        old.set(j, null);
                    }
                }
            }
            if (vh == null) {
                vh = mAdapter.onCreateViewHolder(this, type);
                vh.mItemViewType = type;
                fresh.add(vh);
            }
            vh.mPosition = i;
            vh.mItemId = mAdapter.hasStableIds() ? mAdapter.getItemId(i) : NO_ID;
            mHolders.add(vh);
            mAdapter.onBindViewHolder(vh, i);
        }
        HashSet<View> wasChild = new HashSet<View>();
        for (int i = 0; i < getChildCount(); i++) {
            wasChild.add(getChildAt(i));
        }
        detachAllViewsFromParent();
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (!checkLayoutParams(lp)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            }
            if (wasChild.remove(v)) {
                attachViewToParent(v, i, lp);
            } else {
                addViewInLayout(v, i, lp, true);
            }
        }
        for (View v : wasChild) {
            removeDetachedView(v, false);
        }
        for (ViewHolder vh : old) {
            if (vh != null) {
                vh.mPosition = NO_POSITION;
                mAdapter.onViewDetachedFromWindow(vh);
                mAdapter.onViewRecycled(vh);
            }
        }
        for (ViewHolder vh : fresh) {
            mAdapter.onViewAttachedToWindow(vh);
        }
    }

    private void dropHolders() {
        for (ViewHolder vh : mHolders) {
            vh.mPosition = NO_POSITION;
            if (mAdapter != null) {
                mAdapter.onViewDetachedFromWindow(vh);
                mAdapter.onViewRecycled(vh);
            }
        }
        mHolders.clear();
    }

    /** Insets of a child from the margins of its LayoutParams and the item decorations. */
    Rect insets(View child) {
        Rect r = new Rect();
        Rect t = new Rect();
        for (ItemDecoration d : mItemDecorations) {
            t.setEmpty();
            d.getItemOffsets(t, child, this, mState);
            r.left += t.left;
            r.top += t.top;
            r.right += t.right;
            r.bottom += t.bottom;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        r.left += lp.leftMargin;
        r.top += lp.topMargin;
        r.right += lp.rightMargin;
        r.bottom += lp.bottomMargin;
        return r;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        bindPending();
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        int[] size = mLayout.fill(this, widthSpec, heightSpec, false);
        setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bindPending();
        if (mLayout == null) {
            return;
        }
        boolean stickToEnd = mLayout.alignEnd() && (!mLaidOut || mAtEnd);
        mLayout.fill(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY), true);
        mScroll = stickToEnd ? scrollRange() : Math.max(0, Math.min(mScroll, scrollRange()));
        applyScroll();
        mLaidOut = true;
        if (mPendingScrollPosition != NO_POSITION) {
            applyPendingScroll();
        }
        mAtEnd = mScroll >= scrollRange();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mItemDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mItemDecorations) {
            d.onDrawOver(c, this, mState);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContentExtent + getPaddingTop() + getPaddingBottom() : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : mContentExtent + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = mLastY = e.getY();
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollState != SCROLL_STATE_DRAGGING) {
            float d = vertical() ? e.getY() - mDownY : e.getX() - mDownX;
            if (Math.abs(d) > mTouchSlop && scrollRange() > 0) {
                setScrollState(SCROLL_STATE_DRAGGING);
            }
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    float d = vertical() ? e.getY() - mDownY : e.getX() - mDownX;
                    if (Math.abs(d) > mTouchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollContentBy((int) (vertical() ? mLastY - e.getY() : mLastX - e.getX()));
                }
                mLastX = e.getX();
                mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** What the layout knows about the data: the item count. */
    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        long mItemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<AdapterDataObserver>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        private ArrayList<AdapterDataObserver> observers() {
            return new ArrayList<AdapterDataObserver>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /** Measures and places the holders' views; see LinearLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract boolean canScrollVertically();

        /** Measures (and with place, lays out) the children; returns the wanted {width, height}. */
        abstract int[] fill(RecyclerView rv, int widthSpec, int heightSpec, boolean place);

        /** Whether the content sits at the end of the viewport and the list starts scrolled to its end. */
        boolean alignEnd() {
            return false;
        }

        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.mHolders.size();
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Item change animations are not run by this stand-in; the animator is only kept. */
    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
