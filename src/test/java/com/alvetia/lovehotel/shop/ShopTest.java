package com.alvetia.lovehotel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreAddressActivity;
import com.alvetia.lovehotel.activity.found.SpecialtyStoreCheckOrderActivity;
import com.alvetia.lovehotel.activity.hotel.HotelOrderActivity;
import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;
import com.alvetia.lovehotel.activity.mine.order.MineOrderActivity;
import com.alvetia.lovehotel.model.SpecialtyStoreMyShoppingCatModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 商城：收货地址；下单后支付（计费替身回答未支付，订单保持未支付） */
public class ShopTest extends AppTest {

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static List<View> views(Dialog dialog, Class<?> type) {
        List<View> out = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), type, out);
        return out;
    }

    @Test
    public void savingAnAddressShowsItInTheList() throws Exception {
        loginAs("13800000002");
        // as the order page opens it (startActivityForResult)
        final SpecialtyStoreAddressActivity a = Robolectric.buildActivity(SpecialtyStoreAddressActivity.class,
                new Intent()).setup().get();
        ListView list = a.findViewById(R.id.loadmorelist);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);  // 新增地址
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> edits = views(dialog, EditText.class);
        ((EditText) edits.get(0)).setText("张三");
        ((EditText) edits.get(1)).setText("13900000000");
        Button save = (Button) views(dialog, Button.class).get(0);

        save.performClick();  // 地址未填
        assertEquals("请填写完整的收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) edits.get(2)).setText("上海市徐汇区漕溪路1号");
        save.performClick();
        waitFor(() -> visibleTexts(a).contains("张三  13900000000\n上海市徐汇区漕溪路1号"));
        JsonObject saved = server.store.find("Addresses", "UserID", "2");
        assertEquals("张三", saved.get("Consignee").getAsString());
        assertEquals("13900000000", saved.get("Tel").getAsString());
        assertEquals(1, server.store.table("Addresses").size());
    }

    /** 支付框选支付宝并付款：计费替身回答未支付 */
    private void payWithAlipay() {
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_ali_pay).performClick();
        pay.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aShopOrderLeftUnpaidStaysUnpaid() throws Exception {
        loginAs("13800000002");
        JsonObject address = new JsonObject();
        address.addProperty("UserID", "2");
        address.addProperty("Consignee", "阿明");
        address.addProperty("Tel", "13800000002");
        address.addProperty("Address", "上海市黄浦区1号");
        server.store.insert("Addresses", "ID", address);
        SpecialtyStoreMyShoppingCatModel.DataEntity store = new Gson().fromJson("{\"StoreID\":1,\"StoreName\":\"特产店\","
                + "\"ModuleProduct\":[{\"ModuleID\":1,\"StoreID\":1,\"ProductID\":1,\"ProductName\":\"大白兔奶糖\","
                + "\"SellPrice\":20,\"BuyCout\":2}]}", SpecialtyStoreMyShoppingCatModel.DataEntity.class);
        ArrayList<SpecialtyStoreMyShoppingCatModel.DataEntity> selected = new ArrayList<>();
        selected.add(store);
        // as the shopping cart's 去结算 opens it
        final SpecialtyStoreCheckOrderActivity a = Robolectric.buildActivity(SpecialtyStoreCheckOrderActivity.class,
                new Intent().putParcelableArrayListExtra("dataSelectedEntities", selected)).setup().get();
        waitFor(() -> visibleTexts(a).contains("阿明  13800000002\n上海市黄浦区1号"));
        assertTrue(visibleTexts(a).contains("共2件商品"));

        a.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !server.store.table("StoreOrders").isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = server.store.table("StoreOrders").get(0);
        assertEquals(40.0, order.get("Amount").getAsDouble(), 0.001);

        payWithAlipay();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertFalse(a.isFinishing());
        assertEquals(0, order.get("Status").getAsInt());

        // 我的订单：列出商品名与件数
        final MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(orders).toString().contains("大白兔奶糖 x2"));
    }

    @Test
    public void aHotelOrderLeftUnpaidStaysUnpaid() throws Exception {
        loginAs("13800000002");
        // as the room list's 预订 opens it
        final HotelOrderSumbitActivity a = Robolectric.buildActivity(HotelOrderSumbitActivity.class, new Intent()
                .putExtra("startDate", "2026-12-20").putExtra("endState", "2026-12-22").putExtra("roomTypeID", 3)
                .putExtra("roomTypeName", "江景大床房").putExtra("roomRate", 300.0).putExtra("remark", "含早")
                .putExtra("hotelId", 1).putExtra("hotelName", "外滩酒店").putExtra("address", "上海市黄浦区中山东一路"))
                .setup().get();
        assertTrue(visibleTexts(a).contains("￥600.0"));
        ((EditText) a.findViewById(R.id.tv_real_name)).setText("阿明");
        ((EditText) a.findViewById(R.id.tv_tel)).setText("13800000002");
        a.findViewById(R.id.tv_order).performClick();
        waitFor(() -> !server.store.table("HotelOrders").isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = server.store.table("HotelOrders").get(0);
        assertEquals("江景大床房", order.get("RoomTypeName").getAsString());
        assertEquals("阿明", order.get("Name").getAsString());

        payWithAlipay();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertFalse(a.isFinishing());
        assertFalse(order.get("Paid").getAsBoolean());

        // 酒店订单列表：房型、间数、日期、金额
        final HotelOrderActivity orders = Robolectric.buildActivity(HotelOrderActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(orders).containsAll(java.util.Arrays.asList("江景大床房 x1", "2026-12-20 - 2026-12-22", "待支付  ￥600.0")));
    }
}
