/*
 * Lists VIP membership packages with their month count, price and an optional hot tag, plus a
 * button whose label depends on rechargeEnabled and the stored vip value. Button taps go back to
 * the caller through PurchaseClickListener with the row's position. Each row comes from a fresh
 * inflation, so the holder set as tag is never read back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PurchaseGoodsListModel;

import java.util.List;

public class VipGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goods;
    /**
     * May be null; clicks are then ignored.
     */
    private PurchaseClickListener listener;
    private boolean rechargeEnabled;

    public VipGoodsAdapter(Context context, List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> goods, boolean enabled, PurchaseClickListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
        this.rechargeEnabled = enabled;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        VipGoodsViewHolder holder = null;
        // a fresh item view is inflated every time; convert views are not reused
        if (true) {
            holder = new VipGoodsViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_goods, null);
            holder.month = view.findViewById(R.id.tv_month);
            holder.hotTag = view.findViewById(R.id.tv_hot_tag);
            holder.price = view.findViewById(R.id.tv_goods_price);
            holder.rechargeButton = view.findViewById(R.id.bt_recharge);
            view.setTag(holder);
        } else {
            holder = (VipGoodsViewHolder) view.getTag();
        }
        // Month count plus a fixed suffix: a package of 3 months reads "3个月会员".
        holder.month.setText(goods.get(position).getPurchaseMonth() + "个月会员");
        holder.price.setText(String.valueOf(goods.get(position).getPurchasePrice()));
        // Only an isHot value of exactly 1 shows the tag; any other value hides it.
        if (goods.get(position).getIsHot() == 1)
            holder.hotTag.setVisibility(View.VISIBLE);
        else
            holder.hotTag.setVisibility(View.GONE);
        // The button reads "充值" only when rechargeEnabled is true and
        // UserInfoDao.getUserInt("vip") returns 1; every other combination reads "开通".
        if (rechargeEnabled && UserInfoDao.getUserInt("vip") == 1) {
            holder.rechargeButton.setText("充值");
        } else {
            holder.rechargeButton.setText("开通");
        }
        // A new listener is attached on each bind; it captures the final position, so the callback
        // receives this row's index.
        holder.rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPurchaseClick(position);
            }
        });
        return view;
    }

    /**
     * Affects only rows built after the change, so the caller must notify the adapter to relabel
     * visible buttons.
     */
    public void setRechargeEnabled(boolean enabled) {
        rechargeEnabled = enabled;
    }

    public interface PurchaseClickListener {
        void onPurchaseClick(int position);
    }

    class VipGoodsViewHolder {
        TextView month;
        TextView hotTag;
        TextView price;
        TextView rechargeButton;
    }
}
