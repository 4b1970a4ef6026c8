package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;
import com.alvetia.lovehotel.model.ModuleProductListModel;
import com.alvetia.lovehotel.model.RecommendListModel;
import com.bumptech.glide.Glide;

import java.util.List;

/** 精品手信首页: 广告图、精锐推荐(H5)、商品分组 */
public class ProductAdapter extends BaseAdapter {

    private final Context context;
    private List<String> adList;
    private List<RecommendListModel.DataEntity> recommendList;
    private List<ModuleProductListModel.DataEntity> productList;

    public ProductAdapter(Context context, List<String> adList, List<RecommendListModel.DataEntity> recommendList,
                          List<ModuleProductListModel.DataEntity> productList) {
        this.context = context;
        this.adList = adList;
        this.recommendList = recommendList;
        this.productList = productList;
    }

    public void setAdList(List<String> adList) {
        this.adList = adList;
    }

    public void setRecommendList(List<RecommendListModel.DataEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public void setProductList(List<ModuleProductListModel.DataEntity> productList) {
        this.productList = productList;
    }

    private int adRows() {
        return adList != null && adList.size() > 0 ? 1 : 0;
    }

    private int recommendCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public int getCount() {
        return adRows() + recommendCount() + (productList == null ? 0 : productList.size());
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        if (position < adRows()) {
            for (String url : adList) {
                row.addView(image(url));
            }
            return row;
        }
        position -= adRows();
        if (position < recommendCount()) {
            final RecommendListModel.DataEntity item = recommendList.get(position);
            row.addView(image(item.getImgUrl()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdvanceWebActivity.class);
                    intent.putExtra("url", item.getH5Url());
                    context.startActivity(intent);
                }
            });
            return row;
        }
        final ModuleProductListModel.DataEntity module = productList.get(position - recommendCount());
        TextView title = new TextView(context);
        title.setText(module.getModuleName());
        row.addView(title);
        if (module.getProduct() != null) {
            for (ModuleProductListModel.DataEntity.ProductEntity product : module.getProduct()) {
                TextView text = new TextView(context);
                text.setText(product.getProductName() + "  ￥" + product.getSellPrice());
                row.addView(text);
            }
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpecialtyStoreGroupActivity.class);
                intent.putExtra("ModuleName", module.getModuleName());
                intent.putExtra("ModuleID", module.getModuleID());
                context.startActivity(intent);
            }
        });
        return row;
    }

    private ImageView image(String url) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(image);
        }
        return image;
    }
}
