/*
 * Fills a ListView with contribution rows, each showing an avatar, a name, sex and level marks,
 * optional auth, VIP and nobility marks, a ranking label and the amount contributed. The
 * constructor derives one square avatar size from the screen width and shares a single
 * LayoutParams object across all rows. getView inflates item_contribution_list only for new views
 * and caches their children in a ViewHolder tag. It then rebinds every shown field from the list
 * entry at that position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.ContributionModel;

import java.util.List;

public class ContributionAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ContributionModel> contributions;
    private RelativeLayout.LayoutParams itemLayoutParams;
    private int itemSize;
    private int screenWidth;
    private String userId;

    /**
     * The context must be an Activity, because it is cast for the screen-width lookup.
     */
    public ContributionAdapter(Context context, List<ContributionModel> contributions) {
        this.mContext = context;
        this.contributions = contributions;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // Each avatar takes one ninth of the screen width, so a screen 1080 px wide gives 120 by
        // 120.
        itemSize = screenWidth / 9;
        // One params instance is set on every avatar, so any change to it shows on all rows at
        // once.
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        userId = UserInfoDao.getUserString("user_id");
    }

    @Override
    public int getCount() {
        return contributions.size();
    }

    @Override
    public Object getItem(int position) {
        return contributions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a brand-new row. Otherwise the holder cached in the view's tag
        // is reused and only the data binding below runs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_contribution_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.contributionText = (TextView) convertView.findViewById(R.id.tv_contribution_number);
            holder.focusIcon = (ImageView) convertView.findViewById(R.id.iv_focus);
            holder.authIcon = (ImageView) convertView.findViewById(R.id.iv_auth);
            holder.rankingText = (TextView) convertView.findViewById(R.id.tv_ranking);

            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.nobilityIcon = (ImageView) convertView.findViewById(R.id.iv_nobility);

            holder.avatar.setLayoutParams(itemLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Mystery entries get a fixed icon and a fixed name in place of their own avatar and user
        // name.
        if (contributions.get(position).isMystery()) {
            ImageLoader.getInstance().displayResource(mContext, R.mipmap.ic_mystery_man, holder.avatar);
            holder.nameText.setText("神秘人");
        } else {
            ImageLoader.getInstance().displayWithCircleFrame(mContext, contributions.get(position).getAvatar(), holder.avatar, R.mipmap.ic_default_circle_avater, 0, 0);
            holder.nameText.setText(contributions.get(position).getUserName());
        }
        // Any sex value other than AppConstants.FEMALE gets the male icon.
        if (contributions.get(position).getSex() == AppConstants.FEMALE) {
            holder.sexIcon.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_near_female));
        } else {
            holder.sexIcon.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_near_male));
        }
        // Only status 3 shows the auth icon. Every other value hides it, so a recycled row drops
        // an icon left by a previous bind.
        if (contributions.get(position).getAuthStatus() == 3) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }
        CommonUtils.setGradeText(holder.rankText, contributions.get(position).getUserLevel());
        // The else branch clears the compound drawables so that a reused row does not keep the VIP
        // icon.
        if (contributions.get(position).getIsVIP() == 1) {
            CommonUtils.setCompoundDrawables(holder.nameText, R.mipmap.ic_vip, 0, 0, 0);
        } else {
            CommonUtils.setCompoundDrawables(holder.nameText, 0, 0, 0, 0);
        }
        CommonUtils.setPeerageIconSimple(holder.nobilityIcon, contributions.get(position).getNobilityLevel());
        // Ranking labels start at 4: position 0 shows "NO.4" and position 5 shows "NO.9".
        holder.rankingText.setText("NO." + (position + 4));
        holder.contributionText.setText("贡献" + contributions.get(position).getMoney() + "钻石");
        return convertView;
    }

    public void setContributions(List<ContributionModel> contributions) {
        // This only swaps the list reference; no change notification is sent from here.
        this.contributions = contributions;
    }

    class ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView contributionText;
        ImageView focusIcon;
        TextView rankText;
        ImageView sexIcon;
        ImageView authIcon;
        ImageView nobilityIcon;
        TextView rankingText;
    }
}
