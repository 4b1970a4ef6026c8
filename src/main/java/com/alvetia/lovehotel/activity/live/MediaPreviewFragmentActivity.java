/*
 * Hosts a live room in a ViewPager using the start index, room IDs, sponsor IDs, avatars and
 * open-live flag from the intent. Both initViewPager, called from onCreate, and onNewIntent
 * validate these lists, then rebuild a FragmentTabAdapter holding one fragment for the entry at
 * the start index: the broadcaster fragment when isOpenLive is true, otherwise the audience
 * fragment. If the lists are unusable the activity shows a toast and finishes. The back key goes
 * to a KeyInterceptListener that a fragment registers, together with the page index tracked from
 * scrolling, and is consumed whenever a listener is set.
 */
package com.alvetia.lovehotel.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import unnamed.FragmentTabAdapter;
import unnamed.Logger;

public class MediaPreviewFragmentActivity extends BaseActivity implements BaseLiveFragment.LiveStateListener {
    private final String logTag = "MediaPreviewFragmentActivity ";
    /**
     * Holds the activity itself, used for toasts and display metrics.
     */
    private Context activityContext = this;
    private ViewPager verticalViewPager;
    private FragmentTabAdapter.FragmentTabAdapterBuilder pagerAdapter;
    /**
     * The three lists are parallel: one start index picks the room, sponsor and avatar of the same
     * entry.
     */
    private ArrayList<Integer> roomIds = new ArrayList<>();
    private ArrayList<String> sponsorIds = new ArrayList<>();
    private ArrayList<String> avatars = new ArrayList<>();
    private int startIndex = 0;
    private boolean openLive = false;
    private static final float DEFAULT_ZOOM = 1.0f;
    private static final float DEFAULT_SCALE = 1.0f;
    /**
     * Updated from onPageScrolled and sent with every intercepted back key.
     */
    private int currentPage = 0;

    /**
     * Registered by a fragment through setPageListener; while non-null it receives every back key.
     */
    private KeyInterceptListener pageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("直播间》》》》》》");
        setStatusBarColor(R.color.color_000000);
        setDefaultBrandType(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mediapreview);
        setPage(false);
        setTitle("");

        Intent intent = getIntent();
        startIndex = intent.getIntExtra("index", 0);
        // A missing extra makes these lists null, which the check in initViewPager treats as
        // invalid input.
        roomIds = intent.getIntegerArrayListExtra("roomsId");
        sponsorIds = intent.getStringArrayListExtra("SponsorId");
        avatars = intent.getStringArrayListExtra("Avatars");
        openLive = intent.getBooleanExtra("isOpenLive", false);

