/*
 * Lays out a flat list of nearby-user cards as a two-column grid, where each list row holds the
 * items at indexes row*2 and row*2+1. Square image sizes and the name width cap are computed once
 * in the constructor from the screen width. getView either binds both halves of a row fully, or in
 * focus mode refreshes only the follow icons of one row. Clicks on either half or on its follow
 * icon are reported to the listener with the flat item index. The Context must be an Activity,
 * because the screen width is read through a cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.CardDataItems;

import java.util.List;

/**
 * 附近的人-网格列表适配器
 */
public class NearPeopleGridAdapter extends BaseAdapter {

    public static final int MODE_NORMAL = 0;//普通模式
    /**
     * In this mode getView touches only the row at focusedPosition and leaves every other row's
     * views as they are.
     */
    public static final int MODE_FOCUS = 1;//仅更新关注的模式
    private Context context;
    private List<CardDataItems.CardDataItem> items;//数据
    private LayoutInflater inflater;
    private int screenWidth;//屏幕宽度
    /**
     * The side length of each square card image, half of the screen width less 30 dp.
     */
    private int itemSize;//网格项大小
    private RelativeLayout.LayoutParams itemLayoutParams;//网格项布局参数
    private int maxNameWidth;//名字最大宽度
    /**
     * Scratch value rewritten for each card and compared against maxNameWidth.
     */
    private int textWidth;//名字实际宽度
    private int mode = 0;//模式
    /**
     * This is a row index, not an item index. The item at flat index 7 lives in row 3, so that row
     * is what must be passed.
     */
    private int focusedPosition = -1;//关注的position
    /**
     * Called from the click handlers without a null check, so it must be non-null.
     */
    private OnNearPeopleActionListener listener;//网格项点击事件

    //构造
    public NearPeopleGridAdapter(Context context, List<CardDataItems.CardDataItem> items, OnNearPeopleActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // On a 1080 px wide screen at 3x density, this is (1080 - 90) / 2 = 495 px per card side.
        itemSize = (screenWidth - ScreenUtil.dp2px(context, 30.0F)) / 2;
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        // This is the card width less 60 dp. With the numbers above, 495 - 180 = 315 px.
        maxNameWidth = (screenWidth - ScreenUtil.dp2px(context, 30.0F)) / 2 - ScreenUtil.dp2px(context, 60.0F);
    }

    @Override
    public int getCount() {
        // One row per pair of items, rounded up. Five items give 5 / 2 + 1 = 3 rows, and four
        // items give 2.
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows hold two items, so there is no single item to return. Callers work with flat
        // indexes through the listener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        GridViewHolder viewHolder;
        if (v == null) {
            viewHolder = new GridViewHolder();
            v = inflater.inflate(R.layout.item_gridview_near_people, null);
            bindViews(viewHolder, v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) v.getTag();
        }

        // In focus mode, a row other than focusedPosition is returned unchanged, whether it was
        // freshly inflated or recycled.
        if (mode == MODE_FOCUS) {
            if (position == focusedPosition) {
                bindFocusState(viewHolder, position);
            }
        } else {
            bindData(viewHolder, position);
        }

        return v;
    }

    /**
     * 绑定View
     *
     * @param viewHolder
     * @param v
     */
    private void bindViews(GridViewHolder viewHolder, View v) {
        viewHolder.leftLayout = (LinearLayout) v.findViewById(R.id.ll_left);
        viewHolder.rightLayout = (LinearLayout) v.findViewById(R.id.ll_right);
        viewHolder.leftImage = (ImageView) v.findViewById(R.id.iv_grid_image_left);
        viewHolder.rightImage = (ImageView) v.findViewById(R.id.iv_grid_image_right);
        viewHolder.leftAuth = (ImageView) v.findViewById(R.id.iv_grid_auth_left);
        viewHolder.rightAuth = (ImageView) v.findViewById(R.id.iv_grid_auth_right);
        viewHolder.leftFocus = (ImageView) v.findViewById(R.id.iv_grid_focus_left);
        viewHolder.rightFocus = (ImageView) v.findViewById(R.id.iv_grid_focus_right);
        viewHolder.leftSex = (ImageView) v.findViewById(R.id.iv_grid_sex_left);
        viewHolder.rightSex = (ImageView) v.findViewById(R.id.iv_grid_sex_right);
        viewHolder.leftAge = (TextView) v.findViewById(R.id.tv_grid_age_left);
        viewHolder.rightAge = (TextView) v.findViewById(R.id.tv_grid_age_right);
        viewHolder.leftName = (TextView) v.findViewById(R.id.tv_grid_name_left);
        viewHolder.rightName = (TextView) v.findViewById(R.id.tv_grid_name_right);
        viewHolder.leftTime = (TextView) v.findViewById(R.id.tv_grid_time_left);
        viewHolder.rightTime = (TextView) v.findViewById(R.id.tv_grid_time_right);
        viewHolder.leftDistance = (TextView) v.findViewById(R.id.tv_grid_distance_left);
        viewHolder.rightDistance = (TextView) v.findViewById(R.id.tv_grid_distance_right);

        // Both halves share the single itemLayoutParams instance, so every card image is the same
        // square.
        viewHolder.leftImage.setLayoutParams(itemLayoutParams);
        viewHolder.rightImage.setLayoutParams(itemLayoutParams);
    }

