/*
 * Feeds a list of ChatFunctionItem entries to an AdapterView, with each row showing an icon and a
 * name. A row is inflated once and then reused through an AppViewHolder kept as the view's tag.
 * The icon is looked up at bind time from a drawable name stored in the item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter{
    /**
     * Starts as an empty list, so a null passed to the constructor still gives a count of zero.
     */
    private ArrayList< ChatFunctionItem > items = new ArrayList<>();

    private LayoutInflater inflater ;
    private Context context;
    public AppListAdapter(Context context, ArrayList< ChatFunctionItem > items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        if(convertView == null)
            {
                viewHolder = new AppViewHolder();
                convertView = inflater.inflate(R.layout.item_app, null);
                viewHolder.icon = (ImageView)convertView.findViewById(com.netease.nim.uikit.R.id.iv_icon);
                viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (AppViewHolder)convertView.getTag();
            }

            ChatFunctionItem app = items.get(position);
            if(app != null)
            {
                // the icon is looked up by its drawable resource name
                int resId = context.getResources().getIdentifier(app.getIconName(), "drawable",
                        context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name, and a resource id of 0
                // clears the background rather than throwing.
                viewHolder.icon.setBackgroundResource(resId);
                viewHolder.name.setText(app.getName());
            }
            return convertView;


    }

    /**
     * Unlike the constructor, this setter does not replace null, so getCount needs a non-null
     * list. The list is kept rather than copied, and rows change only after notifyDataSetChanged.
     */
    public void setItems(ArrayList<ChatFunctionItem> items) {
        this.items = items;
    }



    class AppViewHolder{
        public ImageView icon;
        public TextView name;
    }
}
