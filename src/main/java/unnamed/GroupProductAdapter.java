package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.MoreProductsModel;
import com.bumptech.glide.Glide;

import java.util.List;

/** 特产分组列表: 商品图、名称、价格 */
public class GroupProductAdapter extends BaseAdapter {

    private final Context context;
    private List<MoreProductsModel.DataEntity> products;

    public GroupProductAdapter(Context context, List<MoreProductsModel.DataEntity> products) {
        this.context = context;
        this.products = products;
    }

    public void setData(List<MoreProductsModel.DataEntity> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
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
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(160, 160));
            row.addView(new TextView(context));
        }
        MoreProductsModel.DataEntity product = products.get(position);
        ImageView image = (ImageView) row.getChildAt(0);
        if (!TextUtils.isEmpty(product.getImgUrl())) {
            Glide.with(context).load(product.getImgUrl()).into(image);
        }
        ((TextView) row.getChildAt(1)).setText(product.getProductName() + "\n￥" + product.getSellPrice());
        return row;
    }
}
