/*
 * Caches activity types in the table_activity_type SQLite table: saveActivityTypes wipes the table
 * and writes one row per model, and loadActivityTypes builds a model from every row. Both lock on
 * the SQLiteDatabase object, as BaseDao.clearTable does, so a save and a load on the same instance
 * don't interleave. Errors are printed and swallowed, not thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.model.PublicActivitesModels;

import java.util.ArrayList;
import java.util.List;

public class ActivityCache extends BaseDao{
    /**
     * Replaces the table's contents; clearing runs first, so a null list still empties the table
     * before the resulting NullPointerException is caught and printed.
     */
    public static void saveActivityTypes(SQLiteDatabase db,List<PublicActivitesModels.DataEntity> models) {
        try {
            synchronized (db) {
                // clearTable locks db again, which works because Java monitors are reentrant.
                clearTable(db, "table_activity_type");
                // One ContentValues is reused for every row; each pass overwrites all six keys, so
                // no value carries over from the previous model.
                ContentValues contentValues = new ContentValues();
                for (int i = 0; i < models.size(); i++) {
                    contentValues.put("type_id",models.get(i).getTypeID());
                    contentValues.put("name",models.get(i).getName());
                    contentValues.put("default_title",models.get(i).getDefaultTitle());
                    contentValues.put("sort_no",models.get(i).getSortNO());
                    contentValues.put("code",models.get(i).getCode());
                    contentValues.put("image",models.get(i).getImage());
                    db.insert("table_activity_type",null,contentValues);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<PublicActivitesModels.DataEntity> loadActivityTypes(SQLiteDatabase db) {
        List<PublicActivitesModels.DataEntity> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            synchronized (db) {
                String sql = "select * from table_activity_type";
                cursor = db.rawQuery(sql, null);
                // getColumnIndexOrThrow throws if a column is missing; the catch then returns the
                // items read so far, and an empty table yields an empty list.
                while (cursor.moveToNext()) {
                    PublicActivitesModels.DataEntity item = new PublicActivitesModels.DataEntity();
                    item.setTypeID(cursor.getInt(cursor.getColumnIndexOrThrow("type_id")));
                    item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    item.setDefaultTitle(cursor.getString(cursor.getColumnIndexOrThrow("default_title")));
                    item.setSortNO(cursor.getInt(cursor.getColumnIndexOrThrow("sort_no")));
                    item.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
                    item.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));

                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when a row fails to map.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
