/*
 * Decides at launch between the three-page guide and the main screen, using a boolean in the
 * private "guide" preferences that defaults to true. Once setFirst writes false, every later
 * launch forwards to NewMainActivity and finishes without setting up the guide. The pager builds
 * one GuideFragment for each position from 0 to 2.
 */
package com.belnedex.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.belnedex.mobile.fragment.GuideFragment;
import com.belnedex.mobile.module_new.main.NewMainActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动页：首次启动显示三页引导，以后直接进入主界面
 */
@ContentView(R.layout.activity_guide)
public class GuideActivity extends AppCompatActivity {
    private static final String PREFS = "guide";
    private static final String KEY_FIRST = "first";
    private static final int FRAGMENT_SIZE = 3;

    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as true, so a fresh install or cleared app data shows the guide.
        if (!getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_FIRST, true)) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
            return;
        }
        // Injection runs only after the check, so the forwarding path never sets up the guide
        // layout. The return above stops onCreate before the pager is touched.
        x.view().inject(this);
        vp_guide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GuideFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                return FRAGMENT_SIZE;
            }
        });
    }

    /**
     * Returns the same count the pager adapter reports.
     */
    public int getFragmentSize() {
        return FRAGMENT_SIZE;
    }

    /**
     * 记下引导已看过，下次启动不再显示
     */
    public void setFirst() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        // apply writes to disk asynchronously, but the in-memory preferences already read false
        // once it returns.
        editor.putBoolean(KEY_FIRST, false).apply();
    }
}
