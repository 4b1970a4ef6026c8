package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;

import java.util.ArrayList;

/** 购物车列表: 每行一个门店分组，勾选分组即选中其全部商品 */
public class ShoppingCatAdapter extends BaseAdapter {

    public interface OnAmountChangeListener {
        void onAmountChanged(ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList);
    }

    private final Context context;
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> dataList;
    private ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList;
    private OnAmountChangeListener amountListener;

    public ShoppingCatAdapter(Context context, ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> dataList,
                              ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList, HttpRequest httpRequest) {
        this.context = context;
        this.dataList = dataList;
        this.selectedList = selectedList;
    }

    public void setAmountListener(OnAmountChangeListener amountListener) {
        this.amountListener = amountListener;
    }

    public ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpecialtyStoreMyShoppingCatModel.DataEntity group = dataList.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        CheckBox box = new CheckBox(context);
        box.setText(group.getStoreName());
        box.setChecked(group.isChecked());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupChecked(group, ((CheckBox) v).isChecked());
            }
        });
        row.addView(box);
        for (SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity product : group.getModuleProduct()) {
            TextView text = new TextView(context);
            text.setText(product.getProductName() + "  ￥" + product.getSellPrice() + " x" + product.getBuyCout());
            row.addView(text);
        }
        return row;
    }

    private void setGroupChecked(SpecialtyStoreMyShoppingCatModel.DataEntity group, boolean checked) {
        group.setIsChecked(checked);
        for (SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity product : group.getModuleProduct()) {
            product.setIsChecked(checked);
        }
        selectedList = new ArrayList<>();
        for (SpecialtyStoreMyShoppingCatModel.DataEntity item : dataList) {
            if (item.isChecked()) {
                selectedList.add(item);
            }
        }
        if (amountListener != null) {
            amountListener.onAmountChanged(selectedList);
        }
    }
}
