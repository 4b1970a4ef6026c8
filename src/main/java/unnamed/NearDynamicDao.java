/*
 * Writes a list of nearby dynamic entries into the SQLite table "table_near_dynamic" and reads
 * them back as objects. saveNearDynamics passes the table to clearTable and then inserts one row
 * per entry. queryNearDynamics selects the rows whose tagtype equals its argument and copies each
 * column onto a new DataEntity. Both methods get the database from the application object and hold
 * its monitor for the whole operation, so a save and a query that lock the same object run one
 * after the other. Doubles are written as text and booleans as 1 or 0, and the read side undoes
 * both, so a column added to one method needs the same encoding in the other.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.NearDynamicModel;

import java.util.ArrayList;
import java.util.List;

public class NearDynamicDao extends BaseDao {

    /**
     * Writes each element of dynamicList as one row once clearTable has run. Any exception is
     * caught and printed, not passed to the caller; this covers a getter, a null list (whose
     * size() call comes after clearTable) or an insert step. Rows inserted before the failure are
     * not removed by this method.
     */
    public static void saveNearDynamics(List<NearDynamicModel.DataEntity> dynamicList) {
        try {
            SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();
            synchronized (database) {
                clearTable(database, "table_near_dynamic");
                // One ContentValues is reused for every row. No value carries over from the
                // previous entry only because each iteration puts the same full set of keys. A key
                // put for only some entries would repeat the last entry's value in later rows.
                ContentValues cv = new ContentValues();
                for (int i = 0; i < dynamicList.size(); i++) {
                    cv.put("dynamic_id", dynamicList.get(i).getDynamicID());
                    cv.put("user_id", dynamicList.get(i).getUserID());
                    cv.put("dynamic_title", dynamicList.get(i).getTitle());
                    cv.put("dynamic_content", dynamicList.get(i).getContent());
                    cv.put("dynamic_images", dynamicList.get(i).getImages());
                    cv.put("dynamic_address", dynamicList.get(i).getAddress());
                    cv.put("dynamic_building_name", dynamicList.get(i).getBuildingName());
                    cv.put("dynamic_hotel_code", dynamicList.get(i).getHotelCode());
                    cv.put("dynamic_hotel_name", dynamicList.get(i).getHotelName());
                    cv.put("dynamic_avatar", dynamicList.get(i).getAvatar());
                    cv.put("dynamic_nickname", dynamicList.get(i).getNickName());
                    cv.put("dynamic_create_date", dynamicList.get(i).getCreateDate());
                    cv.put("dynamic_startat", dynamicList.get(i).getStartAt());
                    cv.put("dynamic_endat", dynamicList.get(i).getEndAt());
                    cv.put("dynamic_limitusercount", dynamicList.get(i).getLimitUserCount());
                    cv.put("dynamic_cost_type", dynamicList.get(i).getCostType());
                    cv.put("dynamic_cost_type_name", dynamicList.get(i).getCostTypeName());
                    cv.put("dynamic_status", dynamicList.get(i).getStatus());
                    cv.put("dynamic_type", dynamicList.get(i).getType());
                    cv.put("dynamic_typename", dynamicList.get(i).getTypeName());
                    // The distance is stored as its decimal text, so 1.25 becomes "1.25".
                    // queryNearDynamics parses it back with Double.valueOf, so this column must
                    // hold parseable text.
                    cv.put("dynamic_distance", String.valueOf(dynamicList.get(i).getDistance()));
                    cv.put("dynamic_distance_text", dynamicList.get(i).getDistanceText());
                    // Latitude and longitude take the same text round trip as distance.
                    cv.put("dynamic_latitude", String.valueOf(dynamicList.get(i).getLatitude()));
                    cv.put("dynamic_longitude", String.valueOf(dynamicList.get(i).getLongitude()));
                    cv.put("dynamic_dynamic_type", dynamicList.get(i).getDynamicType());
                    cv.put("dynamic_join_count", dynamicList.get(i).getJoinCount());
                    cv.put("dynamic_comment_count", dynamicList.get(i).getCommentCount());
                    // True is stored as 1 and false as 0, and the query treats only 1 as true; the
                    // two like flags below follow the same rule.
                    cv.put("dynamic_isjoin", dynamicList.get(i).isIsJoin() ? 1 : 0);
                    cv.put("dynamic_top_label", dynamicList.get(i).getTopLabel());
                    cv.put("dynamic_authstatus", dynamicList.get(i).getAuthStatus());
                    cv.put("dynamic_publishaccount", dynamicList.get(i).getPublishAccount());
                    cv.put("tagtype", dynamicList.get(i).getTagType());
                    cv.put("dynamic_isuserlike", dynamicList.get(i).isUserLike() ? 1 : 0);
                    cv.put("dynamic_isdynamiclike", dynamicList.get(i).isDynamicLike() ? 1 : 0);
                    cv.put("dynamic_likecount", dynamicList.get(i).getDynamicLikeCount());
                    cv.put("level", dynamicList.get(i).getUserLevel());
                    cv.put("dynamic_isvip", dynamicList.get(i).getIsVIP());
                    // insert reads cv's current contents at the time of the call, so overwriting
                    // cv on the next iteration does not change this row.
                    database.insert("table_near_dynamic", null, cv);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entries whose tagtype column equals tagType, in whatever order SQLite yields
     * them, since the query has no ORDER BY. It never returns null. If nothing matches, a column
     * is missing or a number is unparseable, the list holds only the rows built before that point,
     * possibly none.
     */
    public  static List<NearDynamicModel.DataEntity> queryNearDynamics(String tagType) {
        List<NearDynamicModel.DataEntity> dynamicList = new ArrayList<>();
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        Cursor c = null;
        try {
            synchronized (db) {
                // tagType is bound as an argument, not concatenated into the SQL text.
                c = db.rawQuery("select * from table_near_dynamic WHERE tagtype = ?",new String[]{tagType});
                while (c.moveToNext()) {
                    NearDynamicModel.DataEntity data = new NearDynamicModel.DataEntity();
                    // Each column index is looked up by name on every row. getColumnIndexOrThrow
                    // throws IllegalArgumentException for an absent column, which ends the loop
                    // through the catch below.
                    data.setDynamicID(c.getInt(c.getColumnIndexOrThrow("dynamic_id")));
                    data.setUserID(c.getInt(c.getColumnIndexOrThrow("user_id")));
                    data.setTitle(c.getString(c.getColumnIndexOrThrow("dynamic_title")));
                    data.setContent(c.getString(c.getColumnIndexOrThrow("dynamic_content")));
                    data.setImages(c.getString(c.getColumnIndexOrThrow("dynamic_images")));
                    data.setAddress(c.getString(c.getColumnIndexOrThrow("dynamic_address")));
                    data.setBuildingName(c.getString(c.getColumnIndexOrThrow("dynamic_building_name")));
                    data.setHotelCode(c.getInt(c.getColumnIndexOrThrow("dynamic_hotel_code")));
                    data.setHotelName(c.getString(c.getColumnIndexOrThrow("dynamic_hotel_name")));
                    data.setAvatar(c.getString(c.getColumnIndexOrThrow("dynamic_avatar")));
                    data.setNickName(c.getString(c.getColumnIndexOrThrow("dynamic_nickname")));
                    data.setCreateDate(c.getString(c.getColumnIndexOrThrow("dynamic_create_date")));
                    data.setStartAt(c.getString(c.getColumnIndexOrThrow("dynamic_startat")));
                    data.setEndAt(c.getString(c.getColumnIndexOrThrow("dynamic_endat")));
                    data.setLimitUserCount(c.getInt(c.getColumnIndexOrThrow("dynamic_limitusercount")));
                    data.setCostType(c.getInt(c.getColumnIndexOrThrow("dynamic_cost_type")));
                    data.setCostTypeName(c.getString(c.getColumnIndexOrThrow("dynamic_cost_type_name")));
                    data.setStatus(c.getString(c.getColumnIndexOrThrow("dynamic_status")));
                    data.setType(c.getInt(c.getColumnIndexOrThrow("dynamic_type")));
                    data.setTypeName(c.getString(c.getColumnIndexOrThrow("dynamic_typename")));
                    // Parses the text written by saveNearDynamics, so "1.25" gives 1.25. A NULL or
                    // non-numeric value throws here, and the entries read so far are still
                    // returned.
                    data.setDistance(Double.valueOf(c.getString(c.getColumnIndexOrThrow("dynamic_distance"))));
                    data.setDistanceText(c.getString(c.getColumnIndexOrThrow("dynamic_distance_text")));
                    data.setLatitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("dynamic_latitude"))));
                    data.setLongitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("dynamic_longitude"))));
                    data.setDynamicType(c.getString(c.getColumnIndexOrThrow("dynamic_dynamic_type")));
                    data.setJoinCount(c.getInt(c.getColumnIndexOrThrow("dynamic_join_count")));
                    data.setCommentCount(c.getInt(c.getColumnIndexOrThrow("dynamic_comment_count")));
                    // Any stored value other than 1 reads as false.
                    data.setIsJoin(c.getInt(c.getColumnIndexOrThrow("dynamic_isjoin")) == 1 ? true : false);
                    data.setTopLabel(c.getString(c.getColumnIndexOrThrow("dynamic_top_label")));
                    data.setAuthStatus(c.getInt(c.getColumnIndexOrThrow("dynamic_authstatus")));
                    data.setPublishAccount(c.getString(c.getColumnIndexOrThrow("dynamic_publishaccount")));
                    data.setTagType(c.getString(c.getColumnIndexOrThrow("tagtype")));
                    data.setUserLike(c.getInt(c.getColumnIndexOrThrow("dynamic_isuserlike")) == 1 ? true : false);
                    data.setDynamicLike(c.getInt(c.getColumnIndexOrThrow("dynamic_isdynamiclike")) == 1 ? true : false);
                    data.setDynamicLikeCount(c.getInt(c.getColumnIndexOrThrow("dynamic_likecount")));
                    data.setIsVIP(c.getInt(c.getColumnIndexOrThrow("dynamic_isvip")));
                    data.setUserLevel(c.getInt(c.getColumnIndexOrThrow("level")));
                    dynamicList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path; c stays null only if rawQuery itself threw.
            if (c != null)
                c.close();
        }
        return dynamicList;
    }
}
