/*
 * Stores each user's hotel groups in table_mul_hotel as rows of user id, group id and group name.
 * Every method locks on the database object the caller passes in, then prints and swallows any
 * exception, so writes fail with no signal and reads return whatever rows were gathered before a
 * failure.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店表操作类 存储用户的酒店组
 */
public class HotelGroupDao extends BaseDao {
    /**
     * 若不存在，则为用户添加酒店组
     */
    public static void insertGroupIfAbsent(SQLiteDatabase db, String userId, String groupId, String groupName) {
        Cursor cursor = null;

        try {
            // The lookup and the insert both sit inside one lock, so two callers locking the same
            // database object cannot both find no row and both insert the same pair.
            synchronized (db) {
                //必须要指定userId与groupId
                cursor = db.rawQuery("SELECT * FROM table_mul_hotel WHERE group_id = ?  and user_id = ?",
                        new String[]{groupId, userId});
                //若不存在，则需要插入
                if (cursor == null || cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("group_id", groupId);
                    values.put("group_name", groupName);
                    db.insert("table_mul_hotel", null, values);
                    values.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除特定酒店组
     */
    public static void deleteGroup(SQLiteDatabase db, String userId, String groupId) {
        try {
            synchronized (db) {
                // Removes every row with this user and group pair, duplicates included; when
                // nothing matches, nothing is deleted.
                db.delete("table_mul_hotel", "user_id = ? and group_id =  ?",
                        new String[]{userId, groupId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回用户的所有酒店组（酒店组ID与酒店组名称）
     */
    public static List<String[]> getGroups(SQLiteDatabase db, String userId) {
        List<String[]> groups = new ArrayList<String[]>();
        Cursor cursor = null;
        try {
            synchronized (db) {
                //必须要指定userId 返回酒店组ID与酒店组名称
                cursor = db.rawQuery("SELECT * FROM table_mul_hotel WHERE user_id = ? ", new String[]{userId});

                while (cursor.moveToNext()) {
                    // get groupId,groupName
                    String[] group = new String[2];
                    // Each entry is a two-element array with the group id at index 0 and the name
                    // at index 1. Rows come in no set order, since the query has no ORDER BY.
                    group[0] = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                    group[1] = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

}
