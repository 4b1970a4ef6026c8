/*
 * Stores and reads the device location for a user in table_location on the application's shared
 * database. insertLocation and updateLocation copy fields from an AMapLocation fix. upsertLocation
 * takes plain strings and picks update or insert through hasLocation. getLocationField and
 * setLocationField read or write one column by name. Every method locks on the database object for
 * its work and catches any exception, printing it rather than passing it on, so callers get no
 * signal of failure beyond the default results.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.alvetia.lovehotel.application.AlvetiaApplication;

/**
 * All members are static and the class holds no state of its own; each call fetches the database
 * from the application instance.
 */
public class LocationDao extends BaseDao {

	/**
	 * 插入数据库
	 */
	public static void insertLocation(String userID, AMapLocation aMapLocation) {
		try {
			SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put("user_id", userID);
				// Coordinates are stored as text: appending an empty string turns the double into
				// its decimal string form, so 31.2304 is stored as "31.2304".
				values.put("latitude", aMapLocation.getLatitude() + "");
				values.put("longitude", aMapLocation.getLongitude() + "");
				values.put("city", aMapLocation.getCity());
				// The same city name fills both city and location_city, so the two columns are
				// equal after an insert or update from a fix.
				values.put("location_city", aMapLocation.getCity());
				values.put("address", aMapLocation.getAddress());
				values.put("district", aMapLocation.getDistrict());

				values.put("province", aMapLocation.getProvince());
				values.put("country", aMapLocation.getCountry());
				values.put("street", aMapLocation.getStreet());
				values.put("streetnum", aMapLocation.getStreetNum());
				values.put("citycode", aMapLocation.getCityCode());
				values.put("adcode", aMapLocation.getAdCode());
				db.insert("table_location", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新数据库
	 */
	public static void updateLocation(String userID, AMapLocation aMapLocation) {
	    try {
	        SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
	        synchronized (db) {
	            ContentValues values = new ContentValues();
	            values.put("user_id", userID);
	            values.put("latitude", aMapLocation.getLatitude() + "");
	            values.put("longitude", aMapLocation.getLongitude() + "");
	            values.put("city", aMapLocation.getCity());
	            values.put("location_city", aMapLocation.getCity());
	            values.put("address", aMapLocation.getAddress());
	            values.put("district", aMapLocation.getDistrict());

	            values.put("province", aMapLocation.getProvince());
	            values.put("country", aMapLocation.getCountry());
	            values.put("street", aMapLocation.getStreet());
	            values.put("streetnum", aMapLocation.getStreetNum());
	            values.put("citycode", aMapLocation.getCityCode());
	            values.put("adcode", aMapLocation.getAdCode());
	            // Only rows whose user_id matches are changed, so a user with no row yet gets
	            // nothing written; upsertLocation checks with hasLocation first for that reason.
	            db.update("table_location", values, "user_id = ? ", new String[] { userID });
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	}

	/**
	 * 更新或插入数据
	 */
	public static void upsertLocation(String userID, String lat, String lng, String city, String address, String district, String province, String country,
			String citycode, String adcode, String street, String streetnum) {
		try {
			SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put("user_id", userID);
				values.put("latitude", lat);
				values.put("longitude", lng);
				values.put("city", city);

				values.put("address", address);
				values.put("district", district);

				values.put("province", province);
				values.put("country", country);
				values.put("street", street);
				values.put("streetnum", streetnum);
				values.put("citycode", citycode);
				values.put("adcode", adcode);
				// hasLocation locks on the database again; Java monitors are reentrant, so a
				// nested lock on the same object does not block, and no other locked caller can
				// write between the check and the write.
				if (hasLocation(userID)) {
					db.update("table_location", values, "user_id = ? ", new String[] { userID });
				} else {
					db.insert("table_location", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取当前经纬度纬度城市
	 * 
	 * @param field
	 *            ， Latitude, longitude, city
	 */
	public static String getLocationField(String field) {
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		String result = "";
		try {
			synchronized (db) {
				result = "";
				// The column name goes straight into the SQL text, while the current user id from
				// UserInfoDao is a bound argument; limit 1 means the loop runs at most once.
				cursor = db.rawQuery("SELECT " + field + " FROM table_location where user_id = ? limit 1",
						new String[] { UserInfoDao.getUserString("user_id") });
				result = "";
				while (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndexOrThrow(field));
					// Only the two city columns pass through removeCitySuffix; every other field
					// comes back as stored.
					if (TextUtils.equals(field, "city") || TextUtils.equals(field, "location_city")) {
						result = CommonUtils.removeCitySuffix(result);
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
		// An empty or failed read falls back per field: latitude and longitude give "0" so callers
		// can still parse a number, while city and any other field stay "".
		if (TextUtils.isEmpty(result)) {
			switch (field) {
			case "city":
			    //默认城市地址为空
				result = "";
				break;
			case "latitude":
				result = "0";
				break;
			case "longitude":
				result = "0";
				break;
			}

		}
		return result;
	}

	/**
	 * 设置当前经纬度纬度城市
	 * 
	 * @param field
	 *            ， Latitude, longitude, city
	 */
	public static void setLocationField(String field, String value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				// The statement has no where clause, so the column is set to value in every row of
				// the table, whichever user the row belongs to.
				String sql = "update table_location set " + field + "= ?";
				Logger.log(sql);
				db.execSQL(sql, new Object[] { value });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否在数据库里有记录
	 * 
	 * @return true: 有 false:没有
	 */
	public static boolean hasLocation(String currentID) {
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				String sql = "select * from table_location where user_id = ?";
				Logger.log("sql---->" + sql);
				cursor = db.rawQuery(sql, new String[] { currentID });
				// Any matching row counts as a record; the finally block still closes the cursor
				// after either return.
				if (cursor.getCount() > 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed query reports no record, which sends upsertLocation down the insert path.
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
