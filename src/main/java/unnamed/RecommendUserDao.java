/*
 * Caches a list of recommended users in table_recommenduser and reads it back as DataEntity
 * objects. Both methods get the database from the application singleton and lock on it. Saving
 * replaces the whole stored list rather than merging into it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.RecommendUserModel.DataEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserDao extends BaseDao {

    public static void saveRecommendUsers(List<DataEntity> accessories){
        try {
            SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
            synchronized (db){
                // The table is cleared before the inserts, and no transaction wraps these steps,
                // so an exception partway through leaves only the rows inserted before it.
                clearTable(db,"table_recommenduser");
                // One ContentValues is reused. Each pass overwrites the same four keys, so every
                // insert carries only the current entity's values.
                ContentValues values = new ContentValues();
                for (int i = 0; i < accessories.size(); i++) {
                    values.put("user_id", accessories.get(i).getUserID());
                    values.put("account", accessories.get(i).getAccount());
                    values.put("avatar", accessories.get(i).getAvatar());
                    values.put("nickname", accessories.get(i).getNickName());
                    db.insert("table_recommenduser", null, values);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public static List<DataEntity> loadRecommendUsers(){
        List<DataEntity> friendDetailInfoModels = new ArrayList<>();
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        Cursor cursor =null;
        try {
            synchronized (db){
                cursor = db.rawQuery("select * from table_recommenduser",null);
                while (cursor.moveToNext()) {
                    DataEntity entity = new DataEntity();
                    // user_id is read back with getInt. Rows come in no set order, since the query
                    // has no ORDER BY, and on an exception the list returned holds only the rows
                    // read so far.
                    entity.setUserID(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                    entity.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                    entity.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                    entity.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                    friendDetailInfoModels.add(entity);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return friendDetailInfoModels;
    }
}
