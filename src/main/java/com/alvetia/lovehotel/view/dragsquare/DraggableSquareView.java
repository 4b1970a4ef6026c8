package com.alvetia.lovehotel.view.dragsquare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.PhotoSquareItem;

/**
 * 相册方格：6 格，第 0 格占左上 2x2，其余为右侧 2 格与底部 3 格；点击格子添加/替换，点“×”删除，
 * 把有图的格子拖到另一张图上调整顺序（格子的序号 status 随之改变，中间的图依次挪一格）
 */
public class DraggableSquareView extends ViewGroup {

    private static final int ITEM_COUNT = 6;
    /** 每格的 (列, 行, 边长格数) */
    private static final int[][] CELLS = {{0, 0, 2}, {2, 0, 1}, {2, 1, 1}, {0, 2, 1}, {1, 2, 1}, {2, 2, 1}};

    private OnItemClickListener onItemClickListener;
    private final int gap;
    private final int touchSlop;
    /** 按下的格子，拖动中的格子 */
    private PhotoSquareItem dragItem;
    private boolean dragging;
    private float downX, downY;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
        for (int i = 0; i < getChildCount(); i++) {
            if (((PhotoSquareItem) getChildAt(i)).getStatus() == position) {
                return (PhotoSquareItem) getChildAt(i);
            }
        }
        return null;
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
            int[] c = CELLS[((PhotoSquareItem) getChildAt(i)).getStatus()];
            int size = cell * c[2] + gap * (c[2] - 1);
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
            int[] c = CELLS[((PhotoSquareItem) child).getStatus()];
            int left = c[0] * (cell + gap);
            int top = c[1] * (cell + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** (x, y) 所在的格子序号，不在格子上为 -1 */
    private int slotAt(float x, float y) {
        int cell = (getWidth() - gap * 2) / 3;
        for (int s = 0; s < ITEM_COUNT; s++) {
            int left = CELLS[s][0] * (cell + gap);
            int top = CELLS[s][1] * (cell + gap);
            int size = cell * CELLS[s][2] + gap * (CELLS[s][2] - 1);
            if (x >= left && x < left + size && y >= top && y < top + size) {
                return s;
            }
        }
        return -1;
    }

    /** 把 item 移到第 to 格，两格之间的图依次挪一格 */
    private void moveTo(PhotoSquareItem item, int to) {
        int from = item.getStatus();
        for (int i = 0; i < getChildCount(); i++) {
            PhotoSquareItem other = (PhotoSquareItem) getChildAt(i);
            int s = other.getStatus();
            if (from < to && s > from && s <= to) {
                other.setStatus(s - 1);
            } else if (from > to && s >= to && s < from) {
                other.setStatus(s + 1);
            }
        }
        item.setStatus(to);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            int slot = slotAt(downX, downY);
            dragItem = slot < 0 ? null : getItemView(slot);
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && dragItem != null
                && dragItem.isImageSet() && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            dragging = true;
            dragItem.bringToFront();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragItem.setTranslationX(ev.getX() - downX);
                dragItem.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                int to = slotAt(ev.getX(), ev.getY());
                if (to >= 0 && getItemView(to).isImageSet()) {
                    moveTo(dragItem, to);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragItem.setTranslationX(0);
                dragItem.setTranslationY(0);
                dragging = false;
                dragItem = null;
                break;
        }
        return true;
    }

    public interface OnItemClickListener {
        /** 点击格子（空格为添加，有图为替换） */
        void onAddClick(int currentPosition, PhotoSquareItem view);

        /** 点击删除 */
        void onDeleteClick(int viewItem, int photoIndex, PhotoSquareItem view);
    }
}
