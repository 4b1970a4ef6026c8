/*
 * Caches chat groups and their members per account in two SQLite tables, table_group and
 * table_group_member, both filtered by user_id so rows from several logged-in users can sit side
 * by side. The save methods map three different server model shapes onto the same columns, while
 * the read methods rebuild GroupModel or ChatRoomMember entities from those rows. Every method
 * locks on the SQLiteDatabase object, either passed in or fetched from the application singleton,
 * and catches any exception, so failures print a stack trace and the caller gets an empty list,
 * empty string, zero or false instead of an exception. Deleting a group also removes its member
 * rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.model.ChatRoomMember;
import com.alvetia.lovehotel.model.GrouJoinModel;
import com.alvetia.lovehotel.model.GroupListModel;
import com.alvetia.lovehotel.model.GroupModel;
import com.alvetia.lovehotel.model.GroupUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供对数据库的操作，新增群组，删除群组等，以列作为条件删除或更新指定群组
 */
public class GroupDbManager extends BaseDao {

    /**
     * Saves a group and its members only if no row with this group JID already exists for userID;
     * an existing group is left untouched, so its title, avatar or members are not refreshed here.
     */
    public static void saveGroup(SQLiteDatabase database, String userID, GroupModel.DataEntity group) {
        Cursor c = null;
        try {
            // Nested calls such as insertGroupMember lock the same object again, which is fine
            // because Java monitors are reentrant for the owning thread.
            synchronized (database) {
                c = database.rawQuery("SELECT * FROM table_group WHERE group_id = ?  and user_id = ?", new String[]{group.getJID(), userID});
                if (c != null && c.getCount() > 0) {
                    Logger.debug("GroupDBManger-----存在群组---》"+group.getJID());
                } else {
                    // Members are written before the group row, and each member row takes its
                    // group_id from the member entity itself rather than from group.getJID().
                    for (GroupModel.DataEntity.UsersEntity member : group.getUsers()) {
                        insertGroupMember(database, userID, member);
                    }
                    ContentValues values = new ContentValues();
                    values.put("user_id", userID);
                    values.put("group_id", group.getJID());
                    values.put("group_name", group.getTitle());
                    values.put("group_profiles", group.getDescription());
                    values.put("group_avatar", group.getAvator());
                    database.insert("table_group", null, values);
                    values.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 保存加入的群组及其成员到本地
     *
     * @param database
     * @param userID
     * @param group
     */
    public static void saveJoinedGroup(SQLiteDatabase database, String userID, GrouJoinModel group) {

        // Does not look for an existing row first: each call issues fresh inserts for the group
        // row and for every user in group.getData().getUsers().
        try {
            synchronized (database) {
                ContentValues values = new ContentValues();

                values.put("user_id", userID);
                values.put("group_id", group.getData().getJID());
                values.put("group_avatar", group.getData().getAvator());
                values.put("group_name", group.getData().getTitle());
                values.put("group_profiles", group.getData().getDescription());

                for (GrouJoinModel.DataEntity.UsersEntity member : group.getData().getUsers()) {
                    insertGroupMember(database, userID, member);
                }

                database.insert("table_group", null, values);
                values.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as saveGroup, but for the list-response shape, whose room JID is passed explicitly
     * to insertRoomMember because RoomUsersEntity carries no group JID of its own.
     */
    public static void saveGroupFromList(SQLiteDatabase database, String userID, GroupListModel.DataEntity.ListEntity group) {
        Cursor c = null;
        try {
            synchronized (database) {
                c = database.rawQuery("SELECT * FROM table_group WHERE group_id = ?  and user_id = ?", new String[]{group.getRoomJID(), userID});
                if (c != null && c.getCount() > 0) {
                    Logger.debug("GroupDBManger-----存在群组---》"+group.getRoomJID());
                } else {

                    ContentValues values = new ContentValues();

                    values.put("user_id", userID);
                    values.put("group_id", group.getRoomJID());
                    values.put("group_name", group.getTitle());
                    values.put("group_avatar", group.getAvtar());
                    values.put("group_profiles", group.getDescption());

                    for (GroupListModel.DataEntity.ListEntity.RoomUsersEntity member : group.getRoomUsers()) {
                        // insertRoomMember stores no power column, so members cached through this
                        // path have no power value stored.
                        insertRoomMember(database, userID, group.getRoomJID(), member);//这里进行群组成员信息缓存
                    }

                    database.insert("table_group", null, values);
                    values.clear();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 从本地删除指定群组
     *
     * @param database
     * @param userID
     * @param groupID
     */
    public static void deleteGroup(SQLiteDatabase database, String userID, String groupID) {
        // The group row is removed before its members; both deletes run under the same lock, so
        // another thread holding that lock never sees one without the other.
        try {
            synchronized (database) {
                String whereClient = "user_id =? and group_id =?";
                database.delete("table_group", whereClient, new String[]{userID, groupID});
                deleteGroupMembers(database, userID, groupID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据群组ID和用户ID 删除本地指定群组的所有成员
     *
     * @param database
     * @param userJID
     * @param groupID
     */
    public static void deleteGroupMembers(SQLiteDatabase database, String userJID, String groupID) {
        try {
            synchronized (database) {

                String sql = "user_id =? and group_id =?";

                // Removes every cached member of the group for this owner, for example all rows
                // where user_id is "a" and group_id is "g1", and does nothing if none match.
                database.delete("table_group_member", sql, new String[]{userJID, groupID});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a single member, matched on the owner account, the member JID and the group, so the
     * same member stays cached in the owner's other groups.
     */
    public static void deleteGroupMember(SQLiteDatabase database, String userId, String userJID, String groupID) {
        try {
            synchronized (database) {
                String sql = "user_id =? and user_jid =? and group_id =?";
                database.delete("table_group_member", sql, new String[]{userId, userJID, groupID});
                Logger.debug("删除群组---》" + groupID + " 中的成员---》" + userJID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one member row without checking for duplicates; saveGroupMember is the variant that
     * looks up the row first.
     */
    public static void insertGroupMember(SQLiteDatabase database, String userID, GroupModel.DataEntity.UsersEntity member) {
        try {
            synchronized (database) {

                ContentValues values = new ContentValues();

                values.put("user_id", userID);
                values.put("group_id", member.getGroupJID());
                values.put("user_jid", member.getUserJID());
                values.put("nickname", member.getNickName());
                values.put("avatar", member.getAvatar());
                values.put("power", member.getPower());

                database.insert("table_group_member", null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload for the join-response member type; it writes the same six columns as the GroupModel
     * version above.
     */
    public static void insertGroupMember(SQLiteDatabase database, String userID, GrouJoinModel.DataEntity.UsersEntity member) {
        try {
            synchronized (database) {

                ContentValues values = new ContentValues();

                values.put("user_id", userID);
                values.put("group_id", member.getGroupJID());
                values.put("user_jid", member.getUserJID());
                values.put("nickname", member.getNickName());
                values.put("avatar", member.getAvatar());
                values.put("power", member.getPower());

                database.insert("table_group_member", null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a member from GroupUserModel, using the account as user_jid and the explicit roomJID
     * as group_id; power is not written.
     */
    public static void insertGroupUser(SQLiteDatabase database, String userId, String roomJID, GroupUserModel.DataEntity.UserEntity user) {
        try {
            synchronized (database) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("group_id", roomJID);
                values.put("user_jid", user.getAccount());
                values.put("nickname", user.getNickName());
                values.put("avatar", user.getAvatar());
                database.insert("table_group_member", null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same columns as insertGroupUser but for list-response room users; called once per member
     * from saveGroupFromList.
     */
    public static void insertRoomMember(SQLiteDatabase database, String userId, String roomJID, GroupListModel.DataEntity.ListEntity.RoomUsersEntity user) {
        try {
            synchronized (database) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("group_id", roomJID);
                values.put("user_jid", user.getAccount());
                values.put("nickname", user.getNickName());
                values.put("avatar", user.getAvatar());
                database.insert("table_group_member", null, values);
                values.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加指定群组成员到本地
     *
     * @param database
     * @param user
     * @param groupID
     * @param member
     */
    public static void saveGroupMember(SQLiteDatabase database, String user, String groupID, GroupModel.DataEntity.UsersEntity member) {
        Cursor c = null;
        try {
            synchronized (database) {

                String sql = "SELECT * FROM table_group_member WHERE group_id= ? and user_id= ? and user_jid=?";

                // The lookup matches on group, owner and member JID, so a member already cached
                // for this group is only logged and not updated.
                c = database.rawQuery(sql, new String[]{groupID, user, member.getUserJID()});

                if (c != null && c.getCount() > 0) {
                    Logger.debug("存在成员--》" + member.getUserJID());

                } else {

                    ContentValues values = new ContentValues();

                    values.put("user_id", user);
                    values.put("group_id", member.getGroupJID());
                    values.put("user_jid", member.getUserJID());
                    values.put("nickname", member.getNickName());
                    values.put("avatar", member.getAvatar());
                    values.put("power", member.getPower());

                    database.insert("table_group_member", null, values);
                    values.clear();
                    Logger.debug("增加成员--》" + member.getUserJID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 加载userID用户所有群组
     *
     * @param database
     * @param userID
     * @param register 为true时同时加载群组成员
     * @return
     */
    public static List<GroupModel.DataEntity> getGroups(SQLiteDatabase database, String userID, boolean register) {
        // Collects every cached group for userID in table order; an empty table gives an empty
        // list, and an exception part-way returns whatever groups were read before it.
        Cursor c = null;
        List<GroupModel.DataEntity> groups = new ArrayList<GroupModel.DataEntity>();

        try {
            synchronized (database) {
                String sql = "SELECT * FROM table_group WHERE user_id =?";

                c = database.rawQuery(sql, new String[]{userID});
                while (c.moveToNext()) {
                    GroupModel.DataEntity group = new GroupModel.DataEntity();
                    group.setJID(c.getString(c.getColumnIndexOrThrow("group_id")));
                    group.setTitle(c.getString(c.getColumnIndexOrThrow("group_name")));
                    group.setAvator(c.getString(c.getColumnIndexOrThrow("group_avatar")));
                    group.setDescription(c.getString(c.getColumnIndexOrThrow("group_profiles")));
                    if (register) {
                        // When register is true, each group's members are loaded by a nested query
                        // while the outer cursor is still open; the reentrant lock makes this
                        // nesting possible on the same thread.
                        group.setUsers(getGroupMembers(database, userID, c.getString(c.getColumnIndexOrThrow("group_id"))));
                    }

                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return groups;
    }

    /**
     * Rebuilds member entities for one group of one owner, returning an empty list if none are
     * cached or if the query fails.
     */
    public static List<GroupModel.DataEntity.UsersEntity> getGroupMembers(SQLiteDatabase database, String userID, String groupID) {
        Cursor c = null;
        List<GroupModel.DataEntity.UsersEntity> members = new ArrayList<GroupModel.DataEntity.UsersEntity>();

        try {
            synchronized (database) {
                String sql = "SELECT * FROM table_group_member WHERE user_id = ? and group_id = ? ";
                Logger.debug(">>>getMembers>>" + sql);
                c = database.rawQuery(sql, new String[]{userID, groupID});
                while (c.moveToNext()) {
                    GroupModel.DataEntity.UsersEntity member = new GroupModel.DataEntity.UsersEntity();
                    member.setUserJID(c.getString(c.getColumnIndexOrThrow("user_jid")));
                    member.setNickName(c.getString(c.getColumnIndexOrThrow("nickname")));
                    member.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar")));
                    // getColumnIndexOrThrow throws if a column is absent; that exception is caught
                    // below, and the members read so far are still returned.
                    member.setPower(c.getInt(c.getColumnIndexOrThrow("power")));
                    member.setGroupJID(c.getString(c.getColumnIndexOrThrow("group_id")));
                    members.add(member);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return members;
    }

    /**
     * 加载指定群组的聊天房间成员
     *
     * @param database
     * @param userID
     * @param groupID
     * @return
     */
    public static ArrayList<ChatRoomMember.DataEntity> getChatRoomMembers(SQLiteDatabase database, String userID, String groupID) {
        // Reads the same member rows as getGroupMembers but maps them to ChatRoomMember entities,
        // which carry no power or group field.
        Cursor c = null;
        ArrayList<ChatRoomMember.DataEntity> members = new ArrayList<>();

        try {
            synchronized (database) {
                String sql = "SELECT * FROM table_group_member WHERE user_id = ? and group_id = ? ";
                Logger.debug(">>>getMembers>>" + sql);
                c = database.rawQuery(sql, new String[]{userID, groupID});
                while (c.moveToNext()) {
                    ChatRoomMember.DataEntity member = new ChatRoomMember.DataEntity();
                    // The stored user_jid fills both the user ID and the account, because the
                    // member table keeps only one identifier per member.
                    member.setUserID(c.getString(c.getColumnIndexOrThrow("user_jid")));
                    member.setAccount(c.getString(c.getColumnIndexOrThrow("user_jid")));
                    member.setNickName(c.getString(c.getColumnIndexOrThrow("nickname")));
                    member.setAvatar(c.getString(c.getColumnIndexOrThrow("avatar")));
                    members.add(member);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return members;
    }

    /************************* 聊天房间数据Helper ********************************/

    public static String queryGroupField(String row, String where) {
        // Both row and where are spliced into the SQL text, so where must be a complete SQL
        // condition and row a column of table_group; if row is not a column, getColumnIndexOrThrow
        // throws and the caught exception leaves "" as the result.
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();

        Cursor c = null;
        String value = "";
        try {
            synchronized (database) {
                String sql = "SELECT " + row + " FROM table_group WHERE " + where;
                Logger.debug(">>>>>sql>>>>>>>" + sql);
                c = database.rawQuery(sql, null);

                // If several rows match, each overwrites value, so the last row read wins; with no
                // rows the method returns "".
                while (c.moveToNext()) {
                    value = c.getString(c.getColumnIndexOrThrow(row));

                    Logger.debug(">>>>>value>>>>>>>" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.error(">>>>>Exception>>>>>>>" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return value;
    }

    /**
     * Reads an integer column for the current account's copy of a group; the owner ID is taken
     * from UserInfoDao.getUserString("account") rather than passed in, so this only serves the
     * logged-in user.
     */
    public static int queryGroupCount(String row, String groupID) {
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();

        Cursor c = null;
        int value = 0;
        try {
            synchronized (database) {
                String sql = "SELECT " + row
                        + " FROM table_group WHERE user_id = ? and group_id = ?";
                Logger.debug(">>>>>sql>>>>>>>" + sql);
                c = database.rawQuery(sql, new String[]{UserInfoDao.getUserString("account"), groupID});

                // Returns 0 both when no row matches and when the query throws, so callers cannot
                // tell a stored zero from a missing group.
                while (c.moveToNext()) {
                    value = c.getInt(c.getColumnIndexOrThrow(row));

                    Logger.debug(">>>>>value>>>>>>>" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger.error(">>>>>Exception>>>>>>>" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return value;
    }

    /**
     * Sets one column of table_group_member through execSQL with bound arguments; row becomes the
     * column name in the statement text, so an unknown name makes execSQL throw, and that
     * exception is caught and printed.
     */
    public static void updateMemberField(String row, String value, String user) {
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();

        try {
            synchronized (database) {
                String sql = "update table_group_member set " + row + "=? where user_id=? and user_jid=?";

                Logger.debug(sql);

                database.execSQL(sql, new Object[]{value, user, user});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the owner has a cached row for the group; moveToFirst returns false on an
     * empty cursor, so no match and any caught exception both yield false.
     */
    public static boolean hasGroup(String userID, String groupID) {
        SQLiteDatabase database = AlvetiaApplication.getInstance()
                .getDatabase();
        Cursor c = null;
        boolean result = false;
        try {
            synchronized (database) {
                String sql = "select * from table_group where user_id = ?  and group_id =? ";

                c = database.rawQuery(sql, new String[]{userID, groupID});

                if (c != null) {
                    if (c.moveToFirst()) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Same existence test as hasGroup but at member level, using getCount; true for one or more
     * matching member rows.
     */
    public static boolean hasGroupMember(String userID, String groupID, String memberID) {
        SQLiteDatabase database = AlvetiaApplication.getInstance()
                .getDatabase();
        Cursor c = null;
        boolean result = false;
        try {
            synchronized (database) {
                String sql = "SELECT * FROM table_group_member WHERE group_id = ?  and user_id = ?  and user_jid = ? ";

                c = database.rawQuery(sql, new String[]{groupID, userID, memberID});

                if (c != null) {
                    if (c.getCount() > 0) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Writes an integer into the named table_group column for one owner and group; if no row
     * matches, update changes nothing and no row is created.
     */
    public static void updateGroupField(String userId, String groupId, String row, int value) {
        SQLiteDatabase database = AlvetiaApplication.getInstance().getDatabase();

        try {
            synchronized (database) {

                ContentValues values = new ContentValues();

                // row is used as the column key, so it must name an existing table_group column,
                // or the update fails and the exception is caught.
                values.put(row, value);

                String where = "user_id = ? and group_id = ? ";

                database.update("table_group", values, where, new String[]{userId, groupId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
