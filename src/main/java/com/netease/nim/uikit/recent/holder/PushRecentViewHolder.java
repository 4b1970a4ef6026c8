package com.netease.nim.uikit.recent.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.adapter.RecentContactAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushRecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact>{

    protected FrameLayout portraitPanel;

    protected LinearLayout ll_name;

    protected HeadImageView imgHead;

    protected TextView tvNickname;

    protected TextView tvMessage;

    protected ImageView ivSuper;

    protected TextView tvUnread;

    protected TextView tvDateTime;

    protected DropFake tvUnreadTip;

    protected View bottomLine;

    protected View topLine;

    protected RecentContactsCallback getCallback() {
        return ((RecentContactAdapter) getAdapter()).getCallback();
    }

    public PushRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder holder, RecentContact item, int position, boolean isScrolling) {
        inflate(holder,item);
        refresh(holder, item, position);
    }

    public void inflate(com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder holder, RecentContact item) {
        portraitPanel = (FrameLayout) holder.getView(R.id.portrait_panel);
        ll_name = (LinearLayout) holder.getView(R.id.ll_name);
        imgHead = (HeadImageView) holder.getView(R.id.img_head);
        tvNickname = (TextView) holder.getView(R.id.tv_nickname);
        tvMessage = (TextView) holder.getView(R.id.tv_message);
        tvUnread = (TextView) holder.getView(R.id.tv_unread_number);
        tvUnreadTip = (DropFake) holder.getView(R.id.unread_number_tip);
        bottomLine = holder.getView(R.id.bottom_line);
        topLine = holder.getView(R.id.top_line);
        ivSuper = (ImageView) holder.getView(R.id.iv_super);
        tvDateTime = (TextView) holder.getView(R.id.tv_date_time);
    }


    public void refresh(com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder holder, RecentContact item, int position) {
        String recentMessageId = item.getRecentMessageId();
        List<String> uuids = new ArrayList<>(1);
        uuids.add(recentMessageId);
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        updateBackground(holder, item, position);
        loadPortrait(item,messages);
        updateMsgLabel(item);
        updateNewIndicator(item);
        updateNickLabel(item,messages);
        updateIcon(item,messages);
    }

    private void updateBackground(com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder holder, RecentContact recent, int position) {
        topLine.setVisibility(getAdapter().isFirstDataItem(position)?View.GONE:View.VISIBLE);
        bottomLine.setVisibility(!getAdapter().isLastDataItem(position)? View.GONE : View.VISIBLE);
    }

    /**
     * 加载头像
     */
    protected void loadPortrait(RecentContact recent,List<IMMessage> messages) {

        if(TextUtils.equals(recent.getContactId(),"245")) {
            imgHead.setImageResource(R.drawable.ic_message_notice);
        } else if(TextUtils.equals(recent.getContactId(),"1")) {
            imgHead.setImageResource(R.drawable.ic_message_hi);
        } else {
            String url = "";
            if (messages != null && !messages.isEmpty()) {
                Map<String, Object> map = messages.get(0).getLocalExtension();
                if (map != null && !map.isEmpty()) {
                    url = (String) map.get("url");
                }
            }
            imgHead.loadPushIcon(recent.getContactId(),url);
        }
    }

    /**
     * 最近消息摘要
     */
    private void updateMsgLabel(RecentContact recent) {
        tvMessage.setText(recent.getContent());
    }

    /***
     * 未读提示
     */
    private void updateNewIndicator(RecentContact recent) {
    }

    protected void updateNickLabel(RecentContact recent,List<IMMessage> messages) {
        int maxWidth = ScreenUtil.screenWidth - ScreenUtil.dip2px(140);
        if(maxWidth > 0) {
            ll_name.getLayoutParams().width= maxWidth;
        }
        if(messages != null && !messages.isEmpty()) {
            Map<String, Object> map = messages.get(0).getLocalExtension();
            if (map != null && !map.isEmpty()) {
                String nick = (String) map.get("name");
                tvNickname.setText(nick);
            } else {
                tvNickname.setText("•••");
            }
        } else {
            tvNickname.setText("•••");
        }
    }

    protected void updateIcon(RecentContact recent,List<IMMessage> messages) {
        try {
            if(messages != null && !messages.isEmpty()) {
               Map<String, Object> map = messages.get(0).getLocalExtension();
                if (map != null && !map.isEmpty()) {
                    int count = recent.getUnreadCount();
                    if(TextUtils.equals((String)map.get("type"),"10") || TextUtils.equals((String)map.get("type"),"1004")){
                        ivSuper.setVisibility(View.VISIBLE);
                        tvUnreadTip.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                        tvUnreadTip.setText(unreadCountShowRule(count));
                        String time = TimeUtil.getTimeShowString(recent.getTime(), true);
                        tvDateTime.setVisibility(View.VISIBLE);
                        tvDateTime.setText(time);
                    } else {
                        ivSuper.setVisibility(View.GONE);
                        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        tvUnread.setText(unreadCountShowRule(count));
                        tvDateTime.setVisibility(View.GONE);
                    }
                } else {
                    ivSuper.setVisibility(View.GONE);
                    tvUnread.setVisibility(View.GONE);
                    tvUnreadTip.setVisibility(View.GONE);
                    tvDateTime.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String unreadCountShowRule(int unreadCount) {
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }
}
