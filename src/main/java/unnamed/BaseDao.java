/*
 * Provides a shared helper that empties a table named by the caller, holding the database lock and
 * ignoring any SQL error.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    public static void clearTable(SQLiteDatabase db, String tableName) {
        synchronized (db) {
            String sql = "DELETE FROM %s";
            sql = String.format(sql, tableName);
            try {
                db.execSQL(sql);
            } catch (Exception ex) {
                // failures while clearing the table are ignored
            }
        }
    }
}
