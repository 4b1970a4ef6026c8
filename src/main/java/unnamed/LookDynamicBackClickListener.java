package unnamed;

import android.view.View;

import com.alvetia.lovehotel.activity.mine.LookDynamicActivity;

/**
 * 我的动态：返回
 */
public class LookDynamicBackClickListener implements View.OnClickListener {

    private final LookDynamicActivity activity;

    public LookDynamicBackClickListener(LookDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
