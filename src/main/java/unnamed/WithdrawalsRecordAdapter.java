/*
 * Lists withdrawal records with their time, amount in 元 and a status badge chosen from the
 * record's state code. Rows reuse convert views through a tagged holder; setRecords swaps the
 * backing list without notifying. Badge text colors come from the uikit library's R class and
 * backgrounds from the app's drawables.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.WithdrawalsRecordModel;

import java.util.List;

public class WithdrawalsRecordAdapter extends BaseAdapter {
    private Context context;
    private List<WithdrawalsRecordModel.DataBean> records;
    private LayoutInflater inflater;

    public WithdrawalsRecordAdapter(Context context, List<WithdrawalsRecordModel.DataBean> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WithdrawalViewHolder holder = null;
        // Holder and view lookups are created only for new rows; recycled rows read the holder
        // back from the tag.
        if (view == null) {
            holder = new WithdrawalViewHolder();
            view = inflater.inflate(R.layout.item_withdrawals_record, null);
            holder.time = view.findViewById(R.id.tv_record_time);
            holder.amount = view.findViewById(R.id.tv_withdraw_num);
            holder.status = view.findViewById(R.id.tv_withdraw_status);
            view.setTag(holder);
        } else {
            holder = (WithdrawalViewHolder) view.getTag();
        }
        // android.text.TextUtils.isEmpty is true for null or empty, so a missing time is not
        // written.
        if (!TextUtils.isEmpty(records.get(position).getCashTime())) {
            holder.time.setText(records.get(position).getCashTime());
        }
        // String concatenation appends 元 to the amount's text form, so an int amount of 50 shows
        // as "50元".
        holder.amount.setText(records.get(position).getAmount() + "元");
        // State 1 has its own text color and background; states 2 and 3 share one text color and
        // background and differ only in text; any other state hides the badge.
        if (records.get(position).getState() == 1) {
            holder.status.setText("进行中");
            // Each shown branch sets VISIBLE again because a recycled row may have been hidden by
            // the final else.
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_E644B4));
            holder.status.setBackgroundResource(R.drawable.bg_round_rectangle_circle2_bcde644b4_bgc00000000);
        } else if (records.get(position).getState() == 2) {
            holder.status.setText("完成");
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_999999));
            holder.status.setBackgroundResource(R.drawable.bg_round_rectangle_circle2_bgcf2f2f2);
        } else if (records.get(position).getState() == 3) {
            holder.status.setText("失败");
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_999999));
            holder.status.setBackgroundResource(R.drawable.bg_round_rectangle_circle2_bgcf2f2f2);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaces the list only; call notifyDataSetChanged so the rows redraw.
     */
    public void setRecords(List<WithdrawalsRecordModel.DataBean> records) {
        this.records = records;
    }

    class WithdrawalViewHolder {
        TextView time;
        TextView amount;
        TextView status;
    }
}
