/*
 * Supplies the banner library with Fresco drawee views that show a loading placeholder and
 * center-crop their images, then loads each banner item from its URI string.
 */
package com.belnedex.mobile.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;
import com.belnedex.mobile.R;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // path must be a String or the cast throws. On the SimpleDraweeView from createImageView,
        // setImageURI starts Fresco's load.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setPlaceholderImage(R.mipmap.loading_banner);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        return draweeView;
    }
}
