package unnamed;

import android.support.v7.widget.RecyclerView;

public class RecyclerItemAnimator extends RecyclerView.ItemAnimator {
}
