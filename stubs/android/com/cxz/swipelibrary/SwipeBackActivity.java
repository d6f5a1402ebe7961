// Stand-in for SwipeBackLayout (cxz): an AppCompatActivity whose window content sits in a
// SwipeBackLayout, so dragging from the left edge slides the screen away and finishes the activity.
// The gesture is on by default; setSwipeBackEnable(false) or getSwipeBackLayout().setEnableGesture(false)
// turns it off.
package com.cxz.swipelibrary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