    /**
     * 绑定数据
     *
     * @param viewHolder
     * @param position
     */
    private void bindData(GridViewHolder viewHolder, int position) {
        // An empty list binds nothing, leaving the row's views as inflated or recycled.
        if (items.size() > 0) {//有数据，绑定数据
            if (position < items.size()) {
                // The left half always shows the item at row*2, with its image rounded on the top
                // corners only.
                ImageLoader.getInstance().displayRoundedWithCallback(context,
                        items.get(position * 2).getAvatar(),
                        viewHolder.leftImage,
                        R.mipmap.ic_near_people_grid,
                        RoundedCornersTransformation.CornerType.TOP);
                // Estimates the name's width as its character count times the pixel size of 13 sp.
                // On a 3x screen, 8 characters give 8 × 39 = 312 px, under the 315 px cap, so no
                // max width is set.
                textWidth = items.get(position * 2).getNickName().length() * ScreenUtil.sp2px(context, 13.0F);
                if (textWidth >= maxNameWidth) {
                    viewHolder.leftName.setMaxWidth(maxNameWidth);
                }
                viewHolder.leftName.setText(items.get(position * 2).getNickName());
                viewHolder.leftAge.setText(items.get(position * 2).getAge() + "");
                viewHolder.leftDistance.setText(CommonUtils.formatDistanceInCity(items.get(position * 2).getDistance()));
                viewHolder.leftTime.setText(items.get(position * 2).getLoginTime());
                if (items.get(position * 2).getSex() == AppConstants.FEMALE) {//0-女，1-男
                    viewHolder.leftSex.setImageResource(R.mipmap.ic_near_female);
                } else {
                    viewHolder.leftSex.setImageResource(R.mipmap.ic_near_male);
                }
                if (items.get(position * 2).getRelationshipType() == 2) {//2-关注列表
                    viewHolder.leftFocus.setImageResource(R.mipmap.ic_grid_has_focus);
                } else {
                    viewHolder.leftFocus.setImageResource(R.mipmap.ic_grid_focus);
                }

                if (items.get(position * 2).getAuthStatus() == 3) {//3－已认证
                    viewHolder.leftAuth.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftAuth.setVisibility(View.GONE);
                }

                if (items.get(position * 2).getIsVIP() == 1) {//是否有VIP(0-否 1-是)
                    CommonUtils.setCompoundDrawables(viewHolder.leftName, R.mipmap.ic_vip, 0, 0, 0);
                } else {
                    CommonUtils.setCompoundDrawables(viewHolder.leftName, 0, 0, 0, 0);
                }

                // With an odd item count, the last row has only a left item. For 5 items, row 2
                // has left index 4 equal to 5 - 1, so the right half is made INVISIBLE. Unlike
                // GONE, INVISIBLE keeps its space, so the left card stays half width.
                if (items.size() % 2 > 0 && (position * 2) == (items.size() - 1)) {
                    viewHolder.rightLayout.setVisibility(View.INVISIBLE);
                } else {
                    // The right half is made visible again here because a recycled row may have
                    // had it hidden for an odd tail.
                    viewHolder.rightLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayRoundedWithCallback(context,
                            items.get(position * 2 + 1).getAvatar(),
                            viewHolder.rightImage,
                            R.mipmap.ic_near_people_grid,
                            RoundedCornersTransformation.CornerType.TOP);
                    textWidth = items.get(position * 2 + 1).getNickName().length() * ScreenUtil.sp2px(context, 13.0F);
                    if (textWidth >= (maxNameWidth)) {
                        viewHolder.rightName.setMaxWidth(maxNameWidth);
                    }
                    viewHolder.rightName.setText(items.get(position * 2 + 1).getNickName());
                    viewHolder.rightAge.setText(items.get(position * 2 + 1).getAge() + "");
                    viewHolder.rightDistance.setText(CommonUtils.formatDistanceInCity(items.get(position * 2 + 1).getDistance()));
                    viewHolder.rightTime.setText(items.get(position * 2 + 1).getLoginTime());
                    if (items.get(position * 2 + 1).getSex() == AppConstants.FEMALE) {//0-女，1-男
                        viewHolder.rightSex.setImageResource(R.mipmap.ic_near_female);
                    } else {
                        viewHolder.rightSex.setImageResource(R.mipmap.ic_near_male);
                    }
                    if (items.get(position * 2 + 1).getRelationshipType() == 2) {//2-关注列表
                        viewHolder.rightFocus.setImageResource(R.mipmap.ic_grid_has_focus);
                    } else {
                        viewHolder.rightFocus.setImageResource(R.mipmap.ic_grid_focus);
                    }

                    if (items.get(position * 2 + 1).getAuthStatus() == 3) {//3－已认证
                        viewHolder.rightAuth.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rightAuth.setVisibility(View.GONE);
                    }

                    if (items.get(position * 2 + 1).getIsVIP() == 1) {//是否有VIP(0-否 1-是)
                        CommonUtils.setCompoundDrawables(viewHolder.rightName, R.mipmap.ic_vip, 0, 0, 0);
                    } else {
                        CommonUtils.setCompoundDrawables(viewHolder.rightName, 0, 0, 0, 0);
                    }
                }
                // Listeners are reattached on every full bind, so a recycled row reports indexes
                // for its current position.
                bindClickListeners(viewHolder, position);
            }
        }
    }

