/*
 * Feeds a list view from a plain string array, with one row per string. getView inflates the row
 * layout only when no recycled view is given and keeps its two text views in an InfoViewHolder
 * stored as the view's tag. On every bind it splits the row's string at a colon into a title and a
 * subtitle.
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

public class InfoAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	private LayoutInflater inflater;
	
	public InfoAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int i) {
		return items[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		InfoViewHolder holder;
		if (view == null) {
			holder = new InfoViewHolder();
			view = inflater.inflate(R.layout.item_nobility_info, null);
			holder.titleText = (TextView) view.findViewById(R.id.tv_title);
			holder.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
			view.setTag(holder);
		} else {
			holder = (InfoViewHolder) view.getTag();
		}

		// each item is "title:subtitle", quotes are stripped
		if (items[i].contains(":")) {
			// The limit of -1 keeps trailing empty parts, so "a:" still has a second element and
			// index 1 is valid. With "a:b:c" the subtitle is only "b".
			String title = items[i].split(":", -1)[0];
			String subTitle = items[i].split(":", -1)[1];
			holder.titleText.setText(TextUtils.isEmpty(title) ? "" : title.replace("\"", ""));
			holder.subtitleText.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle.replace("\"", ""));
		}
		return view;
	}

	class InfoViewHolder {
		TextView titleText;
		TextView subtitleText;
	}

	/**
	 * Only swaps the array; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}
}
