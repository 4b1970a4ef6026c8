package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private String createTablePrefix = "create table IF NOT EXISTS";
	private String primaryKeyColumn = "id INTEGER primary key autoincrement";
	private static int version = 51; // 备注：主键使用 id

	public DatabaseHelper(Context context) {
		super(context, AppInfo.getDatabaseName(), null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append(" " + primaryKeyColumn + ",");
		sb.append(" user_id TEXT, Token TEXT, nickname TEXT, mobile TEXT,");
		sb.append(" account TEXT, password TEXT, age INTEGER, sex TEXT,");
		sb.append(" address TEXT, signature TEXT, area TEXT, province TEXT,");
		sb.append(" city TEXT, avatar TEXT, thriLoginAvatar TEXT,");
		sb.append(" avatartype INTEGER, birthday TEXT, blood_type TEXT,");
		sb.append(" frequent_place TEXT, occupation TEXT, hobbies TEXT,");
		sb.append(" invisible INTEGER, email TEXT, constellation TEXT,");
		sb.append(" vip_level INTEGER, vip_level_img TEXT, mebid TEXT,");
		sb.append(" mebname TEXT, mebtypeid TEXT, provider TEXT,");
		sb.append(" is_third_login INTEGER, is_login INTEGER, imageauth TEXT,");
		sb.append(" attentioncount INTEGER, dynamiccount INTEGER, followcount INTEGER, authstatuscode INTEGER,");
		sb.append(" FOOTPRINT TEXT, shareh5 TEXT, showh5 TEXT, commonpoint TEXT,");
		sb.append(" commonpointcode TEXT, frequentplacestr TEXT, distance TEXT, onlinestatus TEXT,");
		sb.append(" level INTEGER, userexperience INTEGER, userdiffer INTEGER, usermoney TEXT,");
		sb.append(" nextlevel INTEGER, ranktime TEXT, vip INTEGER, vipexpirationday INTEGER,");
		sb.append(" im_token TEXT, nobility_level INTEGER, user_ticket INTEGER, official_ticket INTEGER, official_money INTEGER,");
		sb.append(" is_real_name INTEGER, can_live INTEGER, live_code INTEGER, push_url TEXT,");
		sb.append(" user_sub_money INTEGER, nobility_ex_day INTEGER, is_mystery INTEGER, is_admin INTEGER,");
		sb.append(" is_stranger INTEGER, put_money INTEGER );");
		String sql = createTablePrefix + " table_user_info (" + sb.toString();
		db.execSQL(sql);
		StringBuilder sb2 = new StringBuilder();
		sb2.append(" " + primaryKeyColumn + ",");
		sb2.append(" user_id TEXT, image_id TEXT, normal_url TEXT,");
		sb2.append(" thumbnai_url TEXT );");
		String sql2 = createTablePrefix + " table_user_albums (" + sb2.toString();
		db.execSQL(sql2);
		StringBuilder sb3 = new StringBuilder();
		sb3.append(" " + primaryKeyColumn + ",");
		sb3.append(" user_id TEXT, group_id TEXT, group_name TEXT,");
		sb3.append(" group_avatar TEXT, group_profiles TEXT, group_number TEXT, is_alert INTEGER );");
		String sql3 = createTablePrefix + " table_group (" + sb3.toString();
		db.execSQL(sql3);
		StringBuilder sb4 = new StringBuilder();
		sb4.append(" " + primaryKeyColumn + ",");
		sb4.append(" user_id TEXT, group_id TEXT, user_jid TEXT,");
		sb4.append(" nickname TEXT, avatar TEXT, power INTEGER );");
		String sql4 = createTablePrefix + " table_group_member (" + sb4.toString();
		db.execSQL(sql4);
		StringBuilder sb5 = new StringBuilder();
		sb5.append(" " + primaryKeyColumn + ",");
		sb5.append(" msg_id TEXT, user_id TEXT, ver INTEGER,");
		sb5.append(" os TEXT, receive_from TEXT , send_to TEXT, group_id TEXT,");
		sb5.append(" group_name TEXT, nickname TEXT, avatar TEXT, content TEXT,");
		sb5.append(" chat_type TEXT, file_path TEXT, group_avatar TEXT,");
		sb5.append(" content_type INTEGER, send_state INTEGER, burn_state INTEGER, burn_time INTEGER,");
		sb5.append(" record_time INTEGER, read_state INTEGER, msg_from INTEGER, is_answer INTEGER,");
		sb5.append(" time TEXT, sex INTEGER, city TEXT, fromuser_isauth INTEGER, latitude TEXT, longitude TEXT, msg_version INTEGER, city_tag TEXT,");
		sb5.append(" msg_aiteuserlist TEXT, msg_isvip INTEGER );");
		String sql5 = createTablePrefix + " table_msg_chat (" + sb5.toString();
		db.execSQL(sql5);
		StringBuilder sb6 = new StringBuilder();
		sb6.append(" " + primaryKeyColumn + ",");
		sb6.append(" user_id TEXT, ver INTEGER, os TEXT,");
		sb6.append(" receive_from TEXT, send_to TEXT, nickname TEXT, avatar TEXT,");
		sb6.append(" content TEXT, content_type INTEGER, message_type INTEGER,");
		sb6.append(" chat_type TEXT, un_read_amount INTEGER, send_state INTEGER,");
		sb6.append(" burn_state INTEGER, msg_from INTEGER, time TEXT,");
		sb6.append(" msg_related_id TEXT, msg_related_parent_id TEXT, sex INTEGER,");
		sb6.append(" city TEXT, fromuser_isauth INTEGER, latitude TEXT, longitude TEXT, msg_version INTEGER, city_tag TEXT, msg_aiteuserlist TEXT, ishaveatme INTEGER, msg_isvip INTEGER );");
		String sql6 = createTablePrefix + " table_msg_list (" + sb6.toString();
		db.execSQL(sql6);
		StringBuilder sb7 = new StringBuilder();
		sb7.append(" " + primaryKeyColumn + ",");
		sb7.append(" user_id TEXT, group_id TEXT, group_name TEXT );");
		String sql7 = createTablePrefix + " table_mul_hotel (" + sb7.toString();
		db.execSQL(sql7);
		StringBuilder sb8 = new StringBuilder();
		sb8.append(" " + primaryKeyColumn + ",");
		sb8.append(" user_id TEXT, msg_id INTEGER, msg_group_id INTEGER,");
		sb8.append(" msg_group_name TEXT, msg_group_icon TEXT, msg_type INTEGER,");
		sb8.append(" msg_content TEXT, msg_type_name TEXT, msg_related_id TEXT,");
		sb8.append(" msg_related_id_desc TEXT, msg_related_parent_id TEXT, parent_id_desc TEXT,");
		sb8.append(" msg_title TEXT, from_user_avatar TEXT, msg_add_time TEXT,");
		sb8.append(" to_account TEXT, to_userid INTEGER, fromuserid INTEGER, msg_isvip INTEGER, push_time TEXT,"
				+ " msg_img TEXT, msg_to_username TEXT, msg_from_username TEXT,"
				+ " msg_related_content TEXT );");
		String sql8 = createTablePrefix + " table_msg_push (" + sb8.toString();
		db.execSQL(sql8);
		StringBuilder sb9 = new StringBuilder();
		sb9.append(" " + primaryKeyColumn + ",");
		sb9.append(" set_user_status INTEGER, set_receive_msg INTEGER, set_group_remind INTEGER,");
		sb9.append(" set_shock_remind INTEGER, set_sound_remind INTEGER, set_is_chatactivity INTEGER,");
		sb9.append(" set_is_pushactivity INTEGER, SET_IS_FEEDBACKCHATACTIVITY INTEGER, SET_IS_OFFICIALSECRETARYACTIVITY INTEGER, set_display_content INTEGER );");
		String sql9 = createTablePrefix + " table_setting (" + sb9.toString();
		db.execSQL(sql9);
		StringBuilder sb10 = new StringBuilder();
		sb10.append(" " + primaryKeyColumn + ",");
		sb10.append(" user_id TEXT, latitude TEXT, longitude TEXT, city TEXT, location_city TEXT, district TEXT,");
		sb10.append(" province TEXT, country TEXT, street TEXT, streetnum TEXT, citycode TEXT, adcode TEXT, address TEXT );");
		String sql10 = createTablePrefix + " table_location (" + sb10.toString();
		db.execSQL(sql10);
		StringBuilder sb11 = new StringBuilder();
		sb11.append(" " + primaryKeyColumn + ",");
		sb11.append(" type_id INTEGER, name TEXT, default_title TEXT, sort_no INTEGER, code TEXT, image TEXT );");
		String sql11 = createTablePrefix + " table_activity_type (" + sb11.toString();
		db.execSQL(sql11);
		StringBuilder sb12 = new StringBuilder();
		sb12.append(" " + primaryKeyColumn + ",");
		sb12.append(" title TEXT, type TEXT, code TEXT, url TEXT, isfixed INTEGER, sort_no INTEGER, isSelector INTEGER );");
		String sql12 = createTablePrefix + " table_discoverytab_type (" + sb12.toString();
		db.execSQL(sql12);
		StringBuilder sb13 = new StringBuilder();
		sb13.append(" " + primaryKeyColumn + ",");
		sb13.append(" dynamic_id INTEGER, content TEXT, user_id INTEGER, usernickname TEXT, useravatar TEXT,");
		sb13.append(" createdate TEXT, images TEXT, islike INTEGER, likecount INTEGER, commentcount INTEGER,");
		sb13.append(" hotelid INTEGER, hotelname TEXT, isexpand INTEGER, height INTEGER, shareurl TEXT );");
		String sql13 = createTablePrefix + " table_dynamic_list (" + sb13.toString();
		db.execSQL(sql13);
		StringBuilder sb14 = new StringBuilder();
		sb14.append(" " + primaryKeyColumn + ",");
		sb14.append(" hotel_id INTEGER, hotel_name TEXT, hotel_address TEXT, hotel_imgs TEXT, hotel_distance TEXT,");
		sb14.append(" people_num INTEGER, hotel_longitude TEXT, hotel_latitude TEXT, pms_chain_id INTEGER,");
		sb14.append(" hotel_distance_tag TEXT, hotel_is_activities INTEGER, near_people_num INTEGER, hotel_city TEXT, hotel_district TEXT );");
		String sql14 = createTablePrefix + " table_near_hotel (" + sb14.toString();
		db.execSQL(sql14);
		StringBuilder sb15 = new StringBuilder();
		sb15.append(" " + primaryKeyColumn + ",");
		sb15.append(" people_userid INTEGER, people_nickname TEXT, people_account TEXT, people_sex INTEGER,");
		sb15.append(" people_Age INTEGER, people_avatar TEXT, people_distance TEXT, people_logintime TEXT,");
		sb15.append(" people_latitude TEXT, people_longitude TEXT, people_signature TEXT, people_relationship_type INTEGER,");
		sb15.append(" people_cellphone TEXT );");
		String sql15 = createTablePrefix + " table_near_people (" + sb15.toString();
		db.execSQL(sql15);
		StringBuilder sb16 = new StringBuilder();
		sb16.append(" " + primaryKeyColumn + ",");
		sb16.append(" activity_id INTEGER, activity_content TEXT, activity_userid INTEGER,");
		sb16.append(" activity_usernick_name TEXT, activity_user_avatar TEXT,");
		sb16.append(" activity_end_time TEXT, activity_images TEXT, activity_isfocus INTEGER,");
		sb16.append(" activity_isjoin INTEGER, activity_comment_count INTEGER, activity_hotel_name TEXT,");
		sb16.append(" activity_distance TEXT, activity_address TEXT, activity_building_name TEXT,");
		sb16.append(" activity_cost_type TEXT, activity_focus_count INTEGER, activity_join_count INTEGER,");
		sb16.append(" activity_status TEXT, activity_title TEXT,");
		sb16.append(" activity_latitude TEXT, activity_longitude TEXT );");
		String sql16 = createTablePrefix + " table_near_activity (" + sb16.toString();
		db.execSQL(sql16);
		StringBuilder sb17 = new StringBuilder();
		sb17.append(" " + primaryKeyColumn + ",");
		sb17.append(" isfirstenter INTEGER, isfirstenter_free INTEGER, is_true INTEGER,");
		sb17.append(" isfirstlogin INTEGER );");
		String sql17 = createTablePrefix + " table_login_info (" + sb17.toString();
		db.execSQL(sql17);
		StringBuilder sb18 = new StringBuilder();
		sb18.append(" " + primaryKeyColumn + ",");
		sb18.append(" user_id TEXT, search_record TEXT, search_type TEXT );");
		String sql18 = createTablePrefix + " table_search_history (" + sb18.toString();
		db.execSQL(sql18);
		StringBuilder sb19 = new StringBuilder();
		sb19.append(" " + primaryKeyColumn + ",");
		sb19.append(" user_id INTEGER, hotel_code INTEGER, hotel_name TEXT,");
		sb19.append(" is_select INTEGER, longitude TEXT, latitude TEXT, address TEXT );");
		String sql19 = createTablePrefix + " table_footprint_list (" + sb19.toString();
		db.execSQL(sql19);
		StringBuilder sb20 = new StringBuilder();
		sb20.append(" " + primaryKeyColumn + ",");
		sb20.append(" user_id INTEGER, groupcode TEXT, groupname TEXT,");
		sb20.append(" tagname TEXT, issys INTEGER, usertags_id INTEGER );");
		String sql20 = createTablePrefix + " table_usertags_list (" + sb20.toString();
		db.execSQL(sql20);
		StringBuilder sb21 = new StringBuilder();
		sb21.append(" " + primaryKeyColumn + ",");
		sb21.append(" dynamic_id INTEGER, user_id INTEGER, dynamic_title TEXT, dynamic_content TEXT,");
		sb21.append(" dynamic_images TEXT, dynamic_address TEXT, dynamic_building_name TEXT,");
		sb21.append(" dynamic_hotel_code INTEGER, dynamic_hotel_name TEXT, dynamic_avatar TEXT,");
		sb21.append(" dynamic_nickname TEXT, dynamic_create_date TEXT, dynamic_startat TEXT,");
		sb21.append(" dynamic_endat TEXT, dynamic_limitusercount INTEGER, dynamic_cost_type INTEGER,");
		sb21.append(" dynamic_cost_type_name TEXT, dynamic_status TEXT, dynamic_type INTEGER,");
		sb21.append(" dynamic_typename TEXT, dynamic_distance TEXT, dynamic_distance_text TEXT,");
		sb21.append(" dynamic_latitude TEXT, dynamic_longitude TEXT, dynamic_dynamic_type TEXT,");
		sb21.append(" dynamic_join_count INTEGER, dynamic_focus_count INTEGER, dynamic_comment_count INTEGER,");
		sb21.append(" dynamic_like_count INTEGER, dynamic_isfocus INTEGER,");
		sb21.append(" dynamic_isjoin INTEGER, dynamic_islike INTEGER, dynamic_authstatus INTEGER, dynamic_isvip INTEGER,");
		sb21.append(" dynamic_publishaccount TEXT, tagtype TEXT, dynamic_isuserlike INTEGER, dynamic_isdynamiclike INTEGER,");
		sb21.append(" dynamic_likecount INTEGER, level INTEGER, dynamic_top_label TEXT );");
		String sql21 = createTablePrefix + " table_near_dynamic (" + sb21.toString();
		db.execSQL(sql21);
		StringBuilder sb22 = new StringBuilder();
		sb22.append(" " + primaryKeyColumn + ",");
		sb22.append(" user_id TEXT, city_id INTEGER, city_name TEXT );");
		String sql22 = createTablePrefix + " table_visited_city (" + sb22.toString();
		db.execSQL(sql22);
		StringBuilder sb23 = new StringBuilder();
		sb23.append(" " + primaryKeyColumn + ",");
		sb23.append(" user_id INTEGER, account TEXT, avatar TEXT,");
		sb23.append(" nickname TEXT );");
		String sql23 = createTablePrefix + " table_recommenduser ("
				+ sb23.toString();
		db.execSQL(sql23);
		StringBuilder sb24 = new StringBuilder();
		sb24.append(" " + primaryKeyColumn + ",");
		sb24.append(" user_id INTEGER, contribution_user_id INTEGER, user_name TEXT,");
		sb24.append(" avatar TEXT, sex INTEGER, is_vip INTEGER,");
		sb24.append(" nobility_level INTEGER, is_mystery INTEGER, money INTEGER );");
		String sql24 = createTablePrefix + " table_contribution ("
				+ sb24.toString();
		db.execSQL(sql24);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
		if (newVersion > oldVersion) {
			try {
				if (!columnExists(db, "table_setting", "set_is_chatactivity")) {
					db.execSQL("ALTER TABLE table_setting ADD set_is_chatactivity INTEGER");
				}
				if (!columnExists(db, "table_setting", "set_is_pushactivity")) {
					db.execSQL("ALTER TABLE table_setting ADD set_is_pushactivity INTEGER");
				}
				if (!columnExists(db, "table_msg_push", "to_account")) {
					db.execSQL("ALTER TABLE table_msg_push ADD to_account TEXT");
				}
				if (!columnExists(db, "table_msg_push", "to_userid")) {
					db.execSQL("ALTER TABLE table_msg_push ADD to_userid INTEGER");
				}
				if (!columnExists(db, "table_msg_push", "fromuserid")) {
					db.execSQL("ALTER TABLE table_msg_push ADD fromuserid INTEGER");
				}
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
				migrateLegacyData(db, oldVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0：只取列信息，不取数据行
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;

		} catch (Exception e) {
			Logger.e("checkColumnExists1..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	private void migrateLegacyData(SQLiteDatabase db, int oldVersion) {
		if (oldVersion < 27) {
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "2");
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "4");
			SessionMessageDao.delete(db, UserInfoDao.getUserString("account"), "5");
			BaseDao.clearTable(db, "table_group");
			BaseDao.clearTable(db, "table_group_member");
		}
	}
}
