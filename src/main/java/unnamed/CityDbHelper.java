package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** 城市库: assets/city.db (表 city: name, pinyin)，首次使用时复制到应用数据库目录 */
public class CityDbHelper {

    private static final String DB_NAME = "city.db";
    private final Context context;
    private SQLiteDatabase database;

    public CityDbHelper(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            copyFromAssets(file);
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS city (name TEXT, pinyin TEXT)");
    }

    private void copyFromAssets(File target) {
        try {
            InputStream in = context.getAssets().open(DB_NAME);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Logger.debug("city.db 不在 assets 中，使用空城市库");
        }
    }

    public List<City> getAllCities() {
        return query("SELECT name, pinyin FROM city ORDER BY pinyin", null);
    }

    /** 按城市名或拼音查找 */
    public List<City> searchCities(String key) {
        String like = "%" + key + "%";
        return query("SELECT name, pinyin FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        if (database == null) {
            return cities;
        }
        Cursor c = database.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                cities.add(new City(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return cities;
    }
}
