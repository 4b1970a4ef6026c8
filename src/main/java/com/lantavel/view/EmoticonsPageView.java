package com.lantavel.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonBean;
import unnamed.EmoticonsBuilder;
import unnamed.IViewListener;

/**
 * 表情分页：每页 3 行 7 列，最后一格为删除键
 */
public class EmoticonsPageView extends ViewPager {

    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private final List<List<EmoticonBean>> pages = new ArrayList<>();
    private IViewListener viewListener;
    private OnIndicatorListener indicatorListener;
    private int oldPosition = 0;

    public EmoticonsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorMove(oldPosition, position);
                }
                oldPosition = position;
                if (viewListener != null) {
                    viewListener.onPageSelected(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setBuilder(EmoticonsBuilder builder) {
        pages.clear();
        List<EmoticonBean> all = builder == null ? new ArrayList<EmoticonBean>() : builder.getEmoticons();
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            List<EmoticonBean> page = new ArrayList<>(all.subList(start, Math.min(all.size(), start + PAGE_SIZE)));
            while (page.size() < PAGE_SIZE) {
                page.add(new EmoticonBean(EmoticonBean.TYPE_EMPTY, ""));
            }
            page.add(new EmoticonBean(EmoticonBean.TYPE_DELETE, "\u232B"));
            pages.add(page);
        }
        setAdapter(new EmoticonsPagerAdapter());
        oldPosition = 0;
        if (indicatorListener != null) {
            indicatorListener.onIndicatorCount(pages.size());
            indicatorListener.onIndicatorShow(0);
        }
    }

    /** 切到某个表情组的第一页（只有一个表情组） */
    public void setPageSelect(int setPosition) {
        setCurrentItem(0);
        if (indicatorListener != null) {
            indicatorListener.onIndicatorMoveTo(0);
        }
    }

    public void setIViewListener(IViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        this.indicatorListener = listener;
    }

    public interface OnIndicatorListener {
        void onIndicatorCount(int count);

        void onIndicatorMove(int oldPosition, int newPosition);

        void onIndicatorMoveTo(int index);

        void onIndicatorShow(int index);
    }

    private class EmoticonsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<EmoticonBean> page = pages.get(position);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setText(page.get(i).getContent());
                    if (viewListener != null) {
                        viewListener.onItemDisplay(page.get(i));
                    }
                    return cell;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    if (viewListener != null) {
                        viewListener.onItemClick(page.get(i));
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
