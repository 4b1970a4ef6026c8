package unnamed;

import android.support.v7.widget.RecyclerView;

public class ListItemAnimator extends RecyclerView.ItemAnimator {
}
