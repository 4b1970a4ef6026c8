// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.common.fragment.TabFragment.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class TabFragment extends Fragment {
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }
}
