/*
 * Wraps another RecyclerView adapter, placing a fixed list of header views before its items and
 * footer views after them, and maps each adapter position into one of these three ranges. Each
 * header and footer gets its own negative view type, which onCreateViewHolder uses to find the
 * exact view to wrap in a plain holder. Every other type, and the binding of middle positions,
 * goes to the wrapped adapter with the header count subtracted. Full-change notifications from the
 * wrapped adapter are forwarded through a registered observer. When built with a RecyclerView
 * whose layout manager is a GridLayoutManager, a span lookup lets only view type 0 take a single
 * cell.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderFooterAdapter  extends RecyclerView.Adapter implements AdapterWrapper {

    // 视图类型: 每个头部与尾部各用一个独立的负值类型, 其余交给被包装的适配器
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    /**
     * Footer types start halfway up the negative range. A type below this value is a header
     * (MIN_VALUE plus its index), and a type from here up to this value plus the footer count is a
     * footer. The wrapped adapter's own types must lie above that band, or they are taken for
     * headers or footers.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALT = 1;

    private RecyclerView.Adapter wrappedAdapter;
    private ArrayList<View> headerViews,footerViews;
    private int lastPosition;

    /**
     * One static empty list, shared by every instance, used in place of a null header or footer
     * list.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<View>();

    RecyclerView recyclerView;

    // 被包装的适配器数据变化时, 包装适配器随之刷新
    private final RecyclerView.AdapterDataObserver wrappedObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    /**
     * This form installs no grid span lookup; the four-argument constructor does.
     */
    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter=wrappedAdapter;
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(wrappedObserver);
        }
        if(headerViews==null){
            this.headerViews = EMPTY_VIEWS;
        }else{
            this.headerViews =headerViews;
        }
        if(footerViews==null){
            this.footerViews = EMPTY_VIEWS;
        }else{
            this.footerViews = footerViews;
        }
    }

    /**
     * The RecyclerView must be non-null and already have its layout manager set, because
     * configureGridSpan reads it at once; a layout manager set later is not seen.
     */
    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter wrappedAdapter, RecyclerView recyclerView) {
        this.wrappedAdapter=wrappedAdapter;
        if(headerViews==null){
            this.headerViews = EMPTY_VIEWS;
        }else{
            this.headerViews =headerViews;
        }
        if(footerViews==null){
            this.footerViews = EMPTY_VIEWS;
        }else{
            this.footerViews = footerViews;
        }
        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(wrappedObserver);
        }
        configureGridSpan(recyclerView);
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Example with 2 headers and 1 footer: type MIN_VALUE+1 gives headerViews.get(1), type
        // MIN_VALUE/2 gives footerViews.get(0), and any type from MIN_VALUE/2+1 upward goes to the
        // wrapped adapter.
        return type < TYPE_FOOTER_BASE
                ? new HeaderFooterViewHolder(headerViews.get(type - TYPE_HEADER_BASE))
                : type < TYPE_FOOTER_BASE + getFooterCount()
                ? new HeaderFooterViewHolder(footerViews.get(type - TYPE_FOOTER_BASE))
                : wrappedAdapter.onCreateViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeaderCount();

        // Header views arrive already built, so there is nothing to bind.
        if (position < numHeaders) {
            return;
        }

        position -= numHeaders;
        if (wrappedAdapter != null) {
            final int adapterCount = wrappedAdapter.getItemCount();
            Logger.info(">>>>"+position+">>>>>"+adapterCount);
            // Positions past the wrapped items are footers, which, like headers, get no binding.
            if (position < adapterCount) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (wrappedAdapter != null) {
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int numHeaders = getHeaderCount();
        this.lastPosition = position;

        if (position < numHeaders) {
            return TYPE_HEADER_BASE + position;
        }

        position -= numHeaders;
        if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(position);
        }

        // Trace with 2 headers, 5 wrapped items and 1 footer: position 7 becomes 5 after the
        // header shift, is not below 5, and maps to TYPE_FOOTER_BASE + 5 - 5, the type of the
        // first footer.
        return TYPE_FOOTER_BASE + position - (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0);
    }

    @Override
    public long getItemId(int position) {
        final int numHeaders = getHeaderCount();
        if (wrappedAdapter != null && position >= numHeaders) {
            final int adjPosition= position-numHeaders;
            final int adapterCount = wrappedAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return wrappedAdapter.getItemId(adjPosition);
            }
        }
        // Headers and footers report no id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder{

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    private void configureGridSpan(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // A missing layout manager is only logged; the instanceof check below then fails, and no
        // span lookup is set.
        if(layoutManager == null){
            Logger.error("LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");
        }

        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager gridManager =
                    ((GridLayoutManager) layoutManager);

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    int maxSpanCount = gridManager.getSpanCount();
                    int type = getItemViewType(position);

                    // Wrapped items of view type 0 take one cell each. Headers, footers and
                    // wrapped items of any other type span the whole row, for example 3 cells when
                    // the span count is 3.
                    return (type == TYPE_DEFAULT) ? 1 : maxSpanCount;
                }
            });
        }

    }

}
