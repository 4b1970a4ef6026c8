/*
 * Lists order records in a list view, one row per entry showing its item name, creation time and
 * count. getView inflates the row only when no recycled view is given, keeps the three text views
 * in an OrderViewHolder tag, and rebinds them from the entry at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.PMSOrderModel;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<PMSOrderModel.DataEntity> orders;
	private Context context;

	public OrderAdapter(Context context, List<PMSOrderModel.DataEntity> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int i) {
		return orders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		OrderViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_pms_order, null);
			holder = new OrderViewHolder();
			holder.typeText = (TextView) view.findViewById(R.id.tv_type);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.costText = (TextView) view.findViewById(R.id.tv_cost);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		holder.typeText.setText(orders.get(i).getItemName());
		holder.timeText.setText(orders.get(i).getCreateTime());
		// Appending an empty string turns the count into text, because setText with a bare int
		// would treat it as a string resource id.
		holder.costText.setText(orders.get(i).getCount() + "");
		return view;
	}

	class OrderViewHolder {
		TextView typeText;
		TextView timeText;
		TextView costText;
	}

	/**
	 * Swaps the list only; call notifyDataSetChanged to redraw.
	 */
	public void setOrders(List<PMSOrderModel.DataEntity> orders) {
		this.orders = orders;
	}
}
