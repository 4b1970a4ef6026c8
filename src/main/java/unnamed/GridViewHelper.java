/*
 * Collects display settings for a photo grid and applies them to a GridView through
 * PhotoGridAdapter. Setters only store values; bindItems is the one place that uses them. It may
 * first clean the item list and pad it with transparent placeholders. Then it sets the column
 * count and listeners, and either builds the adapter with every stored setting or, on later calls,
 * only swaps its data. After the first bindItems, only columns and listeners reach the grid.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GridViewHelper {
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;// 长按
	/**
	 * Starts as an empty list, so the adapter gets a non-null list even if setExtraItems is never
	 * called; it is passed to setApprovals.
	 */
	private List<String[]> extraItems;
	private Context context;
	private PhotoGridAdapter adapter;

	private int spanCount = 1;
	/**
	 * Defaults to 4; it is also the row length that placeholder padding works toward.
	 */
	private int columns = 4;
	private int itemType;
	private int columnSpacing;

	private int rowSpacing;

	private int imageHeight;
	private boolean fixedSize = false;

	private LabelPosition headerProvider;
	private int placeholderRes;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Label padding defaults to 10 on every side until setPadding is called.
	 */
	private int paddingLeft = 10, paddingRight = 10, paddingTop = 10,
			paddingBottom = 10;
	private int rowCount;
	private float aspectRatio;
	private boolean loadOnScroll;
	private boolean placeholderEnabled;
	private boolean photoBrowseEnabled;
	private boolean cacheDisabled = false;
	private boolean scrollEnabled=true;

	private float scale=3f;
	private int offsetX = 0, offsetY = 0;

	private boolean showTitle = false;// 是否显示标题
	private boolean showBadge = false;// 是否显示标签
	private int headerHeight;// 设置认证的骑缝章的高度 和 宽度
	public GridViewHelper(Context context, GridView view) {
		this.extraItems = new LinkedList<>();
		this.gridView = view;
		this.context = context;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setSpanCount(int spanCount) {
	}

	/**
	 * 为图片占余下的位置，否则不显示图片
	 *
	 * @param items
	 *            图片数据
	 * 
	 */
	public void bindItems(List<String[]> items) {

		// Padding runs only when placeholders are enabled and caching is not disabled.
		if (!cacheDisabled && placeholderEnabled) {
			itemType=this.itemType;
			if(items!=null && items.size()>0) {
                // 去掉之前补上的透明占位
                Iterator<String[]> iterator = items.iterator();
                // Old placeholders are removed first, so repeated calls on the same list don't
                // pile them up. The caller's list is changed in place and must be mutable, and
                // each entry needs a non-null element at index 1.
                while (iterator.hasNext()) {
                    String[] temp = iterator.next();
                    if(temp[1].equals("transparent")){
                        iterator.remove();
                    }
                }
            }
			if(items!=null && items.size()<columns){

				int outdex=items.size();
				// Pads to one less than a full row. With columns 4 and 2 items, outdex is 2 and
				// the loop runs once, adding ["transparent2","transparent"] for 3 items; with 3 or
				// more items nothing is added.
				for(int i=0;i<columns-outdex-1;i++) {
					items.add(outdex+i,new String[]{"transparent"+(outdex+i),"transparent"});
				}
			}

			// Logs the first two elements of every entry after padding.
			for(int i=0;items!=null && i<items.size();i++){
				Logger.info("?>>>>>>>"+items.get(i)[0]+">>>>"+items.get(i)[1]);
			}



		}

		// Columns and both listeners are reapplied on every call, unlike the adapter settings
		// below.
		gridView.setNumColumns(columns);

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);
		if (adapter == null) {
			// 创建适配器
			adapter = new PhotoGridAdapter(context, items,
					itemType, columns);
			// Several fields go to differently named adapter setters: imageHeight to
			// setPlaceholderWidth, placeholderRes to setPlaceholderHeight, fixedSize to
			// setShowLabel, rowCount to setLabelColor, aspectRatio to setLabelTextSize,
			// cacheDisabled to setHasMore, scrollEnabled to setRoundedCorners, scale to
			// setCornerRadius, columnSpacing to setItemSize, rowSpacing to setMaskCount.
			adapter.setScaleType(scaleType);
			adapter.setImageWidth(itemWidth);
			adapter.setImageHeight(itemHeight);
			adapter.setPlaceholderWidth(imageHeight);
			adapter.setPlaceholderHeight(placeholderRes);
			adapter.setShowLabel(fixedSize);
			adapter.setLabelPosition(headerProvider);
			adapter.setShowFooter(placeholderEnabled);
			adapter.setShowHeader(loadOnScroll);
			adapter.setLabelColor(rowCount);
			adapter.setLabelTextSize(aspectRatio);
			adapter.setLabelPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
			adapter.setHasMore(cacheDisabled);
			adapter.setRoundedCorners(scrollEnabled);
			adapter.setCornerRadius(scale);
			adapter.setThumbSize(offsetX, offsetY);
			adapter.setItemSize(columnSpacing);
			adapter.setMaskEnabled(showTitle );// 显示标题
			adapter.setMaskCount(rowSpacing);
			adapter.setApproveSize(headerHeight);
			adapter.setShowApproveIcon(showBadge);
			adapter.setApprovals(extraItems);
			gridView.setAdapter(adapter);
		} else {
			// The existing adapter keeps all its settings; only its data is replaced and redrawn.
			adapter.setData(items);
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setFixedSize(boolean fixedSize) {
		this.fixedSize = fixedSize;
	}

	public void setHeaderProvider(LabelPosition headerProvider) {
		this.headerProvider = headerProvider;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setPlaceholderRes(int placeholderStrip) {
		this.placeholderRes = placeholderStrip;
	}

	public void setPlaceholderEnabled(boolean placeholderEnabled) {
		this.placeholderEnabled = placeholderEnabled;
	}

	public void setLoadOnScroll(boolean loadOnScroll) {
		this.loadOnScroll = loadOnScroll;
	}

	public void setRowCount(int overlayIconRes) {
		this.rowCount = overlayIconRes;
	}

	public void setAspectRatio(float overlayTextOffset) {
		this.aspectRatio = overlayTextOffset;
	}

	public void setPadding(int l, int t, int r, int b) {
		this.paddingLeft = l;
		this.paddingTop = t;
		this.paddingRight = r;
		this.paddingBottom = b;
	}

	public void setCacheDisabled(boolean disableCache) {
		this.cacheDisabled = disableCache;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	// 长按事件
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	/**
	 * Stays CENTER_CROP unless setScaleType is called before the first bindItems.
	 */
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	// 列的间距
	public void setColumnSpacing(int columnSpacing) {
		this.columnSpacing = columnSpacing;
	}

	//是否显示图片标题
	public void setShowTitle(boolean isShow){
		this.showTitle = isShow;
	}

	// 行的间距
	public void setRowSpacing(int rowSpacing) {
		this.rowSpacing = rowSpacing;
	}

	// 是否显示标签
	public void setShowBadge(boolean isBadge){
		this.showBadge = isBadge;
	}
	// 标签的高和宽
	public void setHeaderHeight(int headerHeight){
		this.headerHeight = headerHeight;
	}

	/**
	 * Reaches the adapter only when bindItems creates it.
	 */
	public void setExtraItems(List<String[]> extraItems) {
		this.extraItems = extraItems;
	}
}
