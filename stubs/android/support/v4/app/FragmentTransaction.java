// Stand-in for android.support.v4.app.FragmentTransaction (support-v4, not served): records operations
// and runs them in order on commit, at once (no back stack, no animations).
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5, DETACH = 6, ATTACH = 7;

    private static class Op {
        int cmd;
        Fragment fragment;
        ViewGroup container;
        int containerId;
        String tag;
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<Op>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment f, ViewGroup container, int containerId, String tag) {
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = f;
        op.container = container;
        op.containerId = containerId;
        op.tag = tag;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(ADD, fragment, null, 0, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(ADD, fragment, null, containerViewId, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(ADD, fragment, null, containerViewId, tag);
    }

    /** For the pager adapters: the pager itself is the container (found again by id when it has one). */
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        return op(ADD, fragment, container, container.getId(), tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(REPLACE, fragment, null, containerViewId, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment, null, 0, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, fragment, null, 0, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, fragment, null, 0, null);
    }

    FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment, null, 0, null);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, fragment, null, 0, null);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public int commit() {
        return commitAllowingStateLoss();
    }

    public int commitAllowingStateLoss() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case REPLACE:
                    for (Fragment old : new ArrayList<Fragment>(mManager.mActive)) {
                        if (old.mContainerId == op.containerId && old != f) {
                            mManager.removeFragment(old);
                        }
                    }
                    // fall through
                case ADD:
                    mManager.addFragment(f, op.container, op.containerId, op.tag);
                    break;
                case REMOVE:
                    mManager.removeFragment(f);
                    break;
                case HIDE:
                case SHOW:
                    mManager.showHide(f, op.cmd == HIDE);
                    break;
                case DETACH:
                    mManager.detachFragment(f);
                    break;
                default:
                    mManager.attachFragment(f);
                    break;
            }
        }
        return -1;
    }
}
