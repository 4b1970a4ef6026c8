package com.alvetia.lovehotel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.hotel.CityActiviy;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页的城市选择：城市库随应用发布，可按拼音搜索 */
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
}