    /**
     * 仅绑定关注状态
     *
     * @param viewHolder
     * @param position
     */
    private void bindFocusState(GridViewHolder viewHolder, int position) {
        // The size checks let the odd-tail row pass safely. For 5 items, row 2 checks index 5 on
        // the right, which is not below 5, so it gets the not-followed icon.
        if (items.size() > (position * 2) && items.get(position * 2).getRelationshipType() == 2) {//2-关注列表
            viewHolder.leftFocus.setImageResource(R.mipmap.ic_grid_has_focus);
        } else {
            viewHolder.leftFocus.setImageResource(R.mipmap.ic_grid_focus);
        }
        if (items.size() > (position * 2 + 1) && items.get(position * 2 + 1).getRelationshipType() == 2) {//2-关注列表
            viewHolder.rightFocus.setImageResource(R.mipmap.ic_grid_has_focus);
        } else {
            viewHolder.rightFocus.setImageResource(R.mipmap.ic_grid_focus);
        }
    }

    /**-----------------------------事件处理-----------------------------------*/
    /**
     * 绑定按钮点击事件
     *
     * @param viewHolder
     */
    private void bindClickListeners(GridViewHolder viewHolder, final int position) {
        // Each handler captures the row position and converts it back to a flat index, row*2 for
        // the left half and row*2+1 for the right. Row 3 reports items 6 and 7.
        viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position * 2);
            }
        });

        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position * 2 + 1);
            }
        });

        viewHolder.leftFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFocusClick(position * 2);
            }
        });

        viewHolder.rightFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFocusClick(position * 2 + 1);
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param items 数据
     */
    public void setItems(List<CardDataItems.CardDataItem> items) {
        // Only swaps the list reference; the grid sees the change on the next notifyDataSetChanged
        // or redraw.
        this.items = items;
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Any value other than MODE_FOCUS makes getView fully rebind every row.
        this.mode = mode;
    }

    /**
     * 设置关注的position
     *
     * @param focusedPosition
     */
    public void setFocusedPosition(int focusedPosition) {
        // Takes a row index, read only while the mode is MODE_FOCUS.
        this.focusedPosition = focusedPosition;
    }

    /**-----------------------------内部类-----------------------------------*/
    /**
     * 布局缓存
     */
    class GridViewHolder {
        LinearLayout leftLayout;//左侧项布局
        LinearLayout rightLayout;//右侧项布局
        ImageView leftImage;//左侧图像
        ImageView rightImage;//右侧图像
        ImageView leftAuth;//左侧认证图标
        ImageView rightAuth;//右侧认证图标
        ImageView leftSex;//左侧性别图标
        ImageView rightSex;//右侧性别图标
        ImageView leftFocus;//左侧关注图标
        ImageView rightFocus;//右侧关注图标
        TextView leftAge;//左侧年龄
        TextView rightAge;//右侧年龄
        TextView leftName;//左侧昵称
        TextView rightName;//右侧昵称
        TextView leftTime;//左侧活跃时间
        TextView rightTime;//右侧活跃时间
        TextView leftDistance;//左侧离我的距离
        TextView rightDistance;//右侧离我的距离
    }

    /**----------------------------回调事件-----------------------------------*/
    public interface OnNearPeopleActionListener {

        /**
         * Receives the flat index into the item list, not the row position.
         */
        void onItemClick(int index);//点击了网格项

        /**
         * Receives the flat index of the card whose follow icon was tapped.
         */
        void onFocusClick(int index);//点击了关注按钮
    }
}
