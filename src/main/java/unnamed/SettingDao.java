package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 设置开关（table_setting 仅一行；1 开 0 关）
 */
public class SettingDao {
    private static final String TABLE = "table_setting";
    /** 默认打开的提醒 */
    private static final String[] DEFAULT_ON = {"set_receive_msg", "set_group_remind", "set_shock_remind",
            "set_sound_remind", "set_display_content"};

    private static void ensureRow(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        for (String column : DEFAULT_ON) {
            values.put(column, 1);
        }
        db.insert(TABLE, null, values);
    }

    public static boolean queryFlag(SQLiteDatabase db, String column) {
        synchronized (db) {
            ensureRow(db);
            Cursor cursor = db.rawQuery("SELECT " + column + " FROM " + TABLE + " LIMIT 1", null);
            try {
                return cursor.moveToFirst() && cursor.getInt(0) == 1;
            } finally {
                cursor.close();
            }
        }
    }

    public static void updateSetting(SQLiteDatabase db, String column, boolean on) {
        synchronized (db) {
            ensureRow(db);
            db.execSQL("UPDATE " + TABLE + " SET " + column + " = ?", new Object[]{on ? 1 : 0});
        }
    }
}
