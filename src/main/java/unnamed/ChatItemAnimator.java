package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

public class ChatItemAnimator extends DefaultItemAnimator {
}
