/*
 * Draws a "mine" menu in a fixed order, where the row's position alone decides its layout and
 * extra content. Position 0 is an account row with a diamond count, positions 4 and 5 are welfare
 * rows with service status text, position 8 is a footer row, and all other positions are plain
 * rows. Titles and icon ids are parallel, both indexed by position. The status values come in
 * through the constructor and setters. The setters only store values, so the rows change only on
 * the next getView, for example after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

import java.util.List;

public class MineMenuAdapter extends BaseAdapter {

    private List<String> titles;
    /**
     * Must have at least as many entries as titles, because getView reads iconResIds[position] for
     * every row.
     */
    private int[] iconResIds;
    private Context context;
    private Resources resources;
    private LayoutInflater inflater;

    private String footText;
    private boolean showBadge = false;
    private String diamondCount; // 钻石数
    private int serviceStatus; // 0：未开通，1：已开通
    /**
     * Read only for position 4, and only when openFlag is above 0.
     */
    private int remainingServiceDays; // 用户已开通的剩余天数
    /**
     * Read only for position 5, and only when serviceStatus is 1.
     */
    private int remainingDays; // 用户已开通的剩余天数
    /**
     * A value above 0 makes position 4 show the remaining days or a renew label instead of the
     * open-now label.
     */
    private int openFlag;
    private String subtitle;

    /**
     * Overwritten at the start of each getView, so it describes only the row currently being bound
     * and is not per-row state.
     */
    private int viewType = 0;
    private final int TYPE_PLAIN = 0;
    private final int TYPE_SWITCH = 1;
    private final int TYPE_OPTION = 2;
    private final int TYPE_WELFARE = 3;
    private final int TYPE_FOOT = 4;
    private final int TYPE_ACCOUNT = 5;
    private final int TYPE_EXTRA = 6;

    public MineMenuAdapter(Context context, List<String> titles, int[] iconResIds, String footText, boolean showBadge, String diamondCount, int serviceStatus, int remainingDays, int openFlag, int remainingServiceDays, String subtitle) {
        this.titles = titles;
        this.iconResIds = iconResIds;
        this.footText = footText;
        this.showBadge = showBadge;
        this.diamondCount = diamondCount;
        this.context = context;
        this.serviceStatus = serviceStatus;
        this.remainingDays = remainingDays;
        this.openFlag = openFlag;
        this.remainingServiceDays = remainingServiceDays;
        this.subtitle = subtitle;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type depends only on position, the menu order is fixed. For example,
        // position 5 gives TYPE_WELFARE, position 8 gives TYPE_FOOT, and position 7 gives
        // TYPE_PLAIN.
        switch (position) {
            case 0:
                return TYPE_ACCOUNT;
            case 4:
            case 5:
                return TYPE_WELFARE;
            case 8:
                return TYPE_FOOT;
            default:
                return TYPE_PLAIN;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every returned type to be below this count. The values getItemViewType
        // returns (0, 3, 4 and 5) all are.
        return 6;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        viewType = getItemViewType(position);
        MineMenuViewHolder holder;
        // ListView recycles views only into rows of the same type, so a reused holder already has
        // the type-specific fields this row needs.
        if (view == null) {
            holder = new MineMenuViewHolder();
            if (viewType == TYPE_ACCOUNT) {
                view = inflater.inflate(R.layout.item_mine_account, null);
                holder.diamondView = (TextView) view.findViewById(R.id.tv_diamond);
                holder.couponView = (TextView) view.findViewById(R.id.tv_diamond_coupon);
            } else if (viewType == TYPE_WELFARE) {
                view = inflater.inflate(R.layout.item_mine_welfare_mall, null);
                holder.moneyView = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_money);
            } else if (viewType == TYPE_FOOT) {
                view = inflater.inflate(R.layout.item_mine_foot, null);
                holder.footText = (TextView) view.findViewById(R.id.tv_foot);
            } else {
                view = inflater.inflate(R.layout.item_textview, null);
            }
            // Every layout above is expected to contain the three divider views and the title
            // view, since they are looked up for all types.
            holder.lineTop = view.findViewById(R.id.view_line);
            holder.lineMiddle = view.findViewById(R.id.view_linea);
            holder.lineBottom = view.findViewById(R.id.view_linea2);

            // 分割线的显示取决于item所在位置
            if (position == 0 || position == 4 || position == 7) {
                // Positions 0, 4 and 7 hide all dividers; positions 3, 6 and 10 show the top and
                // bottom lines; every other position shows only the top line. The middle line is
                // always hidden. This runs only when a view is first inflated, so a recycled row
                // keeps the dividers chosen for the position it was created at.
                holder.lineTop.setVisibility(View.GONE);
                holder.lineMiddle.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.GONE);
            } else if (position == 3 || position == 6 || position == 10) {
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.lineMiddle.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.VISIBLE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.lineMiddle.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.GONE);
            }
            holder.title = (TextView) view.findViewById(com.netease.nim.uikit.R.id.item_tv_title);

            view.setTag(holder);
        } else {
            holder = (MineMenuViewHolder) view.getTag();
        }

        holder.title.setText(titles.get(position));
        // The left drawable is this row's icon and the right drawable is the arrow.
        CommonUtils.setCompoundDrawables(holder.title, iconResIds[position], 0, R.mipmap.ic_right_arrow, 0);

        if (viewType == TYPE_SWITCH) {
            if (showBadge) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.INVISIBLE);
            }
        }

        if (viewType == TYPE_WELFARE) {
            // When the stored user_id is "0", the status text is hidden for both welfare rows.
            if (TextUtils.equals("0", UserInfoDao.getUserString("user_id"))) {
                holder.moneyView.setVisibility(View.INVISIBLE);
            } else {
                holder.moneyView.setVisibility(View.VISIBLE);
                // Position 4 uses openFlag and remainingServiceDays, and position 5 uses
                // serviceStatus and remainingDays. For example, with openFlag 1 and 3 days left
                // the row shows "剩余3天". With 0 days left it shows "续费". With openFlag 0 it shows
                // "立即开通".
                if(position == 4) {
                    if (openFlag > 0) {
                        holder.moneyView.setText(remainingServiceDays > 0 ? "剩余" + remainingServiceDays + "天" : "续费");
                    } else {
                        holder.moneyView.setText("立即开通");
                    }
                } else {
                    if (serviceStatus == 1) {
                        holder.moneyView.setText(remainingDays > 0 ? "剩余" + remainingDays + "天" : "续费");
                    } else {
                        holder.moneyView.setText("立即开通");
                    }
                }
            }
        }

        if (viewType == TYPE_FOOT) {
            // A null or empty footer text hides the footer view.
            if (!TextUtils.isEmpty(footText)) {
                holder.footText.setVisibility(View.VISIBLE);
                holder.footText.setText(footText);
            } else {
                holder.footText.setVisibility(View.GONE);
            }
        }

        if (viewType == TYPE_ACCOUNT) {
            // An empty value, "0" or "0.0" hides the count. Any other value is parsed as a double
            // and truncated to an int, so "12.7" shows as 12. A non-numeric string throws
            // NumberFormatException.
            if (TextUtils.isEmpty(diamondCount)
                    || TextUtils.equals("0.0", diamondCount)
                    || TextUtils.equals("0", diamondCount)) {
                holder.diamondView.setVisibility(View.GONE);
                CommonUtils.formatWanCount(holder.diamondView, 0);
            } else {
                holder.diamondView.setVisibility(View.VISIBLE);
                CommonUtils.formatWanCount(holder.diamondView, (int) Double.parseDouble(diamondCount));
            }
            // The coupon view is hidden on every bind of the account row.
            holder.couponView.setVisibility(View.GONE);
        }

        return view;
    }

    class MineMenuViewHolder {
        TextView title;
        View lineTop;
        View lineMiddle;
        View lineBottom;
        TextView badgeView; // used for type SWITCH
        TextView moneyView; // used for type WELFARE
        TextView footText; // used for type FOOT
        TextView diamondView; // used for type ACCOUNT
        TextView couponView; // used for type ACCOUNT
    }

    /**
     * Like the other setters below, this only stores the value. Call notifyDataSetChanged for the
     * visible rows to show it.
     */
    public void setFootText(String footText) {
        this.footText = footText;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setDiamondCount(String diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setRemainingServiceDays(int remainingServiceDays) {
        this.remainingServiceDays = remainingServiceDays;
    }

}
