/*
 * Builds a bottom sheet that pairs a grid of share targets with action rows for deleting,
 * reporting or blacklisting. Which rows appear depends on targetType, sourceType, whether the
 * stored user id is "0", and whether targetUserId matches it. The constructors only record
 * arguments and the grid width; views are found in onCreate. There initViews sets click handlers
 * by targetType, and initShareItems then fills the grid lists and adjusts row visibility. Grid
 * taps go to ShareItemListener with the item position, while the action rows go to separate
 * optional listeners and close the dialog. setBlacklistState must be called before the dialog is
 * first shown, because the label is chosen during onCreate.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.ReportActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog3 extends Dialog implements View.OnClickListener {
    private TextView cancelView;
    private TextView titleView;
    private TextView stateView;
    private TextView deleteView;
    private TextView reportView;
    private ReportClickListener reportListener;
    private StateClickListener stateListener;
    private DeleteListener deleteListener;
    private GridView photoGrid;
    private ShareReportAdapter adapter;
    private ShareItemListener shareListener;
    private List<String> names = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    /**
     * Parallel arrays: entry i of shareNames pairs with entry i of shareIcons, and that index is
     * the grid position later passed to onShareItem.
     */
    private String[] shareNames = {"朋友圈", "微信好友", "QQ好友", "QQ空间", "新浪微博"};
    private Integer[] shareIcons = {R.mipmap.ic_common_share_moment, R.mipmap.ic_common_share_wechat,
            R.mipmap.ic_common_share_qq, R.mipmap.ic_common_share_qzone, R.mipmap.ic_share_weibo};
    private Context context;
    private RelativeLayout stateLayout;
    private RelativeLayout reportLayout;
    private View deleteLine;
    private View reportLine;
    private String targetUserId;        //动态创建者ID
    private int targetType;
    private int sourceType;
    private int blacklistState;                                 // 黑名单状态，3为已拉黑
    private LinearLayout.LayoutParams gridParams;
    private int dialogWidth;

    /**
     * The Context is cast to Activity to measure the width, so this dialog must be built with an
     * Activity context. With this constructor, sourceType stays 0.
     */
    public ShareDialog3(Context context, ShareItemListener listener, ShareContentModel shareContentModel, String targetUserId, int targetType) {
        super(context, R.style.public_transparent_dialog);
        this.context = context;
        this.shareListener = listener;
        this.targetUserId = targetUserId;
        this.targetType = targetType;
        dialogWidth = ScreenUtil.getWidth((Activity) context);
        // A full-width, wrap-content layout for the grid, applied by initViews once the GridView
        // exists.
        gridParams = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as the constructor above, but also records sourceType. sourceType chooses the report
     * location and can hide the delete and report rows.
     */
    public ShareDialog3(Context context, ShareItemListener listener, ShareContentModel shareContentModel, String targetUserId, int targetType, int sourceType) {
        super(context, R.style.public_transparent_dialog);
        this.context = context;
        this.shareListener = listener;
        this.targetUserId = targetUserId;
        this.targetType = targetType;
        this.sourceType = sourceType;
        dialogWidth = ScreenUtil.getWidth((Activity) context);
        gridParams = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_report);
        initViews();
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = dialogWidth;
        this.getWindow().setWindowAnimations(R.style.dialog_style);
        this.getWindow().setAttributes(lp);
        // initShareItems runs after initViews because it changes the visibility and listeners of
        // views found there.
        initShareItems();
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        stateView = (TextView) findViewById(R.id.tv_state);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        reportView = (TextView) findViewById(R.id.tv_reportdynamic);
        photoGrid = (GridView) findViewById(R.id.gv_photo);
        stateLayout = (RelativeLayout) findViewById(R.id.rl_state);
        reportLayout = (RelativeLayout) findViewById(R.id.rl_report);
        deleteLine = (View) findViewById(R.id.line_delete);
        reportLine = (View) findViewById(R.id.line_reportdynamic);
        photoGrid.setLayoutParams(gridParams);

        cancelView.setOnClickListener(this);
        //根据targetType显示不同的View，4为拉黑对话框，其它为分享对话框
        if(targetType == 4){
            stateLayout.setOnClickListener(this);
            reportLayout.setOnClickListener(this);
            deleteView.setOnClickListener(null);

            titleView.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        }else{
            stateLayout.setOnClickListener(null);
            reportLayout.setOnClickListener(null);
            deleteView.setOnClickListener(this);

            titleView.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
        }
        // The state row is hidden for every targetType, including 4, where its click handler was
        // just attached.
        stateLayout.setVisibility(View.GONE);

    }

    private void initShareItems() {
        //未登录时只显示分享项（不含最后一项）；已登录时本人的动态可删除，他人的动态可举报
        if ("0".equals(UserInfoDao.getUserString("user_id"))) {
            // The loops stop one short of the end, so the last name and icon are left out: five
            // entries become four grid items at positions 0 to 3.
            for (int i = 0; i < shareNames.length - 1; i++) {
                names.add(shareNames[i]);
            }
            for (int i = 0; i < shareIcons.length - 1; i++) {
                icons.add(shareIcons[i]);
            }
            deleteView.setVisibility(View.GONE);
            deleteLine.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            reportLine.setVisibility(View.GONE);
        } else {
            //根据targetType显示不同的View，4为拉黑对话框，其它为分享对话框
            if (2 == targetType || 3 == targetType || 4 == targetType) {
                // This branch and the else branch both add all five entries; they differ only in
                // which rows they adjust afterwards.
                for (int i = 0; i < shareNames.length; i++) {
                    names.add(shareNames[i]);
                }
                for (int i = 0; i < shareIcons.length; i++) {
                    icons.add(shareIcons[i]);
                }

                //黑名单状态为3时显示取消拉黑
                if (4 == targetType) {  //如果targetType为4，则表示点的是拉黑
                    // blacklistState is read here during onCreate. With no earlier
                    // setBlacklistState call it is 0, so the label offers blocking.
                    if (3 == blacklistState) {
                        stateView.setText("取消拉黑");
                    } else {
                        stateView.setText("拉黑");
                    }
                }
            } else {
                for (int i = 0; i < shareNames.length; i++) {
                    names.add(shareNames[i]);
                }
                for (int i = 0; i < shareIcons.length; i++) {
                    icons.add(shareIcons[i]);
                }
                //sourceType为5或6时不显示删除和举报
                if (6 != sourceType && 5 != sourceType) {
                    //如果是自己的动态，可以删除，不显示举报动态；如果不是自己的动态，可以举报
                    if (TextUtils.equals(targetUserId, UserInfoDao.getUserString("user_id"))) {
                        deleteView.setVisibility(View.VISIBLE);
                        deleteLine.setVisibility(View.VISIBLE);
                        reportView.setVisibility(View.GONE);
                        reportLine.setVisibility(View.GONE);
                        // When the target user id matches the stored one, the report view is both
                        // hidden and stripped of its listener.
                        reportView.setOnClickListener(null);
                    } else {
                        deleteView.setVisibility(View.GONE);
                        deleteLine.setVisibility(View.GONE);
                        reportView.setVisibility(View.VISIBLE);
                        reportLine.setVisibility(View.VISIBLE);
                        // This is the only place reportView gets a click handler from this dialog.
                        reportView.setOnClickListener(this);
                    }
                }
            }
        }

        // The adapter receives the lists built above, so their order fixes the positions reported
        // on a tap.
        adapter = new ShareReportAdapter(context, names, icons);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareListener != null) {
                    // Only the position and targetUserId vary here; the content and amount are
                    // always an empty string and 0.
                    shareListener.onShareItem(position, "", 0, targetUserId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                // Dismissing and then cancelling also runs any cancel listener set on the dialog.
                cancel();
                break;
            case R.id.tv_reportdynamic:
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("targetID", String.valueOf(targetType));
                // A sourceType of 1 sends "Hotel" as the report location. Any other value,
                // including the default 0, sends "Activity".
                if (sourceType == 1) {
                    intent.putExtra("reportLocation", "Hotel");
                } else {
                    intent.putExtra("reportLocation", "Activity");
                }
                context.startActivity(intent);
                dismiss();
                cancel();
                break;
            case R.id.tv_delete:
                // The delete, state and report listeners are optional; the dialog closes whether
                // or not one is set.
                if (deleteListener != null) {
                    deleteListener.onDeleteClick();
                }
                dismiss();
                cancel();
                break;
            case R.id.rl_state: //点击拉黑
                if (stateListener != null) {
                    stateListener.onStateClick();
                }
                dismiss();
                cancel();
                break;
            case R.id.rl_report:    //点击举报
                if (reportListener != null) {
                    reportListener.onReportClick();
                }
                dismiss();
                cancel();
                break;
        }
    }

    public void setStateListener(StateClickListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setReportListener(ReportClickListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Takes effect only if called before the dialog's onCreate, since the label is set there and
     * never refreshed.
     */
    public void setBlacklistState(int blacklistState) {
        this.blacklistState = blacklistState;
    }

    public interface ShareItemListener {
        void onShareItem(int index, String content, double amount, String receiverId);
    }

    public interface DeleteListener {
        void onDeleteClick();
    }

    public interface StateClickListener {
        void onStateClick();
    }

    public interface ReportClickListener {
        void onReportClick();
    }
}
