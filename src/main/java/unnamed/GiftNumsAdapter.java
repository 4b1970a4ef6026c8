/*
 * Lists the choices for how many gifts to send, in square cells a quarter of the screen wide. A
 * row of type 0 shows a count with its label. Any other type hides those and shows a single
 * centered icon instead. Views are recycled through a tag-stored GiftNumsHolder: sizing is applied
 * once at inflation, and content is rebound on every call.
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
import com.alvetia.lovehotel.model.LiveGiftNumsModel;

import java.util.ArrayList;
import java.util.List;

public class GiftNumsAdapter extends BaseAdapter {

    private Context context;
    private List<LiveGiftNumsModel> nums = new ArrayList<>();

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private LinearLayout.LayoutParams itemParams;
    private RelativeLayout.LayoutParams iconParams;
    private int screenWidth;

    /**
     * The context must be an Activity, because initSizes casts it to read the screen width.
     */
    public GiftNumsAdapter(Context context, List<LiveGiftNumsModel> nums) {
        this.context = context;
        this.nums = nums;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        initSizes();
    }

    @Override
    public int getCount() {
        return this.nums.size();
    }

    @Override
    public Object getItem(int position) {
        return this.nums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getGiftNumsView(convertView, position);
    }

    private View getGiftNumsView(View view, int position) {

        GiftNumsHolder holder = null;
        if (view == null) {
            holder = new GiftNumsHolder();
            view = inflater.inflate(R.layout.item_live_gift_nums, null);

            initHolder(holder, view, position);

            view.setTag(holder);
        } else {
            holder = (GiftNumsHolder) view.getTag();
        }
        bindHolder(holder, position);

        return view;
    }

    class GiftNumsHolder {
        RelativeLayout rootLayout;
        LinearLayout numsLayout;
        TextView numsText;
        TextView contentText;
        ImageView iconView;
    }

    private void initHolder(GiftNumsHolder holder, View view, final int position) {

        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_gift);
        holder.numsLayout = (LinearLayout) view.findViewById(R.id.ll_gift_nums);
        holder.numsText = (TextView) view.findViewById(R.id.tv_gift_nums);
        holder.contentText = (TextView) view.findViewById(R.id.tv_gift_content);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_gift_icon);

        // These two LayoutParams objects are shared by every inflated cell, so all cells stay the
        // same size.
        holder.rootLayout.setLayoutParams(itemParams);
        holder.iconView.setLayoutParams(iconParams);

    }

    /**
     * Both branches set both visibilities, so a recycled cell that switches type does not keep its
     * previous layout. For non-zero types the texts are not rebound.
     */
    private void bindHolder(GiftNumsHolder holder, int position) {

        if (nums.get(position).getType() == 0) {
            holder.numsLayout.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);

            holder.numsText.setText(String.valueOf(nums.get(position).getGiftNums()));
            holder.contentText.setText(nums.get(position).getGiftNumsName());
        } else {
            holder.numsLayout.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        bindExtra(holder, position);
    }

    private void bindExtra(GiftNumsHolder holder, int position) {

    }

    /**
     * Integer division of the screen width gives the sizes. A 1080 px wide screen yields 270 px
     * cells and 135 px icons, centered within their parent.
     */
    private void initSizes() {
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        int itemSize = screenWidth / 4;
        int giftIconSize = screenWidth / 8;

        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);

        iconParams = new RelativeLayout.LayoutParams(giftIconSize, giftIconSize);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
}
