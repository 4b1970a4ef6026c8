package com.alvetia.lovehotel.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.xmpp.SearchSendPositionActivity;
import com.alvetia.lovehotel.activity.xmpp.SendPositionActivity;
import com.alvetia.lovehotel.model.PoiInfoModel;
import com.alvetia.lovehotel.view.TopBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 聊天里发位置：按关键字搜附近的地点 */
public class SendPositionTest extends AppTest {

    @Test
    public void searchFindsAPlaceNearbyByKeyword() throws Exception {
        server.store.table("Banners").clear(); // their auto-scroll runs on a real-time timer
        loginAs("13800000002");
        setPosition(31.2400, 121.4900); // 外滩
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final TextView city = (TextView) mainController.get().findViewById(R.id.tv_location);
        waitFor(() -> "上海".equals(city.getText().toString()));
        mainController.pause().stop().destroy();

        // 聊天的“位置” -> 发送位置 -> 搜索
        SendPositionActivity send = Robolectric.buildActivity(SendPositionActivity.class).setup().get();
        ((TopBarView) send.findViewById(R.id.top_view)).getTvSearch().performClick();
        Intent next = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(SearchSendPositionActivity.class.getName(), next.getComponent().getClassName());
        final SearchSendPositionActivity search = Robolectric.buildActivity(SearchSendPositionActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.edit_search_content)).setText("生煎");
        search.findViewById(R.id.tv_search).performClick();
        final ListView list = (ListView) search.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("小杨生煎"));

        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        PoiInfoModel place = shadowOf(search).getResultIntent().getParcelableExtra("selectPlace");
        assertEquals("小杨生煎", place.getName());
        assertTrue(place.getAddress().endsWith("黄浦区黄河路97号"));
    }

    /** where no place is near, the list shows the district the user is in, and it can be sent */
    @Test
    public void withNoPlaceNearbyTheDistrictCanBeSent() throws Exception {
        loginAs("13800000002");
        setPosition(31.0300, 121.2200); // 松江，附近没有收录的地点
        final SendPositionActivity send = Robolectric.buildActivity(SendPositionActivity.class).setup().get();
        final ListView list = (ListView) send.findViewById(R.id.list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, send.findViewById(R.id.bar_load).getVisibility());
        assertTrue(((TopBarView) send.findViewById(R.id.top_view)).getBtRight().isEnabled());
    }
}
