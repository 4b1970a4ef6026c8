/*
 * Fills a grid with gift cells, each a square one quarter of the screen width. A cell shows the
 * gift image, name and price, plus either a combo badge or a selected badge. initSizes computes
 * the layout parameters once from the screen width, and every inflated cell shares them. getView
 * reuses recycled views through a tag-stored GiftHolder and rebinds all visible state on each
 * call. The gift list is held by reference and can be replaced with setGifts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts = new ArrayList<>();

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private LinearLayout.LayoutParams itemParams;
    private RelativeLayout.LayoutParams iconParams;
    private RelativeLayout.LayoutParams selectParams;
    private RelativeLayout.LayoutParams containerParams;
    private int screenWidth;
    private int itemSize;

    /**
     * The context must be an Activity, since initSizes casts it to read the screen width.
     */
    public GiftAdapter(Context context, ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts) {
        this.context = context;
        this.gifts = gifts;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        initSizes();
    }

    @Override
    public int getCount() {
        return this.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getGiftView(convertView, position);
    }

    /**
     * initHolder runs only for a newly inflated view, to size its sub-views. bindHolder runs on
     * both paths, so a recycled cell never keeps the previous gift's badges or text.
     */
    private View getGiftView(View view, int position) {

        GiftHolder holder = null;
        if (view == null) {
            holder = new GiftHolder();
            view = inflater.inflate(R.layout.item_live_gift, null);

            initHolder(holder, view, position);

            view.setTag(holder);
        } else {
            holder = (GiftHolder) view.getTag();
        }
        bindHolder(holder, position);

        return view;
    }

    class GiftHolder {
        RelativeLayout giftLayout;
        RelativeLayout contentLayout;
        ImageView giftImage;
        ImageView selectIcon;
        ImageView comboIcon;
        TextView nameText;
        TextView priceText;
    }

    private void initHolder(GiftHolder holder, View view, final int position) {

        holder.giftLayout = (RelativeLayout) view.findViewById(R.id.rl_gift);
        holder.contentLayout = (RelativeLayout) view.findViewById(R.id.r_gift_content);
        holder.giftImage = (ImageView) view.findViewById(R.id.iv_gift);
        holder.comboIcon = (ImageView) view.findViewById(R.id.iv_lianji);
        holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        holder.nameText = (TextView) view.findViewById(R.id.tv_gift_name);
        holder.priceText = (TextView) view.findViewById(R.id.tv_gif_price);

        // Every cell receives the same LayoutParams objects, and selectParams serves both the
        // select and combo icons. Changing one of these objects therefore affects all cells.
        holder.giftLayout.setLayoutParams(itemParams);
        holder.contentLayout.setLayoutParams(containerParams);
        holder.giftImage.setLayoutParams(iconParams);
        holder.selectIcon.setLayoutParams(selectParams);
        holder.comboIcon.setLayoutParams(selectParams);

    }

    /**
     * Order matters here. The combo badge is set first from the gift type, then a selected gift
     * hides it and shows the select badge, so selection wins. A selected type 1 gift shows only
     * the select badge, while an unselected type 1 gift shows only the combo badge.
     */
    private void bindHolder(GiftHolder holder, int position) {

        if (gifts.get(position).getGiftType() == 1) {
            holder.comboIcon.setVisibility(View.VISIBLE);
        } else {
            holder.comboIcon.setVisibility(View.GONE);
        }

        if (gifts.get(position).isSelected()) {
            holder.comboIcon.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        imageLoader.displayImage(context, gifts.get(position).getGiftImage(), holder.giftImage, R.mipmap.ic_gift_default);
        // An empty or null name falls back to a fixed label.
        if (!TextUtils.isEmpty(gifts.get(position).getGiftName())){
            holder.nameText.setText(gifts.get(position).getGiftName());
        } else {
            holder.nameText.setText("礼物");
        }
        // The price is shown as its raw number, with no formatting.
        holder.priceText.setText(String.valueOf(gifts.get(position).getGiftPrice()));

        bindExtra(holder, position);
    }

    private void bindExtra(GiftHolder holder, int position) {

    }

    /**
     * All sizes come from the screen width W using integer division: cell W/4, gift icon W/8,
     * badge one fifth of the cell. For W = 1080 that gives a 270 px cell, a 135 px icon and a 54
     * px badge.
     */
    private void initSizes() {
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        itemSize = screenWidth / 4;
        int giftIconSize = screenWidth / 8;
        int selectIconSize = itemSize / 5;

        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);

        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        iconParams = new RelativeLayout.LayoutParams(giftIconSize, giftIconSize);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        selectParams = new RelativeLayout.LayoutParams(selectIconSize, selectIconSize);
        selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The badge margin comes from a dimension resource. It is applied at the top and right
        // only, matching the badge's alignment to the parent's right edge.
        int margin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_5);

        selectParams.setMargins(0, margin, margin, 0);
    }

    public void setGifts(ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts) {
        this.gifts = gifts;
    }
}
