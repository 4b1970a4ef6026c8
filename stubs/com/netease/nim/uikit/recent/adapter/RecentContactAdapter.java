// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.recent.adapter.RecentContactAdapter:
// rows drawn by the app's PushRecentViewHolder; a click goes to the callback.
package com.netease.nim.uikit.recent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.holder.PushRecentViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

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
        new PushRecentViewHolder(this).convert(holder, item, position, isScrolling);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
    }
}
