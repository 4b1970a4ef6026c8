/*
 * Lists exchange records in a ListView, one row per record with a formatted creation time and an
 * exchanged amount. getView reuses rows through a holder stored in the view's tag and reformats
 * the timestamp through TimeUtil. It shows the amount only when the remark contains both 兑换 and
 * 钻石, with those words stripped out. setRecords only swaps the list, so the caller has to call
 * notifyDataSetChanged afterwards.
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
import com.alvetia.lovehotel.model.ExchangeRecordModel;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ExchangeRecordModel.DataBean> records;

    public ExchangeRecordAdapter(Context context, List<ExchangeRecordModel.DataBean> records) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ExchangeViewHolder();
            convertView = inflater.inflate(R.layout.item_exchange_record, null);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_record_time);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_exchange_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(records.get(position).getCreateTime())) {
            // The stored time is first brought into the yyyy-MM-dd HH:mm:ss form: a T separator
            // becomes a space, and everything from the first dot on, such as fractional seconds,
            // is dropped. The result is then rewritten in the yy年MM月dd日 HH:mm pattern.
            viewHolder.timeView.setText(TimeUtil.
                formatTime(records.get(position).getCreateTime().replace("T", " ").split("\\.")[0], "yyyy-MM-dd HH:mm:ss", "yy年MM月dd日 HH:mm"));
        }
        if (!TextUtils.isEmpty(records.get(position).getRemark())
            && records.get(position).getRemark().contains("兑换")
            && records.get(position).getRemark().contains("钻石")) {
            // For example, a remark of 兑换100钻石 shows as 100. Rows whose remark lacks either word
            // hide the view, so a recycled row does not keep an old amount.
            viewHolder.amountView.setText(records.get(position).getRemark().replace("兑换", "").replace("钻石", ""));
            viewHolder.amountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.amountView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setRecords(List<ExchangeRecordModel.DataBean> records) {
        this.records = records;
    }

    class ExchangeViewHolder {
        /**
         * 记录时间
         */
        TextView timeView;
        /**
         * 兑换数量
         */
        TextView amountView;
    }
}
