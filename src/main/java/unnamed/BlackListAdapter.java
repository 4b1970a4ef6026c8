/*
 * Shows blocked users by nickname. getView hands off to getItemView, which inflates
 * item_black_list only when no recycled row is supplied and lets initHolder find the name view.
 * bindHolder then writes the nickname for the current position on every call, whether the row is
 * new or reused.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.Black;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表
 */
public class BlackListAdapter  extends BaseAdapter{
    private int count;
    private List<Black.DataEntity> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The given list replaces the empty default, so passing null makes getCount fail. init runs
     * after the inflater is set.
     */
    public BlackListAdapter(Context ctx,  List<Black.DataEntity> data) {
        this.data = data;
        inflater = LayoutInflater.from(ctx);
        init();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, position);
    }

    private View getItemView(View convertView, int position){
        BlackViewHolder holder ;
        View itemView ;
        if(convertView == null){
            holder = new BlackViewHolder();
            itemView = inflater.inflate(R.layout.item_black_list, null);
            initHolder(holder, itemView, position);
            itemView.setTag(holder);
        }else{
            itemView = convertView;
            holder = (BlackViewHolder) convertView.getTag();
        }
        // Binding runs for both new and reused rows, so a recycled view never keeps the previous
        // nickname.
        bindHolder(holder, position);
        return  itemView ;
    }

    private void initHolder(BlackViewHolder holder, View itemView, int position){
        holder.name = (TextView) itemView.findViewById(R.id.tv_name) ;
    }

    private void bindHolder(BlackViewHolder holder, int position){
        holder.name.setText(data.get(position).getNickName()); ;
        bindExtra(holder, position);
    }

    private void bindExtra(BlackViewHolder holder, int position){

    }

    private void init(){

    }


    /**
     * Keeps the list without copying it. The adapter shows it only after notifyDataSetChanged, and
     * it must be non-null for getCount.
     */
    public void setData(List<Black.DataEntity> data) {
        this.data = data;
    }

    class BlackViewHolder {
        TextView name ;
    }

}
