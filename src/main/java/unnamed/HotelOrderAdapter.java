package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;
import com.alvetia.lovehotel.model.HotelOrderModel;

import java.util.List;

/** 酒店订单列表: 未支付的订单可去付款 */
public class HotelOrderAdapter extends BaseAdapter {

    private final Context context;
    private List<HotelOrderModel.DataEntity> orders;

    public HotelOrderAdapter(Context context, List<HotelOrderModel.DataEntity> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setData(List<HotelOrderModel.DataEntity> orders) {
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
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 4; i++) {
                row.addView(new TextView(context));
            }
            row.addView(new Button(context));
        }
        final HotelOrderModel.DataEntity order = orders.get(position);
        ((TextView) row.getChildAt(0)).setText(order.getHotelName());
        ((TextView) row.getChildAt(1)).setText(order.getRoomTypeName() + " x" + order.getRoomCount());
        ((TextView) row.getChildAt(2)).setText(order.getArrAccDate() + " - " + order.getDepAccDate());
        ((TextView) row.getChildAt(3)).setText(order.getOrderStatus() + "  ￥" + order.getAmountBeforeTax());
        Button pay = (Button) row.getChildAt(4);
        pay.setText("去付款");
        pay.setVisibility(order.getPayTransState() == 0 ? View.VISIBLE : View.GONE);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotelOrderSumbitActivity.class);
                intent.putExtra("startDate", order.getArrAccDate());
                intent.putExtra("endState", order.getDepAccDate());
                intent.putExtra("roomTypeID", order.getRoomTypeID());
                intent.putExtra("roomTypeName", order.getRoomTypeName());
                intent.putExtra("roomRate", order.getRoomRate());
                intent.putExtra("hotelId", order.getChainID());
                intent.putExtra("hotelName", order.getHotelName());
                intent.putExtra("address", order.getHotelAddress());
                intent.putExtra("invoiceTop", order.getInvoiceTop());
                intent.putExtra("name", order.getName());
                intent.putExtra("tellPhone", order.getMobile());
                intent.putExtra("hotelOrderNo", order.getOrderNo());
                intent.putExtra("amountBeforeTax", order.getAmountBeforeTax());
                intent.putExtra("roomNum", order.getRoomCount());
                intent.putExtra("unmodifiable", false);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
