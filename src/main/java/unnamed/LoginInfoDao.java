/*
 * Persists a small set of login flags in table_login_info and reads them back, either as a whole
 * LoginInfoModel or one column at a time by name. Booleans are stored inverted: true is written as
 * 0 and false as 1, and every reader maps 0 back to true, so writers and readers must keep this
 * mapping together. Each method locks on the database object and prints and swallows any
 * exception.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.LoginInfoModel;

/**
 * 登录信息数据库操作类
 */

public class LoginInfoDao extends BaseDao {

    /**
     * 保存登录信息到数据库
     * 
     * @param loginModel
     *            登录信息实体类
     */

    public static void saveLoginInfo(LoginInfoModel loginModel) {

        SQLiteDatabase database = AlvetiaApplication.getInstance()
                .getDatabase();
        try {
            synchronized (database) {
                // This call runs under the same lock as the insert that follows, so other locked
                // callers never see the table between the two steps.
                clearTable(database,
                        "table_login_info");
                ContentValues values = new ContentValues();

                // With isFirstenter true, the column isfirstenter is stored as 0; with false, it
                // is stored as 1.
                if (loginModel.isFirstenter()) {
                    values.put("isfirstenter", 0);
                } else {
                    values.put("isfirstenter", 1);
                }
                if (loginModel.isFirstlogin()) {
                    values.put("isfirstlogin", 0);
                } else {
                    values.put("isfirstlogin", 1);
                }
                if (loginModel.isFirstenterFree()) {
                    values.put("isfirstenter_free", 0);
                } else {
                    values.put("isfirstenter_free", 1);
                }
                if (loginModel.isTrue()) {
                    values.put("is_true", 0);
                } else {
                    values.put("is_true", 1);
                }

                database.insert("table_login_info", null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从数据库中取出设置信息
     * 
     * @return 返回登录信息的实体类
     */

    public static LoginInfoModel queryLoginInfo(SQLiteDatabase database) {
        // The database is passed in rather than fetched. If the table has no row or the read
        // fails, the new LoginInfoModel is returned with whatever defaults it was constructed
        // with.
        Cursor cursor = null;
        LoginInfoModel loginInfo = new LoginInfoModel();
        try {
            synchronized (database) {
                cursor = database.rawQuery("select * from table_login_info", null);
                // Only the first row is read; any later rows are ignored.
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("isfirstenter")) == 0) {
                        loginInfo.setIsFirstenter(true);
                    } else {
                        loginInfo.setIsFirstenter(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("isfirstlogin")) == 0) {
                        loginInfo.setIsFirstlogin(true);
                    } else {
                        loginInfo.setIsFirstlogin(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("isfirstenter_free")) == 0) {
                        loginInfo.setIsFirstenterFree(true);
                    } else {
                        loginInfo.setIsFirstenterFree(false);
                    }

                    if (cursor.getInt(cursor.getColumnIndexOrThrow("is_true")) == 0) {
                        loginInfo.setIsTrue(true);
                    } else {
                        loginInfo.setIsTrue(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return loginInfo;
    }

    /**
     * 存数据
     */
    public static void setBooleanValue(String key, boolean value) {
        Logger.log("存数据库 key = " + key + " value = " + value);
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();
        try {
            synchronized (database) {
                int val;
                if (value) {
                    val = 0;
                } else {
                    val = 1;
                }
                // The key is written into the SQL text and the update has no where clause, so the
                // column changes in every row. Example: key isfirstlogin with value false runs an
                // update setting isfirstlogin = 1.
                String sql = "update table_login_info set " + key + " = " + val;
                database.execSQL(sql);
                // The table is read back only to log its state after the write; the model is not
                // returned.
                LoginInfoModel model = queryLoginInfo(AlvetiaApplication.getInstance().getDatabase());
                Logger.log("取出数据库 = " + model);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取数据
     */
    public static boolean getBooleanValue(String key) {
        
        Cursor cursor = null;
        Logger.log(" getbooleanValueByKey( " + key + " )");
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        // The result starts as true, so an empty table reads as true, the same as a stored 0.
        boolean result = true;
        try {
            synchronized (db) {
                cursor = db.rawQuery("SELECT " + key + " FROM table_login_info", null);
                // Every row is visited and the last one decides the result.
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(key)) == 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
