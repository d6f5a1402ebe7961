package com.belnedex.mobile.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lazy-loading fragment. The framework gets an empty frame at once; the real content is built in
 * onCreateViewLazy only when the fragment is visible to the user (a ViewPager page becomes the
 * current one through setUserVisibleHint(true); a fragment outside a pager is visible at once).
 * Once built, the *Lazy hooks follow the lifecycle while the fragment is visible, and follow the
 * visibility changes while it is resumed.
 */
public abstract class MyLazyFragment extends Fragment {

    /**
     * Kept so setContentView can inflate after onCreateView has returned.
     */
    private LayoutInflater mInflater;
    private FrameLayout mRootLayout;
    private View mContentView;
    /**
     * Kept so a build that happens later, on the first visible hint, still gets the saved state.
     */
    private Bundle mSavedInstanceState;
    /**
     * True from the lazy build until onDestroyView. While it is false, no *Lazy hook runs except
     * the build itself.
     */
    private boolean mIsInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mRootLayout = new FrameLayout(inflater.getContext());
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A fragment outside a pager has the hint true by default, so it is built at once.
        if (getUserVisibleHint()) {
            initLazy();
        }
        return mRootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super, since afterwards the hint already equals the new value.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is nothing to build; onCreateView reads the hint itself.
        if (mRootLayout == null || !changed) {
            return;
        }
        if (isVisibleToUser && !mIsInit) {
            initLazy();
            // A late build while already resumed: onStart and onResume have passed, so their lazy
            // hooks run now.
            if (isResumed()) {
                onFragmentStartLazy();
                onResumeLazy();
            }
        } else if (mIsInit && isResumed()) {
            if (isVisibleToUser) {
                onFragmentStartLazy();
                onResumeLazy();
            } else {
                // Hiding while resumed gives only onPauseLazy; no stop hook follows.
                onPauseLazy();
            }
        }
    }

    private void initLazy() {
        mIsInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mIsInit && getUserVisibleHint()) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mIsInit) {
            onDestroyViewLazy();
        }
        // Cleared so a view recreated from the back stack is built lazily again. A null frame also
        // makes setUserVisibleHint ignore changes until the next onCreateView.
        mIsInit = false;
        mRootLayout = null;
        mContentView = null;
    }

    /**
     * Puts the given layout into the fragment's frame as its content.
     */
    protected void setContentView(int layoutResID) {
        // Valid only between onCreateView and onDestroyView; outside that the inflater or frame is
        // null and this throws. The frame is passed only for layout params, and the view is added
        // by hand below.
        mContentView = mInflater.inflate(layoutResID, mRootLayout, false);
        // Calling again replaces the content rather than stacking it.
        mRootLayout.removeAllViews();
        mRootLayout.addView(mContentView);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Looks in the content; null before the content is built.
     */
    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * Builds the content, the first time the fragment is visible after its view was created.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * The content is built and the fragment is started and visible.
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * The content is built and the fragment is resumed and visible.
     */
    protected void onResumeLazy() {
    }

    /**
     * The fragment was resumed and visible, and is now paused or hidden.
     */
    protected void onPauseLazy() {
    }

    /**
     * The fragment's view is being destroyed after its content was built.
     */
    protected void onDestroyViewLazy() {
    }
}
