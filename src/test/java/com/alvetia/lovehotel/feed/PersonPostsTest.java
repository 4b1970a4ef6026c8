package com.alvetia.lovehotel.feed;

import android.content.Intent;

import com.alvetia.lovehotel.AppTest;
import com.alvetia.lovehotel.activity.PersonDynamicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 个人资料 -> 动态：该用户发布的动态列表 */
public class PersonPostsTest extends AppTest {

    @Test
    public void aUsersPostsAreListed() throws Exception {
        loginAs("13800000001");
        // as FriendInfoActivity's 动态 opens it
        final PersonDynamicActivity posts = Robolectric.buildActivity(PersonDynamicActivity.class,
                new Intent().putExtra("userID", "2").putExtra("username", "阿明")).setup().get();
        waitFor(() -> visibleTexts(posts).contains("外滩的夜景真美"));
    }
}
