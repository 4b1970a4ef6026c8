package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部视图的 GridView：头部视图独占数据之前的一整行，尾部视图独占数据之后的一整行
 */
public class FooterGridView extends GridView {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private ListAdapter dataAdapter;

    public FooterGridView(Context context) {
        super(context);
    }

    public FooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        addFullRow(headerViews, view);
    }

    public void addFooterView(View view) {
        addFullRow(footerViews, view);
    }

    private void addFullRow(List<View> rows, View view) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        rows.add(container);
        if (dataAdapter != null) {
            setAdapter(dataAdapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        dataAdapter = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** 宽度撑满整个 GridView 的容器 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = FooterGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /** 数据补齐到整行后的格数 */
        private int dataCells() {
            int n = adapter.getCount();
            return (n + columns() - 1) / columns() * columns();
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + dataCells() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            position -= headerCells();
            return position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            position -= headerCells();
            return position >= 0 && position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            position -= headerCells();
            return position >= 0 && position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean isEnabled(int position) {
            position -= headerCells();
            return position >= 0 && position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                return position % columns() == 0 ? headerViews.get(position / columns()) : filler(headerViews.get(position / columns()));
            }
            position -= headerCells();
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerPosition = position - dataCells();
            if (footerPosition >= 0 && footerPosition % columns() == 0) {
                return footerViews.get(footerPosition / columns());
            }
            return filler(footerPosition >= 0 ? footerViews.get(footerPosition / columns()) : null);
        }

        /** 补位的空格，与同行的头部或尾部视图等高 */
        private View filler(View row) {
            View empty = new View(getContext());
            empty.setMinimumHeight(row == null ? 0 : row.getMeasuredHeight());
            return empty;
        }
    }
}
