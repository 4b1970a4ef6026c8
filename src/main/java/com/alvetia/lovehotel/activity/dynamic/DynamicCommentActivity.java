/*
 * Shows the paged comment list for one post and lets the user add, reply to, like, delete and copy
 * comments. The post is either a dynamic or an activity, chosen by the static CommentModel.TYPE.
 * Every network call goes through one lazily created HttpManager, whose method and header flag are
 * reset before each request. Each request has its own DataCallback that checks ResultCode 1000,
 * updates the shared comments list, refreshes the CommentAdapter and broadcasts an update action
 * carrying a TAG. Paging state in pageIndex and firstPage is shared by the first load,
 * pull-to-refresh, retry and load-more. Typing '@' opens a contact picker; the picked users are
 * inserted as drawn name spans, pruned against the text and sent with the comment as a comma list.
 */
package com.alvetia.lovehotel.activity.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.xmpp.ContactActivity;
import com.alvetia.lovehotel.base.BaseActivity;
import com.alvetia.lovehotel.model.ChatATModel;
import com.alvetia.lovehotel.model.CommentListModel;
import com.alvetia.lovehotel.model.CommentModel;
import com.alvetia.lovehotel.view.LoadMoreListView;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.TopBarView;
import com.lantavel.DynamicCommentKeyBoardBar;
import com.lantavel.view.EmoticonsEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppInitializer;
import unnamed.CommonUtils;
import unnamed.CommentAdapter;
import unnamed.DataCallback;
import unnamed.DeleteCommentDialog;
import unnamed.EventTracker;
import unnamed.HttpManager;
import unnamed.GsonUtils;
import unnamed.ListRefreshHandler;
import unnamed.Logger;
import unnamed.PtrHeaderHelper;
import unnamed.ScreenUtil;
import unnamed.UserInfoDao;

/**
 * 类说明 : 动态评论
 */
