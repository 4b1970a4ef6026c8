/*
 * Binds a list of users to rows that each show an avatar, a nickname with a sex icon, a level, an
 * authentication icon and an on/off switch. Switch state is kept per row position in a
 * SparseBooleanArray rather than in the views, because ListView recycles views between rows.
 * setData seeds that state from each item's inform flag. A user's toggle updates the state and
 * then tells the registered listener.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.LiveNoticeModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sevenheaven.iosswitch.ShSwitchView;

import java.util.List;

public class LiveNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<LiveNoticeModel.DataBean.UserInformBean> data;
    private OnItemCheckedListener listener;
    /**
     * Holds only the positions whose switch is on, and a missing key reads as off. Keys are row
     * positions, so they are valid only for the current list, and setData rebuilds them.
     */
    private SparseBooleanArray checkedItems;

    public LiveNoticeAdapter(Context context, List<LiveNoticeModel.DataBean.UserInformBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        checkedItems = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LiveNoticeViewHolder holder;

        if (view == null) {
            holder = new LiveNoticeViewHolder();
            view = inflater.inflate(R.layout.item_live_notice, null);

            holder.avatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
            holder.nickName = (TextView) view.findViewById(R.id.tv_nick_name);
            holder.levelText = (TextView) view.findViewById(R.id.tv_level);
            holder.switchView = (ShSwitchView) view.findViewById(R.id.ss_view);
            holder.authIcon = (ImageView) view.findViewById(R.id.iv_auth);

            view.setTag(holder);
        } else {
            holder = (LiveNoticeViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(context, data.get(position).getAvatar(), holder.avatar, R.mipmap.ic_default);
        holder.nickName.setText(data.get(position).getNickName());

        // Only the female constant gets the female icon; any other sex value, including an unknown
        // one, gets the male icon.
        if (data.get(position).getSex() == AppConstants.FEMALE) {
            CommonUtils.setCompoundDrawables(holder.nickName, 0, 0, R.mipmap.ic_near_female, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.nickName, 0, 0, R.mipmap.ic_near_male, 0);
        }
        CommonUtils.setGradeText(holder.levelText, data.get(position).getUserLevel());

        // Only an auth status of exactly 1 shows the icon. Setting GONE otherwise stops a recycled
        // row from keeping the previous row's icon.
        if (data.get(position).getAuthStatus() == 1) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that the callback refers to this row's
        // position and not to the position the recycled view last showed.
        holder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The listener fires only on a real change. For example, if position 2 is stored
                // as on and the switch reports on again, nothing happens. This also makes a
                // callback that just echoes the stored state a no-op.
                if (checkedItems.get(position, false) != isOn) {
                    if (isOn) {
                        // On is stored as true and off is stored by deleting the key, so the array
                        // only ever holds the on positions.
                        checkedItems.put(position, true);
                    } else {
                        checkedItems.delete(position);
                    }

                    if (listener != null) {
                        listener.onClick(isOn, position);
                    }
                }
            }
        });
        // The switch is restored from the stored state, because a recycled view may still show
        // another row's switch state.
        holder.switchView.setOn(checkedItems.get(position, false));

        return view;
    }

    class LiveNoticeViewHolder {
        RoundedImageView avatar;
        TextView nickName;
        TextView levelText;
        ShSwitchView switchView;
        ImageView authIcon;
    }

    /**
     * The checked state is reset from the new list. For example, if only items 0 and 2 have the
     * inform flag set, the keys become 0 and 2. This method does not notify, so the caller must
     * call notifyDataSetChanged to redraw.
     */
    public void setData(List<LiveNoticeModel.DataBean.UserInformBean> data) {
        this.data = data;
        checkedItems.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isIsInform()) {
                checkedItems.put(i, true);
            }
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the switch's new state and the row position it belongs to.
     */
    public interface OnItemCheckedListener {
        void onClick(boolean checked, int position);
    }
}
