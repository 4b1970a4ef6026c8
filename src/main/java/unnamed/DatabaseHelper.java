/*
 * Defines and evolves the app's local SQLite schema through Android's SQLiteOpenHelper. The
 * constructor hands the framework the database name and the schema version. The framework calls
 * onCreate on a first open and onUpgrade when the stored version is lower than the one passed in.
 * onCreate issues one CREATE TABLE IF NOT EXISTS statement per table, built from the shared prefix
 * and primary-key fields, so it can be rerun without harm. onUpgrade reruns onCreate to add any
 * missing tables, uses columnExists to add each column an older table lacks, and finally runs
 * migrateLegacyData for installs older than version 27.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One instance wraps a single database file. The framework opens the file lazily on the first
 * getReadableDatabase or getWritableDatabase call, and onCreate or onUpgrade runs at that moment.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The prefix has no trailing space; every statement supplies it by starting the table name
	 * with a space, as in " table_group (". IF NOT EXISTS turns each statement into a no-op for a
	 * table that already exists, which is what lets onUpgrade call onCreate again.
	 */
	private String createTablePrefix = "create table IF NOT EXISTS";
	/**
	 * This definition becomes the first column of every table. With AUTOINCREMENT, SQLite records
	 * the largest id ever issued per table in sqlite_sequence, so ids of deleted rows are not
	 * handed out again.
	 */
	private String primaryKeyColumn = "id INTEGER primary key autoincrement";
	/**
	 * Passed to SQLiteOpenHelper as the schema version. Raising it to 52 makes the framework call
	 * onUpgrade(db, 51, 52) on existing installs. Setting it below the stored value makes the
	 * default onDowngrade throw.
	 */
	private static int version = 51; // 备注：主键使用 id

	public DatabaseHelper(Context context) {
		// The null argument selects the default cursor factory. The file is named by
		// AppInfo.getDatabaseName(), so every helper built with that name shares one file and one
		// stored version.
		super(context, AppInfo.getDatabaseName(), null, version);
	}

	/**
	 * Runs once, when the file has no stored version, and again at the start of onUpgrade. Each
	 * block has the same shape: a builder starts with the primary key, appends comma-separated
	 * column definitions, and its last append closes the list with " );". For example, the
	 * executed text for the group table is "create table IF NOT EXISTS table_group ( id INTEGER
	 * primary key autoincrement, user_id TEXT, group_id TEXT, ... is_alert INTEGER );". A new
	 * column needs a matching columnExists check in onUpgrade, or existing installs never get it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// table_user_info keeps the profile fields as columns of one row layout. Many of these
		// columns are also added one by one in onUpgrade, so this list and the ALTER list must
		// stay in step.
		StringBuilder userInfoColumns = new StringBuilder();
		userInfoColumns.append(" " + primaryKeyColumn + ",");
		userInfoColumns.append(" user_id TEXT, Token TEXT, nickname TEXT, mobile TEXT,");
		userInfoColumns.append(" account TEXT, password TEXT, age INTEGER, sex TEXT,");
		userInfoColumns.append(" address TEXT, signature TEXT, area TEXT, province TEXT,");
		userInfoColumns.append(" city TEXT, avatar TEXT, thriLoginAvatar TEXT,");
		userInfoColumns.append(" avatartype INTEGER, birthday TEXT, blood_type TEXT,");
		userInfoColumns.append(" frequent_place TEXT, occupation TEXT, hobbies TEXT,");
		userInfoColumns.append(" invisible INTEGER, email TEXT, constellation TEXT,");
		userInfoColumns.append(" vip_level INTEGER, vip_level_img TEXT, mebid TEXT,");
		userInfoColumns.append(" mebname TEXT, mebtypeid TEXT, provider TEXT,");
		userInfoColumns.append(" is_third_login INTEGER, is_login INTEGER, imageauth TEXT,");
		userInfoColumns.append(" attentioncount INTEGER, dynamiccount INTEGER, followcount INTEGER, authstatuscode INTEGER,");
		userInfoColumns.append(" FOOTPRINT TEXT, shareh5 TEXT, showh5 TEXT, commonpoint TEXT,");
		userInfoColumns.append(" commonpointcode TEXT, frequentplacestr TEXT, distance TEXT, onlinestatus TEXT,");
		userInfoColumns.append(" level INTEGER, userexperience INTEGER, userdiffer INTEGER, usermoney TEXT,");
		userInfoColumns.append(" nextlevel INTEGER, ranktime TEXT, vip INTEGER, vipexpirationday INTEGER,");
		userInfoColumns.append(" im_token TEXT, nobility_level INTEGER, user_ticket INTEGER, official_ticket INTEGER, official_money INTEGER,");
		userInfoColumns.append(" is_real_name INTEGER, can_live INTEGER, live_code INTEGER, push_url TEXT,");
		userInfoColumns.append(" user_sub_money INTEGER, nobility_ex_day INTEGER, is_mystery INTEGER, is_admin INTEGER,");
		userInfoColumns.append(" is_stranger INTEGER, put_money INTEGER );");
		// The builder text already ends with the closing parenthesis, so only the opening one is
		// written here. If an append lost its trailing comma, execSQL would throw SQLiteException,
		// and nothing in this method catches it.
		db.execSQL(createTablePrefix + " table_user_info (" + userInfoColumns.toString());
		StringBuilder userAlbumsColumns = new StringBuilder();
		userAlbumsColumns.append(" " + primaryKeyColumn + ",");
		userAlbumsColumns.append(" user_id TEXT, image_id TEXT, normal_url TEXT,");
		userAlbumsColumns.append(" thumbnai_url TEXT );");
		// table_user_albums stores user_id and image_id with separate normal and thumbnail URL
		// columns. No UNIQUE constraint covers the pair, so the schema allows duplicate rows.
		db.execSQL(createTablePrefix + " table_user_albums (" + userAlbumsColumns.toString());
		StringBuilder groupColumns = new StringBuilder();
		groupColumns.append(" " + primaryKeyColumn + ",");
		groupColumns.append(" user_id TEXT, group_id TEXT, group_name TEXT,");
		groupColumns.append(" group_avatar TEXT, group_profiles TEXT, group_number TEXT, is_alert INTEGER );");
		// table_group and table_group_member both carry user_id and group_id as plain TEXT. No
		// foreign key links them, so deleting group rows leaves member rows in place unless both
		// are cleared, as migrateLegacyData does.
		db.execSQL(createTablePrefix + " table_group (" + groupColumns.toString());
		StringBuilder groupMemberColumns = new StringBuilder();
		groupMemberColumns.append(" " + primaryKeyColumn + ",");
		groupMemberColumns.append(" user_id TEXT, group_id TEXT, user_jid TEXT,");
		groupMemberColumns.append(" nickname TEXT, avatar TEXT, power INTEGER );");
		db.execSQL(createTablePrefix + " table_group_member (" + groupMemberColumns.toString());
		StringBuilder msgChatColumns = new StringBuilder();
		msgChatColumns.append(" " + primaryKeyColumn + ",");
		msgChatColumns.append(" msg_id TEXT, user_id TEXT, ver INTEGER,");
		msgChatColumns.append(" os TEXT, receive_from TEXT , send_to TEXT, group_id TEXT,");
		msgChatColumns.append(" group_name TEXT, nickname TEXT, avatar TEXT, content TEXT,");
		msgChatColumns.append(" chat_type TEXT, file_path TEXT, group_avatar TEXT,");
		msgChatColumns.append(" content_type INTEGER, send_state INTEGER, burn_state INTEGER, burn_time INTEGER,");
		msgChatColumns.append(" record_time INTEGER, read_state INTEGER, msg_from INTEGER, is_answer INTEGER,");
		msgChatColumns.append(" time TEXT, sex INTEGER, city TEXT, fromuser_isauth INTEGER, latitude TEXT, longitude TEXT, msg_version INTEGER, city_tag TEXT,");
		msgChatColumns.append(" msg_aiteuserlist TEXT, msg_isvip INTEGER );");
		// table_msg_chat and table_msg_list share many columns, such as receive_from, send_to,
		// content_type, send_state, burn_state, msg_from, time and the location fields. onUpgrade
		// adds these shared columns to each table in a separate check.
		db.execSQL(createTablePrefix + " table_msg_chat (" + msgChatColumns.toString());
		StringBuilder msgListColumns = new StringBuilder();
		msgListColumns.append(" " + primaryKeyColumn + ",");
		msgListColumns.append(" user_id TEXT, ver INTEGER, os TEXT,");
		msgListColumns.append(" receive_from TEXT, send_to TEXT, nickname TEXT, avatar TEXT,");
		msgListColumns.append(" content TEXT, content_type INTEGER, message_type INTEGER,");
		msgListColumns.append(" chat_type TEXT, un_read_amount INTEGER, send_state INTEGER,");
		msgListColumns.append(" burn_state INTEGER, msg_from INTEGER, time TEXT,");
		msgListColumns.append(" msg_related_id TEXT, msg_related_parent_id TEXT, sex INTEGER,");
		msgListColumns.append(" city TEXT, fromuser_isauth INTEGER, latitude TEXT, longitude TEXT, msg_version INTEGER, city_tag TEXT, msg_aiteuserlist TEXT, ishaveatme INTEGER, msg_isvip INTEGER );");
		// Unlike table_msg_chat, this table has un_read_amount and message_type, plus the
		// msg_related_id pair also found in table_msg_push.
		db.execSQL(createTablePrefix + " table_msg_list (" + msgListColumns.toString());
		StringBuilder mulHotelColumns = new StringBuilder();
		mulHotelColumns.append(" " + primaryKeyColumn + ",");
		mulHotelColumns.append(" user_id TEXT, group_id TEXT, group_name TEXT );");
		db.execSQL(createTablePrefix + " table_mul_hotel (" + mulHotelColumns.toString());
		StringBuilder msgPushColumns = new StringBuilder();
		msgPushColumns.append(" " + primaryKeyColumn + ",");
		msgPushColumns.append(" user_id TEXT, msg_id INTEGER, msg_group_id INTEGER,");
		msgPushColumns.append(" msg_group_name TEXT, msg_group_icon TEXT, msg_type INTEGER,");
		msgPushColumns.append(" msg_content TEXT, msg_type_name TEXT, msg_related_id TEXT,");
		msgPushColumns.append(" msg_related_id_desc TEXT, msg_related_parent_id TEXT, parent_id_desc TEXT,");
		msgPushColumns.append(" msg_title TEXT, from_user_avatar TEXT, msg_add_time TEXT,");
		msgPushColumns.append(" to_account TEXT, to_userid INTEGER, fromuserid INTEGER, msg_isvip INTEGER, push_time TEXT,"
				+ " msg_img TEXT, msg_to_username TEXT, msg_from_username TEXT,"
				+ " msg_related_content TEXT );");
		// The last append is split across three string literals joined with +. The column list
		// still ends with " );", like the other blocks.
		db.execSQL(createTablePrefix + " table_msg_push (" + msgPushColumns.toString());
		StringBuilder settingColumns = new StringBuilder();
		settingColumns.append(" " + primaryKeyColumn + ",");
		settingColumns.append(" set_user_status INTEGER, set_receive_msg INTEGER, set_group_remind INTEGER,");
		settingColumns.append(" set_shock_remind INTEGER, set_sound_remind INTEGER, set_is_chatactivity INTEGER,");
		settingColumns.append(" set_is_pushactivity INTEGER, SET_IS_FEEDBACKCHATACTIVITY INTEGER, SET_IS_OFFICIALSECRETARYACTIVITY INTEGER, set_display_content INTEGER );");
		// Unlike most tables, table_setting has no user_id column, so the schema does not tie its
		// rows to an account.
		db.execSQL(createTablePrefix + " table_setting (" + settingColumns.toString());
		StringBuilder locationColumns = new StringBuilder();
		locationColumns.append(" " + primaryKeyColumn + ",");
		locationColumns.append(" user_id TEXT, latitude TEXT, longitude TEXT, city TEXT, location_city TEXT, district TEXT,");
		locationColumns.append(" province TEXT, country TEXT, street TEXT, streetnum TEXT, citycode TEXT, adcode TEXT, address TEXT );");
		// Like every latitude and longitude column in this schema, these coordinates are declared
		// TEXT. Sorting them in SQL therefore compares text: "9.5" orders after "10.2".
		db.execSQL(createTablePrefix + " table_location (" + locationColumns.toString());
		StringBuilder activityTypeColumns = new StringBuilder();
		activityTypeColumns.append(" " + primaryKeyColumn + ",");
		activityTypeColumns.append(" type_id INTEGER, name TEXT, default_title TEXT, sort_no INTEGER, code TEXT, image TEXT );");
		// table_activity_type and table_discoverytab_type both carry sort_no. SQLite has no
		// boolean type, so flags such as isfixed and isSelector are stored as INTEGER.
		db.execSQL(createTablePrefix + " table_activity_type (" + activityTypeColumns.toString());
		StringBuilder discoveryTabColumns = new StringBuilder();
		discoveryTabColumns.append(" " + primaryKeyColumn + ",");
		discoveryTabColumns.append(" title TEXT, type TEXT, code TEXT, url TEXT, isfixed INTEGER, sort_no INTEGER, isSelector INTEGER );");
		db.execSQL(createTablePrefix + " table_discoverytab_type (" + discoveryTabColumns.toString());
		StringBuilder dynamicListColumns = new StringBuilder();
		dynamicListColumns.append(" " + primaryKeyColumn + ",");
		dynamicListColumns.append(" dynamic_id INTEGER, content TEXT, user_id INTEGER, usernickname TEXT, useravatar TEXT,");
		dynamicListColumns.append(" createdate TEXT, images TEXT, islike INTEGER, likecount INTEGER, commentcount INTEGER,");
		dynamicListColumns.append(" hotelid INTEGER, hotelname TEXT, isexpand INTEGER, height INTEGER, shareurl TEXT );");
		// images is a single TEXT column, so the writer must pack any list of images into one
		// string.
		db.execSQL(createTablePrefix + " table_dynamic_list (" + dynamicListColumns.toString());
		StringBuilder nearHotelColumns = new StringBuilder();
		nearHotelColumns.append(" " + primaryKeyColumn + ",");
		nearHotelColumns.append(" hotel_id INTEGER, hotel_name TEXT, hotel_address TEXT, hotel_imgs TEXT, hotel_distance TEXT,");
		nearHotelColumns.append(" people_num INTEGER, hotel_longitude TEXT, hotel_latitude TEXT, pms_chain_id INTEGER,");
		nearHotelColumns.append(" hotel_distance_tag TEXT, hotel_is_activities INTEGER, near_people_num INTEGER, hotel_city TEXT, hotel_district TEXT );");
		// Five of these columns, hotel_distance_tag through hotel_district, are also added in
		// onUpgrade. On older installs, rows already present get NULL in those columns.
		db.execSQL(createTablePrefix + " table_near_hotel (" + nearHotelColumns.toString());
		StringBuilder nearPeopleColumns = new StringBuilder();
		nearPeopleColumns.append(" " + primaryKeyColumn + ",");
		nearPeopleColumns.append(" people_userid INTEGER, people_nickname TEXT, people_account TEXT, people_sex INTEGER,");
		nearPeopleColumns.append(" people_Age INTEGER, people_avatar TEXT, people_distance TEXT, people_logintime TEXT,");
		nearPeopleColumns.append(" people_latitude TEXT, people_longitude TEXT, people_signature TEXT, people_relationship_type INTEGER,");
		nearPeopleColumns.append(" people_cellphone TEXT );");
		// table_near_people, table_near_activity and table_near_dynamic each have their own id
		// column (people_userid, activity_id, dynamic_id) next to the autoincrement id. No
		// constraint stops the same people_userid from appearing twice.
		db.execSQL(createTablePrefix + " table_near_people (" + nearPeopleColumns.toString());
		StringBuilder nearActivityColumns = new StringBuilder();
		nearActivityColumns.append(" " + primaryKeyColumn + ",");
		nearActivityColumns.append(" activity_id INTEGER, activity_content TEXT, activity_userid INTEGER,");
		nearActivityColumns.append(" activity_usernick_name TEXT, activity_user_avatar TEXT,");
		nearActivityColumns.append(" activity_end_time TEXT, activity_images TEXT, activity_isfocus INTEGER,");
		nearActivityColumns.append(" activity_isjoin INTEGER, activity_comment_count INTEGER, activity_hotel_name TEXT,");
		nearActivityColumns.append(" activity_distance TEXT, activity_address TEXT, activity_building_name TEXT,");
		nearActivityColumns.append(" activity_cost_type TEXT, activity_focus_count INTEGER, activity_join_count INTEGER,");
		nearActivityColumns.append(" activity_status TEXT, activity_title TEXT,");
		nearActivityColumns.append(" activity_latitude TEXT, activity_longitude TEXT );");
		db.execSQL(createTablePrefix + " table_near_activity (" + nearActivityColumns.toString());
		StringBuilder loginInfoColumns = new StringBuilder();
		loginInfoColumns.append(" " + primaryKeyColumn + ",");
		loginInfoColumns.append(" isfirstenter INTEGER, isfirstenter_free INTEGER, is_true INTEGER,");
		loginInfoColumns.append(" isfirstlogin INTEGER );");
		// table_login_info holds only first-entry and login flags, with no user column.
		db.execSQL(createTablePrefix + " table_login_info (" + loginInfoColumns.toString());
		StringBuilder searchHistoryColumns = new StringBuilder();
		searchHistoryColumns.append(" " + primaryKeyColumn + ",");
		searchHistoryColumns.append(" user_id TEXT, search_record TEXT, search_type TEXT );");
		db.execSQL(createTablePrefix + " table_search_history (" + searchHistoryColumns.toString());
		StringBuilder footprintColumns = new StringBuilder();
		footprintColumns.append(" " + primaryKeyColumn + ",");
		footprintColumns.append(" user_id INTEGER, hotel_code INTEGER, hotel_name TEXT,");
		footprintColumns.append(" is_select INTEGER, longitude TEXT, latitude TEXT, address TEXT );");
		// user_id is INTEGER here but TEXT in table_user_info. Under INTEGER affinity, a string
		// such as "42" is stored as the integer 42.
		db.execSQL(createTablePrefix + " table_footprint_list (" + footprintColumns.toString());
		StringBuilder userTagsColumns = new StringBuilder();
		userTagsColumns.append(" " + primaryKeyColumn + ",");
		userTagsColumns.append(" user_id INTEGER, groupcode TEXT, groupname TEXT,");
		userTagsColumns.append(" tagname TEXT, issys INTEGER, usertags_id INTEGER );");
		db.execSQL(createTablePrefix + " table_usertags_list (" + userTagsColumns.toString());
		StringBuilder nearDynamicColumns = new StringBuilder();
		nearDynamicColumns.append(" " + primaryKeyColumn + ",");
		nearDynamicColumns.append(" dynamic_id INTEGER, user_id INTEGER, dynamic_title TEXT, dynamic_content TEXT,");
		nearDynamicColumns.append(" dynamic_images TEXT, dynamic_address TEXT, dynamic_building_name TEXT,");
		nearDynamicColumns.append(" dynamic_hotel_code INTEGER, dynamic_hotel_name TEXT, dynamic_avatar TEXT,");
		nearDynamicColumns.append(" dynamic_nickname TEXT, dynamic_create_date TEXT, dynamic_startat TEXT,");
		nearDynamicColumns.append(" dynamic_endat TEXT, dynamic_limitusercount INTEGER, dynamic_cost_type INTEGER,");
		nearDynamicColumns.append(" dynamic_cost_type_name TEXT, dynamic_status TEXT, dynamic_type INTEGER,");
		nearDynamicColumns.append(" dynamic_typename TEXT, dynamic_distance TEXT, dynamic_distance_text TEXT,");
		nearDynamicColumns.append(" dynamic_latitude TEXT, dynamic_longitude TEXT, dynamic_dynamic_type TEXT,");
		nearDynamicColumns.append(" dynamic_join_count INTEGER, dynamic_focus_count INTEGER, dynamic_comment_count INTEGER,");
		nearDynamicColumns.append(" dynamic_like_count INTEGER, dynamic_isfocus INTEGER,");
		nearDynamicColumns.append(" dynamic_isjoin INTEGER, dynamic_islike INTEGER, dynamic_authstatus INTEGER, dynamic_isvip INTEGER,");
		nearDynamicColumns.append(" dynamic_publishaccount TEXT, tagtype TEXT, dynamic_isuserlike INTEGER, dynamic_isdynamiclike INTEGER,");
		nearDynamicColumns.append(" dynamic_likecount INTEGER, level INTEGER, dynamic_top_label TEXT );");
		// Nine of these columns, from dynamic_authstatus through dynamic_top_label, are also added
		// in onUpgrade. On installs that predate them, older rows hold NULL in those columns.
		db.execSQL(createTablePrefix + " table_near_dynamic (" + nearDynamicColumns.toString());
		StringBuilder visitedCityColumns = new StringBuilder();
		visitedCityColumns.append(" " + primaryKeyColumn + ",");
		visitedCityColumns.append(" user_id TEXT, city_id INTEGER, city_name TEXT );");
		db.execSQL(createTablePrefix + " table_visited_city (" + visitedCityColumns.toString());
		StringBuilder recommendUserColumns = new StringBuilder();
		recommendUserColumns.append(" " + primaryKeyColumn + ",");
		recommendUserColumns.append(" user_id INTEGER, account TEXT, avatar TEXT,");
		recommendUserColumns.append(" nickname TEXT );");
		// table_recommenduser and table_contribution have no column checks in onUpgrade. An
		// install that predates them gets each whole table from the onCreate call at the top of
		// onUpgrade.
		db.execSQL(createTablePrefix + " table_recommenduser ("
				+ recommendUserColumns.toString());
		StringBuilder contributionColumns = new StringBuilder();
		contributionColumns.append(" " + primaryKeyColumn + ",");
		contributionColumns.append(" user_id INTEGER, contribution_user_id INTEGER, user_name TEXT,");
		contributionColumns.append(" avatar TEXT, sex INTEGER, is_vip INTEGER,");
		contributionColumns.append(" nobility_level INTEGER, is_mystery INTEGER, money INTEGER );");
		// This is the last statement. An exception from any execSQL in this method propagates to
		// SQLiteOpenHelper, which rolls back the open's transaction, so no version is stored.
		db.execSQL(createTablePrefix + " table_contribution ("
				+ contributionColumns.toString());
	}

	/**
	 * Rather than running per-version steps, this method reconciles the live schema with the
	 * current one: missing tables come from onCreate, then missing columns are found by name. Each
	 * check and its ALTER can therefore run for any oldVersion, such as onUpgrade(db, 40, 51). The
	 * only version-specific work is in migrateLegacyData.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This call must come before the column checks: columnExists returns false for a table
		// that does not exist, and the ALTER that followed would then throw. Tables that already
		// exist are left untouched because every statement uses IF NOT EXISTS.
		onCreate(db);
		// SQLiteOpenHelper only calls onUpgrade with newVersion greater than oldVersion, so this
		// check holds on every framework call. A direct call with equal versions runs only the
		// onCreate above.
		if (newVersion > oldVersion) {
			// All ALTERs and the legacy migration share this one try. The first exception skips
			// every later step and is swallowed. onUpgrade then returns normally and the framework
			// stores the new version, so the skipped steps do not run again until the version is
			// raised.
			try {
				// Each check adds a column only when the live table lacks it, because ALTER TABLE
				// ADD with an existing column name throws and would end the block. SQLite appends
				// added columns at the end and fills existing rows with NULL. On upgraded installs
				// the column order therefore differs from a fresh onCreate, and reading columns by
				// name works on both.
				if (!columnExists(db, "table_setting", "set_is_chatactivity")) {
					db.execSQL("ALTER TABLE table_setting ADD set_is_chatactivity INTEGER");
				}
				if (!columnExists(db, "table_setting", "set_is_pushactivity")) {
					db.execSQL("ALTER TABLE table_setting ADD set_is_pushactivity INTEGER");
				}
				// The checks for one table are spread through the block, and table_msg_push gets
				// more columns further down. Search the whole block before adding a check, so the
				// same column is not checked twice.
				if (!columnExists(db, "table_msg_push", "to_account")) {
					db.execSQL("ALTER TABLE table_msg_push ADD to_account TEXT");
				}
				if (!columnExists(db, "table_msg_push", "to_userid")) {
					db.execSQL("ALTER TABLE table_msg_push ADD to_userid INTEGER");
				}
				if (!columnExists(db, "table_msg_push", "fromuserid")) {
					db.execSQL("ALTER TABLE table_msg_push ADD fromuserid INTEGER");
				}
				// Each name here must match the spelling in onCreate exactly, including
				// thriLoginAvatar. A differently spelled name would pass the check and add a
				// second, distinct column.
				if (!columnExists(db, "table_user_info", "thriLoginAvatar")) {
					db.execSQL("ALTER TABLE table_user_info ADD thriLoginAvatar TEXT");
				}
				if (!columnExists(db, "table_user_info", "vip")) {
					db.execSQL("ALTER TABLE table_user_info ADD vip INTEGER");
				}
				if (!columnExists(db, "table_user_info", "vipexpirationday")) {
					db.execSQL("ALTER TABLE table_user_info ADD vipexpirationday INTEGER");
				}
				if (!columnExists(db, "table_activity_type", "default_title")) {
					db.execSQL("ALTER TABLE table_activity_type ADD default_title TEXT");
				}
				if (!columnExists(db, "table_user_info", "provider")) {
					db.execSQL("ALTER TABLE table_user_info ADD provider TEXT");
				}
				// Most address fields of table_location arrive this way. Rows written before the
				// upgrade keep NULL in each of them until they are rewritten.
				if (!columnExists(db, "table_location", "province")) {
					db.execSQL("ALTER TABLE table_location ADD province TEXT");
				}
				if (!columnExists(db, "table_location", "user_id")) {
					db.execSQL("ALTER TABLE table_location ADD user_id TEXT");
				}
				if (!columnExists(db, "table_location", "location_city")) {
					db.execSQL("ALTER TABLE table_location ADD location_city TEXT");
				}
				if (!columnExists(db, "table_location", "country")) {
					db.execSQL("ALTER TABLE table_location ADD country TEXT");
				}
				if (!columnExists(db, "table_location", "street")) {
					db.execSQL("ALTER TABLE table_location ADD street TEXT");
				}
				if (!columnExists(db, "table_location", "streetnum")) {
					db.execSQL("ALTER TABLE table_location ADD streetnum TEXT");
				}
				if (!columnExists(db, "table_location", "citycode")) {
					db.execSQL("ALTER TABLE table_location ADD citycode TEXT");
				}
				if (!columnExists(db, "table_location", "adcode")) {
					db.execSQL("ALTER TABLE table_location ADD adcode TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "group_avatar")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD group_avatar TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "msg_isvip")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD msg_isvip INTEGER");
				}
				if (!columnExists(db, "table_user_info", "imageauth")) {
					db.execSQL("ALTER TABLE table_user_info ADD imageauth TEXT");
				}
				if (!columnExists(db, "table_user_info", "attentioncount")) {
					db.execSQL("ALTER TABLE table_user_info ADD attentioncount INTEGER");
				}
				if (!columnExists(db, "table_user_info", "FOOTPRINT")) {
					db.execSQL("ALTER TABLE table_user_info ADD FOOTPRINT TEXT");
				}
				if (!columnExists(db, "table_user_info", "shareh5")) {
					db.execSQL("ALTER TABLE table_user_info ADD shareh5 TEXT");
				}
				if (!columnExists(db, "table_user_info", "showh5")) {
					db.execSQL("ALTER TABLE table_user_info ADD showh5 TEXT");
				}
				if (!columnExists(db, "table_user_info", "commonpoint")) {
					db.execSQL("ALTER TABLE table_user_info ADD commonpoint TEXT");
				}
				if (!columnExists(db, "table_user_info", "commonpointcode")) {
					db.execSQL("ALTER TABLE table_user_info ADD commonpointcode TEXT");
				}
				if (!columnExists(db, "table_user_info", "frequentplacestr")) {
					db.execSQL("ALTER TABLE table_user_info ADD frequentplacestr TEXT");
				}
				if (!columnExists(db, "table_user_info", "distance")) {
					db.execSQL("ALTER TABLE table_user_info ADD distance TEXT");
				}
				if (!columnExists(db, "table_user_info", "onlinestatus")) {
					db.execSQL("ALTER TABLE table_user_info ADD onlinestatus TEXT");
				}
				if (!columnExists(db, "table_msg_push", "msg_img")) {
					db.execSQL("ALTER TABLE table_msg_push ADD msg_img TEXT");
				}
				if (!columnExists(db, "table_msg_push", "msg_from_username")) {
					db.execSQL("ALTER TABLE table_msg_push ADD msg_from_username TEXT");
				}
				if (!columnExists(db, "table_msg_push", "msg_to_username")) {
					db.execSQL("ALTER TABLE table_msg_push ADD msg_to_username TEXT");
				}
				if (!columnExists(db, "table_msg_push", "msg_related_content")) {
					db.execSQL("ALTER TABLE table_msg_push ADD msg_related_content TEXT");
				}
				if (!columnExists(db, "table_msg_push", "msg_isvip")) {
					db.execSQL("ALTER TABLE table_msg_push ADD msg_isvip INTEGER");
				}
				if (!columnExists(db, "table_msg_chat", "is_answer")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD is_answer INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_top_label")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_top_label TEXT");
				}
				if (!columnExists(db, "table_setting", "SET_IS_FEEDBACKCHATACTIVITY")) {
					db.execSQL("ALTER TABLE table_setting ADD SET_IS_FEEDBACKCHATACTIVITY INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_authstatus")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_authstatus INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "level")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD level INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_publishaccount")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_publishaccount TEXT");
				}
				if (!columnExists(db, "table_near_dynamic", "tagtype")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD tagtype TEXT");
				}
				if (!columnExists(db, "table_group", "is_alert")) {
					db.execSQL("ALTER TABLE table_group ADD is_alert INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_isuserlike")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_isuserlike INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_isdynamiclike")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_isdynamiclike INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_likecount")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_likecount INTEGER");
				}
				if (!columnExists(db, "table_near_dynamic", "dynamic_isvip")) {
					db.execSQL("ALTER TABLE table_near_dynamic ADD dynamic_isvip INTEGER");
				}
				if (!columnExists(db, "table_near_hotel", "hotel_distance_tag")) {
					db.execSQL("ALTER TABLE table_near_hotel ADD hotel_distance_tag TEXT");
				}
				if (!columnExists(db, "table_near_hotel", "hotel_is_activities")) {
					db.execSQL("ALTER TABLE table_near_hotel ADD hotel_is_activities INTEGER");
				}
				if (!columnExists(db, "table_near_hotel", "near_people_num")) {
					db.execSQL("ALTER TABLE table_near_hotel ADD near_people_num INTEGER");
				}
				if (!columnExists(db, "table_near_hotel", "hotel_city")) {
					db.execSQL("ALTER TABLE table_near_hotel ADD hotel_city TEXT");
				}
				if (!columnExists(db, "table_near_hotel", "hotel_district")) {
					db.execSQL("ALTER TABLE table_near_hotel ADD hotel_district TEXT");
				}
				if (!columnExists(db, "table_user_info", "dynamiccount")) {
					db.execSQL("ALTER TABLE table_user_info ADD dynamiccount INTEGER");
				}
				if (!columnExists(db, "table_user_info", "followcount")) {
					db.execSQL("ALTER TABLE table_user_info ADD followcount INTEGER");
				}
				if (!columnExists(db, "table_user_info", "authstatuscode")) {
					db.execSQL("ALTER TABLE table_user_info ADD authstatuscode INTEGER");
				}
				// The list and chat tables receive the same sender and location columns (sex,
				// city, fromuser_isauth, latitude, longitude, msg_version, city_tag), each table
				// in its own check.
				if (!columnExists(db, "table_msg_list", "msg_related_id")) {
					db.execSQL("ALTER TABLE table_msg_list ADD msg_related_id TEXT");
				}
				if (!columnExists(db, "table_msg_list", "msg_isvip")) {
					db.execSQL("ALTER TABLE table_msg_list ADD msg_isvip INTEGER");
				}
				if (!columnExists(db, "table_msg_list", "msg_aiteuserlist")) {
					db.execSQL("ALTER TABLE table_msg_list ADD msg_aiteuserlist TEXT");
				}
				if (!columnExists(db, "table_msg_list", "msg_related_parent_id")) {
					db.execSQL("ALTER TABLE table_msg_list ADD msg_related_parent_id TEXT");
				}
				if (!columnExists(db, "table_msg_list", "ishaveatme")) {
					db.execSQL("ALTER TABLE table_msg_list ADD ishaveatme TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "sex")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD sex INTEGER");
				}
				if (!columnExists(db, "table_msg_chat", "msg_aiteuserlist")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD msg_aiteuserlist TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "city")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD city TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "fromuser_isauth")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD fromuser_isauth INTEGER");
				}
				if (!columnExists(db, "table_msg_chat", "latitude")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD latitude TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "longitude")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD longitude TEXT");
				}
				if (!columnExists(db, "table_msg_chat", "msg_version")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD msg_version INTEGER");
				}
				if (!columnExists(db, "table_msg_list", "sex")) {
					db.execSQL("ALTER TABLE table_msg_list ADD sex INTEGER");
				}
				if (!columnExists(db, "table_msg_list", "city")) {
					db.execSQL("ALTER TABLE table_msg_list ADD city TEXT");
				}
				if (!columnExists(db, "table_msg_list", "fromuser_isauth")) {
					db.execSQL("ALTER TABLE table_msg_list ADD fromuser_isauth INTEGER");
				}
				if (!columnExists(db, "table_msg_list", "latitude")) {
					db.execSQL("ALTER TABLE table_msg_list ADD latitude TEXT");
				}
				if (!columnExists(db, "table_msg_list", "longitude")) {
					db.execSQL("ALTER TABLE table_msg_list ADD longitude TEXT");
				}
				if (!columnExists(db, "table_msg_list", "msg_version")) {
					db.execSQL("ALTER TABLE table_msg_list ADD msg_version INTEGER");
				}
				if (!columnExists(db, "table_setting", "SET_IS_OFFICIALSECRETARYACTIVITY")) {
					db.execSQL("ALTER TABLE table_setting ADD SET_IS_OFFICIALSECRETARYACTIVITY INTEGER");
				}
				if (!columnExists(db, "table_msg_chat", "city_tag")) {
					db.execSQL("ALTER TABLE table_msg_chat ADD city_tag TEXT");
				}
				if (!columnExists(db, "table_msg_list", "city_tag")) {
					db.execSQL("ALTER TABLE table_msg_list ADD city_tag TEXT");
				}
				if (!columnExists(db, "table_footprint_list", "longitude")) {
					db.execSQL("ALTER TABLE table_footprint_list ADD longitude TEXT");
				}
				if (!columnExists(db, "table_footprint_list", "latitude")) {
					db.execSQL("ALTER TABLE table_footprint_list ADD latitude TEXT");
				}
				if (!columnExists(db, "table_footprint_list", "address")) {
					db.execSQL("ALTER TABLE table_footprint_list ADD address TEXT");
				}
				// The remaining checks all target table_user_info. put_money is checked before
				// nobility_ex_day although onCreate lists it last; the order makes no difference
				// because each check is independent.
				if (!columnExists(db, "table_user_info", "level")) {
					db.execSQL("ALTER TABLE table_user_info ADD level INTEGER");
				}
				if (!columnExists(db, "table_user_info", "userexperience")) {
					db.execSQL("ALTER TABLE table_user_info ADD userexperience INTEGER");
				}
				if (!columnExists(db, "table_user_info", "userdiffer")) {
					db.execSQL("ALTER TABLE table_user_info ADD userdiffer INTEGER");
				}
				if (!columnExists(db, "table_user_info", "usermoney")) {
					db.execSQL("ALTER TABLE table_user_info ADD usermoney TEXT");
				}
				if (!columnExists(db, "table_user_info", "nextlevel")) {
					db.execSQL("ALTER TABLE table_user_info ADD nextlevel INTEGER");
				}
				if (!columnExists(db, "table_user_info", "ranktime")) {
					db.execSQL("ALTER TABLE table_user_info ADD ranktime TEXT");
				}
				if (!columnExists(db, "table_user_info", "im_token")) {
					db.execSQL("ALTER TABLE table_user_info ADD im_token TEXT");
				}
				if (!columnExists(db, "table_user_info", "nobility_level")) {
					db.execSQL("ALTER TABLE table_user_info ADD nobility_level INTEGER");
				}
				if (!columnExists(db, "table_user_info", "user_ticket")) {
					db.execSQL("ALTER TABLE table_user_info ADD user_ticket INTEGER");
				}
				if (!columnExists(db, "table_user_info", "official_ticket")) {
					db.execSQL("ALTER TABLE table_user_info ADD official_ticket INTEGER");
				}
				if (!columnExists(db, "table_user_info", "official_money")) {
					db.execSQL("ALTER TABLE table_user_info ADD official_money INTEGER");
				}
				if (!columnExists(db, "table_user_info", "is_real_name")) {
					db.execSQL("ALTER TABLE table_user_info ADD is_real_name INTEGER");
				}
				if (!columnExists(db, "table_user_info", "can_live")) {
					db.execSQL("ALTER TABLE table_user_info ADD can_live INTEGER");
				}
				if (!columnExists(db, "table_user_info", "live_code")) {
					db.execSQL("ALTER TABLE table_user_info ADD live_code INTEGER");
				}
				if (!columnExists(db, "table_user_info", "push_url")) {
					db.execSQL("ALTER TABLE table_user_info ADD push_url TEXT");
				}
				if (!columnExists(db, "table_user_info", "user_sub_money")) {
					db.execSQL("ALTER TABLE table_user_info ADD user_sub_money INTEGER");
				}
				if (!columnExists(db, "table_user_info", "put_money")) {
					db.execSQL("ALTER TABLE table_user_info ADD put_money INTEGER");
				}
				if (!columnExists(db, "table_user_info", "nobility_ex_day")) {
					db.execSQL("ALTER TABLE table_user_info ADD nobility_ex_day INTEGER");
				}
				if (!columnExists(db, "table_user_info", "is_mystery")) {
					db.execSQL("ALTER TABLE table_user_info ADD is_mystery INTEGER");
				}
				if (!columnExists(db, "table_user_info", "is_admin")) {
					db.execSQL("ALTER TABLE table_user_info ADD is_admin INTEGER");
				}
				if (!columnExists(db, "table_user_info", "is_stranger")) {
					db.execSQL("ALTER TABLE table_user_info ADD is_stranger INTEGER");
				}
				// Runs after the column checks, so whatever it calls sees the tables with their
				// full column set. It receives the oldVersion given by the framework.
				migrateLegacyData(db, oldVersion);
			} catch (Exception e) {
				// The exception is only printed and not rethrown, so callers of
				// getWritableDatabase see no failure from an upgrade step.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public, so other code can use the same probe. The query selects no rows, but the cursor
	 * still reports the table's column names, and getColumnIndex searches them, returning -1 when
	 * the name is absent. On any error, such as a missing table, the exception is logged and false
	 * is returned. A false result therefore means either an absent column or a failed query.
	 */
	public boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0：只取列信息，不取数据行
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// The null check covers the case where rawQuery returns no cursor; result then stays
			// false.
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;

		} catch (Exception e) {
			Logger.e("checkColumnExists1..." + e.getMessage());
		} finally {
			// The finally block releases the cursor whether the query succeeded or threw. When
			// rawQuery threw, cursor is still null, hence the null check.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Cleanup for installs crossing version 27. An upgrade from 26 to 51 runs it, and an upgrade
	 * from 27 or later skips it. A fresh install never runs it because the framework does not call
	 * onUpgrade then.
	 */
	private void migrateLegacyData(SQLiteDatabase db, int oldVersion) {
		if (oldVersion < 27) {
			// Each call receives the db being upgraded, the account read through
			// UserInfoDao.getUserString, and one of the strings "2", "4" and "5". Passing db keeps
			// the work on the connection the upgrade already holds. Opening this helper's database
			// again from inside onUpgrade fails with a recursive-open error.
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "2");
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "4");
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "5");
			// Both group tables are cleared together, so no member rows outlive their group rows.
			BaseDao.clearTable(db, "table_group");
			BaseDao.clearTable(db, "table_group_member");
		}
	}
}
