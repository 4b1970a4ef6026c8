/*
 * Saves push messages one at a time into the SQLite table "table_msg_push" and reads them back a
 * page at a time for one user and message group. Unlike the other DAOs here, both methods take the
 * database as a parameter and lock on that object. saveMessage returns the result of insert, or -1
 * when an exception is caught. queryMessages builds one of three SELECTs from the group, sorts by
 * id descending and pages with LIMIT and OFFSET taken from pageInfo.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvetia.lovehotel.model.PushDataModel;

import java.util.LinkedList;
import java.util.List;

public class PushMessageDao extends BaseDao {
    /**
     * Returns the new row id from SQLiteDatabase.insert, which reports a failed insert as -1. Any
     * caught exception also leaves -1, so callers need to test only for -1.
     */
    public static long saveMessage(SQLiteDatabase db,  PushDataModel.BodyEntity.CustomEntity message) {
        long result = -1L;
        try {
            synchronized (db) {
                ContentValues contentValues = new ContentValues();
                // user_id is filled from getToAccount(), the same value as to_account.
                // queryMessages must therefore be passed the recipient account as userID, not the
                // to_userid number.
                contentValues.put("user_id",message.getToAccount());
                contentValues.put("msg_title",message.getMsgTitle());
                contentValues.put("msg_id",message.getMsgID());
                contentValues.put("msg_group_id",message.getMsgGroupID());
                contentValues.put("msg_group_name",message.getMsgGroupName());
                contentValues.put("msg_group_icon",message.getMsgGroupIcon());
                contentValues.put("msg_type",message.getMsgType());
                contentValues.put("msg_content",message.getMsgContent());
                contentValues.put("msg_type_name",message.getMsgTypeName());
                contentValues.put("msg_related_id",message.getMsgRelatedID());
                contentValues.put("msg_related_id_desc",message.getMsgRelatedIDDesc());
                contentValues.put("msg_related_parent_id",message.getMsgRelatedParentID());
                contentValues.put("parent_id_desc",message.getParentIDDesc());
                contentValues.put("from_user_avatar",message.getFromUserAvatar());
                contentValues.put("msg_add_time",message.getMsgAddTime());
                contentValues.put("push_time",message.getPushTime());
                contentValues.put("to_account",message.getToAccount());
                contentValues.put("to_userid",message.getToUserID());
                contentValues.put("fromuserid",message.getFromUserID());
                contentValues.put("msg_img",message.getMsgImg());
                contentValues.put("msg_from_username",message.getFromUserName());
                contentValues.put("msg_to_username",message.getToUserName());
                contentValues.put("msg_related_content",message.getMsgRelatedContent());
                contentValues.put("msg_isvip",message.getIsVIP());
                result = db.insert("table_msg_push", null, contentValues);
                contentValues.clear();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * pageInfo[0] is the page size and pageInfo[1] the count of rows to skip. An array shorter
     * than two throws inside the try and yields an empty list. For example, {20, 40} with groupID
     * "3" returns that user's group-3 messages 41 to 60, counted from the highest id. The returned
     * list is never null.
     */
    public static List<PushDataModel.BodyEntity.CustomEntity> queryMessages(SQLiteDatabase db,  String userID, String groupID, int[] pageInfo) {
        List<PushDataModel.BodyEntity.CustomEntity> messages = new LinkedList<>();
        Cursor c = null;
        try {
            synchronized (db) {
                String sql;
                // group 245 combines the groups 2, 4, 5 and 11
                if (TextUtils.equals(groupID, String.valueOf(245))) {
                    // The four group ids are bound beside userID. Only the limit and offset from
                    // pageInfo are written into the SQL text.
                    sql = "SELECT * FROM table_msg_push WHERE user_id = ?  and (msg_group_id =? or msg_group_id =? or msg_group_id =? or msg_group_id = ? ) order by id desc limit " + pageInfo[0] + " offset " + pageInfo[1];
                    c = db.rawQuery(sql, new String[]{userID, "2", "4", "5", "11"});
                } else if (TextUtils.equals(groupID, String.valueOf("10"))) {
                    sql = "SELECT * FROM table_msg_push WHERE user_id = ?  and msg_group_id = ?  order by id desc limit " + pageInfo[0] + " offset " + pageInfo[1];
                    c = db.rawQuery(sql, new String[]{userID, groupID});
                } else {
                    sql = "SELECT * FROM table_msg_push WHERE user_id = ?  and msg_group_id = ? order by id desc limit " + pageInfo[0] + " offset " + pageInfo[1];
                    c = db.rawQuery(sql, new String[]{userID, groupID});
                }
                // The logged text shows the limit and offset but not the bound userID and group
                // values.
                Logger.log("sql>>>>>>>>>>>"+sql);
                while (c.moveToNext()) {
                    PushDataModel.BodyEntity.CustomEntity message = new PushDataModel.BodyEntity.CustomEntity();
                    message.setMsgAddTime(c.getString(c.getColumnIndexOrThrow("msg_add_time")));
                    message.setMsgContent(c.getString(c.getColumnIndexOrThrow("msg_content")));
                    message.setMsgGroupIcon(c.getString(c.getColumnIndexOrThrow("msg_group_icon")));
                    message.setMsgGroupID(c.getInt(c.getColumnIndexOrThrow("msg_group_id")));
                    message.setMsgGroupName(c.getString(c.getColumnIndexOrThrow("msg_group_name")));
                    message.setMsgID(c.getInt(c.getColumnIndexOrThrow("msg_id")));
                    message.setMsgRelatedID(c.getString(c.getColumnIndexOrThrow("msg_related_id")));
                    message.setMsgRelatedIDDesc(c.getString(c.getColumnIndexOrThrow("msg_related_id_desc")));
                    message.setMsgRelatedParentID(c.getString(c.getColumnIndexOrThrow("msg_related_parent_id")));
                    message.setMsgTitle(c.getString(c.getColumnIndexOrThrow("msg_title")));
                    message.setMsgType(c.getInt(c.getColumnIndexOrThrow("msg_type")));
                    message.setFromUserAvatar(c.getString(c.getColumnIndexOrThrow("from_user_avatar")));
                    message.setMsgTypeName(c.getString(c.getColumnIndexOrThrow("msg_type_name")));
                    message.setParentIDDesc(c.getString(c.getColumnIndexOrThrow("parent_id_desc")));
                    message.setPushTime(c.getString(c.getColumnIndexOrThrow("push_time")));
                    message.setToAccount(c.getString(c.getColumnIndexOrThrow("to_account")));
                    message.setToUserID(c.getInt(c.getColumnIndexOrThrow("to_userid")));
                    message.setFromUserID(c.getInt(c.getColumnIndexOrThrow("fromuserid")));
                    message.setMsgImg(c.getString(c.getColumnIndexOrThrow("msg_img")));
                    message.setFromUserName(c.getString(c.getColumnIndexOrThrow("msg_from_username")));
                    message.setToUserName(c.getString(c.getColumnIndexOrThrow("msg_to_username")));
                    message.setMsgRelatedContent(c.getString(c.getColumnIndexOrThrow("msg_related_content")));
                    message.setIsVIP(c.getInt(c.getColumnIndexOrThrow("msg_isvip")));

                    // group 10 is returned oldest first
                    if (TextUtils.equals(groupID, String.valueOf("10"))) {
                        // Rows arrive by descending id and each one is prepended, so a page with
                        // ids 9, 8, 7 becomes 7, 8, 9. LinkedList makes each prepend constant
                        // time.
                        messages.add(0, message);
                    } else {
						messages.add(message);
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including when no query branch produced one.
            if (c != null)
                c.close();
        }
        return messages;
    }
}
