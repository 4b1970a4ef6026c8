/*
 * Lists ticket exchange records, filling each row with a formatted creation time, the ticket
 * amount, the exchange rate as a percentage and the resulting amount. Rows reuse convert views
 * through a tagged holder, and setRecords swaps the backing list, which needs notifyDataSetChanged
 * to show.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.ExchangeRecordModel;

import java.util.List;

import org.apache.http.util.TextUtils;

public class TicketRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ExchangeRecordModel.DataBean> records;
    private LayoutInflater inflater;

    public TicketRecordAdapter(Context context, List<ExchangeRecordModel.DataBean> records) {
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
        RecordViewHolder holder = null;
        if (view == null) {
            holder = new RecordViewHolder();
            view = inflater.inflate(R.layout.item_ticket_records, null);
            holder.recordTime = view.findViewById(R.id.tv_record_time);
            holder.pendingSettlement = view.findViewById(R.id.tv_pending_settlement);
            holder.settlementProportion = view.findViewById(R.id.tv_settlement_proportion);
            holder.afterSettlement = view.findViewById(R.id.tv_after_settlement);
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }
        // org.apache.http.util.TextUtils.isEmpty treats null and zero-length alike, so rows
        // without a time skip formatting.
        if (!TextUtils.isEmpty(records.get(position).getCreateTime())) {
            // The raw time has a 'T' between date and time and may carry fractional seconds;
            // replacing 'T' with a space and keeping the text before the first '.' yields
            // "yyyy-MM-dd HH:mm:ss", which TimeUtil.formatDate renders as "MM月dd日". The dot is
            // escaped because split takes a regular expression.
            holder.recordTime.setText(TimeUtil.formatDate(records.get(position).getCreateTime().replace("T", " ").split("\\.")[0], "yyyy-MM-dd HH:mm:ss", "MM月dd日"));
        }
        holder.pendingSettlement.setText(records.get(position).getUserTicket());
        // Appends a percent sign to the rate, so a rate of 30 shows as "30%".
        holder.settlementProportion.setText(records.get(position).getTicketRate()+"%");
        holder.afterSettlement.setText(records.get(position).getUserGetRMBTicket());
        return view;
    }

    public void setRecords(List<ExchangeRecordModel.DataBean> records) {
        this.records = records;
    }

    class RecordViewHolder {
        TextView recordTime;
        TextView pendingSettlement;
        TextView settlementProportion;
        TextView afterSettlement;
    }
}
