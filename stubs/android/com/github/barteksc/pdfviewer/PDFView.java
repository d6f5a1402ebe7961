// Stand-in for AndroidPdfViewer: a vertical list of the document's pages, each rendered when shown
// with Android's PdfRenderer and fitted to the view's width. A file PdfRenderer cannot open shows
// nothing; the adapter's getCount() is the number of pages it could read (0 when none).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;

public class PDFView extends ListView {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacingDp;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The handle is ignored here; the library draws a scroll handle beside the pages.
         */
        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        /** Pages are always fitted to the width. */
        public Configurator pageFitPolicy(FitPolicy policy) {
            // The policy is ignored and width is always used, while the library also fits pages by
            // height or both.
            return this;
        }

        /**
         * Opens and lays out the file at once on the calling thread, whereas the library decodes
         * the document in the background.
         */
        public void load() {
            open(file);
            setDividerHeight((int) (spacingDp * getResources().getDisplayMetrics().density));
            setAdapter(new PageAdapter());
            if (defaultPage > 0 && defaultPage < getAdapter().getCount()) setSelection(defaultPage);
        }
    }

    private void open(File file) {
        close();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.w("PDFView", "cannot open " + file, e);
            close();
        }
    }

    private void close() {
        if (renderer != null) renderer.close();
        renderer = null;
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAdapter(null);
        close();
    }

    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer != null ? renderer.getPageCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            PdfRenderer.Page page = renderer.openPage(position);
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                view.setImageBitmap(bitmap);
            } finally {
                page.close();
            }
            return view;
        }
    }
}
