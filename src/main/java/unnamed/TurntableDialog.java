package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvetia.lovehotel.model.LiveRoomAllViewModel;
import com.alvetia.lovehotel.model.LiveZhunPanModel;

import java.util.ArrayList;

/** 直播礼物转盘: 显示各格内容与上次结果, "转动"时回调 onSpin (由直播间送出转盘礼物) */
public class TurntableDialog extends Dialog {

    public interface TurntableListener {
        void onSpin();
    }

    private final LinearLayout itemsLayout;
    private final TextView titleView;
    private final TextView giftView;
    private ArrayList<LiveZhunPanModel.DataEntity> items;
    private int resultIndex;

    public TurntableDialog(Context context, final TurntableListener listener, String sponsorId,
                           ArrayList<LiveZhunPanModel.DataEntity> items,
                           ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList, int resultIndex,
                           int giftId, int giftNums, String liveTitle, String dynamicId, boolean isGame) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        titleView = new TextView(context);
        giftView = new TextView(context);
        itemsLayout = SheetDialog.newList(context);
        Button spin = new Button(context);
        spin.setText("转动");
        spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpin();
                }
            }
        });
        root.addView(titleView);
        root.addView(itemsLayout);
        root.addView(giftView);
        root.addView(spin);
        setContentView(root);
        this.resultIndex = resultIndex;
        updateData(items, giftList, giftId, giftNums, liveTitle, dynamicId, isGame);
    }

    /** 结果格 (从 1 开始) */
    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
        showItems();
    }

    public void updateData(ArrayList<LiveZhunPanModel.DataEntity> items,
                           ArrayList<LiveRoomAllViewModel.DataEntity.GiftListEntity> giftList,
                           int giftId, int giftNums, String liveTitle, String dynamicId, boolean isGame) {
        this.items = items;
        titleView.setText(isGame ? liveTitle + " (游戏)" : liveTitle);
        String giftName = "";
        if (giftList != null) {
            for (LiveRoomAllViewModel.DataEntity.GiftListEntity gift : giftList) {
                if (gift.getID() == giftId) {
                    giftName = gift.getGiftName();
                }
            }
        }
        giftView.setText("每次转动: " + giftName + " x" + giftNums);
        showItems();
    }

    /** 转动转盘 (结果由 setResultIndex 标出) */
    public void start() {
        RotateAnimation spin = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(2000);
        itemsLayout.startAnimation(spin);
    }

    private void showItems() {
        itemsLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText((i + 1 == resultIndex ? "★ " : "") + items.get(i).getContent());
            itemsLayout.addView(item);
        }
    }
}
