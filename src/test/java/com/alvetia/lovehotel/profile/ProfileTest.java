package com.alvetia.lovehotel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.MainActivity;
import com.alvetia.lovehotel.activity.mine.info.ApproveActivity;
import com.alvetia.lovehotel.activity.mine.info.FootprintActivity;
import com.alvetia.lovehotel.activity.mine.info.MineCheckBoxTagActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.alvetia.lovehotel.activity.mine.info.MineRadioTagActivity;
import com.alvetia.lovehotel.activity.sign.UserEditActivity;
import com.alvetia.lovehotel.model.UserTagsViewModel;
import com.alvetia.lovehotel.view.dragsquare.DraggableSquareView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;

/** 注册后完善资料、选标签（多选/单选、新建标签）、酒店足迹 */
public class ProfileTest extends AppTest {

    private void addTagGroup(String code, String name, String... tags) {
        JsonObject g = new JsonObject();
        g.addProperty("GroupCode", code);
        g.addProperty("GroupName", name);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < tags.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"ID\":").append(50 + i).append(",\"TagName\":\"").append(tags[i]).append("\",\"IsSys\":true}");
        }
        g.add("Tags", JsonParser.parseString(json + "]"));
        server.store.table("TagGroups").add(g);
    }

    /** 资料不全的用户登录后 LoginActivity 打开本页（无附加参数）；三个个人标签全选，保存 → userEditV2 → 云信登录 → MainActivity */
    @Test
    public void completedProfileIsSavedAndOpensMain() throws Exception {
        loginAs("13800000004"); // 个人标签来自种子数据
        final UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(edit).contains("幽默"));

        ((EditText) edit.findViewById(R.id.et_nikeName)).setText("大卫卫");
        edit.findViewById(R.id.tv_ok).performClick(); // 还没填生日
        assertEquals(edit.getString(R.string.user_edit_text5), ShadowToast.getTextOfLatestToast());

        ((TextView) edit.findViewById(R.id.tv_birthday)).setText("1995-05-05");
        edit.findViewById(R.id.tv_ok).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject me = server.store.user("4");
        assertEquals("大卫卫", me.get("NickName").getAsString());
        assertEquals("1995-05-05", me.get("Birthday").getAsString());
        assertEquals(3, me.get("SelectTagIDs").getAsString().split(",").length);
    }

    /** 完善资料页按返回键：先问是否退出，页面还在 */
    @Test
    public void backKeyOnTheEditPageAsksFirst() throws Exception {
        loginAs("13800000004");
        final UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, new Intent()).setup().get();
        waitFor(() -> visibleTexts(edit).contains("幽默"));

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(edit.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(visibleTexts(exit.getWindow().getDecorView()).contains(edit.getString(R.string.user_edit_text1)));
    }

    /** 我的资料 → 喜欢的运动：列出 userTagListV2 的标签，勾选一个返回给资料页 */
    @Test
    public void checkedTagsAreReturnedToTheCaller() throws Exception {
        loginAs("13800000002");
        addTagGroup("sports", "运动", "跑步", "游泳");
        Intent intent = new Intent().putExtra("name", "运动").putExtra("GroupCode", "sports").putExtra("GroupName", "运动")
                .putParcelableArrayListExtra("TagList", new ArrayList<UserTagsViewModel.DataEntity>());
        final MineCheckBoxTagActivity tags = Robolectric.buildActivity(MineCheckBoxTagActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(tags).contains("游泳"));

        findText(tags.getWindow().getDecorView(), "游泳").performClick();
        tags.findViewById(R.id.btLeft).performClick();
        assertTrue(tags.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        ArrayList<UserTagsViewModel.DataEntity> chosen = shadowOf(tags).getResultIntent().getParcelableArrayListExtra("TagList");
        assertEquals(1, chosen.size());
        assertEquals("游泳", chosen.get(0).getTagName());
        assertEquals(51, chosen.get(0).getID());
    }

    /** 我的资料 → 职业：新建一个标签（userCreateTagV2），选中后返回 */
    @Test
    public void createdTagIsChosenAndReturned() throws Exception {
        loginAs("13800000002");
        addTagGroup("occupation", "职业", "教师");
        Intent intent = new Intent().putExtra("name", "职业").putExtra("GroupCode", "occupation").putExtra("GroupName", "职业")
                .putExtra("TagName", "").putExtra("TagID", 0);
        final MineRadioTagActivity radio = Robolectric.buildActivity(MineRadioTagActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(radio).contains("教师"));

        radio.findViewById(R.id.rl_creat_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("程序员");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> visibleTexts(radio).contains("程序员"));
        JsonObject group = server.store.find("TagGroups", "GroupCode", "occupation");
        assertEquals("程序员", group.getAsJsonArray("Tags").get(1).getAsJsonObject().get("TagName").getAsString());

        findText(radio.getWindow().getDecorView(), "程序员").performClick();
        radio.findViewById(R.id.btLeft).performClick();
        Intent result = shadowOf(radio).getResultIntent();
        assertEquals("程序员", result.getStringExtra("TagName"));
        assertEquals(group.getAsJsonArray("Tags").get(1).getAsJsonObject().get("ID").getAsInt(), result.getIntExtra("TagID", 0));
    }

    /** 我的 → 酒店足迹：列出去过的酒店，编辑（MineCheckBoxTagActivity）后 userModifyFootprintsV2 存到服务器 */
    @Test
    public void footprintsAreEditedAndSaved() throws Exception {
        loginAs("13800000002");
        server.store.user("2").addProperty("Footprint", "1");
        final FootprintActivity foot = Robolectric.buildActivity(FootprintActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
        waitFor(() -> visibleTexts(foot).contains("外滩酒店"));
        assertFalse(visibleTexts(foot).contains("静安酒店"));

        foot.findViewById(R.id.btRight).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(foot).getNextStartedActivityForResult();
        assertEquals(MineCheckBoxTagActivity.class.getName(), pick.intent.getComponent().getClassName());
        MineCheckBoxTagActivity tags = Robolectric.buildActivity(MineCheckBoxTagActivity.class, pick.intent).setup().get();
        findText(tags.getWindow().getDecorView(), "静安酒店").performClick();
        tags.findViewById(R.id.btLeft).performClick();
        shadowOf(foot).receiveResult(pick.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        waitFor(() -> "1,2".equals(server.store.user("2").get("Footprint").getAsString()));
        assertTrue(visibleTexts(foot).contains("静安酒店"));
    }

    /** 个人（约会）标签：最多 3 个，少于 3 个不能返回 */
    @Test
    public void personalTagsStayAtThree() throws Exception {
        loginAs("13800000002");
        // 种子数据里的个人标签：阳光、幽默、运动、文艺
        ArrayList<UserTagsViewModel.DataEntity> mine = new ArrayList<UserTagsViewModel.DataEntity>();
        for (int i = 0; i < 3; i++) {
            UserTagsViewModel.DataEntity tag = new UserTagsViewModel.DataEntity();
            tag.setID(11 + i);
            mine.add(tag);
        }
        Intent intent = new Intent().putExtra("name", "个人").putExtra("GroupCode", "personal").putExtra("GroupName", "个人")
                .putParcelableArrayListExtra("TagList", mine);
        final MineCheckBoxTagActivity tags = Robolectric.buildActivity(MineCheckBoxTagActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(tags).contains("文艺"));

        CheckBox fourth = (CheckBox) findText(tags.getWindow().getDecorView(), "文艺");
        fourth.performClick();
        assertEquals(tags.getString(R.string.minecheckboxtag_toast5), ShadowToast.getTextOfLatestToast());
        assertFalse(fourth.isChecked());

        findText(tags.getWindow().getDecorView(), "幽默").performClick(); // 取消一个，只剩两个
        tags.findViewById(R.id.btLeft).performClick();
        assertEquals(tags.getString(R.string.minecheckboxtag_toast6), ShadowToast.getTextOfLatestToast());
        assertFalse(tags.isFinishing());

        fourth.performClick();
        tags.findViewById(R.id.btLeft).performClick();
        assertTrue(tags.isFinishing());
        ArrayList<UserTagsViewModel.DataEntity> chosen = shadowOf(tags).getResultIntent().getParcelableArrayListExtra("TagList");
        assertEquals(3, chosen.size());
        assertEquals("文艺", chosen.get(0).getTagName());
    }

    /** 我的资料的相册：从相册选一张放进第三格（上传），换掉第二张，把第三格拖到第一格，再删掉现在的第二张，保存后服务器上的相册是新的顺序 */
    @Test
    public void albumIsReorderedAndDeletedOnSave() throws Exception {
        // the photos' own image host
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        images.start();
        String[] photos = new String[2];
        JsonArray albums = new JsonArray();
        for (int i = 0; i < 2; i++) {
            photos[i] = "http://127.0.0.1:" + images.getAddress().getPort() + "/album/" + i + ".png";
            albums.add(JsonParser.parseString("{\"ID\":" + (i + 1) + ",\"NormalUrl\":\"" + photos[i] + "\"}"));
        }
        server.store.user("2").add("Albums", albums);
        server.store.user("2").addProperty("Avatar", photos[0]);
        loginAs("13800000002");
        // as 我的 → 编辑个人资料 opens it
        final MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        final DraggableSquareView square = info.findViewById(R.id.drag_square);
        waitFor(() -> square.getItemView(1).isImageSet());
        square.getItemView(2).performClick();
        pickPictureFromGallery(info);
        // the slot takes the uploaded photo's address once the app has loaded it from there
        waitFor(() -> square.getItemView(2).getImagePath().startsWith(server.baseUrl()));
        String uploaded = square.getItemView(2).getImagePath();
        // served back as the picked 8x8 picture (any other answer decodes to 100x100 here)
        assertEquals(8, BitmapFactory.decodeStream(new URL(uploaded).openStream()).getWidth());
        // a new picture for the second photo goes in its place; the others keep theirs
        square.getItemView(1).performClick();
        pickPictureFromGallery(info);
        waitFor(() -> square.getItemView(1).getImagePath().startsWith(server.baseUrl()));
        String replaced = square.getItemView(1).getImagePath();
        assertEquals(photos[0], square.getItemView(0).getImagePath());
        assertEquals(uploaded, square.getItemView(2).getImagePath());

        View from = square.getItemView(2), to = square.getItemView(0);
        long t = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        float tx = to.getLeft() + to.getWidth() / 2f, ty = to.getTop() + to.getHeight() / 2f;
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            square.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
        }
        square.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, tx, ty, 0));
        square.getItemView(1).getDeleteView().performClick();
        info.findViewById(R.id.btRight).performClick();

        waitFor(() -> server.store.user("2").getAsJsonArray("Albums").size() == 2);
        JsonArray saved = server.store.user("2").getAsJsonArray("Albums");
        assertEquals(uploaded, saved.get(0).getAsJsonObject().get("NormalUrl").getAsString());
        assertEquals(replaced, saved.get(1).getAsJsonObject().get("NormalUrl").getAsString());
        images.stop(0);
    }

    /** 我的资料 → 认证：两张照片提交给认证（不进相册），回到资料页显示认证中 */
    @Test
    public void verificationPhotosAreSentForApproval() throws Exception {
        loginAs("13800000002");
        final MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        info.findViewById(R.id.rl_approve).performClick();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        final ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class, started).setup().get();
        approve.findViewById(R.id.rl_upAvatar).performClick();
        pickPictureFromGallery(approve);
        approve.findViewById(R.id.rl_upAvatar_again).performClick();
        pickPictureFromGallery(approve);
        approve.findViewById(R.id.btRight).performClick();
        waitFor(approve::isFinishing);

        JsonObject me = server.store.user("2");
        assertEquals(2, me.getAsJsonArray("AuthImages").size());
        assertEquals(2, me.get("AuthStatusCode").getAsInt());
        assertFalse(me.has("Albums"));
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, shadowOf(approve).getResultIntent());
        assertEquals("认证中", ((TextView) info.findViewById(R.id.tv_approve1)).getText().toString());
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
