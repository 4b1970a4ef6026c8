package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.List;

/**
 * 设置列表：第 4、5、6 项（拒绝陌生人消息、神秘人模式、隐身）是开关，其余项带箭头；
 * 免费浏览模式（simpleMode）下没有开关项
 */
public class SettingsAdapter extends BaseAdapter {

    public interface OnSwitchListener {
        void onSwitchStateChange(boolean open, int position);
    }

    private static final int STRANGER = 4, MYSTERY = 5, INVISIBLE = 6;

    private Context context;
    private List<String> items;
    private boolean simpleMode;
    private OnSwitchListener switchListener;
    private boolean strangerOpen, mysteryOpen, invisibleOpen;

    public SettingsAdapter(Context context, List<String> items, boolean simpleMode) {
        this.context = context;
        this.items = items;
        this.simpleMode = simpleMode;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setOnSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setStrangerOpen(boolean open) {
        strangerOpen = open;
    }

    public void setMysteryOpen(boolean open) {
        mysteryOpen = open;
    }

    public void setInvisibleOpen(boolean open) {
        invisibleOpen = open;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
        ShSwitchView switchView = (ShSwitchView) convertView.findViewById(R.id.ss_view);
        ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
        nameText.setText(items.get(position));

        boolean isSwitch = !simpleMode && (position == STRANGER || position == MYSTERY || position == INVISIBLE);
        switchView.setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        arrowIcon.setVisibility(isSwitch ? View.GONE : View.VISIBLE);
        if (isSwitch) {
            switchView.setOnSwitchStateChangeListener(null);
            switchView.setOn(position == STRANGER ? strangerOpen : position == MYSTERY ? mysteryOpen : invisibleOpen);
            switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    if (position == STRANGER) strangerOpen = isOn;
                    else if (position == MYSTERY) mysteryOpen = isOn;
                    else invisibleOpen = isOn;
                    if (switchListener != null) {
                        switchListener.onSwitchStateChange(isOn, position);
                    }
                }
            });
        }
        return convertView;
    }
}
