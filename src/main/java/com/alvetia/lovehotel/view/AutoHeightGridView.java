/*
 * A GridView that measures itself with a very large AT_MOST height, so it reports the full height
 * of all its rows instead of scrolling internally. This lets it sit inside a scrolling parent. The
 * overscroll effect is forced off whatever mode is requested.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AutoHeightGridView extends GridView {
	public AutoHeightGridView(Context context, AttributeSet attrs,
                              int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHeightGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the 30 size bits a MeasureSpec holds, since the mode uses
		// the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void setOverScrollMode(int mode) {
		// The requested mode is ignored.
		super.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
}