public class DynamicCommentActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private String userId;
    private PtrClassicFrameLayout refreshLayout;
    private PtrHeaderHelper refresher;
    private LoadMoreListView listView;
    private LoadingAnimationView loadingView;
    private CommentAdapter commentAdapter;
    /**
     * Next page to request, starting at 1. It rises by one only after a page returns at least one
     * comment, and pull-to-refresh resets it to 1. The load callbacks and showLoadError use
     * pageIndex == 1 to choose between closing the pull-to-refresh header and reporting a
     * load-more result.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int dynamicId;
    private CommentListModel commentListResponse = new CommentListModel();
    private ArrayList<CommentModel.DataEntity> newComments = new ArrayList<>();
    private ArrayList<CommentModel.DataEntity> comments = new ArrayList<>();
    /**
     * Stays true until the first non-empty page arrives. While it is true and pageIndex is 1, load
     * errors fill the loading view with a retry button instead of showing a toast.
     */
    private boolean firstPage = true;
    private boolean showingActivity = false;
    /**
     * Taken from the intent or saved state, set to comments.size() after a send or delete, and
     * saved across recreation.
     */
    private int commentCount;
    private DynamicCommentKeyBoardBar keyBar;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment. It is sent with every new
     * comment and passed to the delete dialog. It is reset to 0 after each send result and when
     * the key bar reports state 100.
     */
    private int replyCommentId;
    /**
     * Value handed back by the delete dialog. It is sent to the server as the comment id and put
     * in the delete broadcast as CommentId.
     */
    private int clickedPosition;
    private DeleteCommentDialog commentDialog;
    private Window dialogWindow;
    /**
     * List index of the comment picked for deletion; the row is removed from comments only after
     * the server confirms.
     */
    private int deleteIndex;
    private TopBarView topBar;
    private String dynamicCommentText;
    private String activityCommentText;
    /**
     * Like request context: the comment id and its like state before the request, read back by
     * likeCallback to find the row and flip it.
     */
    private int likedCommentId;
    private boolean wasLiked;
    /**
     * Created on first use by whichever request method runs first and released in onDestroy. One
     * instance serves all requests, so each caller sets the method and header flag right before
     * sending.
     */
    private HttpManager httpClient;
    private CommentModel commentResponse = new CommentModel();
    /**
     * Compared with the static CommentModel.TYPE. 0 selects the dynamic endpoints and broadcast
     * action; any other value selects the activity ones.
     */
    private final int typeDynamic = 0;
    private final int typeActivity = 1;
    private final int typeLimit = 3;
    /*at*/
    private List<ChatATModel.ListEntity> atUsers = new ArrayList<>();
    /**
     * Scratch list built by the two pruning methods and then assigned to atUsers, so after pruning
     * both fields refer to the same list.
     */
    private List<ChatATModel.ListEntity> filteredAtUsers = new ArrayList<>();
    private String atAccounts;
    private String atNicknames;
    private String lastNickname;
    private int itemCount;
    /*Input filter*/
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Always returns source, so typing is never changed. When isFree() is false and the
            // input chunk is exactly '@', the contact picker opens, and its result later replaces
            // that '@' with a name span.
            if (!isFree()) {
                if (source.toString().equalsIgnoreCase("@")) {
                    startAtContacts();
                }
            }
            return source;
        }
    };

    /*评论*/
    DataCallback loadCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            // Both failure paths report through showLoadError, which picks a full-screen error or
            // a toast, and both hide the key bar.
            showLoadError(errorCode, getString(R.string.network_failure));
            setKeyBoardVisible(false);
        }

        @Override
        public void getDataSuccess(int resultCode, String returnObj) {
            // Page 1 loads come from onCreate, retry or pull-to-refresh, so the header is closed;
            // later pages come from load-more, whose footer is told the load succeeded.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                listView.setLoadResult(true);
            }
            handleCommentList(returnObj);
        }

        @Override
        public void getDataFail(int errorCode, String returnObj) {
            showLoadError(errorCode, "");
            setKeyBoardVisible(false);
        }
    };

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingView.setTvToastText(getString(R.string.efforts_loading));
            loadComments();
        }
    };

    /**
     * Handles the like toggle result by flipping the stored row locally instead of reloading the
     * list.
     */
    DataCallback likeCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            mFailTextToast(errorCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String returnObj) {
            try {
                JSONObject json = new JSONObject(returnObj);
                // 1000 is the success ResultCode used by every callback here; any other code is
                // shown with the server Message.
                if (json.optInt("ResultCode") == 1000) {
                    if (comments != null && comments.size() > 0) {
                        for (int i = 0; i < comments.size(); i++) {
                            // Finds the row by comment id rather than by the tapped position, so
                            // the result lands on the right comment even if rows moved meanwhile.
                            // Example: wasLiked false with 5 likes becomes liked with 6; wasLiked
                            // true with 0 likes stays at 0, because the count is never lowered
                            // below zero.
                            if (likedCommentId == comments.get(i).getCommmentID()) {
                                comments.get(i).setIsLike(!wasLiked);
                                if (!wasLiked) {
                                    comments.get(i).setLikeCount(comments.get(i).getLikeCount() + 1);
                                } else {
                                    if (comments.get(i).getLikeCount() > 0) {
                                        comments.get(i).setLikeCount(comments.get(i).getLikeCount() - 1);
                                    }
                                }
                                // Like type 1 plus the row position tell the adapter which row
                                // changed; scrollListener sets the type back to 0 on the next
                                // scroll.
                                commentAdapter.setLikePosition(i);
                                commentAdapter.setLikeType(1);
                                commentAdapter.setData(comments);
                                commentAdapter.notifyDataSetChanged();
                                Intent refreshDynamicList = null;
                                // TAG 3 marks a like change and carries the new state and count.
                                // The action string differs by post type, as in the delete and
                                // send callbacks.
                                if (CommentModel.TYPE == typeDynamic) {
                                    refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList");
                                } else {
                                    refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.activite.comment.updateDynamicList");
                                }
                                refreshDynamicList.putExtra("TAG", 3);
                                refreshDynamicList.putExtra("CommentId", likedCommentId);
                                refreshDynamicList.putExtra("isLike", !wasLiked);
                                refreshDynamicList.putExtra("LikeCount", comments.get(i).getLikeCount());
                                sendBroadcast(refreshDynamicList);
                            }
                        }
                    }
                } else {
                    mFailTextToast(json.optInt("ResultCode"), json.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int errorCode, String returnObj) {
            mFailTextToast(errorCode, "");
        }
    };

    /**
     * Shows or hides the whole comment key bar, not just the soft keyboard. The list callbacks
     * show it once comments are listed and hide it on errors or an empty list.
     */
    public void setKeyBoardVisible(boolean visible) {
        if (visible) {
            if (keyBar != null) {
                keyBar.setKeyVisibility(View.VISIBLE);
            }

        } else {
            if (keyBar != null) {
                keyBar.setKeyVisibility(View.GONE);
            }
        }
    }

    DeleteCommentDialog.DeleteListener dialogItemClickListener = new DeleteCommentDialog.DeleteListener() {
        @Override
        public void onClick(int position) {
            // The dialog was created with replyCommentId, and the value it returns here is used as
            // the comment id in both delete requests.
            clickedPosition = position;
            if (httpClient == null) {
                httpClient = HttpManager.getInstance(context);
            }
            httpClient.setHeadersInitialized(false);
            httpClient.setMethod(HttpManager.HttpMethod.POST);
            // Dynamic deletes post the id as a form field; activity deletes put the user and
            // comment id in the query string of a POST request.
            if (CommentModel.TYPE == DynamicCommentActivity.this.typeDynamic) {
                postDataMap = new ArrayMap<>();
                postDataMap.put("DynamicCommentID", String.valueOf(clickedPosition));
                httpClient.requestWithParams(ApiUrls.dynamicsDelComment, postDataMap, deleteCallback);
            } else {
                httpClient.request(ApiUrls.activitiesDelComment + "?userID=" + userId + "&commentID=" + clickedPosition, deleteCallback);
            }
        }
    };

    /**
     * Removes the row at deleteIndex only after the server reports success, then tells other
     * screens through a broadcast.
     */
    DataCallback deleteCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            mFailTextToast(errorCode, getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String returnObj) {
            try {
                JSONObject json = new JSONObject(returnObj);
                if (json.optInt("ResultCode") == 1000) {
                    // The bounds check keeps a stale index from throwing if a refresh replaced the
                    // list while the request was running.
                    if (deleteIndex >= 0 && deleteIndex < comments.size()) {
                        comments.remove(deleteIndex);
                        commentAdapter.setData(comments);
                        commentAdapter.notifyDataSetChanged();
                        // commentCount follows the local list size, so it counts only the pages
                        // loaded so far.
                        commentCount = comments.size();
                        Intent refreshDynamicList = null;
                        if (CommentModel.TYPE == typeDynamic) {
                            refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList");
                        } else {
                            refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.activite.comment.updateDynamicList");
                        }
                        // TAG 1 marks a deletion.
                        refreshDynamicList.putExtra("TAG", 1);
                        refreshDynamicList.putExtra("CommentId", clickedPosition);
                        sendBroadcast(refreshDynamicList);
                    }
                    // The success toast appears on code 1000 even when the index check skipped the
                    // local removal.
                    Logger.showToast(context, getResources().getString(R.string.detele_comment));
                } else {
                    mFailTextToast(json.optInt("ResultCode"), json.optString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mFailTextToast(0, "");
            }
        }

        @Override
        public void getDataFail(int errorCode, String returnObj) {
            mFailTextToast(errorCode, "");
        }
    };


    /**
     * 新增评论前置条件
     */
    DynamicCommentKeyBoardBar.SendListener keyBarSendListener = new DynamicCommentKeyBoardBar.SendListener() {
        @Override
        public void onSend(String commentContent) {
            // Used as the send handler only when the user opens a reply to someone else's comment.
            // When isFree() is true, the user is sent to login instead of posting.
            if (isFree()) {
                toLogin();
            } else {
                sendComment(commentContent);
            }
        }
    };


    /**
     * 新增评论回调函数
     */

    DataCallback sendCommentCallback = new DataCallback() {
        @Override
        public void notNet(int errorCode) {
            mFailTextToast(errorCode, getString(R.string.network_failure));
            replyCommentId = 0;
        }

        @Override
        public void getDataSuccess(int resultCode, String returnObj) {
            // Reset before parsing, so even an unparsable reply ends reply mode.
            replyCommentId = 0;
            GsonUtils jsonHelper = new GsonUtils();
            commentResponse = new CommentModel();
            commentResponse = jsonHelper.fromJson(returnObj, CommentModel.class);
            if (commentResponse == null) {
                mFailTextToast(0, "");
            } else {
                if (1000 == commentResponse.getResultCode()) {
                    CommentModel.DataEntity commentData = commentResponse.getData();
                    if (commentData != null) {
                        // The new comment is inserted at index 0, so it shows first.
                        comments.add(0, commentData);
                        commentAdapter.setData(comments);
                        commentAdapter.notifyDataSetChanged();
                        Intent refreshDynamicList = null;
                        if (CommentModel.TYPE == typeDynamic) {
                            EventTracker.onEvent(context, "Dynamic_ver4", "酒店圈", "评论");
                            refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.dynamic.comment.updateDynamicList");
                        } else {
                            EventTracker.onEvent(context, "Dynamic_ver4", "活动", "评论");
                            refreshDynamicList = new Intent("com.alvetia.lovehotel.activity.activite.comment.updateDynamicList");
                        }
                        // TAG 0 marks an addition and carries the whole comment object as the
                        // extra 'comment'.
                        refreshDynamicList.putExtra("TAG", 0);
                        refreshDynamicList.putExtra("CommentId", commentData.getCommmentID());
                        refreshDynamicList.putExtra("comment", commentData);
                        sendBroadcast(refreshDynamicList);
                        Logger.showToast(context, commentResponse.getMessage());
                    }
                    commentCount = comments.size();
                    // Hides the loading view, which may still show the no-data message when this
                    // is the first comment.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setLoadingViewVisible(View.GONE);
                    }
                    // Clears the stored draft text for whichever post kind is being shown.
                    if (showingActivity) {
                        activityCommentText = "";
                    } else {
                        dynamicCommentText = "";
                    }
                    if (commentData != null) {
                        // The reply also carries the author's updated experience, money and level,
                        // which are stored through CommonUtils.
                        CommonUtils.saveUserLevelInfo(context, commentData.getUserExperience(), commentData.getUserDiffer(),
                                commentData.getUserMoney(), commentData.getUserLevel(), commentData.getNextLevel());
                    }
                } else {
                    mFailTextToast(commentResponse.getResultCode(), commentResponse.getMessage());
                }

            }
        }

        @Override
        public void getDataFail(int errorCode, String returnObj) {
            // The failure toast text depends on showingActivity.
            replyCommentId = 0;
            if (showingActivity) {
                mFailTextToast(errorCode, getString(R.string.dynamicdetails_toast7));
            } else {
                mFailTextToast(errorCode, getString(R.string.dynamicdetails_toast6));
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Any scroll callback with visible rows resets the like type to 0, so the row marker
            // set by likeCallback lasts only until the list moves.
            if (visibleItemCount > 0) {
                commentAdapter.setLikeType(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_comments);

        // A recreated instance reads type, user, post id and count from saved state; a fresh one
        // reads intent extras, with type defaulting to dynamic and id to 0. TYPE is static, so its
        // value is shared with every other user of CommentModel in the process.
        if (savedInstanceState != null) {
            CommentModel.TYPE = savedInstanceState.getInt("TYPE");
            userId = savedInstanceState.getString("USERID");
            dynamicId = savedInstanceState.getInt("DYNAMICID");
            commentCount = savedInstanceState.getInt("COMMENTCOUNT");
        } else {
            CommentModel.TYPE = getIntent().getIntExtra("type", typeDynamic);
            dynamicId = getIntent().getIntExtra("dynamicID", 0);
            commentCount = getIntent().getIntExtra("commentCount", 0);
        }
        if (CommentModel.TYPE == typeDynamic) {
            setPageNameTag(context.getString(R.string.content3));
        } else {
            setPageNameTag(context.getString(R.string.content4));
        }
        // Must run before initViews, because the adapter is built with cellWidth.
        initScreenSize();
        initTopBar();
        initViews();
        // A missing or non-positive id leaves nothing to load. The key bar is hidden, and the
        // loading view offers only a back button that finishes the screen.
        if (dynamicId <= 0) {
            setKeyBoardVisible(false);
            loadingView.showErrorWithButton(context.getString(R.string.content1), getString(R.string.toback), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            loadComments();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // TYPE is saved too because, as a static field, it is not part of the instance and is lost
        // if the process is recreated.
        outState.putString("USERID", userId);
        outState.putInt("DYNAMICID", dynamicId);
        outState.putInt("COMMENTCOUNT", commentCount);
        outState.putInt("TYPE", CommentModel.TYPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared client and closes the dialog and copy popup, so no window or request
        // handler is left behind by the activity.
        if (httpClient != null) {
            httpClient.release();
            httpClient = null;
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog.cancel();
            commentDialog = null;
        }
        if (loadingView != null) {
            loadingView.clearFailImage();
        }
        if (copyPopup != null) {
            copyPopup.dismiss();
            copyPopup = null;
        }
    }

    private void initTopBar() {
        topBar = (TopBarView) findViewById(R.id.top_view);
        topBar.setTitleVisible(View.VISIBLE);
        topBar.setTitileText(getString(R.string.commentlist_text1));
        topBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    private void initViews() {
        keyBar = (DynamicCommentKeyBoardBar) findViewById(R.id.keybar);
        keyBar.setVisibilityMore(false);
        keyBar.setBuilder(AppInitializer.getEmoticonsBuilder(context));
        // The key bar starts hidden and is shown by handleCommentList once at least one comment
        // has loaded.
        keyBar.setKeyVisibility(View.GONE);
        keyBar.setOnKeyBoardBarViewListener(new DynamicCommentKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyBoardStateChange(int flag, int keyboardHeight, ImageView iv_topSubTitle) {
                // State 100 clears the reply target and the chosen @-users, so the next comment
                // starts as a plain top-level one.
                if (100 == flag) {
                    replyCommentId = 0;
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }

            }

            @Override
            public void onSendText(String content) {
                // Text sent from the bar itself goes straight to sendComment, without the isFree
                // login check that keyBarSendListener applies.
                sendComment(content);
            }

            @Override
            public void onLike() {
            }

            @Override
            public void onBackspace() {
            }

            @Override
            public void onActivityClick() {
            }

            @Override
            public void onCommentClick() {
            }

            @Override
            public void onRewardClick() {
            }
        });
        keyBar.setInputFilter(inputFilter);
        listView = (LoadMoreListView) findViewById(R.id.loadmorelist);
        listView.setDividerHeight(0);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        loadingView = (LoadingAnimationView) findViewById(R.id.view_load);
        // The loading view stays up until the first page arrives or an error replaces it.
        loadingView.setLoadingViewVisible(View.VISIBLE);
        listView.resetLoadState();
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });

        refresher = new PtrHeaderHelper(this, refreshLayout);
        refresher.setup();
        refresher.setRefreshHandler(new ListRefreshHandler(listView, new ListRefreshHandler.ListRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from page 1; handleCommentList then replaces the list
                // instead of appending to it.
                pageIndex = 1;
                loadComments();
            }
        }));

        // The adapter starts with the initial empty list. handleCommentList may swap the comments
        // field for a new list object, so every later update also calls setData.
        commentAdapter = new CommentAdapter(context, comments, cellWidth, CommentModel.TYPE);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(scrollListener);
        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                // A tap on your own comment opens the delete dialog. A tap on another user's
                // comment opens a reply addressed to them, but only when the bar reports state
                // 100; otherwise the tap just closes the keyboard.
                if (comments != null && comments.size() > 0 && position < comments.size()) {
                    if (isFree()) {
                        toLogin();
                    } else {
                        replyCommentId = comments.get(position).getCommmentID();
                        // Compares the signed-in id with the author's id as strings; userId must
                        // already be set at the end of initViews.
                        if (userId.equals(String.valueOf(comments.get(position).getUserID()))) {
                            if (keyBar != null) {
                                // hide the keyboard
                                keyBar.hideKeyboard();
                            }
                            deleteIndex = position;
                            showCommentDialog();
                        } else {
                            if (keyBar != null) {
                                if (keyBar.getKeyboardState() != 100) {
                                    keyBar.hideKeyboard();
                                } else {
                                    // open the comment input
                                    keyBar.openCommentInput();
                                    String userNickName = comments.get(position).getUserNickName();
                                    if (!TextUtils.isEmpty(userNickName)) {
                                        // The nickname is only an input hint; the actual reply
                                        // target travels as replyCommentId.
                                        keyBar.setEtChatHintText("@" + userNickName);
                                    }
                                    keyBar.setKeyBoardBarSendBtn(keyBarSendListener);
                                }
                            }
                        }
                    }
                }
            }
        });
        commentAdapter.setOnCommentActionListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onLikeClick(int position) {
                if (isFree()) {
                    toLogin();
                } else {
                    likeComment(position);
                }
            }

            @Override
            public void onContentLongClick(View v, String content) {
                showCopyPopup(v, content);
            }
        });
        commentAdapter.setOnUserClickListener(new CommentAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(String userId) {
                if (!TextUtils.isEmpty(userId)) {
                    CommonUtils.openUserProfile(context, userId);
                }
            }
        });

        // Returning false lets the list still scroll and get clicks, while any touch on it hides
        // the keyboard and the face button.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyBar != null) {
                    keyBar.setBtnFacevisibility(View.GONE);
                    keyBar.hideKeyboard();
                }
                return false;
            }
        });
        // Read last, so it overrides any userId restored in onCreate; comment taps compare authors
        // against it.
        userId = UserInfoDao.getUserString("user_id");
    }

    /**
     * 评论长按弹出框
     */
    private PopupWindow copyPopup;

    private void showCopyPopup(View plantView, final String content) {
        View pop = LayoutInflater.from(context).inflate(R.layout.include_chat_popuwindow, null);
        TextView tv_forwarding = (TextView) pop.findViewById(R.id.tv_forwarding);
        TextView tv_withdraw = (TextView) pop.findViewById(R.id.tv_withdraw);
        TextView tv_delete = (TextView) pop.findViewById(R.id.tv_delete);
        TextView tv_copy = (TextView) pop.findViewById(R.id.tv_copy);
        // Reuses the chat menu layout with every action hidden except copy.
        tv_forwarding.setVisibility(View.GONE);
        tv_withdraw.setVisibility(View.GONE);
        tv_delete.setVisibility(View.GONE);
        tv_copy.setBackgroundResource(R.drawable.bg_black_left_right_fillet);

        // A focusable popup (last argument true) that closes on outside touches.
        copyPopup = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        copyPopup.setTouchable(true);
        // 设置点击外边可以消失
        copyPopup.setOutsideTouchable(true);
        copyPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] famile = new int[2];
        plantView.getLocationOnScreen(famile);
        int x;
        int y;
        // Places the menu 40dp above the view; if that leaves less than 40dp above it, the menu is
        // pinned 40dp from the screen top. Example at 3x density, where 40dp is 120px: a view at
        // y=500 gives y=380, while one at y=200 gives 80, which is below 120, so y becomes 120.
        if ((famile[1] - ScreenUtil.dp2px(context, 40)) < ScreenUtil.dp2px(context, 40)) {
            x = famile[0];
            y = ScreenUtil.dp2px(context, 40);
        } else {
            x = famile[0];
            y = famile[1] - ScreenUtil.dp2px(context, 40);
        }
        copyPopup.showAtLocation(plantView, Gravity.NO_GRAVITY, x, y);
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed and the field cleared before copying, so onDestroy finds
                // nothing left to close.
                if (copyPopup != null) {
                    copyPopup.dismiss();
                    copyPopup = null;
                }
                if (!TextUtils.isEmpty(content)) {
                    ScreenUtil.copyToClipboard(context, content);
                }
            }
        });
    }

    private void startAtContacts() {
        if (CommentModel.TYPE == typeDynamic) {
            EventTracker.onEvent(context, "Dynamic_ver4", "艾特功能", "酒店圈评论");
        } else {
            EventTracker.onEvent(context, "Dynamic_ver4", "艾特功能", "活动评论");
        }
        // Drops @-users whose names were erased before reporting the current selection, so the
        // picker sees only names still in the text.
        updateAtUsersFromInput();
        // Each account is followed by a space, e.g. 'a b '. Request code 1005 is matched in
        // onActivityResult.
        StringBuffer selectedAccounts = new StringBuffer();
        for (int i = 0; i < atUsers.size(); i++) {
            selectedAccounts.append(atUsers.get(i).getAccount() + " ");
        }
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("IS_ATUSER", true);
        intent.putExtra("SELECTED", selectedAccounts.toString());
        startActivityForResult(intent, 1005);
    }

    /**
     * @已选人名
     * 如果删除 则列表中的人也删除
     */
    private void updateAtUsersFromInput() {
        try {
            // A user is kept when their nickname occurs anywhere in the input, so a name that is
            // part of a longer word also counts. Empty input clears all @-users; with no @-users,
            // nothing changes.
            if (keyBar.getEt_chat() != null && atUsers != null && atUsers.size() > 0) {
                String inputText = keyBar.getEt_chat().getText().toString();
                if (!TextUtils.isEmpty(inputText)) {
                    filteredAtUsers = new ArrayList<>();
                    for (int i = 0; i < atUsers.size(); i++) {
                        if (i < atUsers.size() && inputText.contains(atUsers.get(i).getNickName())) {
                            filteredAtUsers.add(atUsers.get(i));
                        }
                    }
                    atUsers = filteredAtUsers;
                } else {
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pruning as updateAtUsersFromInput, but against the given text. sendComment passes the
     * text it is about to post, since the input has already been cleared by then.
     */
    private void filterAtUsers(String text) {
        try {
            if (atUsers != null && atUsers.size() > 0) {
                String inputText = text;
                if (!TextUtils.isEmpty(inputText)) {
                    filteredAtUsers = new ArrayList<>();
                    for (int i = 0; i < atUsers.size(); i++) {
                        if (i < atUsers.size() && inputText.contains(atUsers.get(i).getNickName())) {
                            filteredAtUsers.add(atUsers.get(i));
                        }
                    }
                    atUsers = filteredAtUsers;
                } else {
                    if (atUsers != null) {
                        atUsers.clear();
                    } else {
                        atUsers = new ArrayList<>();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every first load, retry, refresh and load-more goes through here. The URL carries the
     * current pageIndex, so callers set the index before calling.
     */
    private void loadComments() {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        httpClient.setHeadersInitialized(false);
        httpClient.request(buildCommentListUrl(), loadCallback);
    }

    private void handleCommentList(String returnObj) {
        GsonUtils jsonHelper = new GsonUtils();
        commentListResponse = jsonHelper.fromJson(returnObj, CommentListModel.class);
        if (commentListResponse == null) {
            showLoadError(0, "");
            setKeyBoardVisible(false);
        } else {
            if (1000 != commentListResponse.getResultCode()) {
                showLoadError(commentListResponse.getResultCode(), commentListResponse.getMessage());
                setKeyBoardVisible(false);
            } else {
                // Page 1 replaces the list object. Later pages compare every shown comment with
                // the new ones, remove new entries with a matching id and append the rest.
                newComments = commentListResponse.getData();
                if (newComments != null && newComments.size() > 0) {
                    if (pageIndex > 1) {
                        for (int i = 0; i < comments.size(); i++) {
                            for (int j = 0; j < newComments.size(); j++) {
                                if (comments.get(i).getCommmentID() == newComments.get(j).getCommmentID()) {
                                    newComments.remove(j);
                                }
                            }
                        }
                        comments.addAll(newComments);
                    } else {
                        comments = newComments;
                    }
                    // A non-empty page hides the loading view and shows the key bar. It also sets
                    // the adapter mode: TYPE 1 gets type 1 with detail mode on, and any other
                    // value gets type 0 with detail mode off.
                    loadingView.setLoadingViewVisible(View.GONE);
                    setKeyBoardVisible(true);
                    if (CommentModel.TYPE == 1) {
                        commentAdapter.setType(1);
                        commentAdapter.setDetailMode(true);
                    } else {
                        commentAdapter.setType(0);
                        commentAdapter.setDetailMode(false);
                    }
                    commentAdapter.setData(comments);
                    commentAdapter.notifyDataSetChanged();
                    // Only a non-empty page advances pageIndex, so after an empty reply the same
                    // page is requested again.
                    pageIndex++;
                    firstPage = false;
                } else if (comments != null && comments.size() > 0) {
                    showLoadError(commentResponse.getResultCode(), getString(R.string.no_more_data));
                    setKeyBoardVisible(true);
                } else {
                    showLoadError(commentResponse.getResultCode(), getString(R.string.no_data));
                    setKeyBoardVisible(false);
                }
            }
        }
    }

    /**
     * Always finishes the pending refresh or load-more first, so neither indicator stays active
     * after a failure; a load-more is reported as failed.
     */
    private void showLoadError(int resultCode, String msg) {
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
        } else {
            listView.setLoadResult(false);
        }
        if (pageIndex == 1 && firstPage) {
            mFailLoadToast(resultCode, msg, loadingView, retryClickListener);
        } else {
            mFailTextToast(resultCode, msg);
        }
    }

    /**
     * Example for post id 42 on page 2: the dynamic base plus
     * '?dynamciID=42&pageSize=20&pageIndex=2'. The parameter names are sent exactly as written.
     */
    private String buildCommentListUrl() {
        if (CommentModel.TYPE == typeDynamic) {
            return ApiUrls.dynamicCommentListV4 + "?dynamciID=" + dynamicId + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
        } else {
            return ApiUrls.activitiesCommentListV4 + "?activityID=" + dynamicId + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex;
        }
    }

    /**
     * Stores the row's current like state and id before the request so likeCallback can update the
     * right row. The same GET request is sent whether the comment is being liked or unliked.
     */
    private void likeComment(int position) {
        if (httpClient == null) {
            httpClient = HttpManager.getInstance(context);
        }
        httpClient.setHeadersInitialized(false);
        httpClient.setMethod(HttpManager.HttpMethod.GET);
        if (comments != null && comments.size() > 0) {
            wasLiked = comments.get(position).isIsLike();
            comments.get(position).getUserID();
            likedCommentId = comments.get(position).getCommmentID();
            if (CommentModel.TYPE == typeDynamic) {
                httpClient.request(ApiUrls.dynamicLikeV4 + "?dynamicsCommentId=" + likedCommentId + "&userid=" + UserInfoDao.getUserString("user_id"), likeCallback);
            } else {
                httpClient.request(ApiUrls.activitiesLikeV4 + "?activityCommentId=" + likedCommentId + "&userid=" + UserInfoDao.getUserString("user_id"), likeCallback);
            }
        }
    }

    /**
     * The dialog is anchored to the bottom with the dialog_style animation. It is shown only while
     * the activity is not finishing, so no window is attached to a closing screen.
     */
    private void showCommentDialog() {
        commentDialog = new DeleteCommentDialog(context, dialogItemClickListener, replyCommentId, null);
        dialogWindow = commentDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        if (!isFinishing()) {
            commentDialog.show();
        }
    }

    /**
     * Empty text only shows a hint toast. Otherwise the input is cleared and the keyboard hidden
     * before the request, so the typed text is gone even if posting fails.
     */
    private void sendComment(String content) {
        if (TextUtils.isEmpty(content)) {
            Logger.showToast(context, context.getString(R.string.content2));
        } else {
            postDataMap = new ArrayMap<>();
            if (httpClient == null) {
                httpClient = HttpManager.getInstance(context);
            }
            httpClient.setHeadersInitialized(false);
            httpClient.setMethod(HttpManager.HttpMethod.POST);
            postDataMap.put("UserID", UserInfoDao.getUserString("user_id"));
            postDataMap.put("Content", content);
            if (keyBar != null) {
                // clear the input, then hide the keyboard
                keyBar.clearInput();
                keyBar.hideKeyboard();
            }
            // Keeps only the @-users whose nickname is in the sent text and joins their non-empty
            // accounts with commas, e.g. 'a,b'. The list is then cleared, so the next comment
            // starts without mentions.
            filterAtUsers(content);
            String atUsers = "";
            if (this.atUsers != null && this.atUsers.size() > 0) {
                StringBuilder atAccounts = new StringBuilder();
                for (int i = 0; i < this.atUsers.size(); i++) {
                    if (!TextUtils.isEmpty(this.atUsers.get(i).getAccount())) {
                        if (i == this.atUsers.size() - 1) {
                            atAccounts.append(this.atUsers.get(i).getAccount());
                        } else {
                            atAccounts.append(this.atUsers.get(i).getAccount()).append(",");
                        }
                    }
                }
                atUsers = atAccounts.toString();
                atAccounts.delete(0, atAccounts.length());
                this.atUsers.clear();
            }
            postDataMap.put("CommentATList", atUsers);
            // Dynamic comments send the reply target as ReplyCommentID and activity comments as
            // ActivityCommentID; 0 means no reply.
            if (CommentModel.TYPE == typeDynamic) {
                postDataMap.put("DynamicID", String.valueOf(dynamicId));
                postDataMap.put("ReplyCommentID", String.valueOf(replyCommentId));
                httpClient.requestWithParams(ApiUrls.dynamicsReplyCommentV4, postDataMap, sendCommentCallback);
            } else {
                postDataMap.put("ActivityID", String.valueOf(dynamicId));
                postDataMap.put("ActivityCommentID", String.valueOf(replyCommentId));
                httpClient.requestWithParams(ApiUrls.activitiesCommentV4, postDataMap, sendCommentCallback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**********************************Misc******************************************/
    private int screenWidth;
    private int cellWidth;

    /**
     * Example: a 1080px-wide screen gives cellWidth 98, because integer division drops the
     * remainder.
     */
    private void initScreenSize() {
        screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        cellWidth = screenWidth / 11;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly, and the event is not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (keyBar != null) {
            keyBar.hideKeyboard();
        }
        super.onBackPressed();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The picker returns ids, nicknames and avatars as
        // parallel space-separated strings. Example: UserID 'a b' and NickName 'x y' add two
        // @-users, a/x and b/y; ids without a matching nickname are skipped.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1005:
                    String ids = data.getStringExtra("UserID");
                    String names = data.getStringExtra("NickName");
                    String avatars = data.getStringExtra("Avatar");
                    String[] idArray = ids.split(" ");
                    String[] nameArray = names.split(" ");
                    String[] avatarArray = avatars.split(" ");
                    if (idArray != null && idArray.length > 0) {
                        for (int i = 0; i < idArray.length; i++) {
                            if (nameArray.length > i) {
                                ChatATModel.ListEntity user = new ChatATModel.ListEntity();
                                user.setAccount(idArray[i]);
                                user.setNickName(nameArray[i]);
                                user.setAvatar(avatarArray[i]);
                                atUsers.add(user);
                            }
                        }
                    }
                    // atAccounts and atNicknames build up every picker result as raw strings,
                    // while lastNickname keeps only the latest one.
                    if (atAccounts == null) {
                        atAccounts = ids;
                    } else {
                        atAccounts += ids;
                    }
                    if (atNicknames == null) {
                        atNicknames = names;
                    } else {
                        atNicknames += names;
                    }
                    lastNickname = names;

                    // When the picker was opened by typing '@', the cursor sits just after that
                    // '@', and insertAtSpan replaces the character before the cursor with the
                    // picked names.
                    if (keyBar.getEt_chat() != null) {
                        EmoticonsEditText edit = keyBar.getEt_chat();
                        // 获取光标所在位置
                        int index = edit.getSelectionStart();
                        try {
                            insertAtSpan(lastNickname, edit, index);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logError(">>>>評論 選@人出錯");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 插入@人名
    private void insertAtSpan(String name, EmoticonsEditText edit, int index) {
        // The name is drawn into a bitmap and shown through an image span, so it looks like a
        // coloured tag. The underlying text still holds the nickname, which the pruning methods
        // search for.
        SpannableString ss = new SpannableString(name);
        if (!TextUtils.isEmpty(name)) {
            final Bitmap bitmap = createTextBitmap(name);
            DynamicDrawableSpan imageSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    // Each call wraps the same bitmap in a new drawable whose bounds match the
                    // bitmap size.
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    return drawable;
                }
            };
            ss.setSpan(imageSpan, 0, name.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the one character before index; with index 0 this throws, and the caller's
        // try/catch logs it. The cursor then moves to the end of the whole text, not just past the
        // name.
        edit.getText().replace(index - 1, index, ss);
        // 关键代码 把光标设置到最后一个字符后面
        edit.setSelection(edit.getText().length());
    }

    /**
     * Sizes the bitmap to the measured text width and the tight glyph-bounds height. Example:
     * bounds top -30 and bottom 8 give height 38; the baseline at 38 - 8 = 30 puts the tallest
     * glyph at the top edge and descenders at the bottom.
     */
    private Bitmap createTextBitmap(String nickname) {
        Paint textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_EF6200));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.dp2px(context, 14));
        Rect rect = new Rect();
        textPaint.getTextBounds(nickname, 0, nickname.length(), rect);
        Bitmap b = Bitmap.createBitmap((int) textPaint.measureText(nickname), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawText(nickname, rect.left, rect.height() - rect.bottom, textPaint);
        return b;
    }
}
