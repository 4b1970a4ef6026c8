package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

public class RecyclerItemAnimator extends DefaultItemAnimator {
}
