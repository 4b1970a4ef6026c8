/*
 * Lists purchasable goods in a ListView, each row showing a number taken from getPurchaseMonth and
 * a price whose style depends on the display type fixed at construction. Tapping a row's price
 * text reports that row's position to the optional OnPurchaseClickListener set through
 * setClickListener.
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

public class DiamondsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> purchaseGoods;
    private OnPurchaseClickListener clickListener;
    /**
     * Only the values 2 and 4 restyle the price text. Any other value leaves it as inflated, or as
     * a previous bind of a recycled view left it.
     */
    private int displayType;

    public DiamondsAdapter(Context context, int type, List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> purchaseGoods) {
        this.mContext = context;
        this.purchaseGoods = purchaseGoods;
        this.displayType = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return purchaseGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return purchaseGoods.get(position);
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
            convertView = inflater.inflate(R.layout.item_diamonds, null);
            holder.diamondsText = (TextView) convertView.findViewById(R.id.tv_diamonds_sum);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.diamondsText.setText(String.valueOf(purchaseGoods.get(position).getPurchaseMonth()));
        // Type 2 puts "¥" before the price at 16sp with an 80 dp minimum width, so a price of 6
        // shows "¥6". Type 4 appends a suffix instead, at 14sp with a 90 dp minimum width.
        if (displayType == 2) {
            holder.moneyText.setTextSize(16);
            holder.moneyText.setMinWidth(ScreenUtil.dpToPx(mContext, 80));
            holder.moneyText.setText("¥" + purchaseGoods.get(position).getPurchasePrice());
        } else if (displayType == 4){
            holder.moneyText.setTextSize(14);
            holder.moneyText.setMinWidth(ScreenUtil.dpToPx(mContext, 90));
            holder.moneyText.setText(purchaseGoods.get(position).getPurchasePrice() + "旅票");
        }
        // A new listener is attached on every bind, so a recycled view reports its current
        // position rather than the one it was created for. The clickListener field is read at
        // click time, so a listener set later still takes effect.
        holder.moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPurchaseClick(position);
                }
            }
        });
        return convertView;
    }

    public void setPurchaseGoods(List<PurchaseGoodsListModel.DataEntity.PurchaseGoodsEntity> purchaseGoods) {
        this.purchaseGoods = purchaseGoods;
    }

    public void setClickListener(OnPurchaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the list position of the row whose price text was tapped.
     */
    public interface OnPurchaseClickListener{
        void onPurchaseClick(int position);
    }

    class ViewHolder{
        TextView diamondsText;
        TextView moneyText;
    }
}
