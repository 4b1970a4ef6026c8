// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.recent.adapter.RecentContactAdapter:
// system (push) rows drawn by the app's PushRecentViewHolder; private and team rows as UIKit's own rows
// (name from the user-info provider, digest, time, unread count); a click goes to the callback.
package com.netease.nim.uikit.recent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.holder.PushRecentViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.List;

public class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        super(recyclerView, R.layout.nim_recent_contact_list_item, data);
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecentContact item, int position, boolean isScrolling) {
        if (item.getSessionType() == SessionTypeEnum.System) {
            new PushRecentViewHolder(this).convert(holder, item, position, isScrolling);
        } else {
            convertSession(holder, item);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
    }

    /** UIKit's own row for a private or team session */
    private void convertSession(BaseViewHolder holder, RecentContact item) {
        ((ImageView) holder.getView(R.id.img_head)).setImageDrawable(null);
        ((TextView) holder.getView(R.id.tv_nickname)).setText(nameOf(item));
        String digest = item.getAttachment() != null && callback != null
                ? callback.getDigestOfAttachment(item.getAttachment()) : null;
        ((TextView) holder.getView(R.id.tv_message)).setText(digest != null ? digest : item.getContent());
        TextView time = holder.getView(R.id.tv_date_time);
        time.setVisibility(View.VISIBLE);
        time.setText(TimeUtil.getTimeShowString(item.getTime(), true));
        int unread = item.getUnreadCount();
        TextView unreadTip = holder.getView(R.id.unread_number_tip);
        unreadTip.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadTip.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.getView(R.id.tv_unread_number).setVisibility(View.GONE);
        holder.getView(R.id.iv_super).setVisibility(View.GONE);
    }

    /** 单聊：用户资料里的名字，没有时是帐号；群聊：群号（云信替身没有群资料） */
    private static String nameOf(RecentContact item) {
        UserInfoProvider provider = NimUIKit.getUserInfoProvider();
        UserInfoProvider.UserInfo info = item.getSessionType() == SessionTypeEnum.P2P && provider != null
                ? provider.getUserInfo(item.getContactId()) : null;
        return info != null ? info.getName() : item.getContactId();
    }
}
