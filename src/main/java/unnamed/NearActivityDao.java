/*
 * Caches a list of nearby activities in table_near_activity and rebuilds them as NearActivityModel
 * objects. saveNearActivities writes one row per model after calling clearTable, and
 * queryNearActivities reads every row back in cursor order. Both lock on the database object, and
 * any exception is printed and swallowed; on the read side this means a partial list may be
 * returned. Flags are stored as 1 for true and 0 for false, and the distance and coordinates are
 * stored as text.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.NearActivityModel;

import java.util.ArrayList;
import java.util.List;

public class NearActivityDao extends BaseDao {

    /**
     * An empty list does nothing beyond the clearTable call. A null list fails at size() after
     * clearTable has already run, and that exception is printed.
     */
    public static void saveNearActivities(List<NearActivityModel> nearActivitys) {
        try {
            SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
            synchronized (db) {
                clearTable(db, "table_near_activity");
                // One ContentValues object is reused for every row; each pass puts the same full
                // set of keys, so every key is overwritten and no value from an earlier item
                // carries over.
                ContentValues values = new ContentValues();
                for (int i = 0; i < nearActivitys.size(); i++) {
                    values.put("activity_id", nearActivitys.get(i).getActivityID());
                    values.put("activity_content", nearActivitys.get(i).getContent());
                    values.put("activity_userid", nearActivitys.get(i).getUserID());
                    values.put("activity_usernick_name", nearActivitys.get(i).getUserNickName());
                    values.put("activity_user_avatar", nearActivitys.get(i).getUserAvatar());
                    values.put("activity_end_time", nearActivitys.get(i).getEndTime());
                    values.put("activity_images", nearActivitys.get(i).getImages());
                    // Booleans become 1 or 0 here, and queryNearActivities reads back only 1 as
                    // true.
                    values.put("activity_isfocus", nearActivitys.get(i).isIsFocus() ? 1 : 0);

                    values.put("activity_isjoin", nearActivitys.get(i).isIsJoin() ? 1 : 0);
                    values.put("activity_comment_count", nearActivitys.get(i).getCommentCount());
                    values.put("activity_hotel_name", nearActivitys.get(i).getHotelName());
                    // Distance goes in as text, so 1.5 is stored as "1.5"; the reader gets it back
                    // with getDouble, which relies on SQLite converting numeric text to a number.
                    values.put("activity_distance", nearActivitys.get(i).getDistance() + "");

                    values.put("activity_address", nearActivitys.get(i).getAddress());
                    values.put("activity_building_name", nearActivitys.get(i).getBuildingName());
                    values.put("activity_cost_type", nearActivitys.get(i).getCostType());
                    values.put("activity_focus_count", nearActivitys.get(i).getFocusCount());
                    values.put("activity_join_count", nearActivitys.get(i).getJoinCount());
                    values.put("activity_status", nearActivitys.get(i).getStatus());
                    values.put("activity_title", nearActivitys.get(i).getTitle());
                    // Coordinates are stored as decimal strings and parsed back with
                    // Double.valueOf in queryNearActivities.
                    values.put("activity_latitude", nearActivitys.get(i).getLatitude() + "");
                    values.put("activity_longitude", nearActivitys.get(i).getLongitude() + "");
                    // Rows are inserted one at a time with no transaction around the loop, so an
                    // exception partway through leaves the earlier rows in the table.
                    db.insert("table_near_activity", null, values);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method returns an empty list rather than null when the table is empty or the query fails
     * at once.
     */
    public static List<NearActivityModel> queryNearActivities() {
        Cursor cursor = null;
        List<NearActivityModel> nearActivities = new ArrayList<NearActivityModel>();
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();
        try {
            synchronized (database) {
                cursor = database.rawQuery("select * from table_near_activity", null);
                NearActivityModel nearActivity;
                while (cursor.moveToNext()) {
                    // A new model is made for each row because the list keeps a reference to every
                    // one.
                    nearActivity = new NearActivityModel();
                    nearActivity.setActivityID(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_id")));
                    nearActivity.setContent(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_content")));
                    nearActivity.setUserID(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_userid")));
                    nearActivity.setUserNickName(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_usernick_name")));
                    nearActivity.setUserAvatar(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_user_avatar")));
                    nearActivity.setEndTime(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_end_time")));
                    nearActivity.setImages(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_images")));
                    // Any stored value other than 1, including 0, reads as false.
                    nearActivity.setIsFocus(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_isfocus")) == 1 ? true : false);

                    nearActivity.setIsJoin(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_isjoin")) == 1 ? true : false);
                    nearActivity.setCommentCount(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_comment_count")));
                    nearActivity.setHotelName(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_hotel_name")));
                    nearActivity.setDistance(cursor.getDouble(cursor
                            .getColumnIndexOrThrow("activity_distance")));

                    nearActivity.setAddress(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_address")));
                    nearActivity.setBuildingName(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_building_name")));
                    nearActivity.setCostType(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_cost_type")));
                    nearActivity.setFocusCount(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_focus_count")));
                    nearActivity.setJoinCount(cursor.getInt(cursor
                            .getColumnIndexOrThrow("activity_join_count")));
                    nearActivity.setStatus(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_status")));
                    nearActivity.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_title")));
                    // Double.valueOf throws on a null or non-numeric string; the exception ends
                    // the loop, and the rows added so far are still returned.
                    nearActivity.setLatitude(Double.valueOf(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_latitude"))));
                    nearActivity.setLongitude(Double.valueOf(cursor.getString(cursor
                            .getColumnIndexOrThrow("activity_longitude"))));
                    nearActivities.add(nearActivity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nearActivities;
    }
}
