// Stand-in for the app's CornerTransformation (glide-transformations' rounded corners with the
// radius given in dp; glide-transformations 2.x is not served by any registry).
package unnamed;

import android.content.Context;

public class CornerTransformation extends RoundedCornersTransformation {

    public CornerTransformation(Context context, int radiusDp) {
        super(context, Math.round(radiusDp * context.getResources().getDisplayMetrics().density), 0);
    }
}
