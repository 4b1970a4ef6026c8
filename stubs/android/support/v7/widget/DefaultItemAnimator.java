// Stand-in for android.support.v7.widget.DefaultItemAnimator (recyclerview-v7, not served): the
// stand-in RecyclerView runs no item animations.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
