/*
 * Shows past search terms in a full-width dropdown list with a footer row at the end. A tap
 * reports either the chosen term or a clear-history request to a SearchListener. The popup is
 * built entirely in the constructor, so it can be shown right away. The adapter and the click
 * handler each hold the list, and setItems replaces both references.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPopup extends PopupWindow {
    private ListView listView;
    private HistoryAdapter adapter;
    private List<String> items = new ArrayList<>();
    private Context context;
    private View contentView;
    private View footerView;
    private SearchListener listener;

    public SearchHistoryPopup(Context context, List<String> items, SearchListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        // initPopup must run first, because initList looks up the ListView inside the contentView
        // it inflates.
        initPopup();
        initList();
    }

    private void initPopup() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_search_hotel_popup, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_search_record_delete, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent ColorDrawable gives the popup a background without any visible colour.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initList() {
        listView = (ListView) contentView.findViewById(R.id.list);
        // The footer is added before setAdapter, the order ListView requires on older platform
        // versions.
        listView.addFooterView(footerView);
        adapter = new HistoryAdapter(context, R.layout.item_search_record, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs. The listener must be non-null, since
                // it is called without a check.
                dismiss();
                // positions past the records belong to the footer
                if (items.size() > position) {
                    // With three records, taps at positions 0 to 2 return those terms, and
                    // position 3, the footer, requests a clear.
                    listener.onItemSelected(items.get(position));
                } else {
                    listener.onClearHistory();
                }
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        // The adapter keeps its own reference, so both must be updated for the click bounds check
        // and the shown rows to agree.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public interface SearchListener {
        void onItemSelected(String item);

        void onClearHistory();
    }

    class HistoryAdapter extends ArrayAdapter {
        private int layoutId;
        private List<String> items;

        public HistoryAdapter(Context context, int textViewResourceId, List<String> items) {
            super(context, textViewResourceId, items);
            layoutId = textViewResourceId;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = items.get(position);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            textView.setText(item);
            return view;
        }

        @Override
        public int getCount() {
            // getCount and getView read this adapter's own field rather than the list given to
            // ArrayAdapter, so replacing it through setItems changes what the list shows.
            return items.size();
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
    }
}
