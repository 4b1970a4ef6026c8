package com.alvetia.lovehotel.view.dragsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.PhotoSquareItem;

/**
 * 相册方格：6 格，第 0 格占左上 2x2，其余为右侧 2 格与底部 3 格；点击格子添加/替换，点“×”删除
 */
public class DraggableSquareView extends ViewGroup {

    private static final int ITEM_COUNT = 6;
    /** 每格的 (列, 行, 边长格数) */
    private static final int[][] CELLS = {{0, 0, 2}, {2, 0, 1}, {2, 1, 1}, {0, 2, 1}, {1, 2, 1}, {2, 2, 1}};

    private OnItemClickListener onItemClickListener;
    private final int gap;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEM_COUNT; i++) {
            final PhotoSquareItem item = new PhotoSquareItem(context, i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAddClick(item.getStatus(), item);
                    }
                }
            });
            item.getDeleteView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeleteClick(indexOfChild(item), item.getStatus(), item);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** 第 position 格 */
    public PhotoSquareItem getItemView(int position) {
        return (PhotoSquareItem) getChildAt(position);
    }

    /**
     * 放入图片
     *
     * @param position 替换时的格子序号
     * @param photoId  图片在服务器上的 id（本控件不使用）
     * @param isModify true 替换 position 格；false 放入第一个空格
     * @return 放入的格子序号，没有空格时为 -1
     */
    public int setImage(int position, int photoId, String url, Bitmap bitmap, boolean isModify) {
        int target = isModify ? position : -1;
        for (int i = 0; !isModify && i < ITEM_COUNT; i++) {
            if (!getItemView(i).isImageSet()) {
                target = i;
                break;
            }
        }
        if (target < 0 || target >= ITEM_COUNT) {
            return -1;
        }
        PhotoSquareItem item = getItemView(target);
        item.setImagePath(url);
        item.setmBitmap(bitmap);
        return target;
    }

    /** 清空第 position 格 */
    public void removeImage(int position) {
        if (position >= 0 && position < ITEM_COUNT) {
            getItemView(position).setImagePath("");
            getItemView(position).resetImage();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (width - gap * 2) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            int size = cell * CELLS[i][2] + gap * (CELLS[i][2] - 1);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l - gap * 2) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = CELLS[i][0] * (cell + gap);
            int top = CELLS[i][1] * (cell + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        /** 点击格子（空格为添加，有图为替换） */
        void onAddClick(int currentPosition, PhotoSquareItem view);

        /** 点击删除 */
        void onDeleteClick(int viewItem, int photoIndex, PhotoSquareItem view);
    }
}
