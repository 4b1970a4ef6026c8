// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served): stacks the
// RecyclerView's item views in a column or a row (in lines of spans, for GridLayoutManager).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        requestLayout();
    }

    private void requestLayout() {
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    boolean alignEnd() {
        return mReverseLayout ^ mStackFromEnd;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    public int findFirstCompletelyVisibleItemPosition() {
        int n = getItemCount();
        for (int i = 0; i < n; i++) {
            if (completelyVisible(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (completelyVisible(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean completelyVisible(int position) {
        RecyclerView rv = mRecyclerView;
        View v = rv.mHolders.get(position).itemView;
        boolean vert = mOrientation == VERTICAL;
        int start = vert ? v.getTop() - rv.getPaddingTop() : v.getLeft() - rv.getPaddingLeft();
        int end = vert ? v.getBottom() - rv.getPaddingTop() : v.getRight() - rv.getPaddingLeft();
        return rv.viewport() > 0 && start >= rv.mScroll && end <= rv.mScroll + rv.viewport();
    }

    @Override
    int[] fill(RecyclerView rv, int widthSpec, int heightSpec, boolean place) {
        boolean vert = mOrientation == VERTICAL;
        int crossSpec = vert ? widthSpec : heightSpec;
        int mainSpec = vert ? heightSpec : widthSpec;
        int crossPad = vert ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPad = vert ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossSize = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPad);
        int mainMode = View.MeasureSpec.getMode(mainSpec);
        int mainSize = Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPad);
        int spans = spanCount();
        int n = rv.mHolders.size();
        int[] lineStart = new int[n];
        int[] lineSize = new int[n];
        int[] crossOff = new int[n];
        Rect[] in = new Rect[n];
        int main = 0;
        int maxCross = 0;
        int pos = 0;
        while (pos < n) {
            int end = pos;
            int used = 0;
            while (end < n && (end == pos || used + Math.min(spanSize(end), spans) <= spans)) {
                used += Math.min(spanSize(end), spans);
                end++;
            }
            int line = 0;
            int spanAt = 0;
            for (int i = pos; i < end; i++) {
                View v = rv.mHolders.get(i).itemView;
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                int span = Math.min(spanSize(i), spans);
                in[i] = rv.insets(v);
                int inCross = vert ? in[i].left + in[i].right : in[i].top + in[i].bottom;
                int inMain = vert ? in[i].top + in[i].bottom : in[i].left + in[i].right;
                int parentCross = crossMode == View.MeasureSpec.UNSPECIFIED ? crossSpec
                        : View.MeasureSpec.makeMeasureSpec(crossSize * span / spans,
                        spans > 1 ? View.MeasureSpec.EXACTLY : crossMode);
                int cs = ViewGroup.getChildMeasureSpec(parentCross, inCross, vert ? lp.width : lp.height);
                int lpMain = vert ? lp.height : lp.width;
                int ms = lpMain >= 0 ? View.MeasureSpec.makeMeasureSpec(lpMain, View.MeasureSpec.EXACTLY)
                        : lpMain == ViewGroup.LayoutParams.MATCH_PARENT && mainMode != View.MeasureSpec.UNSPECIFIED
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainSize - inMain), mainMode)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                v.measure(vert ? cs : ms, vert ? ms : cs);
                line = Math.max(line, (vert ? v.getMeasuredHeight() : v.getMeasuredWidth()) + inMain);
                maxCross = Math.max(maxCross, spans > 1 ? crossSize
                        : (vert ? v.getMeasuredWidth() : v.getMeasuredHeight()) + inCross);
                crossOff[i] = crossSize * spanAt / spans;
                lineStart[i] = main;
                spanAt += span;
            }
            for (int i = pos; i < end; i++) {
                lineSize[i] = line;
            }
            main += line;
            pos = end;
        }
        rv.mContentExtent = main;
        if (place) {
            int shift = alignEnd() && main < mainSize ? mainSize - main : 0;
            for (int i = 0; i < n; i++) {
                View v = rv.mHolders.get(i).itemView;
                int m = (vert ? rv.getPaddingTop() : rv.getPaddingLeft()) + shift
                        + (mReverseLayout ? main - lineStart[i] - lineSize[i] : lineStart[i]);
                int c = (vert ? rv.getPaddingLeft() : rv.getPaddingTop()) + crossOff[i];
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                if (vert) {
                    v.layout(c + in[i].left, m + in[i].top, c + in[i].left + w, m + in[i].top + h);
                } else {
                    v.layout(m + in[i].left, c + in[i].top, m + in[i].left + w, c + in[i].top + h);
                }
            }
        }
        int cross = (crossMode == View.MeasureSpec.EXACTLY ? crossSize : maxCross) + crossPad;
        return vert ? new int[]{cross, main + mainPad} : new int[]{main + mainPad, cross};
    }
}
