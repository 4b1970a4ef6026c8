// Stand-in for the NetEase player demo's media controller (NEMediaController), which NEVideoView
// shows over the video: a plain View that keeps the shown/hidden listeners the screens set.
package unnamed;

import android.content.Context;
import android.view.View;

public class MediaControllerView extends View {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;

    public MediaControllerView(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }
}
