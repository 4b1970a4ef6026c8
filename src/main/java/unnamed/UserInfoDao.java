package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ContributionModel;
import com.alvetia.lovehotel.model.FootprintListModel;
import com.alvetia.lovehotel.model.MineAlbumModel;
import com.alvetia.lovehotel.model.UserInfoModel;
import com.alvetia.lovehotel.model.UserTagsListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息操作类
 */
public class UserInfoDao extends BaseDao {

	/**
	 * 保存个人信息
	 * @param db
	 * @param data
	 * */
	public static void saveUserInfo(SQLiteDatabase db,UserInfoModel.Data data){
		// Any exception is caught below and only printed, including one from a null data argument
		// or a footprint entry that is null, so callers get no signal that the save partly or
		// wholly failed.
		try {
			// Holding the database monitor for the whole sequence keeps other methods here that
			// lock the same object from running between the clearTable calls and the re-inserts.
			synchronized (db) {
				//先清空足迹、标签、荣耀表 再插入
				clearTable(db, "table_footprint_list");
				clearTable(db, "table_usertags_list");
				clearTable(db, "table_contribution");

				List<FootprintListModel.DataEntity> footprintListModelList = data.getFootprintList();
				
				// values gathers the table_user_info columns; it is written only after the child
				// tables, once invisible, is_third_login and is_login have also been added.
				ContentValues values = new ContentValues();
				values.put("user_id", data.getUserID());
				values.put("Token", data.getToken());
				values.put("nickname", data.getNickName());
				values.put("mobile", data.getMobile());
				values.put("account", data.getAccount());
				values.put("password", data.getPassword());
				values.put("age", data.getAge());
				values.put("sex", data.getSex());
				values.put("address", data.getAddress());
				values.put("signature", data.getSignature());
				values.put("area", data.getArea());
				values.put("province", data.getProvince());
				values.put("city", data.getCity());
				values.put("avatar", data.getAvatar());
				values.put("thriLoginAvatar", data.getThriLoginAvatar());
				values.put("avatartype", data.getAvatarType());
				values.put("hobbies", data.getHobbies());
				values.put("occupation", data.getOccupation());
				values.put("blood_type", data.getBloodType());
				values.put("vip_level", data.getVipLevel());
				values.put("vip_level_img", data.getVipLevelImg());
				values.put("birthday", data.getBirthday());
				values.put("email", data.getEmail());
				values.put("frequent_place", data.getFrequentPlace());
				values.put("constellation", data.getConstellation());
				values.put("mebid", data.getMebId());
				values.put("mebname", data.getMebName());
				values.put("mebtypeid", data.getMebTypeId());
				values.put("provider", data.getProvider());
				values.put("imageauth", data.getAuthStatus());
				values.put("attentioncount", data.getAttentionCount());
				values.put("FOOTPRINT", data.getFootprint());
				values.put("shareh5", data.getShareH5());
				values.put("showh5", data.getShowH5());
				values.put("commonpoint", data.getCommonPoint());
				values.put("commonpointcode", data.getCommonPointCode());
				values.put("frequentplacestr", data.getFrequentPlaceStr());
				values.put("distance", data.getDistance());
				values.put("onlinestatus", data.getOnlineStatus());
				values.put("dynamiccount", data.getDynamicCount());
				values.put("followcount", data.getFollowCount());
				values.put("authstatuscode", data.getAuthStatusCode());
				values.put("level", data.getUserLevel());
				values.put("userexperience", data.getUserExperience());
				values.put("userdiffer", data.getUserDiffer());
				values.put("vip", data.getIsVIP());
				values.put("vipexpirationday", data.getVIPExpirationDay());
				// Money is stored as its integer part, cut at the first dot with no rounding:
				// "12.50" becomes "12" and "7" stays "7"; a null or empty value is stored as "0".
				String userMoney = data.getUserMoney();
				if (!TextUtils.isEmpty(userMoney)) {
					if (userMoney.contains(".")) {
						userMoney = userMoney.substring(0, userMoney.indexOf("."));
					}
				} else {
					userMoney = "0";
				}
				values.put("usermoney", userMoney);
				values.put("nextlevel", data.getNextLevel());
				values.put("ranktime", data.getRank_time());
				values.put("im_token", data.getIMToken());
				values.put("nobility_level", data.getNobilityLevel());
				values.put("user_ticket", data.getUserTicket());
				values.put("official_ticket", data.getOfficialTicket());
				values.put("official_money", data.getOfficialMoney());
				values.put("is_real_name", data.getIsRealName());
				values.put("can_live", data.getCanLive());
				values.put("live_code", data.getLiveCode());
				values.put("push_url", data.getPushUrl());
				values.put("user_sub_money", data.getUserSubMoney());
				values.put("put_money", data.getPutMoney());
				values.put("nobility_ex_day", data.getNobilityExDay());
				// Inverted flag encoding: true is stored as 0 and false as 1, matching the "== 0"
				// checks in loadUserInfo; is_admin and is_stranger follow the same rule.
				values.put("is_mystery", data.isMystery() ? 0 : 1);
				
				values.put("is_admin", data.isAdmin() ? 0 : 1);
				values.put("is_stranger", data.isStranger() ? 0 : 1);
				//保存足迹数据
				if (footprintListModelList != null && footprintListModelList.size() > 0) {
					// One ContentValues is reused for every footprint; each iteration puts the
					// same seven keys, so every insert carries only the current entry's values.
					ContentValues footprintValues = new ContentValues();
					for (int i = 0; i < footprintListModelList.size(); i++) {
						FootprintListModel.DataEntity dataEntity = footprintListModelList.get(i);
						footprintValues.put("user_id", dataEntity.getUserID());
						footprintValues.put("hotel_code", dataEntity.getHotelCode());
						footprintValues.put("hotel_name", dataEntity.getHotelName());
						// is_select uses the same 0-for-true encoding that loadFootprints
						// reverses.
						if (dataEntity.isSelect()) {
							footprintValues.put("is_select", 0);
						} else {
							footprintValues.put("is_select", 1);
						}
						footprintValues.put("latitude", dataEntity.getLatitude());
						footprintValues.put("longitude", dataEntity.getLongitude());
						footprintValues.put("address", dataEntity.getAddress());
						
		                // The insert result is not checked; a row that fails to insert (insert
		                // returns -1) is skipped and the loop continues.
		                db.insert("table_footprint_list", null, footprintValues);
		            }
					footprintValues.clear();
				}
				
				//保存TageList数据
				if (data.getTagList() != null ) {
					// Tags are flattened to one row per tag that carries its group's code and
					// name, so a group with no tags writes no row and is gone on reload. user_id
					// here comes from the tag list object, while loadUserInfo queries tags by the
					// profile's user_id, so the two must match for tags to load back.
					ContentValues tagValues = new ContentValues();
					tagValues.put("user_id", data.getTagList().getUserID());
					if (data.getTagList().getGroups() != null && data.getTagList().getGroups().size() > 0) {
						for (int i = 0; i < data.getTagList().getGroups().size(); i++) {
							UserTagsListViewModel.TagListEntity.GroupsEntity groupsEntity = data.getTagList().getGroups().get(i);
							// groupcode and groupname are set once per group and stay in tagValues
							// while that group's tags are inserted; the next group overwrites
							// them.
							tagValues.put("groupcode", groupsEntity.getGroupCode());
							tagValues.put("groupname", groupsEntity.getGroupName());
							
							
							if (groupsEntity.getTags() != null && groupsEntity.getTags().size() > 0) {
								for (int j = 0; j < groupsEntity.getTags().size(); j++ ) {
									UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity tagsEntity = groupsEntity.getTags().get(j);
									tagValues.put("tagname", tagsEntity.getTagName());
									tagValues.put("usertags_id", tagsEntity.getID());
									// issys is stored as 0 for system tags and 1 otherwise,
									// reversed by the "== 0" check when tags are read.
									if (tagsEntity.isIsSys()) {
										tagValues.put("issys", 0);
									} else {
										tagValues.put("issys", 1);
									}

					                db.insert("table_usertags_list", null, tagValues);
								}
							}
						}
						
					}
					tagValues.clear();
				}

				// Each contribution entry becomes one row under the profile's user_id, with the
				// listed person's own id kept separately in contribution_user_id; user_id is put
				// once before the loop and stays in every insert.
				List<ContributionModel> model = data.getHonorList();
				if (model != null && model.size() > 0){
					ContentValues mContributionValues = new ContentValues();
					mContributionValues.put("user_id",data.getUserID());
					for (int i = 0; i < model.size(); i ++){
						ContributionModel mModel =  model.get(i);
						mContributionValues.put("contribution_user_id",mModel.getUserID());
						mContributionValues.put("user_name",mModel.getUserName());
						mContributionValues.put("avatar",mModel.getAvatar());
						mContributionValues.put("sex",mModel.getSex());
						mContributionValues.put("is_vip",mModel.getIsVIP());
						mContributionValues.put("nobility_level",mModel.getNobilityLevel());
						mContributionValues.put("is_mystery",mModel.isMystery() ? 0 : 1);
						mContributionValues.put("money",mModel.getMoney());
						db.insert("table_contribution", null, mContributionValues);
					}
					mContributionValues.clear();

				}

				// invisible and is_third_login also use the 0-for-true encoding.
				if (data.getInvisible()) {
					values.put("invisible", 0);
				} else {
					values.put("invisible", 1);
				}

				if (data.isThirdLogin()){
					values.put("is_third_login",0);
				} else {
					values.put("is_third_login",1);
				}
				
				
				// 0 marks this user as the logged-in one; getUserString, getUserInt, getUserFlag
				// and updateUserField all select rows by is_login = 0.
				values.put("is_login", 0);
				
				// Choosing update or insert by user_id means repeated saves of the same user keep
				// a single profile row for them instead of adding duplicates.
				if (hasUser(data.getUserID())) {
					Logger.log("已存在用户，更新数据");
					db.update("table_user_info", values, "user_id=?",
							new String[] { data.getUserID() });
				}else {
					Logger.log("不存在用户，插入数据");
					db.insert("table_user_info", null, values);
				}
				
				//更新个人相册图片列表
				if (data.getAlbums() != null && data.getAlbums().size() > 0) {
					// Reached only when the album list is non-empty; with a null or empty list the
					// stored album rows are not touched here.
					saveUserAlbums(data.getUserID(), data.getAlbums());
				}
				// After this the lock section ends and logoutOtherUsers sets is_login to 1 on
				// every row with a different user_id, leaving this user as the logged-in one; it
				// is skipped if any earlier step threw.
				values.clear();
			}
			
			//设置其他用户为登出状态
			logoutOtherUsers(data.getUserID());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载个人信息
	 * @param db
	 * */
	public static UserInfoModel.Data loadUserInfo(SQLiteDatabase db) {
		// data starts empty and is returned even when no row matches or an error occurs, so
		// callers get a Data object with unset fields rather than null.
		UserInfoModel.Data data = new UserInfoModel.Data();
		Cursor cursor = null;
		try {
			synchronized (db) {
				// Every profile row is scanned, but only rows with is_login 0 fill data; if more
				// than one such row exists, each overwrites the previous one's fields and the last
				// one wins.
				cursor = db.rawQuery("SELECT * FROM table_user_info", null);
				// tagsCode holds the group code of the previous tag row; it is declared outside
				// the loop over profile rows, so it carries over if several logged-in rows are
				// read.
				String tagsCode = "";
				while (cursor.moveToNext()) {

					if (cursor.getInt(cursor
							.getColumnIndexOrThrow("is_login")) == 0) {
						data.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
						data.setToken(cursor.getString(cursor.getColumnIndexOrThrow("Token")));
						data.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
						data.setMobile(cursor.getString(cursor.getColumnIndexOrThrow("mobile")));
						data.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
						data.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
						data.setAge(cursor.getInt(cursor.getColumnIndexOrThrow("age")));
						data.setSex(cursor.getString(cursor.getColumnIndexOrThrow("sex")));
						data.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
						data.setSignature(cursor.getString(cursor.getColumnIndexOrThrow("signature")));
						data.setArea(cursor.getString(cursor.getColumnIndexOrThrow("area")));
						data.setProvince(cursor.getString(cursor.getColumnIndexOrThrow("province")));
						data.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
						data.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
						data.setThriLoginAvatar(cursor.getString(cursor.getColumnIndexOrThrow("thriLoginAvatar")));
						data.setAvatarType(cursor.getInt(cursor.getColumnIndexOrThrow("avatartype")));
						data.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
						data.setBloodType(cursor.getString(cursor.getColumnIndexOrThrow("blood_type")));
						data.setOccupation(cursor.getString(cursor.getColumnIndexOrThrow("occupation")));
						data.setConstellation(cursor.getString(cursor.getColumnIndexOrThrow("constellation")));
						data.setFrequentPlace(cursor.getString(cursor.getColumnIndexOrThrow("frequent_place")));
						data.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
						data.setHobbies(cursor.getString(cursor.getColumnIndexOrThrow("hobbies")));
						data.setVipLevel(cursor.getInt(cursor.getColumnIndexOrThrow("vip_level")));
						data.setVipLevelImg(cursor.getString(cursor.getColumnIndexOrThrow("vip_level_img")));
						data.setMebId(cursor.getString(cursor.getColumnIndexOrThrow("mebid")));
						data.setMebName(cursor.getString(cursor.getColumnIndexOrThrow("mebname")));
						data.setMebTypeId(cursor.getString(cursor.getColumnIndexOrThrow("mebtypeid")));
						data.setProvider(cursor.getString(cursor.getColumnIndexOrThrow("provider")));
						data.setAuthStatus(cursor.getString(cursor.getColumnIndexOrThrow("imageauth")));
						data.setAttentionCount(cursor.getInt(cursor.getColumnIndexOrThrow("attentioncount")));
						data.setFootprint(cursor.getString(cursor.getColumnIndexOrThrow("FOOTPRINT")));
						data.setShareH5(cursor.getString(cursor.getColumnIndexOrThrow("shareh5")));
						data.setShowH5(cursor.getString(cursor.getColumnIndexOrThrow("showh5")));
						data.setCommonPoint(cursor.getString(cursor.getColumnIndexOrThrow("commonpoint")));
						data.setCommonPointCode(cursor.getString(cursor.getColumnIndexOrThrow("commonpointcode")));
						data.setFrequentPlaceStr(cursor.getString(cursor.getColumnIndexOrThrow("frequentplacestr")));
						data.setDistance(cursor.getString(cursor.getColumnIndexOrThrow("distance")));
						data.setOnlineStatus(cursor.getString(cursor.getColumnIndexOrThrow("onlinestatus")));
						data.setDynamicCount(cursor.getInt(cursor.getColumnIndexOrThrow("dynamiccount")));
						data.setFollowCount(cursor.getInt(cursor.getColumnIndexOrThrow("followcount")));
						data.setAuthStatusCode(cursor.getInt(cursor.getColumnIndexOrThrow("authstatuscode")));
						data.setUserLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
						data.setUserExperience(cursor.getInt(cursor.getColumnIndexOrThrow("userexperience")));
						data.setUserDiffer(cursor.getInt(cursor.getColumnIndexOrThrow("userdiffer")));
						data.setIsVIP(cursor.getInt(cursor.getColumnIndexOrThrow("vip")));
						data.setVIPExpirationDay(cursor.getInt(cursor.getColumnIndexOrThrow("vipexpirationday")));
						// Money is cut to its integer part on reading as well, so a stored "30.0"
						// is returned as "30"; null or empty values pass through unchanged.
						String userMoney = cursor.getString(cursor.getColumnIndexOrThrow("usermoney"));
						if(!TextUtils.isEmpty(userMoney) && userMoney.contains(".")){
							userMoney = userMoney.substring(0, userMoney.indexOf("."));

						}
						data.setUserMoney(userMoney);
						data.setNextLevel(cursor.getInt(cursor.getColumnIndexOrThrow("nextlevel")));
						data.setRank_time(cursor.getString(cursor.getColumnIndexOrThrow("ranktime")));
						data.setIMToken(cursor.getString(cursor.getColumnIndexOrThrow("im_token")));
						data.setNobilityLevel(cursor.getInt(cursor.getColumnIndexOrThrow("nobility_level")));
						data.setUserTicket(cursor.getInt(cursor.getColumnIndexOrThrow("user_ticket")));
						data.setOfficialTicket(cursor.getInt(cursor.getColumnIndexOrThrow("official_ticket")));
						data.setOfficialMoney(cursor.getInt(cursor.getColumnIndexOrThrow("official_money")));
						data.setIsRealName(cursor.getInt(cursor.getColumnIndexOrThrow("is_real_name")));
						data.setCanLive(cursor.getInt(cursor.getColumnIndexOrThrow("can_live")));
						data.setLiveCode(cursor.getInt(cursor.getColumnIndexOrThrow("live_code")));
						data.setPushUrl(cursor.getString(cursor.getColumnIndexOrThrow("push_url")));
						data.setUserSubMoney(cursor.getInt(cursor.getColumnIndexOrThrow("user_sub_money")));
						data.setPutMoney(cursor.getInt(cursor.getColumnIndexOrThrow("put_money")));
						data.setNobilityExDay(cursor.getInt(cursor.getColumnIndexOrThrow("nobility_ex_day")));
						// Flags are decoded with "== 0", the inverse of the 0-for-true encoding in
						// saveUserInfo.
						data.setMystery(cursor.getInt(cursor.getColumnIndexOrThrow("is_mystery")) == 0);
						
						data.setAdmin(cursor.getInt(cursor.getColumnIndexOrThrow("is_admin")) == 0);
						data.setStranger(cursor.getInt(cursor.getColumnIndexOrThrow("is_stranger")) == 0);
						if (cursor.getInt(cursor.getColumnIndexOrThrow("invisible")) == 0) {
							data.setInvisible(true);
						} else {
							data.setInvisible(false);
						}


						if (cursor.getInt(cursor.getColumnIndexOrThrow("is_third_login")) == 0){
							data.setIsThirdLogin(true);
						} else {
							data.setIsThirdLogin(false);
						}
						
						// Rows that reach this point already passed the is_login == 0 test, so
						// isLogin is always set to true here.
						if (cursor.getInt(cursor.getColumnIndexOrThrow("is_login")) == 0) {
							data.setIsLogin(true);
						} else {
							data.setIsLogin(false);
						}
						
						//加载足迹
						data.setFootprintList(loadFootprints(db, Integer.valueOf(data.getUserID())));
						
						//加载个人相册图片
						data.setAlbums(loadUserAlbums(data.getUserID()));
						
						//加载个人标签数据
						int user_id = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
						
						// user_id is parsed with Integer.valueOf for the footprint and tag
						// lookups; a non-numeric id throws NumberFormatException, which the outer
						// catch prints, leaving data with the fields already set.
						UserTagsListViewModel.TagListEntity mTagListEntity = new UserTagsListViewModel.TagListEntity();
						
						List<UserTagsListViewModel.TagListEntity.GroupsEntity> mGroupsEntityList = new ArrayList<UserTagsListViewModel.TagListEntity.GroupsEntity>();
						UserTagsListViewModel.TagListEntity.GroupsEntity mGroupsEntity = null;
						List<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity> mTagsEntityList = null;
						// Tag rows are regrouped by groupcode in one pass: consecutive rows with
						// the same code join one group, and a change of code closes the previous
						// group. The query has no ORDER BY, so this relies on the rows coming back
						// grouped the way saveUserInfo wrote them; a code that reappears after
						// another group becomes a second group with the same code.
						Cursor cursor1 = db.rawQuery("SELECT * FROM table_usertags_list WHERE user_id = " + user_id, null);
						if (cursor1 != null) {
							if (cursor1.getCount() > 0) {
								cursor1.moveToFirst();
								// Trace for rows (A,t1),(A,t2),(B,t3): row 1 differs from the
								// empty tagsCode, so group A starts with t1 and nothing is
								// flushed; row 2 matches A and adds t2; row 3 differs, so A with
								// [t1,t2] is added and group B starts with t3, which is the last
								// row and is added too, giving [A{t1,t2}, B{t3}].
								while (!cursor1.isAfterLast()) {
									UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity mTagsEntity = null;
									String groupCode = cursor1.getString(cursor1.getColumnIndexOrThrow("groupcode"));
									if (TextUtils.equals(tagsCode, groupCode)) {
										mTagsEntity = new UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity();
										mTagsEntity.setID(cursor1.getInt(cursor1.getColumnIndexOrThrow("usertags_id")));
										mTagsEntity.setIsSys(cursor1.getInt(cursor1.getColumnIndexOrThrow("issys")) == 0);
										mTagsEntity.setTagName(cursor1.getString(cursor1.getColumnIndexOrThrow("tagname")));
										mTagsEntityList.add(mTagsEntity);

										// No code change follows the final group, so it is added
										// here when the cursor is on the last row; without this
										// check the last group would be lost.
										if (cursor1.isLast()){
											mGroupsEntity.setTags(mTagsEntityList);
											mGroupsEntityList.add(mGroupsEntity);
										}
										cursor1.moveToNext();
									} else {
										// An empty tagsCode means no group is open yet, so the
										// first row has nothing to flush.
										if (!TextUtils.isEmpty(tagsCode)){
											mGroupsEntity.setTags(mTagsEntityList);
											mGroupsEntityList.add(mGroupsEntity);
										}
										mGroupsEntity = new UserTagsListViewModel.TagListEntity.GroupsEntity();
										mGroupsEntity.setGroupCode(groupCode);
										mGroupsEntity.setGroupName(cursor1.getString(cursor1.getColumnIndexOrThrow("groupname")));
										mTagsEntityList = new ArrayList<UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity>();

										mTagsEntity = new UserTagsListViewModel.TagListEntity.GroupsEntity.TagsEntity();
										mTagsEntity.setID(cursor1.getInt(cursor1.getColumnIndexOrThrow("usertags_id")));
										mTagsEntity.setIsSys(cursor1.getInt(cursor1.getColumnIndexOrThrow("issys")) == 0);
										mTagsEntity.setTagName(cursor1.getString(cursor1.getColumnIndexOrThrow("tagname")));
										mTagsEntityList.add(mTagsEntity);
										if (cursor1.isLast()){
											mGroupsEntity.setTags(mTagsEntityList);
											mGroupsEntityList.add(mGroupsEntity);
										}
										cursor1.moveToNext();
									}

									// This is updated after both branches so the next row is
									// compared against this row's group code.
									tagsCode = groupCode;
								}
								// The tag list is attached only when the user has at least one tag
								// row; otherwise data keeps its default tag list.
								mTagListEntity.setUserID(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("user_id"))));
								mTagListEntity.setGroups(mGroupsEntityList);
								data.setTagList(mTagListEntity);
							}
							cursor1.close();
						}

						//加载个人荣耀列表
						data.setHonorList(loadContributions(db,data.getUserID()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}
	
	/**
	 * 获取当前用户某字符串字段（user_id为空时返回"0"）
	 * @param name （传入的是需要获取的数据字段名称）
	 * */
	public static String getUserString(String name){
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		String value = "";
		try {
			synchronized (db) {
				// name is concatenated into the SQL as a column name, so it must be a real column
				// of table_user_info; an unknown name makes rawQuery throw, and the catch then
				// yields "" (or "0" for user_id).
				cursor = db.rawQuery("SELECT " + name + " FROM table_user_info where is_login = 0", null);
				// If several rows have is_login 0, the value from the last one is returned; with
				// no such row, value stays "".
				while (cursor.moveToNext()) {
						value = cursor.getString(cursor.getColumnIndexOrThrow(name));
					if (TextUtils.isEmpty(value) && TextUtils.equals("user_id", name)) {
						value = "0";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (TextUtils.equals("user_id", name)) {
				value = "0";
			}
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// The user_id fallback is applied again on return so every path, including a NULL column
		// value, gives "0" instead of an empty id for that field.
		return  TextUtils.isEmpty(value) && TextUtils.equals("user_id", name) ? "0" : value;
	}

	/**
	 * 获取当前用户某整形数据
	 * @param name
	 * @return
	 */
	public static int getUserInt(String name) {
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		// Returns 0 when no row has is_login 0 or the query fails, so a stored 0 cannot be told
		// apart from a missing value.
		int value = 0;
		try {
			synchronized (db) {
				// name is concatenated as a column name, as in getUserString, and the last
				// logged-in row wins.
				cursor = db.rawQuery("SELECT " + name + " FROM table_user_info where is_login = 0", null);
				while (cursor.moveToNext()) {
					value = cursor.getInt(cursor.getColumnIndexOrThrow(name));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return  value;
	}
	
	/**
	 * 保存个人相册图片列表
	 * @param userId
	 * @param list
	 * */
	public static void saveUserAlbums(String userId, List<MineAlbumModel.DataEntity.PhotosEntity> list ){
		try {
			SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
			// clearTable receives only the table name, with no user filter, and runs before this
			// method takes the lock; every row written after it is tagged with userId.
			clearTable(db, "table_user_albums");
			synchronized (db) {
				// A null list throws NullPointerException here and the catch prints it; otherwise
				// one row is inserted per photo, under the column names that loadUserAlbums reads
				// back.
				for (int i = 0; i < list.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("user_id", userId);
					values.put("image_id", list.get(i).getID());
					values.put("normal_url", list.get(i).getNormalUrl());
					values.put("thumbnai_url", list.get(i).getThumbnailUrl());
										
	                db.insert("table_user_albums", null, values);
					values.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载个人相册图片
	 * */
	public static List<MineAlbumModel.DataEntity.PhotosEntity> loadUserAlbums(String userId){
		Cursor cursor = null;
		List<MineAlbumModel.DataEntity.PhotosEntity> list = new ArrayList<>();
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				// Unlike the footprint and contribution loaders, userId is bound as a parameter;
				// an empty list is returned when the user has no rows or the query fails.
				cursor = db.rawQuery("SELECT * FROM table_user_albums where user_id = ?", new String[]{userId});
				while (cursor.moveToNext()) {
					MineAlbumModel.DataEntity.PhotosEntity item = new MineAlbumModel.DataEntity.PhotosEntity();
					item.setID(cursor.getInt(cursor.getColumnIndexOrThrow("image_id")));
					item.setNormalUrl(cursor.getString(cursor.getColumnIndexOrThrow("normal_url")));
					item.setThumbnailUrl(cursor.getString(cursor.getColumnIndexOrThrow("thumbnai_url")));
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 加载userInfo中的足迹数据
	 * @param db
	 * @param userId
	 * @return 足迹列表
	 * */
	public static ArrayList<FootprintListModel.DataEntity> loadFootprints(SQLiteDatabase db, int userId) {
		// There is neither a lock nor a try here; loadUserInfo calls this while holding the db
		// monitor and inside its own try.
		ArrayList<FootprintListModel.DataEntity> footprintListViewModelList = new ArrayList<>();
		// userId is an int, so concatenating it into the SQL gives a plain number literal.
		Cursor cursor = db.rawQuery("SELECT * FROM table_footprint_list WHERE user_id = " + userId, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FootprintListModel.DataEntity dataEntity = new FootprintListModel.DataEntity();
			dataEntity.setUserID(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
			dataEntity.setHotelCode(cursor.getInt(cursor.getColumnIndexOrThrow("hotel_code")));
			dataEntity.setHotelName(cursor.getString(cursor.getColumnIndexOrThrow("hotel_name")));
			// is_select 0 decodes to selected, the reverse of saveUserInfo's encoding.
			if (cursor.getInt(cursor.getColumnIndexOrThrow("is_select")) == 0) {
				dataEntity.setSelect(true);
			}else {
				dataEntity.setSelect(false);
			}
			dataEntity.setLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
			dataEntity.setLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
			dataEntity.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));

			footprintListViewModelList.add(dataEntity);

			cursor.moveToNext();
		}
		cursor.close();
		return footprintListViewModelList;
	}


	/**
	 * 加载荣耀列表数据
	 * @param db
	 * @param userId
	 * @return
	 */
	public static ArrayList<ContributionModel> loadContributions(SQLiteDatabase db, String userId){
		ArrayList<ContributionModel> contributionList = new ArrayList<>();
		// userId is a String spliced straight into the WHERE clause, so it is expected to hold a
		// numeric id such as "123"; like loadFootprints, this method neither locks nor catches and
		// leaves both to the caller.
		Cursor cursor = db.rawQuery("SELECT * FROM table_contribution WHERE user_id = " + userId,null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){
			ContributionModel mContributionModel = new ContributionModel();
			mContributionModel.setUserID(cursor.getInt(cursor.getColumnIndexOrThrow("contribution_user_id")));
			mContributionModel.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("user_name")));
			mContributionModel.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
			mContributionModel.setSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
			mContributionModel.setIsVIP(cursor.getInt(cursor.getColumnIndexOrThrow("is_vip")));
			mContributionModel.setNobilityLevel(cursor.getInt(cursor.getColumnIndexOrThrow("nobility_level")));
			// is_mystery is decoded with "== 0", matching the 0-for-true encoding used when
			// contributions are saved.
			mContributionModel.setMystery(cursor.getInt(cursor.getColumnIndexOrThrow("is_mystery")) == 0 );
			mContributionModel.setMoney(cursor.getInt(cursor.getColumnIndexOrThrow("money")));

			contributionList.add(mContributionModel);
			cursor.moveToNext();
		}
		cursor.close();
		return contributionList;

	}




	
	/**
	 * 获取当前用户某标志字段（值为0表示true）
	 * @param name （传入的是需要获取的数据字段名称）
	 * */
	public static boolean getUserFlag(String name){
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		// false is returned when no logged-in row exists or the query fails, so a missing value
		// reads the same as a flag stored as 1.
		boolean flag = false;
		try {
			synchronized (db) {
				cursor = db.rawQuery("SELECT " + name + " FROM table_user_info where is_login = 0", null);
				while (cursor.moveToNext()) {
					
					// The column is decoded with the 0-for-true rule, and the last logged-in row
					// wins.
					flag = cursor.getInt(cursor.getColumnIndexOrThrow(name)) == 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 更新当前用户的用户任意字段
	 * @param key (字段)
	 * @param value (值)
	 * */
	public static void updateUserField(String key , Object value){		
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {				
				// key goes into the SQL as a column name, while value is bound as a parameter
				// after String.valueOf, so 5 is stored as "5" and a null value as the text "null";
				// every row with is_login 0 is updated.
				String update = "update table_user_info set "+key +" = ? where is_login = 0"; 
				Logger.log(update);
				db.execSQL(update, new Object[]{ String.valueOf(value) });	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * 验证是否存在已存在的userId
	 * @param userId
	 * @return true(表示存在用户userID) false(表示不存在用户userID)
	 * */
	public static boolean hasUser(String userId){		
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		boolean result = false;
		Cursor cursor =null;
		try {
			synchronized (db) {
				 // The id is bound as a parameter, and the result is true as soon as at least one
				 // row with this user_id exists.
				 cursor = db.rawQuery("select * from table_user_info where user_id = ? ", new String[]{userId});
				if (cursor !=null) {
					if (cursor.getCount() != 0) {
						result = true;
						Logger.log("result》》》》有数据");
					}
				}else {
					result = false;
				}
				Logger.log("result>>>"+result+" userID>>>>"+userId+" getCount》》》》"+cursor.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Errors are caught and printed and leave the result false, which makes saveUserInfo
		// insert rather than update.
		return result;
	}
	
	/**
	 * 将别的用户退出
	 * @param userID
	 * */
	public static void logoutOtherUsers(String userID){
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		
		try {
			synchronized (db) {
				// In SQL, "<>" never matches a NULL user_id, so such rows keep their is_login
				// value. A null userID is bound as the text "null" by String.valueOf, which logs
				// out every row with a non-null id.
				String updateSQL = "update table_user_info set is_login = 1  where user_id <> ?";
				Logger.log(updateSQL);
				db.execSQL(updateSQL, new Object[]{ String.valueOf(userID) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新个人评分的更新期
	 * @param userId
	 */
	public static void updateRankTime(String userId){
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		// Only the part before the first space of the current time string is kept, so "D T"
		// becomes "D". These lines sit outside the try, so a time string with no space makes
		// substring throw StringIndexOutOfBoundsException out of this method.
		String sysTime = TimeUtil.getCurrentTime();
		sysTime = sysTime.substring(0, sysTime.indexOf(" "));
		try {
			synchronized (db){
				// ranktime is updated by user_id, not by is_login, so it can be set for any stored
				// user.
				if (!TextUtils.isEmpty(sysTime)){
					db.execSQL("update table_user_info set ranktime=? where user_id=?",
							new Object[]{ sysTime, String.valueOf(userId) });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断评分时间是否已经进入更新期
	 * @param userId
	 * @return
	 */
	public static boolean isRankTimeChanged(String userId) {
		boolean result = false;
		// The id "0", which getUserString returns when user_id is missing, is treated as unchanged
		// without querying.
		if (TextUtils.equals("0", userId)) 
			return false;
		
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		Cursor cursor = null;
		String rankTime = "";
		try {
			synchronized (db) {
				// LIMIT 1 reads at most one row; a missing row or a NULL value leaves rankTime
				// empty.
				cursor = db.rawQuery("SELECT ranktime FROM table_user_info WHERE user_id = ? LIMIT 1",
						new String[]{ String.valueOf(userId) });		
				while (cursor.moveToNext()) {
					rankTime = cursor.getString(cursor.getColumnIndexOrThrow("ranktime"));
					if (TextUtils.isEmpty(rankTime)){
						rankTime = "";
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
		
		// An empty stored rank time counts as changed, so a user with no record is treated as due.
		// Otherwise the result is true whenever the stored value differs from the current time's
		// part before the first space, cut the same way as in updateRankTime.
		if (TextUtils.isEmpty(rankTime)){
			result = true;
		}else {
			String sysTime = TimeUtil.getCurrentTime();
			// This is the same cut as in updateRankTime, and it is outside the try, so a time
			// string with no space throws from here.
			sysTime = sysTime.substring(0, sysTime.indexOf(" "));
			if (!TextUtils.isEmpty(sysTime)){
				result = !TextUtils.equals(rankTime, sysTime);
			}else {
				result = true;
			}
		}
		return  result;
	}
	
	/**
	 * 获取用户的评分时间记录
	 * @param userId
	 * @return
	 */
	public static String getRankTime(String userId) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		Cursor cursor = null;
		String rankTime = "";
		try {
			synchronized (db) {
				// Without LIMIT, the last matching row wins if a user_id appears more than once;
				// "" is returned when no row exists, the value is NULL or the query fails.
				cursor = db.rawQuery("SELECT ranktime FROM table_user_info WHERE user_id = ?",
						new String[]{ String.valueOf(userId) });		
				while (cursor.moveToNext()) {
					rankTime = cursor.getString(cursor.getColumnIndexOrThrow("ranktime"));
					if (TextUtils.isEmpty(rankTime)){
						rankTime = "";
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
		
		return  rankTime;
	}
}
