package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.CardDataItems;

import java.util.List;

/**
 * 搜索用户结果列表
 */
public class UserSearchAdapter extends BaseAdapter {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_FOCUS_ONLY = 1;//只刷新选中项的关注状态

    private final Context context;
    private List<CardDataItems.CardDataItem> users;
    private final OnFocusClickListener listener;
    private final RelativeLayout.LayoutParams avatarParams;
    private final String currentUserId;
    private int mode = MODE_NORMAL;
    private int selectedPosition = -1;

    public interface OnFocusClickListener {
        void onFocusClick(int position);
    }

    public UserSearchAdapter(Context context, List<CardDataItems.CardDataItem> users, OnFocusClickListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
        int itemSize = ScreenUtil.getScreenWidth((Activity) context) / 9;
        avatarParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        currentUserId = UserInfoDao.getUserString("user_id");
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_focus, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.ageView = (TextView) convertView.findViewById(R.id.tv_user_age_sex);
            holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
            holder.focusView = (ImageView) convertView.findViewById(R.id.iv_focus);
            holder.authView = (ImageView) convertView.findViewById(R.id.iv_auth);
            holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.avatarView.setLayoutParams(avatarParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardDataItems.CardDataItem user = users.get(position);
        if (mode == MODE_FOCUS_ONLY) {
            if (position == selectedPosition) {
                bindFocus(holder, user);
            }
            return convertView;
        }
        ImageLoader.getInstance().displayWithCircleFrame(context, user.getAvatar(), holder.avatarView,
                R.mipmap.ic_default_circle_avater, 0, 0);
        holder.nameView.setText(user.getNickName());
        holder.ageView.setText(String.valueOf(user.getAge()));
        holder.sexView.setImageResource(user.getSex() == AppConstants.FEMALE ? R.mipmap.ic_near_female : R.mipmap.ic_near_male);//0-女，1-男
        holder.authView.setVisibility(user.getAuthStatus() == 3 ? View.VISIBLE : View.GONE);
        holder.signatureView.setText(TextUtils.isEmpty(user.getSignature())
                ? context.getString(R.string.signature_null) : user.getSignature());
        CommonUtils.setGradeText(holder.rankView, user.getUserLevel());
        CommonUtils.setCompoundDrawables(holder.nameView, user.getIsVIP() == 1 ? R.mipmap.ic_vip : 0, 0, 0, 0);
        if (TextUtils.equals(currentUserId, String.valueOf(user.getUserID()))) {
            holder.focusView.setVisibility(View.GONE);
        } else {
            holder.focusView.setVisibility(View.VISIBLE);
            bindFocus(holder, user);
        }
        holder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFocusClick(position);
                }
            }
        });
        return convertView;
    }

    private void bindFocus(ViewHolder holder, CardDataItems.CardDataItem user) {
        holder.focusView.setImageResource(user.getRelationshipType() == 2
                ? R.mipmap.ic_search_user_has_focus : R.mipmap.ic_search_user_focus);
    }

    public void setUsers(List<CardDataItems.CardDataItem> users) {
        this.users = users;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView ageView;
        TextView signatureView;
        ImageView focusView;
        ImageView authView;
        ImageView sexView;
        TextView rankView;
    }
}
