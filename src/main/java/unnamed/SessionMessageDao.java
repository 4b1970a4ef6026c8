package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.SessionMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over table_msg_list. Every method catches Exception and only prints it, so
 * callers see a failure only as a default return value (null, a blank object, -1, 0, "" or a
 * partial list).
 */
public class SessionMessageDao extends BaseDao{

	public static void insert(SQLiteDatabase db, SessionMessage sessionMessage) {
		try {
			// Locking on db serializes these helpers only against other code that synchronizes on
			// the same SQLiteDatabase instance.
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put("user_id", sessionMessage.getUserID());
				values.put("ver", sessionMessage.getVer());
				values.put("os", sessionMessage.getOs());
				values.put("receive_from", sessionMessage.getFrom());
				values.put("send_to", sessionMessage.getTo());
				values.put("nickname", sessionMessage.getNickName());
				values.put("avatar", sessionMessage.getAvatar());
				values.put("content", sessionMessage.getContent());
				values.put("content_type", sessionMessage.getContentType());
				values.put("time", sessionMessage.getTime());
				values.put("un_read_amount", sessionMessage.getUnReadAmout());
				values.put("send_state", sessionMessage.getSendState());
				values.put("message_type", sessionMessage.getMessageType());
				values.put("msg_from", sessionMessage.getMsgFrom());
				values.put("burn_state", sessionMessage.getBurnState());
				values.put("chat_type", sessionMessage.getChatType());
				values.put("msg_related_parent_id", sessionMessage.getMsgRelatedParentId());
				values.put("msg_related_id", sessionMessage.getMsgRelatedId());
				values.put("msg_aiteuserlist", sessionMessage.getAiteUserList());
				values.put("sex", sessionMessage.getFromUserSex());
				values.put("city", sessionMessage.getFromUserCity());
				// SQLite has no boolean type, so the flag is stored as 1 or 0.
				if(sessionMessage.isFromUserIsAuth()){
					values.put("fromuser_isauth", 1);
				}else{
					values.put("fromuser_isauth", 0);
				}
				values.put("latitude", sessionMessage.getFromUserLatitude());
				values.put("longitude", sessionMessage.getFromUserLongitude());
		        values.put("msg_version", sessionMessage.getMsgVersion());
		        values.put("city_tag", sessionMessage.getCityTag());
		        values.put("ishaveatme", sessionMessage.getIsHaveATMe());
		        values.put("msg_isvip", sessionMessage.getIsVip());
		        // No check is made for an existing row. A constraint failure is reported by
		        // db.insert returning -1 rather than throwing, so the log line below still runs.
		        db.insert("table_msg_list", null, values);
		        
		        Logger.info("插入一条消息----》" + sessionMessage.toString());
				values.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites every column from sessionMessage rather than only changed fields. Use
	 * updateIntColumn or updateStringColumn to change one column.
	 */
	public static void update(SQLiteDatabase db, SessionMessage sessionMessage) {
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put("user_id", sessionMessage.getUserID());
				values.put("ver", sessionMessage.getVer());
				values.put("os", sessionMessage.getOs());
				values.put("receive_from", sessionMessage.getFrom());
				values.put("send_to", sessionMessage.getTo());
				values.put("nickname", sessionMessage.getNickName());
				values.put("avatar", sessionMessage.getAvatar());
				values.put("content", sessionMessage.getContent());
				values.put("content_type", sessionMessage.getContentType());
				values.put("time", sessionMessage.getTime());
				values.put("un_read_amount", sessionMessage.getUnReadAmout());
				values.put("send_state", sessionMessage.getSendState());
				values.put("message_type", sessionMessage.getMessageType());
				values.put("msg_from", sessionMessage.getMsgFrom());
				values.put("burn_state", sessionMessage.getBurnState());
				values.put("chat_type", sessionMessage.getChatType());
				values.put("msg_related_parent_id", sessionMessage.getMsgRelatedParentId());
				values.put("msg_related_id", sessionMessage.getMsgRelatedId());
				values.put("sex", sessionMessage.getFromUserSex());
				values.put("city", sessionMessage.getFromUserCity());
				values.put("msg_aiteuserlist", sessionMessage.getAiteUserList());
				if(sessionMessage.isFromUserIsAuth()){
					values.put("fromuser_isauth", 1);
				}else{
					values.put("fromuser_isauth", 0);
				}
				values.put("latitude", sessionMessage.getFromUserLatitude());
				values.put("longitude", sessionMessage.getFromUserLongitude());
		        values.put("msg_version", sessionMessage.getMsgVersion());
		        values.put("city_tag", sessionMessage.getCityTag());
		        values.put("ishaveatme", sessionMessage.getIsHaveATMe());
		        values.put("msg_isvip", sessionMessage.getIsVip());
		        
		        db.update("table_msg_list", values, "user_id = ? and send_to = ?", new String[]{sessionMessage.getFrom(),sessionMessage.getTo()});
		        
		        Logger.info("更新一条消息----》" + sessionMessage.toString());
				values.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when no row matches or when the query throws. Only the first matching row is
	 * read because of "limit 1".
	 */
	public static SessionMessage find(SQLiteDatabase db, String fUserId, String toUserId) {
		SessionMessage session = null;
		Cursor cursor = null;
		try {
			synchronized (db) {
				Logger.debug(">>>>sql>>"+"SELECT * FROM "+ "table_msg_list" + " WHERE user_id = ? and send_to = ? limit 1");
				cursor = db.rawQuery("SELECT * FROM "+ "table_msg_list" + " WHERE user_id = ? and send_to = ? limit 1", new String[] { fUserId,toUserId});
				if (cursor.moveToFirst()) {
					session = new SessionMessage();
					session.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
					session.setContentType(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
					session.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					session.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
					session.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("receive_from")));
					session.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
					session.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					session.setTo(cursor.getString(cursor.getColumnIndexOrThrow("send_to")));
					session.setOs(cursor.getString(cursor.getColumnIndexOrThrow("os")));
					session.setVer(cursor.getInt(cursor.getColumnIndexOrThrow("ver")));
					session.setUnReadAmout(cursor.getInt(cursor.getColumnIndexOrThrow("un_read_amount")));
					session.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow("message_type")));
					session.setMsgFrom(cursor.getInt(cursor.getColumnIndexOrThrow("msg_from")));
					session.setChatType(cursor.getString(cursor.getColumnIndexOrThrow("chat_type")));
					session.setBurnState(cursor.getInt(cursor.getColumnIndexOrThrow("burn_state")));
					session.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("send_state")));
					session.setFromUserSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
					session.setFromUserCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
					// Any non-zero stored value reads back as true.
					if(cursor.getInt(cursor.getColumnIndexOrThrow("fromuser_isauth")) == 0){
						session.setFromUserIsAuth(false);
					}else{
						session.setFromUserIsAuth(true);
					}
					session.setFromUserLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
					session.setFromUserLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
					session.setMsgVersion(cursor.getInt(cursor.getColumnIndexOrThrow("msg_version")));
					session.setCityTag(cursor.getString(cursor.getColumnIndexOrThrow("city_tag")));
					session.setAiteUserList(cursor.getString(cursor.getColumnIndexOrThrow("msg_aiteuserlist")));
					session.setIsHaveATMe(cursor.getInt(cursor.getColumnIndexOrThrow("ishaveatme")));
					session.setIsVip(cursor.getInt(cursor.getColumnIndexOrThrow("msg_isvip")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return session;
	}
	
	/**
	 * 删除会话消息
	 * @param db
	 * @return
	 */
	public static long delete(SQLiteDatabase db, String fUserId, String toId) {
		// Stays -1 only if delete throws. Otherwise it holds the number of rows removed, which may
		// be 0.
		long ret = -1;
		try {
			synchronized (db) {
				// Only rows whose user_id and receive_from both equal fUserId are removed. Rows
				// received from toId under the same user_id are kept.
				ret = db.delete("table_msg_list","user_id = ? and receive_from = ? and send_to = ?", new String[] {fUserId,fUserId,toId});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns an empty list when nothing matches. If a row fails to read, the rows already added
	 * are still returned.
	 */
	public static List<SessionMessage> listByUser(SQLiteDatabase db, String fUserID) {
		List<SessionMessage> list = new ArrayList<SessionMessage>();
		Cursor cursor = null;
		try {
			synchronized (db) {
				// datetime() parses the stored time string. Values it cannot parse become NULL,
				// and SQLite sorts NULL last in descending order.
				cursor = db.rawQuery("SELECT * FROM " + "table_msg_list" + " WHERE user_id = ? order by datetime(time) desc", new String[] { fUserID });
				// On an empty result this leaves isAfterLast() true, so the loop body never runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					SessionMessage session = new SessionMessage();
					
					session.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
					session.setContentType(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
					session.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
					session.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
					session.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("receive_from")));
					session.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
					session.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					session.setTo(cursor.getString(cursor.getColumnIndexOrThrow("send_to")));
					session.setOs(cursor.getString(cursor.getColumnIndexOrThrow("os")));
					session.setVer(cursor.getInt(cursor.getColumnIndexOrThrow("ver")));
					session.setUnReadAmout(cursor.getInt(cursor.getColumnIndexOrThrow("un_read_amount")));
					session.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow("message_type")));
					session.setMsgFrom(cursor.getInt(cursor.getColumnIndexOrThrow("msg_from")));
					session.setChatType(cursor.getString(cursor.getColumnIndexOrThrow("chat_type")));
					session.setBurnState(cursor.getInt(cursor.getColumnIndexOrThrow("burn_state")));
					session.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("send_state")));
					session.setFromUserSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
					session.setFromUserCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
					if(cursor.getInt(cursor.getColumnIndexOrThrow("fromuser_isauth")) == 0){
						session.setFromUserIsAuth(false);
					}else{
						session.setFromUserIsAuth(true);
					}
					session.setFromUserLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
					session.setFromUserLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
					session.setMsgVersion(cursor.getInt(cursor.getColumnIndexOrThrow("msg_version")));
					session.setCityTag(cursor.getString(cursor.getColumnIndexOrThrow("city_tag")));
					session.setAiteUserList(cursor.getString(cursor.getColumnIndexOrThrow("msg_aiteuserlist")));
					session.setIsHaveATMe(cursor.getInt(cursor.getColumnIndexOrThrow("ishaveatme")));
					session.setIsVip(cursor.getInt(cursor.getColumnIndexOrThrow("msg_isvip")));
					
					
					Logger.info(session.toString());
					
					list.add(session);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Never returns null. With no matching row, the first getter throws on the empty cursor, the
	 * exception is caught, and the blank SessionMessage created below is returned.
	 */
	public static SessionMessage loadDetail(SQLiteDatabase db, String fUserId,String toId) {
        Cursor cursor = null;
        SessionMessage bean = new SessionMessage();
        try {
            synchronized (db) {
                cursor = db.rawQuery("select * from " + "table_msg_list" + " where user_id = ? and send_to = ?", new String[] { fUserId, toId });
                // When several rows match, only the first is read.
                cursor.moveToFirst();
                bean.setUserID(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                bean.setContentType(cursor.getInt(cursor.getColumnIndexOrThrow("content_type")));
                bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                bean.setNickName(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                bean.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("receive_from")));
                bean.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                bean.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                bean.setTo(cursor.getString(cursor.getColumnIndexOrThrow("send_to")));
                bean.setOs(cursor.getString(cursor.getColumnIndexOrThrow("os")));
                bean.setVer(cursor.getInt(cursor.getColumnIndexOrThrow("ver")));
                bean.setUnReadAmout(cursor.getInt(cursor.getColumnIndexOrThrow("un_read_amount")));
                bean.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow("message_type")));
                bean.setMsgFrom(cursor.getInt(cursor.getColumnIndexOrThrow("msg_from")));
                bean.setChatType(cursor.getString(cursor.getColumnIndexOrThrow("chat_type")));
                bean.setBurnState(cursor.getInt(cursor.getColumnIndexOrThrow("burn_state")));
                bean.setSendState(cursor.getInt(cursor.getColumnIndexOrThrow("send_state")));
                bean.setFromUserSex(cursor.getInt(cursor.getColumnIndexOrThrow("sex")));
                bean.setFromUserCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
                if(cursor.getInt(cursor.getColumnIndexOrThrow("fromuser_isauth")) == 0){
                    bean.setFromUserIsAuth(false);
                }else{
                    bean.setFromUserIsAuth(true);
                }
                bean.setFromUserLatitude(cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
                bean.setFromUserLongitude(cursor.getString(cursor.getColumnIndexOrThrow("longitude")));
                bean.setMsgVersion(cursor.getInt(cursor.getColumnIndexOrThrow("msg_version")));
                bean.setCityTag(cursor.getString(cursor.getColumnIndexOrThrow("city_tag")));
                bean.setAiteUserList(cursor.getString(cursor.getColumnIndexOrThrow("msg_aiteuserlist")));
                bean.setIsHaveATMe(cursor.getInt(cursor.getColumnIndexOrThrow("ishaveatme")));
                bean.setIsVip(cursor.getInt(cursor.getColumnIndexOrThrow("msg_isvip")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }
	

	/**
	 * 查询未读总数
	 * @param db
	 * @param UserID
	 * @return
	 */
	public static int getTotalUnreadCount(SQLiteDatabase db, String UserID){
		Cursor cursor = null;
		int count = 0;
		//如果没有登陆，直返回0
		if("0".equals(UserInfoDao.getUserString("user_id"))){
			return count;
		}
		try {
			synchronized (db) {
				// Rows holding -1 are excluded so that this value never lowers the total.
				cursor = db.rawQuery("SELECT un_read_amount FROM " + "table_msg_list" + " WHERE user_id =?  and un_read_amount <> -1", new String[]{UserID});
				
				while (cursor.moveToNext()) {
					count+=cursor.getInt(cursor.getColumnIndexOrThrow("un_read_amount"));
				}
				Logger.debug(">>>>>>getTotalCount>>>"+"SELECT un_read_amount FROM " + "table_msg_list" + " WHERE user_id =?  and un_read_amount <> -1");
				Logger.debug(">>>>>>count>"+count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	
	
	/**
	 * columnArgs is placed verbatim after WHERE, so it must be a complete SQL condition with
	 * string literals already quoted.
	 */
	public static String getStringColumn(String columnName, String columnArgs) {
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();

		// Returned unchanged when no row matches or the query fails.
		String temp = "";
		try {
			synchronized (db) {
				String sql = "SELECT " + columnName + " FROM " + "table_msg_list" + " WHERE " + columnArgs;
				Logger.error(">>>>>sql>>>>>>>"+sql);
				cursor = db.rawQuery(sql, null);
			
				while (cursor.moveToNext()) {
					// Each row overwrites temp, so with several matches the last row's value is
					// returned.
					temp=cursor.getString(cursor.getColumnIndexOrThrow(columnName));
					Logger.debug(">>>>>value>>>>>>>"+temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(">>>>>Exception>>>>>>>"+e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return temp;
	}
	
	/**
	 * Same contract as getStringColumn, but the result defaults to 0 instead of "".
	 */
	public static int getIntColumn(String columnName, String columnArgs) {
		Cursor cursor = null;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();

		int temp = 0;
		try {
			synchronized (db) {
				cursor = db.rawQuery("SELECT " + columnName + " FROM " + "table_msg_list" + " WHERE " + columnArgs, null);
				while (cursor.moveToNext()) {
					// The last matching row wins. A NULL column value reads as 0.
					temp=cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return temp;
	}
	
	@SuppressWarnings("unused")
	public static void updateStringColumn(String receive_from,String send_to,String columnName, String columnArgs){
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				// columnArgs is inserted as a raw SQL expression, so a text value must carry its
				// own quotes (for example "'abc'"). Only receive_from and send_to are bound as
				// arguments.
				db.execSQL("UPDATE " + "table_msg_list" + " SET "+columnName+" = "+ columnArgs + " WHERE " + "receive_from = ?" + " and send_to = ? ", new Object[]{receive_from,send_to});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void updateIntColumn(String receive_from,String send_to,String columnName, int intValue){
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put(columnName, intValue);
		        // Rows are matched on receive_from and send_to, not on user_id, so every matching
		        // row is changed regardless of its user_id.
		        db.update("table_msg_list", values, "receive_from = ? and send_to = ? ", new String[]{receive_from,send_to});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
