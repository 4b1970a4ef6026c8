package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.lovehotel.activity.AdvanceWebActivity;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreGroupActivity;
import com.alvetia.lovehotel.model.MoreProductsModel;

import java.util.List;

/** 特产分组列表: 点击商品打开商品页(H5) */
public class GroupItemClickListener implements AdapterView.OnItemClickListener {

    private final SpecialtyStoreGroupActivity activity;

    public GroupItemClickListener(SpecialtyStoreGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<MoreProductsModel.DataEntity> products = SpecialtyStoreGroupActivity.getProductList(activity);
        if (position < 0 || position >= products.size() || TextUtils.isEmpty(products.get(position).getH5Url())) {
            return;
        }
        Intent intent = new Intent(activity, AdvanceWebActivity.class);
        intent.putExtra("url", products.get(position).getH5Url());
        intent.putExtra("titel", products.get(position).getProductName());
        activity.startActivity(intent);
    }
}
