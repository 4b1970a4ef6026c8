// Stand-in for CommonPullToRefresh's (Chanven, cptr) DefaultLoadMoreViewFooter, renamed into
// unnamed: the load-more footer view (a text line) and its three states.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PtrDefaultFooter {
    private TextView view;

    public View makeView(Context context, View.OnClickListener onClick) {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, pad, 0, pad);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(onClick);
            showNormal();
        }
        return view;
    }

    public void showNormal() {
        if (view != null) view.setText("点击加载更多");
    }

    public void showLoading() {
        if (view != null) view.setText("正在加载中...");
    }

    public void showNoMore() {
        if (view != null) view.setText("已经加载完毕");
    }
}
