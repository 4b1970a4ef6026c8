/*
 * Stores a list of nearby hotels in the SQLite table "table_near_hotel" and reads the whole table
 * back as hotel objects. saveNearHotels runs clearTable on the table and inserts one row per
 * hotel. queryNearHotels selects every row, with no filter or ORDER BY, and maps the columns back.
 * Both hold the monitor of the application's database object for the whole operation. Distance and
 * coordinates travel as decimal text and the activities flag as an inverted integer, and each
 * conversion on the write side is reversed on the read side.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.NearHotelModel;

import java.util.ArrayList;
import java.util.List;

public class NearHotelDao extends BaseDao {

    /**
     * Exceptions are caught and printed, so the caller gets no signal of failure, and rows
     * inserted before one are not removed here. One ContentValues serves every row; nothing
     * carries over between hotels only because each iteration puts every key.
     */
    public static void saveNearHotels(List<NearHotelModel.DataEntity> hotelList) {
        try {
            SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
            synchronized (db) {
                clearTable(db, "table_near_hotel");
                ContentValues cv = new ContentValues();
                for (int i = 0; i < hotelList.size(); i++) {
                    cv.put("hotel_id", hotelList.get(i).getHotelID());
                    cv.put("hotel_name", hotelList.get(i).getHotelName());
                    cv.put("hotel_address", hotelList.get(i).getAddress());
                    cv.put("hotel_imgs", hotelList.get(i).getHotelImgs());
                    // Stored as decimal text, so 0.8 becomes "0.8", and parsed back with
                    // Double.valueOf in queryNearHotels.
                    cv.put("hotel_distance", String.valueOf(hotelList.get(i).getDistance()));
                    // people_num and near_people_num both receive getNearPeopleNum(). After a
                    // round trip setPeopleNum therefore gets the near-people count: a hotel saved
                    // with nearPeopleNum 7 reads back with peopleNum 7.
                    cv.put("people_num", hotelList.get(i).getNearPeopleNum());
                    cv.put("hotel_longitude", String.valueOf(hotelList.get(i).getLongitude()));
                    cv.put("hotel_latitude", String.valueOf(hotelList.get(i).getLatitude()));
                    cv.put("pms_chain_id", hotelList.get(i).getPMSChainID());
                    cv.put("hotel_distance_tag", hotelList.get(i).getDistanceTag());
                    // stored inverted: 0 means the hotel has activities
                    cv.put("hotel_is_activities", hotelList.get(i).isActivities() ? 0 : 1);
                    cv.put("near_people_num", hotelList.get(i).getNearPeopleNum());
                    cv.put("hotel_city", hotelList.get(i).getCity());
                    cv.put("hotel_district", hotelList.get(i).getDistrict());
                    db.insert("table_near_hotel", null, cv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NearHotelModel.DataEntity> queryNearHotels() {
        List<NearHotelModel.DataEntity> hotelList = new ArrayList<>();
        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
        Cursor c = null;
        try {
            synchronized (db) {
                c = db.rawQuery("select * from table_near_hotel", null);
                while (c.moveToNext()) {
                    NearHotelModel.DataEntity data = new NearHotelModel.DataEntity();
                    data.setHotelID(c.getInt(c.getColumnIndexOrThrow("hotel_id")));
                    data.setHotelName(c.getString(c.getColumnIndexOrThrow("hotel_name")));
                    data.setAddress(c.getString(c.getColumnIndexOrThrow("hotel_address")));
                    data.setHotelImgs(c.getString(c.getColumnIndexOrThrow("hotel_imgs")));
                    // A NULL or non-numeric distance or coordinate throws here and ends the loop.
                    // The hotels read before it are still returned.
                    data.setDistance(Double.valueOf(c.getString(c.getColumnIndexOrThrow("hotel_distance"))));
                    data.setPeopleNum(c.getInt(c.getColumnIndexOrThrow("people_num")));
                    data.setLongitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("hotel_longitude"))));
                    data.setLatitude(Double.valueOf(c.getString(c.getColumnIndexOrThrow("hotel_latitude"))));
                    data.setPMSChainID(c.getInt(c.getColumnIndexOrThrow("pms_chain_id")));
                    data.setDistanceTag(c.getString(c.getColumnIndexOrThrow("hotel_distance_tag")));
                    // Reverses the stored inversion, so a hotel saved with isActivities true is
                    // written as 0 and reads back as true. Any nonzero value, not only 1, reads as
                    // false.
                    data.setActivities(c.getInt(c.getColumnIndexOrThrow("hotel_is_activities")) == 0 ? true : false);
                    data.setNearPeopleNum(c.getInt(c.getColumnIndexOrThrow("near_people_num")));
                    data.setCity(c.getString(c.getColumnIndexOrThrow("hotel_city")));
                    data.setDistrict(c.getString(c.getColumnIndexOrThrow("hotel_district")));
                    hotelList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor whether the loop finished or threw.
            if (c != null)
                c.close();
        }
        return hotelList;
    }
}
