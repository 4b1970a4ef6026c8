/*
 * Caches the discovery tab list in table_discoverytab_type. saveDiscoverTabs calls clearTable on
 * that table and then inserts one row per entry, and loadDiscoverTabs reads every row back into
 * DiscoveryTabModel.DataEntity objects. Both methods lock on the SQLiteDatabase object, and each
 * catches any Exception, prints it and does not throw.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.model.DiscoveryTabModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTabDbManager extends BaseDao {

	public static void saveDiscoverTabs(SQLiteDatabase database,
			List<DiscoveryTabModel.DataEntity> discoverNews) {
		try {
			synchronized (database) {
				// clearTable is inherited from BaseDao and runs inside the lock, before any
				// insert.
				clearTable(database, "table_discoverytab_type");

				// The one ContentValues is reused for every entry. Each put replaces the previous
				// entry's value under the same key, so each insert writes only the current entry's
				// seven columns.
				ContentValues values = new ContentValues();
				// Entries are inserted in list order with no transaction, so an exception part-way
				// leaves the rows already inserted in place.
				for (int i = 0; i < discoverNews.size(); i++) {
					DiscoveryTabModel.DataEntity discoverTab = discoverNews
							.get(i);

					values.put("title", discoverTab.getTitle());
					values.put("type", discoverTab.getType());
					values.put("code", discoverTab.getCode());
					values.put("url", discoverTab.getURL());
					values.put("isfixed", discoverTab.getIsFixed());
					values.put("sort_no",discoverTab.getSortNo());
					values.put("isSelector", discoverTab.getIsSelector());
					database.insert("table_discoverytab_type", null,
							values);
				}
				values.clear();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<DiscoveryTabModel.DataEntity> loadDiscoverTabs(
			SQLiteDatabase database) {

		List<DiscoveryTabModel.DataEntity> discoverNews = new ArrayList<DiscoveryTabModel.DataEntity>();

		Cursor c = null;
		try {
			synchronized (database) {

				// There is no ORDER BY, so sort_no is read back as a field but the returned list
				// is not sorted by it.
				String sql = "SELECT * FROM table_discoverytab_type";

				c = database.rawQuery(sql, null);

				// On an empty table moveToFirst() fails and isAfterLast() is already true, so the
				// loop is skipped and an empty list is returned.
				c.moveToFirst();

				while (!c.isAfterLast()) {

					DiscoveryTabModel.DataEntity discoverNew = new DiscoveryTabModel.DataEntity();

					discoverNew.setTitle(c.getString(c
							.getColumnIndexOrThrow("title")));
					discoverNew.setType(c.getString(c
							.getColumnIndexOrThrow("type")));
					discoverNew.setCode(c.getString(c
							.getColumnIndexOrThrow("code")));
					discoverNew.setURL(c.getString(c
							.getColumnIndexOrThrow("url")));
					discoverNew.setIsFixed(c.getInt(c
							.getColumnIndexOrThrow("isfixed")));
					discoverNew.setSortNo(c.getInt(c
							.getColumnIndexOrThrow("sort_no")));
					discoverNew.setIsSelector(c.getInt(c
							.getColumnIndexOrThrow("isSelector")));

					discoverNews.add(discoverNew);

					c.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return discoverNews;
	}
}
