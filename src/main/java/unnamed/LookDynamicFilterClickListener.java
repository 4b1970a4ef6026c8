package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.mine.LookDynamicActivity;

/**
 * 我的动态：右上角筛选
 */
public class LookDynamicFilterClickListener implements View.OnClickListener {

    private final LookDynamicActivity activity;

    public LookDynamicFilterClickListener(LookDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilterDialog();
    }
}
