/*
 * Keeps a list of nearby people cards in the SQLite table "table_near_people" and rebuilds
 * CardDataItem objects from it. saveNearPeople runs clearTable on the table and then inserts one
 * row per person. queryNearPeople reads every row back with no filter or ORDER BY. Both methods
 * hold the monitor of the application's database object throughout. Both catch and print
 * exceptions, so a failure shows up only as missing rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.CardDataItems;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleDao extends BaseDao {

    /**
     * Reuses one ContentValues; every key is put on each iteration, so no value from the previous
     * person remains. An exception stops the loop and is printed, and rows inserted before it stay
     * in place.
     */
    public static void saveNearPeople(List<CardDataItems.CardDataItem> peopleList) {
        try {
            SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
            synchronized (db) {
                clearTable(db, "table_near_people");
                ContentValues cv = new ContentValues();
                for (int i = 0; i < peopleList.size(); i++) {
                    cv.put("people_userid", peopleList.get(i).getUserID());
                    cv.put("people_nickname", peopleList.get(i).getNickName());
                    cv.put("people_account", peopleList.get(i).getAccount());
                    cv.put("people_sex", peopleList.get(i).getSex());
                    cv.put("people_Age", peopleList.get(i).getAge());
                    cv.put("people_avatar", peopleList.get(i).getAvatar());
                    // Unlike latitude and longitude, distance is put without String.valueOf, but
                    // queryNearPeople still reads it as a string and parses it with
                    // Double.valueOf.
                    cv.put("people_distance", peopleList.get(i).getDistance());
                    cv.put("people_logintime", peopleList.get(i).getLoginTime());
                    cv.put("people_latitude", String.valueOf(peopleList.get(i).getLatitude()));
                    cv.put("people_longitude", String.valueOf(peopleList.get(i).getLongitude()));
                    // If getSignature returns null, String.valueOf stores the four-character text
                    // "null". The query then hands that text back rather than null.
                    cv.put("people_signature", String.valueOf(peopleList.get(i).getSignature()));
                    cv.put("people_relationship_type", peopleList.get(i).getRelationshipType());
                    cv.put("people_cellphone", peopleList.get(i).getCellphone());
                    db.insert("table_near_people", null, cv);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<CardDataItems.CardDataItem> queryNearPeople() {
        List<CardDataItems.CardDataItem> peopleList = new ArrayList<>();
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        Cursor c = null;
        try {
            synchronized (db) {
                c = db.rawQuery("select * from table_near_people",null);
                while (c.moveToNext()) {
                    CardDataItems.CardDataItem item = new CardDataItems.CardDataItem();
                    item.setUserID(c.getInt(c.getColumnIndexOrThrow("people_userid")));
                    item.setNickName(c.getString(c.getColumnIndexOrThrow("people_nickname")));
                    item.setAccount(c.getString(c.getColumnIndexOrThrow("people_account")));
                    item.setSex(c.getInt(c.getColumnIndexOrThrow("people_sex")));
                    item.setAge(c.getInt(c.getColumnIndexOrThrow("people_Age")));
                    item.setAvatar(c.getString(c.getColumnIndexOrThrow("people_avatar")));
                    // Parsed from text; a NULL or non-numeric distance or coordinate throws, and
                    // the people read so far are returned.
                    item.setDistance(Double.valueOf(c.getString(c.getColumnIndexOrThrow("people_distance"))));
                    item.setLoginTime(c.getString(c.getColumnIndexOrThrow("people_logintime")));
                    item.setLongitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("people_longitude"))));
                    item.setLatitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("people_latitude"))));
                    item.setSignature(c.getString(c.getColumnIndexOrThrow("people_signature")));
                    item.setRelationshipType(c.getInt(c.getColumnIndexOrThrow("people_relationship_type")));
                    item.setCellphone(c.getString(c.getColumnIndexOrThrow("people_cellphone")));
                    peopleList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor whether the loop finished or threw.
            if (c != null)
                c.close();
        }
        return peopleList;
    }
}
