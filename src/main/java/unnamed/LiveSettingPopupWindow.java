package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/** 主播设置弹窗: 分享、闪光灯、前后摄像头、美颜等级 (0-5) */
public class LiveSettingPopupWindow extends PopupWindow {

    public interface OnSettingListener {
        void onShareClick();

        void onFlashToggled(boolean on);

        void onCameraToggled(boolean front);

        void onBeautyLevelChanged(int level);
    }

    private final CheckBox flashBox;
    private final CheckBox cameraBox;
    private final SeekBar beautyBar;

    public LiveSettingPopupWindow(Context context, boolean frontCamera, boolean flashOn, int beautyLevel,
                                  final OnSettingListener listener) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        SheetDialog.addItem(root, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onShareClick();
            }
        });
        flashBox = new CheckBox(context);
        flashBox.setText("闪光灯");
        cameraBox = new CheckBox(context);
        cameraBox.setText("前置摄像头");
        beautyBar = new SeekBar(context);
        beautyBar.setMax(5);
        setFlashOn(flashOn);
        setFrontCamera(frontCamera);
        setBeautyLevel(beautyLevel);
        flashBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                listener.onFlashToggled(checked);
            }
        });
        cameraBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                listener.onCameraToggled(checked);
            }
        });
        beautyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onBeautyLevelChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(flashBox);
        root.addView(cameraBox);
        root.addView(beautyBar);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setFrontCamera(boolean frontCamera) {
        cameraBox.setChecked(frontCamera);
    }

    public void setFlashOn(boolean flashOn) {
        flashBox.setChecked(flashOn);
    }

    public void setBeautyLevel(int beautyLevel) {
        beautyBar.setProgress(beautyLevel);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
