package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvetia.lovehotel.application.AlvetiaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户最近访问的城市（table_visited_city，新的在前，最多 3 个）
 */
public class VisitedCityDao {
    private static final String TABLE = "table_visited_city";
    private static final int MAX_COUNT = 3;

    public static void addVisitedCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        String userId = UserInfoDao.getUserString("user_id");
        synchronized (db) {
            db.delete(TABLE, "user_id = ? and city_name = ?", new String[]{userId, city});
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("city_name", city);
            db.insert(TABLE, null, values);
            db.execSQL("DELETE FROM " + TABLE + " WHERE user_id = ? and id NOT IN (SELECT id FROM " + TABLE
                    + " WHERE user_id = ? ORDER BY id DESC LIMIT " + MAX_COUNT + ")", new Object[]{userId, userId});
        }
    }

    public static List<String> getVisitedCities() {
        List<String> cities = new ArrayList<String>();
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        synchronized (db) {
            Cursor cursor = db.rawQuery("SELECT city_name FROM " + TABLE + " WHERE user_id = ? ORDER BY id DESC",
                    new String[]{UserInfoDao.getUserString("user_id")});
            try {
                while (cursor.moveToNext()) {
                    cities.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return cities;
    }
}
