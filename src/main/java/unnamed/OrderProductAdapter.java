package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;

import java.util.List;

/** 订单商品列表: 首行收货地址，中间各门店商品，末行备注(订单详情时不可编辑) */
public class OrderProductAdapter extends BaseAdapter {

    public interface AdapterCallback {
        void onRemarkChanged(String remark);
    }

    private final Context context;
    private final String orderType;
    private final String storeName;
    private List<String> itemIndexes;
    private List<SpecialtyStoreMyShoppingCatModel.DataEntity> products;
    private String orderName;
    private String orderPhone;
    private String orderAddress;
    private AdapterCallback adapterCallback;
    private EditText remarkEdit;

    public OrderProductAdapter(Context context, List<String> itemIndexes,
                               List<SpecialtyStoreMyShoppingCatModel.DataEntity> products, String orderName,
                               String orderPhone, String orderAddress, String orderType, String storeName) {
        this.context = context;
        this.itemIndexes = itemIndexes;
        this.products = products;
        this.orderName = orderName;
        this.orderPhone = orderPhone;
        this.orderAddress = orderAddress;
        this.orderType = orderType;
        this.storeName = storeName;
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public void setItemIndexes(List<String> itemIndexes) {
        this.itemIndexes = itemIndexes;
    }

    public void setProducts(List<SpecialtyStoreMyShoppingCatModel.DataEntity> products) {
        this.products = products;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    @Override
    public int getCount() {
        return itemIndexes == null ? 0 : itemIndexes.size();
    }

    @Override
    public Object getItem(int position) {
        return itemIndexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            TextView address = new TextView(context);
            address.setText(TextUtils.isEmpty(orderName) ? "请选择收货地址"
                    : orderName + "  " + orderPhone + "\n" + orderAddress);
            return address;
        }
        if (position == getCount() - 1) {
            return remarkView();
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        if (products == null || position - 1 >= products.size()) {
            return row;
        }
        SpecialtyStoreMyShoppingCatModel.DataEntity group = products.get(position - 1);
        TextView store = new TextView(context);
        store.setText(TextUtils.isEmpty(group.getStoreName()) ? storeName : group.getStoreName());
        row.addView(store);
        for (SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity product : group.getModuleProduct()) {
            TextView text = new TextView(context);
            text.setText(product.getProductName() + "  ￥" + product.getSellPrice() + " x" + product.getBuyCout());
            row.addView(text);
        }
        return row;
    }

    private View remarkView() {
        if (remarkEdit == null) {
            remarkEdit = new EditText(context);
            remarkEdit.setHint("备注");
            remarkEdit.setEnabled(!"order".equals(orderType));
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapterCallback != null) {
                        adapterCallback.onRemarkChanged(s.toString());
                    }
                }
            });
        }
        return remarkEdit;
    }
}
