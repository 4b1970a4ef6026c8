/*
 * Drives two overlays of a live-streaming screen: a start form where the anchor types a title and
 * picks a share target, and a close screen that summarises a finished live for the anchor or for a
 * viewer. The constructor binds every view from a root view and picks the anchor or viewer layout.
 * Clicks go through one onClick switch to the CloseListener, to share selection or to server
 * requests. refreshCloseData is the entry point for closing: the anchor posts a close request and
 * a viewer asks for the room status. Both answers land in liveCallback, which fills the views and
 * then calls updateCloseLayout to choose the visible overlay; the context must be an Activity
 * because it is cast to one to finish the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.Base;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveRoomModel;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Live close view.
 */
public class LiveCloseView implements View.OnClickListener {

    /**
     * Must be an Activity, because the constructor, showExitConfirm, onClick and the delete
     * callback all cast it to one.
     */
    private Context context;
    private View rootView;
    /**
     * Chooses between anchor and viewer everywhere: avatar size, button texts, which request
     * refreshCloseData sends, and how liveCallback parses the answer.
     */
    private boolean isAnchor;
    private String roomId;
    /**
     * May be null; every call on it is guarded by a null check.
     */
    private CloseListener listener;
    private String sessionId;

    private View openLiveView;
    private View closeLiveView;
    private RelativeLayout videoLayout;
    private ImageView backgroundImage;
    private RoundedImageView avatarImage;
    private TextView nicknameText;
    private TextView attentionText;
    private LinearLayout closeGuestLayout;
    private TextView guestLookCountText;
    private TextView primaryButton;
    private TextView closeDurationText;
    private TextView closeDurationText2;
    private TextView secondaryButton;
    private TextView ticketText;
    private TextView masterLookCountText;
    private View guestLayout;
    private View masterLayout;
    private LinearLayout editShareLayout;
    private RelativeLayout topLayout;
    private RelativeLayout topLayout1;
    private EditText titleEdit;
    private ImageView topShareWeibo;
    private ImageView topShareWeixin;
    private ImageView topShareMoments;
    private ImageView topShareQq;
    private ImageView topShareQzone;
    private ImageView closeShareWeibo;
    private ImageView closeShareWeixin;
    private ImageView closeShareMoments;
    private ImageView closeShareQq;
    private ImageView closeShareQzone;
    private ImageView cancelButton;
    private ImageView finishButton;
    private TextView startButton;

    private RelativeLayout.LayoutParams avatarLayoutParams;
    /**
     * Built once in bindStartViews and reused by setBottomMargin, which changes only its bottom
     * margin before assigning it to videoLayout again.
     */
    private RelativeLayout.LayoutParams videoLayoutParams;

    /**
     * Read once in the constructor; bindCloseViews divides it to size the avatar.
     */
    private int screenWidth;
    /**
     * One-shot gate for refreshCloseData. It starts true so the first refresh runs, and it is
     * cleared when a refresh starts or a response is parsed. It is set back to true on no network
     * or on request failure, so a later refresh can retry; while it is false, further refreshes do
     * nothing.
     */
    private boolean loading = true;
    private String ownerUserId;
    /**
     * Copied from refreshCloseData; when false, liveCallback shows no toasts. The delete callback
     * ignores it.
     */
    private boolean showToast = true;
    /**
     * nickname and avatarUrl are filled from UserInfoDao in fillClosedInfo only when empty, then
     * kept for later calls.
     */
    private String nickname;
    private String avatarUrl;
    /**
     * These counts and the duration are written by setCounts or by the anchor's close response and
     * shown by fillClosedInfo; sponsorCount is also read by the viewer's primary button.
     */
    private int historyLiveNum;
    private int sponsorCount;
    private int ticketCount;
    private int liveDurationTime;
    private String liveTitle;
    /**
     * Blocks a second start press; it is set false on the first press and reset only through
     * setStartEnabled.
     */
    private boolean startEnabled = true;
    /**
     * -1 means no share target has been picked; selectShare stores the code that getSelectedShare
     * returns.
     */
    private int shareIndex = -1;
    private HttpManager requestHelper;
    /**
     * Whether the current refresh ends the live; refreshCloseData derives liveFinished from it.
     */
    private boolean isEndRequest = true;
    /**
     * When true, updateCloseLayout shows the close screen; otherwise it returns to the video
     * layout.
     */
    private boolean liveFinished = false;
    /**
     * Cleared once the anchor's close screen is shown, so showExitConfirm stops opening the dialog
     * from then on.
     */
    private boolean canShowExitDialog = true;
    private SimpleDialog exitDialog;
    /**
     * Records whether the last close request sent the owner id; postCloseRequest reads it right
     * after setting it.
     */
    private boolean isOwnerRequest = false;

