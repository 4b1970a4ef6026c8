/*
 * Part of the backend stand-in (see BackendServer): what each route does, keyed by the name of
 * the app's unnamed.ApiUrls constant that builds its URL. The work is done on the Store: users and
 * tokens, follows and blacklist, posts ("dynamics") with comments, likes and rewards, events,
 * hotels and services, live rooms and gifts, balances, purchases and the shop.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static backend.BackendServer.BALANCE_LOW;
import static backend.BackendServer.FAIL;
import static backend.BackendServer.Handler;
import static backend.BackendServer.Req;
import static backend.BackendServer.Res;
import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.page;
import static backend.Store.str;

class Routes {

    private final BackendServer server;
    private final Store db;
    private final Random random = new Random();

    Routes(BackendServer server, Store db) {
        this.server = server;
        this.db = db;
    }

    /** the path of an ApiUrls constant, whatever base it was built from */
    static String path(String constant) {
        try {
            Field f = Class.forName("unnamed.ApiUrls").getField(constant);
            return URI.create((String) f.get(null)).getPath();
        } catch (Exception e) {
            throw new IllegalStateException("ApiUrls." + constant, e);
        }
    }

    private void on(String constants, Handler h) {
        for (String c : constants.split(",")) server.route(path(c.trim()), false, h);
    }

    private void guest(String constants, Handler h) {
        for (String c : constants.split(",")) server.route(path(c.trim()), true, h);
    }

    void register() {
        system();
        account();
        social();
        dynamics();
        profile();
        events();
        hotels();
        live();
        wallet();
        shop();
        share();
    }

    // ---- system -------------------------------------------------------------------------

    private void system() {
        guest("sysAppKeyV4", r -> ok(config("AppKey")));
        guest("sysSendValidateCodeV4", this::sendCode);
        guest("reportsTypes", r -> ok(all("ReportTypes")));
        guest("liveBannerV5", r -> ok(list(db.where("Banners", b -> r.s("nType").isEmpty()
                || r.s("nType").equals(str(b, "BannerApp"))))));
        on("reportsReport", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("ReportType", r.s("reportType"));
            row.addProperty("UserID", r.s("userID"));
            row.addProperty("TargetID", r.s("targetID"));
            row.addProperty("Images", r.i("files", 0));
            db.insert("Reports", "ID", row);
            return ok(null);
        });
    }

    private JsonElement config(String key) {
        JsonObject c = db.table("Config").isEmpty() ? new JsonObject() : db.table("Config").get(0);
        return c.get(key);
    }

    /** ValidateKEY = upper(MD5(appKey + "_" + Mobile + "_" + ValidateType)), as the app computes it */
    private Res sendCode(Req r) {
        String mobile = r.s("Mobile"), type = r.s("ValidateType");
        String expected = md5(config("AppKey").getAsString() + "_" + mobile + "_" + type).toUpperCase();
        if (!expected.equals(r.s("ValidateKEY"))) return fail(FAIL, "校验失败");
        boolean fresh = "0".equals(type) || "3".equals(type); // 0 注册、3 绑定：要一个还没人用的号
        if (fresh ? db.find("Users", "Mobile", mobile) != null : db.find("Users", "Mobile", mobile) == null) {
            return fail(FAIL, fresh ? "手机号已注册" : "手机号未注册");
        }
        db.codes.put(mobile + "_" + type, String.valueOf(100000 + random.nextInt(900000)));
        // the stand-in is the SMS gateway: the code goes to its standard output
        System.out.println("SMS mobile=" + mobile + " type=" + type + " code=" + db.codes.get(mobile + "_" + type));
        return ok(null);
    }

    // ---- account ------------------------------------------------------------------------

    private void account() {
        guest("userLoginV2", r -> {
            JsonObject u = db.find("Users", "Mobile", r.s("Mobile"));
            if (u == null || !samePassword(str(u, "Password"), r.s("Password"))) return fail(FAIL, "账号或密码错误");
            u.addProperty("LoginTime", now());
            db.newToken(u);
            return ok(self(u));
        });
        guest("userRegisterV2", r -> {
            String mobile = r.s("Mobile");
            String code = db.codes.get(mobile + "_0");
            if (code == null || !code.equals(r.s("ValidateCode"))) return fail(FAIL, "验证码错误");
            if (db.find("Users", "Mobile", mobile) != null) return fail(FAIL, "手机号已注册");
            JsonObject u = new JsonObject();
            u.addProperty("Mobile", mobile);
            u.addProperty("Password", r.s("Password"));
            u.addProperty("UserMoney", 0);
            u.addProperty("UserLevel", 1);
            db.insert("Users", "UserID", u);
            u.addProperty("Account", str(u, "UserID")); // the IM account is the user id
            u.addProperty("IMToken", md5(mobile));
            db.codes.remove(mobile + "_0");
            u.addProperty("LoginTime", now());
            db.newToken(u);
            return ok(self(u));
        });
        guest("userResetPassword", r -> {
            JsonObject u = db.find("Users", "Mobile", r.s("Mobile"));
            String code = db.codes.get(r.s("Mobile") + "_1");
            if (u == null || code == null || !code.equals(r.s("ValidateCode"))) return fail(FAIL, "验证码错误");
            u.addProperty("Password", r.s("Password"));
            db.newToken(u);
            return ok(self(u));
        });
        on("userChangePassword", r -> {
            if (!samePassword(str(r.me, "Password"), r.s("OldPassword"))) return fail(FAIL, "原密码错误");
            if (!r.s("NewPassword").equals(r.s("ConfirmPassword"))) return fail(FAIL, "两次密码不一致");
            r.me.addProperty("Password", r.s("NewPassword"));
            return ok(self(r.me));
        });
        on("userRefreshToken", r -> {
            db.newToken(r.me);
            return ok(self(r.me));
        });
        on("userLogout", r -> {
            r.me.remove("Token");
            return ok(null);
        });
        on("userGetUserV4,FRIEND_INFO,GET_USER_INFO", r -> {
            String target = r.s("targetAccout", "userId");
            JsonObject u = "3".equals(r.s("queryType")) ? db.find("Users", "Account", target)
                    : "2".equals(r.s("queryType")) ? db.find("Users", "Mobile", target) : db.user(target);
            if (u == null) return fail(FAIL, "用户不存在");
            JsonObject out = pub(u);
            out.addProperty("RelationType", relation(r.me, u));
            out.addProperty("AttentionCount", db.where("Follows", f -> str(f, "TargetUserID").equals(str(u, "UserID"))).size());
            out.addProperty("FollowCount", db.where("Follows", f -> str(f, "UserID").equals(str(u, "UserID"))).size());
            out.addProperty("DynamicCount", db.where("Dynamics", d -> str(d, "UserID").equals(str(u, "UserID"))).size());
            return ok(out);
        });
        on("userGetUserMoneyV4", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("UserMoney", num(r.me, "UserMoney"));
            m.addProperty("UserSubMoney", num(r.me, "UserSubMoney"));
            return ok(m);
        });
        on("userGetLoginReceiveV4", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(str(r.me, "ReceiveDay"))) return fail(FAIL, "今日已领取");
            int reward = config("LoginReward") == null ? 10 : config("LoginReward").getAsInt();
            r.me.addProperty("ReceiveDay", today);
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") + reward);
            r.me.addProperty("LoginDayCount", num(r.me, "LoginDayCount") + 1);
            JsonObject out = pub(r.me);
            out.addProperty("isReceive", 1);
            out.addProperty("ReceiveMoney", reward);
            return ok(out);
        });
        guest("userMyLoginDayCountV4", r -> {
            if (r.me == null) return fail(FAIL, "未登录"); // 随便逛逛: no reward, and no sign-in screen
            int taken = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(str(r.me, "ReceiveDay")) ? 1 : 0;
            JsonObject out = pub(r.me);
            out.addProperty("LoginDayCount", num(r.me, "LoginDayCount") + 1 - taken); // today counts once claimed or not
            out.addProperty("isReceive", taken);
            out.addProperty("ReceiveMoney", config("LoginReward") == null ? 10 : config("LoginReward").getAsInt());
            return ok(out);
        });
        on("userUploadLocation", r -> {
            r.me.addProperty("Latitude", r.s("Latitude"));
            r.me.addProperty("Longitude", r.s("Longitude"));
            r.me.addProperty("City", r.s("City"));
            return ok(null);
        });
        guest("userUploadDeviceTokenV2", r -> ok(null)); // 随便转转 sends it with an empty token
        on("userOpenAppLogV4", r -> ok(null));
    }

    /** login sends md5(password), register and reset send it plain: either matches what is kept */
    private static boolean samePassword(String kept, String given) {
        return !given.isEmpty() && (kept.equals(given) || md5(kept).equals(given) || kept.equals(md5(given)));
    }

    // ---- social graph -------------------------------------------------------------------

    private void social() {
        on("userFocus", r -> {
            String me = str(r.me, "UserID"), target = r.s("targetUid");
            if (db.user(target) == null) return fail(FAIL, "用户不存在");
            db.remove("Follows", f -> str(f, "UserID").equals(me) && str(f, "TargetUserID").equals(target));
            if (!"1".equals(r.s("isCancel"))) {
                JsonObject f = new JsonObject();
                f.addProperty("UserID", me);
                f.addProperty("TargetUserID", target);
                db.insert("Follows", "ID", f);
            }
            JsonObject out = pub(r.me);
            out.addProperty("RelationType", relation(r.me, db.user(target)));
            return ok(out);
        });
        on("userBlack", r -> {
            String me = str(r.me, "UserID"), target = r.s("targetUid");
            if (db.user(target) == null) return fail(FAIL, "用户不存在");
            db.remove("Blacks", f -> str(f, "UserID").equals(me) && str(f, "TargetUserID").equals(target));
            if (!"1".equals(r.s("isCancel"))) {
                JsonObject f = new JsonObject();
                f.addProperty("UserID", me);
                f.addProperty("TargetUserID", target);
                db.insert("Blacks", "ID", f);
            }
            return ok(null);
        });
        on("userBlackList,BLACK_LIST", r -> {
            List<JsonObject> out = users(db.where("Blacks", f -> str(f, "UserID").equals(str(r.me, "UserID"))), "TargetUserID");
            for (JsonObject u : out) u.addProperty("ID", num(u, "UserID")); // the app unblocks by ID
            return ok(page(out, r));
        });
        on("userFocusByMeV2", r -> ok(page(named(users(db.where("Follows",
                f -> str(f, "UserID").equals(r.s("uid"))), "TargetUserID"), r), r)));
        on("userFocusMeV2", r -> ok(page(named(users(db.where("Follows",
                f -> str(f, "TargetUserID").equals(r.s("uid"))), "UserID"), r), r)));
        guest("userNearByUserV4,NEAR_PEOPLE_URL", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : db.table("Users")) {
                if (r.me != null && str(u, "UserID").equals(str(r.me, "UserID"))) continue;
                if (!r.s("sex").isEmpty() && !"-1".equals(r.s("sex")) && !r.s("sex").equals(str(u, "Sex"))) continue; // 0 女, 1 男, -1 不限
                if (r.i("ageStart", -1) > 0 && num(u, "Age") < r.i("ageStart", -1) || r.i("ageEnd", -1) > 0 && num(u, "Age") > r.i("ageEnd", -1)) continue;
                if (!r.s("name").isEmpty() && !str(u, "NickName").contains(r.s("name"))) continue;
                if (r.s("appearTimeType").matches("[hdw]") && str(u, "LoginTime").compareTo(since(r.s("appearTimeType"), r.i("appearTime", 0))) < 0) continue; // 几小时/天/周内登录过
                JsonObject o = pub(u);
                o.addProperty("Distance", distance(r, u));
                o.addProperty("RelationshipType", relation(r.me, u));
                out.add(o);
            }
            out.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
            return ok(page(out, r));
        });
        guest("userRecommendUserV4,USER_RECOMMEND_USER_V4", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : db.table("Users")) {
                if (num(u, "RoomID") > 0 || num(u, "UserLevel") > 1) out.add(pub(u));
            }
            out.sort(Comparator.comparingInt(o -> -num(o, "UserLevel")));
            return ok(page(out, r));
        });
    }

    /** as the app reads it: 0 not followed, 2 I follow, 3 I blacklisted */
    private int relation(JsonObject me, JsonObject other) {
        if (me == null || other == null) return 0;
        String a = str(me, "UserID"), b = str(other, "UserID");
        if (!db.where("Blacks", f -> str(f, "UserID").equals(a) && str(f, "TargetUserID").equals(b)).isEmpty()) return 3;
        return db.where("Follows", f -> str(f, "UserID").equals(a) && str(f, "TargetUserID").equals(b)).isEmpty() ? 0 : 2;
    }

    private List<JsonObject> users(List<JsonObject> links, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : links) {
            JsonObject u = db.user(str(l, field));
            if (u != null) out.add(pub(u));
        }
        return out;
    }

    /** the follow lists: filtered by nickname, each with IsLike (whether the caller follows them) */
    private List<JsonObject> named(List<JsonObject> users, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            u.addProperty("IsLike", relation(r.me, u) == 2);
            if (str(u, "NickName").contains(r.s("nickname"))) out.add(u);
        }
        return out;
    }

    // ---- dynamics, comments, likes ----------------------------------------------------------

    private void dynamics() {
        guest("dynamicNearByDynamicV4,DYNAMIC_NEAR_BY_DYNAMIC_V4,NEAR_DYNAMIC_LIST", r -> {
            String types = r.s("dynamicType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : db.table("Dynamics")) {
                if (wanted(types, d)) out.add(dynamic(d, r));
            }
            out.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
            return ok(page(out, r));
        });
        guest("dynamicByFollowV4,DYNAMIC_BY_FOLLOW_V4", r -> {
            String target = r.s("targetuserId");
            String me = r.me == null ? r.s("userId") : str(r.me, "UserID");
            String types = r.s("dynamicType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : db.table("Dynamics")) {
                if (!wanted(types, d)) continue;
                String owner = str(d, "UserID");
                boolean mine = !target.isEmpty() ? owner.equals(target)
                        : !db.where("Follows", f -> str(f, "UserID").equals(me) && str(f, "TargetUserID").equals(owner)).isEmpty();
                if (mine) out.add(0, dynamic(d, r));
            }
            return ok(page(out, r));
        });
        guest("dynamicInfoV4,DYNAMIC_INFO", r -> {
            JsonObject d = db.find("Dynamics", "DynamicID", r.s("dynamicID"));
            return d == null ? fail(FAIL, "动态已删除") : ok(dynamic(d, r));
        });
        on("dynamicsNew,PUBLISH_POST", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("UserID", num(r.me, "UserID"));
            d.addProperty("NickName", str(r.me, "NickName"));
            d.addProperty("Avatar", str(r.me, "Avatar"));
            d.addProperty("Content", r.s("Content"));
            d.addProperty("HotelID", r.i("HotelID", 0));
            d.addProperty("HotelName", r.s("HotelName"));
            d.addProperty("Address", r.s("Address"));
            d.addProperty("ATList", r.s("ATList")); // 提醒谁看
            d.addProperty("Latitude", r.s("Latitude").isEmpty() ? "0" : r.s("Latitude"));
            d.addProperty("Longitude", r.s("Longitude").isEmpty() ? "0" : r.s("Longitude"));
            d.addProperty("DynamicType", "hotel");
            d.addProperty("ImageCount", r.i("files", 0));
            d.addProperty("CreateDate", now());
            return ok(db.insert("Dynamics", "DynamicID", d));
        });
        on("dynamicsDel", r -> {
            String id = r.s("dynamciID");
            JsonObject d = db.find("Dynamics", "DynamicID", id);
            if (d == null || !str(d, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "无权删除");
            db.remove("Dynamics", o -> str(o, "DynamicID").equals(id));
            return ok(null);
        });
        guest("dynamicCommentListV4", r -> ok(page(comments(r.s("dynamciID")), r)));
        on("dynamicsReplyCommentV4", r -> {
            if (db.find("Dynamics", "DynamicID", r.s("DynamicID")) == null) return fail(FAIL, "动态已删除");
            JsonObject c = new JsonObject();
            c.addProperty("DynamicId", r.i("DynamicID", 0));
            c.addProperty("Content", r.s("Content"));
            c.addProperty("UserID", num(r.me, "UserID"));
            c.addProperty("UserNickName", str(r.me, "NickName"));
            c.addProperty("UserAvatar", str(r.me, "Avatar"));
            c.addProperty("CreateDate", now());
            JsonObject target = db.find("Comments", "DynamicCommentID", r.s("ReplyCommentID"));
            if (target != null) {
                c.addProperty("TargetUserID", num(target, "UserID"));
                c.addProperty("TargetUserNickName", str(target, "UserNickName"));
                c.addProperty("TargetCommentContent", str(target, "Content"));
            }
            return ok(comment(db.insert("Comments", "DynamicCommentID", c)));
        });
        on("dynamicsDelComment,DELETE_COMMENT", r -> {
            String id = r.s("DynamicCommentID");
            JsonObject c = db.find("Comments", "DynamicCommentID", id);
            if (c == null || !str(c, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "无权删除");
            db.remove("Comments", o -> str(o, "DynamicCommentID").equals(id));
            return ok(comment(c));
        });
        on("likesDoLikes,ADD_LIKE", r -> like(r, true));
        on("likesCancel,CANCEL_LIKE", r -> like(r, false));
        on("dynamicsRewardV4", r -> {
            int amount = r.i("RewardNum", 0);
            JsonObject d = db.find("Dynamics", "DynamicID", r.s("DynamicID"));
            if (d == null || amount <= 0) return fail(FAIL, "打赏失败");
            if (num(r.me, "UserMoney") < amount) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") - amount);
            JsonObject owner = db.user(str(d, "UserID"));
            if (owner != null) owner.addProperty("UserTicket", num(owner, "UserTicket") + amount);
            JsonObject c = new JsonObject();
            c.addProperty("DynamicId", num(d, "DynamicID"));
            c.addProperty("Content", r.s("Content"));
            c.addProperty("RewardNum", amount);
            c.addProperty("UserID", num(r.me, "UserID"));
            c.addProperty("UserNickName", str(r.me, "NickName"));
            c.addProperty("CreateDate", now());
            db.insert("Comments", "DynamicCommentID", c);
            return ok(list(comments(str(d, "DynamicID"))));
        });
    }

    private Res like(Req r, boolean on) {
        String me = str(r.me, "UserID"), target = r.s("targetID"), type = r.s("likeType");
        db.remove("Likes", l -> str(l, "UserID").equals(me) && str(l, "TargetID").equals(target)
                && str(l, "LikeType").equals(type));
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("UserID", me);
            l.addProperty("TargetID", target);
            l.addProperty("LikeType", type);
            db.insert("Likes", "ID", l);
        }
        return ok(pub(r.me));
    }

    private List<JsonObject> comments(String dynamicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("Comments", c -> str(c, "DynamicId").equals(dynamicId))) out.add(comment(c));
        return out;
    }

    /** a comment row as the app reads it: its id also as CommmentID (so spelt in CommentModel), the deleted one's as ID */
    private static JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("CommmentID", num(c, "DynamicCommentID"));
        o.addProperty("ID", num(c, "DynamicCommentID"));
        return o;
    }

    /** a post as the lists show it: likes, comments and distance worked out for the asking user */
    private JsonObject dynamic(JsonObject d, Req r) {
        JsonObject o = d.deepCopy();
        // the app opens an event's entry as activityID = DynamicID, a live's as RoomID = DynamicID
        if (d.has("ActivityID")) o.addProperty("DynamicID", num(d, "ActivityID"));
        else if ("live".equals(str(d, "DynamicType"))) o.addProperty("DynamicID", num(d, "RoomID"));
        String id = str(o, "DynamicID");
        String me = r.me == null ? "" : str(r.me, "UserID");
        String likeType = d.has("ActivityID") || "lookback".equals(str(d, "DynamicType")) ? "Activity" : "HotelMoment";
        List<JsonObject> likes = db.where("Likes", l -> str(l, "TargetID").equals(id) && str(l, "LikeType").equals(likeType));
        o.addProperty("DynamicLikeCount", likes.size());
        // the app reads IsDynamicLike as "I liked it" and IsUserLike as "I follow the poster"
        o.addProperty("IsDynamicLike", likes.stream().anyMatch(l -> str(l, "UserID").equals(me)));
        o.addProperty("IsUserLike", !db.where("Follows", f -> str(f, "UserID").equals(me)
                && str(f, "TargetUserID").equals(str(d, "UserID"))).isEmpty());
        o.addProperty("CommentCount", comments(str(d, "DynamicID")).size());
        o.addProperty("Distance", distance(r, d));
        return o;
    }

    /** a list's dynamicType: the types it asks for, comma separated, or "all" */
    private static boolean wanted(String types, JsonObject d) {
        return types.isEmpty() || "all".equals(types) || types.contains(str(d, "DynamicType"));
    }

    // ---- profile, tags, tasks, settings -------------------------------------------------------

    private void profile() {
        on("userEditV2,SAVE_USER_INFO", r -> {
            for (String f : new String[]{"NickName", "Sex", "Address", "Signature", "Province", "City", "Area",
                    "Birthday", "Occupation", "Hobbies", "Constellation", "FrequentPlace"}) {
                if (r.p.containsKey(f)) r.me.addProperty(f, r.s(f));
            }
            if (r.p.containsKey("SelectTagIDs")) r.me.addProperty("SelectTagIDs", r.s("SelectTagIDs"));
            if (r.json != null && r.json.getAsJsonObject().has("AlbumnPaths")) {
                // the album as sent, in its order (photos left out are deleted, the others keep their entries);
                // the first is shown as the avatar
                JsonArray kept = new JsonArray();
                for (JsonElement path : r.json.getAsJsonObject().getAsJsonArray("AlbumnPaths")) {
                    if (path.getAsString().isEmpty()) continue;
                    JsonObject photo = new JsonObject();
                    for (JsonElement had : r.me.has("Albums") ? r.me.getAsJsonArray("Albums") : new JsonArray()) {
                        if (path.getAsString().equals(str(had.getAsJsonObject(), "NormalUrl"))) photo = had.getAsJsonObject().deepCopy();
                    }
                    photo.addProperty("ID", kept.size() + 1);
                    photo.addProperty("NormalUrl", path.getAsString());
                    kept.add(photo);
                }
                r.me.add("Albums", kept);
                if (kept.size() > 0) r.me.addProperty("Avatar", kept.get(0).getAsJsonObject().get("NormalUrl").getAsString());
            }
            return ok(self(r.me));
        });
        on("userUpdateAvatar", r -> {
            String url = server.keep("avatar/" + str(r.me, "UserID") + "_" + System.currentTimeMillis() + ".png", r.files.isEmpty() ? new byte[0] : r.files.get(0));
            r.me.addProperty("Avatar", url);
            return ok(new com.google.gson.JsonPrimitive(url));
        });
        on("userAuthImageUploadV2,AVATAR_UPLOAD", r -> {
            JsonArray images = new JsonArray();
            for (int k = 0; k < r.i("files", 0); k++) images.add(server.keep("auth/" + str(r.me, "UserID") + "_" + (k + 1) + ".png", r.files.get(k)));
            r.me.add("AuthImages", images);
            r.me.addProperty("AuthStatus", "认证中"); // as ApproveActivity shows it
            r.me.addProperty("AuthStatusCode", 2);
            return ok(null);
        });
        on("userAlbumnUploadOnlyV2,UPLOAD_AVATAR", r -> {
            JsonArray photos = r.me.has("Albums") ? r.me.getAsJsonArray("Albums") : new JsonArray();
            JsonArray added = new JsonArray(); // the app puts each answered photo into the slot it uploaded for
            for (int k = 0; k < r.i("files", 0); k++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("ID", photos.size() + 1);
                String url = "album/" + str(r.me, "UserID") + "_" + (photos.size() + 1) + "_" + System.currentTimeMillis(); // a deleted photo's number comes again
                photo.addProperty("NormalUrl", server.keep(url + ".png", r.files.get(k)));
                photo.addProperty("ThumbnailUrl", server.keep(url + "_s.png", r.files.get(k)));
                photos.add(photo);
                added.add(photo);
            }
            r.me.add("Albums", photos);
            JsonObject out = new JsonObject();
            out.addProperty("UserID", num(r.me, "UserID"));
            out.add("Photos", added);
            return ok(out);
        });
        on("userSiteInvisible,userSiteMysteryV4,userSiteStrangerV4", r -> {
            // kept under the names UserInfoModel reads (booleans); invisible comes as true/false, the others as 1/0
            String[][] fields = {{"isInvisible", "Invisible"}, {"isMystery", "IsMystery"}, {"isStranger", "IsStranger"}};
            for (String[] f : fields) {
                if (r.p.containsKey(f[0])) r.me.addProperty(f[1], "true".equals(r.s(f[0])) || "1".equals(r.s(f[0])));
            }
            return ok(null);
        });
        on("userFootprintListV2", r -> {
            String marks = "," + str(r.me, "Footprint") + ",";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : db.table("Hotels")) {
                JsonObject o = new JsonObject();
                o.addProperty("UserID", num(r.me, "UserID"));
                o.addProperty("HotelCode", str(h, "HotelID"));
                o.addProperty("HotelName", str(h, "HotelName"));
                o.addProperty("IsSelect", marks.contains("," + str(h, "HotelID") + ","));
                out.add(o);
            }
            return ok(list(out));
        });
        on("userModifyFootprintsV2", r -> {
            r.me.addProperty("Footprint", "0".equals(r.s("footprints")) ? "" : r.s("footprints"));
            return ok(self(r.me));
        });
        on("userTagListV2,TAG_LIST", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("UserID", num(r.me, "UserID"));
            JsonArray groups = new JsonArray();
            for (JsonObject g : db.table("TagGroups")) {
                if (r.s("GroupCode").isEmpty() || r.s("GroupCode").equals(str(g, "GroupCode"))) groups.add(g);
            }
            out.add("Groups", groups);
            return ok(out);
        });
        on("userCreateTagV2,TAG_CREATE", r -> {
            if (r.s("TagName").trim().isEmpty()) return fail(FAIL, "标签不能为空");
            JsonObject g = db.find("TagGroups", "GroupCode", r.s("GroupCode"));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("GroupCode", r.s("GroupCode"));
                g.addProperty("GroupName", r.s("GroupName"));
                g.add("Tags", new JsonArray());
                db.table("TagGroups").add(g);
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("ID", 1000 + db.table("TagGroups").size() * 100 + g.getAsJsonArray("Tags").size());
            tag.addProperty("TagName", r.s("TagName"));
            tag.addProperty("IsSys", false);
            g.getAsJsonArray("Tags").add(tag);
            JsonObject out = tag.deepCopy();
            out.addProperty("UserID", num(r.me, "UserID"));
            out.addProperty("GroupCode", str(g, "GroupCode"));
            out.addProperty("GroupName", str(g, "GroupName"));
            return ok(out);
        });
        on("userMyTaskV4", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.table("Tasks")) {
                JsonObject o = t.deepCopy();
                // 0 = 未完成, 1 = 已完成待领取, 2 = 已领取
                o.addProperty("TaskState", done(r.me, str(t, "TaskID")) ? 2 : completed(r.me, str(t, "TaskID")) ? 1 : 0);
                out.add(o);
            }
            return ok(list(out));
        });
        on("userGetTaskV4", r -> {
            JsonObject t = db.find("Tasks", "TaskID", r.s("CompleteID"));
            if (t == null || done(r.me, str(t, "TaskID"))) return fail(FAIL, "任务奖励已领取");
            if (!completed(r.me, str(t, "TaskID"))) return fail(FAIL, "任务未完成");
            JsonObject d = new JsonObject();
            d.addProperty("UserID", str(r.me, "UserID"));
            d.addProperty("TaskID", str(t, "TaskID"));
            db.insert("TasksDone", "ID", d);
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") + num(t, "TaskMoney"));
            r.me.addProperty("UserExperience", num(r.me, "UserExperience") + num(t, "TaskExperience"));
            JsonObject out = pub(r.me);
            out.addProperty("CompeleID", num(t, "TaskID"));
            return ok(out);
        });
        on("welfareMallCommodityList", r -> ok(all("Commodities")));
        on("welfareMallAddOrder", r -> {
            JsonObject c = db.find("Commodities", "ID", r.s("WelfareGoodID"));
            if (c == null) return fail(FAIL, "商品不存在");
            if (num(r.me, "UserMoney") < num(c, "CommodityPrice")) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") - num(c, "CommodityPrice"));
            JsonObject o = new JsonObject();
            o.addProperty("UserID", str(r.me, "UserID"));
            o.addProperty("WelfareGoodID", r.s("WelfareGoodID"));
            o.addProperty("Address", r.s("Address"));
            db.insert("WelfareOrders", "ID", o);
            return ok(pub(r.me));
        });
        on("userLiveInformListV4", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("ParentIsInform", !r.me.has("IsInform") || num(r.me, "IsInform") == 1);
            JsonArray users = new JsonArray();
            for (JsonObject u : users(db.where("Follows", f -> str(f, "UserID").equals(str(r.me, "UserID"))), "TargetUserID")) {
                String id = str(u, "UserID");
                u.addProperty("IsInform", db.where("Informs", i -> str(i, "UserID").equals(str(r.me, "UserID"))
                        && str(i, "TargetUserID").equals(id)).isEmpty());
                users.add(u);
            }
            out.add("UserInform", users);
            return ok(out);
        });
        on("userInformV4", r -> {
            String me = str(r.me, "UserID"), target = r.s("targetUid");
            db.remove("Informs", i -> str(i, "UserID").equals(me) && str(i, "TargetUserID").equals(target));
            if ("0".equals(r.s("isInform"))) {
                JsonObject i = new JsonObject();
                i.addProperty("UserID", me);
                i.addProperty("TargetUserID", target);
                db.insert("Informs", "ID", i);
            }
            return ok(null);
        });
        on("userBatchInformV4", r -> {
            r.me.addProperty("IsInform", r.i("isInform", 1));
            return ok(null);
        });
        guest("sysCheckVersion,accountConfigAbout", r -> ok(config("About")));
        guest("CHANNEL_LIST", r -> ok(all("Channels")));
        on("accountConfigFeedbackV2", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("UserID", num(r.me, "UserID"));
            f.addProperty("ContentType", r.s("ContentType"));
            f.addProperty("Content", r.s("Content"));
            f.addProperty("CreateTime", now());
            return ok(db.insert("Feedback", "ID", f));
        });
    }

    /** a task the user has done (TasksCompleted rows), whose reward may be claimed */
    private boolean completed(JsonObject me, String taskId) {
        return !db.where("TasksCompleted", d -> str(d, "UserID").equals(str(me, "UserID")) && str(d, "TaskID").equals(taskId)).isEmpty();
    }

    private boolean done(JsonObject me, String taskId) {
        return !db.where("TasksDone", d -> str(d, "UserID").equals(str(me, "UserID")) && str(d, "TaskID").equals(taskId)).isEmpty();
    }

    // ---- events (activities) ----------------------------------------------------------------

    private void events() {
        on("activitiesNewActivity", r -> {
            if (r.s("Title").trim().isEmpty()) return fail(FAIL, "请填写标题");
            JsonObject a = new JsonObject();
            for (String f : new String[]{"Title", "Content", "StartAt", "EndAt", "CostType", "ActivityType", "HotelID",
                    "HotelName", "Address", "BuildingName", "LimitUserCount", "Latitude", "Longitude"}) {
                a.addProperty(f, r.s(f));
            }
            a.addProperty("UserID", num(r.me, "UserID"));
            a.addProperty("UserNickName", str(r.me, "NickName"));
            a.addProperty("CreateDate", now());
            db.insert("Activities", "ActivityID", a);
            JsonObject d = new JsonObject();
            d.addProperty("DynamicType", "activity");
            d.addProperty("ActivityID", num(a, "ActivityID"));
            d.addProperty("UserID", num(r.me, "UserID"));
            d.addProperty("NickName", str(r.me, "NickName"));
            d.addProperty("Title", r.s("Title"));
            d.addProperty("Content", r.s("Content"));
            d.addProperty("Address", r.s("Address"));
            d.addProperty("Latitude", r.s("Latitude"));
            d.addProperty("Longitude", r.s("Longitude"));
            d.addProperty("CreateDate", now());
            db.insert("Dynamics", "DynamicID", d);
            return ok(a);
        });
        guest("activitiesDetailV4", r -> {
            JsonObject a = db.find("Activities", "ActivityID", r.s("activityID"));
            if (a == null) return fail(FAIL, "活动已删除");
            JsonObject o = a.deepCopy();
            String id = str(a, "ActivityID");
            List<JsonObject> joins = db.where("Joins", j -> str(j, "ActivityID").equals(id));
            o.addProperty("JoinCount", joins.size());
            o.addProperty("IsJoin", r.me != null && joins.stream().anyMatch(j -> str(j, "UserID").equals(str(r.me, "UserID"))));
            o.add("JoinPeople", list(users(joins, "UserID")));
            o.addProperty("CommentCount", db.where("ActivityComments", c -> str(c, "ActivityID").equals(id)).size());
            List<JsonObject> likes = db.where("Likes", l -> str(l, "TargetID").equals(id) && str(l, "LikeType").equals("Activity"));
            o.addProperty("ActivityLikeCount", likes.size());
            o.addProperty("ActivityLike", r.me != null && likes.stream().anyMatch(l -> str(l, "UserID").equals(str(r.me, "UserID"))));
            o.addProperty("Distance", distance(r, a));
            o.addProperty("StartTime", str(a, "StartAt"));
            o.addProperty("EndTime", str(a, "EndAt"));
            o.addProperty("Status", str(a, "EndAt").compareTo(now()) < 0 ? "已结束" : "进行中");
            return ok(o);
        });
        on("activitiesJoin", r -> {
            String id = r.s("ActivityID"), me = str(r.me, "UserID");
            JsonObject a = db.find("Activities", "ActivityID", id);
            if (a == null) return fail(FAIL, "活动已删除");
            List<JsonObject> joins = db.where("Joins", j -> str(j, "ActivityID").equals(id));
            if (joins.stream().anyMatch(j -> str(j, "UserID").equals(me))) return fail(FAIL, "已报名");
            if (num(a, "LimitUserCount") > 0 && joins.size() >= num(a, "LimitUserCount")) return fail(FAIL, "报名人数已满");
            JsonObject j = new JsonObject();
            j.addProperty("ActivityID", id);
            j.addProperty("UserID", me);
            j.addProperty("JoinDate", now());
            db.insert("Joins", "ID", j);
            return ok(null);
        });
        on("activitiesCancelJoin", r -> db.remove("Joins", j -> str(j, "ActivityID").equals(r.s("activityID"))
                && str(j, "UserID").equals(str(r.me, "UserID"))) ? ok(null) : fail(FAIL, "未报名"));
        on("activitiesAgree", r -> {
            JsonObject a = db.find("Activities", "ActivityID", r.s("ActivityID"));
            if (a == null || !str(a, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "无权操作");
            for (JsonObject j : db.where("Joins", j -> str(j, "ActivityID").equals(r.s("ActivityID"))
                    && str(j, "UserID").equals(r.s("JoinUserID")))) {
                j.addProperty("Agree", 1);
            }
            return ok(null);
        });
        guest("activitiesJoinPeople", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : db.where("Joins", j -> str(j, "ActivityID").equals(r.s("activityID")))) {
                JsonObject u = db.user(str(j, "UserID"));
                if (u == null) continue;
                JsonObject o = pub(u);
                o.addProperty("NikeName", str(u, "NickName"));
                o.addProperty("JoinDate", str(j, "JoinDate"));
                out.add(o);
            }
            return ok(page(out, r));
        });
        on("activitiesDel", r -> {
            JsonObject a = db.find("Activities", "ActivityID", r.s("activityID"));
            if (a == null || !str(a, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "无权删除");
            db.remove("Activities", o -> str(o, "ActivityID").equals(r.s("activityID")));
            db.remove("Dynamics", o -> str(o, "ActivityID").equals(r.s("activityID")));
            return ok(null);
        });
        guest("activitiesCommentListV4", r -> ok(page(db.where("ActivityComments",
                c -> str(c, "ActivityID").equals(r.s("activityID"))), r)));
        guest("COMMENT_LIST", r -> ok(page(r.s("activityID").isEmpty() ? comments(r.s("dynamciID"))
                : db.where("ActivityComments", c -> str(c, "ActivityID").equals(r.s("activityID"))), r)));
        on("activitiesComment,activitiesCommentV4", r -> {
            if (db.find("Activities", "ActivityID", r.s("ActivityID")) == null) return fail(FAIL, "活动已删除");
            JsonObject c = new JsonObject();
            c.addProperty("ActivityID", r.s("ActivityID"));
            c.addProperty("Content", r.s("Content"));
            c.addProperty("UserID", num(r.me, "UserID"));
            c.addProperty("UserNickName", str(r.me, "NickName"));
            c.addProperty("UserAvatar", str(r.me, "Avatar"));
            c.addProperty("CreateDate", now());
            return ok(db.insert("ActivityComments", "ActivityCommentID", c));
        });
        on("activitiesDelComment", r -> db.remove("ActivityComments", c -> str(c, "ActivityCommentID").equals(r.s("commentID"))
                && str(c, "UserID").equals(str(r.me, "UserID"))) ? ok(null) : fail(FAIL, "无权删除"));
        on("dynamicLikeV4,activitiesLikeV4", r -> {
            String id = r.s("dynamicsCommentId", "activityCommentId"), me = str(r.me, "UserID");
            boolean had = db.remove("Likes", l -> str(l, "TargetID").equals(id) && str(l, "LikeType").equals("Comment")
                    && str(l, "UserID").equals(me));
            if (!had) {
                JsonObject l = new JsonObject();
                l.addProperty("UserID", me);
                l.addProperty("TargetID", id);
                l.addProperty("LikeType", "Comment");
                db.insert("Likes", "ID", l);
            }
            JsonObject out = new JsonObject();
            out.addProperty("IsLike", !had);
            out.addProperty("LikeCount", db.where("Likes", l -> str(l, "TargetID").equals(id) && str(l, "LikeType").equals("Comment")).size());
            return ok(out);
        });
        on("focusFocus", r -> {
            r.p.put("likeType", r.s("focusType"));
            return like(r, true);
        });
        on("focusCancel", r -> {
            r.p.put("likeType", r.s("focusType"));
            return like(r, false);
        });
        guest("LIKE_LIST", r -> ok(page(users(db.where("Likes", l -> str(l, "TargetID").equals(r.s("dynamciID"))
                && !str(l, "LikeType").equals("Comment")), "UserID"), r)));
        on("activitiesRewardV4", r -> {
            r.p.put("DynamicID", r.s("DynamicID"));
            return server.handler("dynamicsRewardV4").handle(r);
        });
        guest("dynamicListByQueryV4,DYNAMIC_LIST_BY_QUERY", r -> {
            String target = r.s("targetuserId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : db.table("Dynamics")) {
                if (("-1".equals(target) || target.isEmpty() || target.equals(str(d, "UserID"))) && wanted(r.s("dynamicType"), d)
                        && (r.s("address").isEmpty() || str(d, "Address").contains(r.s("address")))) rows.add(dynamic(d, r));
            }
            JsonObject out = new JsonObject();
            out.addProperty("Address", r.s("address"));
            out.add("Data", page(rows, r));
            return ok(out);
        });
        guest("NEAR_ACTIVITY_URL", r -> ok(page(db.table("Activities"), r)));
    }

    // ---- hotels and their services ------------------------------------------------------------

    private void hotels() {
        guest("hotelsHotelInfo", r -> {
            JsonObject h = db.find("Hotels", "HotelID", r.s("HotelID"));
            return h == null ? fail(FAIL, "酒店不存在") : ok(h);
        });
        guest("hotelsNearByHotelV4,HOTELS_NEAR_HOTEL_V4,NEAR_HOTEL_URL,hotelsNearByHotel,NEARBY_HOTEL_LIST,RANDOM_HOTEL,"
                + "getHotelsNearByHotelRating3V4,hotelsGetHotelByKey,HOTEL_LIST", r -> {
            String key = r.s("keyWords", "key");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : db.table("Hotels")) {
                if (!key.isEmpty() && !str(h, "HotelName").contains(key) && !str(h, "Address").contains(key)) continue;
                if (!r.s("city", "cityID").isEmpty() && !str(h, "City").contains(r.s("city", "cityID"))) continue;
                JsonObject o = h.deepCopy();
                o.addProperty("Distance", distance(r, h));
                out.add(o);
            }
            out.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
            return ok(page(out, r));
        });
        guest("hotelsHotBannerV4,HOTELS_INDEX_BANNER_V4", r -> ok(list(db.where("Banners", b -> "hotel".equals(str(b, "BannerChannel"))))));
        guest("hotelsHotelService", r -> ok(list(db.where("HotelServices", s -> str(s, "HotelID").equals(r.s("hotelID"))))));
        guest("ROOM_INFO", r -> {
            JsonObject h = db.find("Hotels", "HotelID", r.s("hotelID"));
            return h == null ? fail(FAIL, "酒店不存在") : ok(h);
        });
        on("hotelsNewHotelService", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", str(r.me, "UserID"));
            o.addProperty("HotelName", r.s("HotelName"));
            JsonObject type = db.find("HotelServices", "ID", r.s("ServiceTypeID"));
            o.addProperty("Service", type == null ? r.s("Content") : str(type, "Name"));
            o.addProperty("Content", r.s("Content"));
            o.addProperty("RoomNo", r.s("RoomNo"));
            o.addProperty("Time", now());
            o.addProperty("Status", "提交成功");
            db.insert("ServiceOrders", "OrderID", o);
            return ok(null);
        });
        on("hotelsHotelServiceOrders", r -> ok(page(db.where("ServiceOrders", o -> str(o, "UserID").equals(str(r.me, "UserID"))), r)));
        on("hotelsCommentServiceOrder,hotelsAlarm,hotelsReSublimt", r -> {
            JsonObject o = db.find("ServiceOrders", "OrderID", r.s("ServiceOrderID"));
            if (o == null || !str(o, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "订单不存在");
            if (r.p.containsKey("Comment")) {
                o.addProperty("Comment", r.s("Comment"));
                o.addProperty("Score", r.i("Score", 0));
            } else {
                o.addProperty("Remind", num(o, "Remind") + 1);
            }
            return ok(null);
        });
        guest("serviceArroundService,daZhongModelUrl", r -> ok(page(db.table("AroundServices"), r)));
        on("pmsValidate", r -> {
            // 客户端只发身份证后四位
            JsonObject g = db.where("Guests", x -> str(x, "HotelID").equals(r.s("hotelID")) && !r.s("idNo").isEmpty() && str(x, "IdNo").endsWith(r.s("idNo"))
                    && str(x, "RoomNo").equals(r.s("roomNo"))).stream().findFirst().orElse(null);
            return g == null ? fail(FAIL, "未查到入住信息") : ok(g);
        });
        on("pmsOrder", r -> ok(list(db.where("Guests", x -> str(x, "FolioID").equals(r.s("folioID"))))));
        on("xmppEntryChatRoomLogV2,JOIN_ROOM", r -> ok(null));
        on("submitOrderUrl", r -> {
            JsonObject h = db.find("Hotels", "HotelID", r.s("HotelID"));
            if (h == null) return fail(FAIL, "酒店不存在");
            JsonObject o = new JsonObject(); // as HotelOrderModel reads it
            o.addProperty("ChainID", r.i("HotelID", 0));
            o.addProperty("HotelName", str(h, "HotelName"));
            o.addProperty("HotelAddress", str(h, "Address"));
            o.addProperty("HotelImage", str(h, "HotelImgs"));
            o.addProperty("RoomTypeID", r.i("roomType", 0));
            o.addProperty("RoomTypeName", r.s("roomTypeName"));
            o.addProperty("RoomCount", r.i("roomCount", 1));
            o.addProperty("RoomRate", parse(r.s("roomRate")));
            o.addProperty("ArrAccDate", r.s("dateCheckIn"));
            o.addProperty("DepAccDate", r.s("dateCheckOut"));
            o.addProperty("Name", r.s("checkInName"));
            o.addProperty("Mobile", r.s("mobile"));
            o.addProperty("NeedInvoice", r.i("NeedInvoice", 0));
            o.addProperty("InvoiceTop", r.s("InvoiceTop"));
            long nights = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(r.s("dateCheckIn")), java.time.LocalDate.parse(r.s("dateCheckOut")));
            o.addProperty("AmountBeforeTax", String.valueOf(parse(r.s("roomRate")) * r.i("roomCount", 1) * nights));
            o.addProperty("OrderStatus", "待支付");
            o.addProperty("PayTransState", 0);
            o.addProperty("CreateTime", now());
            o.addProperty("UserID", str(r.me, "UserID"));
            o.addProperty("OrderNo", "H" + System.nanoTime());
            o.addProperty("HotelOrderNo", str(o, "OrderNo"));
            o.addProperty("Paid", false);
            db.insert("HotelOrders", "ID", o);
            return ok(o);
        });
        on("HOTEL_ORDER_LIST", r -> ok(page(db.where("HotelOrders", o -> str(o, "UserID").equals(str(r.me, "UserID"))), r)));
        on("payUrl,PAY_AUTHORIZATION", this::payOrder);
    }

    /** hands out a payment order; whether it gets paid is the billing stand-in's word */
    private Res payOrder(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("OrderNo", r.s("OrderNo"));
        if ("1".equals(r.s("PayMode"))) {
            JsonObject wx = new JsonObject();
            wx.addProperty("prepayid", "wx" + r.s("OrderNo"));
            wx.addProperty("noncestr", Long.toHexString(random.nextLong()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.addProperty("PayModel", wx.toString()); // the app hands PayModel to the WeChat SDK as text
        } else {
            out.addProperty("PayModel", "out_trade_no=" + r.s("OrderNo") + "&total_amount=" + r.s("Amount"));
        }
        return ok(out);
    }

    // ---- live rooms, gifts ------------------------------------------------------------------

    private void live() {
        on("liveCreateLiveRoomV5", r -> {
            if (num(r.me, "IsRealName") != 1) return fail(FAIL, "请先实名认证");
            JsonObject room = new JsonObject();
            room.addProperty("Sponsor", num(r.me, "UserID"));
            room.addProperty("AnchorName", str(r.me, "NickName"));
            room.addProperty("Title", r.s("Title"));
            room.addProperty("HotelID", r.s("HotelID"));
            room.addProperty("HotelName", r.s("HotelName"));
            room.addProperty("IsGame", r.i("IsGame", 0) == 1); // LiveRoomAllViewModel reads a boolean
            room.addProperty("GameSetting", r.s("GameSetting"));
            room.addProperty("Status", 1);
            room.addProperty("StartAt", now());
            db.insert("LiveRooms", "ID", room);
            room.addProperty("IMRoomID", num(room, "ID"));
            r.me.addProperty("RoomID", num(room, "ID"));
            JsonObject d = new JsonObject(); // the live's entry in the hot list
            d.addProperty("DynamicType", "live");
            d.addProperty("RoomID", num(room, "ID"));
            d.addProperty("IMRoomID", num(room, "ID"));
            for (String f : new String[]{"UserID", "NickName", "Avatar", "UserLevel", "Sex"}) d.add(f, r.me.get(f));
            d.addProperty("Title", r.s("Title"));
            d.addProperty("Latitude", r.s("Latitude").isEmpty() ? "0" : r.s("Latitude"));
            d.addProperty("Longitude", r.s("Longitude").isEmpty() ? "0" : r.s("Longitude"));
            d.addProperty("CreateDate", now());
            db.insert("Dynamics", "DynamicID", d);
            return ok(room(room));
        });
        on("liveCheckInLiveRoomV5", r -> {
            JsonObject room = db.find("LiveRooms", "ID", r.s("RoomID"));
            if (room == null || num(room, "Status") != 1) return fail(FAIL, "直播已结束");
            room.addProperty("LiveNum", num(room, "LiveNum") + 1);
            room.addProperty("HistoryLiveNum", num(room, "HistoryLiveNum") + 1);
            return ok(room(room));
        });
        on("liveCheckOutLiveRoomV5", r -> {
            JsonObject room = db.find("LiveRooms", "ID", r.s("RoomID"));
            if (room == null) return fail(FAIL, "房间不存在");
            room.addProperty("LiveNum", Math.max(0, num(room, "LiveNum") - 1));
            return ok(room(room));
        });
        on("liveCloseLiveRoomV5,liveDeleteLiveRoomV5,liveRootAlt,liveModifyLiveRoomV5", r -> {
            JsonObject room = db.find("LiveRooms", "ID", r.s("RoomID"));
            if (room == null || !str(room, "Sponsor").equals(str(r.me, "UserID"))) return fail(FAIL, "无权操作");
            if (r.p.containsKey("Title")) room.addProperty("Title", r.s("Title"));
            if (r.p.containsKey("IsGame")) room.addProperty("IsGame", r.i("IsGame", 0) == 1);
            if (r.p.containsKey("GameSetting")) room.addProperty("GameSetting", r.s("GameSetting"));
            if (r.p.containsKey("Status")) room.addProperty("Status", r.i("Status", 0));
            else if (!r.p.containsKey("Title")) room.addProperty("Status", 0);
            if (num(room, "Status") == 0) db.remove("Dynamics", d -> "live".equals(str(d, "DynamicType")) && str(d, "RoomID").equals(str(room, "ID")));
            return ok(room(room));
        });
        on("liveRefreshRoomHot", r -> {
            JsonObject room = db.find("LiveRooms", "ID", r.s("RoomID"));
            if (room == null) return fail(FAIL, "房间不存在");
            room.addProperty("LiveNum", r.i("UserCount", num(room, "LiveNum")));
            return ok(room(room));
        });
        on("liveGivingGiftsV5", r -> {
            JsonObject gift = db.find("Gifts", "ID", r.s("GiftID"));
            JsonObject to = db.user(r.s("ToUserID"));
            int count = Math.max(1, r.i("GiftCount", 1));
            if (gift == null || to == null) return fail(FAIL, "礼物不存在");
            int cost = num(gift, "GiftPrice") * count;
            if (num(r.me, "UserMoney") < cost) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") - cost);
            to.addProperty("UserTicket", num(to, "UserTicket") + cost);
            JsonObject guild = db.find("Consortia", "ID", str(to, "ConsortiaID"));
            int rate = guild == null ? 100 : num(guild, "TicketRate");
            JsonObject rec = new JsonObject(); // the receiver's ticket record (Flag 2)
            rec.addProperty("UserID", num(to, "UserID"));
            rec.addProperty("FromUserID", num(r.me, "UserID"));
            rec.addProperty("UserTicket", cost);
            rec.addProperty("TicketRate", rate);
            rec.addProperty("UserGetRMBTicket", cost * rate / 100.0);
            rec.addProperty("ConsortiaID", num(to, "ConsortiaID"));
            rec.addProperty("Remark", str(gift, "GiftName"));
            rec.addProperty("Flag", 2);
            rec.addProperty("CreateTime", now());
            db.insert("TicketRecords", "ID", rec);
            JsonObject honor = new JsonObject();
            honor.addProperty("RoomID", r.s("RoomID"));
            honor.addProperty("ToUserID", str(to, "UserID"));
            honor.addProperty("UserID", str(r.me, "UserID"));
            honor.addProperty("Ticket", cost);
            db.insert("Honors", "ID", honor);
            JsonObject out = new JsonObject();
            out.addProperty("UserID", num(r.me, "UserID"));
            out.addProperty("UserMoney", num(r.me, "UserMoney"));
            out.addProperty("UserTicket", num(to, "UserTicket"));
            out.addProperty("GiftID", num(gift, "ID"));
            out.addProperty("GiftCount", count);
            out.addProperty("GiftPrice", num(gift, "GiftPrice"));
            out.addProperty("Times", r.i("Times", 1));
            return ok(out);
        });
        on("liveSendBarrage", r -> {
            int price = r.i("Price", 0);
            if (num(r.me, "UserMoney") < price) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") - price);
            JsonObject out = pub(r.me), to = db.user(r.s("ToUserID"));
            out.addProperty("Remark", r.s("Remark")); // the barrage BaseLiveFragment shows
            out.addProperty("objTUserLevel", to == null ? 0 : num(to, "UserLevel"));
            return ok(out);
        });
        guest("liveGetHonorListV5", r -> {
            java.util.Map<String, Integer> sums = new java.util.LinkedHashMap<>();
            for (JsonObject h : db.where("Honors", h -> str(h, "ToUserID").equals(r.s("nUserID")))) {
                sums.merge(str(h, "UserID"), num(h, "Ticket"), Integer::sum);
            }
            List<JsonObject> honors = new ArrayList<>();
            int total = 0;
            for (java.util.Map.Entry<String, Integer> e : sums.entrySet()) {
                JsonObject u = db.user(e.getKey());
                if (u == null) continue;
                JsonObject o = pub(u);
                o.addProperty("Ticket", e.getValue());
                o.addProperty("Money", e.getValue()); // ContributionModel 读 UserName / Money
                o.addProperty("UserName", str(u, "NickName"));
                honors.add(o);
                total += e.getValue();
            }
            honors.sort(Comparator.comparingInt(o -> -num(o, "Ticket")));
            JsonObject out = new JsonObject();
            out.add("HonorList", page(honors, r));
            out.addProperty("HonorTotal", total);
            return ok(out);
        });
    }

    private JsonObject room(JsonObject room) {
        JsonObject o = room.deepCopy();
        o.add("GiftList", all("Gifts"));
        // the summary of this live (HistoryLiveNum counts who entered it): tickets its host received, minutes since it began
        o.addProperty("Ticket", db.where("Honors", h -> str(h, "RoomID").equals(str(room, "ID")) && str(h, "ToUserID").equals(str(room, "Sponsor")))
                .stream().mapToInt(h -> num(h, "Ticket")).sum());
        if (room.has("StartAt")) {
            o.addProperty("liveDurationTime", java.time.Duration.between(java.time.LocalDateTime.parse(str(room, "StartAt"),
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), java.time.LocalDateTime.now()).toMinutes());
        }
        return o;
    }

    // ---- wallet, VIP, nobility, purchases ------------------------------------------------------

    private void wallet() {
        on("purchaseGoodsList", r -> {
            JsonObject out = pub(r.me);
            out.add("PurchaseGoods", list(db.where("PurchaseGoods", g -> str(g, "PurchaseType").equals(r.s("goodType")))));
            return ok(out);
        });
        on("liveUpdateVipV5", r -> {
            JsonObject g = db.find("PurchaseGoods", "ID", r.s("GoodsID"));
            if (g == null) return fail(FAIL, "商品不存在");
            int months = Math.max(1, r.i("Month", 1));
            int cost = num(g, "PurchasePrice") * months;
            if (num(r.me, "UserMoney") < cost) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") - cost);
            JsonObject to = r.s("ToUserID").isEmpty() ? r.me : db.user(r.s("ToUserID"));
            if (to == null) to = r.me;
            if ("1".equals(str(g, "PurchaseType"))) {
                to.addProperty("NobilityLevel", Math.max(num(to, "NobilityLevel"), num(g, "NobilityLevel")));
            } else {
                to.addProperty("IsVIP", 1);
                to.addProperty("VipCount", num(to, "VipCount") + 30 * months);
            }
            JsonObject out = new JsonObject();
            out.add("user", pub(r.me));
            out.addProperty("VipCount", num(to, "VipCount"));
            out.addProperty("objFUserLevel", num(r.me, "UserLevel"));
            out.addProperty("objTUserLevel", num(to, "UserLevel"));
            return ok(out);
        });
        on("liveExchangeMoneyV5", r -> {
            JsonObject g = db.find("PurchaseGoods", "ID", r.s("GoodsID"));
            if (g == null) return fail(FAIL, "商品不存在");
            int tickets = num(g, "PurchasePrice");
            if (num(r.me, "UserTicket") < tickets) return fail(BALANCE_LOW, "余额不足");
            r.me.addProperty("UserTicket", num(r.me, "UserTicket") - tickets);
            r.me.addProperty("UserMoney", num(r.me, "UserMoney") + num(g, "GiveMoney"));
            JsonObject rec = new JsonObject();
            rec.addProperty("UserID", num(r.me, "UserID"));
            rec.addProperty("UserTicket", tickets);
            rec.addProperty("Flag", 1);
            rec.addProperty("CreateTime", now());
            db.insert("TicketRecords", "ID", rec);
            return ok(pub(r.me));
        });
        on("liveGetTicketRecordV5", r -> ok(page(db.where("TicketRecords", t -> str(t, "UserID").equals(str(r.me, "UserID"))
                && (r.s("Type").isEmpty() || str(t, "Flag").equals(r.s("Type")))), r)));
        on("liveGetCanWithdrawCashV5", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("RMBTicket", num(r.me, "UserTicket") / 10);
            // 可提现金额：满 1000 旅票才可提现
            out.addProperty("CanWithdrawCash", num(r.me, "UserTicket") >= 1000 ? num(r.me, "UserTicket") / 10 : 0);
            out.addProperty("IsWithdrawCash", r.me.has("BankAccounts"));
            return ok(out);
        });
        on("liveWithdrawCashInfoV5", r -> {
            r.me.addProperty("BankAccounts", r.s("BankAccounts"));
            r.me.addProperty("RealName", r.s("RealName"));
            r.me.addProperty("CardID", r.s("CardID"));
            return ok(null);
        });
        on("liveRealNameV5", r -> {
            // the app sends RealNameNo "" after binding the bank card: the bound CardID stands
            String no = r.s("RealNameNo").isEmpty() ? str(r.me, "CardID") : r.s("RealNameNo");
            if (no.length() < 15) return fail(FAIL, "身份证号错误");
            r.me.addProperty("IsRealName", 1);
            r.me.addProperty("PushUrl", "rtmp://127.0.0.1/live/" + str(r.me, "UserID"));
            return ok(pub(r.me));
        });
        on("liveGetConsortiaV5", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("IsConsortia", r.me.has("ConsortiaID"));
            out.addProperty("ConsortiaID", str(r.me, "ConsortiaID"));
            out.add("ConsortList", page(r.me.has("ConsortiaID") ? db.where("Consortia", c -> str(c, "ID").equals(str(r.me, "ConsortiaID")))
                    : db.table("Consortia"), r)); // a signed user gets their own guild
            return ok(out);
        });
        on("liveConsortiaApplyV5", r -> {
            if (db.find("Consortia", "ID", r.s("ConsortiaID")) == null) return fail(FAIL, "公会不存在");
            r.me.addProperty("ConsortiaID", r.s("ConsortiaID"));
            return ok(null);
        });
        on("purchaseGoodsAddPurchase", r -> {
            JsonObject g = db.find("PurchaseGoods", "ID", r.s("PurchaseID"));
            if (g == null) return fail(FAIL, "商品不存在");
            JsonObject order = new JsonObject();
            order.addProperty("OrderNo", "P" + System.nanoTime());
            order.addProperty("UserID", str(r.me, "UserID"));
            order.addProperty("PurchaseID", str(g, "ID"));
            order.addProperty("Price", num(g, "PurchasePrice"));
            order.addProperty("Paid", false);
            db.insert("Orders", "ID", order);
            r.p.put("OrderNo", str(order, "OrderNo"));
            r.p.put("Amount", str(order, "Price"));
            return payOrder(r);
        });
        // the app confirms an order only after the billing SDK has answered paid
        on("purchaseGoodsPayment", r -> {
            JsonObject order = db.find("Orders", "OrderNo", r.s("OrderID"));
            if (order == null || !str(order, "UserID").equals(str(r.me, "UserID"))) return fail(FAIL, "订单不存在");
            if (!order.get("Paid").getAsBoolean()) {
                order.addProperty("Paid", true);
                JsonObject g = db.find("PurchaseGoods", "ID", str(order, "PurchaseID"));
                r.me.addProperty("UserMoney", num(r.me, "UserMoney") + (g == null ? 0 : num(g, "GiveMoney")));
            }
            return ok(pub(r.me));
        });
    }

    // ---- specialty store ----------------------------------------------------------------------

    private void shop() {
        guest("AD_LIST", r -> ok(all("StoreAds")));
        guest("RECOMMEND_LIST", r -> ok(all("StoreModules")));
        guest("MODULE_PRODUCT_LIST", r -> ok(page(db.where("Products", p -> parse(str(p, "ModuleID")) == parse(r.s("ModuleID"))), r)));
        on("CART_LIST", r -> ok(page(db.where("Cart", c -> str(c, "UserID").equals(str(r.me, "UserID"))), r)));
        on("ADDRESS_LIST,GOODS_LIST", r -> ok(list(db.where("Addresses", a -> str(a, "UserID").equals(str(r.me, "UserID"))))));
        on("ADDRESS_SAVE", r -> {
            if (r.s("Consignee").isEmpty() || r.s("Tel").isEmpty() || r.s("Address").isEmpty()) return fail(FAIL, "请填写完整");
            JsonObject a = r.s("ID").isEmpty() || "0".equals(r.s("ID")) ? null : db.find("Addresses", "ID", r.s("ID"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("UserID", str(r.me, "UserID"));
                db.insert("Addresses", "ID", a);
            }
            a.addProperty("Consignee", r.s("Consignee"));
            a.addProperty("Tel", r.s("Tel"));
            a.addProperty("Address", r.s("Address"));
            return ok(null);
        });
        on("CONFIRM_ORDER", r -> {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            if (!body.has("GoodsList") || body.getAsJsonArray("GoodsList").size() == 0) return fail(FAIL, "请选择商品");
            JsonObject order = new JsonObject();
            order.addProperty("OrderNo", "S" + System.nanoTime());
            order.addProperty("UserID", str(r.me, "UserID"));
            order.addProperty("Amount", str(body, "Amount"));
            order.addProperty("Status", 0);
            order.addProperty("CreateTime", now());
            JsonArray goods = new JsonArray(); // as MineOrderModel reads them
            for (JsonElement e : body.getAsJsonArray("GoodsList")) {
                JsonObject g = e.getAsJsonObject().deepCopy(), p = db.find("Products", "ProductID", str(g, "ProductID"));
                g.addProperty("ProductName", p == null ? "" : str(p, "ProductName"));
                g.addProperty("ImgUrl", p == null ? "" : str(p, "ImgUrl"));
                g.addProperty("BuyCount", num(g, "Quantity"));
                goods.add(g);
            }
            order.add("GoodsList", goods);
            order.addProperty("ExpressNo", ""); // 未发货：还没有物流（DeliveryTrackActivity 显示“提醒发货”）
            order.addProperty("ExpressTitle", "");
            order.add("Express", new JsonArray());
            db.insert("StoreOrders", "ID", order);
            return ok(order);
        });
        on("ORDER_DETAIL,deliveryTrack", r -> {
            JsonObject o = db.find("StoreOrders", "OrderNo", r.s("OrderNo"));
            return o == null || !str(o, "UserID").equals(str(r.me, "UserID")) ? fail(FAIL, "订单不存在") : ok(o);
        });
        on("orderList", r -> ok(page(db.where("StoreOrders", o -> str(o, "UserID").equals(str(r.me, "UserID"))
                && (r.s("OrderType").isEmpty() || "0".equals(r.s("OrderType")) || str(o, "Status").equals(r.s("OrderType")))), r)));
    }

    // ---- share, chat helpers --------------------------------------------------------------------

    private void share() {
        guest("shareAppShare,shareUserShare,shareHotelShare,shareActivityShare,SHARE_ACTIVITY_SHARE,dynamicShareInfo,SHARE_DYNAMIC_SHARE", r -> {
            JsonObject s = config("Share") == null ? new JsonObject() : config("Share").getAsJsonObject().deepCopy();
            String id = r.s("dynamicid", "activityid", "hotelcode", "userid");
            s.addProperty("Url", str(s, "Url") + (id.isEmpty() ? "" : "?id=" + id));
            return ok(s);
        });
        on("shareTaskShare,taskShare", r -> {
            JsonObject t = db.find("Tasks", "ID", "11"); // 任务类型 11：分享
            JsonObject out = pub(r.me);
            if (t != null && !done(r.me, str(t, "TaskID"))) {
                if (!completed(r.me, str(t, "TaskID"))) { // 分享任务完成，待领取
                    JsonObject c = new JsonObject();
                    c.addProperty("UserID", num(r.me, "UserID"));
                    c.addProperty("TaskID", num(t, "TaskID"));
                    db.insert("TasksCompleted", "ID", c);
                }
                out.addProperty("CompeleID", num(t, "TaskID"));
            }
            return ok(out);
        });
        server.prefixRoute(path("sharePrefix"), r -> {
            JsonObject s = new JsonObject();
            s.addProperty("SourceID", r.tail);
            s.addProperty("Type", r.s("type"));
            db.insert("Shares", "ID", s);
            return ok(null);
        });
        on("GROUP_LIST,GROUP_MEMBERS", r -> ok(list(db.where("Groups", g -> r.s("groupJid").isEmpty()
                || str(g, "JID").equals(r.s("groupJid"))))));
        on("ROOM_MEMBERS,USERS_INFO", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.json != null && r.json.isJsonArray()) {
                for (JsonElement a : r.json.getAsJsonArray()) {
                    JsonObject u = db.find("Users", "Account", a.getAsString());
                    if (u != null) out.add(pub(u));
                }
            }
            return ok(list(out));
        });
        on("UPLOAD_FILE,UPLOAD_VIDEO", r -> {
            JsonArray urls = new JsonArray();
            for (int k = 0; k < r.i("files", 0); k++) urls.add(server.keep("chat/" + r.s("chatID") + "_" + System.currentTimeMillis() + "_" + k, r.files.get(k)));
            return ok(urls);
        });
        on("userExistsBlackList", r -> ok(null));
        guest("userThirdLoginV2", r -> {
            List<JsonObject> found = db.where("Users", o -> str(o, "OpenId").equals(r.s("OpenId")) && str(o, "Platform").equals(r.s("Platform")));
            JsonObject u = found.isEmpty() ? new JsonObject() : found.get(0);
            if (found.isEmpty()) { // 第一次用此账号登录：建用户
                u.addProperty("OpenId", r.s("OpenId"));
                u.addProperty("Platform", r.s("Platform"));
                u.addProperty("NickName", r.s("NickName"));
                u.addProperty("Avatar", r.s("HeadImgUrl"));
                u.addProperty("UserMoney", 0);
                u.addProperty("UserLevel", 1);
                db.insert("Users", "UserID", u);
                u.addProperty("Account", str(u, "UserID"));
                u.addProperty("IMToken", md5(r.s("Platform") + "_" + r.s("OpenId")));
            }
            u.addProperty("LoginTime", now());
            db.newToken(u);
            return ok(self(u));
        });
        on("userFillUserInfo", r -> {
            String mobile = r.s("mobile");
            String code = db.codes.get(mobile + "_3");
            if (code == null || !code.equals(r.s("validateCode"))) return fail(FAIL, "验证码错误");
            r.me.addProperty("Mobile", mobile);
            r.me.addProperty("Password", r.s("pwd"));
            db.codes.remove(mobile + "_3");
            return ok(self(r.me));
        });
    }

    // ---- helpers ------------------------------------------------------------------------

    private JsonArray all(String table) {
        return list(db.table(table));
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** a user as others see it: no password, no token */
    static JsonObject pub(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("Password");
        o.remove("Token");
        return o;
    }

    /** the signed-in user's own record, with the token the app keeps */
    static JsonObject self(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("Password");
        if (!o.has("Albums")) o.add("Albums", new JsonArray()); // the login reads the album list
        return o;
    }

    /** metres (as the app's lists read Distance) between the asking position (latitude/longitude parameters) and a row's */
    private static double distance(Req r, JsonObject row) {
        double lat1 = parse(r.s("latitude")), lon1 = parse(r.s("longitude"));
        double lat2 = parse(str(row, "Latitude")), lon2 = parse(str(row, "Longitude"));
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** the time appearTime hours (h), days (d) or weeks (w) ago */
    private static String since(String unit, int appearTime) {
        long span = appearTime * ("h".equals(unit) ? 3600000L : "d".equals(unit) ? 86400000L : 604800000L);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - span));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
