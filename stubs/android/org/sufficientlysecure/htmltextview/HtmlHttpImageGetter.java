// Stand-in for the HtmlTextView library: gives each <img> an empty drawable at once, downloads the image on a background thread and then shows it in the TextView.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView view;
    private final String baseUrl;
    private final boolean matchParentWidth;

    /** baseUrl (may be null) resolves relative image paths; matchParentWidth scales images to the text width. */
    public HtmlHttpImageGetter(TextView view, String baseUrl, boolean matchParentWidth) {
        this.view = view;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable holder = new UrlDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url = baseUrl != null ? new URL(new URL(baseUrl), source) : new URL(source);
                    try (InputStream in = url.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    // the image stays empty
                }
                final Bitmap loaded = bitmap;
                if (loaded != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            show(holder, new BitmapDrawable(view.getResources(), loaded));
                        }
                    });
                }
            }
        }).start();
        return holder;
    }

    private void show(UrlDrawable holder, Drawable image) {
        int width = image.getIntrinsicWidth();
        int height = image.getIntrinsicHeight();
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (matchParentWidth && available > 0 && width > 0) {
            height = height * available / width;
            width = available;
        }
        image.setBounds(0, 0, width, height);
        holder.image = image;
        holder.setBounds(0, 0, width, height);
        view.setText(view.getText()); // lays the text out again with the image's size
    }

    /** Empty until its image has loaded, then draws it. */
    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
