/*
 * A Gallery that moves exactly one item per fling and claims horizontal drags from its parent.
 * onFling turns the fling direction into a D-pad key press, so the gallery steps one position
 * instead of scrolling freely. onInterceptTouchEvent records the down x and intercepts once the
 * finger has moved more than SWIPE_THRESHOLD pixels horizontally.
 */
package com.alvetia.lovehotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FocusGallery extends Gallery {
	 /**
	  * Measured in raw pixels, not scaled by density.
	  */
	 private static final int SWIPE_THRESHOLD = 5;
	 float downX;
	 float downY;

     public FocusGallery(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     /**
      * Equal x positions count as not rightward, so they move to the next item.
      */
     private boolean isRightward(MotionEvent e1, MotionEvent e2) {
         float x1 = e1.getX();
         float x2 = e2.getX();
         
         if (x2 > x1) {
             return true;
         } else {
             return false;
         }
     }

     @Override
     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         int keyCode;
         
         // A rightward finger motion shows the previous item, which is why it maps to DPAD_LEFT.
         if (isRightward(e1, e2)) {
             keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
         } else {
             keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
         }
         onKeyDown(keyCode, null);
         return true;
     }

	    @Override

	    public boolean onInterceptTouchEvent(MotionEvent ev) {

	        int action = ev.getAction();
	        boolean onInterceptTouchEvent = false;

	        if (action == MotionEvent.ACTION_DOWN) {
	            downX = ev.getX();
	        } else {
	            // For example, with down at x = 100, a move at x = 104 (distance 4) stays with the
	            // default handling, while x = 106 exceeds 5 and is intercepted.
	            float xDistance = Math.abs(downX - ev.getX());
	            if (xDistance > SWIPE_THRESHOLD) {
	                this.getParent().requestDisallowInterceptTouchEvent(false);
	                return true;
	            } else {
	                // Small movements keep the parent from intercepting and leave the decision to
	                // Gallery's own handling.
	                this.getParent().requestDisallowInterceptTouchEvent(true);
	                onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
	                return onInterceptTouchEvent;
	            }
	        }
	        onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
	        return onInterceptTouchEvent;
	    }
	}
