package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreMyShoppingCatActivity;
import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;

import java.util.ArrayList;

/** 购物车: 勾选变化后重算合计，并同步全选框 */
public class CartAmountListener implements ShoppingCatAdapter.OnAmountChangeListener {

    private final SpecialtyStoreMyShoppingCatActivity activity;

    public CartAmountListener(SpecialtyStoreMyShoppingCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmountChanged(ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selectedList) {
        SpecialtyStoreMyShoppingCatActivity.setSelectedList(activity, selectedList);
        SpecialtyStoreMyShoppingCatActivity.updateAmount(activity);
        SpecialtyStoreMyShoppingCatActivity.getSelectAllBox(activity).setChecked(
                selectedList.size() == SpecialtyStoreMyShoppingCatActivity.getDataList(activity).size());
    }
}
