package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 酒店服务呼叫框: 每次呼叫用掉一次剩余次数 (TouchCount) */
public class BookingDialog extends Dialog {

    public interface Callback {
        void onTouchCountChanged(int touchCount);
    }

    private String hotelId;
    private String serviceId;
    private int touchCount;
    private final TextView countView;

    public BookingDialog(Context context, final Callback callback) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        countView = new TextView(context);
        root.addView(countView);
        Button ok = new Button(context);
        ok.setText("呼叫服务");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchCount > 0) {
                    setTouchCount(touchCount - 1);
                    if (callback != null) {
                        callback.onTouchCountChanged(touchCount);
                    }
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
        countView.setText("剩余呼叫次数: " + touchCount);
    }
}
