/*
 * A screen that edits a live room's turntable game. It reads the room id, title, on/off state,
 * option entries, gift list and current gift id and count from the launching Intent. It fills the
 * first six option fields and pages the gifts eight per page in a ViewPager of LiveGiftFragment
 * pages. Text watchers cap each option at six characters and the count at five digits, and cache
 * trimmed option text in fields that submit reads. submit checks the input, serialises a
 * LiveGameSettingModel to JSON and posts it; canSubmit blocks a second post until requestCallback
 * answers, which broadcasts the result and finishes when the server returns 1000.
 */
package com.alvetia.lovehotel.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.LiveGameSettingModel;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveZhunPanModel;
import com.alvetia.lovehotel.view.TopBarView;
import com.rd.PageIndicatorView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.BitmapUtils;
import unnamed.TabStatePagerAdapter;
import unnamed.DataCallback;
import unnamed.GsonUtils;
import unnamed.HttpManager;
import unnamed.ImageLoader;
import unnamed.LogUtils;
import unnamed.ScreenUtils;

/**
 * 直播转盘设置
 */
public class LiveTurntableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so the casts to Activity in initScreenWidth and setupGiftPager
     * always succeed.
     */
    private Context context = this;

    /**
     * 直播间ID
     */
    private String dynamicId;

    /**
     * 直播间标题
     */
    private String liveRoomTitle;

    /**
     * 转盘设置
     */
    private LiveGameSettingModel gameSetting;

    /**
     * 转盘设置JSON
     */
    private String gameSettingJson;

    /**
     * 转盘是否已开启
     */
    private boolean isGameOn = false;
    /**
     * Entries come straight from the Intent and stay null when that extra is absent. submit writes
     * each entry's location and content back into these same objects before they are posted and
     * broadcast.
     */
    private ArrayList<LiveZhunPanModel.DataEntity> turntableOptions;
    private LiveZhunPanModel.DataEntity selectedOption;

    /**
     * 选项内容
     */
    private String optionText1;
    /**
     * Like optionText1, each holds the trimmed text of its field, written by that field's watcher.
     * submit reads these caches, not the EditTexts. Text set by fillOptions also passes through
     * the watchers, so prefilled options are cached too.
     */
    private String optionText2;
    private String optionText3;
    private String optionText4;
    private String optionText5;
    private String optionText6;

    private final String optionHint = "";
    /**
     * Set as the hint of an option field whose incoming content is empty (see fillOptions).
     */
    private final String optionLimitWarning = "\u70b9\u51fb\u8f93\u5165\u9009\u9879\u5185\u5bb9";
    /**
     * Toast text shown when an option field goes past six characters; showLengthToast limits it to
     * one showing across all six fields.
     */
    private final String showLengthWarning = "\u5185\u5bb9\u6700\u591a\u8f93\u51656\u4e2a\u5b57";

    /**
     * 超长提示只显示一次
     */
    private boolean showLengthToast = true;
    /**
     * Cleared in submit just before the POST and set back by each requestCallback method, so save
     * and submit clicks are ignored while a request is pending.
     */
    private boolean canSubmit = true;

    private PercentRelativeLayout rootLayout;
    private ImageView backgroundImage;
    private ImageView giftImage;
    private RelativeLayout giftPanel;
    private RelativeLayout giftButton;
    private TextView submitButton;
    private TextView giftNameText;
    private EditText optionEdit1;
    private EditText optionEdit2;
    private EditText optionEdit3;
    private EditText optionEdit4;
    private EditText optionEdit5;
    private EditText optionEdit6;
    private EditText giftCountEdit;
    /**
     * 礼物ViewPager容器
     */
    private ViewPager giftPager;
    /**
     * 礼物页指示器
     */
    private PageIndicatorView pageIndicator;
    /**
     * Built in setupGiftPager over giftFragments, with page titles "0", "1", and so on.
     */
    private TabStatePagerAdapter giftPagerAdapter;
    /**
     * 礼物ViewPager Fragment 集合
     */
    private List<BaseFragment> giftFragments;

    /**
     * 选中的礼物
     */
    private LiveRoomAllViewModel.DataEntity.GiftListEntity selectedGift;
    /**
     * 礼物的ID，用于默认选中
     */
    private int giftId = -1;
    /**
     * 默认礼物数量
     */
    private int giftCount = 1;
    /**
     * 默认礼物页数
     */
    private int pageCount = 1;
    /**
     * 每页显示礼物数量
     */
    private int giftsPerPage = 8;

    /**
     * Loads the chosen gift's image in refreshGiftInfo, with a default gift picture as
     * placeholder.
     */
    private ImageLoader imageLoader;
    /**
     * 礼物列表总数
     */
    private int giftTotal = 0;
    /**
     * 所有礼物数据
     */
    private ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList = new ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity>();


    /**
     * Both sets of params are made in setupGiftPager: the pager is screenWidth / 2 tall, and the
     * indicator is offset to sit below it.
     */
    private RelativeLayout.LayoutParams pagerLayoutParams;
    private RelativeLayout.LayoutParams indicatorLayoutParams;
    private RelativeLayout.LayoutParams giftImageParams;
    /**
     * Set by initScreenWidth before initViews, which sizes the gift image from it; a zero here
     * would give a zero-size image.
     */
    private int screenWidth;

    /**
     * Written by loadThread and read on the main thread when uiHandler gets message 1; onDestroy
     * recycles it.
     */
    private Bitmap backgroundBitmap;
    private Thread loadThread;

    /**
     * Created on the first submit and released in onDestroy.
     */
    private HttpManager httpRequest;
    private final String logTag = "LiveTurntableActivity ";
    private TopBarView topBar;


    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so this
     * runs on the main thread. Message 1 is the only one handled; loadThread sends it once the
     * bitmap is decoded. Exceptions here are printed and swallowed.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    backgroundImage.setImageBitmap(backgroundBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setStatusBarColor(R.color.color_3023AE);
        this.setDefaultBrandType(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_turntable);
        setPageNameTag("\u8f6c\u76d8\u8bbe\u7f6e\u754c\u9762");
        imageLoader = ImageLoader.getInstance();

        // Order matters: initViews needs screenWidth for the gift image size, and loadIntentData
        // writes into views that initViews has looked up.
        initScreenWidth();
        initViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000));
        topBar.getBtLeft().setVisibility(View.VISIBLE);
        topBar.getBtLeft().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_white, 0, 0, 0);
        topBar.getBtRight().setVisibility(View.VISIBLE);
        topBar.getBtRight().setText("\u4fdd\u5b58");
        topBar.getBtRight().setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000));
        topBar.getBtRight().setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText("\u8f6c\u76d8\u8bbe\u7f6e");
        topBar.setTitileTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        // Both top bar buttons route to onClick, which matches them by the ids btLeft and btRight.
        topBar.getBtLeft().setOnClickListener(this);
        topBar.getBtRight().setOnClickListener(this);
        topBar.setViewLineVisible(View.GONE);

        rootLayout = (PercentRelativeLayout) findViewById(R.id.prl_bg);
        giftPanel = (RelativeLayout) findViewById(R.id.rl_buttom_gift);
        giftButton = (RelativeLayout) findViewById(R.id.rl_gift);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        giftCountEdit = (EditText) findViewById(R.id.et_gift_nums);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        giftPager = (ViewPager) findViewById(R.id.vp_livegift);
        pageIndicator = (PageIndicatorView) findViewById(R.id.view_indicator);
        giftNameText = (TextView) findViewById(R.id.tv_gift_name);
        optionEdit1 = (EditText) findViewById(R.id.et_turnable_content1);
        optionEdit2 = (EditText) findViewById(R.id.et_turnable_content2);
        optionEdit3 = (EditText) findViewById(R.id.et_turnable_content3);
        optionEdit4 = (EditText) findViewById(R.id.et_turnable_content4);
        optionEdit5 = (EditText) findViewById(R.id.et_turnable_content5);
        optionEdit6 = (EditText) findViewById(R.id.et_turnable_content6);

        // The text is set before giftCountWatcher is attached, so the initial count of 1 does not
        // pass through the watcher.
        giftCountEdit.setText(String.valueOf(giftCount));
        giftCountEdit.addTextChangedListener(giftCountWatcher);
        optionEdit1.addTextChangedListener(optionWatcher1);
        optionEdit2.addTextChangedListener(optionWatcher2);
        optionEdit3.addTextChangedListener(optionWatcher3);
        optionEdit4.addTextChangedListener(optionWatcher4);
        optionEdit5.addTextChangedListener(optionWatcher5);
        optionEdit6.addTextChangedListener(optionWatcher6);

        // A tap on the background hides an open gift panel; tapping the gift button toggles it.
        rootLayout.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The gift preview is a square one eighth of the screen width, e.g. 1080 px wide gives 135
        // × 135 px.
        int imageSize = screenWidth / 8;
        giftImageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        giftImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftImage.setLayoutParams(giftImageParams);
        // Puts the cursor after the initial count.
        giftCountEdit.setSelection(giftCountEdit.getText().toString().trim().length());
    }

    /**
     * 读取传入数据
     */
    private void loadIntentData() {
        // Decoding the large background off the main thread keeps onCreate fast; the thread stores
        // the bitmap in the field, then signals uiHandler to show it.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                backgroundBitmap = BitmapUtils.readBitmap(context, R.mipmap.bg_live_turntable_set);
                uiHandler.sendEmptyMessage(1);
            }
        });
        loadThread.start();

        Intent intent = getIntent();
        liveRoomTitle = intent.getStringExtra("liveRoomTitle");
        dynamicId = intent.getStringExtra("DynamicID");

        isGameOn = intent.getBooleanExtra("IsGame", false);

        // getParcelableArrayListExtra returns null when the extra is missing, so fillOptions runs
        // only for a non-empty list.
        turntableOptions = intent.getParcelableArrayListExtra("LiveZhunPanModel");
        if (turntableOptions != null && turntableOptions.size() > 0) {
            LogUtils.log(logTag + "liveZhunPanModels = " + turntableOptions.toString());
            fillOptions();
        } else {
            LogUtils.log(logTag + "liveZhunPanModels = null");
        }
        // Replaces the empty list built at field init, and may be null. Without gifts the pager is
        // never set up, and onClick will not open the gift panel.
        giftList = intent.getParcelableArrayListExtra("GiftList");
        if (giftList != null && giftList.size() > 0) {
            LogUtils.log(logTag + "GiftList = " + giftList.toString());
            setupGiftPager();
        } else {
            LogUtils.log(logTag + "GiftList = null");
        }

        // The single submit button toggles the game, so its label reflects the current state.
        if (isGameOn) {
            submitButton.setText("\u5173\u95ed\u8f6c\u76d8");
        } else {
            submitButton.setText("\u5f00\u542f\u8f6c\u76d8");
        }

        // Defaults are -1 and 1; the gift header is filled only when both are positive. This must
        // follow setupGiftPager's input check because refreshGiftInfo searches giftList. setText
        // passes the value through giftCountWatcher, which parses the same number back.
        giftId = intent.getIntExtra("turnable_giftID", -1);
        giftCount = intent.getIntExtra("turnable_giftNums", 1);
        if (giftId > 0 && giftCount > 0) {
            refreshGiftInfo();
            giftCountEdit.setText(String.valueOf(giftCount));
        }
    }

    /**
     * 填充转盘选项的内容
     */
    private void fillOptions() {
        // Index i maps to the (i+1)th option field; entries past the sixth are ignored, and fields
        // with no entry keep their layout defaults. An empty content clears the field and shows
        // the hint.
        for (int i = 0; i < turntableOptions.size(); i++) {
            if (i == 0) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit1.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit1.setText("");
                    optionEdit1.setHint(optionLimitWarning);
                }
            } else if (i == 1) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit2.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit2.setText("");
                    optionEdit2.setHint(optionLimitWarning);
                }
            } else if (i == 2) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit3.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit3.setText("");
                    optionEdit3.setHint(optionLimitWarning);
                }
            } else if (i == 3) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit4.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit4.setText("");
                    optionEdit4.setHint(optionLimitWarning);
                }
            } else if (i == 4) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit5.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit5.setText("");
                    optionEdit5.setHint(optionLimitWarning);
                }
            } else if (i == 5) {
                if (!TextUtils.isEmpty(turntableOptions.get(i).getContent())) {
                    optionEdit6.setText(turntableOptions.get(i).getContent());
                } else {
                    optionEdit6.setText("");
                    optionEdit6.setHint(optionLimitWarning);
                }
            }
        }
    }

    /**
     * 配置礼物ViewPager
     */
    private void setupGiftPager() {
        // Page count is the ceiling of gifts / 8: 3 gifts give 0, raised to 1; 8 give 1; 9 give 1
        // + 1 = 2; 16 give exactly 2.
        giftTotal = giftList.size();
        pageCount = giftTotal / giftsPerPage;
        if (pageCount <= 0) {
            pageCount = 1;
        } else if (giftTotal % giftsPerPage != 0) {
            pageCount += 1;
        }
        String[] pageTitles = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageTitles[i] = String.valueOf(i);
        }

        giftFragments = createGiftFragments(pageCount);
        giftPagerAdapter = new TabStatePagerAdapter(getSupportFragmentManager(), giftFragments, pageTitles);
        //ViewPager与指示器的尺寸
        screenWidth = ScreenUtils.getScreenWidth((Activity) context);
        // The pager is half the screen width tall, with a top gap of distance_6.
        pagerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2);
        pagerLayoutParams.setMargins(0, context.getResources().getDimensionPixelOffset(R.dimen.distance_6), 0, 0);
        giftPager.setLayoutParams(pagerLayoutParams);

        indicatorLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The indicator's top margin is the pager's top gap plus its height plus one more gap. For
        // example, with distance_6 = 18 px and width 1080, the pager spans 18 to 558 and the
        // indicator starts at 576.
        indicatorLayoutParams.setMargins(
                0,
                context.getResources().getDimensionPixelOffset(R.dimen.distance_6) * 2 + screenWidth / 2,
                0,
                context.getResources().getDimensionPixelOffset(R.dimen.distance_6));
        pageIndicator.setLayoutParams(indicatorLayoutParams);
        pageIndicator.setCount(pageCount);
        giftPager.setAdapter(giftPagerAdapter);

        /** 设置ViewPager的参数 */
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        giftPager.setPageMargin(margin);
        // Keeps one page on each side of the current one alive.
        giftPager.setOffscreenPageLimit(1);
        giftPager.setCurrentItem(0);
    }

    /**
     * 创建不同的礼物列表的Fragment
     *
     * @param pageCount fragment总页数
     * @return fragment列表
     */
    private List<BaseFragment> createGiftFragments(int pageCount) {
        // Also writes the field, which the caller then assigns the same list to.
        giftFragments = new ArrayList<>();
        for (int i = 1; i <= pageCount; i++) {
            // With eight or fewer gifts there is only one page, and it gets the whole list.
            // Otherwise page i gets indices (i-1)*8 up to i*8, and the last page runs only to
            // giftTotal. With 19 gifts, page 1 gets 0–7, page 2 gets 8–15 and page 3 gets 16–18.
            if (giftTotal <= giftsPerPage) {
                giftFragments.add(LiveGiftFragment.newInstance(i, giftList, giftSelectListener));
            } else if (i == pageCount) {// last page
                ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts = new ArrayList<>();
                for (int j = (i - 1) * giftsPerPage; j < giftTotal; j++) {
                    gifts.add(giftList.get(j));
                }
                giftFragments.add(LiveGiftFragment.newInstance(i, gifts, giftSelectListener));
            } else {// full page
                ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts = new ArrayList<>();
                for (int j = (i - 1) * giftsPerPage; j < i * giftsPerPage; j++) {
                    gifts.add(giftList.get(j));
                }
                giftFragments.add(LiveGiftFragment.newInstance(i, gifts, giftSelectListener));
            }
        }
        return giftFragments;
    }

    /**
     * 刷新礼物信息
     */
    private void refreshGiftInfo() {
        // Scans the whole list without stopping, so if ids repeat the last match sets the name and
        // image. An id not in the list leaves the header unchanged.
        if (giftList != null && giftList.size() > 0) {
            for (int i = 0; i < giftList.size(); i++) {
                if (giftId == (giftList.get(i).getID())) {
                    if (!TextUtils.isEmpty(giftList.get(i).getGiftName())) {
                        giftNameText.setText(giftList.get(i).getGiftName());
                    } else {
                        giftNameText.setText("\u793c\u7269\u9009\u62e9");
                    }
                    imageLoader.displayImage(context, giftList.get(i).getGiftImage(), giftImage, R.mipmap.ic_gift_default);
                }
            }
        }
    }

    /**
     * The same listener goes to every gift page. A click hides the panel and tells each page to
     * select the id, so at most one highlight shows across pages. It then stores the id and
     * refreshes the header. The parameter shadows the field, which is why the assignment is
     * qualified.
     */
    private LiveGiftFragment.GiftClickListener giftSelectListener = new LiveGiftFragment.GiftClickListener() {

        @Override
        public void onGiftClick(int giftId, int position) {
            LogUtils.log(logTag + ">>>>>" + giftId);
            if (giftPanel.getVisibility() == View.VISIBLE) {
                giftPanel.setVisibility(View.GONE);
            }
            if (giftFragments != null && giftFragments.size() > 0) {
                for (int i = 0; i < giftFragments.size(); i++) {
                    ((LiveGiftFragment) (giftFragments.get(i))).selectGift(giftId);
                }
            }
            LiveTurntableActivity.this.giftId = giftId;
            refreshGiftInfo();
        }
    };

    /**
     * 获取屏幕的宽度
     */
    private void initScreenWidth() {
        // The cast holds because context is this activity.
        screenWidth = ScreenUtils.getScreenWidth((Activity) context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the decoded background's pixels and drops the reference, since the view no longer
        // needs it.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            System.gc();
            backgroundBitmap = null;
        }
        if (loadThread != null) {
            loadThread = null;
        }
        // Releases the HTTP helper made in submit, if one was created.
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        super.onDestroy();
    }

    /**
     * onTextChanged caches the trimmed text for submit. afterTextChanged cuts anything past six
     * characters, e.g. a pasted "abcdefgh" becomes "abcdef". The cut and the setText re-enter this
     * watcher with six characters, so the cache gets the cut text and the length check ends the
     * recursion. The length check counts spaces, but the cache is trimmed.
     */
    private TextWatcher optionWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText1 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit1 != null) {
                    optionEdit1.setText(editable);
                    optionEdit1.setSelection(optionEdit1.length());
                }
            }
        }
    };

    /**
     * Same handling as optionWatcher1, for the second option field and optionText2.
     */
    private TextWatcher optionWatcher2 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText2 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit2 != null) {
                    optionEdit2.setText(editable);
                    optionEdit2.setSelection(optionEdit2.length());
                }
            }
        }
    };

    /**
     * Same handling as optionWatcher1, for the third option field and optionText3.
     */
    private TextWatcher optionWatcher3 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText3 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit3 != null) {
                    optionEdit3.setText(editable);
                    optionEdit3.setSelection(optionEdit3.length());
                }
            }
        }
    };

    /**
     * Same handling as optionWatcher1, for the fourth option field and optionText4.
     */
    private TextWatcher optionWatcher4 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText4 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit4 != null) {
                    optionEdit4.setText(editable);
                    optionEdit4.setSelection(optionEdit4.length());
                }
            }
        }
    };

    /**
     * Same handling as optionWatcher1, for the fifth option field and optionText5.
     */
    private TextWatcher optionWatcher5 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText5 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit5 != null) {
                    optionEdit5.setText(editable);
                    optionEdit5.setSelection(optionEdit5.length());
                }
            }
        }
    };

    /**
     * Same handling as optionWatcher1, for the sixth option field and optionText6.
     */
    private TextWatcher optionWatcher6 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            optionText6 = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 6) {
                if (showLengthToast) {
                    LogUtils.showToast(context, showLengthWarning);
                    showLengthToast = false;
                }
                editable.delete(6, editable.length());
                if (editable != null && optionEdit6 != null) {
                    optionEdit6.setText(editable);
                    optionEdit6.setSelection(optionEdit6.length());
                }
            }
        }
    };

    /**
     * Keeps giftCount in step with the count field. Empty text or more than five characters counts
     * as 0.
     */
    private TextWatcher giftCountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString()) && s.toString().trim().length() <= 5) {
                giftCount = Integer.valueOf(s.toString().trim());
            } else {
                giftCount = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A sixth digit replaces the whole field with 99999. For example, typing after "12345"
            // gives "123456": onTextChanged first sets 0, then the setText re-enters with "99999"
            // and giftCount becomes 99999.
            if (editable.length() > 5) {
                LogUtils.showToast(context, "\u6570\u91cf\u6700\u591a\u9009\u62e999999\u4e2a");
                editable.delete(5, editable.length());
                if (editable != null && giftCountEdit != null) {
                    giftCountEdit.setText("99999");
                    giftCountEdit.setSelection(giftCountEdit.length());
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // btRight (save) posts with type 1, and tv_submit posts with type 0 to toggle the game.
        // Both run only while canSubmit is true.
        switch (view.getId()) {
            case R.id.btLeft:
                finish();
                break;
            case R.id.btRight:
                if (canSubmit) {
                    submit(1);
                }
                break;
            case R.id.prl_bg:
                if (giftPanel.getVisibility() == View.VISIBLE) {
                    giftPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_gift:
                if (giftPanel.getVisibility() == View.VISIBLE) {
                    giftPanel.setVisibility(View.GONE);
                } else {
                    if (giftList != null && giftList.size() > 0) {
                        giftPanel.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_submit:
                if (canSubmit) {
                    submit(0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置转盘
     * <p>开启转盘、关闭转盘、保存设置</p>
     */
    private void submit(int type) {
        // 关闭转盘不需要以下过程
        if (type == 0 && isGameOn) {
            // Turning the game off skips all checks and model building. gameSettingJson is then
            // posted with whatever value it holds, which stays null unless an earlier submit built
            // it.
            ;
        } else {
            // 数据检查
            if (giftId < 0) {
                LogUtils.showToast(context, "\u8bf7\u9009\u62e9\u793c\u7269");
                return;
            }
            // The count is parsed again from the field, so an empty field gives 0 and the toast
            // below.
            if (giftCountEdit.getText().length() <= 0) {
                giftCount = 0;
            } else {
                giftCount = Integer.valueOf(giftCountEdit.getText().toString().trim());
            }
            if (giftCount <= 0) {
                LogUtils.showToast(context, "\u8bf7\u9009\u62e9\u793c\u7269\u6570\u91cf");
                return;
            }
            // Runs only over the entries received, up to six. The first empty cached option stops
            // the submit with a toast naming that option. Each entry gets location "1" to "6" from
            // its index and its cached text as content. With no list, no option is checked.
            for (int i = 0; turntableOptions != null && i < turntableOptions.size(); i++) {
                if (i == 0) {
                    if (TextUtils.isEmpty(optionText1)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u4e00\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText1);
                } else if (i == 1) {
                    if (TextUtils.isEmpty(optionText2)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u4e8c\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText2);
                } else if (i == 2) {
                    if (TextUtils.isEmpty(optionText3)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u4e09\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText3);
                } else if (i == 3) {
                    if (TextUtils.isEmpty(optionText4)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u56db\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText4);
                } else if (i == 4) {
                    if (TextUtils.isEmpty(optionText5)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u4e94\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText5);
                } else if (i == 5) {
                    if (TextUtils.isEmpty(optionText6)) {
                        LogUtils.showToast(context, "\u8bf7\u8f93\u5165\u9009\u9879\u516d\u7684\u5185\u5bb9");
                        return;
                    }
                    turntableOptions.get(i).setLocation(String.valueOf(i + 1));
                    turntableOptions.get(i).setContent(optionText6);
                }
            }
            LogUtils.log(logTag + " \u5f00\u542f giftID = " + giftId);
            LogUtils.log(logTag + " \u5f00\u542f GiftNums = " + giftCount);
            if (turntableOptions != null && turntableOptions.size() > 0) {
                LogUtils.log(logTag + " \u5f00\u542f liveZhunPanModels = " + turntableOptions.toString());
            } else {
                LogUtils.log(logTag + " \u5f00\u542f liveZhunPanModels = null");
            }
            // The chosen gift object is looked up by id, since the model carries the whole entity
            // and not just the id. Later matches overwrite earlier ones.
            for (int i = 0; giftList != null && i < giftList.size(); i++) {
                if (giftId == (giftList.get(i).getID())) {
                    selectedGift = giftList.get(i);
                }
            }
            // The failure toast depends on the action: the toggle gets an open-failed or
            // close-failed text from isGameOn, and save gets a settings-failed text.
            if (selectedGift == null) {
                if (type == 0) {
                    if (isGameOn) {
                        LogUtils.showToast(context, "\u5173\u95ed\u8f6c\u76d8\u5931\u8d25");
                    } else {
                        LogUtils.showToast(context, "\u5f00\u542f\u8f6c\u76d8\u5931\u8d25");
                    }
                } else {
                    LogUtils.showToast(context, "\u8bbe\u7f6e\u8f6c\u76d8\u5931\u8d25");
                }
                return;
            }
            // 转盘设置实体类
            gameSetting = new LiveGameSettingModel();
            // The model bundles count, options and gift. It is serialised with GsonUtils, and an
            // empty result is treated like a missing gift.
            gameSetting.setCount(giftCount);
            gameSetting.setContents(turntableOptions);
            gameSetting.setGif(selectedGift);
            gameSettingJson = new GsonUtils().toJson(gameSetting);
            if (TextUtils.isEmpty(gameSettingJson)) {
                if (type == 0) {
                    if (isGameOn) {
                        LogUtils.showToast(context, "\u5173\u95ed\u8f6c\u76d8\u5931\u8d25");
                    } else {
                        LogUtils.showToast(context, "\u5f00\u542f\u8f6c\u76d8\u5931\u8d25");
                    }
                } else {
                    LogUtils.showToast(context, "\u8bbe\u7f6e\u8f6c\u76d8\u5931\u8d25");
                }
                return;
            }
        }

        // The helper is made once per activity and reused by later submits.
        if (httpRequest == null) {
            httpRequest = HttpManager.getInstance(context);
        }
        ArrayMap<String, String> postDataMap = new ArrayMap<String, String>();
        postDataMap.put("RoomID", dynamicId);
        postDataMap.put("Title", liveRoomTitle);
        // Toggling sends the opposite of the current state: with isGameOn true, the submit button
        // posts "0". Save always posts "1", so saving also leaves the game switched on.
        if (type == 0) {
            if (isGameOn) {
                postDataMap.put("IsGame", "0");
                LogUtils.showToast(context, "\u6b63\u5728\u5173\u95ed\u8f6c\u76d8\uff0c\u8bf7\u7a0d\u7b49");
            } else {
                postDataMap.put("IsGame", "1");
                LogUtils.showToast(context, "\u6b63\u5728\u5f00\u542f\u8f6c\u76d8\uff0c\u8bf7\u7a0d\u7b49");
            }
        } else {
            postDataMap.put("IsGame", "1");
            LogUtils.showToast(context, "\u6b63\u5728\u8bbe\u7f6e\u8f6c\u76d8\uff0c\u8bf7\u7a0d\u7b49");
        }
        postDataMap.put("GameSetting", gameSettingJson);
        // Cleared before the request so repeated taps cannot start a second POST; each callback
        // path sets it back.
        canSubmit = false;
        httpRequest.setHeadersInitialized(false);
        httpRequest.setMethod(HttpManager.HttpMethod.POST);
        httpRequest.requestWithParams(ApiUrls.liveModifyLiveRoomV5, postDataMap, requestCallback);
    }

    /**
     * Every path sets canSubmit back. A null parse or a failure gives the generic link-error
     * toast. A non-1000 code with a message shows the server's message. A non-1000 code without a
     * message, or 1000 with no data, also ends in the generic toast.
     */
    private DataCallback requestCallback = new DataCallback() {

        @Override
        public void notNet(int action) {
            LogUtils.showToast(context, context.getString(R.string.network_failure));
            canSubmit = true;
        }

        @Override
        public void getDataSuccess(int action, String jsonString) {
            canSubmit = true;
            LiveRoomAllViewModel liveSetResultModel = new GsonUtils().fromJson(jsonString, LiveRoomAllViewModel.class);
            if (liveSetResultModel == null) {
                LogUtils.showToast(context, context.getString(R.string.link_error));
            } else if (liveSetResultModel.getResultCode() != 1000 && !TextUtils.isEmpty(liveSetResultModel.getMessage())) {
                LogUtils.showToast(context, liveSetResultModel.getMessage());
            } else if (liveSetResultModel.getResultCode() == 1000 && liveSetResultModel.getData() != null) {
                // The result goes out as a broadcast with this action, carrying the chosen gift
                // id, count, options and the server's isGame.
                Intent intent = new Intent("com.alvetia.lovehotel.activity.live.zhuanpan");
                intent.putExtra("giftID", giftId);
                intent.putExtra("GiftNums", giftCount);
                intent.putParcelableArrayListExtra("liveZhunPanModels", turntableOptions);
                LogUtils.log(logTag + " isGame = " + liveSetResultModel.getData().isGame());
                intent.putExtra("isGame", liveSetResultModel.getData().isGame());
                sendBroadcast(intent);
                // The screen closes only on success; otherwise it stays open with submit enabled
                // again.
                finish();
            } else {
                LogUtils.showToast(context, context.getString(R.string.link_error));
            }
        }

        @Override
        public void getDataFail(int action, String errorString) {
            LogUtils.showToast(context, context.getString(R.string.link_error));
            canSubmit = true;
        }
    };

}
