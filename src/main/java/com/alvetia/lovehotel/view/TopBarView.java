package com.alvetia.lovehotel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

/**
 * 标题栏：左按钮(返回)、标题、右按钮、搜索框、Tab条、底部分割线
 */
public class TopBarView extends RelativeLayout {

    private Button btLeft;
    private Button btRight;
    private Button btOtherRight;
    private TextView titleText;
    private TextView tvSearch;
    private PagerSlidingTabStrip tabStrip;
    private View lineView;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(10);
        int height = dp(48);

        btLeft = newButton(context, R.id.btLeft);
        btLeft.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back, 0, 0, 0);
        btLeft.setText(R.string.toback);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(btLeft, lp);

        btRight = newButton(context, R.id.btRight);
        btRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(btRight, lp);

        btOtherRight = newButton(context, View.NO_ID);
        btOtherRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(LEFT_OF, R.id.btRight);
        lp.addRule(CENTER_VERTICAL);
        addView(btOtherRight, lp);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);

        tvSearch = new TextView(context);
        tvSearch.setHint(android.R.string.search_go);
        tvSearch.setGravity(Gravity.CENTER_VERTICAL);
        tvSearch.setPadding(pad, 0, pad, 0);
        tvSearch.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
        lp.addRule(RIGHT_OF, R.id.btLeft);
        lp.addRule(LEFT_OF, R.id.btRight);
        lp.addRule(CENTER_VERTICAL);
        addView(tvSearch, lp);

        tabStrip = new PagerSlidingTabStrip(context);
        tabStrip.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(CENTER_IN_PARENT);
        addView(tabStrip, lp);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 标题栏高 48dp：贴底的分隔线会让 wrap_content 的 RelativeLayout 占满父布局
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Button newButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.BLACK);
        button.setMinWidth(dp(48));
        button.setPadding(dp(10), 0, dp(10), 0);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public Button getBtLeft() {
        return btLeft;
    }

    public Button getBtRight() {
        return btRight;
    }

    public Button getBtOtherRight() {
        return btOtherRight;
    }

    public TextView getTvSearch() {
        return tvSearch;
    }

    public PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return tabStrip;
    }

    public void setTitileText(String text) {
        titleText.setText(text);
    }

    public void setTitileTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitileTextSize(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleVisible(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setLeftButtonVisible(int visibility) {
        btLeft.setVisibility(visibility);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        btLeft.setOnClickListener(listener);
    }

    public void setRightButtonVisible(int visibility) {
        btRight.setVisibility(visibility);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        btRight.setOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        btRight.setText(text);
    }

    public void setRightButtonTextSize(float size) {
        btRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** @param colorRes 颜色资源id */
    public void setRightButtonTextColor(int colorRes) {
        btRight.setTextColor(getResources().getColor(colorRes));
    }

    public void setViewLineVisible(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setSearchVisible(int visibility) {
        tvSearch.setVisibility(visibility);
        titleText.setVisibility(visibility == VISIBLE ? GONE : titleText.getVisibility());
    }

    public void setSearchOnClickListener(OnClickListener listener) {
        tvSearch.setOnClickListener(listener);
    }

    public void setPagerSlidingTabStripVisible(int visibility) {
        tabStrip.setVisibility(visibility);
        titleText.setVisibility(visibility == VISIBLE ? GONE : titleText.getVisibility());
    }
}
