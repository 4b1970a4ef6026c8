package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MineOrderModel;

import java.util.List;

/**
 * 我的订单列表（商城订单）
 */
public class OrderListAdapter extends BaseAdapter {

    private static final String[] STATUS = {"全部", "待付款", "待发货", "待收货", "已完成"};

    private List<MineOrderModel.DataEntity> orders;
    private Context context;

    public OrderListAdapter(List<MineOrderModel.DataEntity> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    public void setData(List<MineOrderModel.DataEntity> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_order, parent, false);
            holder = new ViewHolder();
            holder.orderText = (TextView) convertView.findViewById(R.id.tv_order);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.goodsText = (TextView) convertView.findViewById(R.id.tv_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineOrderModel.DataEntity order = orders.get(position);
        holder.orderText.setText("订单号：" + order.getOrderNo());
        holder.timeText.setText(order.getCreateTime());
        int status = order.getStatus();
        holder.statusText.setText(status > 0 && status < STATUS.length ? STATUS[status] : "");
        StringBuilder goods = new StringBuilder();
        if (order.getGoodsList() != null) {
            for (MineOrderModel.DataEntity.GoodsListEntity item : order.getGoodsList()) {
                if (goods.length() > 0) goods.append('\n');
                goods.append(item.getProductName()).append(" x").append(item.getBuyCount())
                        .append("  ￥").append(CommonUtils.formatDecimal(item.getSellPrice()));
            }
        }
        holder.goodsText.setText(goods.toString());
        return convertView;
    }

    static class ViewHolder {
        TextView orderText;
        TextView timeText;
        TextView statusText;
        TextView goodsText;
    }
}
