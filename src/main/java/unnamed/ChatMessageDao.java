/*
 * Stores chat messages in the SQLite table table_msg_chat and reads them back as ChatMessage
 * objects, through inserts, deletes, single-column updates and paged or filtered queries. Each
 * database method locks on the SQLiteDatabase instance. Some methods take that instance as an
 * argument and others fetch it from the application singleton, so concurrent callers using the
 * same instance run one at a time. Failures are caught and printed, so callers get -1, an empty or
 * partial list, or null instead of an exception. Queries choose a private or group form from a
 * flag or chat type string: private rows match the peer in send_to, and group rows match it in
 * group_id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageDao extends BaseDao {

	/**
	 * Flag values for the query methods. Only CHAT_TYPE_PRIVATE and CHAT_TYPE_SPECIAL are compared
	 * in this class, and every other value, CHAT_TYPE_GROUP included, takes the group branch.
	 * These fields are not final, so reassigning one at run time changes which branch a given flag
	 * selects.
	 */
	public static int CHAT_TYPE_GROUP = 1;
	public static int CHAT_TYPE_PRIVATE = 0;
	public static int CHAT_TYPE_SPECIAL = 3;
	public static int CHAT_TYPE_NOTICE = 4;
	public static int CHAT_TYPE_SYSTEM = 2;

	/**
	 * Copies each persisted ChatMessage property into one new row and returns the row id from
	 * SQLiteDatabase.insert, which is -1 when the insert fails. An exception thrown before or
	 * during the insert also leaves -1. The caller supplies the database, and the lock on it is
	 * reentrant, so insertMessages can call this while already holding it.
	 */
	public static long insertMessage(SQLiteDatabase db, ChatMessage message) {
		long state = -1;
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				// Each key must be an existing column of table_msg_chat. An unknown key makes the
				// insert fail and return -1. The query methods read these same names back with
				// getColumnIndexOrThrow.
				values.put("msg_id", message.getStanaID());
				values.put("user_id", message.getUserID());
				values.put("ver", message.getVer());
				values.put("os", message.getOs());
				values.put("receive_from", message.getFrom());
				values.put("send_to", message.getTo());
				values.put("nickname", message.getNickName());
				values.put("avatar", message.getAvatar());
				values.put("content", message.getContent());
				values.put("chat_type", message.getChatType());
				values.put("file_path", message.getFilePath());
				values.put("content_type", message.getContentType());
				values.put("send_state", message.getSendState());
				values.put("time", message.getTime());
				values.put("burn_state", message.getBurnState());
				values.put("burn_time", message.getBurnTime());
				values.put("record_time", message.getRecordTime());
				values.put("msg_from", message.getMsgFrom());
				values.put("read_state", message.getReadState());
				values.put("group_avatar", message.getGroupAvatar());
				values.put("group_id", message.getGroupID());
				values.put("group_name", message.getGroupName());
				values.put("is_answer", message.getIsAnswer());
				values.put("sex", message.getFromUserSex());
				values.put("city", message.getFromUserCity());
				// The boolean is stored as 1 or 0. The readers turn 0 back into false and any
				// other value into true.
				if (message.isFromUserIsAuth()) {
					values.put("fromuser_isauth", 1);
				} else {
					values.put("fromuser_isauth", 0);
				}
				values.put("latitude", message.getFromUserLatitude());
				values.put("longitude", message.getFromUserLongitude());
				values.put("msg_version", message.getMsgVersion());
				// 设置消息发布的城市类型
				values.put("city_tag", message.getCityTag());
				// 设置AITE的用户列表
				values.put("msg_aiteuserlist", message.getAiteUserList());
				values.put("msg_isvip", message.getIsVip());
				// No conflict algorithm is given, so a constraint violation, such as a duplicate
				// unique key, makes insert return -1 rather than throw.
				state = db.insert("table_msg_chat", null, values);
				values.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Sets one text column on rows whose msg_id and receive_from match msgid and userID; mTo takes
	 * no part in the match. Returns the changed-row count from update: 0 when nothing matches, or
	 * -1 if an exception is thrown, for instance because field names no column.
	 */
	public static int updateMessageField(String msgid, String userID,
			String mTo, String field, String value) {
		int state = -1;
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				Logger.log(msgid + "--userID->" + userID + "--value->" + value);
				ContentValues values = new ContentValues();
				// field is used directly as the column name, so callers must pass an exact column
				// of table_msg_chat.
				values.put(field, value);
				state = db.update("table_msg_chat", values,
						"msg_id = ? and receive_from = ? ", new String[] {
								msgid, userID });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Integer counterpart of updateMessageField, with the same msg_id and receive_from match. The
	 * changed-row count is not returned, so a failed or empty update is silent to the caller.
	 */
	public static void updateMessageIntField(String msgid, String userID,
			String mTo, String field, int value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put(field, value);
				db.update("table_msg_chat", values,
						"msg_id = ? and receive_from = ? ", new String[] {
								msgid, userID });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the list one row at a time under a single hold of the database lock, so no other
	 * method here using the same instance can interleave with the batch. Each row is its own
	 * insert with no transaction. A failing row gets -1 inside insertMessage and the loop carries
	 * on, and rows already written stay. A null list throws inside the try and is only printed.
	 */
	public static void insertMessages(SQLiteDatabase db,
			List<ChatMessage> messages) {
		try {

			synchronized (db) {
				for (ChatMessage dataBean : messages) {
					insertMessage(db, dataBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row owned by userID whose send_to equals sendTo. Returns the deleted-row
	 * count, or -1 if an exception is thrown.
	 */
	public static long deleteByUserAndSendTo(SQLiteDatabase db, String userID,
			String sendTo) {
		long state = -1;
		try {
			synchronized (db) {
				state = db.delete("table_msg_chat",
						"user_id = ? and send_to =?", new String[] { userID,
								sendTo });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Deletes the rows owned by userID with the given msg_id. Returns the deleted count, 0 when
	 * none match, or -1 on an exception.
	 */
	public static long deleteByUserAndMsgId(SQLiteDatabase db, String userID,
			String msgid) {
		long state = -1;
		try {
			synchronized (db) {
				state = db.delete("table_msg_chat",
						"user_id = ? and msg_id =?",
						new String[] { userID, msgid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Returns one page of a conversation, oldest first. paras[0] is the page size and paras[1] the
	 * number of newest rows to skip, and both are written into the SQL. flag picks private,
	 * special or group matching. A null or short paras array is caught and gives an empty list. A
	 * read error mid-loop returns the rows mapped up to that point.
	 */
	public static List<ChatMessage> queryMessages(SQLiteDatabase db,
			String UserId, String sendTo, int[] paras, int flag) {
		Cursor cursor = null;
		String sql = null;
		String[] selectionArgs = null;
		List<ChatMessage> messages = new LinkedList<ChatMessage>();
		try {
			synchronized (db) {
				String chatType = "chat";
				// Special conversations are stored with chat_type set to this number as text, so
				// the third bound argument becomes the string 1004.
				int currID = 1004;
				// Private rows match the peer in send_to with chat_type chat. The final else
				// branch matches sendTo against group_id with chat_type groupchat.
				if (flag == CHAT_TYPE_PRIVATE) {
					chatType = "chat";
					// Rows are read highest id first. Example: paras {20, 0} takes the 20 highest
					// ids, say 100 down to 81, and {20, 20} takes the next 20, 80 down to 61.
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id =? and send_to = ? and chat_type = ? and content_type <= ? "
							+ " order by id desc limit " + paras[0]
							+ " offset " + paras[1];
				} else if (flag == CHAT_TYPE_SPECIAL) {
					chatType = String.valueOf(currID);
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id = ? and send_to =? and chat_type = ? and content_type <= ? "
							+ " order by id desc limit " + paras[0]
							+ " offset " + paras[1];
				} else {
					chatType = "groupchat";
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id = ? and group_id =? and chat_type = ? and content_type <= ? "
							+ " order by id desc limit " + paras[0]
							+ " offset " + paras[1];
				}
				// Bound in order: owner, peer or group id, chat type, then the bound for
				// content_type, passed as the string 10.
				selectionArgs = new String[] { UserId, sendTo, chatType,
						String.valueOf(10) };
				cursor = db.rawQuery(sql, selectionArgs);
				while (cursor.moveToNext()) {
					// Maps the row column by column. getColumnIndexOrThrow throws if a column is
					// missing, and the catch then ends the loop.
					ChatMessage message = new ChatMessage();
					message.setId(cursor.getInt(cursor
							.getColumnIndexOrThrow("id")));
					message.setStanaID(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_id")));
					message.setUserID(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					message.setContentType(cursor.getInt(cursor
							.getColumnIndexOrThrow("content_type")));
					message.setContent(cursor.getString(cursor
							.getColumnIndexOrThrow("content")));
					message.setChatType(cursor.getString((cursor
							.getColumnIndexOrThrow("chat_type"))));
					message.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					message.setNickName(cursor.getString(cursor
							.getColumnIndexOrThrow("nickname")));
					message.setFrom(cursor.getString(cursor
							.getColumnIndexOrThrow("receive_from")));
					message.setGroupID(cursor.getString(cursor
							.getColumnIndexOrThrow("group_id")));
					message.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("group_name")));
					message.setSendState(cursor.getInt(cursor
							.getColumnIndexOrThrow("send_state")));
					message.setBurnState(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_state"))));
					message.setBurnTime(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_time"))));
					message.setAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("avatar")));
					message.setTime(cursor.getString(cursor
							.getColumnIndexOrThrow("time")));
					message.setTo(cursor.getString(cursor
							.getColumnIndexOrThrow("send_to")));
					message.setOs(cursor.getString(cursor
							.getColumnIndexOrThrow("os")));
					message.setVer(cursor.getInt(cursor
							.getColumnIndexOrThrow("ver")));
					message.setGroupAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("group_avatar")));
					message.setRecordTime(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_time")));
					message.setMsgFrom(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_from")));
					message.setReadState(cursor.getInt(cursor
							.getColumnIndexOrThrow("read_state")));
					message.setIsAnswer(cursor.getInt(cursor
							.getColumnIndexOrThrow("is_answer")));
					message.setFromUserSex(cursor.getInt(cursor
							.getColumnIndexOrThrow("sex")));
					message.setFromUserCity(cursor.getString(cursor
							.getColumnIndexOrThrow("city")));
					message.setMsgVersion(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_version")));
					int authState = cursor.getInt(cursor
							.getColumnIndexOrThrow("fromuser_isauth"));
					if (authState == 0) {
						message.setFromUserIsAuth(false);
					} else {
						message.setFromUserIsAuth(true);
					}
					message.setFromUserLatitude(cursor.getString(cursor
							.getColumnIndexOrThrow("latitude")));
					message.setFromUserLongitude(cursor.getString(cursor
							.getColumnIndexOrThrow("longitude")));
					// 设置消息发布的城市类型
					message.setCityTag(cursor.getString(cursor
							.getColumnIndexOrThrow("city_tag")));
					// 设置AITE的用户列表
					message.setAiteUserList(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_aiteuserlist")));
					message.setIsVip(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_isvip")));
					// Adding at index 0 reverses the descending cursor order, so the page with ids
					// 100 down to 81 comes back as 81 up to 100.
					messages.add(0, message);
				}
			}
			// The finally block also closes the cursor, which covers the path where an exception
			// skips this line.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messages;
	}

	/**
	 * Uses the same paging and private-or-group matching as queryMessages, but filters on exact
	 * content_type, burn_state and send_state and returns only each row's content string, oldest
	 * first. type, burnstate, readstate and both paras entries are written into the SQL as
	 * integers, and readstate is compared with the send_state column. There is no special branch:
	 * any flag other than CHAT_TYPE_PRIVATE takes the group form.
	 */
	public static List<String> queryMessageContents(SQLiteDatabase db,
			String UserId, String sendTo, int type, int burnstate,
			int readstate, int[] paras, int flag) {
		Cursor cursor = null;
		String sql = null;
		String[] selectionArgs = null;
		List<String> messages = new LinkedList<String>();
		try {
			synchronized (db) {
				String chatType = "chat";
				if (flag == CHAT_TYPE_PRIVATE) {
					chatType = "chat";
					// Example: type 1, burnstate 0, readstate 1 and paras {10, 0} end the clause
					// with content_type = 1 and burn_state = 0 and send_state = 1 order by id desc
					// limit 10 offset 0.
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id =? and send_to = ? and chat_type = ? and content_type = "
							+ type + " and burn_state = " + burnstate
							+ " and send_state = " + readstate
							+ " order by id desc limit " + paras[0]
							+ " offset " + paras[1];
					selectionArgs = new String[] { UserId, sendTo, chatType };
				} else {
					chatType = "groupchat";
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id = ? and group_id =? and chat_type = ? and content_type = "
							+ type + " and burn_state = " + burnstate
							+ " and send_state = " + readstate
							+ " order by id desc limit " + paras[0]
							+ " offset " + paras[1];
					selectionArgs = new String[] { UserId, sendTo, chatType };
				}
				cursor = db.rawQuery(sql, selectionArgs);
				while (cursor.moveToNext()) {
					// A full ChatMessage is built for each row, but only its content goes into the
					// result list.
					ChatMessage message = new ChatMessage();
					message.setId(cursor.getInt(cursor
							.getColumnIndexOrThrow("id")));
					message.setStanaID(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_id")));
					message.setUserID(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					message.setContentType(cursor.getInt(cursor
							.getColumnIndexOrThrow("content_type")));
					message.setContent(cursor.getString(cursor
							.getColumnIndexOrThrow("content")));
					message.setChatType(cursor.getString((cursor
							.getColumnIndexOrThrow("chat_type"))));
					message.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					message.setNickName(cursor.getString(cursor
							.getColumnIndexOrThrow("nickname")));
					message.setFrom(cursor.getString(cursor
							.getColumnIndexOrThrow("receive_from")));
					message.setGroupID(cursor.getString(cursor
							.getColumnIndexOrThrow("group_id")));
					message.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("group_name")));
					message.setSendState(cursor.getInt(cursor
							.getColumnIndexOrThrow("send_state")));
					message.setBurnState(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_state"))));
					message.setBurnTime(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_time"))));
					message.setAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("avatar")));
					message.setTime(cursor.getString(cursor
							.getColumnIndexOrThrow("time")));
					message.setTo(cursor.getString(cursor
							.getColumnIndexOrThrow("send_to")));
					message.setOs(cursor.getString(cursor
							.getColumnIndexOrThrow("os")));
					message.setVer(cursor.getInt(cursor
							.getColumnIndexOrThrow("ver")));
					message.setRecordTime(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_time")));
					message.setMsgFrom(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_from")));
					message.setReadState(cursor.getInt(cursor
							.getColumnIndexOrThrow("read_state")));
					message.setIsAnswer(cursor.getInt(cursor
							.getColumnIndexOrThrow("is_answer")));
					message.setFromUserSex(cursor.getInt(cursor
							.getColumnIndexOrThrow("sex")));
					message.setFromUserCity(cursor.getString(cursor
							.getColumnIndexOrThrow("city")));
					message.setMsgVersion(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_version")));
					int authState = cursor.getInt(cursor
							.getColumnIndexOrThrow("fromuser_isauth"));
					if (authState == 0) {
						message.setFromUserIsAuth(false);
					} else {
						message.setFromUserIsAuth(true);
					}
					message.setFromUserLatitude(cursor.getString(cursor
							.getColumnIndexOrThrow("latitude")));
					message.setFromUserLongitude(cursor.getString(cursor
							.getColumnIndexOrThrow("longitude")));
					// 设置AITE的用户列表
					message.setAiteUserList(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_aiteuserlist")));
					message.setIsVip(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_isvip")));
					// Inserting at the front turns the newest-first cursor into an oldest-first
					// list, as in queryMessages.
					messages.add(0, message.getContent());
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messages;
	}

	/**
	 * Looks up one message by msg_id within a conversation. chatType chat matches sendTo against
	 * send_to, and any other string matches it against group_id. Returns null when no row matches.
	 * It also returns null when chatType is null, because the equals call throws and the exception
	 * is caught.
	 */
	public static ChatMessage queryMessageById(SQLiteDatabase db,
			String UserId, String sendTo, String stanaID, String chatType) {
		Cursor cursor = null;
		String sql = null;
		String[] selectionArgs = null;
		ChatMessage message = null;
		try {
			synchronized (db) {
				if (chatType.equals("chat")) {
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id =? and send_to = ? and msg_id = ? ";
					selectionArgs = new String[] { UserId, sendTo, stanaID };
				} else {
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id = ? and group_id =? and msg_id = ? ";
					selectionArgs = new String[] { UserId, sendTo, stanaID };
				}
				cursor = db.rawQuery(sql, selectionArgs);
				// This is an if, not a loop, so when several rows share the msg_id only the first
				// returned row is mapped.
				if (cursor.moveToNext()) {
					message = new ChatMessage();
					message.setId(cursor.getInt(cursor
							.getColumnIndexOrThrow("id")));
					message.setStanaID(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_id")));
					message.setUserID(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					message.setContentType(cursor.getInt(cursor
							.getColumnIndexOrThrow("content_type")));
					message.setContent(cursor.getString(cursor
							.getColumnIndexOrThrow("content")));
					message.setChatType(cursor.getString((cursor
							.getColumnIndexOrThrow("chat_type"))));
					message.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					message.setNickName(cursor.getString(cursor
							.getColumnIndexOrThrow("nickname")));
					message.setFrom(cursor.getString(cursor
							.getColumnIndexOrThrow("receive_from")));
					message.setGroupID(cursor.getString(cursor
							.getColumnIndexOrThrow("group_id")));
					message.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("group_name")));
					message.setSendState(cursor.getInt(cursor
							.getColumnIndexOrThrow("send_state")));
					message.setBurnState(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_state"))));
					message.setBurnTime(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_time"))));
					message.setAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("avatar")));
					message.setTime(cursor.getString(cursor
							.getColumnIndexOrThrow("time")));
					message.setTo(cursor.getString(cursor
							.getColumnIndexOrThrow("send_to")));
					message.setOs(cursor.getString(cursor
							.getColumnIndexOrThrow("os")));
					message.setVer(cursor.getInt(cursor
							.getColumnIndexOrThrow("ver")));
					message.setRecordTime(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_time")));
					message.setMsgFrom(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_from")));
					message.setReadState(cursor.getInt(cursor
							.getColumnIndexOrThrow("read_state")));
					message.setIsAnswer(cursor.getInt(cursor
							.getColumnIndexOrThrow("is_answer")));
					message.setFromUserSex(cursor.getInt(cursor
							.getColumnIndexOrThrow("sex")));
					message.setFromUserCity(cursor.getString(cursor
							.getColumnIndexOrThrow("city")));
					message.setMsgVersion(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_version")));
					int authState = cursor.getInt(cursor
							.getColumnIndexOrThrow("fromuser_isauth"));
					if (authState == 0) {
						message.setFromUserIsAuth(false);
					} else {
						message.setFromUserIsAuth(true);
					}
					message.setFromUserLatitude(cursor.getString(cursor
							.getColumnIndexOrThrow("latitude")));
					message.setFromUserLongitude(cursor.getString(cursor
							.getColumnIndexOrThrow("longitude")));
					// 设置消息发布的城市类型
					message.setCityTag(cursor.getString(cursor
							.getColumnIndexOrThrow("city_tag")));
					// 设置AITE的用户列表
					message.setAiteUserList(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_aiteuserlist")));
					message.setIsVip(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_isvip")));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	/**
	 * Returns the messages of one conversation whose send_state equals state, in the order SQLite
	 * yields them, since no ORDER BY is given. flag CHAT_TYPE_PRIVATE matches sender against
	 * send_to, and any other flag matches it against group_id. Unlike the paged queries, rows are
	 * appended rather than reversed, and there is no limit.
	 */
	public static List<ChatMessage> queryMessagesByState(SQLiteDatabase db,
			String userId, String sender, int state, int flag) {
		Cursor cursor = null;
		String sql = null;
		String[] selectionArgs = null;
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		try {
			synchronized (db) {
				if (flag == CHAT_TYPE_PRIVATE) {
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id =? and send_to =? and send_state = ? ";
					// state is bound as its decimal text, so 2 becomes the string 2.
					selectionArgs = new String[] { userId, sender,
							String.valueOf(state) };
				} else {
					sql = "SELECT * FROM table_msg_chat"
							+ " WHERE user_id =? and group_id =? and send_state = ? ";
					selectionArgs = new String[] { userId, sender,
							String.valueOf(state) };
				}
				cursor = db.rawQuery(sql, selectionArgs);
				while (cursor.moveToNext()) {
					ChatMessage message = new ChatMessage();
					message.setId(cursor.getInt(cursor
							.getColumnIndexOrThrow("id")));
					message.setStanaID(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_id")));
					message.setUserID(cursor.getString(cursor
							.getColumnIndexOrThrow("user_id")));
					message.setContentType(cursor.getInt(cursor
							.getColumnIndexOrThrow("content_type")));
					message.setContent(cursor.getString(cursor
							.getColumnIndexOrThrow("content")));
					message.setChatType(cursor.getString((cursor
							.getColumnIndexOrThrow("chat_type"))));
					message.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow("file_path")));
					message.setNickName(cursor.getString(cursor
							.getColumnIndexOrThrow("nickname")));
					message.setFrom(cursor.getString(cursor
							.getColumnIndexOrThrow("receive_from")));
					message.setGroupID(cursor.getString(cursor
							.getColumnIndexOrThrow("group_id")));
					message.setGroupName(cursor.getString(cursor
							.getColumnIndexOrThrow("group_name")));
					message.setGroupAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("group_avatar")));
					message.setSendState(cursor.getInt(cursor
							.getColumnIndexOrThrow("send_state")));
					message.setBurnState(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_state"))));
					message.setBurnTime(cursor.getInt((cursor
							.getColumnIndexOrThrow("burn_time"))));
					message.setAvatar(cursor.getString(cursor
							.getColumnIndexOrThrow("avatar")));
					message.setTime(cursor.getString(cursor
							.getColumnIndexOrThrow("time")));
					message.setTo(cursor.getString(cursor
							.getColumnIndexOrThrow("send_to")));
					message.setOs(cursor.getString(cursor
							.getColumnIndexOrThrow("os")));
					message.setVer(cursor.getInt(cursor
							.getColumnIndexOrThrow("ver")));
					message.setRecordTime(cursor.getInt(cursor
							.getColumnIndexOrThrow("record_time")));
					message.setMsgFrom(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_from")));
					message.setReadState(cursor.getInt(cursor
							.getColumnIndexOrThrow("read_state")));
					message.setIsAnswer(cursor.getInt(cursor
							.getColumnIndexOrThrow("is_answer")));
					message.setFromUserSex(cursor.getInt(cursor
							.getColumnIndexOrThrow("sex")));
					message.setFromUserCity(cursor.getString(cursor
							.getColumnIndexOrThrow("city")));
					message.setMsgVersion(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_version")));
					int authState = cursor.getInt(cursor
							.getColumnIndexOrThrow("fromuser_isauth"));
					if (authState == 0) {
						message.setFromUserIsAuth(false);
					} else {
						message.setFromUserIsAuth(true);
					}
					message.setFromUserLatitude(cursor.getString(cursor
							.getColumnIndexOrThrow("latitude")));
					message.setFromUserLongitude(cursor.getString(cursor
							.getColumnIndexOrThrow("longitude")));
					// 设置消息发布的城市类型
					message.setCityTag(cursor.getString(cursor
							.getColumnIndexOrThrow("city_tag")));
					// 设置AITE的用户列表
					message.setAiteUserList(cursor.getString(cursor
							.getColumnIndexOrThrow("msg_aiteuserlist")));
					message.setIsVip(cursor.getInt(cursor
							.getColumnIndexOrThrow("msg_isvip")));
					messages.add(message);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return messages;
	}

	/**
	 * Sets one integer column on the rows with msg_id sid. The to argument is matched against
	 * receive_from and from against send_to, in that order in the bound array. field becomes the
	 * ContentValues key and must name a real column. An error is printed and not returned.
	 */
	public static void updateMessageIntByReceiver(String sid, String to,
			String from, String field, int value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put(field, value);
				db.update("table_msg_chat", values,
						"receive_from = ? and send_to = ? and msg_id = ?",
						new String[] { to, from, sid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets one column by primary key id, matching to and from against receive_from and send_to as
	 * updateMessageIntByReceiver does. field and id are written into the SQL text, so field must
	 * be a plain column name. value is bound as its text form, so 3 becomes the string 3. execSQL
	 * reports no row count, so a match on zero rows is silent.
	 */
	public static void updateMessageIntById(int id, String to, String from,
			String field, int value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				String sql = "UPDATE table_msg_chat"
						+ " SET " + field + " = ?"
						+ " WHERE receive_from = ? and send_to = ?"
						+ "  and id = " + id;
				db.execSQL(sql, new Object[] { String.valueOf(value), to, from });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String version of updateMessageIntById with the same SQL. Here id is a long and value is
	 * bound as given.
	 */
	public static void updateMessageStringById(long id, String to, String from,
			String field, String value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				String sql = "UPDATE table_msg_chat"
						+ " SET " + field + " = ?"
						+ " WHERE receive_from = ? and send_to = ?"
						+ "  and id = " + id;
				db.execSQL(sql, new Object[] { value, to, from });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * String version of updateMessageIntByReceiver, with the same msg_id, receive_from and send_to
	 * match and a text value.
	 */
	public static void updateMessageStringByReceiver(String sid, String to,
			String from, String field, String value) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put(field, value);
				db.update("table_msg_chat", values,
						"receive_from = ? and send_to = ? and msg_id = ?",
						new String[] { to, from, sid });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the cursor's current row, by reflection, into the public fields of dataBean whose
	 * names equal the column names. The caller must first place the cursor on a row; this method
	 * does not move it. Each column is handled on its own: a column with no matching public field,
	 * or a field that cannot hold a String, is printed and skipped, and the other columns are
	 * still copied. No database lock is taken here.
	 */
	public static void fillObjectFromCursor(Object dataBean, Cursor cursor) {
		int nColumn = cursor.getColumnCount();
		for (int i = 0; i < nColumn; i++) {
			String name = cursor.getColumnName(i);
			try {
				// getField sees only public fields, inherited ones included, so a non-public field
				// of the same name counts as missing.
				Field field = dataBean.getClass().getField(name);
				// Every column is read as text whatever its stored type, so numbers arrive in
				// their string form.
				String value = cursor.getString(i);
				if (field != null) {
					// SQL NULL becomes the empty string, so fields set here never receive null.
					if (value == null)
						value = "";
					field.set(dataBean, value);
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sets one column to value on every row whose user_id equals from and whose msg_from is 0,
	 * across all of that user's conversations. field is written into the SQL text, while value and
	 * from are bound.
	 */
	public static void updateMessageFieldForUser(String field, String value,
			String from) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				String sql = "update table_msg_chat"
						+ " set " + field + "=?"
						+ " where user_id=? and msg_from= 0";
				// The logged text still holds the ? placeholders, not the bound values.
				Logger.log(sql);
				db.execSQL(sql, new Object[] { value, from });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds messages of user_id with the given content type and burn state whose nickname, content
	 * or group name contains type. SQL binds and tighter than or, so the query also returns rows
	 * of any user or type whose content or group_name matches. The loop then keeps only rows that
	 * pass all three checks again. The characters % and _ inside type act as LIKE wildcards.
	 */
	public static List<ChatMessage> searchMessages(SQLiteDatabase db,
			String user_id, int contentType, int burnState, String type) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		Cursor cursor = null;
		try {
			synchronized (db) {
				// Example: type ab makes each pattern %ab%. A row of another user with content cab
				// comes back from SQLite and is dropped by the check below.
				String sql = "select * from table_msg_chat"
						+ " where user_id = ? and "
						+ "content_type = " + contentType + " and "
						+ "burn_state" + " = " + burnState
						+ " and nickname like ? " + "or content like ? "
						+ "or group_name like ? ";
				cursor = db.rawQuery(
						sql,
						new String[] { user_id, "%" + type + "%", "%" + type + "%",
								"%" + type + "%" });
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// does not run and the empty list is returned.
				cursor.moveToFirst();
				int count = cursor.getCount();
				Logger.print("cursor" + "  count>>>" + count);
				while (!cursor.isAfterLast()) {
					int bContentType = cursor.getInt(cursor
							.getColumnIndexOrThrow("content_type"));
					int bBurnState = cursor.getInt(cursor
							.getColumnIndexOrThrow("burn_state"));
					// A row whose user_id is NULL makes the equals call below throw, which ends
					// the scan. Rows collected before it are still returned.
					String bUserId = cursor.getString(cursor
							.getColumnIndexOrThrow("user_id"));
					// or 条件会匹配到其他行，这里再次筛选
					if ((bContentType == contentType)
							&& (bBurnState == burnState)
							&& (bUserId.equals(user_id))) {
						ChatMessage message = new ChatMessage();
						message.setId(cursor.getInt(cursor
								.getColumnIndexOrThrow("id")));
						message.setStanaID(cursor.getString(cursor
								.getColumnIndexOrThrow("msg_id")));
						message.setUserID(cursor.getString(cursor
								.getColumnIndexOrThrow("user_id")));
						message.setContentType(cursor.getInt(cursor
								.getColumnIndexOrThrow("content_type")));
						message.setContent(cursor.getString(cursor
								.getColumnIndexOrThrow("content")));
						message.setChatType(cursor.getString((cursor
								.getColumnIndexOrThrow("chat_type"))));
						message.setFilePath(cursor.getString(cursor
								.getColumnIndexOrThrow("file_path")));
						message.setNickName(cursor.getString(cursor
								.getColumnIndexOrThrow("nickname")));
						message.setFrom(cursor.getString(cursor
								.getColumnIndexOrThrow("receive_from")));
						message.setGroupID(cursor.getString(cursor
								.getColumnIndexOrThrow("group_id")));
						message.setGroupName(cursor.getString(cursor
								.getColumnIndexOrThrow("group_name")));
						message.setSendState(cursor.getInt(cursor
								.getColumnIndexOrThrow("send_state")));
						message.setBurnState(cursor.getInt((cursor
								.getColumnIndexOrThrow("burn_state"))));
						message.setBurnTime(cursor.getInt((cursor
								.getColumnIndexOrThrow("burn_time"))));
						message.setAvatar(cursor.getString(cursor
								.getColumnIndexOrThrow("avatar")));
						message.setTime(cursor.getString(cursor
								.getColumnIndexOrThrow("time")));
						message.setTo(cursor.getString(cursor
								.getColumnIndexOrThrow("send_to")));
						message.setOs(cursor.getString(cursor
								.getColumnIndexOrThrow("os")));
						message.setGroupAvatar(cursor.getString(cursor
								.getColumnIndexOrThrow("group_avatar")));
						message.setVer(cursor.getInt(cursor
								.getColumnIndexOrThrow("ver")));
						message.setRecordTime(cursor.getInt(cursor
								.getColumnIndexOrThrow("record_time")));
						message.setMsgFrom(cursor.getInt(cursor
								.getColumnIndexOrThrow("msg_from")));
						message.setReadState(cursor.getInt(cursor
								.getColumnIndexOrThrow("read_state")));
						message.setIsAnswer(cursor.getInt(cursor
								.getColumnIndexOrThrow("is_answer")));
						message.setFromUserSex(cursor.getInt(cursor
								.getColumnIndexOrThrow("sex")));
						message.setFromUserCity(cursor.getString(cursor
								.getColumnIndexOrThrow("city")));
						message.setMsgVersion(cursor.getInt(cursor
								.getColumnIndexOrThrow("msg_version")));
						int authState = cursor.getInt(cursor
								.getColumnIndexOrThrow("fromuser_isauth"));
						if (authState == 0) {
							message.setFromUserIsAuth(false);
						} else {
							message.setFromUserIsAuth(true);
						}
						message.setFromUserLatitude(cursor.getString(cursor
								.getColumnIndexOrThrow("latitude")));
						message.setFromUserLongitude(cursor.getString(cursor
								.getColumnIndexOrThrow("longitude")));
						// 设置消息发布的城市类型
						message.setCityTag(cursor.getString(cursor
								.getColumnIndexOrThrow("city_tag")));
						// 设置AITE的用户列表
						message.setAiteUserList(cursor.getString(cursor
								.getColumnIndexOrThrow("msg_aiteuserlist")));
						message.setIsVip(cursor.getInt(cursor
								.getColumnIndexOrThrow("msg_isvip")));
						messages.add(message);
					}
					// The cursor advances for rejected rows too. Moving this line inside the if
					// would loop forever on the first row that fails the check.
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * Changes send_state from 2 to 1, in one update, on every row with receive_from user_id and
	 * send_to friend_id. Rows with any other send_state are left alone, and nothing is returned.
	 */
	public static void markSendingAsSent(String user_id, String friend_id) {
		SQLiteDatabase db = AlvetiaApplication.getInstance().getDatabase();
		try {
			synchronized (db) {
				ContentValues values = new ContentValues();
				values.put("send_state", 1);
				db.update("table_msg_chat", values,
						"receive_from = ? and send_to = ? and send_state = ?",
						new String[] { user_id, friend_id, String.valueOf(2) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