    /**
     * Callback for the close and status requests.
     */
    private DataCallback liveCallback = new DataCallback() {
        // Shared by the anchor's close request and the viewer's status request. The parse path is
        // picked by isAnchor, not by which request was sent. A missing network only toasts and
        // re-arms loading.
        @Override
        public void notNet(int resultCode) {
            if (showToast) {
                Logger.showToast(context, context.getString(R.string.network_failure));
            }
            // Re-arms refreshCloseData so the close can be tried again.
            loading = true;
        }

        @Override
        public void getDataSuccess(int resultCode, String data) {
            GsonUtils jsonHelper = new GsonUtils();
            // Cleared before the result code is checked, so even an error answer keeps
            // refreshCloseData blocked.
            loading = false;
            if (isAnchor) {
                LiveRoomModel model = jsonHelper.fromJson(data, LiveRoomModel.class);
                // Only result code 1000 with a data body counts as success. Anything else toasts
                // the server message or a fixed text and returns before updateCloseLayout, so the
                // visible overlay stays as it was.
                if (model != null && model.getData() != null && model.getResultCode() == 1000) {
                    LiveRoomModel.DataEntity dataEntity = model.getData();
                    sponsorCount = dataEntity.getSponsor();
                    ticketCount = dataEntity.getTicket();
                    historyLiveNum = dataEntity.getHistoryLiveNum();
                    liveDurationTime = dataEntity.getLiveDurationTime();
                    // Refreshes the anchor's close screen with the server counts, replacing what
                    // refreshCloseData first showed from the values given to setCounts.
                    fillClosedInfo();
                } else {
                    if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                        if (showToast) {
                            Logger.showToast(context, model.getMessage());
                        }
                    } else {
                        if (showToast) {
                            Logger.showToast(context, "\u5173\u95ed\u65f6\u51fa\u73b0\u9519\u8bef");
                        }
                    }
                    return;
                }
            } else {
                // On the viewer path, the status answer carries the anchor's avatar, name, view
                // count and follow state, which go straight into the guest views.
                LiveRoomAllViewModel model = jsonHelper.fromJson(data, LiveRoomAllViewModel.class);
                if (model != null && model.getData() != null && model.getResultCode() == 1000) {
                    LiveRoomAllViewModel.DataEntity d = model.getData();

                    sponsorCount = d.getSponsor();
                    String images = d.getImages();
                    String anchorName = d.getAnchorName();
                    int mHistoryLiveNum = d.getHistoryLiveNum();
                    Logger.logDebug(">>\u89c2\u4f17>>>\u591a\u5c11\u4eba\u770b\u4e86\u8fd9\u573a\u76f4\u64ad  mHistoryLiveNum = " + mHistoryLiveNum);
                    ImageLoader.getInstance().displayImage(context, images, avatarImage, R.mipmap.ic_default_circle_avater);
                    nicknameText.setText(anchorName);
                    // The count is followed by a fixed suffix.
                    guestLookCountText.setText(mHistoryLiveNum + "\u4eba\u770b\u8fc7");
                    // The follow state picks one of two fixed labels for the attention button.
                    if (d.isFocused()) {
                        attentionText.setText("\u5df2\u5173\u6ce8");
                    } else {
                        attentionText.setText("\u5173\u6ce8");
                    }
                    Logger.logDebug(">>liveDurationTime = " + d.getLiveDurationTime());
                    // A duration of 1 or less, zero and negatives included, shows one fixed text.
                    // Otherwise the number sits between a fixed prefix and suffix, so 12 gives the
                    // prefix, then 12, then the suffix.
                    if (d.getLiveDurationTime() <= 1) {
                        closeDurationText2.setText("\u672c\u6b21\u76f4\u64ad1\u5206\u949f");
                    } else {
                        closeDurationText2.setText("\u672c\u6b21\u76f4\u64ad" + d.getLiveDurationTime() + "\u5206\u949f");
                    }
                    // The viewer's secondary button is always made visible here, whereas
                    // fillClosedInfo hides the anchor's for short lives.
                    secondaryButton.setVisibility(View.VISIBLE);
                } else {
                    if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                        if (showToast) {
                            Logger.showToast(context, model.getMessage());
                        }
                    } else {
                        if (showToast) {
                            Logger.showToast(context, "\u4e3b\u64ad\u5df2\u7ecf\u7ed3\u675f");
                        }
                    }
                    return;
                }
            }
            // Reached only after a successful parse on either path.
            updateCloseLayout();
        }

        @Override
        public void getDataFail(int resultCode, String message) {
            if (showToast) {
                Logger.showToast(context, context.getString(R.string.link_error));
            }
            loading = true;
        }
    };

    /**
     * Callback for deleting the live record.
     */
    private DataCallback deleteCallback = new DataCallback() {
        // Unlike liveCallback, these toasts are always shown, whatever showToast holds.
        @Override
        public void notNet(int resultCode) {
            Logger.showToast(context, context.getString(R.string.network_failure));
        }

        @Override
        public void getDataSuccess(int resultCode, String data) {
            GsonUtils jsonHelper = new GsonUtils();
            Base base = jsonHelper.fromJson(data, Base.class);
            // On success the Activity is finished right after the toast; on any other answer the
            // screen stays open.
            if (base != null && base.getResultCode() == 1000) {
                Logger.showToast(context, "\u8bb0\u5f55\u5220\u9664\u6210\u529f");
                ((Activity) context).finish();
            } else {
                if (base != null && !TextUtils.isEmpty(base.getMessage())) {
                    Logger.showToast(context, base.getMessage());
                } else {
                    Logger.showToast(context, "\u5220\u9664\u8bb0\u5f55\u5931\u8d25");
                }
            }
        }

        @Override
        public void getDataFail(int resultCode, String message) {
            Logger.showToast(context, context.getString(R.string.link_error));
        }
    };

    /**
     * Constructor.
     */
    public LiveCloseView(Context context, View root, boolean isAnchor, CloseListener listener,
                         String roomId, HttpManager helper, String sessionId, String userId) {
        // With a null context no field is assigned and no view is bound.
        if (context != null) {
            this.context = context;
            this.rootView = root;
            this.isAnchor = isAnchor;
            this.roomId = roomId;
            this.sessionId = sessionId;
            this.ownerUserId = userId;
            this.listener = listener;
            this.requestHelper = helper;
            // This cast requires the context to be an Activity.
            screenWidth = ScreenUtil.getScreenWidth((Activity) context);
            shareIndex = -1;
            // bindStartViews must run first, because bindCloseViews uses the videoLayout and
            // openLiveView it binds.
            bindStartViews();
            bindCloseViews();
            // Only the anchor gets the dialog here; for anyone else showExitConfirm creates it on
            // demand.
            if (isAnchor) {
                createExitDialog();
            }
        }
    }

    /**
     * Creates the exit confirmation dialog.
     */
    private void createExitDialog() {
        // yesClick only dismisses the dialog. noClick dismisses it and ends the live through
        // refreshCloseData with toasts on and the end flag set, which shows the close screen
        // unless a refresh is already running.
        exitDialog = new SimpleDialog(context, new SimpleDialog.DialogCallback() {
            @Override
            public void yesClick(int which) {
                exitDialog.dismiss();
            }
            @Override
            public void noClick() {
                exitDialog.dismiss();
                refreshCloseData(true, true);   // the anchor ends the live
            }
        }, "", "\u662f\u5426\u7ed3\u675f\u76f4\u64ad", context.getString(R.string.cancel), context.getString(R.string.public_ok));
        exitDialog.setLine2Visibility(View.VISIBLE);
        exitDialog.setLine3Visibility(View.VISIBLE);
    }

    /**
     * Shows the exit confirmation dialog.
     */
    public void showExitConfirm() {
        if (exitDialog == null) {
            createExitDialog();
        }
        // Skips when the dialog is already showing, when the Activity is finishing, or once the
        // anchor's close screen has been shown.
        if (!exitDialog.isShowing() && !((Activity) context).isFinishing() && canShowExitDialog) {
            exitDialog.show();
        }
    }

    /**
     * Binds the start-live views.
     */
    private void bindStartViews() {
        editShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit_share);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_video);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        topLayout1 = (RelativeLayout) rootView.findViewById(R.id.rl_top1);
        videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        openLiveView = rootView.findViewById(R.id.view_openlive);
        titleEdit = (EditText) rootView.findViewById(R.id.et_live_title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Titles are capped at 15 characters: the excess is cut from the Editable. setText
                // then re-enters this watcher with exactly 15 characters, which passes the check,
                // so there is no loop; pasting 20 characters keeps the first 15.
                if (editable.length() > 15) {
                    Logger.showToast(context, "\u76f4\u64ad\u6807\u9898\u6700\u591a\u8f93\u516515\u4e2a\u5b57");
                    editable.delete(15, editable.length());
                    if (editable != null && titleEdit != null) {
                        titleEdit.setText(editable);
                        titleEdit.setSelection(titleEdit.length());  // move the cursor to the end
                    }
                }
            }
        });
        // Each top share icon reaches selectShare through onClick with its own type from 1 to 5.
        topShareWeibo = (ImageView) rootView.findViewById(R.id.iv_weibo);
        topShareWeibo.setOnClickListener(this);
        topShareWeixin = (ImageView) rootView.findViewById(R.id.iv_weixin);
        topShareWeixin.setOnClickListener(this);
        topShareMoments = (ImageView) rootView.findViewById(R.id.iv_pengyouquan);
        topShareMoments.setOnClickListener(this);
        topShareQq = (ImageView) rootView.findViewById(R.id.iv_qq);
        topShareQq.setOnClickListener(this);
        topShareQzone = (ImageView) rootView.findViewById(R.id.iv_qonz);
        topShareQzone.setOnClickListener(this);
        startButton = (TextView) rootView.findViewById(R.id.tv_edit_start);
        startButton.setOnClickListener(this);
    }

    /**
     * Binds the close-live views.
     */
    private void bindCloseViews() {
        // Hidden until updateCloseLayout or showCloseLayout reveals it.
        closeLiveView = rootView.findViewById(R.id.view_closelive);
        closeLiveView.setVisibility(View.GONE);
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.iv_closelive_avatar);
        nicknameText = (TextView) rootView.findViewById(R.id.tv_closelive_nickname);
        attentionText = (TextView) rootView.findViewById(R.id.tv_closelive_attention);
        closeGuestLayout = (LinearLayout) rootView.findViewById(R.id.ll_closelive_guest);
        guestLookCountText = (TextView) rootView.findViewById(R.id.tv_closelive_looknums_g);
        primaryButton = (TextView) rootView.findViewById(R.id.tv_closelive_buttom1);
        closeDurationText = (TextView) rootView.findViewById(R.id.tv_closelive_durationtime);
        closeDurationText2 = (TextView) rootView.findViewById(R.id.tv_closelive_durationtime2);
        secondaryButton = (TextView) rootView.findViewById(R.id.tv_closelive_buttom2);
        ticketText = (TextView) rootView.findViewById(R.id.tv_closelive_lvpiao);
        masterLookCountText = (TextView) rootView.findViewById(R.id.tv_closelive_looknums_m);
        guestLayout = rootView.findViewById(R.id.layout_media_closelive_guest);
        masterLayout = rootView.findViewById(R.id.layout_media_closelive_master);
        closeShareWeibo = (ImageView) rootView.findViewById(R.id.iv_closelive_weibo);
        closeShareWeibo.setOnClickListener(this);
        closeShareWeixin = (ImageView) rootView.findViewById(R.id.iv_closelive_weixin);
        closeShareWeixin.setOnClickListener(this);
        closeShareMoments = (ImageView) rootView.findViewById(R.id.iv_closelive_pengyouquan);
        closeShareMoments.setOnClickListener(this);
        closeShareQq = (ImageView) rootView.findViewById(R.id.iv_closelive_qq);
        closeShareQq.setOnClickListener(this);
        closeShareQzone = (ImageView) rootView.findViewById(R.id.iv_closelive_qonz);
        closeShareQzone.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        backgroundImage = (ImageView) rootView.findViewById(R.id.iv_bg);


        closeLiveView.setVisibility(View.GONE);
        avatarImage.setOval(true);
        // Round avatar with a border whose width and colour come from dimension and colour
        // resources.
        avatarImage.setBorderWidth(context.getResources().getDimension(com.netease.nim.uikit.R.dimen.distance_2));
        avatarImage.setBorderColor(ContextCompat.getColor(context, com.netease.nim.uikit.R.color.color_ffffff));
        int viewWidth;
        int topMargin;
        if (isAnchor) {
            videoLayout.setVisibility(View.GONE);
            openLiveView.setVisibility(View.VISIBLE);
            // The avatar side is a quarter of the screen width for the anchor and a third for a
            // viewer, plus a fixed offset. At a width of 1080 pixels that gives 270 or 360 pixels
            // plus the offset.
            viewWidth = screenWidth / 4 + context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_10);
            topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_40);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            openLiveView.setVisibility(View.GONE);
            viewWidth = screenWidth / 3 + context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_10);
            topMargin = context.getResources().getDimensionPixelOffset(com.netease.nim.uikit.R.dimen.distance_30);
            // A viewer has no start form, so the start callback fires during construction with
            // liveTitle still null.
            notifyStartLive();
        }
        // Square params centred horizontally below the remarks text, with the role's top margin.
        avatarLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewWidth);
        avatarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_closelive_remarks);
        avatarLayoutParams.topMargin = topMargin;
        avatarImage.setLayoutParams(avatarLayoutParams);

        ImageLoader.getInstance().displayImage(context, "", avatarImage, R.mipmap.ic_book);

        // The buttons differ by role in both text and action. For the anchor, the primary button
        // leaves and the secondary deletes the record; for a viewer, the primary opens a profile
        // and leaves, and the secondary only leaves.
        if (isAnchor) {
            masterLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);
            primaryButton.setText("\u8fd4\u56de\u9996\u9875");
            secondaryButton.setText("\u5220\u9664\u89c6\u9891");
        } else {
            masterLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);
            primaryButton.setText("\u67e5\u770b\u4e3b\u9875");
            secondaryButton.setText("\u8fd4\u56de\u9996\u9875");
        }
        cancelButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        finishButton = (ImageView) rootView.findViewById(R.id.iv_finish);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch first passes a view to ScreenUtil.hideKeyboard before acting.
        switch (view.getId()) {
            case R.id.iv_cancel:
                ScreenUtil.hideKeyboard(cancelButton, context);
                ((Activity) context).finish();
                break;
            case R.id.iv_finish:
                // For the anchor the finish icon only asks for confirmation; the dialog's noClick
                // performs the close.
                ScreenUtil.hideKeyboard(cancelButton, context);
                if (isAnchor) {
                    showExitConfirm();
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.view_openlive:
                ScreenUtil.hideKeyboard(openLiveView, context);
                break;
            case R.id.rl_video:
                ScreenUtil.hideKeyboard(videoLayout, context);
                break;
            case R.id.tv_closelive_buttom1:
                ScreenUtil.hideKeyboard(primaryButton, context);
                // Both roles finish the screen after this button; only a viewer opens the profile
                // first.
                if (!isAnchor) {
                    // open the anchor's profile page
                    CommonUtils.openUserProfile(context, String.valueOf(sponsorCount));
                }
                ((Activity) context).finish();
                break;
            case R.id.tv_closelive_buttom2:
                ScreenUtil.hideKeyboard(secondaryButton, context);
                if (isAnchor) {
                    // The screen is finished by deleteCallback, and only when the server reports
                    // success.
                    deleteRecord();
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.tv_closelive_attention:
                ScreenUtil.hideKeyboard(attentionText, context);
                if (listener != null) {
                    listener.onAttentionClick(attentionText);
                }
                break;
            // The close-screen icons pass fixed codes 0 to 4 to the listener; selectShare stores
            // the same code for the top icon of the same target.
            case R.id.iv_closelive_weibo:
                ScreenUtil.hideKeyboard(closeShareWeibo, context);
                if (listener != null) {
                    listener.onShareSelected(4);
                }
                break;
            case R.id.iv_closelive_weixin:
                ScreenUtil.hideKeyboard(closeShareWeixin, context);
                if (listener != null) {
                    listener.onShareSelected(1);
                }
                break;
            case R.id.iv_closelive_pengyouquan:
                ScreenUtil.hideKeyboard(closeShareMoments, context);
                if (listener != null) {
                    listener.onShareSelected(0);
                }
                break;
            case R.id.iv_closelive_qq:
                ScreenUtil.hideKeyboard(closeShareQq, context);
                if (listener != null) {
                    listener.onShareSelected(2);
                }
                break;
            case R.id.iv_closelive_qonz:
                ScreenUtil.hideKeyboard(closeShareQzone, context);
                if (listener != null) {
                    listener.onShareSelected(3);
                }
                break;
            // The top icons only record the choice through selectShare, with no listener call; the
            // caller reads it later with getSelectedShare.
            case R.id.iv_weibo:
                ScreenUtil.hideKeyboard(topShareWeibo, context);
                selectShare(1);
                break;
            case R.id.iv_weixin:
                ScreenUtil.hideKeyboard(topShareWeixin, context);
                selectShare(2);
                break;
            case R.id.iv_pengyouquan:
                ScreenUtil.hideKeyboard(topShareMoments, context);
                selectShare(3);
                break;
            case R.id.iv_qq:
                ScreenUtil.hideKeyboard(topShareQq, context);
                selectShare(4);
                break;
            case R.id.iv_qonz:
                ScreenUtil.hideKeyboard(topShareQzone, context);
                selectShare(5);
                break;
            case R.id.tv_edit_start: {
                Logger.logDebug(">>>>>\u5f00\u59cb\u76f4\u64ad>>>");
                ScreenUtil.hideKeyboard(startButton, context);
                // Trimmed, so a title made only of spaces becomes empty.
                liveTitle = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(liveTitle)) {
                    liveTitle = "";
                }
                // Only the first press reaches the listener until setStartEnabled(true) re-arms
                // the button.
                if (startEnabled) {
                    startEnabled = false;
                    notifyStartLive();
                }
                break;
            }
        }
    }

    /**
     * Notifies the listener to start the live.
     */
    private void notifyStartLive() {
        if (listener != null) {
            listener.onStartLive(liveTitle);
        }
    }

    /**
     * Hides the start-live and close-live views.
     */
    public void hideCloseLayout() {
        openLiveView.setVisibility(View.GONE);
        closeLiveView.setVisibility(View.GONE);
    }

    /**
     * Releases the images.
     */
    public void releaseImages() {
        // Clearing each drawable's callback before removing it detaches the drawable from its
        // view, so it no longer refers back to that view.
        Drawable bgImage = backgroundImage.getDrawable();
        if (bgImage != null) {
            bgImage.setCallback(null);
        }
        backgroundImage.setImageDrawable(null);
        backgroundImage.setBackgroundDrawable(null);
        Drawable avaterImage = avatarImage.getDrawable();
        if (avaterImage != null) {
            avaterImage.setCallback(null);
        }
        avatarImage.setImageDrawable(null);
        avatarImage.setBackgroundDrawable(null);
    }

    /**
     * Shows the video layout.
     */
    public void showVideoLayout() {
        videoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the video layout.
     */
    public void hideVideoLayout() {
        videoLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the close-live layout.
     */
    public void showCloseLayout() {
        closeLiveView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the bottom margin of the video layout.
     */
    public void setBottomMargin(int bottomMargin) {
        // The top bars are hidden while the bottom margin exceeds 60 dp converted to pixels, and
        // shown again at or below that. The shared params are then reapplied so the new margin
        // takes effect.
        videoLayoutParams.bottomMargin = bottomMargin;
        if (ScreenUtil.dpToPx(context, 60) < bottomMargin) {
            topLayout.setVisibility(View.GONE);
            topLayout1.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayout1.setVisibility(View.VISIBLE);
        }
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * Selects a share target.
     */
    private void selectShare(int type) {
        // Each type highlights one icon and resets the other four. The stored codes are 1 to 4, 2
        // to 1, 3 to 0, 4 to 2 and 5 to 3, matching what the close-screen icon for the same target
        // sends. Type 0 clears every highlight and stores 0; any other type changes nothing.
        if (0 == type) {
            shareIndex = 0;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo_nor);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin_nor);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquan_nor);
            topShareQq.setImageResource(R.mipmap.ic_live_qq_nor);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian_nor);
        }
        if (1 == type) {
            shareIndex = 4;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin_nor);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquan_nor);
            topShareQq.setImageResource(R.mipmap.ic_live_qq_nor);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian_nor);
        }
        if (2 == type) {
            shareIndex = 1;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo_nor);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquan_nor);
            topShareQq.setImageResource(R.mipmap.ic_live_qq_nor);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian_nor);
        }
        if (3 == type) {
            shareIndex = 0;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo_nor);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin_nor);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquanx);
            topShareQq.setImageResource(R.mipmap.ic_live_qq_nor);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian_nor);
        }
        if (4 == type) {
            shareIndex = 2;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo_nor);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin_nor);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquan_nor);
            topShareQq.setImageResource(R.mipmap.ic_live_qq);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian_nor);
        }
        if (5 == type) {
            shareIndex = 3;
            topShareWeibo.setImageResource(R.mipmap.ic_live_weibo_nor);
            topShareWeixin.setImageResource(R.mipmap.ic_live_weixin_nor);
            topShareMoments.setImageResource(R.mipmap.ic_live_pengyouquan_nor);
            topShareQq.setImageResource(R.mipmap.ic_live_qq_nor);
            topShareQzone.setImageResource(R.mipmap.ic_live_qqkongjian);
        }
    }

    /**
     * Refreshes the close data.
     */
    public void refreshCloseData(boolean showToast, boolean isEndRequest) {
        // Both flags are stored even when a refresh is already running and the call does nothing
        // else.
        this.showToast = showToast;
        this.isEndRequest = isEndRequest;
        // While a refresh is in flight this is false, so repeated calls are ignored until a
        // failure re-arms it.
        if (loading) {
            if (listener != null) {
                listener.onLoadingChanged(false);
            }
            loading = false;
            // The anchor sees the close screen at once, built from the counts already held, and
            // the close is then posted. The response refreshes the counts and the layout again.
            if (isAnchor) {
                liveFinished = this.isEndRequest;
                fillClosedInfo();
                updateCloseLayout();
                postCloseRequest(false); // the anchor sends the close request
            } else {
                // A viewer's views change only once the status response arrives.
                if (this.isEndRequest) {
                    liveFinished = true;
                } else {
                    liveFinished = false;
                }
                requestLiveStatus();
            }
        }
    }

    /** Sends the close request on behalf of the room owner. **/
    public void requestCloseLive() {
        // Cleared so the response returns to the video layout instead of showing the close screen.
        liveFinished = false;
        postCloseRequest(true);
    }

    /**
     * Posts the close request to the server.
     */
    private void postCloseRequest(boolean isOwnerRequest) {
        // Remembered so that owner requests send the owner id given to the constructor, and other
        // requests send the stored current user.
        this.isOwnerRequest = isOwnerRequest;
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        if (this.isOwnerRequest) {
            params.put("UserID", ownerUserId);
        } else {
            params.put("UserID", UserInfoDao.getUserString("user_id"));
        }
        params.put("RoomID", roomId);
        // The helper can come from the caller, so the header flag and the method are set again
        // before every request.
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        requestHelper.requestWithParams(ApiUrls.liveCloseLiveRoomV5, params, liveCallback);
    }

    /** Live status request. **/
    private void requestLiveStatus() {
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // Always the stored current user, never the owner id.
        params.put("UserID", UserInfoDao.getUserString("user_id"));
        params.put("RoomID", roomId);
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        requestHelper.requestWithParams(ApiUrls.liveCheckOutLiveRoomV5, params, liveCallback);
    }

    /**
     * Fills the anchor's close-live information.
     */
    private void fillClosedInfo() {
        Logger.logDebug(">>\u4e3b\u64ad>>>\u4e3b\u64ad\u5728\u8fd9\u573a\u76f4\u64ad\u91cc\u5f97\u5230\u7684\u65c5\u7968 mTicket = " + ticketCount);
        Logger.logDebug(">>\u4e3b\u64ad>>>\u591a\u5c11\u4eba\u770b\u4e86\u8fd9\u573a\u76f4\u64ad mHistoryLiveNum = " + historyLiveNum);
        Logger.logDebug(">>\u4e3b\u64ad>>>\u76f4\u64ad\u65f6\u957f mMasterLiveDurationTime = " + liveDurationTime);
        // Falls back to the stored profile only when nothing is set yet.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = UserInfoDao.getUserString("avatar");
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = UserInfoDao.getUserString("nickname");
        }
        ImageLoader.getInstance().displayImage(context, avatarUrl, avatarImage, R.mipmap.ic_default_circle_avater);
        nicknameText.setText(nickname);
        // Both counts are shown as plain numbers.
        masterLookCountText.setText(String.valueOf(historyLiveNum));
        ticketText.setText(String.valueOf(ticketCount));
        // Same duration rule as the viewer path: 1 or less gives a fixed text, anything larger
        // embeds the number.
        if (liveDurationTime <= 1) {
            closeDurationText.setText("\u672c\u6b21\u76f4\u64ad1\u5206\u949f");
        } else {
            closeDurationText.setText("\u672c\u6b21\u76f4\u64ad" + liveDurationTime + "\u5206\u949f");
        }

        // the delete button is only shown for lives longer than five minutes
        if(liveDurationTime > 5) {
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the layout does not shift; a 5-minute live
            // hides the button and a 6-minute live shows it.
            secondaryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the close-live layout.
     */
    private void updateCloseLayout() {
        // On finish, every other overlay is hidden, and for the anchor the exit dialog is disabled
        // from then on. Otherwise the start form is hidden, and the video and close views are set
        // only when their visibility differs.
        if (liveFinished) {
            openLiveView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            closeLiveView.setVisibility(View.VISIBLE);
            if (isAnchor) {
                canShowExitDialog = false;
            }
        } else {
            openLiveView.setVisibility(View.GONE);
            if (videoLayout.getVisibility() != View.VISIBLE) {
                videoLayout.setVisibility(View.VISIBLE);
            }
            if (closeLiveView.getVisibility() == View.VISIBLE) {
                closeLiveView.setVisibility(View.GONE);
            }
        }
        // onLoaded fires on both branches.
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /** Deletes the anchor's live record. **/
    public void deleteRecord() {
        if (requestHelper == null) {
            requestHelper = HttpManager.getInstance(context);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("UserID", UserInfoDao.getUserString("user_id"));
        params.put("RoomID", roomId);
        requestHelper.setHeadersInitialized(false);
        requestHelper.setMethod(HttpManager.HttpMethod.POST);
        // The result is handled by deleteCallback, which finishes the Activity on success.
        requestHelper.requestWithParams(ApiUrls.liveDeleteLiveRoomV5, params, deleteCallback);
    }

    /**
     * Sets whether the start button is enabled.
     */
    public void setStartEnabled(boolean enabled) {
        // Set to true to allow another start press after the first one has been handled.
        startEnabled = enabled;
    }

    /**
     * Sets the room id.
     */
    public void setRoomId(String roomId) {
        // Used by every later request; requests already sent keep the old id.
        this.roomId = roomId;
    }

    /**
     * Returns the selected share target.
     */
    public int getSelectedShare() {
        // -1 until a top share icon is chosen.
        return shareIndex;
    }

    /**
     * Whether the live has finished.
     */
    public boolean isLiveFinished() {
        return liveFinished;
    }

    /**
     * Sets whether the live has finished.
     */
    public void setLiveFinished(boolean finished) {
        // Changes which branch the next updateCloseLayout takes; refreshCloseData overwrites it.
        liveFinished = finished;
    }

    /**
     * Close callback.
     */
    public interface CloseListener {
        /**
         * Called at the end of updateCloseLayout.
         */
        void onLoaded();
        /**
         * Receives the trimmed title, or null from a viewer's constructor call.
         */
        void onStartLive(String title);
        void onAttentionClick(TextView view);
        /**
         * Only ever called with false, when a refresh starts.
         */
        void onLoadingChanged(boolean status);
        /**
         * Receives the fixed codes 0 to 4 of the close-screen share icons.
         */
        void onShareSelected(int vaule);
    }

    /**
     * Updates the close-live counts.
     */
    public void setCounts(int liveDuration, int historyNums, int ticketsNum) {
        // Stored only; the values appear at the next fillClosedInfo, which refreshCloseData calls
        // for the anchor before the server answers.
        liveDurationTime = liveDuration;
        historyLiveNum = historyNums;
        ticketCount = ticketsNum;
    }
}
