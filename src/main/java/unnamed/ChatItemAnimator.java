package unnamed;

import android.support.v7.widget.RecyclerView;

public class ChatItemAnimator extends RecyclerView.ItemAnimator {
}
