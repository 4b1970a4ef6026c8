package com.alvetia.lovehotel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.CityActiviy;
import com.alvetia.lovehotel.activity.hotel.HotelBookActivity;
import com.alvetia.lovehotel.activity.hotel.HotelListActivity;
import com.alvetia.lovehotel.activity.hotel.HotelOrderSumbitActivity;
import com.alvetia.lovehotel.activity.hotel.HotelRoomSelectActivity;
import com.alvetia.lovehotel.activity.hotel.HotelSmartServicesActivity;
import com.alvetia.lovehotel.activity.hotel.MoreHotelActivity;
import com.alvetia.lovehotel.activity.near.NearHotelActivity;
import com.alvetia.lovehotel.activity.near.SearchHotelActivity;
import com.alvetia.lovehotel.activity.sign.LoginActivity;
import com.alvetia.lovehotel.model.NearHotelModel;
import com.alvetia.lovehotel.view.ScrollerNumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.LocationDao;
import unnamed.PayDialog;

/** 找酒店（搜索、附近、更多酒店）与预订：酒店列表 -> 选房 -> 订单确认 */
public class BookingTest extends AppTest {

    /** the TextView showing the text */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        View v = textView(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static void assertOpensHotel(Intent next, int hotelId) {
        assertEquals(HotelSmartServicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hotelId, next.getIntExtra("HOTEL_ID", 0));
    }

    @Test
    public void searchingAKeywordListsTheMatchingHotels() throws Exception {
        // as the near page's search button opens it
        final SearchHotelActivity a = Robolectric.buildActivity(SearchHotelActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.iv_search).performClick();  // 未输入关键字
        assertEquals(a.getString(R.string.search_hotel_toast1), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edit_search_content)).setText("北京");  // 无匹配
        a.findViewById(R.id.iv_search).performClick();
        waitFor(() -> visibleTexts(a).contains("空空如也"));

        ((EditText) a.findViewById(R.id.edit_search_content)).setText("静安");
        a.findViewById(R.id.iv_search).performClick();
        final ListView list = a.findViewById(R.id.loadmorelist);
        waitFor(() -> visibleTexts(a).contains("静安酒店"));
        assertFalse(visibleTexts(a).contains("外滩酒店"));
        assertFalse(visibleTexts(a).contains("空空如也"));
        list.performItemClick(null, 0, 0);
        assertOpensHotel(shadowOf(a).getNextStartedActivity(), 2);
    }

