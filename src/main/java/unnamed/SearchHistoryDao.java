/*
 * Keeps a short search history for each user in table_search_history, split by a type string such
 * as HOTEL_SEARCH_TYPE, with the user id taken from UserInfoDao.getUserString("user_id").
 * addSearchRecord ties the other methods together: it deletes an equal record, trims the oldest
 * row when the type is full, then inserts, so the newest entry has the highest id. Each method
 * locks on the passed database, and since Java locks are reentrant, the helpers called inside
 * addSearchRecord's lock do not block. Exceptions are printed and swallowed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户查找历史操作
 */
public class SearchHistoryDao extends BaseDao {
    /**
     * This limit is checked before each insert: when a type already holds this many rows, the
     * single oldest row is removed first.
     */
    public static final int MAX_HISTORY_SIZE = 5;
    public static final String HOTEL_SEARCH_TYPE = "SEARCH_HOTEL";

    public static void addSearchRecord(SQLiteDatabase db, String record, String type) {
        try {
            synchronized (db) {
                if (!TextUtils.isEmpty(record)) {
                    // Deleting an equal record first moves a repeated search to the top instead of
                    // storing it twice. With A, B, C, D and E stored, adding C deletes it, leaving
                    // 4, skips trimming and inserts C as newest; adding F finds 5, trims A, then
                    // inserts F, so the count stays at 5.
                    deleteSearchRecord(db, record, type);
                    if (countSearchRecords(db, type) >= MAX_HISTORY_SIZE) {
                        trimSearchHistory(db, type);
                    }
                    ContentValues values = new ContentValues();
                    values.put("user_id", UserInfoDao.getUserString("user_id"));
                    values.put("search_record", record);
                    values.put("search_type", type);
                    db.insert("table_search_history", null, values);
                    values.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static List<String> getSearchRecords(SQLiteDatabase db, String match, String type) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            synchronized (db) {
                // An empty or null match returns every record of the type. Otherwise the match is
                // wrapped in % for a substring LIKE, where a % or _ in the match also acts as a
                // wildcard. Results come newest first.
                if (TextUtils.isEmpty(match)) {
                    cursor = db.rawQuery("select * from table_search_history where user_id =? and search_type = ?  order by id desc",
                            new String[]{UserInfoDao.getUserString("user_id"), type});
                } else {
                    cursor = db.rawQuery("select * from table_search_history where user_id =? and search_type = ? and search_record like ? order by id desc",
                            new String[]{UserInfoDao.getUserString("user_id"), type, "%" + match + "%"});
                }

                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor
                            .getColumnIndexOrThrow("search_record")));
                    Logger.log(cursor.getString(cursor
                            .getColumnIndexOrThrow("search_record")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    // 删除该类型下最早的一条记录
    public static void trimSearchHistory(SQLiteDatabase db, String type) {
        try {
            synchronized (db) {
                // The subquery picks the smallest id for this user and type. With no rows it
                // yields NULL, and id = NULL matches nothing, so an empty history is left as it
                // is. At most one row is removed per call.
                db.execSQL("delete from table_search_history where  id = (select id from table_search_history where user_id = ? and search_type = ? order by id limit 1)",
                        new Object[]{UserInfoDao.getUserString("user_id"), type});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void clearSearchRecords(SQLiteDatabase db, String type) {
        try {
            synchronized (db) {
                db.delete("table_search_history", "user_id =? and search_type = ?", new String[]{UserInfoDao.getUserString("user_id"), type});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void deleteSearchRecord(SQLiteDatabase db, String record, String type) {
        try {
            synchronized (db) {
                db.delete("table_search_history", "user_id =? and search_type = ? and search_record =?", new String[]{UserInfoDao.getUserString("user_id"), type, record});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int countSearchRecords(SQLiteDatabase db, String type) {
        int count = 0;
        Cursor cursor = null;
        try {
            synchronized (db) {
                cursor = db.rawQuery("select * from table_search_history where user_id =? and search_type =?", new String[]{UserInfoDao.getUserString("user_id"), type});
                // The count is the cursor's row count over all matching rows; on a failure the
                // method returns 0.
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
