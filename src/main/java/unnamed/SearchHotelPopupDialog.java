/*
 * Bottom-anchored, full-width dialog that lists the given strings, marks the row at selectedIndex
 * and adds a footer row below them. Clicks are split by position: positions inside the items array
 * go to onClick with that index, and the footer goes to onFooterClick. The dialog does not close
 * itself on either kind of click.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

public class SearchHotelPopupDialog extends Dialog {
    private String[] items;
    private Context context;
    private ItemAdapter adapter;
    private ListView listView;
    private LinearLayout.LayoutParams itemParams;
    private OnHotelPopupListener listener;

    private View footerView;
    private View footerLine;

    public interface OnHotelPopupListener {
        void onClick(int position);
        void onFooterClick();
    }

    /**
     * Fixed at construction; an index outside the array marks no row.
     */
    private int selectedIndex = 0;

    public SearchHotelPopupDialog(Context context, String[] items, int selectedIndex, OnHotelPopupListener listener) {
        super(context, R.style.public_transparent_dialog);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;

        // Requires an Activity context; the list is given the width that ScreenUtil returns for
        // it.
        itemParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth((Activity) context), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_search_hotel_popup);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = new ScreenUtil(context).getWidth();
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialog_style);

        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        Drawable devidedDrawable = new ColorDrawable(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_DCDCDC));
        listView.setDivider(devidedDrawable);
        listView.setDividerHeight(ScreenUtil.dip2px(context, 0.5f));
        listView.setLayoutParams(itemParams);

        // The footer reuses the row layout with its line view shown. Its text is not set here, so
        // it shows whatever the layout holds.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_search_activity, null);
        footerLine = footerView.findViewById(com.netease.nim.uikit.R.id.view);
        footerLine.setVisibility(View.VISIBLE);
        // Added before setAdapter, which ListView on older Android releases requires for footers.
        listView.addFooterView(footerView);

        adapter = new ItemAdapter(context, R.layout.item_search_activity, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer follows the last item, so its position equals items.length. For
                // example, with 3 items, positions 0 to 2 call onClick and position 3 calls
                // onFooterClick.
                if (items.length > position) {
                    listener.onClick(position);
                } else {
                    listener.onFooterClick();
                }
            }
        });
    }

    /**
     * Raw ArrayAdapter over the items. getView inflates a new row on every call and colors it by
     * comparing its position with selectedIndex.
     */
    class ItemAdapter extends ArrayAdapter {
        private int layoutResId;

        public ItemAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            layoutResId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_arrow);

            // The selected row shows the arrow and darker text. Other rows keep the arrow
            // INVISIBLE rather than GONE, so it still takes up space.
            if (selectedIndex == position) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_333333));
            } else {
                imageView.setVisibility(View.INVISIBLE);
                textView.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.color_666666));
            }

            textView.setText(item);
            return view;
        }
    }
}