        Logger.debug(">>>MediaPreviewFragmentActivity> index = " + startIndex);
        if (roomIds != null && roomIds.size() > 0) {
            Logger.debug(">>>MediaPreviewFragmentActivity> roomsId = " + roomIds.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> roomsId = null");
        }
        if (sponsorIds != null) {
            Logger.debug(">>>MediaPreviewFragmentActivity> SponsorId = " + sponsorIds.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> SponsorId = null");
        }
        if (avatars != null) {
            Logger.debug(">>>MediaPreviewFragmentActivity> Avatars = " + avatars.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> Avatars = null");
        }
        Logger.debug(">>>MediaPreviewFragmentActivity> isOpenLive = " + openLive);

        initViewPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(logTag + " onNewIntent()");
        // Replaces the stored intent so the getIntent calls below read the new extras.
        setIntent(intent);

        startIndex = getIntent().getIntExtra("index", 0);
        roomIds = getIntent().getIntegerArrayListExtra("roomsId");
        sponsorIds = getIntent().getStringArrayListExtra("SponsorId");
        avatars = getIntent().getStringArrayListExtra("Avatars");
        openLive = getIntent().getBooleanExtra("isOpenLive", false);

        Logger.debug(">>>MediaPreviewFragmentActivity> index = " + startIndex);
        if (roomIds != null && roomIds.size() > 0) {
            Logger.debug(">>>MediaPreviewFragmentActivity> roomsId = " + roomIds.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> roomsId = null");
        }
        if (sponsorIds != null) {
            Logger.debug(">>>MediaPreviewFragmentActivity> SponsorId = " + sponsorIds.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> SponsorId = null");
        }
        if (avatars != null) {
            Logger.debug(">>>MediaPreviewFragmentActivity> Avatars = " + avatars.toString());
        } else {
            Logger.debug(">>>MediaPreviewFragmentActivity> Avatars = null");
        }
        Logger.debug(">>>MediaPreviewFragmentActivity> isOpenLive = " + openLive);

        // Requires non-empty room and sponsor lists and an index inside the room list, e.g.
        // roomIds [11,12] with index 1 passes, index 2 shows the error toast and finishes.
        if (roomIds != null && roomIds.size() > 0 && sponsorIds != null && sponsorIds.size() > 0 && startIndex < roomIds.size()) {
            // The previous room's fragments are cleared before a new adapter replaces the old one.
            if (pagerAdapter != null) {
                pagerAdapter.clearFragments();
                pagerAdapter = null;
            }
            pagerAdapter = new FragmentTabAdapter.FragmentTabAdapterBuilder(getSupportFragmentManager());

            if (openLive) {
                // The integer room ID is passed as the fragment's dynamic ID string.
                pagerAdapter.addFragment(LiveMatserFragment.newInstance(String.valueOf(roomIds.get(startIndex)), sponsorIds.get(startIndex), avatars.get(startIndex)));
            } else {
                pagerAdapter.addFragment(LiveAudienceFragment.newInstance(startIndex, String.valueOf(roomIds.get(startIndex)), sponsorIds.get(startIndex), avatars.get(startIndex)));
            }
            verticalViewPager.setAdapter(pagerAdapter.build());

            // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activityContext.getResources().getDisplayMetrics());
            verticalViewPager.setPageMargin(pageMargin);

            // ViewPager raises a limit below 1 to 1, so this keeps the default of one page on each
            // side.
            verticalViewPager.setOffscreenPageLimit(0);

            // The adapter holds a single page and ViewPager clamps the item to the last page, so a
            // start index of 2 still shows page 0.
            verticalViewPager.setCurrentItem(startIndex);
        } else {
            Logger.showToast(activityContext, "进入房间错误");
            finish();
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(">>>>MediaPreviewFragmentActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(">>>>MediaPreviewFragmentActivity onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(">>>>MediaPreviewFragmentActivity onDestroy");
        // Releases the share SDK instance tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation on every finish, including the invalid-input paths.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    private void initViewPager() {
        verticalViewPager = (ViewPager) findViewById(R.id.vertical_viewpager);

        if (roomIds != null && roomIds.size() > 0 && sponsorIds != null && sponsorIds.size() > 0 && startIndex < roomIds.size()) {
            if (pagerAdapter != null) {
                pagerAdapter.clearFragments();
                pagerAdapter = null;
            }
            pagerAdapter = new FragmentTabAdapter.FragmentTabAdapterBuilder(getSupportFragmentManager());

            if (openLive) {
                pagerAdapter.addFragment(LiveMatserFragment.newInstance(String.valueOf(roomIds.get(startIndex)), sponsorIds.get(startIndex), avatars.get(startIndex)));
            } else {
                pagerAdapter.addFragment(LiveAudienceFragment.newInstance(startIndex, String.valueOf(roomIds.get(startIndex)), sponsorIds.get(startIndex), avatars.get(startIndex)));
            }
            verticalViewPager.setAdapter(pagerAdapter.build());

            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activityContext.getResources().getDisplayMetrics());
            verticalViewPager.setPageMargin(pageMargin);

            verticalViewPager.setOffscreenPageLimit(0);

            verticalViewPager.setCurrentItem(startIndex);

            // Only initViewPager sets this listener; onNewIntent keeps the one already on the
            // pager.
            verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Logger.debug(">>>verticalViewPager onPageScrolled");
                    // position is the page at the left edge during scrolling, so currentPage
                    // follows the page being dragged.
                    currentPage = position;
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.debug(">>>verticalViewPager onPageSelected");
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Logger.debug(">>>verticalViewPager onPageScrollStateChanged");
                }
            });
        } else {
            Logger.showToast(activityContext, "进入房间错误");
            finish();
        }
    }

    @Override
    public void onStateChanged(boolean enableScroll) {
        // Only logs; the requested scroll state is not applied.
        Logger.debug(">>>>>>>onSetScanScroll> " + enableScroll);
    }

    protected void hideSystemUi() {
        // Both version branches set the flags to 0, which clears system UI visibility flags; on
        // Honeycomb and earlier nothing is changed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public interface KeyInterceptListener{
        public void onKeyIntercepted(int keyCode, KeyEvent event, int page);
    }

    public void setPageListener(KeyInterceptListener listener){
        pageListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the registered listener with the current page and is consumed; every other
        // key, or back with no listener, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageListener != null) {
            pageListener.onKeyIntercepted(keyCode, event, currentPage);
            return true;
        } else { // 其余情况交由系统处理
            return super.onKeyDown(keyCode, event);
        }
    }
}
