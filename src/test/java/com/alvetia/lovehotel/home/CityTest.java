package com.alvetia.lovehotel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.hotel.CityActiviy;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页的城市：定位所在城市；城市库随应用发布，可按拼音搜索，选别的城市后列表随之切换 */
public class CityTest extends AppTest {

    @Test
    public void citiesComeFromTheShippedCityListAndAreSearched() throws Exception {
        loginAs("13800000002");
        final CityActiviy city = Robolectric.buildActivity(CityActiviy.class).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 15);

        ((EditText) city.findViewById(R.id.et_search)).setText("shang");
        ListView results = (ListView) city.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(visibleTexts(results.getAdapter().getView(0, null, results)).contains("上海"));

        ((EditText) city.findViewById(R.id.et_search)).setText("xyz");
        assertEquals(View.VISIBLE, city.findViewById(R.id.tv_no_search_result).getVisibility());
    }

    @Test
    public void theLabelShowsTheLocatedCityAndAnotherCitySwitchesTheLists() throws Exception {
        server.store.table("Banners").clear(); // their auto-scroll runs on a real-time timer
        loginAs("13800000003"); // 丽丽，手机在外滩
        setPosition(31.2400, 121.4900);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView label = (TextView) main.findViewById(R.id.tv_location);
        waitFor(() -> "上海".equals(label.getText().toString()));

        label.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final CityActiviy city = Robolectric.buildActivity(CityActiviy.class, next).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && visibleTexts(list.getAdapter().getView(0, null, list)).contains("定位\n上海"));
        int beijing = 1;
        while (!"北京".equals(list.getAdapter().getItem(beijing))) beijing++;
        list.getAdapter().getView(beijing, null, list).performClick();
        waitFor(city::isFinishing);
        waitFor(() -> "北京".equals(label.getText().toString()));

        // 交友：北京的大卫最近
        main.selectTab(1);
        final View tab = main.fragments.get(1).getView();
        tab.findViewById(R.id.btRight).performClick();
        final View grid = tab.findViewById(R.id.fl_grid);
        waitFor(() -> visibleTexts(grid).containsAll(java.util.Arrays.asList("大卫", "阿明")));
        assertTrue(visibleTexts(grid).indexOf("大卫") < visibleTexts(grid).indexOf("阿明"));
    }
}
