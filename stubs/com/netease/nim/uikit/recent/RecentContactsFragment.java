// Stand-in for NIM UIKit (NetEase's demo module) com.netease.nim.uikit.recent.RecentContactsFragment:
// the recent contacts of the IM stand-in's MsgService, newest first, kept up to date by its observer.
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.recent.adapter.RecentContactAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private final List<RecentContact> items = new ArrayList<>();
    private RecentContactAdapter adapter;
    private RecentContactsCallback callback;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            refresh();
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        if (adapter != null) {
            adapter.setCallback(callback);
            refresh(); // 已经加载过（UIKit 异步加载，回调总在加载前设好）：重画，并告知未读数
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecentContactAdapter(recyclerView, items);
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        refresh();
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void refresh() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        items.clear();
        items.addAll(msgService.queryRecentContactsBlock());
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onUnreadCountChange(msgService.getTotalUnreadCount());
        }
    }
}
