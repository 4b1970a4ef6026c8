package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 已加入的聊天室（table_group）
 */
public class ChatRoomDao {

    /** 记下用户加入的聊天室，已有则更新名称 */
    public static void saveRoom(SQLiteDatabase db, String userId, String roomJid, String roomName) {
        synchronized (db) {
            ContentValues values = new ContentValues();
            values.put("group_name", roomName);
            Cursor cursor = db.rawQuery("SELECT id FROM table_group WHERE user_id = ? and group_id = ?",
                    new String[]{userId, roomJid});
            boolean exists;
            try {
                exists = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
            if (exists) {
                db.update("table_group", values, "user_id = ? and group_id = ?", new String[]{userId, roomJid});
            } else {
                values.put("user_id", userId);
                values.put("group_id", roomJid);
                db.insert("table_group", null, values);
            }
        }
    }
}
