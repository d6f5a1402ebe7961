/*
 * Shows a list of pictures in a full-window dialog with a ViewPager, one SimpleDraweeView per
 * page, and keeps an "n/total" label in step with the selected page. onCreate builds everything,
 * so the list and the starting position are fixed at construction. The adapter reads the list each
 * time it makes a page, and toUri decides whether an entry is a URL or a file path.
 */
package com.belnedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * Full-screen picture viewer: swipes through the given pictures (http URLs or local paths),
 * starting at position, with a "n/total" index; tapping a picture closes it.
 */
public class PhotoShowDialog extends Dialog {

    private final List<String> urls;
    private final int position;
    private TextView tvIndex;

    public PhotoShowDialog(Context context, List<String> urls, int position) {
        super(context, R.style.shared_photo_dialog);
        this.urls = urls;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_photo_show_dialog);
        // Set after setContentView so the window fills the screen in both directions instead of
        // wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvIndex = findViewById(R.id.tv_photo_index);
        ViewPager vp = findViewById(R.id.vp_photo);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView sdv = new SimpleDraweeView(container.getContext());
                sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                sdv.setImageURI(toUri(urls.get(position)));
                sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Each page is a new view added here and removed in destroyItem, so the pager only
                // holds the pages it keeps around the current one.
                container.addView(sdv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return sdv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The starting page is not left to onPageSelected, so the label is set directly after the
        // jump; position 2 of 5 shows "3/5".
        vp.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int index) {
        tvIndex.setText((index + 1) + "/" + urls.size());
    }

    /** URLs with a scheme are used as they are; anything else is a local file path. */
    private static Uri toUri(String url) {
        // The test only looks for "://" anywhere in the string. A null entry becomes a file URI
        // for an empty path.
        if (url != null && url.contains("://")) {
            return Uri.parse(url);
        }
        return Uri.fromFile(new File(url == null ? "" : url));
    }
}
