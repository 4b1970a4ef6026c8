package com.alvetia.lovehotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.HotelDetailActivity;
import com.alvetia.lovehotel.activity.hotel.HotelServiceActivity;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.activity.hotel.IdentityAuthenticationActivity;
import com.alvetia.lovehotel.activity.mine.MineServiceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 酒店：详情、智能服务（身份验证后下服务单）、我的服务 */
public class HotelTest extends AppTest {

    @Test
    public void hotelDetailShowsTheHotel() throws Exception {
        // as a hotel post in the near-by list opens it
        ActivityController<HotelDetailActivity> c = Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent().putExtra("HOTEL_ID", 1).putExtra("HOTEL_NAME", "外滩酒店")).setup();
        final HotelDetailActivity a = c.get();
        waitFor(() -> visibleTexts(a).contains("江景房"));
        assertTrue(visibleTexts(a).contains("外滩酒店"));
        c.pause().stop().destroy();  // stops the banner's timer, which would outlive the test
    }

    /** 智能服务的第三页“酒店商品”：列出商城的商品模块（Store/RecommendList） */
    @Test
    public void hotelGoodsTabListsStoreModules() throws Exception {
        final HotelSmartServicesActivity s = Robolectric.buildActivity(HotelSmartServicesActivity.class, new Intent()
                .putExtra("HOTEL_ID", 1).putExtra("HOTEL_NAME", "外滩酒店")
                .putExtra("hotelLatitude", "31.24").putExtra("hotelLongitude", "121.49")).setup().get();
        ((ViewPager) s.findViewById(R.id.pager_hotel_service)).setCurrentItem(2);
        waitFor(() -> visibleTexts(s).contains("精选"));
    }

    /** 入住的客人在智能服务里选一项服务，身份验证后提交，服务单出现在我的服务里 */
    private IdentityAuthenticationActivity openIdentityCheck() throws Exception {
        loginAs("13800000002");
        // as the near-by hotel list opens it
        final HotelSmartServicesActivity s = Robolectric.buildActivity(HotelSmartServicesActivity.class, new Intent()
                .putExtra("HOTEL_ID", 1).putExtra("HOTEL_NAME", "外滩酒店").putExtra("PMS_HOTELID", 1)
                .putExtra("HOTEL_IMAGE", "http://127.0.0.1/h/1.png")
                .putExtra("hotelLatitude", "31.24").putExtra("hotelLongitude", "121.49")).setup().get();
        waitFor(() -> visibleTexts(s).contains("晚交房"));
        AdapterView<?> grid = s.findViewById(R.id.gridview_hotel_service);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(IdentityAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IdentityAuthenticationActivity.class, next).setup().get();
    }

    @Test
    public void aCheckedInGuestOrdersAService() throws Exception {
        final IdentityAuthenticationActivity id = openIdentityCheck();
        ((EditText) id.findViewById(R.id.et_service_room)).setText("808");
        ((EditText) id.findViewById(R.id.et_identity)).setText("1234");
        id.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(id).peekNextStartedActivity() != null);
        Intent next = shadowOf(id).getNextStartedActivity();
        assertEquals(HotelServiceActivity.class.getName(), next.getComponent().getClassName());

        final HotelServiceActivity service = Robolectric.buildActivity(HotelServiceActivity.class, next).setup().get();
        assertTrue(visibleTexts(service).contains("晚交房"));
        service.findViewById(R.id.btn_confirm).performClick();
        waitFor(service::isFinishing);
        JsonObject order = server.store.find("ServiceOrders", "UserID", "2");
        assertEquals("外滩酒店", order.get("HotelName").getAsString());
        assertEquals("808", order.get("RoomNo").getAsString());
        assertEquals("晚交房", order.get("Service").getAsString());

        next = shadowOf(service).getNextStartedActivity();
        assertEquals(MineServiceActivity.class.getName(), next.getComponent().getClassName());
        final MineServiceActivity mine = Robolectric.buildActivity(MineServiceActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(mine).contains("晚交房"));
        assertTrue(visibleTexts(mine).contains("外滩酒店"));
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        final IdentityAuthenticationActivity id = openIdentityCheck();
        ((EditText) id.findViewById(R.id.et_service_room)).setText("808");
        ((EditText) id.findViewById(R.id.et_identity)).setText("9999");
        id.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "未查到入住信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(id).getNextStartedActivity());
        assertTrue(server.store.table("ServiceOrders").isEmpty());
    }
}
