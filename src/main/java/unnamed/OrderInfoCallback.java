package unnamed;

import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;
import com.alvetia.lovehotel.model.PaymentDetailsModel;
import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;

import java.util.ArrayList;

/** 订单详情/再次购买: 订单信息返回，商品合为一组后显示 */
public class OrderInfoCallback extends HttpCallback {

    private final SpecialtyStoreCheckOrderActivity activity;

    public OrderInfoCallback(SpecialtyStoreCheckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        LoadingDialogManager.dismiss();
        PaymentDetailsModel model = new JsonParser().parse(result, PaymentDetailsModel.class);
        if (model == null || model.getResultCode() != 1000 || model.getData() == null) {
            onFailure(model == null ? 0 : model.getResultCode(), model == null ? "" : model.getMessage());
            return;
        }
        PaymentDetailsModel.DataEntity data = model.getData();
        ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> products = new ArrayList<>();
        if (data.getGoodList() != null && data.getGoodList().size() > 0) {
            SpecialtyStoreMyShoppingCatModel.DataEntity group = new SpecialtyStoreMyShoppingCatModel.DataEntity();
            ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity> items = new ArrayList<>();
            for (PaymentDetailsModel.DataEntity.GoodListEntity good : data.getGoodList()) {
                SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity item =
                        new SpecialtyStoreMyShoppingCatModel.DataEntity.ModuleProductEntity();
                item.setModuleID(good.getModuleID());
                item.setStoreID(good.getStoreID());
                item.setProductID(good.getProductID());
                item.setProductName(good.getProductName());
                item.setImgUrl(good.getImgUrl());
                item.setBuyCout(good.getBuyCount());
                item.setSellPrice(good.getSellPrice());
                item.setSkuID(good.getSkuID());
                items.add(item);
            }
            PaymentDetailsModel.DataEntity.GoodListEntity first = data.getGoodList().get(0);
            group.setStoreID(first.getStoreID());
            group.setStoreName(first.getStoreName());
            group.setModuleID(first.getModuleID());
            group.setModuleName(first.getModuleName());
            group.setModuleProduct(items);
            products.add(group);
        }
        SpecialtyStoreCheckOrderActivity.setOrderProducts(activity, model, products);
        SpecialtyStoreCheckOrderActivity.setAddress(activity, data.getDeliveryName(), data.getDeliveryTel(),
                data.getDeliveryAdress(), String.valueOf(data.getDeliveryAdressID()));
        SpecialtyStoreCheckOrderActivity.setRemark(activity, data.getRemark());
        SpecialtyStoreCheckOrderActivity.initOrderView(activity);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialogManager.dismiss();
        activity.mFailTextToast(code, message);
    }
}
