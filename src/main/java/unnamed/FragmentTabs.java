package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvetia.lovehotel.view.TabButton;
import com.netease.nim.uikit.R;

import java.util.List;

public class FragmentTabs {

    public static final String TAB_TAG = "TAB";
    public static final String NEAR_TAB_TAG = "NEAR_TAB";
    public static final String TAB_POSITION_KEY = "TabPosition";

    private Context context;
    private List<Fragment> fragments;
    private TabButton[] tabButtons;
    private ViewGroup container;
    private int selectedIndex = 0;                   // 当前选择的tab
    private String[] tabTexts = {"TAB1", "TAB2", "TAB3", "TAB4", "TAB5"};
    private int[] tabIcons = {android.R.drawable.ic_input_add, android.R.drawable.ic_input_add,
            android.R.drawable.ic_input_add, android.R.drawable.ic_input_add, android.R.drawable.ic_input_add};
    private int countBackground;          //计数按钮背景颜色

    private int unselectedTextColor = R.color.color_999999;  // tab未选择的文字颜色
    private int selectedTextColor = R.color.color_000000;  // tab选择的文字颜色

    private int defaultTextColor = R.color.color_000000;  // 默认的文字颜色
    private int textSize = 11;
    private int countTextSize = 11;          //计数字体大小
    private int containerId = com.alvetia.lovehotel.R.id.main;

    private int enterAnim = -1;
    private int exitAnim = -1;

    private OnTabSelectedListener tabListener;

    private boolean transacting = false;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public FragmentTabs(Context ctx, List<Fragment> frag, int inAnim, int outAnim) {
        this.context = ctx;
        this.fragments = frag;
        this.enterAnim = inAnim;
        this.exitAnim = outAnim;
    }

    public FragmentTabs(Context ctx, List<Fragment> frag, ViewGroup con,
                        int inAnim, int outAnim) {
        this.context = ctx;
        this.fragments = frag;
        this.container = con;
        this.enterAnim = inAnim;
        this.exitAnim = outAnim;
    }


    // 核心代码控制用户切换界面时的fragment切换事件处理
    public synchronized void showFragment(int index) {
        if (fragments == null || fragments.size() <= 0) {
            return;
        }

        if (transacting) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            FragmentManager sfm = ((FragmentActivity) context).getSupportFragmentManager();
            final FragmentTransaction ft = sfm.beginTransaction();
            if (ft == null) {
                return;
            }
            if (enterAnim > 0 && exitAnim > 0) {
                ft.setCustomAnimations(enterAnim, exitAnim);
            }
            if (i == index) {
                if (!fragments.get(index).isAdded()) {
                    transacting = true;
                    if (!fragments.get(i).isHidden()) {
                        ft.add(containerId, fragments.get(index), TAB_TAG + index);
                    }
                } else {
                    ft.show(fragments.get(index));
                }
            } else {
                if (fragments.get(i).isAdded()) {
                    ft.hide(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
            transacting = false;
        }
    }


    // 创建tabs
    public void createTabs() {
        if (tabTexts != null && tabTexts.length > 0) {
            tabButtons = new TabButton[tabTexts.length];
            for (int k = 0; k < tabTexts.length; k++) {
                tabButtons[k] = new TabButton(context);
                if (k == selectedIndex) {
                    tabButtons[k].setTabSelected(true);
                    tabButtons[k].setTabTextColor(selectedTextColor);
                    showFragment(k);
                } else {
                    tabButtons[k].setTabSelected(false);
                    tabButtons[k].setTabTextColor(unselectedTextColor);
                }
                tabButtons[k].setCountViewBackground(countBackground);
                tabButtons[k].setTabId(k);
                tabButtons[k].setTabTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tabButtons[k].setTabGravity(android.view.Gravity.CENTER);
                tabButtons[k].setGravity(android.view.Gravity.CENTER);
                tabButtons[k].setContentPadding(5, 10, 5, 5);
                if (tabIcons != null && tabIcons.length >= 0) {
                    if (k == 2) {
                        tabButtons[k].setTabDrawables(tabIcons[k], 0, 0, 0);
                    } else {
                        tabButtons[k].setTabDrawables(0, tabIcons[k], 0, 0);
                    }
                }
                tabButtons[k].setTabText(tabTexts[k]);
                tabButtons[k].setOnClickListener(tabClickListener);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                container.addView(tabButtons[k], k, lp);
            }
        }
    }

    /**
     * 删除fragment
     *
     * @param fragment Fragment
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (ft != null && fragment != null) {
            if (fragment.isAdded() && !fragment.isVisible()) {
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    // 选择当前的tab
    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == index) {
                tabButtons[index].setTabSelected(true);
                tabButtons[index].setTabTextColor(selectedTextColor);
            } else {
                tabButtons[i].setTabSelected(false);
                tabButtons[i].setTabTextColor(unselectedTextColor);
            }
        }
        showFragment(index);
    }

    // 获取当前选择的tab index
    public int getSelectedIndex() {
        return selectedIndex;
    }

    //设置计数是否显示
    public void setCountVisible(int index, int visible) {
        tabButtons[index].setCountTextVisible(visible);
    }

    //设置显示的数字
    public void setCountNumber(int index, int count) {
        tabButtons[index].setCount(String.valueOf(count));
    }

    //设置显示的文字
    public void setCountText(int index, String posInfo) {
        tabButtons[index].setCount(posInfo);
    }

    // 设置tabpadding
    public void setTabPadding(int index, int gravity, int padding) {
        tabButtons[index].setSidePadding(gravity, padding);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!((TabButton) v).isSelected()) {
                for (int i = 0; i < tabButtons.length; i++) {
                    // 切换fragment
                    if (v == tabButtons[i]) {
                        selectedIndex = i;
                    }
                }
                if (selectedIndex != 2) {
                    selectTab(selectedIndex);
                }
                if (tabListener != null) {
                    tabListener.onTabSelected(selectedIndex);
                }
            }
        }
    };

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }


    public static class Builder {
        private FragmentTabs tabs = null;

        public Builder(Context ctx, List<Fragment> frag, ViewGroup con, int inAnim, int outAnim) {
            if (tabs == null) {
                tabs = new FragmentTabs(ctx, frag, con, inAnim, outAnim);
            }
        }

        public Builder setUnselectedTextColor(int color) {
            if (color > 0) {
                tabs.unselectedTextColor = color;
            }
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            if (color > 0) {
                tabs.selectedTextColor = color;
            }
            return this;
        }

        public Builder setCountTextSize(int size) {
            if (size > 0) {
                tabs.countTextSize = size;
            }
            return this;
        }

        public Builder setTextSize(int size) {
            if (size > 0) {
                tabs.textSize = size;
            }
            return this;
        }

        public Builder setTabTexts(String[] texts) {
            tabs.tabTexts = texts;
            return this;
        }

        public Builder setTabIcons(int[] icons) {
            tabs.tabIcons = icons;
            return this;
        }

        public Builder setSelectedIndex(int position) {
            if (position >= 0) {
                tabs.selectedIndex = position;
            }
            return this;
        }

        public Builder setCountBackground(int color) {
            if (color >= 0) {
                tabs.countBackground = color;
            }
            return this;
        }

        public Builder setContainerId(int id) {
            tabs.containerId = id;
            return this;
        }

        public FragmentTabs build() {
            tabs.createTabs();
            return tabs;
        }
    }
}
