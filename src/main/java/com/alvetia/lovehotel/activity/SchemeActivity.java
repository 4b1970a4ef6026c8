/*
 * Turns a deep-link URI into a screen by its authority. "dynamics" opens the dynamic detail screen
 * and "activity" opens the activity detail screen, each given the integer from the URI's last path
 * segment, and then this activity finishes. If that segment is missing or not an integer,
 * Integer.valueOf throws NumberFormatException and the catch only finishes. A null URI, "user" or
 * any other authority does nothing.
 */
package com.alvetia.lovehotel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvetia.lovehotel.activity.dynamic.DynamicDetailsActivity;
import com.alvetia.lovehotel.activity.mine.activity.ActivityDetailActivity;
import com.alvetia.lovehotel.base.BaseActivity;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri routeUri = getIntent().getData();

        try {
            if (routeUri != null) {
                // Example: authority "dynamics" with path /42 starts DynamicDetailsActivity with
                // DINAMICID 42 and ISLOADDYNAMIC true.
                if (routeUri.getAuthority().equals("dynamics")) {
                    Intent intent = new Intent();
                    intent.setClass(SchemeActivity.this, DynamicDetailsActivity.class);
                    // CLEAR_TOP makes the system reuse the target activity if it is already in the
                    // task, and closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ISLOADDYNAMIC", true);
                    intent.putExtra("DINAMICID", Integer.valueOf(routeUri.getLastPathSegment()));
                    startActivity(intent);
                    finish();
                } else if (routeUri.getAuthority().equals("user")) {
                    // user links are not handled
                } else if (routeUri.getAuthority().equals("activity")) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(SchemeActivity.this, ActivityDetailActivity.class);
                    // activityID is the same extra key that PersonDynamicActivity uses to open
                    // this screen.
                    intent.putExtra("activityID", Integer.valueOf(routeUri.getLastPathSegment()));
                    startActivity(intent);
                    finish();
                }
            }
        } catch (NumberFormatException e) {
            // 链接里没有可用的编号
            finish();
        }
    }
}
