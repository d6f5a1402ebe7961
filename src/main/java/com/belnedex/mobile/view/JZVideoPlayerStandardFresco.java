package com.belnedex.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd whose cover (thumb) is a Fresco SimpleDraweeView, so callers can load it with
 * thumbImageView.setImageURI(url).
 */
public class JZVideoPlayerStandardFresco extends JzvdStd {

    /** Replaces the player's own thumb ImageView (same id, place and click handling). */
    public SimpleDraweeView thumbImageView;

    public JZVideoPlayerStandardFresco(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs from the super constructor; the field above has no initializer, so it keeps this value. */
    @Override
    public void init(Context context) {
        super.init(context);
        // The parent's thumb is built in super.init, so it is replaced only after that runs.
        ImageView old = super.thumbImageView;
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        SimpleDraweeView drawee = new SimpleDraweeView(context);
        drawee.setId(old.getId());
        drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        drawee.setBackgroundColor(Color.BLACK);
        // Taps go to the player's own onClick, as they did with the old thumb.
        drawee.setOnClickListener(this);
        parent.removeViewAt(index);
        // The same index and layout params keep its place and size among its siblings.
        parent.addView(drawee, index, old.getLayoutParams());
        thumbImageView = drawee;
        // Both fields point at the drawee, so the player's own show and hide calls act on the new
        // view.
        super.thumbImageView = drawee;
    }
}
