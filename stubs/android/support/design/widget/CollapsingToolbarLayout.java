// Stand-in for android.support.design.widget.CollapsingToolbarLayout (design library, not served): a
// FrameLayout; no collapsing title is drawn.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    private boolean mTitleEnabled = true;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleEnabled(boolean enabled) {
        mTitleEnabled = enabled;
    }
}