    @Test
    public void nearHotelsComeNearestFirst() throws Exception {
        LocationDao.upsertLocation(loginAs("13800000002").getUserID(), "31.23", "121.45", "上海", "", "", "", "", "", "", "", "");
        // as 我的 -> 酒店 opens it
        final NearHotelActivity a = Robolectric.buildActivity(NearHotelActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
        final ListView list = a.findViewById(R.id.loadmorelist);
        final int first = list.getHeaderViewsCount();
        waitFor(() -> visibleTexts(a).contains("静安酒店") && list.getCount() > first + 1);
        assertEquals("静安酒店", ((NearHotelModel.DataEntity) list.getItemAtPosition(first)).getHotelName());
        assertEquals("外滩酒店", ((NearHotelModel.DataEntity) list.getItemAtPosition(first + 1)).getHotelName());
        list.performItemClick(null, first, 0);
        assertOpensHotel(shadowOf(a).getNextStartedActivity(), 2);
    }

    @Test
    public void moreHotelsComeNearestFirst() throws Exception {
        LocationDao.upsertLocation(loginAs("13800000002").getUserID(), "31.24", "121.49", "上海", "", "", "", "", "", "", "", "");
        // as the near hotel list's 更多酒店 opens it
        final MoreHotelActivity a = Robolectric.buildActivity(MoreHotelActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(a).contains("静安酒店"));
        List<String> texts = visibleTexts(a);
        assertTrue(texts.indexOf("外滩酒店") < texts.indexOf("静安酒店"));
        clickText(a.getWindow().getDecorView(), "外滩酒店");
        assertOpensHotel(shadowOf(a).getNextStartedActivity(), 1);
    }

    /** 在日期框里把日滚到本月第 day 天并确认 */
    private static void pickDay(int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ScrollerNumberPicker) d.findViewById(R.id.pick_date)).setDefault(day - 1);
        d.findViewById(R.id.two_btn).performClick();
    }

    @Test
    public void bookingNeedsStayDatesAndACity() throws Exception {
        loginAs("13800000002");
        HotelBookActivity a = Robolectric.buildActivity(HotelBookActivity.class).setup().get();
        a.findViewById(R.id.bt_search).performClick();
        assertEquals("请选择入住和离店时间", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_come_date).performClick();
        pickDay(1);
        a.findViewById(R.id.tv_leave_date).performClick();
        pickDay(1);  // 同一天离店
        assertEquals("离店时间必须晚于住店时间", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_leave_date).performClick();
        pickDay(3);
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_book_day)).getText().toString());

        a.findViewById(R.id.bt_search).performClick();
        assertEquals("所选城市没有符合的酒店", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theCityChosenForABookingListsItsHotels() throws Exception {
        LocationDao.upsertLocation(loginAs("13800000002").getUserID(), "31.23", "121.45", "上海", "", "", "", "", "", "", "", "");
        HotelBookActivity book = Robolectric.buildActivity(HotelBookActivity.class).setup().get();
        book.findViewById(R.id.tv_come_date).performClick();
        pickDay(1);
        book.findViewById(R.id.tv_leave_date).performClick();
        pickDay(2);
        book.findViewById(R.id.tv_place).performClick();
        Intent pick = shadowOf(book).getNextStartedActivity();
        CityActiviy city = Robolectric.buildActivity(CityActiviy.class, pick).setup().get();
        ((EditText) city.findViewById(R.id.et_search)).setText("shang");
        ((ListView) city.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);  // 上海
        assertTrue(city.isFinishing());
        shadowOf(book).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        book.findViewById(R.id.bt_search).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), next.getComponent().getClassName());
        final HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(list).contains("外滩酒店") && visibleTexts(list).contains("静安酒店"));
    }

    @Test
    public void aBookingSearchListsTheHotelsMatchingItsKeyword() throws Exception {
        LocationDao.upsertLocation(loginAs("13800000002").getUserID(), "31.23", "121.45", "上海", "", "", "", "", "", "", "", "");
        HotelBookActivity book = Robolectric.buildActivity(HotelBookActivity.class).setup().get();
        book.findViewById(R.id.tv_come_date).performClick();
        pickDay(1);
        book.findViewById(R.id.tv_leave_date).performClick();
        pickDay(2);
        book.findViewById(R.id.tv_place).performClick();
        Intent pick = shadowOf(book).getNextStartedActivity();
        CityActiviy city = Robolectric.buildActivity(CityActiviy.class, pick).setup().get();
        ((EditText) city.findViewById(R.id.et_search)).setText("shang");
        ((ListView) city.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);  // 上海
        shadowOf(book).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        ((TextView) book.findViewById(R.id.tvKeyword)).setText("静安");

        book.findViewById(R.id.bt_search).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals("静安", next.getStringExtra("keyString"));
        final HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(list).contains("静安酒店"));
        assertFalse(visibleTexts(list).contains("外滩酒店"));
    }

    @Test
    public void aRoomChosenFromTheHotelListIsBooked() throws Exception {
        loginAs("13800000002");
        // as 酒店预订's search opens it
        final HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, new Intent()
                .putExtra("CITY_ID", "上海").putExtra("startDate", "2026-12-20").putExtra("endState", "2026-12-22")
                .putExtra("keyString", "")).setup().get();
        waitFor(() -> visibleTexts(list).contains("静安酒店"));
        assertTrue(visibleTexts(list).contains("外滩酒店"));
        ListView hotels = list.findViewById(R.id.loadmorelist);
        hotels.performItemClick(null, visibleTexts(hotels).indexOf("外滩酒店") < visibleTexts(hotels).indexOf("静安酒店") ? 0 : 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelRoomSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("HOTEL_ID", 0));
        assertEquals("2026-12-22", next.getStringExtra("endState"));

        final HotelRoomSelectActivity rooms = Robolectric.buildActivity(HotelRoomSelectActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(rooms).contains("江景大床房"));
        View root = rooms.getWindow().getDecorView();
        assertFalse(textView(root, "满房").isEnabled());  // 江景套房 已满
        clickText(root, "预订");
        next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(HotelOrderSumbitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("roomTypeID", 0));
        assertEquals("江景大床房", next.getStringExtra("roomTypeName"));
        assertEquals(300.0, next.getDoubleExtra("roomRate", 0), 0.001);
        assertEquals(1, next.getIntExtra("hotelId", 0));
        assertEquals("外滩酒店", next.getStringExtra("hotelName"));
        assertEquals("2026-12-20", next.getStringExtra("startDate"));
    }

    @Test
    public void aSecondRoomIsPaidFor() throws Exception {
        loginAs("13800000002");
        // as 选房's 预订 opens it
        HotelOrderSumbitActivity order = Robolectric.buildActivity(HotelOrderSumbitActivity.class, new Intent()
                .putExtra("roomTypeID", 3).putExtra("roomTypeName", "江景大床房").putExtra("roomRate", 300.0)
                .putExtra("hotelId", 1).putExtra("hotelName", "外滩酒店")
                .putExtra("startDate", "2026-12-20").putExtra("endState", "2026-12-22")).setup().get();
        order.findViewById(R.id.iv_common_plus1).performClick();
        assertEquals("2", ((TextView) order.findViewById(R.id.tv_count)).getText().toString());
        ((EditText) order.findViewById(R.id.tv_real_name)).setText("张三");
        ((EditText) order.findViewById(R.id.tv_tel)).setText("13800000002");
        order.findViewById(R.id.tv_order).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("支付 ¥1200.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLoginToBookARoom() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_free).performClick();
        final HotelRoomSelectActivity rooms = Robolectric.buildActivity(HotelRoomSelectActivity.class, new Intent()
                .putExtra("HOTEL_ID", 1).putExtra("startDate", "2026-12-20").putExtra("endState", "2026-12-22")).setup().get();
        waitFor(() -> visibleTexts(rooms).contains("江景大床房"));
        clickText(rooms.getWindow().getDecorView(), "预订");
        assertEquals(LoginActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }
}
