// Stand-in for android.support.v4.app.FragmentManager (support-v4, not served): keeps the fragments of an
// activity (or of a parent fragment) and moves them through their lifecycle with the host's state.
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
    int mCurState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity activity() {
        return mParent != null ? mParent.mActivity : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (mActive.get(i).mContainerId == id) {
                return mActive.get(i);
            }
        }
        return null;
    }

    void addFragment(Fragment f, ViewGroup container, int containerId, String tag) {
        if (f.mAdded || mActive.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        f.mFragmentManager = this;
        f.mContainer = container;
        f.mContainerId = containerId;
        if (tag != null) {
            f.mTag = tag;
        }
        f.mAdded = true;
        f.mDetached = false;
        mActive.add(f);
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mActive.remove(f)) {
            return;
        }
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        f.mFragmentManager = null;
        f.mContainer = null;
        f.mHidden = false;
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            f.mAdded = false;
            moveToState(f, mCurState);
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            f.mAdded = true;
            moveToState(f, mCurState);
        }
    }

    void showHide(Fragment f, boolean hide) {
        if (f.mHidden != hide) {
            f.mHidden = hide;
            if (f.mView != null) {
                f.mView.setVisibility(hide ? View.GONE : View.VISIBLE);
            }
            f.onHiddenChanged(hide);
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId <= 0) {
            return f.mContainer; // headless, or a pager without an id
        }
        View root = mParent != null ? mParent.mView : null;
        View v = mParent != null ? (root != null ? root.findViewById(f.mContainerId) : null)
                : activity().findViewById(f.mContainerId);
        if (!(v instanceof ViewGroup) && f.mContainer != null) {
            return f.mContainer;
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) v;
    }

    /** Moves a fragment up or down to the given state, calling its callbacks on the way. */
    void moveToState(Fragment f, int newState) {
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = activity();
                    f.mParentFragment = mParent;
                    f.onAttach((android.content.Context) f.mActivity);
                    f.mState = Fragment.CREATED;
                    f.onCreate(null);
                    dispatchChild(f, Fragment.CREATED);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = findContainer(f);
                    f.mContainer = container;
                    f.mView = f.onCreateView(f.mActivity.getLayoutInflater(), container, null);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                    }
                    f.mState = Fragment.ACTIVITY_CREATED;
                    f.onActivityCreated(null);
                    dispatchChild(f, Fragment.ACTIVITY_CREATED);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.STARTED;
                    f.onStart();
                    dispatchChild(f, Fragment.STARTED);
                    break;
                default:
                    f.mState = Fragment.RESUMED;
                    f.onResume();
                    dispatchChild(f, Fragment.RESUMED);
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    dispatchChild(f, Fragment.STARTED);
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    dispatchChild(f, Fragment.ACTIVITY_CREATED);
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    dispatchChild(f, Fragment.CREATED);
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    dispatchChild(f, Fragment.INITIALIZING);
                    f.onDestroy();
                    f.mState = Fragment.INITIALIZING;
                    f.onDetach();
                    f.mActivity = null;
                    f.mParentFragment = null;
                    f.mChildFragmentManager = null;
                    break;
            }
        }
    }

    private static void dispatchChild(Fragment f, int state) {
        if (f.mChildFragmentManager != null) {
            f.mChildFragmentManager.dispatchState(state);
        }
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            moveToState(f, state);
        }
    }

    void dispatchSaveInstanceState() {
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            f.onSaveInstanceState(new Bundle());
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchSaveInstanceState();
            }
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }
}
