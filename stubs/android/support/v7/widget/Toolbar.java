// Stand-in for android.support.v7.widget.Toolbar (appcompat-v7, not served): a frame holding its child
// views; the content insets become its side padding.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentInsetsAbsolute(int contentInsetLeft, int contentInsetRight) {
        setPadding(contentInsetLeft, getPaddingTop(), contentInsetRight, getPaddingBottom());
    }
}
