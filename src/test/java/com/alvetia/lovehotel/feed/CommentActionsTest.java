package com.alvetia.lovehotel.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.SchemeActivity;
import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 动态详情里的评论：回复别人的评论、给评论点赞、删除自己的评论 */
public class CommentActionsTest extends AppTest {

    /** the comment row (of the comment list) showing the text */
    private static ViewGroup commentRow(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (visibleTexts(rows.getChildAt(i)).contains(text)) return (ViewGroup) rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aCommentIsRepliedToLikedAndDeleted() throws Exception {
        loginAs("13800000001");  // 小红; 丽丽 commented 好美！ on 阿明's post 2
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lovehotel://dynamics/2"))).setup().get();
        final DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        final View comments = details.findViewById(R.id.lv_comment);
        waitFor(() -> commentRow(comments, "好美！") != null);

        commentRow(comments, "好美！").performClick();  // 回复丽丽
        ((TextView) details.findViewById(R.id.et_chat)).setText("谢谢");
        details.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.store.find("Comments", "Content", "谢谢") != null);
        assertEquals(3, server.store.find("Comments", "Content", "谢谢").get("TargetUserID").getAsInt());

        commentRow(comments, "好美！").getChildAt(2).performClick();  // 赞
        waitFor(() -> server.store.find("Likes", "LikeType", "Comment") != null);
        JsonObject like = server.store.find("Likes", "LikeType", "Comment");
        assertEquals("1", like.get("TargetID").getAsString());

        waitFor(() -> commentRow(comments, "谢谢") != null);
        commentRow(comments, "谢谢").performClick();  // 自己的评论：删除
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> server.store.find("Comments", "Content", "谢谢") == null);
        waitFor(() -> commentRow(comments, "谢谢") == null);
    }
}
