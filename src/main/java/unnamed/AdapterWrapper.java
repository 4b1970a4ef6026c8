/*
 * Lets callers reach the RecyclerView adapter held inside an implementing object.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface AdapterWrapper {
    RecyclerView.Adapter getWrappedAdapter();
}
