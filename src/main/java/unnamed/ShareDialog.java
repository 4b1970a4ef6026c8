package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** 分享平台选择框: 0 朋友圈, 1 微信, 2 QQ, 3 QQ空间, 4 微博 */
public class ShareDialog extends Dialog {

    public interface ShareListener {
        void onShare(int platform);
    }

    static final String[] PLATFORMS = {"朋友圈", "微信", "QQ", "QQ空间", "微博"};

    public ShareDialog(Context context, final ShareListener listener) {
        super(context);
        LinearLayout root = SheetDialog.newList(context);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final int platform = i;
            SheetDialog.addItem(root, PLATFORMS[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShare(platform);
                    }
                }
            });
        }
        SheetDialog.addItem(root, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}
