package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.model.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 城市列表: 定位城市、最近访问、热门城市、按拼音首字母排列的全部城市 */
public class IndexedCityAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String city);

        void onRelocateClick();
    }

    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final String[] sections;
    private final Map<String, Integer> alphaIndexer = new HashMap<>();
    private OnCityClickListener listener;
    private int locationState = 3;// 1 定位成功, 2 定位失败, 3 定位中
    private String locatedCity;

    public IndexedCityAdapter(Context context, List<City> cities, List<String> recentCities, List<String> hotCities) {
        this.context = context;
        List<String> letters = new ArrayList<>();
        names.add("");
        letters.add("定位");
        if (recentCities != null) {
            for (String c : recentCities) {
                names.add(c);
                letters.add("最近");
            }
        }
        if (hotCities != null) {
            for (String c : hotCities) {
                names.add(c);
                letters.add("热门");
            }
        }
        for (City city : cities) {
            names.add(city.getCityName());
            String pinyin = city.getPinyin();
            letters.add(TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase());
        }
        sections = letters.toArray(new String[letters.size()]);
        for (int i = sections.length - 1; i >= 0; i--) {
            alphaIndexer.put(sections[i], i);
        }
        alphaIndexer.put("#", 0);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setLocationState(int state, String city) {
        locationState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    public Map<String, Integer> getAlphaIndexer() {
        return alphaIndexer;
    }

    public String[] getSections() {
        return sections;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        boolean first = position == 0 || !sections[position].equals(sections[position - 1]);
        String name = position == 0 ? locationText() : names.get(position);
        view.setText(first ? sections[position] + "\n" + name : name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (position > 0) {
                    listener.onCityClick(names.get(position));
                } else if (locationState == 1) {
                    listener.onCityClick(locatedCity);
                } else if (locationState == 2) {
                    listener.onRelocateClick();
                }
            }
        });
        return view;
    }

    private String locationText() {
        if (locationState == 1) {
            return locatedCity;
        }
        return locationState == 2 ? "定位失败，点击重新定位" : "正在定位...";
    }
}
