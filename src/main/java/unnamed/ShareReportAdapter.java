package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 分享举报弹窗里的分享平台网格：图标在上，名称在下
 */
public class ShareReportAdapter extends BaseAdapter {
    private Context context;
    private List<String> names;
    private List<Integer> icons;

    public ShareReportAdapter(Context context, List<String> names, List<Integer> icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
        item.setGravity(Gravity.CENTER);
        item.setText(names.get(position));
        item.setCompoundDrawablesWithIntrinsicBounds(0, position < icons.size() ? icons.get(position) : 0, 0, 0);
        return item;
    }
}
