package com.alvetia.lovehotel.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShareDialog3;

/** 动态详情“更多”里的分享：分享到微信，提示分享成功，分享次数与分享任务报给服务端 */
public class SharePostTest extends AppTest {

    @Test
    public void sharingAPostToWeChatIsReported() throws Exception {
        loginAs("13800000001");
        final DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("ISLOADDYNAMIC", true).putExtra("DINAMICID", 3)).setup().get();
        waitFor(() -> visibleTexts(details).toString().contains("周末的下午茶"));

        details.findViewById(R.id.btRight).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog3 && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView platforms = (GridView) dialog.findViewById(R.id.gv_photo);
        int weixin = 1; // 朋友圈, 微信, QQ, QQ空间, 微博
        platforms.performItemClick(null, weixin, weixin);

        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction share = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("爱情酒店", share.getMedia().getTitle());
        assertEquals("来爱情酒店一起玩", share.getMedia().getDescription());

        JsonObject count = server.store.find("Shares", "SourceID", "3");
        assertNotNull(count);
        assertEquals("hotel", count.get("Type").getAsString());
        waitFor(() -> server.store.find("TasksCompleted", "UserID", "1") != null); // 分享任务完成，待领取
        assertEquals(7, server.store.find("TasksCompleted", "UserID", "1").get("TaskID").getAsInt());
    }
}
