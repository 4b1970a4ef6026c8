/*
 * A ViewPager that lets a card slide panel, matched by class name, claim horizontal drags instead
 * of the pager turning pages; every other view gets the default scroll check.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

public class NearViewPager extends ViewPager {
    private boolean scrollFlag = false;
    public NearViewPager(Context context) {
        super(context);
    }

    public NearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        return super.getChildStaticTransformation(child, t);
    }

    // The card slide panel always handles its own drags, so the pager does not page over it
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // An exact name match, so subclasses or a moved panel class fall through to the default
        // check.
        return  v.getClass().getName().equals("com.alvetia.lovehotel.view.card.CardSlidePanel")?true:super.canScroll(v, checkV, dx, x, y);

    }


}
