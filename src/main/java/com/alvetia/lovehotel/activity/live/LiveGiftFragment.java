/*
 * Shows a grid of live-room gifts taken from the fragment arguments and reports taps to one
 * listener held in a static field shared by every instance. newInstance packs a flag and the gift
 * list into a Bundle and stores the listener. onCreateView inflates the layout and finds the grid;
 * onActivityCreated then reads the arguments back and binds a GiftAdapter, so the grid exists
 * before it is filled. selectGift sets the selected state on the gifts and refreshes the adapter,
 * and does nothing until the adapter is bound.
 */
package com.alvetia.lovehotel.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.LiveRoomAllViewModel;

import java.util.ArrayList;

import unnamed.GiftAdapter;

/**
 * 直播礼物
 */
public class LiveGiftFragment extends BaseFragment {

    public Context context;
    private final String logTag = "LiveGiftFragment ";
    private View rootView;
    private GridView gridView;
    private GiftAdapter adapter;
    private int flag;
    private ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and the last newInstance call wins; onDestroy
     * clears it only when the activity is finishing or changing configuration.
     */
    private static GiftClickListener giftClickListener;

    public static final String FLAG_KEY = "flag";
    public static final String LIST_KEY = "list";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_livegift, null);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was built through newInstance; the gift list read here replaces the
        // empty default and may be null if the key is absent.
        flag = getArguments().getInt(FLAG_KEY);
        gifts = getArguments().getParcelableArrayList(LIST_KEY);
        setupGrid();
    }

    private void initView(){
        gridView = (GridView) rootView.findViewById(R.id.gv_gift);
    }

    private void setupGrid(){
        adapter = new GiftAdapter(context, gifts);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when there is no listener or the position is outside the list, e.g.
                // position 3 on a three-gift list.
                if (giftClickListener != null && gifts != null && gifts.size() > 0 && position < gifts.size()) {
                    giftClickListener.onGiftClick(gifts.get(position).getID(), gifts.get(position).getGiftType());
                }
            }
        });
    }

    public static LiveGiftFragment newInstance(int flag, ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> gifts, GiftClickListener listener) {
        LiveGiftFragment fragment = new LiveGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FLAG_KEY, flag);
        bundle.putParcelableArrayList(LIST_KEY, gifts);
        fragment.setArguments(bundle);
        setOnGiftClickListener(listener);
        return fragment;
    }

    /**
     * Selects each gift whose ID equals the argument and clears the rest, e.g. IDs [5,7,9] with 7
     * leaves only the second selected.
     */
    public void selectGift(int currentGiftId) {
        if (gifts != null && gifts.size() > 0 && adapter != null) {
            for (int i = 0; i < gifts.size(); i++) {
                if (currentGiftId == gifts.get(i).getID()) {
                    gifts.get(i).setSelected(true);
                } else {
                    gifts.get(i).setSelected(false);
                }
            }
            adapter.setGifts(gifts);
            adapter.notifyDataSetChanged();
        }
    }

    public interface GiftClickListener {
        void onGiftClick(int id, int type);
    }

    public static void setOnGiftClickListener(GiftClickListener listener){
        giftClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed for other reasons, such as removal while the activity
        // stays, the static listener is kept.
        if (getActivity() != null && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
            giftClickListener = null;
        }
    }

}
